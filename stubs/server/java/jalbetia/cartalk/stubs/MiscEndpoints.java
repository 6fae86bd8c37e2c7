/*
 * Loads misc.json once at registration, copies its vehicles and announcements into the shared
 * state tables, and registers handlers that read and change those tables by request name. A visit
 * registered with SEND_OTP "1" is stored unverified and gets a fresh four-digit code. A resend
 * replaces that code, and a matching verify deletes it and marks every visit of the customer
 * verified, since only verified visits are returned as the latest one. Saving an audit folds its
 * lower-cased labels into the vehicle row through VEHICLE_FIELDS, and attendance allows one LOGIN,
 * then one LOGOUT, per local date.
 */
package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN endpoints (see {@link WorkshopServer}): BPCL visits with their OTP,
 * announcements and their documents, the Moveing fleet audit, attendance, the inventory of a
 * visit, the OBD dongle id of a vehicle, and the Autosol (DMS) login and job-card status.
 * Seed data: stubs/server/data/misc.json (announcements, audit vehicles and fields, DMS users) and
 * the announcements' documents, each a file of that folder named by its item's "file". Tables:
 * "announcements", "bpclVisits", "bpclOtps", "moveingVehicles", "moveingAudits", "attendance",
 * "vehicleDevices"; reads "visits" and "photos".
 */
