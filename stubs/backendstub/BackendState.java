// Backend stand-in (stands in for the app's REST API server): the whole server state, in memory.
// It starts from the seed file; every top-level array of the seed is a table the areas read and
// change. Tests read it through BackendServer.getState(). All access holds this object's lock.
package backendstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendState {

    /**
     * Who sent a request: a guest (device) or a signed-in user.
     */
    public static final class Caller {
        public final String token;
        public final Map<String, Object> user;
        public final String deviceId;

        Caller(String token, Map<String, Object> user, String deviceId) {
            this.token = token;
            this.user = user;
            this.deviceId = deviceId;
        }

        public boolean isGuest() {
            return user == null;
        }

        public String userId() {
            return user == null ? null : Json.str(user, "id");
        }

        /**
         * Whose settings a request reads and changes: the user's, or the device's for a guest.
         */
        public String owner() {
            return user != null ? userId() : "device:" + deviceId;
        }
    }

    public static final String GUEST_TOKEN_EXPIRED = "GUEST_TOKEN_EXPIRED";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    /** guest token -> {device_id, expires (ms)} */
    private final Map<String, Map<String, Object>> guestTokens = new LinkedHashMap<>();
    /** user token -> user id */
    private final Map<String, String> userTokens = new LinkedHashMap<>();
    /** "ref:endpoint" -> the user code sent */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** "ref:endpoint" of codes checked right */
    private final Set<String> verified = new LinkedHashSet<>();
    /** uploaded file name -> {content_type, data} */
    private final Map<String, ApiArea.BinaryAnswer> uploads = new LinkedHashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private long guestTokenTtlMillis;
    private int nextId = 1000;

    /**
     * Loads the seed: "settings" (an object) and tables (the top-level arrays).
     */
    @SuppressWarnings("unchecked")
    public BackendState(File seed) throws IOException {
        Map<String, Object> data = Json.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof List) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object row : (List<Object>) e.getValue()) rows.add((Map<String, Object>) row);
                tables.put(e.getKey(), rows);
            } else if (e.getValue() instanceof Map && e.getKey().equals("settings")) {
                settings.putAll((Map<String, Object>) e.getValue());
            }
        }
        guestTokenTtlMillis = Json.num(settings, "guest_token_ttl_seconds", 3600) * 1000L;
    }

    // ---------------------------------------------------------------- tables and settings

    /**
     * The rows of a table (a top-level array of the seed); an unknown name gives a new, empty
     * table.
     */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> settings() {
        return settings;
    }

    /**
     * The first row of the table whose field equals the value (ignoring case), or null.
     */
    public synchronized Map<String, Object> find(String table, String field, String value) {
        if (value == null) return null;
        for (Map<String, Object> row : table(table)) {
            if (value.equalsIgnoreCase(Json.str(row, field, null))) return row;
        }
        return null;
    }

    public synchronized List<Map<String, Object>> findAll(String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(Json.str(row, field, null))) rows.add(row);
        }
        return rows;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /**
     * The current time as the app reads dates: "2024-05-01T10:30:00+02:00".
     */
    public synchronized String now() {
        return java.time.OffsetDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }

    // ---------------------------------------------------------------- tokens

    public synchronized String newGuestToken(String deviceId) {
        String token = "g-" + randomHex(16);
        guestTokens.put(token, Json.obj("device_id", deviceId, "expires", System.currentTimeMillis() + guestTokenTtlMillis));
        return token;
    }

    public synchronized long guestTokenTtlSeconds() {
        return guestTokenTtlMillis / 1000L;
    }

    /**
     * Sets the life of guest tokens given from now on.
     */
    public synchronized void setGuestTokenTtlSeconds(long seconds) {
        guestTokenTtlMillis = seconds * 1000L;
    }

    /**
     * Makes every guest token given so far expired, so the app's next request meets the refresh.
     */
    public synchronized void expireGuestTokens() {
        for (Map<String, Object> guest : guestTokens.values()) guest.put("expires", 0L);
    }

    public synchronized String newUserToken(String userId) {
        String token = "u-" + randomHex(16);
        userTokens.put(token, userId);
        return token;
    }

    public synchronized void dropUserTokens(String userId) {
        userTokens.values().removeIf(userId::equals);
    }

    /**
     * The sender of the request. A missing, unknown or expired token is refused with
     * GUEST_TOKEN_EXPIRED, which makes the app fetch a new guest token and send the request again.
     */
    public synchronized Caller caller(ApiRequest request) {
        String token = request.token();
        if (token != null) {
            String userId = userTokens.get(token);
            if (userId != null) {
                Map<String, Object> user = find("users", "id", userId);
                if (user != null) return new Caller(token, user, null);
            }
            Map<String, Object> guest = guestTokens.get(token);
            if (guest != null && Json.num(guest, "expires", 0) > System.currentTimeMillis()) {
                return new Caller(token, null, Json.str(guest, "device_id"));
            }
        }
        throw new ApiError(200, GUEST_TOKEN_EXPIRED, "Sessione scaduta, riprova");
    }

    /**
     * The signed-in user who sent the request; a guest is refused with NOT_LOGGED_IN.
     */
    public synchronized Map<String, Object> user(ApiRequest request, boolean listAnswer) {
        Caller caller = caller(request);
        if (caller.isGuest()) throw new ApiError(listAnswer ? 401 : 200, "NOT_LOGGED_IN", "Accedi per continuare");
        return caller.user;
    }

    // ---------------------------------------------------------------- users

    public synchronized Map<String, Object> findUserByUsername(String username) {
        if (username == null || username.isEmpty()) return null;
        Map<String, Object> user = find("users", "username", username);
        if (user == null) user = find("users", "email", username);
        if (user == null) user = find("users", "phone", username);
        return user;
    }

    /**
     * The user as the app sees it: every field but the password, with has_password and
     * display_name worked out.
     */
    public synchronized Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = Json.copy(user);
        copy.remove("password");
        copy.put("has_password", !Json.str(user, "password").isEmpty());
        copy.put("has_image", !Json.str(user, "image").isEmpty());
        String nickname = Json.str(user, "nickname");
        String display = nickname.isEmpty() ? (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim() : nickname;
        copy.put("display_name", display);
        if (Json.str(user, "year").isEmpty()) {
            java.util.regex.Matcher year = java.util.regex.Pattern.compile("\\d{4}").matcher(Json.str(user, "birth_date"));
            copy.put("year", year.find() ? year.group() : "0");
        }
        return copy;
    }

    // ---------------------------------------------------------------- user codes

    private static String codeKey(String ref, String endpoint) {
        return ref + ":" + endpoint.trim().toLowerCase();
    }

    /**
     * Makes and "sends" a six-digit user code for the endpoint (an e-mail address or phone
     * number); it is kept in the outbox table.
     */
    public synchronized String newCode(String ref, String endpoint, String method) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(codeKey(ref, endpoint), code);
        verified.remove(codeKey(ref, endpoint));
        table("outbox").add(Json.obj("ref", ref, "to", endpoint, "method", method, "code", code, "date", now()));
        return code;
    }

    /**
     * The last user code sent for the endpoint ("authenticate" or "recover"), or null.
     */
    public synchronized String getCode(String ref, String endpoint) {
        return endpoint == null ? null : codes.get(codeKey(ref, endpoint));
    }

    public synchronized boolean checkCode(String ref, String endpoint, String code) {
        String expected = getCode(ref, endpoint);
        boolean right = expected != null && expected.equals(code == null ? null : code.trim());
        if (right) verified.add(codeKey(ref, endpoint));
        return right;
    }

    public synchronized boolean isVerified(String ref, String endpoint) {
        return endpoint != null && verified.contains(codeKey(ref, endpoint));
    }

    /**
     * Ends a verification once used.
     */
    public synchronized void useCode(String ref, String endpoint) {
        codes.remove(codeKey(ref, endpoint));
        verified.remove(codeKey(ref, endpoint));
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Keeps an uploaded file and gives the address it is served at on the domain.
     */
    public synchronized String storeUpload(String domain, ApiRequest.Upload upload) {
        String name = nextId("f") + "-" + (upload.fileName == null || upload.fileName.isEmpty() ? "file" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, new ApiArea.BinaryAnswer(upload.contentType == null ? "application/octet-stream" : upload.contentType, upload.data));
        return "https://" + domain + "/~shared/do/api/mobile-app/upload/file/" + name;
    }

    public synchronized ApiArea.BinaryAnswer upload(String name) {
        return uploads.get(name);
    }

    public synchronized int uploadCount() {
        return uploads.size();
    }

    // ---------------------------------------------------------------- request log

    synchronized void log(String line) {
        requestLog.add(line);
    }

    /**
     * Every request received, as "METHOD domain/path", oldest first.
     */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x));
        return out.toString();
    }
}
