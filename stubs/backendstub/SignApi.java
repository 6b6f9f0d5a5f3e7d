// Backend stand-in (stands in for the app's REST API server): the predefined avatars a new or
// existing user can pick as profile image (the seed's "avatars" table: id and colour), and their
// images (a plain solid square each, served without a token like uploaded files).
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignApi extends ApiArea {

    public SignApi(BackendState state) {
        super(state);
        on("GET", "user/avatars", this::avatars);
        on("GET", "user/avatars/{file}", this::avatarImage);
    }

    private Object avatars(ApiRequest r) {
        state.caller(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> avatar : state.table("avatars")) {
            String id = Json.str(avatar, "id");
            list.add(Json.obj("id", id, "link", r.baseUrl() + "user/avatars/" + id + ".png"));
        }
        return ok(list);
    }

    private Object avatarImage(ApiRequest r) {
        String id = r.param("file").replaceAll("\\.png$", "");
        Map<String, Object> avatar = state.find("avatars", "id", id);
        if (avatar == null) throw ApiError.notFound("Avatar non trovato");
        return new BinaryAnswer("image/png", UploadsApi.solidPng(160, 160, Json.str(avatar, "color", "#9E9E9E")));
    }
}
