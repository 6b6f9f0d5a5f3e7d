// Backend stand-in (stands in for the app's REST API server): a refused request. The server turns
// it into {"success":false,"code":...,"description":...}: with HTTP 200 for object answers (the app
// reads "success"), with the HTTP status for list answers, and for an expired guest token as a
// one-element list so the app's array request sees it.
package backendstub;

public class ApiError extends RuntimeException {

    public final int status;
    public final String code;
    public final String description;

    public ApiError(int status, String code, String description) {
        super(code + ": " + description);
        this.status = status;
        this.code = code;
        this.description = description;
    }

    public ApiError(String code, String description) {
        this(400, code, description);
    }

    public static ApiError notFound(String description) {
        return new ApiError(404, "NOT_FOUND", description);
    }

    public static ApiError invalid(String description) {
        return new ApiError(400, "INVALID_FIELDS", description);
    }
}
