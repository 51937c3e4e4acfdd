// Stand-in server (see Server): the in-memory data. seed.json (then any seed-*.json beside it, merged in name order)
// gives tables (JSON arrays of rows with a numeric "id") and settings (JSON objects); reset() reloads them and forgets
// sessions, sent codes and uploaded files. Every answer of the server is computed from this store. The seed's image URLs
// (http://img.shop.example/<kind>/...) are served from images/<kind>.png beside the seed: one plain placeholder per kind.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Path dir;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Store(Path dir) {
        this.dir = dir;
        reset();
    }

    public synchronized void reset() {
        tables.clear();
        settings.clear();
        sessions.clear();
        files.clear();
        try (Stream<Path> extra = Files.list(dir)) {
            load(dir.resolve("seed.json"));
            for (Path p : extra.filter(p -> p.getFileName().toString().matches("seed-.+\\.json")).sorted().collect(Collectors.toList())) {
                load(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                e.getValue().getAsJsonArray().forEach(row -> table(e.getKey()).add(row.getAsJsonObject()));
            } else if (e.getValue().isJsonObject()) {
                e.getValue().getAsJsonObject().entrySet().forEach(s -> setting(e.getKey()).add(s.getKey(), s.getValue()));
            }
        }
    }

    /** The rows of a table (created empty if unknown); the list is live. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A settings object of the seed (empty if unknown); live. */
    public synchronized JsonObject setting(String name) {
        return settings.computeIfAbsent(name, k -> new JsonObject());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The first row whose field, as text, equals value; or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        return table(table).stream().filter(r -> Json.str(r, field).equals(String.valueOf(value))).findFirst().orElse(null);
    }

    public synchronized JsonObject byId(String table, long id) {
        return table(table).stream().filter(r -> Json.num(r, "id") == id).findFirst().orElse(null);
    }

    /** Adds a row, giving it the next free "id" if it has none; returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", table(table).stream().mapToLong(r -> Json.num(r, "id")).max().orElse(0) + 1);
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, Predicate<JsonObject> test) {
        return table(table).removeIf(test);
    }

    /** "Sends" a new 6-digit code to a phone or e-mail for a purpose (type); tests read it with code(). */
    public synchronized String sendCode(String account, String type) {
        delete("codes", r -> Json.str(r, "account").equals(account) && Json.str(r, "type").equals(type));
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        insert("codes", Json.obj("account", account, "type", type, "code", code, "verified", false, "time", System.currentTimeMillis()));
        return code;
    }

    /** The last code sent to account for type, or null. */
    public synchronized String code(String account, String type) {
        JsonObject row = codeRow(account, type);
        return row == null ? null : Json.str(row, "code");
    }

    /** True if code is the one sent; the code is then marked verified. */
    public synchronized boolean checkCode(String account, String type, String code) {
        JsonObject row = codeRow(account, type);
        boolean ok = row != null && !Json.str(row, "code").isEmpty() && Json.str(row, "code").equals(code);
        if (ok) {
            row.addProperty("verified", true);
        }
        return ok;
    }

    /** True if a code for account and type was verified before (or is given now); the code is used up. */
    public synchronized boolean useCode(String account, String type, String code) {
        JsonObject row = codeRow(account, type);
        boolean ok = row != null && (code == null ? Json.bool(row, "verified") : Json.str(row, "code").equals(code));
        if (ok) {
            table("codes").remove(row);
        }
        return ok;
    }

    private JsonObject codeRow(String account, String type) {
        return table("codes").stream().filter(r -> Json.str(r, "account").equals(account) && Json.str(r, "type").equals(type))
                .findFirst().orElse(null);
    }

    synchronized String newSession(long userId) {
        String id = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(id, userId);
        return id;
    }

    synchronized void endSession(String id) {
        sessions.remove(id);
    }

    synchronized JsonObject sessionUser(String id) {
        Long userId = id == null ? null : sessions.get(id);
        return userId == null ? null : byId("users", userId);
    }

    /** Keeps an uploaded file; returns the URL it is served at. */
    public synchronized String saveFile(String fileName, byte[] data) {
        String path = "/upload/" + (files.size() + 1) + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return "http://img.shop.example" + path;
    }

    /** An uploaded file, else the placeholder of the seed image kind the path's first folder names; a size suffix ("@700w") is dropped. */
    synchronized byte[] file(String path) {
        String p = path.replaceFirst("@[^/]*$", "");
        if (files.containsKey(p)) {
            return files.get(p);
        }
        Path image = dir.resolve("images").resolve(p.replaceFirst("^/([a-z]+)/.*", "$1") + ".png");
        try {
            return p.matches("/[a-z]+/.+\\.(jpg|png)") && Files.exists(image) ? Files.readAllBytes(image) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
