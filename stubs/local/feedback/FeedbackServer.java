// Stand-in for the app's feedback server: a small working server on this machine (loopback only). It decrypts
// the posted body with the app's encryption key (the scheme of app.prefs.AesCipher), keeps the JSON it reads
// (star count, package, text) and answers with an encrypted JSON reply; a body it cannot read gets status 400.
package local.feedback;

import app.prefs.AesCipher;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {
    /** The feedback read so far, in arrival order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private FeedbackServer(int port, String key) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            int code;
            JSONObject reply = new JSONObject();
            try {
                JSONObject feedback = new JSONObject(new AesCipher().decrypt(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), key));
                received.add(feedback);
                code = 200;
                reply.put("status", true).put("message", "Feedback received (" + feedback.getString("star") + " stars)");
            } catch (Exception e) {
                code = 400;
                try {
                    reply.put("status", false).put("message", "Unreadable feedback");
                } catch (Exception ignored) {
                }
            }
            try {
                byte[] bytes = new AesCipher().encrypt(reply.toString(), key).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                exchange.sendResponseHeaders(code, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts the server on the loopback interface with the app's encryption key; port 0 takes a free one. */
    public static FeedbackServer start(int port, String key) throws IOException {
        FeedbackServer feedback = new FeedbackServer(port, key);
        feedback.server.start();
        return feedback;
    }

    /** The URL the app posts its feedback to. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/feedback";
    }

    public void stop() {
        server.stop(0);
    }
}
