// Backend stand-in (stands in for the app's REST API server): one request as the handlers see it.
package backendstub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

    /**
     * A file part of a multipart body.
     */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** The API host the app addressed, e.g. "www.news-portal.example". */
    public final String domain;
    /** The path after ".../mobile-app/", without leading or trailing slash. */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    /** The JSON body, or the form fields of a multipart body. */
    public final Map<String, Object> body;
    public final Map<String, Upload> files;
    /** Values of the {name} parts of the matched route. */
    public final Map<String, String> pathParams = new HashMap<>();

    public ApiRequest(String method, String domain, String path, Map<String, String> query, Map<String, String> headers, Map<String, Object> body, Map<String, Upload> files) {
        this.method = method;
        this.domain = domain;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body != null ? body : new LinkedHashMap<>();
        this.files = files != null ? files : new LinkedHashMap<>();
    }

    /**
     * The bearer token of the Authorization header, or null.
     */
    public String token() {
        String auth = headers.get("authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
        return auth.isEmpty() ? null : auth;
    }

    /**
     * A value from the route, the body or the query, in that order; "" when absent.
     */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (body.get(name) != null) return Json.str(body, name);
        String value = query.get(name);
        return value != null ? value : "";
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The API base address of the addressed domain, as the app builds it.
     */
    public String baseUrl() {
        return "https://" + domain + "/~shared/do/api/mobile-app/";
    }
}
