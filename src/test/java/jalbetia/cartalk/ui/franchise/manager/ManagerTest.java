/*
 * Drives the manager and inspector screens of outlet F1 against the test server's in-memory state,
 * using the helpers of AdvisorFlowTest. Each test seeds rows into server.state tables (visits,
 * gateins, managerLeads), logs in, and taps through the tabs and the assign screen. It then
 * asserts on the same JsonObjects the server changes, so an update shows without a fresh lookup.
 * The assign helper checks the hand-off both ways: the landing screen opens AssignSAActivity, and
 * after assigning it starts ManagerLandingActivity again. worklistOf logs in afresh as another
 * user to see whether an assignment reached that user's list.
 */
package jalbetia.cartalk.ui.franchise.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.ui.franchise.manager.assign.AssignSAActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc.DentRemovalActivity;

import org.junit.Test;

/**
 * The manager (mgr1) and the quality inspector (qi1) of outlet F1: the worklist tabs, the
 * assignments that put a task into another user's worklist, and the final inspection.
 */
public class ManagerTest extends AdvisorFlowTest {

    /** A visit of outlet F1 for the vehicle, with no advisor yet. */
    private JsonObject visit(String vehicle, String visitStatus, String jcStatus) {
        // Builds on the inherited sa1 visit, then sets the vehicle and clears saId so the
        // manager's lists treat the visit as unassigned.
        JsonObject v = visit(visitStatus, jcStatus);
        v.addProperty("vehicleRegNum", vehicle);
        v.addProperty("saId", "");
        return v;
    }

