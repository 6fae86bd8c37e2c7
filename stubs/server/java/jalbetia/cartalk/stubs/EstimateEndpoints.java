package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN endpoints of the advisor's estimate, final inspection, vehicle history and targets
 * (see {@link WorkshopServer}). The labour schedule, parts catalogue, recommendations and form
 * definitions come from stubs/server/data/estimate.json; what the app saves lives in the tables
 * "estimates" (estimate lines, the Estimation shape, with VISIT_ID), "docklists" and the shared
 * "visits" (SaWorklist-shaped rows, found by visitId), whose visitStatus and jcStatus change here.
 */
public class EstimateEndpoints {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Map<String, WorkshopServer.Endpoint> PORTAL_ACTIONS = new ConcurrentHashMap<>();

    /** Adds an Action of the shared autosol "portalentity" call (see /tmp/team/ENDPOINTS.md). */
    public static void portalAction(String action, WorkshopServer.Endpoint endpoint) {
        PORTAL_ACTIONS.put(action, endpoint);
    }

    public static void register(WorkshopServer server) {
        State s = server.state;
        JsonObject data;
        try {
            data = State.read("estimate.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // {VISIT_ID} -> {"Estimation": the visit's lines}
        server.on("getestimation.php", r -> {
            s.user(r);
            JsonObject reply = new JsonObject();
            reply.add("Estimation", lines(s, r.need("VISIT_ID"), false));
            return ok(reply);
        });

        // {VISIT_ID, Parent{VISIT_STATUS}, Estimation[], saRemarks, expectedCompletionDateTime}:
        // the posted lines become the visit's estimate and the visit takes the new status.
        server.on("saveestimate.php", r -> {
            s.user(r);
            String visitId = r.need("VISIT_ID");
            if (!r.json.has("Estimation") || !r.json.get("Estimation").isJsonArray()) {
                throw fail(400, "Estimation is required");
            }
            s.table("estimates").removeIf(row -> visitId.equals(row.get("VISIT_ID").getAsString()));
            for (JsonElement e : r.json.getAsJsonArray("Estimation")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("VISIT_ID", visitId);
                if (!row.has("ESTIMATE_ID") || row.get("ESTIMATE_ID").getAsString().isEmpty()) {
                    row.addProperty("ESTIMATE_ID", s.nextId());
                }
                row.addProperty("UPDATED_DATETIME", now());
                s.add("estimates", row);
            }
            JsonObject visit = s.find("visits", "visitId", visitId);
            if (visit != null && r.json.has("Parent")) {
                visit.addProperty("visitStatus", r.json.getAsJsonObject("Parent").get("VISIT_STATUS").getAsString());
                visit.addProperty("lastStatusChangedTime", now());
                copy(r.json, visit, "saRemarks", "expectedCompletionDateTime", "customerPhone");
            }
            return ok(status("Success"));
        });

        // {visitId, jcStatusId, jcStatusName, qcRejectionMessage?}: the job card's new status
        // (a rejected final inspection sends it back to "Work In Progress", the gate pass makes it
        // "Delivered").
        server.on("updatejcstatus.php", r -> {
            s.user(r);
            String name = r.need("jcStatusName");
            boolean known = false;
            for (JsonElement e : s.master("static").getAsJsonObject().getAsJsonArray("JCStatus")) {
                JsonObject jc = e.getAsJsonObject();
                known |= jc.get("jcStatusId").getAsString().equals(r.need("jcStatusId")) && jc.get("jcStatusName").getAsString().equals(name);
            }
            if (!known) throw fail(400, "Unknown job card status");
            JsonObject visit = visit(s, r.need("visitId"));
            visit.addProperty("jcStatus", name);
            visit.addProperty("lastStatusChangedTime", now());
            copy(r.json, visit, "qcRejectionMessage");
            return ok(status("Success"));
        });

        // {VisitId} -> the approved lines and the gate-in dents and scratches of the visit
        server.on("getdetailsforfi.php", r -> {
            s.user(r);
            String visitId = r.need("VisitId");
            JsonObject visit = visit(s, visitId);
            JsonObject reply = new JsonObject();
            reply.add("Estimation", lines(s, visitId, true));
            reply.add("dentScratch", visit.has("DentScratch") ? visit.get("DentScratch") : new JsonArray());
            return ok(reply);
        });

        // {searchKey, searchType "l"|"p"} -> the labour schedule or parts whose code or
        // description holds the key; null when none does
        server.on("searchestimateitem.php", r -> {
            s.user(r);
            String type = r.need("searchType");
            String key = r.need("searchKey").toLowerCase(Locale.ROOT);
            boolean labour = type.equals("l");
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(labour ? "labour" : "parts")) {
                JsonObject item = e.getAsJsonObject();
                String code = item.get(labour ? "labourCode" : "itemCode").getAsString();
                String text = item.get(labour ? "labourDescription" : "itemDescription").getAsString();
                if (code.toLowerCase(Locale.ROOT).contains(key) || text.toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("searchType", type);
            reply.add("searchResult", found.size() == 0 ? JsonNull.INSTANCE : found);
            return ok(reply);
        });

        // {laborCode} -> the parts mapped to that labour code, one of each
        server.on("getestimatepartsbasedLaborcode.php", r -> {
            s.user(r);
            JsonObject labour = byKey(data.getAsJsonArray("labour"), "labourCode", r.need("laborCode"));
            if (labour == null) throw fail(404, "No results found");
            JsonArray parts = new JsonArray();
            if (labour.has("parts")) {
                for (JsonElement id : labour.getAsJsonArray("parts")) {
                    JsonObject part = byKey(data.getAsJsonArray("parts"), "itemId", id.getAsString()).deepCopy();
                    part.addProperty("quantity", "1");
                    parts.add(part);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("laborPartSearchResult", parts);
            return ok(reply);
        });

        // {visitId} -> the recommendations not yet among the visit's estimate lines
        server.on("getrecommendation.php", r -> {
            s.user(r);
            String lines = lines(s, r.need("visitId"), false).toString().toLowerCase(Locale.ROOT);
            JsonArray predictions = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("recommendations")) {
                if (!lines.contains(e.getAsString().toLowerCase(Locale.ROOT))) predictions.add(e);
            }
            JsonObject reply = new JsonObject();
            reply.add("predictions", predictions);
            return ok(reply);
        });

        server.on("getstaticdocklist.php", r -> {
            s.user(r);
            return ok(data.get("dock"));
        });

        // {VISIT_ID, PART_ID, Dockchecklist[{label: answer}], Abusechecklist[...]}: kept as
        // {NAME, CONTENTS} rows, the shape getdocklist.php gives back
        server.on("savedockchecklist.php", r -> {
            s.user(r);
            String visitId = r.need("VISIT_ID"), partId = r.need("PART_ID");
            s.table("docklists").removeIf(row -> row.get("VISIT_ID").getAsString().equals(visitId) && row.get("PART_ID").getAsString().equals(partId));
            JsonObject row = new JsonObject();
            row.addProperty("VISIT_ID", visitId);
            row.addProperty("PART_ID", partId);
            row.add("dockList", answers(r.json.getAsJsonArray("Dockchecklist")));
            row.add("abuseList", answers(r.json.getAsJsonArray("Abusechecklist")));
            s.add("docklists", row);
            return ok(status("Success"));
        });

        server.on("getdocklist.php", r -> {
            s.user(r);
            String visitId = r.need("VISIT_ID"), partId = r.need("PART_ID");
            for (JsonObject row : s.where("docklists", "VISIT_ID", visitId)) {
                if (row.get("PART_ID").getAsString().equals(partId)) return ok(row);
            }
            throw fail(404, "No results found");
        });

        // {VehicleNumber} -> the vehicle's visits and, per visit, its estimate lines
        server.on("getvehiclehistory.php", r -> {
            s.user(r);
            String number = r.need("VehicleNumber");
            JsonArray visits = new JsonArray(), estimation = new JsonArray();
            for (JsonObject visit : s.table("visits")) {
                if (!number.equalsIgnoreCase(text(visit, "vehicleRegNum"))) continue;
                visits.add(visitDetails(s, visit));
                estimation.add(lines(s, text(visit, "visitId"), false));
            }
            if (visits.size() == 0) throw fail(404, "No results found");
            JsonObject reply = new JsonObject();
            reply.add("VisitDetails", visits);
            reply.add("Estimation", estimation);
            return ok(reply);
        });

        // {VISIT_ID} -> the visit's details, estimate lines and fault codes
        server.on("getvehiclehistorybyvisitid.php", r -> {
            s.user(r);
            String visitId = r.need("VISIT_ID");
            JsonObject visit = visit(s, visitId);
            JsonObject reply = new JsonObject();
            reply.add("VisitDetails", visitDetails(s, visit));
            reply.add("Estimation", lines(s, visitId, false));
            reply.add("OBDChecklist", visit.has("OBDChecklist") ? visit.get("OBDChecklist") : new JsonArray());
            return ok(reply);
        });

        server.on("getstaticdata_everest_postinspection.php", r -> {
            s.user(r);
            return ok(data.get("everestPostInspection"));
        });

        // The autosol entity call, one Action per job; it carries no session, only its codes.
        server.on("portalentity", r -> {
            WorkshopServer.Endpoint action = PORTAL_ACTIONS.get(r.need("Action"));
            if (action == null) throw fail(400, "Unknown Action");
            return action.handle(r);
        });

        // {RequestData{FromDate, ToDate, ServiceAdvisorCode}} -> [the advisor's approved labour
        // and spares before tax, over the estimate lines updated in that range]
        portalAction("GETSERVICEADVISORTARGET", r -> {
            JsonObject request = r.json.getAsJsonObject("RequestData");
            String code = request.get("ServiceAdvisorCode").getAsString();
            JsonObject advisor = null;
            for (JsonObject user : server.state.users.values()) {
                if (code.equals(text(user, "autosolUserCode"))) advisor = user;
            }
            JsonObject target = new JsonObject();
            JsonArray reply = new JsonArray();
            reply.add(target);
            if (advisor == null) {
                target.addProperty("Error", "No targets found for " + code);
                return ok(reply);
            }
            String from = request.get("FromDate").getAsString(), to = request.get("ToDate").getAsString();
            double labour = 0, spares = 0;
            for (JsonObject visit : server.state.where("visits", "saId", advisor.get("userid").getAsString())) {
                for (JsonElement e : lines(server.state, text(visit, "visitId"), true)) {
                    JsonObject row = e.getAsJsonObject();
                    String time = text(row, "UPDATED_DATETIME");
                    if (time.compareTo(from) < 0 || time.compareTo(to) > 0) continue;
                    if (text(row, "ESTIMATION_TYPE").equals("PARTS")) spares += beforeTax(row, "rate", "requestedQuantity");
                    else labour += beforeTax(row, "singleAmount", "quantity");
                }
            }
            target.addProperty("ServiceAdvisor", text(advisor, "username"));
            target.addProperty("LabourAmount", labour);
            target.addProperty("SparesAmount", spares);
            target.addProperty("TotalAmountWithoutTax", labour + spares);
            return ok(reply);
        });
    }

    /** The visit's estimate lines, or only its approved ones. */
    static JsonArray lines(State s, String visitId, boolean approvedOnly) {
        JsonArray lines = new JsonArray();
        for (JsonObject row : s.where("estimates", "VISIT_ID", visitId)) {
            if (!approvedOnly || row.get("ESTIMATION_APPROVAL_STATUS").getAsInt() == 2) lines.add(row);
        }
        return lines;
    }

    private static JsonObject visit(State s, String visitId) {
        JsonObject visit = s.find("visits", "visitId", visitId);
        if (visit == null) throw fail(404, "No results found");
        return visit;
    }

    private static JsonObject visitDetails(State s, JsonObject visit) {
        JsonObject details = new JsonObject();
        details.addProperty("VISIT_ID", text(visit, "visitId"));
        details.add("JC_NUMBER", visit.has("jcNumber") ? visit.get("jcNumber") : JsonNull.INSTANCE);
        details.addProperty("USER_NAME", text(visit, "customerName"));
        details.addProperty("STATE", text(visit, "state"));
        details.addProperty("ASSIGNED_SA_USER_ID", text(visit, "saId"));
        details.addProperty("ASSIGNED_TECH_USER_ID", text(visit, "assignedTechnicianId"));
        details.addProperty("CREATED_DATE", text(visit, "visitTimestamp"));
        details.addProperty("CUSTOMER_VOICE", text(visit, "customerVoice"));
        details.addProperty("VEHICLE_KM_READING", text(visit, "odometerReading"));
        JsonObject sa = s.users.get(text(visit, "saId"));
        JsonObject outlet = sa == null ? new JsonObject() : s.outlet(sa);
        details.addProperty("OUTLET_NAME", text(outlet, "outletName"));
        details.addProperty("OUTLET_ADDRESS", text(outlet, "outletAddress"));
        return details;
    }

    private static double beforeTax(JsonObject row, String rateKey, String quantityKey) {
        JsonObject line = row.getAsJsonObject("ESTIMATION_OBJECT");
        double quantity = number(line, quantityKey);
        return number(line, rateKey) * (quantity == 0 ? 1 : quantity) + number(line, "additionalMargin") - number(line, "discountAmount");
    }

    private static double number(JsonObject o, String key) {
        String value = text(o, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static JsonArray answers(JsonArray posted) {
        JsonArray rows = new JsonArray();
        if (posted == null) return rows;
        for (JsonElement e : posted) {
            for (Map.Entry<String, JsonElement> answer : e.getAsJsonObject().entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("NAME", answer.getKey());
                row.addProperty("CONTENTS", answer.getValue().getAsString());
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject byKey(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key));
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
    }
}
