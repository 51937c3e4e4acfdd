// Stand-in server (see Server): one HTTP request as handlers see it: host, path, the parameters of the query string and
// of a form, multipart or JSON body (merged; a name may repeat), uploaded files, and the session's user.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    public static final String SESSION_COOKIE = "JSESSIONID";
    public final String method;
    public final String host;
    public final String path;
    public final Store store;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private String session;
    String setCookie;

    public static final class Part {
        public final String field;
        public final String fileName;
        public final byte[] data;

        Part(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    Request(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        path = Router.norm(ex.getRequestURI().getPath());
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, attr(type, "boundary"));
        } else if (type.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && store.sessionUser(kv[1]) != null) {
                    session = kv[1];
                }
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String fileName = attr(headers, "filename");
            if (fileName == null) {
                add(attr(headers, "name"), new String(data, StandardCharsets.UTF_8));
            } else {
                files.add(new Part(attr(headers, "name"), fileName, data));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    public String param(String name, String otherwise) {
        String value = param(name);
        return value == null ? otherwise : value;
    }

    public long num(String name, long otherwise) {
        String value = param(name);
        return value == null || value.isEmpty() ? otherwise : (long) Double.parseDouble(value);
    }

    public List<String> params(String name) {
        return params.getOrDefault(name, Collections.emptyList());
    }

    public List<Part> files() {
        return files;
    }

    /** The logged-in user's row, or null. /auth/... handlers only run with one. */
    public JsonObject user() {
        return store.sessionUser(session);
    }

    public long userId() {
        JsonObject user = user();
        return user == null ? -1 : Json.num(user, "id");
    }

    /** Starts a session for user; the answer sets its cookie, for all the .example hosts (one login serves them all). */
    public void login(JsonObject user) {
        session = store.newSession(Json.num(user, "id"));
        setCookie = SESSION_COOKIE + "=" + session + "; Domain=.example; Path=/";
    }

    public void logout() {
        store.endSession(session);
        session = null;
    }
}
