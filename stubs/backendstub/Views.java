// Backend stand-in (stands in for the app's REST API server): how stored rows are shown to the app
// (the JSON shapes the models parse, /work/scratch/json-shapes.md), shared by the areas.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Views {

    public static final String TODAY_DOMAIN = "www.portal.example";
    public static final String APP_DOMAIN = "www.news-portal.example";

    private Views() {
    }

    public static String baseUrl(String domain) {
        return "https://" + domain + "/~shared/do/api/mobile-app/";
    }

    /**
     * A generated placeholder image served by ContentsApi.
     */
    public static String imageUrl(String domain, String name) {
        return baseUrl(domain) + "image/" + name + ".png";
    }

    /**
     * A comment author or public profile (CommentAuthor).
     */
    public static Map<String, Object> author(BackendState state, String userId) {
        Map<String, Object> user = state.find("users", "id", userId);
        if (user == null) return Json.obj("id", userId, "name", "Utente", "picture_url", "", "has_picture", false);
        String image = Json.str(user, "image");
        return Json.obj("id", userId, "name", Json.str(state.publicUser(user), "display_name"), "picture_url", image, "has_picture", !image.isEmpty(),
                "biography", Json.str(user, "biography"));
    }

    /**
     * A plain user (User): id and name.
     */
    public static Map<String, Object> user(BackendState state, String userId) {
        Map<String, Object> author = author(state, userId);
        return Json.obj("id", userId, "name", author.get("name"));
    }

    public static Map<String, Object> channel(BackendState state, Map<String, Object> row) {
        String domain = Json.str(row, "domain", APP_DOMAIN);
        String name = Json.str(row, "name");
        return Json.obj(
                "id", Json.str(row, "id"),
                "name", name,
                "title", Json.str(row, "title"),
                "type", Json.str(row, "type", "category"),
                "channel_type", Json.str(row, "channel_type", "NORMAL_CHANNEL"),
                "url", baseUrl(domain) + "item/list?category=" + name,
                "login_required", Json.bool(row, "login_required", false),
                "sub_channels", !state.findAll("channels", "parent", name).isEmpty(),
                "today", Json.bool(row, "today", TODAY_DOMAIN.equals(domain)));
    }

    public static Map<String, Object> contentId(Map<String, Object> content) {
        String domain = Json.str(content, "domain", APP_DOMAIN);
        String id = Json.str(content, "id");
        return Json.obj("id", id, "domain", domain, "url", baseUrl(domain) + "item/" + id);
    }

    public static int commentsCount(BackendState state, String contentId) {
        int count = 0;
        for (Map<String, Object> comment : state.findAll("comments", "content_id", contentId)) {
            if (Json.bool(comment, "visible", true)) count++;
        }
        return count;
    }

    /**
     * A content item, with the keys of both BlockItemNews and ContentDetails.
     */
    public static Map<String, Object> item(BackendState state, Map<String, Object> content) {
        String domain = Json.str(content, "domain", APP_DOMAIN);
        String id = Json.str(content, "id");
        Map<String, Object> channel = state.find("channels", "name", Json.str(content, "channel"));
        String image = Json.str(content, "image");
        if (image.isEmpty()) image = imageUrl(domain, id);
        List<Object> categories = new ArrayList<>();
        if (channel != null) categories.add(Json.obj("name", Json.str(channel, "name"), "title", Json.str(channel, "title")));
        List<Object> attributes = new ArrayList<>();
        attributes.add(Json.obj("name", "Autore", "value", Json.str(content, "author_name", "Redazione")));
        if (!Json.str(content, "zone").isEmpty()) attributes.add(Json.obj("name", "Zona", "value", Json.str(content, "zone")));
        String webUrl = "https://" + domain + "/articolo/" + id;
        Map<String, Object> item = Json.obj(
                "id", id,
                "title", Json.str(content, "title"),
                "description", Json.str(content, "description"),
                "body", Json.str(content, "body"),
                "category", channel != null ? Json.str(channel, "title") : null,
                "categories", categories,
                "tags", Json.copy(Json.arr(content, "tags")),
                "attributes", attributes,
                "premium", Json.bool(content, "premium", false),
                "model", Json.str(content, "model", "article"),
                "date", Json.str(content, "created"),
                "created", Json.str(content, "created"),
                "comments_count", commentsCount(state, id),
                "views", Json.num(content, "views", 0),
                "image", image,
                "city", Json.str(content, "city").isEmpty() ? null : Json.str(content, "city"),
                "today", TODAY_DOMAIN.equals(domain),
                "article_uri", webUrl,
                "web_url", webUrl,
                "base_url", baseUrl(domain),
                "api_url", baseUrl(domain),
                "author", Json.obj("title", Json.str(content, "author_name", "Redazione"), "image", "", "uri", ""));
        if (Json.map(content, "video") != null) item.put("video", Json.copy(Json.map(content, "video")));
        if (Json.map(content, "event") != null) item.put("event", Json.copy(Json.map(content, "event")));
        if (Json.map(content, "data") != null) item.put("data", Json.copy(Json.map(content, "data")));
        String userId = Json.str(content, "user_id");
        if (!userId.isEmpty()) {
            Map<String, Object> author = author(state, userId);
            item.put("user", Json.obj("id", userId, "title", author.get("name"), "image", author.get("picture_url"), "uri", ""));
        }
        return item;
    }

    /**
     * The rows of a list, page by page (pages count from 1; 0 is taken as 1).
     */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
