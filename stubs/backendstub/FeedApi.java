// Backend stand-in (stands in for the app's REST API server): the choices of the feed wizard, the
// search of what to follow, the users of a zone and the contents a user liked.
package backendstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedApi extends ApiArea {

    public FeedApi(BackendState state) {
        super(state);
        on("GET", "feed/wizard", r -> {
            Map<String, Object> user = state.user(r, false);
            if (state.find("wizards", "user_id", Json.str(user, "id")) != null) throw refuse("WIZARD_ALREADY_COMPLETED", "Preferenze già impostate");
            return ok(channels(Json.str(user, "id"), ""));
        });
        on("GET", "feed/wizard/zones", r -> ok(zones(Json.str(state.user(r, false), "id"), "")));
        on("GET", "feed/wizard/search", r -> {
            String userId = Json.str(state.user(r, false), "id");
            String step = r.param("step");
            String query = r.param("query");
            if (step.equals("zones")) return ok(zones(userId, query));
            List<Object> found = new ArrayList<>();
            for (Object entry : channels(userId, query)) {
                boolean today = Views.TODAY_DOMAIN.equals(String.valueOf(((Map<?, ?>) entry).get("domain")));
                if (today == step.equals("national")) found.add(entry);
            }
            return ok(found);
        });
        on("GET", "feed/search", this::search);
        on("GET", "user/list", this::zoneUsers);
        on("GET", "feed/liked", this::liked);
    }

    private boolean follows(String userId, String feedType, String dataId) {
        if (userId == null) return false;
        for (Map<String, Object> row : state.findAll("follows", "user_id", userId)) {
            if (feedType.equalsIgnoreCase(Json.str(row, "feed_type")) && dataId.equalsIgnoreCase(Json.str(row, "data_id"))) return true;
        }
        return false;
    }

    private static boolean matches(String title, String query) {
        return query == null || query.isEmpty() || title.toLowerCase().contains(query.toLowerCase());
    }

    /**
     * A feed entry for something to follow.
     */
    private Map<String, Object> entry(String userId, String type, String dataId, String title, String domain, String image, boolean notSubscribable) {
        return Json.obj(
                "id", "fo-" + type + "-" + dataId,
                "data_id", dataId,
                "domain", domain,
                "feed_type", type,
                "feed_action", "SUBSCRIBE",
                "title", title,
                "image", image,
                "subscribe", follows(userId, type, dataId),
                "not_subscribable", notSubscribable);
    }

    /**
     * The plain news channels of the paper and of the portal.
     */
    private List<Object> channels(String userId, String query) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> channel : state.table("channels")) {
            if (!"NORMAL_CHANNEL".equals(Json.str(channel, "channel_type", "NORMAL_CHANNEL")) || Json.bool(channel, "login_required", false)) continue;
            if (!matches(Json.str(channel, "title"), query)) continue;
            String domain = Json.str(channel, "domain", Views.APP_DOMAIN);
            entries.add(entry(userId, "CHANNEL", Json.str(channel, "name"), Json.str(channel, "title"), domain, "", false));
        }
        return entries;
    }

    private List<Object> zones(String userId, String query) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> zone : state.table("zones")) {
            String title = Json.str(zone, "title");
            if (!matches(title, query)) continue;
            entries.add(entry(userId, "ZONE", title, title, Views.APP_DOMAIN, "", Json.bool(zone, "disabled", false)));
        }
        return entries;
    }

    /**
     * What can be followed of one kind whose title holds the query.
     */
    private Object search(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        String userId = caller.userId();
        String type = r.param("type").toUpperCase();
        String query = r.param("query");
        List<Object> entries = new ArrayList<>();
        switch (type) {
            case "CHANNEL":
                entries.addAll(channels(userId, query));
                break;
            case "ZONE":
                entries.addAll(zones(userId, query));
                break;
            case "TAG": {
                Map<String, String> tags = new LinkedHashMap<>();
                for (Map<String, Object> content : state.table("contents")) {
                    for (Object tag : Json.arr(content, "tags")) {
                        if (!(tag instanceof Map)) continue;
                        Map<?, ?> t = (Map<?, ?>) tag;
                        tags.put(String.valueOf(t.get("name")), String.valueOf(t.get("title")));
                    }
                }
                for (Map.Entry<String, String> tag : tags.entrySet()) {
                    if (matches(tag.getValue(), query)) entries.add(entry(userId, "TAG", tag.getKey(), tag.getValue(), Views.APP_DOMAIN, "", false));
                }
                break;
            }
            case "USER":
                for (Map<String, Object> user : state.table("users")) {
                    String id = Json.str(user, "id");
                    if (id.equals(userId)) continue;
                    String name = Json.str(Views.author(state, id), "name");
                    if (!matches(name, query)) continue;
                    Map<String, Object> found = entry(userId, "USER", id, name, Views.APP_DOMAIN, Json.str(user, "image"), false);
                    found.put("user", Views.user(state, id));
                    entries.add(found);
                }
                break;
            default:
                for (Map<String, Object> content : HomeApi.newest(state, null, null)) {
                    if (!matches(Json.str(content, "title"), query)) continue;
                    Map<String, Object> found = entry(userId, "ITEM", Json.str(content, "id"), Json.str(content, "title"), Json.str(content, "domain", Views.APP_DOMAIN), "", false);
                    found.put("content_id", Views.contentId(content));
                    entries.add(found);
                }
                break;
        }
        return ok(entries);
    }

    /**
     * The users of a zone (the caller's own zone when none is given), the caller left out.
     */
    private Object zoneUsers(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        String zone = r.param("zone");
        if (zone.isEmpty() && caller.user != null) zone = Json.str(caller.user, "zone");
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> user : state.table("users")) {
            String id = Json.str(user, "id");
            if (id.equals(caller.userId())) continue;
            if (!zone.isEmpty() && !zone.equalsIgnoreCase(Json.str(user, "zone"))) continue;
            users.add(Views.user(state, id));
        }
        return ok(users);
    }

    /**
     * The contents the signed-in user liked, newest like first, page by page.
     */
    private Object liked(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        List<Map<String, Object>> likes = new ArrayList<>(state.findAll("item_likes", "user_id", Json.str(user, "id")));
        likes.sort((a, b) -> Json.str(b, "date").compareTo(Json.str(a, "date")));
        List<Map<String, Object>> contents = new ArrayList<>();
        for (Map<String, Object> like : likes) {
            Map<String, Object> content = state.find("contents", "id", Json.str(like, "content_id"));
            if (content != null) contents.add(content);
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> content : Views.page(contents, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10))) {
            items.add(Views.item(state, content));
        }
        return ok(items);
    }
}