    /** Taps the task and assigns it to the user shown with this name, on the assign screen it opens. */
    private void assign(Activity home, String tab, String task, int spinner, String user) {
        // The tab must be tapped and the main looper driven before the task row exists to be
        // tapped.
        tap(home, tab);
        drive();
        tap(home, task);
        // nextActivity takes the intent the landing screen started, and open launches it here,
        // since Robolectric does not start activities on its own.
        Intent intent = nextActivity();
        assertEquals(AssignSAActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = open(intent);
        // The assign screen must name the tapped task, so a wrong row or wrong extras fails here
        // rather than at the server check.
        assertTrue(screen(screen).contains(task));
        // The spinner id chooses which list is used (advisor or gate-in/specialist), and select
        // matches the user by the name it shows.
        select(screen, spinner, user);
        screen.findViewById(R.id.button_assign).performClick();
        drive();
        // Starting the landing screen again is the visible sign that the assignment went through.
        assertEquals(ManagerLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** Whether the user's home lists the vehicle, scrolled to. */
    private boolean worklistOf(String user, String vehicle) {
        // Each call is a fresh login, so the list is loaded from the server state as it stands
        // after the assignments.
        Activity home = open(loginAs(user));
        // Waits for the loading text to go rather than for a fixed time, since the list arrives
        // asynchronously.
        drive(() -> !screen(home).contains("Loading…"));
        // scrollTo returns what it found under the window; an empty result means the vehicle is
        // not in the list, even after scrolling.
        return !scrollTo(home.getWindow().getDecorView(), vehicle).isEmpty();
    }

    /** A gate-in visit and a security gate-in are handed to an advisor, who then finds both in his worklist. */
    @Test
    public void assignedTasksReachTheAdvisorsWorklist() {
        // An unassigned visit already gated in, which the Current Orders tab lists.
        JsonObject visit = visit("KA03GI0001", "GATEIN_COMPLETE", "");
        // A gate-in row as the security gate stores it, with an empty Assigned_SA so it is offered
        // for assignment.
        JsonObject gatein = new JsonObject();
        gatein.addProperty("VisitId", server.state.nextId());
        gatein.addProperty("Vehicle_Number", "KA04SG0001");
        gatein.addProperty("Kilometer", "4100");
        gatein.addProperty("Make_Id", "1");
        gatein.addProperty("Model_Id", "11");
        gatein.addProperty("Pickup_Id", "1");
        gatein.addProperty("TimeStamp", "2024-05-06 09:15:00");
        gatein.addProperty("Assigned_SA", "");
        gatein.addProperty("outlet", "F1");
        gatein.addProperty("state", "MARKED");
        server.state.add("gateins", gatein);

        Activity home = open(loginAs("mgr1"));
        assign(home, "Current Orders", "KA03GI0001", R.id.spinner_sa, "Asha Rao");
        // The server writes the assignment into the seeded object itself, so it is read back with
        // no lookup.
        assertEquals("sa1", visit.get("saId").getAsString());
        // Assigning an advisor to a GATEIN_COMPLETE visit moves it on to SA_ASSIGNED.
        assertEquals("SA_ASSIGNED", visit.get("visitStatus").getAsString());
        // A fresh landing screen, which opens on its first tab.
        home = open(loginAs("mgr1"));
        assertFalse(screen(home).contains("KA04SG0001")); // on the GateIn tab, not the first
        assign(home, "GateIn", "KA04SG0001", R.id.spinner_sa, "Asha Rao");
        assertEquals("sa1", gatein.get("Assigned_SA").getAsString());

        // Both tasks must reach sa1's own worklist: one from a visit, one from a gate-in.
        assertTrue(worklistOf("sa1", "KA03GI0001") && worklistOf("sa1", "KA04SG0001"));
    }

    /** A confirmed booking is handed to the gate-in driver, whose pick-ups then list it; a plain lead is not handled here. */
    @Test
    public void aConfirmedBookingBecomesTheDriversPickUp() {
        Activity home = open(loginAs("mgr1"));
        // Leads have no assign screen: tapping one only shows a toast.
        tap(home, "Leads");
        drive();
        tap(home, "KA02LD2002");
        assertEquals("Feature coming soon, please use DMS for now", toast());

        // Confirmed bookings use the TS spinner to pick the gate-in driver.
        assign(home, "Confirmed Bookings", "KA02LD1001", R.id.spinner_ts, "Gopal Das - (GI)");
        // The booking is not created by this test, so it is found by registration number; its
        // assignedId records gi1.
        assertEquals("gi1", server.state.find("managerLeads", "registrationNumber", "KA02LD1001").get("assignedId").getAsString());
        // Once assigned, the booking leaves the manager's list.
        assertFalse(screen(open(loginAs("mgr1"))).contains("KA02LD1001"));
        assertTrue(worklistOf("gi1", "KA02LD1001"));
    }

    /** The assign screen refuses to send without an advisor, and without a specialist for a visit at inspection. */
    @Test
    public void assigningNeedsTheUsersTheVisitAsksFor() {
        // INSPECTION_ASSIGNED is the status for which the screen also asks for a specialist.
        JsonObject visit = visit("KA03GI0002", "INSPECTION_ASSIGNED", "");
        open(loginAs("mgr1"));
        // The assign screen is opened directly, with a taskType and a task_details JSON naming the
        // visit, so its checks are tested without the list.
        Activity screen = open(new Intent(app, AssignSAActivity.class).putExtra("taskType", "visit")
                .putExtra("task_details", "{\"VISIT_ID\":\"" + visit.get("visitId").getAsString()
                        + "\",\"VEHICLE_REG_NO\":\"KA03GI0002\",\"VISIT_STATUS\":\"INSPECTION_ASSIGNED\"}"));
        // The missing choices are reported by toast one at a time: the advisor first, then the
        // specialist.
        screen.findViewById(R.id.button_assign).performClick();
        assertEquals("Please select SA to continue", toast());
        select(screen, R.id.spinner_sa, "Asha Rao");
        screen.findViewById(R.id.button_assign).performClick();
        assertEquals("Please select TS to continue", toast());
        select(screen, R.id.spinner_ts, "Ravi Kumar");
        screen.findViewById(R.id.button_assign).performClick();
        drive();
        // Both choices are sent; the specialist lands in assignedTechnicianId.
        assertEquals("ts1", visit.get("assignedTechnicianId").getAsString());
        assertEquals("INSPECTION_ASSIGNED", visit.get("visitStatus").getAsString()); // kept: only GATEIN_COMPLETE moves on
    }

    /** The inspector's list holds the job cards in the workshop (an empty one shows nothing to search); a tap opens the final inspection. */
    @Test
    public void theInspectorOpensTheFinalInspection() {
        Activity empty = open(loginAs("qi1")); // none yet: no list, and no search over it
        // Waits for the empty-state text before checking that no search box is shown.
        drive(() -> screen(empty).contains("Nothing to show"));
        assertFalse(screen(empty).contains("Search"));
        // One job card in the workshop and one walk-in with none; only the first should reach the
        // inspector.
        visit("KA03QI0001", "JC_OPENED", "Work In Progress");
        visit("KA03QI0002", "CUSTOMER_WALKIN", "");
        Activity home = open(loginAs("qi1"));
        drive(() -> screen(home).contains("KA03QI0001"));
        assertFalse(screen(home).contains("KA03QI0002"));
        tap(home, "KA03QI0001");
        Intent inspection = nextActivity();
        assertEquals(DentRemovalActivity.class.getName(), inspection.getComponent().getClassName());
        // The tapped row travels as a serialized ManagerWorkList, so its vehicle number proves
        // which task was opened.
        assertEquals("KA03QI0001", ((ManagerWorkList) inspection.getSerializableExtra("selectedTask")).getVEHICLEREGNO());
    }
}
