/*
 * Drives the dealership technician's screens end to end against the test server's shared state,
 * which each test seeds with visits, reports and DTC jobs before logging in as dts1. A test opens
 * the landing list, clicks a row and follows each started activity by taking it from nextActivity
 * and opening it. It then fills the details and rating steps or the previous report, and calls
 * drive() so that server calls finish before it asserts. Results are checked on screen, in toasts,
 * in the server's tables and in the dtcJobIDMap preference, which maps a visit id to the id of its
 * DTC job.
 */
package jalbetia.cartalk.ui.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.dealership.technician.DealerDetailsActivity;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.ui.dealership.technician.previousReport.TSDealerPreviousActivity;
import jalbetia.cartalk.ui.dealership.technician.reporting.RatingActivity;
import jalbetia.cartalk.ui.franchise.technician.RatingRulesTest;
import jalbetia.cartalk.util.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dealership technician's jobs, through the real screens and the stand-ins. */
public class DealerTechnicianTest extends AppTest {

    /**
     * Builds the visit through DealerAdvisorTest.visit and adds the checklist type codes in the
     * order given. The order decides the rating steps, so "CHK_LIST_MAJOR", "CHK_LIST_MINOR",
     * "CHK_LIST_OBD" gives steps 1, 2 and 3. The returned object is the one held in the server
     * state, so later edits to it, such as setting assignedTechnicianId, change what the landing
     * fetches.
     */
    private JsonObject visit(String id, String status, String regNo, String obdStatus, String... types) {
        JsonObject visit = DealerAdvisorTest.visit(server.state, id, status, regNo, obdStatus);
        JsonArray codes = new JsonArray();
        for (String type : types) codes.add(type);
        visit.add("checklistTypes", codes);
        return visit;
    }

