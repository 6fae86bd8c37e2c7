package jalbetia.cartalk.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the workshop server, which can't be had: a small HTTP server on 127.0.0.1 that
 * keeps its state in memory ({@link State}) and answers the app's calls from it. Every base URL
 * of the app is a path on this one server (see {@link #url(String)}); a call is routed by the
 * end of its path (for example "getsaworklist.php" or "device/*"), see {@link #on}.
 * Each part of the app adds its endpoints in a file of its own, registered in the constructor.
 */
public class WorkshopServer {

    /** Handles one call; throw {@link Fail} (see {@link #fail}) to answer an error. */
    public interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    public final State state;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();

    public WorkshopServer() throws IOException {
        this(State.load());
    }

    public WorkshopServer(State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        state.server = this;
        StartEndpoints.register(this);
        SaEndpoints.register(this);
        RolesEndpoints.register(this);
        EstimateEndpoints.register(this);
        TechEndpoints.register(this);
        DongleEndpoints.register(this);
        DealerEndpoints.register(this);
        MiscEndpoints.register(this);
    }

    public WorkshopServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL "http://127.0.0.1:port/base/" (with the trailing slash the app appends to). */
    public String url(String base) {
        return "http://127.0.0.1:" + port() + "/" + base + "/";
    }

    /**
     * Adds an endpoint. A call's path matches a name that is its end ("getsaworklist.php",
     * "job/start"); "x/*" matches x and any one last segment ("device/*", "photos/*").
     */
    public void on(String name, Endpoint endpoint) {
        routes.put(name, endpoint);
    }

    // ---- replies ----------------------------------------------------------------------------

    public static Reply ok(JsonElement body) {
        return new Reply(200, body.toString());
    }

    /** The error shape NetworkController reads: HTTP status and {"ErrorDescription": message}. */
    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("ErrorDescription", message);
        return new Reply(status, body.toString());
    }

    /** Stops the endpoint with an error reply. */
    public static Fail fail(int status, String message) {
        return new Fail(error(status, message));
    }

    public static class Reply {
        public final int status;
        public final byte[] body;
        public String contentType = "application/json; charset=utf-8";

        public Reply(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    public static class Fail extends RuntimeException {
        public final Reply reply;

        public Fail(Reply reply) {
            super(new String(reply.body, StandardCharsets.UTF_8));
            this.reply = reply;
        }
    }

    /** One call: its base, endpoint name, fields (JSON, form or multipart text) and files. */
    public static class Req {
        public String method, base, name, body;
        public Map<String, String> headers = new HashMap<>();
        /** The JSON body, or the form / multipart text fields as an object; never null. */
        public JsonObject json = new JsonObject();
        /** The JSON body when it is not an object (e.g. an array), else null. */
        public JsonElement element;
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new LinkedHashMap<>();

        /** A field as a string, or null when absent or JSON null. */
        public String str(String field) {
            JsonElement e = json.get(field);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A required field: missing or empty fails with 400. */
        public String need(String field) {
            String v = str(field);
            if (v == null || v.isEmpty()) throw fail(400, field + " is required");
            return v;
        }
    }

    // ---- dispatch ---------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            Endpoint endpoint = route(req);
            if (endpoint == null) {
                reply = error(404, "No endpoint " + req.base + "/" + req.name);
            } else {
                synchronized (state) {
                    reply = endpoint.handle(req);
                }
            }
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        state.log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Endpoint route(Req req) {
        String[] segs = (req.base + "/" + req.name).split("/");
        for (int i = 0; i < segs.length; i++) {
            String suffix = String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length));
            if (routes.containsKey(suffix)) return routes.get(suffix);
            if (i < segs.length - 1) {
                String star = String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length - 1)) + "/*";
                if (routes.containsKey(star)) return routes.get(star);
            }
        }
        return null;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        int slash = path.indexOf('/');
        req.base = slash < 0 ? "" : path.substring(0, slash);
        req.name = slash < 0 ? path : path.substring(slash + 1);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        byte[] raw = readAll(ex.getRequestBody());
        String type = req.headers.getOrDefault("content-type", "");
        req.body = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type, req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : req.body.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                req.json.addProperty(URLDecoder.decode(kv[0], "UTF-8"),
                        kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } else if (!req.body.trim().isEmpty()) {
            JsonElement e = JsonParser.parseString(req.body);
            if (e.isJsonObject()) req.json = e.getAsJsonObject();
            else req.element = e;
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!req.json.has(kv[0])) req.json.addProperty(URLDecoder.decode(kv[0], "UTF-8"),
                        kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return req;
    }

    /** multipart/form-data: parts with a filename go to files, the others to json fields. */
    private static void parseMultipart(byte[] raw, String type, Req req) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so file bytes survive the string split.
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                req.json.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
