// Backend stand-in (stands in for the app's REST API server): the topics a reader does not want to
// see ("dislikes"), kept per user (or per device for a guest).
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DislikesApi extends ApiArea {

    public DislikesApi(BackendState state) {
        super(state);
        on("GET", "dislike/list", r -> ok(list(state.caller(r))));
        on("POST", "dislike/save", this::save);
    }

    private List<Object> list(BackendState.Caller caller) {
        List<Object> topics = new ArrayList<>();
        for (Map<String, Object> topic : state.table("dislike_topics")) {
            boolean enabled = false;
            for (Map<String, Object> row : state.findAll("dislikes", "owner", caller.owner())) {
                if (Json.str(row, "id").equals(Json.str(topic, "id"))) enabled = Json.bool(row, "enabled", false);
            }
            topics.add(Json.obj("id", Json.str(topic, "id"), "title", Json.str(topic, "title"), "image", Json.str(topic, "image"), "enabled", enabled));
        }
        return topics;
    }

    /**
     * {"items": [{"id": ..., "enabled": bool}, ...]} or one {"id": ..., "enabled": bool}.
     */
    @SuppressWarnings("unchecked")
    private Object save(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        List<Object> items = r.body.get("items") instanceof List ? Json.arr(r.body, "items") : Json.list(r.body);
        for (Object item : items) {
            Map<String, Object> change = (Map<String, Object>) item;
            String id = Json.str(change, "id");
            if (state.find("dislike_topics", "id", id) == null) throw refuse("NOT_FOUND", "Argomento sconosciuto: " + id);
            state.table("dislikes").removeIf(row -> caller.owner().equals(Json.str(row, "owner")) && id.equals(Json.str(row, "id")));
            state.table("dislikes").add(Json.obj("owner", caller.owner(), "id", id, "enabled", Json.bool(change, "enabled", false)));
        }
        return ok("Preferenze salvate", list(caller));
    }
}