    /** The landing's row of a registration number. */
    @SuppressWarnings("unchecked")
    private static View row(DealerTechnicianLandingActivity home, String regNo) {
        // Binds a fresh view holder for each adapter position rather than reading the list's
        // laid-out children, so every row is found whether or not it would be on screen. The
        // returned view is that detached holder's item view, and clicks on it reach the listeners
        // the adapter set while binding.
        RecyclerView list = home.findViewById(R.id.listView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (regNo.equals(((TextView) row.itemView.findViewById(R.id.text_reg_no)).getText().toString())) return row.itemView;
        }
        // Reaching this line means no position showed the registration number, so the error
        // carries the whole screen's text to help tell why.
        throw new AssertionError(regNo + " not listed:\n" + screen(home));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Three visits go in, but 7103 is assigned to ts1, so dts1 sees only two tasks. An assigned
     * visit opens its details with the visit as JSON in "task_details", and a completed one opens
     * its previous report. Hiding a task takes a confirmation, and the reopened landing must not
     * list it again.
     */
    @Test
    public void taskListOpensAnAssignedVisitOrItsReportAndHidesATask() {
        visit("7101", "INSPECTION_ASSIGNED", "KA02EE0001", "", "CHK_LIST_MAJOR");
        visit("7102", "INSPECTION_COMPLETED", "KA02EE0002", "DTC_REQUESTED", "CHK_LIST_MAJOR");
        visit("7103", "INSPECTION_ASSIGNED", "KA02EE0003", "", "CHK_LIST_MAJOR").addProperty("assignedTechnicianId", "ts1");
        Intent homeIntent = loginAs("dts1");
        DealerTechnicianLandingActivity home = open(homeIntent);
        String shown = screen(home);
        assertTrue(shown, shown.contains("2 Tasks") && shown.contains("KA02EE0001"));
        assertEquals("DTC_REQUESTED", ((TextView) row(home, "KA02EE0002").findViewById(R.id.obd_status)).getText().toString());

        row(home, "KA02EE0001").performClick();
        Intent details = nextActivity();
        assertEquals(DealerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7101", json(details.getStringExtra("task_details")).get("VISIT_ID").getAsString());
        row(home, "KA02EE0002").performClick();
        assertEquals(TSDealerPreviousActivity.class.getName(), nextActivity().getComponent().getClassName());

        row(home, "KA02EE0002").findViewById(R.id.archive_order).performClick();
        // Hiding waits on a confirmation dialog, and only its positive button goes on to the
        // server. drive() then lets the request finish before the count is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drive();
        assertTrue(screen(home).contains("1 Tasks"));
        // Opens a new landing from the same login intent so that the list comes from a fresh fetch
        // and not from the old activity's adapter.
        shown = screen(open(homeIntent));
        assertTrue("a hidden task stays hidden on the next fetch", shown.contains("1 Tasks") && !shown.contains("KA02EE0002"));
    }

    /** Rates every row of the step's page green, with a reading where one is asked. */
    private static void rateAll(View view) {
        // Only shown controls are touched, so a reading field stays empty on rows that do not ask
        // for one. A parent is handled before its children, so every row of an unfolded section
        // gets rated.
        if (view.getId() == R.id.rating_green && view.isShown()) view.performClick();
        if (view.getId() == R.id.rating_value && view.isShown()) ((EditText) view).setText("12.6");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rateAll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Rates the labelled row red and ticks the reason in its reason dialog. */
    private static boolean rateRed(View view, String label, String reason) {
        // Matches on the start of the label, so a prefix of the row's text is enough. The search
        // returns at the first match, which means only one row turns red. Tests call this after
        // rateAll, so the red replaces that row's green.
        if (view.getId() == R.id.rating_component_parent
                && ((TextView) view.findViewById(R.id.rating_label)).getText().toString().startsWith(label)) {
            view.findViewById(R.id.rating_red).performClick();
            RatingRulesTest.pickReasons(view, reason);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (rateRed(((ViewGroup) view).getChildAt(i), label, reason)) return true;
        }
        return false;
    }

    private static Button next(RatingActivity step) {
        return step.findViewById(R.id.next_button);
    }

    /**
     * Walks a three-type visit through details and all its rating steps. Each step's intent
     * carries its 1-based "count", and its next button names the following step, or "Submit" on
     * the last one. Nothing reaches the reports table until the last step, which uploads the whole
     * report, moves the visit to INSPECTION_COMPLETED with DTC_REQUESTED, and saves the DTC job's
     * id under the visit id.
     */
    @Test
    public void aVisitIsRatedStepByStepAndTheLastStepUploadsTheReport() {
        visit("7101", "INSPECTION_ASSIGNED", "KA02EE0001", "", "CHK_LIST_MAJOR", "CHK_LIST_MINOR", "CHK_LIST_OBD");
        DealerTechnicianLandingActivity home = open(loginAs("dts1"));
        row(home, "KA02EE0001").performClick();
        DealerDetailsActivity details = open(nextActivity());
        String shown = screen(details);
        assertTrue(shown, shown.contains("Maruti") && shown.contains("Swift") && shown.contains("Major checks, Minor checks, OBD scan"));
        details.findViewById(R.id.next_button).performClick();
        // The details screen checks fuel first and transmission second, and it shows one toast per
        // missing choice, so each choice is tested on its own.
        assertEquals("Please select Fuel type", toast());
        details.findViewById(R.id.rb_car_fuel_petrol).performClick();
        details.findViewById(R.id.next_button).performClick();
        assertEquals("Please select Transmission type", toast());
        details.findViewById(R.id.rb_trans_manual).performClick();
        details.findViewById(R.id.next_button).performClick();

        // step 1: major, its button names the next step; an unrated row holds it back
        RatingActivity major = open(nextActivity());
        assertEquals(1, major.getIntent().getIntExtra("count", 0));
        assertEquals("Minor checks", next(major).getText().toString());
        assertTrue(screen(major).contains("Engine oil level"));
        // Tapping the section title once hides its rows and tapping it again shows them. The rows
        // must be shown again before rateAll runs, because rateAll skips controls that are not
        // shown.
        tap(major, "Engine"); // the section's title folds and unfolds it
        assertFalse(screen(major).contains("Engine oil level"));
        tap(major, "Engine");
        next(major).performClick();
        assertTrue(toast(), toast().startsWith("Please select rating for"));
        // A step with any unrated row shows a toast and starts no activity. This is why rateAll
        // has to reach every shown row.
        assertNull(nextActivity());
        rateAll(major.getWindow().getDecorView());
        assertTrue(rateRed(major.getWindow().getDecorView(), "Front brake pads", "Pads worn"));
        next(major).performClick();

        // step 2: minor
        RatingActivity minor = open(nextActivity());
        assertEquals(2, minor.getIntent().getIntExtra("count", 0));
        assertEquals("OBD scan", next(minor).getText().toString());
        assertTrue(screen(minor).contains("Horn"));
        rateAll(minor.getWindow().getDecorView());
        assertTrue(rateRed(minor.getWindow().getDecorView(), "Wiper blades", "Blades worn"));
        next(minor).performClick();

        // step 3, the last: the dongle is asked for the codes, then the whole report goes up
        RatingActivity obd = open(nextActivity());
        assertEquals("Submit", next(obd).getText().toString());
        // Proves that the first two steps only pass ratings forward and upload nothing.
        assertEquals(0, server.state.table("reports").size());
        ((Spinner) obd.findViewById(R.id.device_spinner)).setSelection(1);
        next(obd).performClick();
        drive();
        assertEquals(DealerTechnicianLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
        JsonObject report = server.state.find("reports", "VISIT_ID", "7101");
        // The value "3" is checked in the first major and minor rows, and the 12.6 reading typed
        // by rateAll must appear in PreReason.
        assertEquals("3", report.getAsJsonArray("PreMajorChecklist").get(0).getAsJsonObject().get("ENGINE_OIL_LEVEL").getAsString());
        assertEquals("3", report.getAsJsonArray("PreMinorChecklist").get(0).getAsJsonObject().get("HORN").getAsString());
        assertTrue(report.getAsJsonArray("PreReason").toString().contains("\"MEASUREMENT_READING\":\"12.6\""));
        JsonObject visit = server.state.find("visits", "visitId", "7101");
        assertEquals("INSPECTION_COMPLETED", visit.get("visitStatus").getAsString());
        assertEquals("DTC_REQUESTED", visit.get("obdStatus").getAsString());
        String job = server.state.find("dtcJobs", "uId", "7101").get("id").getAsString();
        // The job the server created for this visit must be the one stored under "7101" in the
        // dtcJobIDMap preference, because that is how the visit is later linked to its job.
        assertEquals(job, json(PrefUtils.getString(app, "dtcJobIDMap")).get("7101").getAsString());

        // the previous report shows the checklists with the reasons' texts
        shown = screen(previousReport("KA02EE0001"));
        assertTrue(shown, shown.contains("Major Checklist") && shown.contains("Pads worn") && shown.contains("Blades worn"));
    }

    /**
     * With a single type, the major page is already the last step, so its button reads "Submit".
     * The first upload is made to fail by emptying the visits table, so the server answers "No
     * results found". That text is shown after the toast's prefix, and the page stays open.
     * Seeding the visit again lets the same page resubmit successfully.
     */
    @Test
    public void aSingleChecklistIsSubmittedFromItsOwnPageAndARefusalIsShown() {
        visit("7101", "INSPECTION_ASSIGNED", "KA02EE0001", "", "CHK_LIST_MAJOR");
        DealerTechnicianLandingActivity home = open(loginAs("dts1"));
        row(home, "KA02EE0001").performClick();
        DealerDetailsActivity details = open(nextActivity());
        details.findViewById(R.id.rb_car_fuel_diesel).performClick();
        details.findViewById(R.id.rb_trans_auto).performClick();
        details.findViewById(R.id.next_button).performClick();
        RatingActivity major = open(nextActivity());
        assertEquals("Submit", next(major).getText().toString());
        rateAll(major.getWindow().getDecorView());

        server.state.table("visits").clear();
        next(major).performClick();
        drive();
        assertEquals("Error while uploading report No results found", toast());
        assertNull(nextActivity());

        visit("7101", "INSPECTION_ASSIGNED", "KA02EE0001", "", "CHK_LIST_MAJOR");
        next(major).performClick();
        drive();
        assertEquals(DealerTechnicianLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
        JsonObject report = server.state.find("reports", "VISIT_ID", "7101");
        // The fuel choice made on the details page goes into the report's Parent block, and with
        // only a major type no PreMinorChecklist key is sent.
        assertEquals("Diesel", report.getAsJsonObject("Parent").get("VEHICLE_FUEL_TYPE").getAsString());
        assertFalse(report.has("PreMinorChecklist"));
    }

    @Test
    public void aVisitWhoseChecklistIsUnknownHereStaysOnItsDetails() {
        visit("7104", "INSPECTION_ASSIGNED", "KA02EE0004", "", "CHK_LIST_UNKNOWN");
        DealerTechnicianLandingActivity home = open(loginAs("dts1"));
        row(home, "KA02EE0004").performClick();
        DealerDetailsActivity details = open(nextActivity());
        details.findViewById(R.id.rb_car_fuel_petrol).performClick();
        details.findViewById(R.id.rb_trans_manual).performClick();
        details.findViewById(R.id.next_button).performClick();
        assertEquals("No checklist type found for this visit", toast());
        assertNull(nextActivity());
    }

    /**
     * Logs in again to get a fresh landing, then opens the row. For a completed visit that row
     * leads to TSDealerPreviousActivity.
     */
    private TSDealerPreviousActivity previousReport(String regNo) {
        DealerTechnicianLandingActivity home = open(loginAs("dts1"));
        row(home, regNo).performClick();
        return open(nextActivity());
    }

    @Test
    public void thePreviousReportRetriesTheErrorCodesOnAFreeDongle() {
        visit("7102", "INSPECTION_COMPLETED", "KA02EE0002", "DTC_UNABLE_TO_READ", "CHK_LIST_MAJOR", "CHK_LIST_OBD");
        DealerAdvisorTest.report(server.state, "7102");
        JsonObject running = json("{\"id\":\"J9\",\"uId\":\"7999\",\"kind\":\"read\",\"deviceId\":\"DNG001\",\"duration\":60,"
                + "\"startDate\":" + System.currentTimeMillis() + "}");
        server.state.add("dtcJobs", running);
        TSDealerPreviousActivity previous = previousReport("KA02EE0002");
        String shown = screen(previous);
        assertTrue(shown, shown.contains("Major Checklist") && shown.contains("Engine oil level") && shown.contains("12.6 volts"));
        assertTrue(shown, shown.contains("Unable to read DTCs") && shown.contains("Retry"));

        tap(previous, "Retry");
        // Retry without a chosen dongle is refused locally, before any request is made.
        assertEquals("Please select a dongle from the list", toast());
        ((Spinner) previous.findViewById(R.id.spinner_obd_clear)).setSelection(1);
        tap(previous, "Retry");
        drive();
        assertEquals("Device in use, please try in 60 mins", toast());
        // A refused retry stays on the report and starts nothing.
        assertNull(nextActivity());

        server.state.table("dtcJobs").remove(running);
        tap(previous, "Retry");
        drive();
        String job = server.state.find("dtcJobs", "uId", "7102").get("id").getAsString();
        assertEquals(job, json(PrefUtils.getString(app, "dtcJobIDMap")).get("7102").getAsString());
        assertEquals("DTC_REQUESTED", server.state.find("visits", "visitId", "7102").get("obdStatus").getAsString());
        assertEquals(DealerTechnicianLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void thePreviousReportClearsTheErrorCodesThatWereRead() {
        visit("7103", "INSPECTION_COMPLETED", "KA02EE0003", "DTC_READ_FINISHED", "CHK_LIST_MAJOR", "CHK_LIST_OBD");
        DealerAdvisorTest.report(server.state, "7103").add("OBDChecklist", JsonParser.parseString(
                "[{\"DTC_CODE\":\"P0301\",\"DTC_DESCRIPTION\":\"Cylinder 1 misfire\",\"FAULT_INTENSITY\":\"High\"}]"));
        // the read job that the inspection started has run its time
        server.state.add("dtcJobs", json("{\"id\":\"J7\",\"uId\":\"7103\",\"kind\":\"read\",\"deviceId\":\"DNG001\",\"duration\":60,\"startDate\":0}"));
        PrefUtils.setString(app, "dtcJobIDMap", "{\"7103\":\"J7\"}");
        TSDealerPreviousActivity previous = previousReport("KA02EE0003");
        String shown = screen(previous);
        assertTrue(shown, shown.contains("P0301") && shown.contains("Cylinder 1 misfire") && shown.contains("Intensity : High"));
        // Folding hides only the code rows, and the spinner and the Clear DTC button must still
        // work afterwards.
        tap(previous, "Diagnostic Report"); // folds the codes; the dongle and Clear DTC stay
        assertFalse(screen(previous).contains("P0301"));

        ((Spinner) previous.findViewById(R.id.spinner_obd_clear)).setSelection(1);
        tap(previous, "Clear DTC");
        drive();
        JsonObject clear = server.state.find("dtcJobs", "kind", "clear");
        assertEquals("7103", clear.get("uId").getAsString());
        assertEquals("DTC_CLEARED", server.state.find("visits", "visitId", "7103").get("obdStatus").getAsString());
        assertEquals("DTC updated successfully", toast());
        assertEquals(DealerTechnicianLandingActivity.class.getName(), nextActivity().getComponent().getClassName());

        // The back button finishes the report instead of starting another screen.
        previous.findViewById(R.id.button_back).performClick();
        assertTrue(previous.isFinishing());
    }
}
