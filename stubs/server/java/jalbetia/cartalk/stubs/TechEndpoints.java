package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN endpoints of the technician (see {@link WorkshopServer}): the inspector's worklist
 * made from the shared "visits" rows assigned to him, the scan status and the scan-required gate,
 * vehicle alerts, the Clickins link, the inspection report upload and its read-back in the shape
 * the previous-report screens read, the chassis check of a scan and the Everest pre-inspection
 * form (stubs/server/data/tech.json). Tables: "visits" (read; visitStatus, obdStatus and
 * clickinStatus change here), "reports" (uploaded reports by VISIT_ID), "carpmStatus" (scan
 * states posted by the app), "carpmScans" (scan results {visitId, scan_ended, vin,
 * code_details}), "vehicleAlerts" ({vehicleNumber, subject, gpsDate, messsage}), "photos".
 */
public class TechEndpoints {

    /**
     * Uploaded checklist key, the key the report is read back under, its checklist type and the
     * length of the item-id prefix that the rating screen strips from each rating's key.
     */
    private static final String[][] CHECKLISTS = {
            {"PreMajorChecklist", "MajorChecklist", "CHK_LIST_MAJOR", "9"},
            {"PreMajorCVChecklist", "MajorCVChecklist", "CHK_LIST_CV_MAJ", "13"},
            {"PreMinorChecklist", "MinorChecklist", "CHK_LIST_MINOR", "9"},
            {"PreMajor2WChecklist", "Major2WChecklist", "CHK_LIST_2W_MAJ", "13"},
            {"PreSunMobChecklist", "SunMobChecklist", "CHK_LIST_SUNMOB", "7"},
            {"PreSun3WChecklist", "Sun3WChecklist", "CHK_LIST_SUN_3W", "7"},
            {"PreMoevChecklist", "MoevCheklist", "CHK_LIST_MOEV", "5"}};

    /** TaskListObject key of the worklist and the "visits" key it comes from. */
    private static final String[][] TASK_KEYS = {
            {"VISIT_ID", "visitId"}, {"VISIT_TIMESTAMP", "visitTimestamp"}, {"VEHICLE_REG_NO", "vehicleRegNum"},
            {"VISIT_STATUS", "visitStatus"}, {"CUSTOMER_MOBILE_NUMBER", "customerMobileNumber"},
            {"CUSTOMER_VOICE", "customerVoice"}, {"CUSTOMER_EMAIL", "customerEmail"},
            {"VEHICLE_FUEL_TYPE", "vehicleFuelType"}, {"VEHICLE_KM_READING", "odometerReading"},
            {"VEHICLE_MONTHLY_USAGE", "monthlyUsage"}, {"CUSTOMER_NAME", "customerName"}, {"OBD_STATUS", "obdStatus"},
            {"VISIT_LAST_STATUS_CHANGED_TIMESTAMP", "lastStatusChangedTime"}, {"VEHICLE_MAKE_ID", "vehicleMakeId"},
            {"VEHICLE_MODEL_ID", "vehicleModelId"}, {"CLICKIN_STATUS", "clickinStatus"},
            {"CHECKLIST_TYPE_CODE", "checklistTypes"}};

    public static void register(WorkshopServer server) {
        State s = server.state;

        // {UserName, AuthenticationToken} -> {"InspectorWorkList": the visits assigned to the user}
        server.on("getinspectorworklist.php", r -> {
            String userId = s.user(r).get("userid").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject visit : s.where("visits", "assignedTechnicianId", userId)) {
                JsonObject task = new JsonObject();
                for (String[] key : TASK_KEYS) {
                    if (visit.has(key[1])) task.add(key[0], visit.get(key[1]));
                }
                list.add(task);
            }
            if (list.size() == 0) throw fail(404, "No results found");
            JsonObject reply = new JsonObject();
            reply.add("InspectorWorkList", list);
            return ok(reply);
        });

