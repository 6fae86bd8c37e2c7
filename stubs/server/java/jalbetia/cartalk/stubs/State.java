package jalbetia.cartalk.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN state of the workshop server (see {@link WorkshopServer}): users and outlets and the
 * master data from stubs/server/data/master.json, the session tokens it hands out, and named
 * tables of JSON objects that the endpoints store what the app posts in and list back from.
 */
public class State {

    /** Folder of the data files; the property lets a run from another folder find them. */
    public static final String DATA_DIR = System.getProperty("cartalk.stubData", "stubs/server/data");

    public WorkshopServer server;
    /** users by user id: userid, password, username, userRole, outlet (an id in outlets), ... */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> outlets = new LinkedHashMap<>();
    /** Current session token per user id; a new login replaces it. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Named tables of stored objects, made on first use. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by stored name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** "METHOD /path -> status" of every call, in order. */
    public final List<String> calls = new ArrayList<>();
    private final JsonObject master;
    private int lastId = 1000;

    public State(JsonObject master) {
        this.master = master;
        for (JsonElement u : master.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userid").getAsString(), u.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> o : master.getAsJsonObject("outlets").entrySet()) {
            outlets.put(o.getKey(), o.getValue().getAsJsonObject());
        }
    }

    public static State load() throws IOException {
        return new State(read("master.json").getAsJsonObject());
    }

    /** Reads a data file of DATA_DIR as JSON. */
    public static JsonElement read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_DIR, file)),
                StandardCharsets.UTF_8));
    }

    /** A part of master.json, copied, with "{server}" replaced by this server's address. */
    public JsonElement master(String key) {
        String text = master.get(key).toString();
        return JsonParser.parseString(text.replace("{server}", "http://127.0.0.1:" + server.port()));
    }

    /** Checks UserName and AuthenticationToken of the call; answers 401 unless they match. */
    public JsonObject user(WorkshopServer.Req req) {
        String id = req.str("UserName");
        String token = req.str("AuthenticationToken");
        if (id == null || token == null || !token.equals(tokens.get(id))) {
            throw WorkshopServer.fail(401, "Invalid or expired authentication token");
        }
        return users.get(id);
    }

    /** The outlet of a user. */
    public JsonObject outlet(JsonObject user) {
        return outlets.get(user.get("outlet").getAsString());
    }

    /** Starts a new session for the user and returns its token. */
    public String newToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        return token;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row to a table and returns it. */
    public JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** Rows of a table whose field equals value (compared as strings). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) out.add(row);
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    void log(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }
}
