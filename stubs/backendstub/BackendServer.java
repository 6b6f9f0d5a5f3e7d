// Backend stand-in (stands in for the app's REST API server): a JDK-only HTTP server on 127.0.0.1.
// The app reaches it when the system property "qualebex.api" is "http://127.0.0.1:<port>": a call
// to https://<host>/~shared/do/api/mobile-app/<path> arrives here as
// /<host>/~shared/do/api/mobile-app/<path>. The areas in areas() answer from the in-memory state.
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String API_PREFIX = "~shared/do/api/mobile-app/";
    public static final String DEFAULT_SEED = "stubs/backendstub/seed.json";

    private final BackendState state;
    private final List<ApiArea> areas;
    private HttpServer server;
    private ExecutorService executor;

    /**
     * A server on the default seed file (relative to the working directory, the project root).
     */
    public BackendServer() throws IOException {
        this(new File(DEFAULT_SEED));
    }

    public BackendServer(File seed) throws IOException {
        state = new BackendState(seed);
        areas = areas(state);
    }

    /**
     * The areas of the API, one class each; a new area is one more line here.
     */
    static List<ApiArea> areas(BackendState state) {
        return Arrays.asList(
                new GuestApi(state),
                new AccountApi(state),
                new CommentsApi(state),
                new HomeApi(state),
                new ChannelsApi(state),
                new FeedApi(state),
                new ContentsApi(state),
                new FiltersApi(state),
                new FollowsApi(state),
                new DislikesApi(state),
                new NotificationsApi(state),
                new SettingsApi(state),
                new SignApi(state),
                new MapApi(state),
                new UploadsApi(state)
        );
    }

    /**
     * Starts listening on 127.0.0.1 at the port (0 = any free port).
     */
    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backendstub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value of the app's "qualebex.api" setting that points it here.
     */
    public String getApiUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public BackendState getState() {
        return state;
    }

    /**
     * Runs the server alone: java backendstub.BackendServer [port]
     */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in at " + server.getApiUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod().toUpperCase();
            List<String> segments = new ArrayList<>();
            for (String s : rawPath.split("/")) if (!s.isEmpty()) segments.add(URLDecoder.decode(s, "UTF-8"));
            String domain = segments.isEmpty() ? "" : segments.remove(0);
            String rest = String.join("/", segments);
            state.log(method + " " + domain + "/" + rest);
            if (!rest.startsWith(API_PREFIX.substring(0, API_PREFIX.length() - 1))) {
                send(exchange, 404, error(ApiError.notFound("Indirizzo sconosciuto: " + rawPath)));
                return;
            }
            String path = rest.length() > API_PREFIX.length() ? rest.substring(API_PREFIX.length()) : "";

            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            Map<String, Object> body = new LinkedHashMap<>();
            Map<String, ApiRequest.Upload> files = new LinkedHashMap<>();
            String contentType = headers.getOrDefault("content-type", "");
            if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(contentType, bodyBytes, body, files);
            } else if (bodyBytes.length > 0) {
                String text = new String(bodyBytes, StandardCharsets.UTF_8).trim();
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    body.putAll(parseQuery(text));
                } else if (!text.isEmpty()) {
                    try {
                        body = Json.parseObject(text);
                    } catch (IllegalArgumentException e) {
                        send(exchange, 400, error(ApiError.invalid("Richiesta non valida: " + e.getMessage())));
                        return;
                    }
                }
            }
            ApiRequest request = new ApiRequest(method, domain, path, parseQuery(exchange.getRequestURI().getRawQuery()), headers, body, files);
            answer(exchange, request);
        } catch (RuntimeException e) {
            send(exchange, 500, error(new ApiError(500, "SERVER_ERROR", String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, ApiRequest request) throws IOException {
        String[] path = request.path.split("/");
        for (ApiArea area : areas) {
            for (ApiArea.Route route : area.routes) {
                if (!route.matches(request.method, path, request.pathParams)) continue;
                Object answer;
                try {
                    synchronized (state) {
                        answer = route.endpoint.answer(request);
                    }
                } catch (ApiError e) {
                    if (route.list && e.status == 200) {
                        send(exchange, 200, Json.list(error(e)));
                    } else {
                        send(exchange, e.status, error(e));
                    }
                    return;
                }
                if (answer instanceof ApiArea.BinaryAnswer) {
                    ApiArea.BinaryAnswer binary = (ApiArea.BinaryAnswer) answer;
                    sendBytes(exchange, 200, binary.contentType, binary.data);
                } else {
                    send(exchange, 200, answer);
                }
                return;
            }
        }
        send(exchange, 404, error(ApiError.notFound("Servizio sconosciuto: " + request.method + " " + request.path)));
    }

    private static Map<String, Object> error(ApiError e) {
        return Json.obj("success", false, "code", e.code, "description", e.description);
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
