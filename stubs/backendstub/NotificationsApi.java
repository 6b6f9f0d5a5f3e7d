// Backend stand-in (stands in for the app's REST API server): the user's notifications (replies to
// their comments are added by CommentsApi), the notification settings (per user, or per device for
// a guest) and the push tokens.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationsApi extends ApiArea {

    public NotificationsApi(BackendState state) {
        super(state);
        on("GET", "notification/list", this::list);
        on("POST", "notification/{id}/read", r -> {
            Map<String, Object> user = state.user(r, false);
            Map<String, Object> notification = state.find("notifications", "id", r.param("id"));
            if (notification == null || !Json.str(notification, "user_id").equals(Json.str(user, "id"))) throw refuse("NOT_FOUND", "Notifica non trovata");
            notification.put("read", true);
            return ok(null);
        });
        on("GET", "notification/settings", r -> ok(shown(settings(state.caller(r)))));
        on("POST", "notification/settings", r -> {
            Map<String, Object> settings = settings(state.caller(r));
            for (String key : new String[]{"enabled", "global", "newsletter"}) {
                if (r.body.containsKey(key)) settings.put(key, Json.bool(r.body, key, false));
            }
            return ok("Impostazioni salvate", shown(settings));
        });
        on("POST", "notification/push_token", r -> {
            BackendState.Caller caller = state.caller(r);
            if (r.param("token").isEmpty()) throw refuse("INVALID_FIELDS", "Token mancante");
            state.table("push_tokens").removeIf(row -> caller.owner().equals(Json.str(row, "owner")));
            state.table("push_tokens").add(Json.obj("owner", caller.owner(), "token", r.param("token")));
            return ok(null);
        });
    }

    private Object list(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        List<Map<String, Object>> rows = state.findAll("notifications", "user_id", Json.str(user, "id"));
        rows.sort((a, b) -> Json.str(b, "created").compareTo(Json.str(a, "created")));
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> row : Views.page(rows, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10))) {
            Map<String, Object> content = state.find("contents", "id", Json.str(row, "content_id"));
            Map<String, Object> contentId = content != null ? Views.contentId(content)
                    : Json.obj("id", Json.str(row, "content_id"), "domain", Json.str(row, "domain"), "url", null);
            answer.add(Json.obj(
                    "id", Json.str(row, "id"),
                    "title", Json.str(row, "title"),
                    "read", Json.bool(row, "read", false),
                    "link", "https://" + Json.str(contentId, "domain") + "/articolo/" + Json.str(contentId, "id"),
                    "source_user_id", Json.str(row, "source_user_id"),
                    "destination_comment_id", Json.str(row, "destination_comment_id"),
                    "content_id", contentId,
                    "created", Json.str(row, "created")));
        }
        return ok(answer);
    }

    private static Map<String, Object> shown(Map<String, Object> settings) {
        Map<String, Object> copy = Json.copy(settings);
        copy.remove("owner");
        return copy;
    }

    /**
     * The caller's settings row, made with everything on the first time.
     */
    private Map<String, Object> settings(BackendState.Caller caller) {
        Map<String, Object> row = state.find("notification_settings", "owner", caller.owner());
        if (row == null) {
            row = Json.obj("owner", caller.owner(), "enabled", true, "global", true, "newsletter", false);
            state.table("notification_settings").add(row);
        }
        return row;
    }
}
