package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN endpoints of the dealership advisor and technician (see {@link WorkshopServer}): the
 * visit's registration, the vehicle's last visit with its report, and the OBD status of a visit.
 * The worklists, the vehicle search, the report upload and read-back and the dongle's server are
 * the other parts' (SaEndpoints, TechEndpoints, DongleEndpoints), shared through the tables:
 * "visits" (one row per visit in SaWorklist names, with VisitId, saId, outlet,
 * assignedTechnicianId, checklistTypes (codes) and "dealership": true), "customers" and "vehicles"
 * (in SaEndpoints' names), "reports" (the uploaded reports by VISIT_ID, read here).
 */
public class DealerEndpoints {

    private static final String[] REASON_KEYS = {"RATING_REASON_CODE", "RATING_REASON_REMARKS", "MEASUREMENT_READING"};

    public static void register(WorkshopServer server) {
        State s = server.state;

        // {Parent: [{VEHICLE_REG_NO, CUSTOMER_*, VEHICLE_*, ASSIGNED_*_USER_ID, VISIT_STATUS, ...}],
        // ChecklistTypes: [{CHECKLIST_TYPE_CODE}]} -> the new visit, assigned to the technician
        server.on("registercustomervisitdealer.php", r -> {
            JsonObject user = s.user(r);
            JsonObject parent = r.json.getAsJsonArray("Parent").get(0).getAsJsonObject();
            String number = need(parent, "VEHICLE_REG_NO");
            for (JsonObject v : s.where("visits", "vehicleRegNum", number)) {
                if (SaEndpoints.isOpen(v)) throw fail(409, "An open order exists for this vehicle");
            }
            String technician = need(parent, "ASSIGNED_TECH_USER_ID");
            if (!s.users.containsKey(technician)) throw fail(400, "Unknown technician " + technician);

            JsonObject customer = s.find("customers", "phoneNumber", need(parent, "CUSTOMER_MOBILE_NUMBER"));
            if (customer == null) {
                customer = s.add("customers", new JsonObject());
                String id = s.nextId();
                customer.addProperty("customerID", id);
                customer.addProperty("customerCode", "C" + id);
            }
            customer.add("customerFirstName", parent.get("CUSTOMER_NAME"));
            customer.add("phoneNumber", parent.get("CUSTOMER_MOBILE_NUMBER"));
            customer.add("emailId", parent.get("CUSTOMER_EMAIL"));

            JsonObject vehicle = s.find("vehicles", "vehicleNumber", number);
            if (vehicle == null) {
                vehicle = s.add("vehicles", new JsonObject());
                vehicle.addProperty("vehicleID", s.nextId());
                vehicle.addProperty("vehicleNumber", number);
            }
            String modelId = need(parent, "VEHICLE_ITEM_ID");
            vehicle.addProperty("modelId", modelId);
            vehicle.addProperty("makeId", makeOf(s, modelId));
            vehicle.add("odometerReading", parent.get("VEHICLE_KM_READING"));
            vehicle.add("insuranceExpDate", parent.get("VEHICLE_INSURANCE_EXPIRY"));
            vehicle.add("customerID", customer.get("customerID"));

            JsonObject visit = new JsonObject();
            String id = s.nextId();
            visit.addProperty("VisitId", id);
            visit.addProperty("visitId", id);
            visit.addProperty("dealership", true);
            visit.add("outlet", user.get("outlet"));
            visit.add("saId", parent.has("ASSIGNED_SA_USER_ID") ? parent.get("ASSIGNED_SA_USER_ID") : user.get("userid"));
            visit.addProperty("assignedTechnicianId", technician);
            visit.add("visitStatus", parent.get("VISIT_STATUS"));
            visit.add("visitTimestamp", parent.get("VISIT_TIMESTAMP"));
            visit.addProperty("lastStatusChangedTime", SaEndpoints.now());
            visit.addProperty("jcStatus", "");
            visit.addProperty("obdStatus", "");
            visit.addProperty("vehicleRegNum", number);
            visit.add("customerName", parent.get("CUSTOMER_NAME"));
            visit.add("customerMobileNumber", parent.get("CUSTOMER_MOBILE_NUMBER"));
            visit.add("customerEmail", parent.get("CUSTOMER_EMAIL"));
            visit.add("monthlyUsage", parent.get("VEHICLE_MONTHLY_USAGE"));
            visit.add("odometerReading", parent.get("VEHICLE_KM_READING"));
            visit.add("insuranceExpiryDate", parent.get("VEHICLE_INSURANCE_EXPIRY"));
            visit.add("vehicleMakeId", vehicle.get("makeId"));
            visit.addProperty("vehicleModelId", modelId);
            visit.add("dmsCustomerId", customer.get("customerID"));
            visit.add("dmsVehicleId", vehicle.get("vehicleID"));
            JsonArray types = new JsonArray();
            if (r.json.has("ChecklistTypes")) {
                for (JsonElement type : r.json.getAsJsonArray("ChecklistTypes")) {
                    types.add(type.getAsJsonObject().get("CHECKLIST_TYPE_CODE"));
                }
            }
            if (types.size() == 0) throw fail(400, "ChecklistTypes is required");
            visit.add("checklistTypes", types);
            s.add("visits", visit);
            JsonObject reply = new JsonObject();
            reply.addProperty("VisitId", id);
            return ok(reply);
        });

        // {VehicleNumber} -> the vehicle's last closed visit: who attended it, where, and its
        // pre-inspection ratings (flat, as the dealership screens read them) and fault codes
        server.on("getcustomerpastvisitdatadealer.php", r -> {
            s.user(r);
            JsonObject last = null;
            for (JsonObject v : s.where("visits", "vehicleRegNum", r.need("VehicleNumber"))) {
                if (!SaEndpoints.isOpen(v)) last = v;
            }
            if (last == null) throw fail(404, "No previous visit for this vehicle");
            JsonObject outlet = s.outlets.get(last.get("outlet").getAsString());
            JsonObject details = new JsonObject();
            details.add("CREATED_DATE", last.get("visitTimestamp"));
            details.add("VEHICLE_KM_READING", last.get("odometerReading"));
            details.add("ASSIGNED_SA_USER_ID", last.get("saId"));
            details.add("ASSIGNED_TECH_USER_ID", last.get("assignedTechnicianId"));
            details.add("OUTLET_NAME", outlet.get("outletName"));
            details.add("OUTLET_ADDRESS", outlet.get("outletAddress"));
            JsonObject reply = new JsonObject();
            reply.add("VisitDetails", details);
            JsonObject report = s.find("reports", "VISIT_ID", last.get("visitId").getAsString());
            if (report != null) {
                JsonObject items = s.master("static").getAsJsonObject().getAsJsonObject("InspectionChecklist").getAsJsonObject("Checklist");
                reply.add("MajorChecklist", ratings(report, "PreMajorChecklist", "CHK_LIST_MAJOR", items));
                reply.add("MinorChecklist", ratings(report, "PreMinorChecklist", "CHK_LIST_MINOR", items));
                if (report.has("OBDChecklist")) reply.add("OBDChecklist", report.get("OBDChecklist"));
            }
            return ok(reply);
        });

        // {VISIT_ID, Parent: {OBD_STATUS}}: the visit's diagnostic state after a retry or a clear
        server.on("updatevisitstatus.php", r -> {
            s.user(r);
            JsonObject visit = s.find("visits", "visitId", r.need("VISIT_ID"));
            if (visit == null) throw fail(404, "No results found");
            JsonObject parent = r.json.getAsJsonObject("Parent");
            if (parent == null || !parent.has("OBD_STATUS")) throw fail(400, "Parent.OBD_STATUS is required");
            visit.add("obdStatus", parent.get("OBD_STATUS"));
            visit.addProperty("lastStatusChangedTime", SaEndpoints.now());
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "Success");
            return ok(reply);
        });
    }

    /**
     * The rated items of one uploaded checklist ({<key without its 9-letter prefix>: rating}),
     * each with the reason or reading uploaded for it, or "" where none was.
     */
    private static JsonArray ratings(JsonObject report, String uploaded, String type, JsonObject items) {
        JsonArray out = new JsonArray();
        if (!report.has(uploaded)) return out;
        JsonObject rated = report.getAsJsonArray(uploaded).get(0).getAsJsonObject();
        for (Map.Entry<String, JsonElement> item : items.entrySet()) {
            String code = item.getKey();
            if (!type.equals(item.getValue().getAsJsonObject().get("ChecklistType").getAsString())
                    || !rated.has(code.substring(9))) continue;
            JsonObject param = new JsonObject();
            param.addProperty("PARAM_CODE", code);
            param.add("PARAM_RATING", rated.get(code.substring(9)));
            for (String key : REASON_KEYS) param.addProperty(key, "");
            if (report.has("PreReason")) {
                for (JsonElement e : report.getAsJsonArray("PreReason")) {
                    JsonObject reason = e.getAsJsonObject();
                    if (!code.equals(SaEndpoints.str(reason, "PARAM_CODE"))) continue;
                    for (String key : REASON_KEYS) if (reason.has(key)) param.addProperty(key, SaEndpoints.str(reason, key));
                }
            }
            out.add(param);
        }
        return out;
    }

    private static String makeOf(State s, String modelId) {
        for (JsonElement model : s.master("static").getAsJsonObject().getAsJsonArray("VehicleModel")) {
            if (modelId.equals(SaEndpoints.str(model.getAsJsonObject(), "modelId"))) return SaEndpoints.str(model.getAsJsonObject(), "makeId");
        }
        throw fail(400, "Unknown model " + modelId);
    }

    private static String need(JsonObject o, String key) {
        String v = SaEndpoints.str(o, key);
        if (v == null || v.isEmpty()) throw fail(400, key + " is required");
        return v;
    }
}
