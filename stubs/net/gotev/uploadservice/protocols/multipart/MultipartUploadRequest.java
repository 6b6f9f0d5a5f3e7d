// Stand-in for net.gotev:uploadservice 4.x MultipartUploadRequest: really sends the
// multipart/form-data body (parameters, then files read from a file path or a content:// URI)
// with HttpURLConnection on a background thread, and reports progress and the outcome to the
// subscribed RequestObserver on the main looper.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {

    private static final String NEW_LINE = "\r\n";

    private final Context context;
    private final String serverUrl;
    private final String uploadId = UUID.randomUUID().toString();
    private final String boundary = "-------UploadService" + System.currentTimeMillis() + "-------";
    private String method = "POST";
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    /**
     * Each file: path, parameter name, file name (or null), content type (or null).
     */
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
        return addFileToUpload(filePath, parameterName, null, null);
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName, String fileName, String contentType) {
        files.add(new String[]{filePath, parameterName, fileName, contentType});
        return this;
    }

    /**
     * Starts the upload; its events go to the delegate while the lifecycle owner lives.
     */
    public RequestObserver subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        RequestObserver observer = new RequestObserver(context, lifecycleOwner, delegate);
        start(observer);
        return observer;
    }

    public String startUpload() {
        start(null);
        return uploadId;
    }

    /**
     * The upload runs on a plain named thread, with no service, notification or retry, unlike the
     * library, which hands the request to its upload service and retries failed attempts.
     */
    private void start(final RequestObserver observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(observer);
            }
        }, "upload-" + uploadId).start();
    }

    private void upload(RequestObserver observer) {
        File body = null;
        long total = 0;
        long sent = 0;
        ServerResponse response = null;
        Throwable error = null;
        try {
            body = File.createTempFile("upload", ".multipart", context.getCacheDir());
            writeBody(body);
            total = body.length();
            if (observer != null) observer.progress(new UploadInfo(uploadId, 0, total));

            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod(method);
                connection.setFixedLengthStreamingMode(total);
                for (String[] header : headers) {
                    connection.setRequestProperty(header[0], header[1]);
                }
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                int lastPercent = 0;
                try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(body)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        sent += read;
                        int percent = (int) (sent * 100 / total);
                        if (observer != null && percent != lastPercent) {
                            lastPercent = percent;
                            observer.progress(new UploadInfo(uploadId, sent, total));
                        }
                    }
                    out.flush();
                }
                int code = connection.getResponseCode();
                InputStream answer = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                response = new ServerResponse(code, readAll(answer));
                if (code < 200 || code >= 400) {
                    error = new UploadError(response);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        } finally {
            if (body != null) body.delete();
        }
        if (observer != null) observer.completed(new UploadInfo(uploadId, sent, total), response, error);
    }

    private void writeBody(File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            for (String[] parameter : parameters) {
                write(out, "--" + boundary + NEW_LINE
                        + "Content-Disposition: form-data; name=\"" + quoted(parameter[0]) + "\"" + NEW_LINE
                        + NEW_LINE + (parameter[1] == null ? "" : parameter[1]) + NEW_LINE);
            }
            for (String[] file : files) {
                String path = file[0];
                Uri uri = Uri.parse(path);
                boolean content = "content".equals(uri.getScheme());
                File local = content ? null : new File("file".equals(uri.getScheme()) ? uri.getPath() : path);
                String fileName = file[2] != null ? file[2] : content ? displayName(uri) : local.getName();
                String contentType = file[3] != null ? file[3] : content ? context.getContentResolver().getType(uri) : null;
                if (contentType == null) contentType = typeFromName(fileName);
                write(out, "--" + boundary + NEW_LINE
                        + "Content-Disposition: form-data; name=\"" + quoted(file[1]) + "\"; filename=\"" + quoted(fileName) + "\"" + NEW_LINE
                        + "Content-Type: " + contentType + NEW_LINE + NEW_LINE);
                try (InputStream in = content ? context.getContentResolver().openInputStream(uri) : new FileInputStream(local)) {
                    if (in == null) throw new IOException("Cannot read " + path);
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                write(out, NEW_LINE);
            }
            write(out, "--" + boundary + "--" + NEW_LINE);
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no name from the provider: the last path segment below
        }
        return uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
    }

    private static String typeFromName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    private static String quoted(String value) {
        return value.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }
}
