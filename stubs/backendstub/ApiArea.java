// Backend stand-in (stands in for the app's REST API server): base of the per-area handler classes.
// An area registers its routes in its constructor; BackendServer.areas() lists the areas.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ApiArea {

    public interface Endpoint {
        /**
         * The answer (a Map or List written as JSON, or a BinaryAnswer); throw ApiError to refuse.
         */
        Object answer(ApiRequest request);
    }

    /**
     * A non-JSON answer (an uploaded file, an image).
     */
    public static class BinaryAnswer {
        public final String contentType;
        public final byte[] data;

        public BinaryAnswer(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final class Route {
        final String method;
        final String[] parts;
        final boolean list;
        final Endpoint endpoint;

        Route(String method, String pattern, boolean list, Endpoint endpoint) {
            this.method = method;
            this.parts = pattern.split("/");
            this.list = list;
            this.endpoint = endpoint;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    params.clear();
                    return false;
                }
            }
            return true;
        }
    }

    protected final BackendState state;
    final List<Route> routes = new ArrayList<>();

    protected ApiArea(BackendState state) {
        this.state = state;
    }

    /**
     * A route whose answer is a JSON object. The pattern is the path after ".../mobile-app/",
     * with {name} for a variable part.
     */
    protected void on(String method, String pattern, Endpoint endpoint) {
        routes.add(new Route(method, pattern, false, endpoint));
    }

    /**
     * A route whose answer is a JSON array.
     */
    protected void onList(String method, String pattern, Endpoint endpoint) {
        routes.add(new Route(method, pattern, true, endpoint));
    }

    /**
     * {"success":true,"code":"OK","description":description,"response":response}.
     */
    protected static Map<String, Object> ok(String description, Object response) {
        Map<String, Object> answer = Json.obj("success", true, "code", "OK", "description", description);
        if (response != null) answer.put("response", response);
        return answer;
    }

    protected static Map<String, Object> ok(Object response) {
        return ok("", response);
    }

    /**
     * A refusal the app reads from an answer with "success" false.
     */
    protected static ApiError refuse(String code, String description) {
        return new ApiError(200, code, description);
    }
}
