// Backend stand-in (stands in for the app's REST API server): files. Serves uploaded files and the
// paper's logo (a plain solid square), and takes new user contents sent as multipart uploads.
package backendstub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class UploadsApi extends ApiArea {

    public UploadsApi(BackendState state) {
        super(state);
        on("GET", "upload/file/{name}", r -> {
            BinaryAnswer file = state.upload(r.param("name"));
            if (file == null) throw ApiError.notFound("File non trovato");
            return file;
        });
        on("GET", "logo.png", r -> new BinaryAnswer("image/png", solidPng(96, 96, Json.str(state.settings(), "logo_color", "#1565C0"))));
        on("POST", "upload/content", this::newContent);
        on("GET", "upload/categories", r -> {
            state.caller(r);
            String type = r.param("type").isEmpty() ? "CONTENT" : r.param("type");
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> category : state.table("upload_categories")) {
                if (type.equals(Json.str(category, "type", "CONTENT"))) categories.add(Json.copy(category));
            }
            return ok(categories);
        });
    }

    /**
     * The kinds of content a user can send, and the fields each one needs.
     */
    private static final Map<String, String[]> MODELS = new HashMap<>();

    static {
        MODELS.put("reports", new String[]{"title", "description", "position"});
        MODELS.put("discussion", new String[]{"title", "description"});
        MODELS.put("event", new String[]{"title", "description", "date", "position"});
        MODELS.put("product", new String[]{"title", "description", "website", "position"});
    }

    /**
     * A content sent by the signed-in user (multipart: its fields and its media files): checked
     * against its kind and category, then kept in the user_contents table with its files (stored,
     * each one described by its part, name, type, size and address).
     */
    private Object newContent(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String model = r.param("model");
        String[] required = MODELS.get(model);
        if (required == null) throw refuse("INVALID_FIELDS", "Tipo di contenuto non valido");
        if (!r.param("category").isEmpty() && state.find("upload_categories", "name", r.param("category")) == null) {
            throw refuse("INVALID_FIELDS", "Categoria non valida");
        }
        for (String field : required) {
            if (r.param(field).trim().isEmpty()) throw refuse("INVALID_FIELDS", "Il campo " + field + " è obbligatorio");
        }
        if ("product".equals(model) && r.param("price").trim().isEmpty() && !"true".equals(r.param("free"))) {
            throw refuse("INVALID_FIELDS", "Indica un prezzo oppure che è gratis");
        }
        List<Object> files = new ArrayList<>();
        List<String> parts = new ArrayList<>(r.files.keySet());
        Collections.sort(parts);
        for (String part : parts) {
            ApiRequest.Upload file = r.files.get(part);
            String type = file.contentType == null ? "" : file.contentType;
            if (!type.startsWith("image/") && !type.startsWith("video/")) throw refuse("INVALID_FIELDS", "Sono accettate solo foto e video");
            files.add(Json.obj("part", part, "file_name", file.fileName, "content_type", type, "size", (long) file.data.length,
                    "url", state.storeUpload(r.domain, file)));
        }
        String id = state.nextId("uc");
        Map<String, Object> content = Json.obj("id", id, "domain", r.domain, "user_id", Json.str(user, "id"), "created", state.now(), "files", files);
        for (Map.Entry<String, Object> field : r.body.entrySet()) content.putIfAbsent(field.getKey(), field.getValue());
        state.table("user_contents").add(content);
        return ok("Contenuto inviato, sarà pubblicato dopo la revisione", Json.obj("id", id));
    }

    /**
     * A PNG of one colour ("#RRGGBB").
     */
    static byte[] solidPng(int width, int height, String color) {
        int rgb = Integer.parseInt(color.replace("#", ""), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
