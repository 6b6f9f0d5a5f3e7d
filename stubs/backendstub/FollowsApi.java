// Backend stand-in (stands in for the app's REST API server): the user's feed and what it follows
// (channels, zones, tags, users), the feed wizard, public profiles, ignored users and messages
// between users.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowsApi extends ApiArea {

    public FollowsApi(BackendState state) {
        super(state);
        on("GET", "feed/list", this::feed);
        on("GET", "feed/follows", this::follows);
        on("POST", "feed/follow", this::follow);
        on("POST", "feed/wizard", this::wizard);
        on("GET", "user/ignored", r -> {
            Map<String, Object> user = state.user(r, false);
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> row : state.findAll("ignored", "user_id", Json.str(user, "id"))) users.add(Views.user(state, Json.str(row, "ignored_id")));
            return ok(users);
        });
        on("POST", "user/{id}/ignore", this::ignore);
        on("POST", "user/{id}/message", this::message);
        on("GET", "user/{id}/public", r -> {
            state.caller(r);
            if (state.find("users", "id", r.param("id")) == null) throw refuse("NOT_FOUND", "Utente non trovato");
            return ok(Views.author(state, r.param("id")));
        });
        on("GET", "user/{id}/feeds", this::userFeeds);
    }

    private boolean follows(String userId, String feedType, String dataId) {
        for (Map<String, Object> row : state.findAll("follows", "user_id", userId)) {
            if (feedType.equalsIgnoreCase(Json.str(row, "feed_type")) && dataId.equalsIgnoreCase(Json.str(row, "data_id"))) return true;
        }
        return false;
    }

    /**
     * A published content as a feed entry.
     */
    private Map<String, Object> published(Map<String, Object> content, String followerId) {
        String sourceUser = Json.str(content, "user_id");
        Map<String, Object> entry = Json.obj(
                "id", "f-" + Json.str(content, "id"),
                "data_id", Json.str(content, "id"),
                "domain", Json.str(content, "domain", Views.APP_DOMAIN),
                "feed_type", "ITEM",
                "feed_action", "PUBLISH",
                "model", Json.str(content, "model", "article"),
                "title", Json.str(content, "title"),
                "source_user_id", sourceUser,
                "content_id", Views.contentId(content),
                "subscribe", followerId != null && follows(followerId, "ITEM", Json.str(content, "id")),
                "not_subscribable", false,
                "item", Views.item(state, content),
                "price", Json.str(content, "price"));
        if (!sourceUser.isEmpty()) {
            entry.put("user", Views.user(state, sourceUser));
            entry.put("object", Json.obj("id", Json.str(content, "id"), "user", Views.user(state, sourceUser)));
        } else {
            entry.put("object", Json.obj("id", Json.str(content, "id")));
        }
        return entry;
    }

    /**
     * A comment on a content as a feed entry (its id is the comment's).
     */
    private Map<String, Object> commented(Map<String, Object> comment, Map<String, Object> content) {
        String author = Json.str(comment, "author_id");
        Map<String, Object> object = Json.obj("id", Json.str(content, "id"));
        if (!Json.str(content, "user_id").isEmpty()) object.put("user", Views.user(state, Json.str(content, "user_id")));
        return Json.obj(
                "id", Json.str(comment, "id"),
                "data_id", Json.str(comment, "id"),
                "domain", Json.str(content, "domain", Views.APP_DOMAIN),
                "feed_type", "ITEM",
                "feed_action", "COMMENT_SUBSCRIBE",
                "model", Json.str(content, "model", "article"),
                "title", Json.str(content, "title"),
                "text", Json.str(comment, "text"),
                "source_user_id", author,
                "destination_comment_id", Json.str(comment, "id"),
                "content_id", Views.contentId(content),
                "user", Views.user(state, author),
                "object", object,
                "subscribe", false,
                "not_subscribable", false);
    }

    /**
     * The contents from what the user follows and the comments of the followed users (or on the
     * user's own contents), newest first.
     */
    private Object feed(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String userId = Json.str(user, "id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> content : HomeApi.newest(state, null, null)) {
            Map<String, Object> channel = state.find("channels", "name", Json.str(content, "channel"));
            boolean followed = follows(userId, "CHANNEL", Json.str(content, "channel"))
                    || (channel != null && follows(userId, "CHANNEL", Json.str(channel, "parent")))
                    || follows(userId, "ZONE", Json.str(content, "zone"))
                    || follows(userId, "USER", Json.str(content, "user_id"))
                    || Json.arr(content, "tags").stream().anyMatch(t -> t instanceof Map && follows(userId, "TAG", String.valueOf(((Map<?, ?>) t).get("name"))));
            if (followed) rows.add(content);
        }
        for (Map<String, Object> comment : state.table("comments")) {
            if (!Json.bool(comment, "visible", true) || userId.equals(Json.str(comment, "author_id"))) continue;
            Map<String, Object> content = state.find("contents", "id", Json.str(comment, "content_id"));
            if (content == null) continue;
            if (follows(userId, "USER", Json.str(comment, "author_id")) || userId.equals(Json.str(content, "user_id"))) rows.add(comment);
        }
        rows.sort((a, b) -> Json.str(b, "created").compareTo(Json.str(a, "created")));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> row : Views.page(rows, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10))) {
            Map<String, Object> commentContent = row.containsKey("content_id") ? state.find("contents", "id", Json.str(row, "content_id")) : null;
            entries.add(commentContent != null ? commented(row, commentContent) : published(row, userId));
        }
        return ok(entries);
    }

    /**
     * What the user follows (of one feed_type when "type" is given).
     */
    private Object follows(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String type = r.param("type");
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> row : state.findAll("follows", "user_id", Json.str(user, "id"))) {
            if (!type.isEmpty() && !type.equalsIgnoreCase(Json.str(row, "feed_type"))) continue;
            Map<String, Object> entry = Json.obj(
                    "id", "fo-" + Json.str(row, "feed_type") + "-" + Json.str(row, "data_id"),
                    "data_id", Json.str(row, "data_id"),
                    "domain", Views.APP_DOMAIN,
                    "feed_type", Json.str(row, "feed_type"),
                    "feed_action", "SUBSCRIBE",
                    "subscribe", true,
                    "not_subscribable", false);
            if ("USER".equalsIgnoreCase(Json.str(row, "feed_type"))) entry.put("user", Views.user(state, Json.str(row, "data_id")));
            entry.put("title", followTitle(Json.str(row, "feed_type"), Json.str(row, "data_id")));
            entries.add(entry);
        }
        return ok(entries);
    }

    /**
     * The name shown for a followed thing: a channel's or a tag's title, a user's name, a
     * content's title; a zone is its own title.
     */
    private String followTitle(String type, String dataId) {
        switch (type.toUpperCase()) {
            case "CHANNEL": {
                Map<String, Object> channel = state.find("channels", "name", dataId);
                return channel != null ? Json.str(channel, "title") : dataId;
            }
            case "USER":
                return String.valueOf(Views.author(state, dataId).get("name"));
            case "ITEM": {
                Map<String, Object> content = state.find("contents", "id", dataId);
                return content != null ? Json.str(content, "title") : dataId;
            }
            case "TAG":
                for (Map<String, Object> content : state.table("contents")) {
                    for (Object tag : Json.arr(content, "tags")) {
                        if (tag instanceof Map && dataId.equalsIgnoreCase(String.valueOf(((Map<?, ?>) tag).get("name")))) return String.valueOf(((Map<?, ?>) tag).get("title"));
                    }
                }
                return dataId;
            default:
                return dataId;
        }
    }

    /**
     * {"feed_type": ..., "data_id": ..., "subscribe": bool}: follows or stops following.
     */
    private Object follow(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String userId = Json.str(user, "id");
        String type = r.param("feed_type").toUpperCase();
        String dataId = r.param("data_id");
        if (type.isEmpty() || dataId.isEmpty()) throw refuse("INVALID_FIELDS", "Cosa vuoi seguire?");
        if (type.equals("USER") && dataId.equals(userId)) throw refuse("NOT_ALLOWED", "Non puoi seguire te stesso");
        state.table("follows").removeIf(row -> userId.equals(Json.str(row, "user_id")) && type.equalsIgnoreCase(Json.str(row, "feed_type")) && dataId.equalsIgnoreCase(Json.str(row, "data_id")));
        boolean subscribe = Json.bool(r.body, "subscribe", true);
        if (subscribe) state.table("follows").add(Json.obj("user_id", userId, "feed_type", type, "data_id", dataId));
        return ok(subscribe ? "Ora segui questo contenuto" : "Non segui più questo contenuto", Json.obj("subscribe", subscribe));
    }

    /**
     * The first choices of a new user ({"channels": [names], "zones": [titles]}); only once.
     */
    private Object wizard(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String userId = Json.str(user, "id");
        if (state.find("wizards", "user_id", userId) != null) throw refuse("WIZARD_ALREADY_COMPLETED", "Preferenze già impostate");
        for (Object channel : Json.arr(r.body, "channels")) {
            if (!follows(userId, "CHANNEL", String.valueOf(channel))) state.table("follows").add(Json.obj("user_id", userId, "feed_type", "CHANNEL", "data_id", String.valueOf(channel)));
        }
        for (Object zone : Json.arr(r.body, "zones")) {
            if (!follows(userId, "ZONE", String.valueOf(zone))) state.table("follows").add(Json.obj("user_id", userId, "feed_type", "ZONE", "data_id", String.valueOf(zone)));
        }
        state.table("wizards").add(Json.obj("user_id", userId, "date", state.now()));
        return ok("Preferenze salvate", null);
    }

    private Object ignore(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String userId = Json.str(user, "id");
        String other = r.param("id");
        if (state.find("users", "id", other) == null) throw refuse("NOT_FOUND", "Utente non trovato");
        if (other.equals(userId)) throw refuse("NOT_ALLOWED", "Non puoi bloccare te stesso");
        state.table("ignored").removeIf(row -> userId.equals(Json.str(row, "user_id")) && other.equals(Json.str(row, "ignored_id")));
        boolean ignore = Json.bool(r.body, "ignore", true);
        if (ignore) state.table("ignored").add(Json.obj("user_id", userId, "ignored_id", other));
        return ok(ignore ? "Utente bloccato" : "Utente sbloccato", Json.obj("ignored", ignore));
    }

    private Object message(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String to = r.param("id");
        if (state.find("users", "id", to) == null) throw refuse("NOT_FOUND", "Utente non trovato");
        if (r.param("message").trim().isEmpty()) throw refuse("INVALID_FIELDS", "Scrivi un messaggio");
        state.table("messages").add(Json.obj("id", state.nextId("m"), "from", Json.str(user, "id"), "to", to,
                "object_id", r.param("object_id"), "message", r.param("message").trim(), "date", state.now()));
        return ok("Messaggio inviato", null);
    }

    /**
     * A public profile's feed: first the user itself (followed or not), then what it published.
     */
    private Object userFeeds(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        String id = r.param("id");
        if (state.find("users", "id", id) == null) throw refuse("NOT_FOUND", "Utente non trovato");
        List<Object> entries = new ArrayList<>();
        entries.add(Json.obj(
                "id", "fu-" + id, "data_id", id, "domain", Views.APP_DOMAIN,
                "feed_type", "USER", "feed_action", "SUBSCRIBE",
                "user", Views.user(state, id),
                "subscribe", caller.userId() != null && follows(caller.userId(), "USER", id),
                "not_subscribable", caller.userId() != null && state.findAll("ignored", "user_id", caller.userId()).stream().anyMatch(row -> id.equals(Json.str(row, "ignored_id")))));
        List<Map<String, Object>> rows = new ArrayList<>(state.findAll("contents", "user_id", id));
        for (Map<String, Object> comment : state.findAll("comments", "author_id", id)) {
            if (Json.bool(comment, "visible", true) && state.find("contents", "id", Json.str(comment, "content_id")) != null) rows.add(comment);
        }
        rows.sort((a, b) -> Json.str(b, "created").compareTo(Json.str(a, "created")));
        for (Map<String, Object> row : rows) {
            Map<String, Object> commentContent = row.containsKey("content_id") ? state.find("contents", "id", Json.str(row, "content_id")) : null;
            entries.add(commentContent != null ? commented(row, commentContent) : published(row, caller.userId()));
        }
        return ok(entries);
    }
}
