package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN endpoints of the service advisor (see {@link WorkshopServer}): the worklist and its
 * appointments, the vehicle and customer searches, the visit's registration and its later steps,
 * the call record, the source change and the visit's photos, all worked from the server's state.
 * Tables: "customers" and "vehicles" (named as the app's SearchResult reads them), "visits" (one
 * row per visit, named as the app's SaWorklist reads it, with "VisitId" too, "saId" the advisor,
 * "outlet", and what the later steps post: customerVoice, fuelLevel, inventoryReport, DentScratch,
 * checklistTypes (the codes), dmsDetails, everest), "bookings" (appointments, GateinWorklist names,
 * with "assignedSa"), "leads" (LeadDetails names), "photos" (the start's uploads), "callRecords",
 * "moevAlerts", "vahan". Seed rows: stubs/server/data/sa.json. (updatejcstatus.php and
 * getalertvehicledetails.php are the estimate's and the technician's.)
 * A visit is open until its job card is Delivered or Closed (a dealership visit, which has no job
 * card, until its post inspection); while open, the vehicle cannot get another one.
 */
public class SaEndpoints {

    private static final String[] SEEDED = {"customers", "vehicles", "bookings", "leads", "vahan"};

    public static void register(WorkshopServer server) {
        State s = server.state;
        JsonObject seed = read();
        for (String table : SEEDED) {
            for (JsonElement row : seed.getAsJsonArray(table)) s.add(table, row.getAsJsonObject().deepCopy());
        }

        // The advisor's open visits and the bookings assigned to them.
        server.on("getsaworklist.php", r -> {
            String sa = s.user(r).get("userid").getAsString();
            JsonArray visits = new JsonArray();
            for (JsonObject v : s.where("visits", "saId", sa)) if (isOpen(v)) visits.add(v);
            JsonArray appointments = new JsonArray();
            for (JsonObject b : s.where("bookings", "assignedSa", sa)) {
                if (!b.has("visitId")) appointments.add(b);
            }
            JsonObject reply = new JsonObject();
            reply.add("saWorklist", visits);
            reply.add("saAppointments", appointments);
            return ok(reply);
        });

        server.on("savecallrecord.php", r -> {
            s.user(r);
            visit(s, r.need("VISIT_ID"));
            JsonObject row = new JsonObject();
            row.addProperty("VisitId", r.str("VISIT_ID"));
            row.addProperty("phone", r.need("PHONE"));
            row.addProperty("time", now());
            s.add("callRecords", row);
            return ok(status("Success"));
        });

        server.on("searchGateinVehicleStatus.php", r -> gateInCheck(s, r));

        // The registry's record of a vehicle.
        server.on("getVahanData.php", r -> {
            s.user(r);
            JsonObject record = find(s, "vahan", "regn_no", r.need("VehicleRegNo"));
            if (record == null) throw fail(404, "No registry record for this vehicle");
            JsonObject reply = new JsonObject();
            reply.addProperty("vahanData", vahan(record).toString());
            return ok(reply);
        });

        // A known vehicle with its owner, last visit, open leads and registry record; a vehicle
        // with an open visit is refused with that visit's details.
        server.on("getpreviousvisits.php", r -> {
            s.user(r);
            String number = r.need("VehicleRegNo");
            JsonObject open = openVisit(s, number);
            if (open != null) {
                JsonObject details = new JsonObject();
                details.addProperty("vehicleExists", true);
                details.add("visitStatus", open.get("visitStatus"));
                details.add("outletCode", open.get("outlet"));
                details.add("visitTime", open.get("visitTimestamp"));
                details.add("assignedSa", open.get("saId"));
                WorkshopServer.Reply reply = WorkshopServer.error(409, "An open order exists for this vehicle");
                JsonObject body = JsonParser.parseString(new String(reply.body, "UTF-8")).getAsJsonObject();
                body.add("orderDetails", details);
                return new WorkshopServer.Reply(409, body.toString());
            }
            JsonObject vehicle = find(s, "vehicles", "vehicleNumber", number);
            JsonArray leads = leads(s, "vehicleNumber", number);
            if (vehicle == null && leads.size() == 0) throw fail(404, "No vehicle found for " + number);
            JsonObject reply = new JsonObject();
            if (vehicle != null) {
                JsonObject owner = s.find("customers", "customerID", vehicle.get("customerID").getAsString());
                reply.add("vehicleDetails", vehicle);
                reply.add("customerDetails", owner);
                // the dealership search reads the same vehicle in its own names
                JsonObject details = new JsonObject();
                String[][] names = {{"VEHICLE_REG_NO", "vehicleNumber"}, {"VEHICLE_INSURANCE_EXPIRY", "insuranceExpDate"},
                        {"VEHICLE_ITEM_ID", "modelId"}, {"VEHICLE_KM_READING", "odometerReading"}};
                for (String[] n : names) details.addProperty(n[0], str(vehicle, n[1]) == null ? "" : str(vehicle, n[1]));
                String[][] ownerNames = {{"CUSTOMER_NAME", "customerFirstName"}, {"CUSTOMER_MOBILE_NUMBER", "phoneNumber"}, {"CUSTOMER_EMAIL", "emailId"}};
                for (String[] n : ownerNames) details.addProperty(n[0], owner == null || str(owner, n[1]) == null ? "" : str(owner, n[1]));
                reply.add("VisitDetails", details);
                JsonObject last = lastVisit(s, number);
                if (last != null) {
                    reply.add("visitMetadata", last.get("visitMetadata"));
                    reply.add("visitTime", last.get("visitTimestamp"));
                }
            }
            if (leads.size() > 0) reply.add("leadDetails", leads);
            JsonObject registry = find(s, "vahan", "regn_no", number);
            if (registry != null) reply.add("vahanDetails", vahan(registry));
            return ok(reply);
        });

        // A customer by mobile number or customer code, with their open leads.
        server.on("searchcustomer.php", r -> {
            s.user(r);
            String key = r.need("searchKey");
            JsonObject customer = find(s, "customers", "phoneNumber", key);
            if (customer == null) customer = find(s, "customers", "customerCode", key);
            JsonArray leads = leads(s, "customerPhone", key);
            if (customer == null && leads.size() == 0) throw fail(404, "No customer found for " + key);
            JsonObject reply = new JsonObject();
            if (customer != null) reply.add("customerDetails", customer);
            if (leads.size() > 0) reply.add("leadDetails", leads);
            return ok(reply);
        });

        // MOEV fleet: the vehicle's odometer and alerts.
        server.on("getAlertMoevVehicleDetails.php", r -> {
            s.user(r);
            String number = r.need("vehicleNumber");
            JsonObject vehicle = find(s, "vehicles", "vehicleNumber", number);
            JsonArray alerts = new JsonArray();
            for (JsonObject a : s.table("moevAlerts")) {
                if (a.get("vehicleNumber").getAsString().equalsIgnoreCase(number)) alerts.add(a);
            }
            JsonObject result = new JsonObject();
            result.addProperty("vehicleNo", number);
            result.addProperty("odometer", vehicle == null ? "" : vehicle.get("odometerReading").getAsString());
            result.add("vehicleAlerts", alerts);
            result.addProperty("apiSuccess", true);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("result", result);
            return ok(reply);
        });

        server.on("registercustomervisit.php", r -> {
            JsonObject user = s.user(r);
            JsonObject vehicleIn = r.json.getAsJsonObject("vehicleDetails");
            String number = str(vehicleIn, "registrationNumber");
            if (number == null || number.isEmpty()) throw fail(400, "registrationNumber is required");
            if (openVisit(s, number) != null) throw fail(409, "An open order exists for this vehicle");
            JsonObject customer = saveCustomer(s, r.str("customerID"), r.json.getAsJsonObject("customerDetails"));
            JsonObject vehicle = saveVehicle(s, r.str("vehicleID"), vehicleIn, customer);
            JsonObject v = new JsonObject();
            String id = s.nextId();
            v.addProperty("VisitId", id);
            v.addProperty("visitId", id);
            v.addProperty("outlet", user.get("outlet").getAsString());
            v.addProperty("saId", user.get("userid").getAsString());
            v.addProperty("visitTimestamp", now());
            v.addProperty("jcStatus", "");
            v.addProperty("obdStatus", "");
            fillVisit(v, r.json, customer, vehicle);
            if (r.str("bookingNumber") != null) {
                JsonObject booking = s.find("bookings", "bookingNumber", r.str("bookingNumber"));
                if (booking != null) booking.addProperty("visitId", id);
            }
            s.add("visits", v);
            JsonObject reply = new JsonObject();
            reply.addProperty("VisitId", id);
            reply.addProperty("customerID", customer.get("customerID").getAsString());
            reply.addProperty("vehicleID", vehicle.get("vehicleID").getAsString());
            return ok(reply);
        });

        server.on("updatecustomervisit.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VisitId"));
            JsonObject customer = saveCustomer(s, r.str("customerID"), r.json.getAsJsonObject("customerDetails"));
            JsonObject vehicle = saveVehicle(s, r.str("vehicleID"), r.json.getAsJsonObject("vehicleDetails"), customer);
            fillVisit(v, r.json, customer, vehicle);
            JsonObject reply = new JsonObject();
            reply.addProperty("VisitId", v.get("VisitId").getAsString());
            reply.addProperty("customerID", customer.get("customerID").getAsString());
            reply.addProperty("vehicleID", vehicle.get("vehicleID").getAsString());
            return ok(reply);
        });

        // What gate-in recorded for the visit, for the advisor's steps to start from.
        server.on("getvisitgateindata.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("visitId"));
            if (!v.has("inventoryReport")) throw fail(404, "No gate-in data for this visit");
            JsonObject details = new JsonObject();
            details.add("fuellevel", v.get("fuelLevel"));
            details.add("customerVoice", v.get("customerVoice"));
            if (v.has("dmsDetails") && v.get("dmsDetails").isJsonObject()) details.add("docType", v.getAsJsonObject("dmsDetails").get("docType"));
            JsonArray inventory = new JsonArray();
            JsonArray signatures = new JsonArray();
            for (JsonObject p : s.where("photos", "VisitId", v.get("VisitId").getAsString())) {
                String name = p.get("name").getAsString();
                if (name.endsWith("signature.jpg")) signatures.add(name);
                else if (kind(name).equals("inventoryPhotos")) inventory.add(name);
            }
            JsonObject reply = new JsonObject();
            reply.add("visitDetails", details);
            reply.addProperty("inventoryReport", v.get("inventoryReport").toString());
            reply.addProperty("dentScratch", v.get("DentScratch").toString());
            reply.addProperty("inventoryPhotos", inventory.toString());
            reply.addProperty("signaturePhotos", signatures.toString());
            return ok(reply);
        });

        // The vehicle's last finished visit, as the past-visit reference screen reads it.
        server.on("getcustomerpastvisitdata.php", r -> {
            s.user(r);
            JsonObject last = null;
            for (JsonObject v : visitsOf(s, r.need("VehicleNumber"))) if (!isOpen(v)) last = v;
            if (last == null) throw fail(404, "No previous visit for this vehicle");
            JsonObject outlet = s.outlets.get(last.get("outlet").getAsString());
            JsonObject details = new JsonObject();
            details.add("CREATED_DATE", last.get("visitTimestamp"));
            details.add("CUSTOMER_VOICE", last.has("customerVoice") ? last.get("customerVoice") : null);
            details.add("VEHICLE_KM_READING", last.get("odometerReading"));
            details.add("ASSIGNED_SA_USER_ID", last.get("saId"));
            details.add("ASSIGNED_TECH_USER_ID", last.get("assignedTechnicianId"));
            details.add("OUTLET_NAME", outlet.get("outletName"));
            details.add("OUTLET_ADDRESS", outlet.get("outletAddress"));
            JsonArray images = new JsonArray();
            for (JsonObject p : s.where("photos", "VisitId", last.get("VisitId").getAsString())) {
                JsonObject image = new JsonObject();
                image.addProperty("IMAGE_TYPE", kind(p.get("name").getAsString()));
                image.addProperty("IMAGE_LINK", s.server.url("photos") + p.get("name").getAsString());
                images.add(image);
            }
            JsonObject reply = new JsonObject();
            reply.add("VisitDetails", details);
            JsonArray inventory = new JsonArray();
            if (last.has("inventoryReport")) {
                JsonObject names = s.master("static").getAsJsonObject().getAsJsonObject("InventoryChecklist").getAsJsonObject("Checklist");
                for (JsonElement e : last.getAsJsonArray("inventoryReport")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    JsonObject known = names.getAsJsonObject(str(item, "INVENTORY_CODE"));
                    row.add("INVENTORY_DESC", known == null ? item.get("INVENTORY_CODE") : known.get("DESC"));
                    row.add("INVENTORY_CONDITION", item.get("INVENTORY_CONDITION"));
                    row.addProperty("REMARKS", str(item, "REMARKS") == null ? "" : str(item, "REMARKS"));
                    inventory.add(row);
                }
            }
            reply.add("InventoryReport", inventory);
            reply.add("IMAGES", images);
            return ok(reply);
        });

        // The fleet audit (Everest) form: its fields, and the values saved for a visit.
        server.on("getstaticdata_everest.php", r -> {
            s.user(r);
            JsonObject reply = new JsonObject();
            reply.add("EverestFields", seed.get("everestFields"));
            return ok(reply);
        });

        server.on("getEverestlist.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VISIT_ID"));
            JsonArray list = new JsonArray();
            if (v.has("everest")) {
                for (JsonElement e : v.getAsJsonArray("everest")) {
                    for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("NAME", field.getKey());
                        row.addProperty("CONTENTS", field.getValue().getAsString());
                        list.add(row);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("everestList", list.toString());
            return ok(reply);
        });

        server.on("saveeverestdetails.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VISIT_ID"));
            if (!r.json.has("Everest")) throw fail(400, "Everest is required");
            v.add("everest", r.json.get("Everest"));
            return ok(status("Success"));
        });

        // The visit's customer voice, checklists, inventory, marks and signature: the visit moves
        // on to the status the app sends (gate-in also marks its booking picked up); a field the
        // body does not carry keeps what the visit had.
        server.on("savecustomervoice.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VISIT_ID"));
            JsonObject parent = r.json.getAsJsonObject("Parent");
            if (parent == null || str(parent, "VISIT_STATUS") == null) throw fail(400, "Parent.VISIT_STATUS is required");
            v.add("visitStatus", parent.get("VISIT_STATUS"));
            copy(parent, "ASSIGNED_TECH_USER_ID", v, "assignedTechnicianId");
            copy(parent, "CUSTOMER_VOICE", v, "customerVoice");
            copy(parent, "FUEL_LEVEL", v, "fuelLevel");
            JsonArray codes = new JsonArray();
            if (r.json.has("ChecklistTypes")) {
                for (JsonElement e : r.json.getAsJsonArray("ChecklistTypes")) codes.add(e.getAsJsonObject().get("CHECKLIST_TYPE_CODE"));
                v.add("checklistTypes", codes);
            }
            copy(r.json, "InventoryChecklist", v, "inventoryReport");
            copy(r.json, "DentScratch", v, "DentScratch");
            copy(r.json, "dmsDetails", v, "dmsDetails");
            copy(r.json, "SignatureCaptured", v, "signatureCaptured");
            if (r.str("DMS_BOOKING_ID") != null) {
                JsonObject booking = s.find("bookings", "bookingNumber", r.str("DMS_BOOKING_ID"));
                if (booking != null) booking.add("fitStatus", r.json.get("fitStatus"));
            }
            changed(v);
            return ok(status("Success"));
        });

        server.on("updatesourcedetails.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VisitId"));
            JsonObject master = s.master("static").getAsJsonObject();
            if (!listed(master, "Source", "sourceId", r.need("SourceId"))
                    || !listed(master, "SourceType", "sourceTypeId", r.need("SourceTypeId"))) {
                throw fail(400, "Unknown source or source type");
            }
            v.addProperty("source", r.need("SourceId"));
            v.addProperty("sourceType", r.need("SourceTypeId"));
            return ok(status("Success"));
        });

        // The visit's uploaded photos, by the kind their file names tell.
        server.on("getimages.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("VISIT_ID"));
            JsonObject reply = new JsonObject();
            reply.add("inventoryPhotos", new JsonArray());
            reply.add("inspectionPhotos", new JsonArray());
            reply.add("otherPhotos", new JsonArray());
            for (JsonObject p : s.where("photos", "VisitId", v.get("VisitId").getAsString())) {
                String name = p.get("name").getAsString();
                if (!name.endsWith("signature.jpg")) reply.getAsJsonArray(kind(name)).add(name);
            }
            return ok(reply);
        });
    }

    /**
     * searchGateinVehicleStatus.php with Gate_Status "gateInCheck": a vehicle may be registered
     * unless it already has an open visit that is not waiting for the advisor (SA_ASSIGNED, which
     * gate-in hands on). Other gate statuses belong to the security part, which can call this for
     * "gateInCheck".
     */
    public static WorkshopServer.Reply gateInCheck(State s, WorkshopServer.Req r) {
        s.user(r);
        String number = r.need("Vehicle_Number");
        if (!"gateInCheck".equals(r.need("Gate_Status"))) throw fail(400, "Unknown Gate_Status");
        JsonObject open = openVisit(s, number);
        JsonObject reply = new JsonObject();
        boolean allowed = open == null || "SA_ASSIGNED".equals(str(open, "visitStatus"));
        reply.addProperty("allowRegister", allowed);
        if (!allowed) reply.addProperty("message", "Vehicle already has an open order");
        return ok(reply);
    }

    private static JsonObject read() {
        try {
            return State.read("sa.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A registry record as the registry answers it. */
    private static JsonObject vahan(JsonObject record) {
        JsonObject vehicle = record.deepCopy();
        JsonObject result = new JsonObject();
        result.add("vehicle", vehicle);
        result.add("insurance", vehicle.remove("insurance"));
        JsonObject vahan = new JsonObject();
        vahan.addProperty("apiSuccess", true);
        vahan.addProperty("status", "100");
        vahan.add("result", result);
        return vahan;
    }

    private static JsonObject visit(State s, String id) {
        JsonObject v = s.find("visits", "visitId", id);
        if (v == null) throw fail(404, "No visit " + id);
        return v;
    }

    static boolean isOpen(JsonObject visit) {
        if (visit.has("dealership") && visit.get("dealership").getAsBoolean()) {
            return !"POST_INSPECTION_COMPLETED".equals(str(visit, "visitStatus")); // no job card there
        }
        String jc = str(visit, "jcStatus");
        return !"Delivered".equals(jc) && !"Closed".equals(jc);
    }

    private static List<JsonObject> visitsOf(State s, String number) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.table("visits")) {
            if (number.equalsIgnoreCase(str(v, "vehicleRegNum"))) out.add(v);
        }
        return out;
    }

    private static JsonObject openVisit(State s, String number) {
        for (JsonObject v : visitsOf(s, number)) if (isOpen(v)) return v;
        return null;
    }

    private static JsonObject lastVisit(State s, String number) {
        List<JsonObject> visits = visitsOf(s, number);
        return visits.isEmpty() ? null : visits.get(visits.size() - 1);
    }

    private static JsonArray leads(State s, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject lead : s.table("leads")) {
            if (value.equalsIgnoreCase(str(lead, field)) && !lead.has("visitId")) out.add(lead);
        }
        return out;
    }

    /** A row whose field equals the value, ignoring case (registration numbers, codes). */
    private static JsonObject find(State s, String table, String field, String value) {
        for (JsonObject row : s.table(table)) if (value.equalsIgnoreCase(str(row, field))) return row;
        return null;
    }

    private static JsonObject saveCustomer(State s, String id, JsonObject in) {
        if (in == null || str(in, "mobileNumber") == null) throw fail(400, "customerDetails.mobileNumber is required");
        JsonObject c = id == null || id.isEmpty() ? null : s.find("customers", "customerID", id);
        if (c == null) c = s.find("customers", "phoneNumber", str(in, "mobileNumber"));
        if (c == null) {
            c = s.add("customers", new JsonObject());
            String newId = s.nextId();
            c.addProperty("customerID", newId);
            c.addProperty("customerCode", "C" + newId);
            c.addProperty("b2bApprove", "0");
        }
        copy(in, "firstName", c, "customerFirstName");
        copy(in, "mobileNumber", c, "phoneNumber");
        copy(in, "emailId", c, "emailId");
        copy(in, "address", c, "addressLine1");
        copy(in, "state", c, "state");
        copy(in, "city", c, "city");
        copy(in, "pinCode", c, "pinCode");
        copy(in, "source", c, "source");
        copy(in, "sourceType", c, "sourceType");
        copy(in, "customerCategory", c, "customerCategory");
        copy(in, "contactPersonNumber", c, "contactPersonNumber");
        copy(in, "gstinNumber", c, "gstinNumber");
        copy(in, "transportName", c, "transportName");
        copy(in, "transportIncharge", c, "transportIncharge");
        copy(in, "transportMobileNumber", c, "transportMobileNumber");
        return c;
    }

    private static JsonObject saveVehicle(State s, String id, JsonObject in, JsonObject customer) {
        if (in == null || str(in, "registrationNumber") == null) throw fail(400, "vehicleDetails.registrationNumber is required");
        JsonObject v = id == null || id.isEmpty() ? null : s.find("vehicles", "vehicleID", id);
        if (v == null) v = find(s, "vehicles", "vehicleNumber", str(in, "registrationNumber"));
        if (v == null) {
            v = s.add("vehicles", new JsonObject());
            v.addProperty("vehicleID", s.nextId());
        }
        copy(in, "registrationNumber", v, "vehicleNumber");
        for (String field : new String[]{"makeId", "modelId", "variantId", "fuelType", "chassisNumber",
                "engineNumber", "insuranceProvider", "insuranceExpDate", "motorNumber", "mcu"}) {
            copy(in, field, v, field);
        }
        copy(in, "odometer", v, "odometerReading");
        v.add("customerID", customer.get("customerID"));
        return v;
    }

    /** The visit's worklist fields from a registration or update. */
    private static void fillVisit(JsonObject v, JsonObject body, JsonObject c, JsonObject vehicle) {
        JsonObject parent = body.getAsJsonArray("Parent").get(0).getAsJsonObject();
        v.add("visitStatus", parent.get("VISIT_STATUS"));
        v.add("monthlyUsage", parent.get("VEHICLE_MONTHLY_USAGE"));
        v.add("isB2b", parent.get("IS_B2B"));
        v.add("visitMetadata", body.get("visitMetadata"));
        copy(parent, "CUSTOMER_VOICE", v, "customerVoice");
        copy(body, "dmsDetails", v, "dmsDetails");
        v.add("customerName", c.get("customerFirstName"));
        v.add("customerMobileNumber", c.get("phoneNumber"));
        v.add("customerEmail", c.get("emailId"));
        v.add("customerAddress", c.get("addressLine1"));
        v.add("customerCode", c.get("customerCode"));
        v.add("dmsCustomerId", c.get("customerID"));
        v.add("state", c.get("state"));
        v.add("city", c.get("city"));
        v.add("source", c.get("source"));
        v.add("sourceType", c.get("sourceType"));
        v.add("dmsVehicleId", vehicle.get("vehicleID"));
        v.add("vehicleRegNum", vehicle.get("vehicleNumber"));
        v.add("vehicleMakeId", vehicle.get("makeId"));
        v.add("vehicleModelId", vehicle.get("modelId"));
        v.add("vehicleVariantId", vehicle.get("variantId"));
        v.add("vehicleFuelType", vehicle.get("fuelType"));
        v.add("vehicleChassisNum", vehicle.get("chassisNumber"));
        v.add("vehicleEngineNum", vehicle.get("engineNumber"));
        v.add("odometerReading", vehicle.get("odometerReading"));
        v.add("insuranceExpiryDate", vehicle.get("insuranceExpDate"));
        changed(v);
    }

    private static boolean listed(JsonObject master, String list, String field, String id) {
        for (JsonElement e : master.getAsJsonArray(list)) {
            if (id.equals(str(e.getAsJsonObject(), field))) return true;
        }
        return false;
    }

    private static void changed(JsonObject v) {
        v.addProperty("lastStatusChangedTime", now());
    }

    /** inventoryPhotos, inspectionPhotos or otherPhotos, from the name the app gave the file. */
    private static String kind(String name) {
        String file = name.substring(name.indexOf('_') + 1);
        if (file.startsWith("others")) return "otherPhotos";
        if (file.startsWith("ins") || file.startsWith("pdc")) return "inspectionPhotos";
        return "inventoryPhotos";
    }

    private static void copy(JsonObject from, String key, JsonObject to, String as) {
        if (from.has(key) && !from.get(key).isJsonNull()) to.add(as, from.get(key));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
