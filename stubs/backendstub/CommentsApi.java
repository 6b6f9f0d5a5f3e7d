// Backend stand-in (stands in for the app's REST API server): comments of a content item, their
// replies, likes ("reactions") and reports. A comment with a word of settings.banned_words is kept
// but not shown ("visible": false).
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentsApi extends ApiArea {

    public CommentsApi(BackendState state) {
        super(state);
        on("GET", "comment/options", this::options);
        on("GET", "comment/list", this::list);
        on("POST", "comment/create", this::create);
        on("POST", "comment/{id}/update", this::update);
        on("POST", "comment/{id}/report", this::report);
        on("POST", "comment/{id}/reaction/add", r -> react(r, true));
        on("POST", "comment/{id}/reaction/remove", r -> react(r, false));
    }

    private Map<String, Object> content(String id) {
        Map<String, Object> content = state.find("contents", "id", id);
        if (content == null) throw refuse("CONTENT_NOT_FOUND", "Contenuto non trovato");
        return content;
    }

    private Object options(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        String contentId = r.param("content_id");
        Map<String, Object> content = content(contentId);
        boolean open = Json.bool(content, "comments_enabled", true);
        return ok(Json.obj(
                "content_id", contentId,
                "title", Json.str(content, "title"),
                "can_write", open,
                "can_answer", open,
                "comments_count", visible(contentId, null, caller).size()));
    }

    private Object list(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        String contentId = r.param("content_id");
        content(contentId);
        List<Map<String, Object>> rows = visible(contentId, "", caller);
        // page=N gives one page of top-level comments (from 1); without it, all of them.
        int page = r.intParam("page", 0);
        if (page > 0) rows = Views.page(rows, page, (int) Json.num(state.settings(), "comments_per_page", 10));
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> comment : rows) answer.add(describe(comment, caller));
        return ok(answer);
    }

    /**
     * The comments of a content the caller may see: visible ones and the caller's own. parentId
     * "" gives the top-level ones, null all of them.
     */
    private List<Map<String, Object>> visible(String contentId, String parentId, BackendState.Caller caller) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> comment : state.findAll("comments", "content_id", contentId)) {
            boolean mine = caller.userId() != null && caller.userId().equals(Json.str(comment, "author_id"));
            if (!Json.bool(comment, "visible", true) && !mine) continue;
            if (parentId != null && !parentId.equals(Json.str(comment, "parent_id"))) continue;
            rows.add(comment);
        }
        return rows;
    }

    private Map<String, Object> author(String userId) {
        return Views.author(state, userId);
    }

    private Map<String, Object> describe(Map<String, Object> comment, BackendState.Caller caller) {
        String id = Json.str(comment, "id");
        List<Object> likes = Json.arr(comment, "likes");
        String parentAuthor = "";
        Map<String, Object> parent = state.find("comments", "id", Json.str(comment, "parent_id"));
        if (parent != null) parentAuthor = Json.str(author(Json.str(parent, "author_id")), "name");
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> reply : visible(Json.str(comment, "content_id"), id, caller)) replies.add(describe(reply, caller));
        boolean ignored = caller.userId() != null && state.findAll("ignored", "user_id", caller.userId()).stream()
                .anyMatch(row -> Json.str(row, "ignored_id").equals(Json.str(comment, "author_id")));
        return Json.obj(
                "id", id,
                "content_id", Json.str(comment, "content_id"),
                "domain", Json.str(comment, "domain"),
                "parent_id", Json.str(comment, "parent_id"),
                "content", Json.str(comment, "text"),
                "created", Json.str(comment, "created"),
                "author", author(Json.str(comment, "author_id")),
                "likes_count", likes.size(),
                "liked", caller.userId() != null && likes.contains(caller.userId()),
                "parent_author_name", parentAuthor,
                "ignored", ignored,
                "visible", Json.bool(comment, "visible", true),
                "replies", replies);
    }

    private boolean allowed(String text) {
        String lower = text.toLowerCase();
        for (Object word : Json.arr(state.settings(), "banned_words")) {
            if (lower.contains(String.valueOf(word).toLowerCase())) return false;
        }
        return true;
    }

    private Object create(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String contentId = r.param("content_id");
        content(contentId);
        String text = r.param("text").trim();
        if (text.isEmpty()) throw refuse("INVALID_FIELDS", "Il commento è vuoto");
        String parentId = r.param("parent_id");
        if (parentId.equals("null")) parentId = "";
        if (!parentId.isEmpty() && state.find("comments", "id", parentId) == null) throw refuse("COMMENT_NOT_FOUND", "Commento non trovato");
        boolean visible = allowed(text);
        String id = state.nextId("c");
        state.table("comments").add(Json.obj(
                "id", id, "domain", r.domain, "content_id", contentId, "parent_id", parentId,
                "author_id", Json.str(user, "id"), "text", text, "created", state.now(),
                "visible", visible, "likes", Json.list()));
        Map<String, Object> parent = state.find("comments", "id", parentId);
        if (visible && parent != null && !Json.str(parent, "author_id").equals(Json.str(user, "id"))) {
            state.table("notifications").add(Json.obj(
                    "id", state.nextId("n"), "user_id", Json.str(parent, "author_id"),
                    "title", Json.str(Views.author(state, Json.str(user, "id")), "name") + " ha risposto al tuo commento",
                    "read", false, "source_user_id", Json.str(user, "id"), "destination_comment_id", id,
                    "content_id", contentId, "domain", r.domain, "created", state.now()));
        }
        return ok(visible ? "Commento pubblicato" : "Il commento sarà visibile dopo la moderazione", Json.obj("id", id, "visible", visible));
    }

    private Map<String, Object> comment(ApiRequest r) {
        Map<String, Object> comment = state.find("comments", "id", r.param("id"));
        if (comment == null) throw refuse("COMMENT_NOT_FOUND", "Commento non trovato");
        return comment;
    }

    private Object update(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        Map<String, Object> comment = comment(r);
        if (!Json.str(comment, "author_id").equals(Json.str(user, "id"))) throw refuse("NOT_ALLOWED", "Puoi modificare solo i tuoi commenti");
        String text = r.param("text").trim();
        if (text.isEmpty()) throw refuse("INVALID_FIELDS", "Il commento è vuoto");
        comment.put("text", text);
        comment.put("visible", allowed(text));
        comment.put("updated", state.now());
        return ok("Commento modificato", Json.obj("id", Json.str(comment, "id"), "visible", Json.bool(comment, "visible", true)));
    }

    private Object report(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        Map<String, Object> comment = comment(r);
        state.table("reports").add(Json.obj(
                "id", state.nextId("r"), "comment_id", Json.str(comment, "id"), "user_id", Json.str(user, "id"),
                "reason", r.param("reason"), "description", r.param("description"), "date", state.now()));
        return ok("Segnalazione inviata, grazie", null);
    }

    private Object react(ApiRequest r, boolean add) {
        Map<String, Object> user = state.user(r, false);
        Map<String, Object> comment = comment(r);
        List<Object> likes = Json.arr(comment, "likes");
        comment.put("likes", likes);
        String userId = Json.str(user, "id");
        if (add && !likes.contains(userId)) likes.add(userId);
        if (!add) likes.remove(userId);
        return ok(Json.obj("id", Json.str(comment, "id"), "likes_count", likes.size(), "liked", likes.contains(userId)));
    }
}