public class MiscEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DATE_TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Audit labels (trimmed, lower case) and the vehicle record's fields they write. */
    private static final Map<String, String> VEHICLE_FIELDS = new HashMap<>();

    static {
        String[][] pairs = {{"chassis number", "chassisNumber"}, {"motor number", "motorNumber"},
                {"controller number", "controllerNumber"}, {"battery number 1", "batteryNumber1"},
                {"battery number 2", "batteryNumber2"}, {"imei number", "imeiNumber"}, {"make", "make"},
                {"model", "model"}, {"varient", "varient"}, {"fuel type", "fuelType"}, {"state", "state"},
                {"city", "city"}};
        for (String[] pair : pairs) VEHICLE_FIELDS.put(pair[0], pair[1]);
    }

    public static void register(WorkshopServer server) {
        State s = server.state;
        JsonObject seed;
        try {
            seed = State.read("misc.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement v : seed.getAsJsonArray("moveingVehicles")) s.add("moveingVehicles", v.getAsJsonObject().deepCopy());
        for (JsonElement a : seed.getAsJsonArray("announcements")) s.add("announcements", a.getAsJsonObject().deepCopy());

        // ---- BPCL -------------------------------------------------------------------------

        // {VehicleRegNo} -> {VisitDetails: the vehicle's latest OTP-verified visit}
        server.on("getpreviousvisitsbpcl.php", r -> {
            s.user(r);
            JsonObject last = null;
            for (JsonObject v : s.where("bpclVisits", "VEHICLE_REG_NO", r.need("VehicleRegNo").toUpperCase())) {
                if (v.get("verified").getAsBoolean()) last = v;
            }
            if (last == null) throw fail(404, "No results found");
            JsonObject details = last.deepCopy();
            details.remove("verified");
            JsonObject reply = new JsonObject();
            reply.add("VisitDetails", details);
            return ok(reply);
        });

        // {Parent[{customer, VEHICLE_REG_NO, VEHICLE_ITEM_ID}], Visit[{readings}], SEND_OTP,
        // [CUSTOMER_ID], [UNIQUE_ID]} -> {CustomerId, UniqueId, OTP_NEEDED}. A visit waits for
        // its OTP when one is sent; a UNIQUE_ID sends the same visit again.
        server.on("registercustomervisitbpcl.php", r -> {
            s.user(r);
            JsonObject parent = r.json.getAsJsonArray("Parent").get(0).getAsJsonObject();
            JsonObject visit = r.json.getAsJsonArray("Visit").get(0).getAsJsonObject();
            String customerId = r.str("CUSTOMER_ID") == null ? s.nextId() : r.str("CUSTOMER_ID");
            JsonObject row = r.str("UNIQUE_ID") == null ? null : s.find("bpclVisits", "UNIQUE_ID", r.str("UNIQUE_ID"));
            if (row == null) {
                row = s.add("bpclVisits", new JsonObject());
                row.addProperty("UNIQUE_ID", s.nextId());
                row.addProperty("CREATED_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            for (Map.Entry<String, JsonElement> e : parent.entrySet()) row.add(e.getKey(), e.getValue());
            for (Map.Entry<String, JsonElement> e : visit.entrySet()) row.add(e.getKey(), e.getValue());
            // kept as a date-time, answered with its seconds as the server's dates are
            if (visit.has("VISIT_TIMESTAMP")) row.addProperty("VISIT_TIMESTAMP", LocalDateTime.parse(
                    visit.get("VISIT_TIMESTAMP").getAsString(), DATE_TIME_IN).format(DATE_TIME));
            row.addProperty("VEHICLE_REG_NO", parent.get("VEHICLE_REG_NO").getAsString().toUpperCase());
            row.addProperty("CUSTOMER_ID", customerId);
            boolean otpNeeded = "1".equals(r.str("SEND_OTP"));
            row.addProperty("verified", !otpNeeded);
            if (otpNeeded) newOtp(s, customerId);
            JsonObject reply = new JsonObject();
            reply.addProperty("CustomerId", customerId);
            reply.addProperty("UniqueId", row.get("UNIQUE_ID").getAsString());
            reply.addProperty("OTP_NEEDED", otpNeeded);
            return ok(reply);
        });

        // {CustomerId} -> a new OTP for the customer (the earlier one stops working)
        server.on("resendotp.php", r -> {
            s.user(r);
            String customerId = r.need("CustomerId");
            if (s.find("bpclOtps", "CustomerId", customerId) == null) throw fail(404, "No OTP pending for this customer");
            newOtp(s, customerId);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "Success");
            return ok(reply);
        });

        // {CustomerId, OTP} -> the customer's waiting visits verified, if the OTP is the last one sent
        server.on("verifyotp.php", r -> {
            s.user(r);
            JsonObject otp = s.find("bpclOtps", "CustomerId", r.need("CustomerId"));
            if (otp == null || !otp.get("otp").getAsString().equals(r.need("OTP"))) throw fail(400, "Invalid OTP");
            s.table("bpclOtps").remove(otp);
            for (JsonObject v : s.where("bpclVisits", "CUSTOMER_ID", r.str("CustomerId"))) v.addProperty("verified", true);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "Success");
            return ok(reply);
        });

        // ---- announcements ----------------------------------------------------------------

        // -> {announcementList[{id, title, description, link}]}, each link a document of this server
        server.on("getannouncement.php", r -> {
            s.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject a : s.table("announcements")) {
                JsonObject item = new JsonObject();
                item.add("id", a.get("id"));
                item.add("title", a.get("title"));
                item.add("description", a.get("description"));
                item.addProperty("link", server.url("announcements") + a.get("id").getAsString() + ".pdf");
                list.add(item);
            }
            if (list.size() == 0) throw fail(404, "No results found");
            JsonObject reply = new JsonObject();
            reply.add("announcementList", list);
            return ok(reply);
        });

        // GET announcements/<id>.pdf: the announcement's document, the file its item names
        server.on("announcements/*", r -> {
            String id = r.name.substring(r.name.lastIndexOf('/') + 1).replace(".pdf", "");
            for (JsonObject a : s.table("announcements")) {
                if (a.get("id").getAsString().equals(id)) {
                    WorkshopServer.Reply reply = new WorkshopServer.Reply(200,
                            Files.readAllBytes(Paths.get(State.DATA_DIR, a.get("file").getAsString())));
                    reply.contentType = "application/pdf";
                    return reply;
                }
            }
            throw fail(404, "No such announcement");
        });

        // ---- Moveing audit ----------------------------------------------------------------

        // {VEHICLE_NUMBER} -> {moveingAuditVehicleDetails: the vehicle as last audited}
        server.on("moveingauditsearch.php", r -> {
            s.user(r);
            JsonObject vehicle = s.find("moveingVehicles", "vehicleNumber", r.need("VEHICLE_NUMBER").trim().toUpperCase());
            if (vehicle == null) throw fail(404, "No results found");
            JsonObject reply = new JsonObject();
            reply.add("moveingAuditVehicleDetails", vehicle);
            return ok(reply);
        });

        // {[Vehicle_Type]} -> {AuditFields[{LABEL, INPUT_TYPE, INPUT_VALUES, SECTION_TYPE, IS_MANDATORY}]}
        server.on("getstaticdata_moveing_audit.php", r -> {
            s.user(r);
            JsonObject reply = new JsonObject();
            reply.add("AuditFields", seed.get("auditFields"));
            return ok(reply);
        });

        // {VehicleDetails[{label: value}], [Inventory, Voice, DentAndScratches, Inspection]} ->
        // {VisitId}; the audit is kept and its vehicle details become the vehicle's record.
        server.on("saveMoveingAudit.php", r -> {
            JsonObject user = s.user(r);
            if (!r.json.has("VehicleDetails") || !r.json.get("VehicleDetails").isJsonArray()) {
                throw fail(400, "VehicleDetails is required");
            }
            Map<String, String> details = new HashMap<>();
            for (JsonElement e : r.json.getAsJsonArray("VehicleDetails")) {
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    details.put(field.getKey().trim().toLowerCase(), field.getValue().getAsString());
                }
            }
            String number = details.get("vehicle number");
            if (number == null || number.trim().isEmpty()) throw fail(400, "Vehicle Number is required");
            number = number.trim().toUpperCase();
            JsonObject vehicle = s.find("moveingVehicles", "vehicleNumber", number);
            if (vehicle == null) {
                vehicle = s.add("moveingVehicles", new JsonObject());
                vehicle.addProperty("vehicleNumber", number);
            }
            for (Map.Entry<String, String> field : details.entrySet()) {
                String name = VEHICLE_FIELDS.get(field.getKey());
                if (name != null) vehicle.addProperty(name, field.getValue());
            }
            JsonObject audit = r.json.deepCopy();
            audit.remove("AuthenticationToken");
            audit.addProperty("VisitId", s.nextId());
            audit.addProperty("vehicleNumber", number);
            audit.add("auditor", user.get("userid"));
            s.add("moveingAudits", audit);
            JsonObject reply = new JsonObject();
            reply.add("VisitId", audit.get("VisitId"));
            return ok(reply);
        });

        // ---- attendance -------------------------------------------------------------------

        // -> {attendenceDetails[{status, attendancePhotos[stored photo names]}]} of the caller today
        server.on("getAttendence.php", r -> {
            String userId = s.user(r).get("userid").getAsString();
            JsonArray details = new JsonArray();
            for (JsonObject mark : today(s, userId)) {
                String kind = "LOGIN".equals(mark.get("status").getAsString()) ? "attendenceLogin" : "attendenceLogout";
                JsonArray photos = new JsonArray();
                for (JsonObject p : s.where("photos", "VisitId", userId)) {
                    if (p.get("name").getAsString().contains(kind)) photos.add(p.get("name"));
                }
                JsonObject item = new JsonObject();
                item.add("status", mark.get("status"));
                item.add("latitude", mark.get("latitude"));
                item.add("longitude", mark.get("longitude"));
                item.add("address", mark.get("address"));
                item.add("attendancePhotos", photos);
                details.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("attendenceDetails", details);
            return ok(reply);
        });

        // {status LOGIN|LOGOUT, latitude, longitude, address}: one LOGIN, then one LOGOUT, a day
        server.on("saveattendence.php", r -> {
            String userId = s.user(r).get("userid").getAsString();
            String status = r.need("status");
            boolean in = false, out = false;
            for (JsonObject mark : today(s, userId)) {
                in |= "LOGIN".equals(mark.get("status").getAsString());
                out |= "LOGOUT".equals(mark.get("status").getAsString());
            }
            if (!status.equals("LOGIN") && !status.equals("LOGOUT")) throw fail(400, "Unknown status");
            if (status.equals("LOGIN") && in) throw fail(409, "Already logged in today");
            if (status.equals("LOGOUT") && (!in || out)) throw fail(409, in ? "Already logged out today" : "Not logged in today");
            JsonObject mark = new JsonObject();
            mark.addProperty("userid", userId);
            mark.addProperty("date", LocalDate.now().toString());
            mark.addProperty("status", status);
            mark.addProperty("latitude", r.need("latitude"));
            mark.addProperty("longitude", r.need("longitude"));
            mark.addProperty("address", r.str("address"));
            s.add("attendance", mark);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "Success");
            return ok(reply);
        });

        // ---- inventory reference ----------------------------------------------------------

        // {VisitId} -> {InventoryReport[{INVENTORY_DESC, INVENTORY_CONDITION, REMARKS}],
        // inventoryPhotos: the visit's photo names as JSON text}
        server.on("getinventorydetails.php", r -> {
            s.user(r);
            String visitId = r.need("VisitId");
            JsonObject visit = s.find("visits", "VisitId", visitId);
            if (visit == null) throw fail(404, "No such visit");
            JsonObject names = s.master("static").getAsJsonObject().getAsJsonObject("InventoryChecklist").getAsJsonObject("Checklist");
            JsonArray report = new JsonArray();
            if (visit.has("inventoryReport")) {
                for (JsonElement e : visit.getAsJsonArray("inventoryReport")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject known = names.getAsJsonObject(item.get("INVENTORY_CODE").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("INVENTORY_DESC", known == null ? item.get("INVENTORY_CODE") : known.get("DESC"));
                    row.add("INVENTORY_CONDITION", item.get("INVENTORY_CONDITION"));
                    row.addProperty("REMARKS", item.has("REMARKS") ? item.get("REMARKS").getAsString() : "");
                    report.add(row);
                }
            }
            JsonArray photos = new JsonArray();
            for (JsonObject p : s.where("photos", "VisitId", visitId)) photos.add(p.get("name"));
            if (report.size() == 0 && photos.size() == 0) throw fail(404, "No inventory for this visit");
            JsonObject reply = new JsonObject();
            reply.add("InventoryReport", report);
            reply.addProperty("inventoryPhotos", photos.toString());
            return ok(reply);
        });

        // ---- OBD dongle id ----------------------------------------------------------------

        // {vehicleNumber} -> {success, [deviceId]}
        server.on("getvehicledevicedata.php", r -> {
            s.user(r);
            JsonObject device = s.find("vehicleDevices", "vehicleNumber", r.need("vehicleNumber"));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", device != null);
            if (device != null) reply.add("deviceId", device.get("deviceId"));
            return ok(reply);
        });

        // {vehicleNumber, deviceId} -> exactly {"status":"Success"}
        server.on("savevehicledevicedata.php", r -> {
            s.user(r);
            String number = r.need("vehicleNumber");
            String deviceId = r.need("deviceId");
            JsonObject device = s.find("vehicleDevices", "vehicleNumber", number);
            if (device == null) {
                device = s.add("vehicleDevices", new JsonObject());
                device.addProperty("vehicleNumber", number);
            }
            device.addProperty("deviceId", deviceId);
            return new WorkshopServer.Reply(200, "{\"status\":\"Success\"}");
        });

        // ---- Autosol (DMS) portal ---------------------------------------------------------

        // {RequestData{UserName, Password}} -> {IsLoginSuccessful, UserID, AuthenticationToken}
        // for a DMS account of misc.json, else {IsLoginSuccessful false, ErrorDescription}
        EstimateEndpoints.portalAction("LoginUser", r -> {
            JsonObject request = r.json.getAsJsonObject("RequestData");
            JsonObject reply = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("dmsUsers")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("UserName").equals(request.get("UserName"))
                        && account.get("Password").equals(request.get("Password"))) {
                    reply.addProperty("IsLoginSuccessful", true);
                    reply.add("UserID", account.get("UserID"));
                    reply.addProperty("AuthenticationToken", s.newToken("dms:" + account.get("UserID").getAsString()));
                    return ok(reply);
                }
            }
            reply.addProperty("IsLoginSuccessful", false);
            reply.addProperty("ErrorDescription", "Invalid user name or password");
            return ok(reply);
        });

        // {RequestData{RegNo (comma separated), ...}} -> {Entities[{RegNo, VisitId, JCStatus, VisitStatus}]}
        // from the workshop's visits of those vehicles
        EstimateEndpoints.portalAction("GetPortalEntity", r -> {
            JsonObject request = r.json.getAsJsonObject("RequestData");
            if (!request.has("RegNo")) throw fail(400, "RegNo is required");
            JsonArray entities = new JsonArray();
            for (String regNo : request.get("RegNo").getAsString().split(",")) {
                for (JsonObject v : s.where("visits", "vehicleRegNum", regNo.trim().toUpperCase())) {
                    JsonObject entity = new JsonObject();
                    entity.addProperty("RegNo", regNo.trim().toUpperCase());
                    entity.add("VisitId", v.get("VisitId"));
                    entity.add("JCStatus", v.get("jcStatus"));
                    entity.add("VisitStatus", v.get("visitStatus"));
                    entities.add(entity);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Entities", entities);
            return ok(reply);
        });
    }

    /** A new 4-digit OTP for the customer, never the one sent before (the SMS is not sent). */
    private static void newOtp(State s, String customerId) {
        JsonObject otp = s.find("bpclOtps", "CustomerId", customerId);
        if (otp == null) {
            otp = s.add("bpclOtps", new JsonObject());
            otp.addProperty("CustomerId", customerId);
        }
        String old = otp.has("otp") ? otp.get("otp").getAsString() : null, code;
        do {
            code = String.format("%04d", RANDOM.nextInt(10000));
        } while (code.equals(old));
        otp.addProperty("otp", code);
    }

    /** The user's attendance marks of today. */
    private static List<JsonObject> today(State s, String userId) {
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject mark : s.where("attendance", "userid", userId)) {
            if (LocalDate.now().toString().equals(mark.get("date").getAsString())) marks.add(mark);
        }
        return marks;
    }
}
