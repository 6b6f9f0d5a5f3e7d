// Backend stand-in (stands in for the app's REST API server): the home page, built page by page
// from the home_blocks table; each block takes its items from the newest contents of its source.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi extends ApiArea {

    public HomeApi(BackendState state) {
        super(state);
        on("GET", "home", r -> {
            state.caller(r);
            List<Object> blocks = new ArrayList<>();
            for (Map<String, Object> row : state.table("home_blocks")) blocks.add(block(state, row));
            return ok(pageOfBlocks(state, blocks, r.intParam("page", 1), (int) Json.num(state.settings(), "home_blocks_per_page", 3)));
        });
    }

    /**
     * {"pages": n, "blocks": [...]} for one page.
     */
    static Map<String, Object> pageOfBlocks(BackendState state, List<Object> blocks, int page, int size) {
        int pages = Math.max(1, (blocks.size() + size - 1) / size);
        return Json.obj("pages", pages, "blocks", Views.page(blocks, page, size));
    }

    /**
     * The newest contents, of a channel (and its sub-channels) or of a domain.
     */
    static List<Map<String, Object>> newest(BackendState state, String channel, String domain) {
        List<String> channels = new ArrayList<>();
        if (channel != null && !channel.isEmpty()) {
            channels.add(channel);
            for (Map<String, Object> sub : state.findAll("channels", "parent", channel)) channels.add(Json.str(sub, "name"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> content : state.table("contents")) {
            if (!channels.isEmpty() && !channels.contains(Json.str(content, "channel"))) continue;
            if (domain != null && !domain.isEmpty() && !domain.equals(Json.str(content, "domain"))) continue;
            rows.add(content);
        }
        rows.sort((a, b) -> Json.str(b, "created").compareTo(Json.str(a, "created")));
        return rows;
    }

    private static Map<String, Object> block(BackendState state, Map<String, Object> row) {
        Map<String, Object> block = Json.obj("type", Json.str(row, "type"), "title", Json.str(row, "title"), "today", Json.bool(row, "today", false));
        if (Json.map(row, "advert") != null) {
            block.put("advert", Json.copy(Json.map(row, "advert")));
            return block;
        }
        Map<String, Object> data = Json.copy(Json.map(row, "data"));
        if (data != null) {
            List<Object> shortcuts = new ArrayList<>();
            for (Object name : Json.arr(data, "shortcuts")) {
                Map<String, Object> channel = state.find("channels", "name", String.valueOf(name));
                if (channel != null) shortcuts.add(Views.channel(state, channel));
            }
            data.put("shortcuts", shortcuts);
            block.put("data", data);
        }
        Map<String, Object> action = state.find("channels", "name", Json.str(row, "action", null));
        if (action != null) block.put("action", Views.channel(state, action));
        Map<String, Object> source = Json.map(row, "source");
        List<Object> items = new ArrayList<>();
        List<Map<String, Object>> contents = newest(state, Json.str(source, "channel"), Json.str(source, "domain"));
        for (Map<String, Object> content : Views.page(contents, 1, (int) Json.num(source, "count", 1))) items.add(Views.item(state, content));
        block.put("items", items);
        return block;
    }
}
