// Stand-in for the Google Drive v2 server: a small working server on this machine (loopback only) that keeps
// files in memory and answers the calls the app's Drive client (google-api-services-drive v2 over
// google-http-client) makes: files.list (q: 'ID' in parents, field = 'value', trashed = true|false, joined by
// "and"), files.insert with metadata only and with a resumable media upload (POST -> 200 + Location, PUT the
// bytes -> the file), and files.get (metadata, or the bytes with alt=media, honouring Range).
// Written from the requests that client sends; files without parents sit in "root"; a list is newest first.
package local.drive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    private static final Pattern IN_PARENTS = Pattern.compile("'([^']*)'\\s+in\\s+parents");
    private static final Pattern FIELD_IS = Pattern.compile("(\\w+)\\s*=\\s*'([^']*)'");
    private static final Pattern TRASHED = Pattern.compile("trashed\\s*=\\s*(true|false)");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final Map<String, JSONObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final Map<String, JSONObject> pendingMetadata = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> pendingBytes = new HashMap<>();
    private int lastId;

    private DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException | RuntimeException e) {
                send(exchange, 400, error(400, String.valueOf(e.getMessage())));
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts the server on the loopback interface; port 0 takes a free one. */
    public static DriveServer start(int port) throws IOException {
        DriveServer drive = new DriveServer(port);
        drive.server.start();
        return drive;
    }

    /** The root URL the Drive client is built with (Drive.Builder.setRootUrl). */
    public String rootUrl() {
        // Plain http on the loopback host, whereas Drive itself answers only over https.
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * No Authorization header is checked, so a request with any token or none is served, whereas
     * Drive answers 401 without a valid one.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readBody(exchange);

        if (path.equals("/drive/v2/files") && method.equals("GET")) {
            send(exchange, 200, list(query.get("q")));
        } else if (path.equals("/drive/v2/files") && method.equals("POST")) {
            send(exchange, 200, insert(new JSONObject(new String(body, StandardCharsets.UTF_8)), new byte[0]));
        } else if (path.equals("/upload/drive/v2/files") && "resumable".equals(query.get("uploadType"))) {
            if (method.equals("POST")) {
                JSONObject metadata = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
                String type = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
                if (!metadata.has("mimeType") && type != null) {
                    metadata.put("mimeType", type);
                }
                String uploadId = "upload" + (++lastId);
                pendingMetadata.put(uploadId, metadata);
                pendingBytes.put(uploadId, new ByteArrayOutputStream());
                exchange.getResponseHeaders().add("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/upload/drive/v2/files?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, null);
            } else if (method.equals("PUT") && pendingMetadata.containsKey(query.get("upload_id"))) {
                upload(exchange, query.get("upload_id"), body);
            } else {
                send(exchange, 404, error(404, "Upload not found"));
            }
        } else if (path.startsWith("/drive/v2/files/") && method.equals("GET")) {
            String id = path.substring("/drive/v2/files/".length());
            if (!files.containsKey(id)) {
                send(exchange, 404, error(404, "File not found: " + id));
            } else if ("media".equals(query.get("alt"))) {
                download(exchange, contents.get(id));
            } else {
                send(exchange, 200, files.get(id));
            }
        } else {
            // Files.update, files.delete, files.trash and every other Drive call not matched above
            // get this 404, though Drive serves them.
            send(exchange, 404, error(404, "Not found"));
        }
    }

    /**
     * Every match comes back in one page with no nextPageToken, and maxResults, orderBy and fields
     * are not read, whereas Drive pages its lists and honours those parameters.
     */
    private JSONObject list(String q) throws JSONException {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject file : files.values()) {
            if (q == null || matches(file, q)) {
                matching.add(file);
            }
        }
        Collections.reverse(matching);
        return new JSONObject().put("kind", "drive#fileList").put("items", new JSONArray(matching));
    }

    private boolean matches(JSONObject file, String q) throws JSONException {
        // Only three clause forms joined by "and" are read; other valid Drive queries, such as
        // contains, !=, or and not, end in the exception below and a 400 here.
        for (String clause : q.trim().split("(?i)\\s+and\\s+")) {
            Matcher m;
            if ((m = IN_PARENTS.matcher(clause)).matches()) {
                boolean found = false;
                JSONArray parents = file.getJSONArray("parents");
                for (int i = 0; i < parents.length(); i++) {
                    found |= parents.getJSONObject(i).getString("id").equals(m.group(1));
                }
                if (!found) {
                    return false;
                }
            } else if ((m = TRASHED.matcher(clause)).matches()) {
                if (file.getJSONObject("labels").getBoolean("trashed") != Boolean.parseBoolean(m.group(1))) {
                    return false;
                }
            } else if ((m = FIELD_IS.matcher(clause)).matches()) {
                if (!m.group(2).equals(file.optString(m.group(1), null))) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Invalid query: " + clause);
            }
        }
        return true;
    }

    private JSONObject insert(JSONObject metadata, byte[] bytes) throws JSONException {
        // Ids come from one counter shared with upload ids, and no createdDate, modifiedDate or
        // other service-set fields are added, unlike Drive, which reports them on each file.
        String id = "file" + (++lastId);
        JSONArray parents = metadata.optJSONArray("parents");
        if (parents == null || parents.length() == 0) {
            parents = new JSONArray().put(new JSONObject().put("id", "root").put("isRoot", true));
        }
        for (int i = 0; i < parents.length(); i++) {
            parents.getJSONObject(i).put("kind", "drive#parentReference");
        }
        String title = metadata.optString("title", "Untitled");
        metadata.put("kind", "drive#file").put("id", id).put("title", title).put("parents", parents)
                .put("labels", new JSONObject().put("trashed", false))
                .put("fileSize", String.valueOf(bytes.length));
        if (!metadata.has("mimeType")) {
            metadata.put("mimeType", "application/octet-stream");
        }
        if (!metadata.getString("mimeType").equals("application/vnd.google-apps.folder") && title.lastIndexOf('.') > 0) {
            metadata.put("fileExtension", title.substring(title.lastIndexOf('.') + 1));
        }
        files.put(id, metadata);
        contents.put(id, bytes);
        return metadata;
    }

    private void upload(HttpExchange exchange, String uploadId, byte[] body) throws IOException, JSONException {
        ByteArrayOutputStream received = pendingBytes.get(uploadId);
        received.write(body);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = range == null ? null : CONTENT_RANGE.matcher(range);
        boolean last = m == null || !m.matches() || (!m.group(3).equals("*") && received.size() >= Long.parseLong(m.group(3)));
        if (last) {
            pendingBytes.remove(uploadId);
            send(exchange, 200, insert(pendingMetadata.remove(uploadId), received.toByteArray()));
        } else {
            if (received.size() > 0) {
                exchange.getResponseHeaders().add("Range", "bytes=0-" + (received.size() - 1));
            }
            send(exchange, 308, null);
        }
    }

    private void download(HttpExchange exchange, byte[] bytes) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches() || bytes.length == 0) {
            sendBytes(exchange, 200, "application/octet-stream", bytes);
            return;
        }
        int start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        if (start >= bytes.length) {
            exchange.getResponseHeaders().add("Content-Range", "bytes */" + bytes.length);
            sendBytes(exchange, 416, "application/octet-stream", new byte[0]);
            return;
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(bytes, start, part, 0, part.length);
        exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        sendBytes(exchange, 206, "application/octet-stream", part);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, JSONObject json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            sendBytes(exchange, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] bytes = in.readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            bytes = new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
        }
        return bytes;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
