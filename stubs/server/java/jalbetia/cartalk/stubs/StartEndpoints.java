package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN endpoints of the start (see {@link WorkshopServer}): login and master data on the
 * common base, the photo upload, and the uploaded photos served back under the photo base.
 */
public class StartEndpoints {

    public static void register(WorkshopServer server) {
        State s = server.state;

        // {UserName, Password} -> the user's and the outlet's settings, named as the app stores
        // them, with a new authToken (which ends the user's previous session).
        server.on("login.php", r -> {
            String id = r.need("UserName");
            JsonObject user = s.users.get(id);
            if (user == null || !r.need("Password").equals(user.get("password").getAsString())) {
                throw fail(403, "Invalid user ID or password");
            }
            JsonObject reply = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.outlet(user).entrySet()) {
                reply.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                if (!e.getKey().equals("password")) reply.add(e.getKey(), e.getValue());
            }
            reply.addProperty("authToken", s.newToken(id));
            return ok(reply);
        });

        // {UserName, AuthenticationToken} -> master.json's "static" (its URLs name this server).
        server.on("getstaticdata.php", r -> {
            s.user(r);
            return ok(s.master("static"));
        });

        // multipart {UserName, AuthenticationToken, VisitId, PictureId, picture (file)}
        // -> {PictureId}; the file is kept as "<VisitId>_<file name>" in the table "photos".
        server.on("saveinventoryimage.php", r -> {
            String pictureId = r.str("PictureId");
            try {
                s.user(r);
                if (!r.files.containsKey("picture")) throw fail(400, "picture is required");
            } catch (WorkshopServer.Fail f) {
                JsonObject body = com.google.gson.JsonParser.parseString(
                        new String(f.reply.body, "UTF-8")).getAsJsonObject();
                body.addProperty("PictureId", pictureId);
                return new WorkshopServer.Reply(f.reply.status, body.toString());
            }
            String name = r.need("VisitId") + "_" + r.fileNames.get("picture");
            s.files.put(name, r.files.get("picture"));
            JsonObject row = new JsonObject();
            row.addProperty("VisitId", r.str("VisitId"));
            row.addProperty("PictureId", pictureId);
            row.addProperty("UserName", r.str("UserName"));
            row.addProperty("name", name);
            s.add("photos", row);
            JsonObject reply = new JsonObject();
            reply.addProperty("PictureId", pictureId);
            reply.addProperty("name", name);
            return ok(reply);
        });

        // GET photos/<name>: an uploaded file (the app's photoURL + name).
        server.on("photos/*", r -> {
            byte[] file = s.files.get(r.name.substring(r.name.lastIndexOf('/') + 1));
            if (file == null) throw fail(404, "No such photo");
            WorkshopServer.Reply reply = new WorkshopServer.Reply(200, file);
            reply.contentType = "image/jpeg";
            return reply;
        });
    }
}
