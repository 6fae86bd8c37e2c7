/*
 * dispatch turns each exchange into lowercased first-value headers, decoded query values, a JSON
 * body (JsonNull when empty) and a path without leading slashes, then, unless unavailable, calls
 * handle under the server's lock and writes the result as JSON. A Fail carries its own status and
 * any other RuntimeException gives 400, both as an error object. handle issues tokens on
 * users/get_token and requires a matching session through user for every other route. Stored rows
 * take ids from one counter shared by all tables, and commands resolves a user car model stored
 * earlier through its make to a command group.
 */
package com.veldatia.garageprosdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the OBD SDK's server (RetrofitService's base address), which can't be had: a small
 * HTTP server on 127.0.0.1 that works from the data file stubs/sdk/data/sdk-server.json (users
 * with their pass tokens, makes and their command groups with the scan, clear and VIN command
 * lines per module, live data commands, fault code descriptions) and from what it is sent: it
 * hands out session tokens (users/get_token) and checks them on every other call, records user
 * car models, stores the uploaded readings, scans, clears, push tokens and errors, and keeps each
 * uploaded fault code with its description looked up. {@link #url()} is the address to set as
 * the system property garageprosdk.base_url.
 */
public class SdkServer {

    public static final String DATA_FILE = System.getProperty("garageprosdk.stubData",
            "stubs/sdk/data/sdk-server.json");

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId = 500;
    /** While true every call gets 503, as from a server that is down. */
    public volatile boolean unavailable;
    /** Told of each stored scan (the car_scans row), as the workshop's server is by this one. */
    public volatile java.util.function.Consumer<JsonObject> scanReports;

    public SdkServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
    }

    public SdkServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What was stored under a table name: user_car_models, car_scans, code_clears, mode_alls, mode_nines, fault_codes, gcms, android_errors. */
    public synchronized List<JsonObject> table(String name) {
        return new ArrayList<>(tables.getOrDefault(name, Collections.emptyList()));
    }

    // ---- endpoints ------------------------------------------------------------------------------

    private JsonElement handle(String method, String path, Map<String, String> query,
                               Map<String, String> headers, JsonElement body) {
        if (path.equals("users/get_token") && method.equals("GET")) return getToken(headers);
        String email = user(headers);
        switch (method + " " + path) {
            case "GET command_groups":
                return commandGroups();
            case "GET mechanic/commands/last_updated": {
                JsonObject group = group(integer(query.get("group_id")));
                JsonObject out = new JsonObject();
                out.add("last_updated", group.get("last_updated"));
                out.add("version", group.get("version"));
                return out;
            }
            case "GET mechanic/commands":
                return commands(integer(query.get("user_car_model_id")));
            case "POST user_car_models":
                return userCarModel(body.getAsJsonObject().getAsJsonObject("user_car_model"), email);
            case "POST mechanic/car_scans": {
                JsonElement scan = stored("car_scans", body.getAsJsonObject().getAsJsonObject("mechanic_car_scan"));
                if (scanReports != null) scanReports.accept(body.getAsJsonObject().getAsJsonObject("mechanic_car_scan"));
                return scan;
            }
            case "POST mechanic/code_clears":
                return stored("code_clears", body.getAsJsonObject().getAsJsonObject("mechanic_code_clear"));
            case "POST mode/alls":
                return storedAll("mode_alls", body.getAsJsonObject().getAsJsonArray("mode_all"));
            case "POST mode/nines":
                return storedAll("mode_nines", body.getAsJsonObject().getAsJsonArray("mode_nine"));
            case "POST api/fault_codes":
                for (JsonElement fault : body.getAsJsonObject().getAsJsonArray("fault_code")) {
                    describe(fault.getAsJsonObject());
                }
                return storedAll("fault_codes", body.getAsJsonObject().getAsJsonArray("fault_code"));
            case "POST gcms":
                return stored("gcms", body.getAsJsonObject().getAsJsonObject("gcm"));
            case "POST api/android_errors":
                return storedAll("android_errors", body.getAsJsonObject().getAsJsonArray("api_android_error"));
            case "GET mechanic/live_data_commands":
                return wrapped("live_data_commands", "live_data_command");
            case "GET mechanic/live_data_command_mappings":
                return wrapped("live_data_command_mappings", "live_data_command_mapping");
            case "GET mechanic/header_make_mappings":
                return headerMakeMappings();
            default:
                throw new Fail(404, "No endpoint " + method + " " + path);
        }
    }

    /** The phone in X-User-Email and "Bearer pass token" in Authorization must name a user. */
    private JsonElement getToken(Map<String, String> headers) {
        String phone = headers.get("x-user-email");
        String authorization = headers.get("authorization");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("phone").getAsString().equals(phone)
                    && ("Bearer " + user.get("pass_token").getAsString()).equals(authorization)) {
                String token = UUID.randomUUID().toString();
                tokens.put(user.get("email").getAsString(), token);
                JsonObject out = new JsonObject();
                out.addProperty("authentication_token", token);
                out.add("product_id", user.get("product_id"));
                JsonObject u = new JsonObject();
                u.add("email", user.get("email"));
                out.add("user", u);
                return out;
            }
        }
        throw new Fail(401, "Invalid phone number or pass token");
    }

    /** The session's email, from X-User-Email and X-User-Token; 401 when they don't match. */
    private String user(Map<String, String> headers) {
        String email = headers.get("x-user-email");
        String token = headers.get("x-user-token");
        if (email == null || token == null || !token.equals(tokens.get(email))) {
            throw new Fail(401, "Not signed in");
        }
        return email;
    }

    private JsonElement commandGroups() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("makes")) {
            JsonObject make = e.getAsJsonObject();
            JsonObject group = group(make.get("group").getAsInt());
            JsonObject company = new JsonObject();
            company.add("id", make.get("id"));
            company.add("name", make.get("name"));
            JsonObject groupRef = new JsonObject();
            groupRef.add("id", group.get("id"));
            groupRef.add("name", group.get("name"));
            JsonObject row = new JsonObject();
            row.add("group_id", group.get("id"));
            row.add("make_id", make.get("id"));
            row.add("car_company", company);
            row.add("group", groupRef);
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("command_groups", list);
        return out;
    }

    /** The command lines of the car model's group; ids are the group id * 1000 + line number. */
    private JsonElement commands(int userCarModelId) {
        JsonObject ucm = find("user_car_models", userCarModelId);
        JsonObject group = group(make(ucm.get("car_company_id").getAsInt()).get("group").getAsInt());
        int groupId = group.get("id").getAsInt();
        int[] next = {groupId * 1000};
        JsonObject out = new JsonObject();
        JsonArray vin = new JsonArray();
        for (JsonElement line : group.getAsJsonArray("vin")) {
            vin.add(command(++next[0], groupId, "vin", "Vehicle VIN", line.getAsString(), ucm));
        }
        out.add("vin_commands", vin);
        for (String type : new String[]{"scan", "clear"}) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> module : group.getAsJsonObject(type).entrySet()) {
                for (JsonElement line : module.getValue().getAsJsonArray()) {
                    list.add(command(++next[0], groupId, type, module.getKey(), line.getAsString(), ucm));
                }
            }
            out.add(type + "_commands", list);
        }
        return out;
    }

    private static JsonObject command(int id, int groupId, String type, String module, String line, JsonObject ucm) {
        JsonObject command = new JsonObject();
        command.addProperty("id", id);
        command.addProperty("make_id", groupId);
        command.addProperty("function_type", type);
        command.addProperty("module", module);
        command.addProperty("command", line);
        command.addProperty("command_id", id);
        command.addProperty("full_scan", true);
        command.add("model_id", ucm.get("car_id"));
        command.add("variant_id", ucm.get("car_model_id"));
        JsonObject wrapper = new JsonObject();
        wrapper.add("command", command);
        return wrapper;
    }

    /** Resolves the make by name (and model and variant when named); 422 for a make it doesn't know. */
    private JsonElement userCarModel(JsonObject ucm, String email) {
        JsonObject make = null;
        for (JsonElement e : data.getAsJsonArray("makes")) {
            if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(string(ucm, "make_name"))) {
                make = e.getAsJsonObject();
            }
        }
        if (make == null) throw new Fail(422, "Unknown make " + string(ucm, "make_name"));
        ucm.add("car_company_id", make.get("id"));
        ucm.addProperty("user", email);
        JsonObject out = new JsonObject();
        JsonObject company = new JsonObject();
        company.add("id", make.get("id"));
        company.add("name", make.get("name"));
        out.add("car_company", company);
        for (JsonElement m : data.getAsJsonArray("models")) {
            JsonObject model = m.getAsJsonObject();
            if (model.get("make").equals(make.get("id"))
                    && model.get("name").getAsString().equalsIgnoreCase(string(ucm, "model_name"))) {
                ucm.add("car_id", model.get("id"));
                out.add("car", idOnly(model));
                for (JsonElement v : model.getAsJsonArray("variants")) {
                    if (v.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(string(ucm, "variant_name"))) {
                        ucm.add("car_model_id", v.getAsJsonObject().get("id"));
                        out.add("car_model", idOnly(v.getAsJsonObject()));
                    }
                }
            }
        }
        int id = ++lastId;
        ucm.addProperty("id", id);
        add("user_car_models", ucm);
        out.addProperty("id", id);
        JsonObject wrapper = new JsonObject();
        wrapper.add("user_car_model", out);
        return wrapper;
    }

    private void describe(JsonObject fault) {
        String code = string(fault, "code");
        for (JsonElement e : data.getAsJsonArray("dtcs")) {
            JsonObject dtc = e.getAsJsonObject();
            if (dtc.get("dtc").getAsString().equalsIgnoreCase(code)) {
                fault.add("description", dtc.get("description"));
                fault.add("cause", dtc.get("cause"));
                fault.add("symptom", dtc.get("symptom"));
                fault.add("solution", dtc.get("solution"));
            }
        }
    }

    private JsonElement wrapped(String listKey, String itemKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(listKey)) {
            JsonObject item = new JsonObject();
            item.add(itemKey, e);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add(listKey, list);
        return out;
    }

    /** Each make with the engine header and protocol of its command group's first scan module. */
    private JsonElement headerMakeMappings() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("makes")) {
            JsonObject make = e.getAsJsonObject();
            JsonObject group = group(make.get("group").getAsInt());
            for (Map.Entry<String, JsonElement> module : group.getAsJsonObject("scan").entrySet()) {
                JsonObject row = new JsonObject();
                row.add("make_id", make.get("id"));
                row.add("make", make.get("name"));
                for (JsonElement line : module.getValue().getAsJsonArray()) {
                    String c = line.getAsString().replace(" ", "");
                    if (c.startsWith("ATSH")) row.addProperty("header", c.substring(4));
                    if (c.startsWith("ATSP")) row.addProperty("protocol", c.substring(4));
                }
                list.add(row);
                break;
            }
        }
        return list;
    }

    // ---- state --------------------------------------------------------------------------------

    private JsonElement stored(String table, JsonObject row) {
        int id = ++lastId;
        row.addProperty("id", id);
        add(table, row);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    private JsonElement storedAll(String table, JsonArray rows) {
        for (JsonElement row : rows) add(table, row.getAsJsonObject());
        return new JsonObject();
    }

    private void add(String table, JsonObject row) {
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
    }

    private JsonObject find(String table, int id) {
        for (JsonObject row : tables.getOrDefault(table, Collections.emptyList())) {
            if (row.get("id").getAsInt() == id) return row;
        }
        throw new Fail(404, "No " + table + " " + id);
    }

    private JsonObject group(int id) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Fail(404, "No command group " + id);
    }

    private JsonObject make(int id) {
        for (JsonElement e : data.getAsJsonArray("makes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Fail(404, "No make " + id);
    }

    private static JsonObject idOnly(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("id", o.get("id"));
        return out;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Not a number: " + s);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            Map<String, String> query = new HashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (unavailable) throw new Fail(503, "Service unavailable");
            synchronized (this) {
                reply = handle(ex.getRequestMethod(), path, query, headers, body).toString();
            }
        } catch (Fail f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            reply = error.toString();
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.toString());
            reply = error.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
