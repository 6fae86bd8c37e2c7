/*
 * Copies the bookings and manager leads of roles.json into the shared state, then registers
 * handlers that move rows of bookings, visits and gate records through fixed states. A driver's
 * booking only advances along NEXT, and its pick-up time may be set only while it is still
 * LEAD_CREATED. A manager's assignment turns a lead into a booking for a driver or an advisor, and
 * turns a gate record into an open visit. The gate registers a vehicle only when none of its
 * records is short of OUT, and lets it leave only once its job card is Delivered and it has not
 * gated out, then marks its records OUT.
 */
package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.fail;
import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN endpoints of the role screens (see {@link WorkshopServer}): the gate-in driver's
 * pick-up and drop-off bookings, the manager's and QI's worklists and assignments, the order
 * editor's visit lookup and corrections, the sanitisation orders with their OTP, and the security
 * gate, all worked from the server's state.
 * Tables: "bookings" (shared; a driver's booking has "leg" PICKUP or DROPOFF, "driverId" and
 * "fitStatus"), "managerLeads" (DMS leads, named as the app's Leads, with "outlet" and, once
 * assigned, "assignedId"), "visits" (shared; read by the worklists, changed by the assignments,
 * the order editor and the gate-out), "gateins" (the security gate's records, named as the app's
 * GateinDetail, with "outlet" and "state" IN, MARKED or OUT), "sanitizeOtps", "sanitizeOrders".
 * Seed rows: stubs/server/data/roles.json.
 */
public class RolesEndpoints {

    /** The status a driver's booking may take next, by leg and current status. */
    private static final Map<String, List<String>> NEXT = new HashMap<>();

    static {
        NEXT.put("PICKUP:LEAD_CREATED", Arrays.asList("DRIVER_PICKUP_STARTED", "CANCELLED"));
        NEXT.put("DROPOFF:LEAD_CREATED", Arrays.asList("DRIVER_DROPOFF_STARTED"));
        NEXT.put("DROPOFF:DRIVER_DROPOFF_STARTED", Arrays.asList("DELIVERED"));
    }

