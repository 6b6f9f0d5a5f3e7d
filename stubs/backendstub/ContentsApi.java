// Backend stand-in (stands in for the app's REST API server): content items. Lists filtered by
// category, tag, zone or person condition, text, model and filters; the neighbourhood list of the
// caller's zones; one item (its views are counted, its adverts added); the likes of items;
// generated placeholder images.
package backendstub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentsApi extends ApiArea {

    private static final Pattern CONDITION = Pattern.compile("\\[?(\\w+):\\[\"=\",\"([^\"]*)\"\\]");

    public ContentsApi(BackendState state) {
        super(state);
        on("GET", "item/list", r -> {
            state.caller(r);
            return ok(list(r, filter(r, null)));
        });
        on("GET", "item/list/by_zone", r -> {
            BackendState.Caller caller = state.caller(r);
            List<String> zones = ChannelsApi.subscribed(state, caller);
            if (zones.isEmpty() && !caller.isGuest() && !Json.str(caller.user, "zone").isEmpty()) zones.add(Json.str(caller.user, "zone"));
            return ok(list(r, filter(r, zones)));
        });
        on("GET", "item/reactions", this::reactions);
        on("POST", "item/{id}/reaction/add", r -> react(r, true));
        on("POST", "item/{id}/reaction/remove", r -> react(r, false));
        on("GET", "item/{id}", r -> {
            state.caller(r);
            Map<String, Object> content = state.find("contents", "id", r.param("id"));
            if (content == null) throw refuse("NOT_FOUND", "Contenuto non trovato");
            content.put("views", Json.num(content, "views", 0) + 1);
            Map<String, Object> item = Views.item(state, content);
            item.put("adverts", adverts(Json.str(content, "id")));
            return ok(item);
        });
        on("GET", "image/{name}", r -> new BinaryAnswer("image/png", UploadsApi.solidPng(64, 64, String.format("#%06X", (r.param("name").hashCode() & 0x7F7F7F) + 0x404040))));
    }

    /**
     * The adverts shown between the rows of a content: those of the content and those for every
     * content ("*"), as AdResponse objects.
     */
    private List<Object> adverts(String contentId) {
        List<Object> adverts = new ArrayList<>();
        for (Map<String, Object> advert : state.table("content_adverts")) {
            String target = Json.str(advert, "content_id", "*");
            if (!target.equals("*") && !target.equals(contentId)) continue;
            adverts.add(Json.obj("id", Json.str(advert, "id"), "index", Json.num(advert, "index", 0), "html", Json.str(advert, "html"),
                    "render", Json.bool(advert, "render", true), "impression", Json.str(advert, "impression")));
        }
        return adverts;
    }

    /**
     * The like state of a content for the caller: how many like it and whether the caller does.
     */
    private Map<String, Object> likeStatus(String domain, String contentId, String userId) {
        int count = 0;
        boolean liked = false;
        for (Map<String, Object> like : state.findAll("item_likes", "content_id", contentId)) {
            if (!domain.equalsIgnoreCase(Json.str(like, "domain"))) continue;
            count++;
            if (userId != null && userId.equals(Json.str(like, "user_id"))) liked = true;
        }
        return Json.obj("id", contentId, "domain", domain, "likes_count", count, "liked", liked);
    }

    /**
     * GET item/reactions?ids=a,b: the like states of the contents of the addressed site.
     */
    private Object reactions(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        List<Object> statuses = new ArrayList<>();
        for (String id : r.param("ids").split(",")) {
            if (!id.trim().isEmpty()) statuses.add(likeStatus(r.domain, id.trim(), caller.userId()));
        }
        return ok(statuses);
    }

    /**
     * The signed-in user likes a content (add) or takes the like back.
     */
    private Object react(ApiRequest r, boolean add) {
        Map<String, Object> user = state.user(r, false);
        String userId = Json.str(user, "id");
        String contentId = r.param("id");
        if (state.find("contents", "id", contentId) == null) throw refuse("CONTENT_NOT_FOUND", "Contenuto non trovato");
        state.table("item_likes").removeIf(like -> contentId.equals(Json.str(like, "content_id")) && r.domain.equalsIgnoreCase(Json.str(like, "domain")) && userId.equals(Json.str(like, "user_id")));
        if (add) {
            state.table("item_likes").add(Json.obj("domain", r.domain, "content_id", contentId, "user_id", userId, "date", state.now()));
        }
        return ok(add ? "Aggiunto ai preferiti" : "Rimosso dai preferiti", likeStatus(r.domain, contentId, userId));
    }

    private List<Object> list(ApiRequest r, List<Map<String, Object>> rows) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> content : Views.page(rows, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10))) {
            items.add(Views.item(state, content));
        }
        return items;
    }

    /**
     * The contents of the request's domain that match its parameters, newest first. zones, when
     * not null, keeps only the contents of those zones (none: every zoned content).
     */
    private List<Map<String, Object>> filter(ApiRequest r, List<String> zones) {
        String category = r.param("category");
        String tag = r.param("tag");
        String query = r.param("query").toLowerCase();
        String model = r.param("model");
        String filter = r.param("filter");
        List<String> types = r.param("types").isEmpty() ? new ArrayList<>() : Arrays.asList(r.param("types").split(","));
        String conditionField = null;
        String conditionValue = null;
        Matcher condition = CONDITION.matcher(r.param("conditions"));
        if (condition.find()) {
            conditionField = condition.group(1);
            conditionValue = condition.group(2);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> content : HomeApi.newest(state, category, r.domain)) {
            if (!tag.isEmpty() && Json.arr(content, "tags").stream().noneMatch(t -> tag.equalsIgnoreCase(Json.str(asMap(t), "title")) || tag.equalsIgnoreCase(Json.str(asMap(t), "name")))) continue;
            if ("Zona".equals(conditionField) && !conditionValue.equalsIgnoreCase(Json.str(content, "zone"))) continue;
            if ("Persona".equals(conditionField) && !conditionValue.equalsIgnoreCase(Json.str(content, "author_name"))) continue;
            if (!query.isEmpty() && !(Json.str(content, "title") + " " + Json.str(content, "description")).toLowerCase().contains(query)) continue;
            if (!model.isEmpty() && !model.equals("all") && !model.equals(Json.str(content, "model", "article"))) continue;
            if (!filter.isEmpty() && !filter.equals("all") && !filter.equals(Json.str(content, "genre")) && !filter.equals(Json.str(content, "model", "article"))) continue;
            if (!types.isEmpty() && !types.contains(Json.str(content, "genre")) && !types.contains(Json.str(content, "channel"))) continue;
            if (zones != null && (Json.str(content, "zone").isEmpty() || (!zones.isEmpty() && !zones.contains(Json.str(content, "zone"))))) continue;
            rows.add(content);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
