// Stand-in server (see Server): maps a request's path (and, where two hosts use one path differently, its Host) to the
// handler a Routes class added, runs it under the store's lock and writes its answer. /auth/... paths answer "auth_fail"
// without a valid session, as the app's server did; unknown paths answer 404 and are logged.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Router {
    /** Returns the answer: a JsonElement or other object (sent as JSON) or a byte[] (sent as a file). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Serves path on every host. */
    public void add(String path, Handler handler) {
        add("*", path, handler);
    }

    /** Serves path on one host only (it wins over an every-host route). */
    public void add(String host, String path, Handler handler) {
        if (routes.put(host + norm(path), handler) != null) {
            throw new IllegalStateException("route added twice: " + host + path);
        }
    }

    static String norm(String path) {
        String p = path.trim();
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    void serve(HttpExchange exchange) {
        try {
            int status = 200;
            Object answer;
            Request request = new Request(exchange, store);
            synchronized (store) {
                Handler handler = routes.getOrDefault(request.host + request.path, routes.get("*" + request.path));
                if (handler == null) {
                    answer = store.file(request.path);
                    if (answer == null) {
                        System.err.println("stubserver: no route for " + request.method + " " + request.host + request.path);
                        status = 404;
                        answer = Json.fail("not_found", "no such path");
                    }
                } else if (request.path.startsWith("/auth/") && request.user() == null) {
                    answer = Json.fail("auth_fail", "请先登录");
                } else {
                    answer = handler.handle(request);
                }
            }
            if (request.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : Json.GSON.toJson(Json.tree(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
            send(exchange, status, body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