    private static final List<String> IN_WORKSHOP = Arrays.asList("Open", "Work In Progress", "Ready For Billing");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(WorkshopServer server) {
        State s = server.state;
        JsonObject seed = read();
        for (String table : new String[]{"bookings", "managerLeads"}) {
            for (JsonElement row : seed.getAsJsonArray(table)) s.add(table, row.getAsJsonObject().deepCopy());
        }

        // ---- gate-in driver -------------------------------------------------------------------

        server.on("getgiworklist_new.php", r -> {
            String driver = s.user(r).get("userid").getAsString();
            JsonArray pickups = new JsonArray(), drops = new JsonArray();
            for (JsonObject b : s.where("bookings", "driverId", driver)) {
                String status = str(b, "fitStatus");
                if ("PICKUP".equals(str(b, "leg")) && !"CANCELLED".equals(status) && !"PICKUP_DONE".equals(status)) {
                    pickups.add(b);
                } else if ("DROPOFF".equals(str(b, "leg")) && !"DELIVERED".equals(status)) {
                    drops.add(b);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("gateinPickuplist", pickups);
            reply.add("gateinDropofflist", drops);
            return ok(reply);
        });

        server.on("updateleadfitstatus.php", r -> {
            s.user(r);
            JsonObject b = booking(s, r.need("DMS_BOOKING_ID"));
            String to = r.need("FIT_STATUS");
            List<String> allowed = NEXT.get(str(b, "leg") + ":" + str(b, "fitStatus"));
            if (allowed == null || !allowed.contains(to)) {
                throw fail(409, "A " + str(b, "leg") + " booking at " + str(b, "fitStatus") + " cannot become " + to);
            }
            b.addProperty("fitStatus", to);
            return ok(status("Success"));
        });

        server.on("updateleadpickup.php", r -> {
            s.user(r);
            JsonObject b = booking(s, r.need("DMS_BOOKING_ID"));
            if (!"LEAD_CREATED".equals(str(b, "fitStatus"))) throw fail(409, "The pick up has already started");
            SimpleDateFormat in = new SimpleDateFormat("y-M-d H:m:s");
            in.setLenient(false);
            try {
                b.addProperty("pickupDatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(r.need("PICKUP_DATETIME"))));
            } catch (ParseException e) {
                throw fail(400, "PICKUP_DATETIME is not a date and time");
            }
            return ok(status("Success"));
        });

        // ---- manager and QI -------------------------------------------------------------------

        server.on("getmanagerworklist.php", r -> {
            JsonObject user = role(s, r, "ROLE_MGR");
            String outlet = str(user, "outlet");
            JsonArray orders = new JsonArray(), leads = new JsonArray(), gateins = new JsonArray();
            for (JsonObject v : s.where("visits", "outlet", outlet)) {
                if (SaEndpoints.isOpen(v) && !"Cancelled".equals(str(v, "visitStatus"))) orders.add(workItem(v));
            }
            for (JsonObject l : s.where("managerLeads", "outlet", outlet)) if (!l.has("assignedId")) leads.add(l);
            for (JsonObject g : s.where("gateins", "outlet", outlet)) {
                if (!"OUT".equals(str(g, "state")) && empty(str(g, "Assigned_SA"))) gateins.add(g);
            }
            JsonObject reply = new JsonObject();
            reply.add("managerWorkList", orders);
            reply.add("leadDetails", leads);
            reply.add("GateinDetails", gateins);
            return ok(reply);
        });

        // The job cards in the workshop, waiting for the final inspection.
        server.on("getqiworklist.php", r -> {
            JsonObject user = role(s, r, "ROLE_QI");
            JsonArray orders = new JsonArray();
            for (JsonObject v : s.where("visits", "outlet", str(user, "outlet"))) {
                if (IN_WORKSHOP.contains(str(v, "jcStatus"))) orders.add(workItem(v));
            }
            JsonObject reply = new JsonObject();
            reply.add("managerWorkList", orders);
            return ok(reply);
        });

        server.on("managerassignsa.php", r -> {
            JsonObject user = role(s, r, "ROLE_MGR");
            JsonObject v = visit(s, r.need("VisitId"));
            JsonObject parent = r.json.getAsJsonArray("Parent").get(0).getAsJsonObject();
            String sa = staff(s, user, str(parent, "ASSIGNED_SA_USER_ID"), "ROLE_SA");
            if (parent.has("ASSIGNED_TECH_USER_ID")) {
                v.addProperty("assignedTechnicianId", staff(s, user, str(parent, "ASSIGNED_TECH_USER_ID"), "ROLE_SA", "ROLE_TS"));
            }
            if (parent.has("VISIT_STATUS")) v.add("visitStatus", parent.get("VISIT_STATUS"));
            v.addProperty("saId", sa);
            v.addProperty("lastStatusChangedTime", SaEndpoints.now());
            return ok(status("Success"));
        });

        // A gate-in handed to an advisor becomes (or joins) the vehicle's open visit.
        server.on("managergateinassignsa.php", r -> {
            JsonObject user = role(s, r, "ROLE_MGR");
            JsonObject g = s.find("gateins", "VisitId", r.need("VisitId"));
            if (g == null) throw fail(404, "No gate-in " + r.str("VisitId"));
            String sa = staff(s, user, r.str("ASSIGNED_SA"), "ROLE_SA");
            g.addProperty("Assigned_SA", sa);
            JsonObject v = null;
            for (JsonObject o : s.table("visits")) {
                if (str(g, "Vehicle_Number").equalsIgnoreCase(str(o, "vehicleRegNum")) && SaEndpoints.isOpen(o)
                        && !"Cancelled".equals(str(o, "visitStatus"))) v = o;
            }
            if (v == null) {
                v = s.add("visits", new JsonObject());
                v.add("VisitId", g.get("VisitId"));
                v.add("visitId", g.get("VisitId"));
                v.add("vehicleRegNum", g.get("Vehicle_Number"));
                v.add("vehicleMakeId", g.get("Make_Id"));
                v.add("vehicleModelId", g.get("Model_Id"));
                v.add("odometerReading", g.get("Kilometer"));
                v.add("visitTimestamp", g.get("TimeStamp"));
                v.addProperty("outlet", str(user, "outlet"));
                v.addProperty("jcStatus", "");
                v.addProperty("obdStatus", "");
            }
            v.addProperty("visitStatus", "SA_ASSIGNED");
            v.addProperty("saId", sa);
            v.addProperty("lastStatusChangedTime", SaEndpoints.now());
            return ok(status("Success"));
        });

        // A confirmed booking handed to a driver (his pick-up list) or an advisor (his appointments).
        server.on("updatebookingdetails.php", r -> {
            JsonObject user = role(s, r, "ROLE_MGR");
            JsonObject in = r.json.getAsJsonObject("leadDetails");
            if (in == null) throw fail(400, "leadDetails is required");
            JsonObject lead = null;
            for (JsonObject l : s.where("managerLeads", "outlet", str(user, "outlet"))) {
                if (str(l, "registrationNumber") != null && str(l, "registrationNumber").equals(str(in, "registrationNumber"))
                        && !l.has("assignedId")) lead = l;
            }
            if (lead == null) throw fail(404, "No open booking for " + str(in, "registrationNumber"));
            String assignee = staff(s, user, str(in, "assignedId"), "ROLE_GI", "ROLE_SA");
            lead.addProperty("assignedId", assignee);
            JsonObject b = new JsonObject();
            b.addProperty("bookingNumber", "BK" + s.nextId());
            b.add("outlet", user.get("outlet"));
            b.addProperty("fitStatus", "LEAD_CREATED");
            b.add("vehicleNumber", lead.get("registrationNumber"));
            b.add("customerName", lead.get("customerName"));
            b.add("customerPhone", lead.get("customerMobileNumber"));
            b.add("pickupAddress", lead.get("customerAddress"));
            b.add("bookingDate", lead.get("serviceBookingDate"));
            if ("ROLE_GI".equals(str(s.users.get(assignee), "userRole"))) {
                b.addProperty("leg", "PICKUP");
                b.addProperty("driverId", assignee);
            } else {
                b.addProperty("assignedSa", assignee);
            }
            s.add("bookings", b);
            return ok(status("Success"));
        });

        // ---- order editor ---------------------------------------------------------------------

        server.on("getvehiclepastvisit.php", r -> {
            s.user(r);
            String number = r.need("VehicleNumber");
            JsonArray visits = new JsonArray();
            for (JsonObject v : s.table("visits")) {
                if (number.equalsIgnoreCase(str(v, "vehicleRegNum"))) visits.add(visitDetail(s, v));
            }
            if (visits.size() == 0) throw fail(404, "No results found");
            JsonObject reply = new JsonObject();
            reply.add("visitDetails", visits);
            return ok(reply);
        });

        // Cancels a visit that has no job card, or brings the visit and its job card to the same
        // end: a delivered job card closes the visit, a closed visit delivers the job card.
        server.on("updatejc.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("visitId"));
            String visitStatus = str(v, "visitStatus"), jc = empty(str(v, "jcStatus")) ? "" : str(v, "jcStatus");
            if ("Cancelled".equals(r.str("visitStatus")) && !"Cancelled".equals(visitStatus)) {
                if (!jc.isEmpty() || !empty(str(v, "jcId"))) throw fail(409, "A job card is open for this visit");
                v.addProperty("visitStatus", "Cancelled");
            } else if (jc.equalsIgnoreCase("DELIVERED") && !"POST_INSPECTION_COMPLETED".equals(visitStatus)) {
                v.addProperty("visitStatus", "POST_INSPECTION_COMPLETED");
            } else if ("POST_INSPECTION_COMPLETED".equals(visitStatus) && !jc.equalsIgnoreCase("DELIVERED")) {
                v.addProperty("jcStatus", "Delivered");
            } else {
                throw fail(409, "Nothing to correct for this visit");
            }
            v.addProperty("lastStatusChangedTime", SaEndpoints.now());
            return ok(status("Success"));
        });

        // ---- sanitisation ---------------------------------------------------------------------

        server.on("sanitize_generateotp.php", r -> {
            s.user(r);
            String mobile = r.need("mobileNumber");
            if (!mobile.matches("\\d{10}")) throw fail(400, "mobileNumber must be 10 digits");
            s.table("sanitizeOtps").removeIf(o -> mobile.equals(str(o, "mobileNumber")));
            JsonObject otp = new JsonObject();
            otp.addProperty("mobileNumber", mobile);
            otp.addProperty("otp", String.format("%04d", RANDOM.nextInt(10000)));
            otp.addProperty("verified", false);
            s.add("sanitizeOtps", otp);
            return ok(status("Success"));
        });

        server.on("sanitize_verifyotp.php", r -> {
            s.user(r);
            JsonObject otp = s.find("sanitizeOtps", "mobileNumber", r.need("mobileNumber"));
            if (otp == null) throw fail(404, "No OTP was sent to this number");
            if (!str(otp, "otp").equals(r.need("otp"))) throw fail(400, "Invalid OTP");
            otp.addProperty("verified", true);
            return ok(status("Success"));
        });

        server.on("sanitize_createorder.php", r -> {
            JsonObject user = s.user(r);
            String type = r.need("vehicleType");
            String vehicle = r.need("vehicleNumber");
            if ("OTHER".equals(type)) {
                JsonObject otp = s.find("sanitizeOtps", "mobileNumber", r.need("mobileNumber"));
                if (otp == null || !otp.get("verified").getAsBoolean()) throw fail(403, "Mobile number is not verified");
            }
            JsonObject order;
            if (r.str("orderId") != null) {
                order = s.find("sanitizeOrders", "orderId", r.str("orderId"));
                if (order == null) throw fail(404, "No order " + r.str("orderId"));
            } else {
                order = s.add("sanitizeOrders", new JsonObject());
                order.addProperty("orderId", s.nextId());
                order.add("outlet", user.get("outlet"));
                order.add("userid", user.get("userid"));
                order.addProperty("status", "CREATED");
            }
            order.addProperty("vehicleNumber", vehicle);
            order.addProperty("vehicleType", type);
            order.addProperty("mobileNumber", r.str("mobileNumber"));
            JsonObject reply = new JsonObject();
            reply.add("orderId", order.get("orderId"));
            return ok(reply);
        });

        server.on("sanitize_updateorder.php", r -> {
            s.user(r);
            JsonObject order = s.find("sanitizeOrders", "orderId", r.need("orderId"));
            if (order == null) throw fail(404, "No order " + r.str("orderId"));
            order.addProperty("status", "COMPLETED");
            return ok(status("Success"));
        });

        // ---- security gate --------------------------------------------------------------------

        WorkshopServer.Endpoint taskList = r -> {
            JsonObject user = s.user(r);
            JsonArray in = new JsonArray(), out = new JsonArray();
            for (JsonObject g : s.where("gateins", "outlet", str(user, "outlet"))) {
                if ("IN".equals(str(g, "state"))) in.add(g);
            }
            for (JsonObject v : s.where("visits", "outlet", str(user, "outlet"))) {
                if (readyToLeave(v)) out.add(gateout(v));
            }
            JsonObject reply = new JsonObject();
            reply.add("GateinDetails", in);
            reply.add("GateoutDetails", out);
            return ok(reply);
        };
        server.on("getsecuritytasklist.php", taskList);
        server.on("getSecurityTasklist.php", taskList);

        // gateIn: may the vehicle be registered at the gate; gateOut: the delivered visit it leaves
        // with; gateInCheck is the advisor part's.
        server.on("searchGateinVehicleStatus.php", r -> {
            String gate = r.need("Gate_Status");
            if ("gateInCheck".equals(gate)) return SaEndpoints.gateInCheck(s, r);
            JsonObject user = s.user(r);
            String number = r.need("Vehicle_Number");
            JsonObject reply = new JsonObject();
            if ("gateIn".equals(gate)) {
                boolean inside = inside(s, number) != null;
                reply.addProperty("allowRegister", !inside);
                reply.addProperty("status", inside ? "Vehicle is already inside" : "Vehicle can be registered");
            } else if ("gateOut".equals(gate)) {
                JsonObject v = null;
                for (JsonObject o : s.where("visits", "outlet", str(user, "outlet"))) {
                    if (number.equalsIgnoreCase(str(o, "vehicleRegNum")) && readyToLeave(o)) v = o;
                }
                reply.addProperty("allowRegister", v != null);
                reply.addProperty("status", v != null ? "Vehicle can leave" : "No delivered order for this vehicle");
                if (v != null) reply.add("VisitId", v.get("visitId"));
            } else {
                throw fail(400, "Unknown Gate_Status");
            }
            return ok(reply);
        });

        server.on("updateGateinDetails.php", r -> {
            JsonObject user = s.user(r);
            String number = r.need("Vehicle_Number").toUpperCase();
            if (inside(s, number) != null) throw fail(409, "Vehicle is already inside");
            JsonObject g = s.add("gateins", new JsonObject());
            g.addProperty("VisitId", s.nextId());
            g.addProperty("Vehicle_Number", number);
            g.addProperty("Kilometer", r.need("Km"));
            g.addProperty("Make_Id", r.need("Make"));
            g.addProperty("Model_Id", r.need("Model"));
            g.addProperty("Pickup_Id", r.need("Pickup_by"));
            g.addProperty("TimeStamp", SaEndpoints.now());
            g.addProperty("Assigned_SA", "");
            g.add("outlet", user.get("outlet"));
            g.addProperty("state", "IN");
            JsonObject reply = new JsonObject();
            reply.add("visitId", g.get("VisitId"));
            return ok(reply);
        });

        server.on("updategateinStatus.php", r -> {
            s.user(r);
            JsonObject details = r.json.getAsJsonObject("VehicleDetails");
            JsonObject g = details == null ? null : s.find("gateins", "VisitId", str(details, "VisitId"));
            if (g == null || !"IN".equals(str(g, "state"))) throw fail(404, "No gate-in waiting for this vehicle");
            g.addProperty("state", "MARKED");
            return ok(status("Success"));
        });

        server.on("updateGateout.php", r -> {
            s.user(r);
            JsonObject v = visit(s, r.need("Visit_Id"));
            if (!readyToLeave(v)) throw fail(409, "This visit is not delivered");
            v.addProperty("gatedOut", true);
            v.addProperty("gateOutTime", SaEndpoints.now());
            for (JsonObject g : s.table("gateins")) {
                if (str(v, "vehicleRegNum").equalsIgnoreCase(str(g, "Vehicle_Number"))) g.addProperty("state", "OUT");
            }
            return ok(status("Success"));
        });
    }

    /** The manager's row of a visit, named as the app's ManagerWorkList. */
    private static JsonObject workItem(JsonObject v) {
        JsonObject w = new JsonObject();
        put(w, "VISIT_ID", v, "visitId");
        put(w, "VEHICLE_REG_NO", v, "vehicleRegNum");
        put(w, "VEHICLE_MAKE_ID", v, "vehicleMakeId");
        put(w, "VEHICLE_MODEL_ID", v, "vehicleModelId");
        put(w, "VISIT_TIMESTAMP", v, "visitTimestamp");
        put(w, "VISIT_STATUS", v, "visitStatus");
        put(w, "VISIT_LAST_STATUS_CHANGED_TIMESTAMP", v, "lastStatusChangedTime");
        put(w, "ASSIGNED_SA_USER_ID", v, "saId");
        put(w, "ASSIGNED_TECH_USER_ID", v, "assignedTechnicianId");
        put(w, "JC_STATUS", v, "jcStatus");
        put(w, "OBD_STATUS", v, "obdStatus");
        put(w, "VEHICLE_KM_READING", v, "odometerReading");
        put(w, "CUSTOMER_VOICE", v, "customerVoice");
        if (v.has("dmsDetails") && v.get("dmsDetails").isJsonObject()) put(w, "DOC_TYPE", v.getAsJsonObject("dmsDetails"), "docType");
        return w;
    }

    /** The order editor's row of a visit, named as the app's VehicleDetails.VisitDetail. */
    private static JsonObject visitDetail(State s, JsonObject v) {
        JsonObject d = workItem(v);
        put(d, "CUSTOMER_NAME", v, "customerName");
        put(d, "CUSTOMER_MOBILE_NUMBER", v, "customerMobileNumber");
        put(d, "JC_ID", v, "jcId");
        d.addProperty("OUTLET_CODE", str(v, "outlet"));
        JsonObject outlet = s.outlets.get(str(v, "outlet"));
        if (outlet != null) d.add("OUTLET_NAME", outlet.get("outletName"));
        JsonObject sa = str(v, "saId") == null ? null : s.users.get(str(v, "saId"));
        if (sa != null) d.add("ASSIGNED_SA_NAME", sa.get("username"));
        JsonObject ts = str(v, "assignedTechnicianId") == null ? null : s.users.get(str(v, "assignedTechnicianId"));
        if (ts != null) d.add("ASSIGNED_TS_NAME", ts.get("username"));
        return d;
    }

    /** The gate's row of a visit leaving, named as the app's GateoutDetail. */
    private static JsonObject gateout(JsonObject v) {
        JsonObject g = new JsonObject();
        put(g, "VisitId", v, "visitId");
        put(g, "Vehicle_Number", v, "vehicleRegNum");
        put(g, "Kilometer", v, "odometerReading");
        put(g, "Make_Id", v, "vehicleMakeId");
        put(g, "Model_Id", v, "vehicleModelId");
        put(g, "Assigned_SA", v, "saId");
        put(g, "TimeStamp", v, "lastStatusChangedTime");
        return g;
    }

    private static boolean readyToLeave(JsonObject v) {
        return "Delivered".equalsIgnoreCase(str(v, "jcStatus")) && !v.has("gatedOut");
    }

    /** The gate-in record of a vehicle still inside, or null. */
    private static JsonObject inside(State s, String number) {
        for (JsonObject g : s.table("gateins")) {
            if (number.equalsIgnoreCase(str(g, "Vehicle_Number")) && !"OUT".equals(str(g, "state"))) return g;
        }
        return null;
    }

    /** The caller, who must have the role; 403 otherwise. */
    private static JsonObject role(State s, WorkshopServer.Req r, String role) {
        JsonObject user = s.user(r);
        if (!role.equals(str(user, "userRole"))) throw fail(403, "Only " + role + " users may do this");
        return user;
    }

    /** A user of the caller's outlet with one of the roles; 400 otherwise. */
    private static String staff(State s, JsonObject caller, String id, String... roles) {
        JsonObject user = id == null ? null : s.users.get(id);
        if (user == null || !str(user, "outlet").equals(str(caller, "outlet"))
                || !Arrays.asList(roles).contains(str(user, "userRole"))) {
            throw fail(400, "No such " + String.join(" or ", roles) + " user: " + id);
        }
        return id;
    }

    private static JsonObject booking(State s, String number) {
        JsonObject b = s.find("bookings", "bookingNumber", number);
        if (b == null || !b.has("leg")) throw fail(404, "No booking " + number);
        return b;
    }

    private static JsonObject visit(State s, String id) {
        JsonObject v = s.find("visits", "visitId", id);
        if (v == null) throw fail(404, "No visit " + id);
        return v;
    }

    private static void put(JsonObject to, String as, JsonObject from, String key) {
        if (from.has(key) && !from.get(key).isJsonNull()) to.add(as, from.get(key));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return SaEndpoints.str(o, key);
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject read() {
        try {
            return State.read("roles.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