        // {visitId, scanType, status}: one state of a scan or clear of the visit's car
        server.on("savecarpmstatus.php", r -> {
            s.user(r);
            JsonObject row = new JsonObject();
            row.addProperty("visitId", visit(s, r.need("visitId")).get("visitId").getAsString());
            row.addProperty("scanType", r.need("scanType"));
            row.addProperty("status", r.need("status"));
            row.addProperty("time", now());
            s.add("carpmStatus", row);
            return ok(status("Success"));
        });

        // {UserId, visitId} -> allowInspection once a scan of the visit's car has completed
        server.on("carpmscanrequired.php", r -> {
            userById(s, r);
            String visitId = visit(s, r.need("visitId")).get("visitId").getAsString();
            boolean scanned = false;
            for (JsonObject row : s.where("carpmStatus", "visitId", visitId)) {
                scanned |= "SCAN_ERROR_CODE".equals(row.get("scanType").getAsString())
                        && "COMPLETED".equals(row.get("status").getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("allowInspection", scanned);
            reply.addProperty("status", scanned ? "Scan completed" : "Please scan the vehicle for error codes before the inspection");
            return ok(reply);
        });

        // {vehicleNumber} -> {"success", "vehicleAlerts": the alerts of that vehicle}
        server.on("getalertvehicledetails.php", r -> {
            s.user(r);
            String vehicle = r.need("vehicleNumber");
            JsonArray alerts = new JsonArray();
            for (JsonObject alert : s.table("vehicleAlerts")) {
                if (vehicle.equalsIgnoreCase(alert.get("vehicleNumber").getAsString())) alerts.add(alert);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", "true");
            reply.add("vehicleAlerts", alerts);
            return ok(reply);
        });

        // {VISIT_ID} -> {inspectionLink}: the visit's page on the inspection service
        server.on("getinspectionlink.php", r -> {
            s.user(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("inspectionLink", server.url("clickins") + visit(s, r.need("VISIT_ID")).get("visitId").getAsString());
            return ok(reply);
        });

        // {VISIT_ID, INSPECTION_ID}: the inspection done on the service is kept with the visit
        server.on("clickinautosaveestimate.php", r -> {
            s.user(r);
            JsonObject visit = visit(s, r.need("VISIT_ID"));
            visit.addProperty("clickinInspectionId", r.need("INSPECTION_ID"));
            visit.addProperty("clickinStatus", true);
            return ok(status("Success"));
        });

        // The whole upload of an inspection; the Pre* (or Post*) parts replace earlier ones of the
        // visit, and the visit takes Parent.VISIT_STATUS and Parent.OBD_STATUS.
        server.on("saveinspectionreport.php", r -> {
            JsonObject user = s.user(r);
            String visitId = r.need("VISIT_ID");
            JsonObject visit = visit(s, visitId);
            JsonObject report = s.find("reports", "VISIT_ID", visitId);
            if (report == null) report = s.add("reports", new JsonObject());
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (!e.getKey().equals("AuthenticationToken")) report.add(e.getKey(), e.getValue());
            }
            if (r.json.has("PreReason")) report.addProperty("inspectorId", user.get("userid").getAsString());
            if (r.json.has("Parent")) {
                JsonObject parent = r.json.getAsJsonObject("Parent");
                if (parent.has("VISIT_STATUS")) {
                    visit.add("visitStatus", parent.get("VISIT_STATUS"));
                    visit.addProperty("lastStatusChangedTime", now());
                }
                if (parent.has("OBD_STATUS")) visit.add("obdStatus", parent.get("OBD_STATUS"));
            }
            return ok(status("Success"));
        });

        // {VISIT_ID} -> the visit's pre-inspection: its checklists, remarks and photos, and the
        // latest scan of its car; "No results found" when there is neither.
        server.on("getinspectionreport.php", r -> {
            s.user(r);
            String visitId = r.need("VISIT_ID");
            JsonObject reply = new JsonObject();
            JsonObject report = s.find("reports", "VISIT_ID", visitId);
            if (report != null) {
                JsonObject items = s.master("static").getAsJsonObject().getAsJsonObject("InspectionChecklist").getAsJsonObject("Checklist");
                JsonArray reasons = report.has("PreReason") ? report.getAsJsonArray("PreReason") : new JsonArray();
                for (String[] list : CHECKLISTS) {
                    if (report.has(list[0])) reply.add(list[1], readBack(report.getAsJsonArray(list[0]), reasons, items, list[2], Integer.parseInt(list[3])));
                }
                if (report.has("PreEverestChecklist")) reply.add("EverestChecklist", report.get("PreEverestChecklist"));
                if (report.has("technicianRemarks")) reply.add("technicianRemarks", report.get("technicianRemarks"));
                if (report.has("OBDChecklist")) reply.add("OBDChecklist", report.get("OBDChecklist"));
                JsonArray photos = new JsonArray();
                for (JsonObject photo : s.where("photos", "VisitId", visitId)) {
                    if (report.has("inspectorId") && report.get("inspectorId").equals(photo.get("UserName"))) photos.add(photo.get("name"));
                }
                reply.add("inspectionPhotos", photos);
            }
            JsonObject scan = null;
            for (JsonObject row : s.where("carpmScans", "visitId", visitId)) scan = row;
            if (scan != null) reply.add("CarpmList", scan);
            if (reply.size() == 0) throw fail(404, "No results found");
            return ok(reply);
        });

        // {UserId, visitId, chasisNumber} -> whether the scanned VIN is the visit's chassis number
        server.on("carpmscanvalidcheck.php", r -> {
            userById(s, r);
            JsonObject visit = visit(s, r.need("visitId"));
            boolean matching = visit.has("vehicleChassisNum") && r.need("chasisNumber").equalsIgnoreCase(visit.get("vehicleChassisNum").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("description", matching ? "chasisNumber is matching" : "chasisNumber is not matching");
            return ok(reply);
        });

        // {VISIT_ID} -> {"EverestFields": the pre-inspection form}
        server.on("getstaticdata_everest_preinspection.php", r -> {
            s.user(r);
            visit(s, r.need("VISIT_ID"));
            return ok(State.read("tech.json").getAsJsonObject().get("everestPreInspection"));
        });
    }

    /**
     * Turns an uploaded rating map ({<key without prefix>: rating, ...}) into one item per rated
     * checklist parameter, with the reasons and readings uploaded for it.
     */
    private static JsonArray readBack(JsonArray uploaded, JsonArray reasons, JsonObject items, String type, int prefix) {
        JsonArray out = new JsonArray();
        JsonObject ratings = uploaded.get(0).getAsJsonObject();
        for (Map.Entry<String, JsonElement> item : items.entrySet()) {
            String code = item.getKey();
            if (!type.equals(item.getValue().getAsJsonObject().get("ChecklistType").getAsString())
                    || code.length() <= prefix || !ratings.has(code.substring(prefix))) continue;
            JsonArray rating = new JsonArray();
            for (JsonElement e : reasons) {
                JsonObject reason = e.getAsJsonObject();
                if (!code.equals(reason.get("PARAM_CODE").getAsString())) continue;
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"RATING_REASON_CODE", "RATING_REASON_REMARKS", "MEASUREMENT_READING"}) {
                    detail.add(key, reason.has(key) ? reason.get(key) : new JsonPrimitive(""));
                }
                rating.add(detail);
            }
            JsonObject param = new JsonObject();
            param.addProperty("PARAM_CODE", code);
            param.addProperty("PARAM_RATING", ratings.get(code.substring(prefix)).getAsString());
            param.add("RATING", rating);
            // the dealership screens read the first reason flat on the item
            for (String key : new String[]{"RATING_REASON_CODE", "RATING_REASON_REMARKS", "MEASUREMENT_READING"}) {
                param.add(key, rating.size() > 0 ? rating.get(0).getAsJsonObject().get(key) : new JsonPrimitive(""));
            }
            out.add(param);
        }
        return out;
    }

    /** Calls that send UserId instead of UserName are checked the same way. */
    private static JsonObject userById(State s, WorkshopServer.Req r) {
        if (r.str("UserName") == null) r.json.addProperty("UserName", r.str("UserId"));
        return s.user(r);
    }

    private static JsonObject visit(State s, String visitId) {
        JsonObject visit = s.find("visits", "visitId", visitId);
        if (visit == null) throw fail(404, "No results found");
        return visit;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
