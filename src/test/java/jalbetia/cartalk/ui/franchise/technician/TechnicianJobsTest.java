/*
 * Runs each franchise technician job through the real screens against the test server. The jobs
 * are the task list, visit details with alerts and a scan, checklist rating and report upload, the
 * previous report, error-code scans, the Clickins inspection, the OBD dongle request, and the
 * advisor's way back to the dashboard. The visit helper seeds visits assigned to ts1, show opens
 * an intent and settles the looper, and nextActivity returns the intent each click started.
 * Results between screens are delivered by hand with receiveResult, and assertions read screen
 * text, toasts, extras, preferences and server tables.
 */
package jalbetia.cartalk.ui.franchise.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.franchise.technician.landing.TechnicianLandingActivity;
import jalbetia.cartalk.ui.franchise.technician.previousReport.TSPreviousActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.BatteryTyreActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.ClickinsWebviewActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.InspectionCategoryActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.RatingActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.ReasonListActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.TechnicianCommentsActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.LanguageSelectorDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/** One test per job of the franchise technician, through the real screens and the stand-ins. */
public class TechnicianJobsTest extends AppTest {

    /**
     * Formatted once, with Locale.ROOT so the digits stay ASCII, and used as the timestamp of
     * every visit and alert so all of them date from the current time.
     */
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());

    /** A visit of the shared "visits" table, assigned to ts1, with its checklist types. */
    private JsonObject visit(String id, String status, String regNo, String... types) {
        JsonObject visit = new JsonObject();
        visit.addProperty("visitId", id);
        visit.addProperty("visitStatus", status);
        visit.addProperty("vehicleRegNum", regNo);
        visit.addProperty("customerName", "Anil Shetty");
        visit.addProperty("customerMobileNumber", "9800000001");
        visit.addProperty("odometerReading", "42000");
        visit.addProperty("monthlyUsage", "900");
        visit.addProperty("vehicleMakeId", "1");
        visit.addProperty("vehicleModelId", "11");
        visit.addProperty("vehicleChassisNum", "MA3EWDE1S00123456");
        visit.addProperty("visitTimestamp", NOW);
        visit.addProperty("lastStatusChangedTime", NOW);
        visit.addProperty("obdStatus", "");
        visit.addProperty("assignedTechnicianId", "ts1");
        // The checklist type codes become a JSON array; when none are given, the array is empty.
        JsonArray codes = new JsonArray();
        for (String type : types) codes.add(type);
        visit.add("checklistTypes", codes);
        // Returns what state.add returns. Tests change that object after adding it, for example to
        // give the visit another technician, and expect the server to read the change.
        return server.state.add("visits", visit);
    }

    /** Opens the screen and lets its first frames (layout, pager pages) run. */
    private <T extends Activity> T show(Intent intent) {
        // Fails early with the last toast when the previous click started no screen, rather than
        // letting a null intent fail inside open.
        assertNotNull("no screen opened; last toast: " + toast(), intent);
        T screen = open(intent);
        settle();
        return screen;
    }

    private void settle() {
        // Runs the main looper 100 ms forward so short delayed work, such as pager pages,
        // completes, then calls drive.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        drive();
    }

    /** Presses the rating screen's own Next / Save (its photo page has a button of the same id). */
    static void save(Activity rating) {
        rating.findViewById(R.id.cl_bottom_nav).findViewById(R.id.next_button).performClick();
    }

    /**
     * Parses a JSON object; malformed text or a value that is not an object throws.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Returns the view holder at that adapter position, or null when RecyclerView has no bound row
     * there.
     */
    private static RecyclerView.ViewHolder row(Activity screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /** The landing's row of a registration number. */
    private View taskRow(TechnicianLandingActivity home, String regNo) {
        // Only laid-out children are searched, so a row scrolled out of view is reported as not
        // listed. The error carries the screen text and the server calls to show why.
        RecyclerView list = home.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (regNo.equals(((TextView) row.findViewById(R.id.text_reg_no)).getText().toString())) return row;
        }
        throw new AssertionError(regNo + " not listed:\n" + screen(home) + server.state.calls);
    }

    @Test
    public void taskListShowsTheAssignedVisitsAndSearchesFiltersHidesAndOpensThem() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_MAJOR");
        visit("5002", "JC_TO_GENERATE", "KA05XY9876", "CHK_LIST_MAJOR");
        // Visit 5003 is handed to sa1 after it is added, so ts1 must see two tasks and not
        // KA09ZZ0001.
        visit("5003", "INSPECTION_ASSIGNED", "KA09ZZ0001").addProperty("assignedTechnicianId", "sa1");
        TechnicianLandingActivity home = show(loginAs("ts1"));
        assertTrue(screen(home).contains("2 Tasks"));
        assertFalse(screen(home).contains("KA09ZZ0001"));

        ((EditText) home.findViewById(R.id.et_search)).setText("xy98");
        // The lower-case "xy98" must keep only KA05XY9876.
        settle();
        assertTrue(screen(home).contains("1 Tasks"));
        assertFalse(screen(home).contains("KA01AB1234"));
        ((EditText) home.findViewById(R.id.et_search)).setText("");
        settle();

        // filter by job card status
        home.findViewById(R.id.filterIv).performClick();
        settle();
        // The filter is a DialogFragment tagged "Dialog Fragment"; the status rows are read from
        // group 0 of its expandable list.
        DialogFragment filter = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        ExpandableListView groups = filter.getView().findViewById(R.id.expandLv);
        View status = null;
        // getChildView is called for positions 0 to 8 and only the last view is kept, so status
        // ends as the row at index 8. Its checkbox is ticked directly rather than tapped.
        for (int i = 0; i <= 8; i++) status = groups.getExpandableListAdapter().getChildView(0, i, false, null, groups);
        ((CheckBox) status.findViewById(R.id.ElvCheckItems)).setChecked(true); // the 9th status, JC to generate
        filter.getView().findViewById(R.id.applylBtn).performClick();
        settle();
        assertTrue(screen(home).contains("1 Tasks"));
        assertFalse(screen(home).contains("KA01AB1234"));

        // hide a task: the row menu arms the archive icon, which asks first
        taskRow(home, "KA05XY9876").findViewById(R.id.menuView).performClick();
        // The popup item is chosen by calling its click listener with the deactivate item. Only
        // after that is the row's archive icon pressed and its alert confirmed.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.deactivate_order));
        taskRow(home, "KA05XY9876").findViewById(R.id.archive_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // With the status filter's only match now hidden, the list counts 0. After the sync, the
        // assertions expect one task, the inspection KA01AB1234, while the hidden one stays out.
        assertTrue(screen(home).contains("0 Tasks"));
        home.findViewById(R.id.iv_sync_btn).performClick();
        settle();
        assertTrue(screen(home).contains("1 Tasks"));
        assertFalse("hidden task stays hidden after a new fetch", screen(home).contains("KA05XY9876"));

        // open: an assigned inspection opens its details
        taskRow(home, "KA01AB1234").performClick();
        Intent details = nextActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the task as JSON under "task_details", with the visit id
        // under the key VISIT_ID.
        assertEquals("5001", json(details.getStringExtra("task_details")).get("VISIT_ID").getAsString());
    }

    @Test
    public void aVisitShowsTodaysAlertsAndStartsOnlyAfterTheRequiredScan() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_MAJOR", "CHK_LIST_MINOR");
        JsonObject alert = new JsonObject();
        alert.addProperty("vehicleNumber", "KA01AB1234");
        alert.addProperty("subject", "Harsh braking");
        alert.addProperty("gpsDate", NOW);
        alert.addProperty("messsage", "Harsh braking near Silk Board");
        // An alert for the same registration, dated NOW, is the one the details screen must show.
        server.state.add("vehicleAlerts", alert);
        TechnicianLandingActivity home = show(loginAs("ts1"));
        taskRow(home, "KA01AB1234").performClick();
        DetailsActivity details = show(nextActivity());
        // drive is given a condition: the alert card turning visible.
        drive(() -> details.findViewById(R.id.card_alert_box).getVisibility() == View.VISIBLE);
        String shown = screen(details);
        // The screen must name the make and model and list both checklist types by their labels,
        // joined with a comma.
        assertTrue(shown, shown.contains("Maruti") && shown.contains("Swift") && shown.contains("Major checks, Minor checks"));

        // the outlet requires a scan first: the server refuses until one has completed
        details.findViewById(R.id.rb_trans_manual).performClick();
        // Next without a completed scan must start nothing.
        details.findViewById(R.id.next_button).performClick();
        settle();
        assertNull(nextActivity());

        // a scan from this screen: the SDK reports to the activity, which hands it to the fragment
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        details.findViewById(R.id.scan_error_codes).performClick();
        settle();
        // The scan result is delivered by calling the activity's callback directly; the 25-second
        // idle lets timed work that follows it run.
        details.onScanCompleted("Maruti", "KA01AB1234", "5001", "Your scan completed successfully!", 77);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        settle();
        // The visit's carpmStatus rows must go from STARTED first to COMPLETED last.
        java.util.List<JsonObject> states = server.state.where("carpmStatus", "visitId", "5001");
        assertEquals("STARTED", states.get(0).get("status").getAsString());
        assertEquals("COMPLETED", states.get(states.size() - 1).get("status").getAsString());
        // After the scan, Next opens the inspection grid, and the manual gearbox choice travels in
        // visitDetails as transmissionType Manual.
        details.findViewById(R.id.next_button).performClick();
        settle();
        Intent inspection = nextActivity();
        assertEquals(InspectionCategoryActivity.class.getName(), inspection.getComponent().getClassName());
        assertEquals("Manual", json(inspection.getStringExtra("visitDetails")).get("transmissionType").getAsString());
    }

    @Test
    public void theChecklistsAreRatedAndTheReportUploaded() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_MAJOR", "CHK_LIST_MINOR", "CHK_LIST_TYRE");
        TechnicianLandingActivity home = show(loginAs("ts1"));
        // The test turns off the scan requirement in preferences so that Next can open the grid
        // without a scan.
        PrefUtils.setString(app, "carpmscanRequired", "false");
        taskRow(home, "KA01AB1234").performClick();
        DetailsActivity details = show(nextActivity());
        details.findViewById(R.id.rb_trans_manual).performClick();
        details.findViewById(R.id.next_button).performClick();
        InspectionCategoryActivity grid = show(nextActivity());

        // major checklist, one subsystem tile at a time
        rateTile(grid, 0, new int[]{R.id.rating_green, R.id.rating_green}, "12.6");
        rateTile(grid, 1, new int[]{R.id.rating_red}, null);
        grid.findViewById(R.id.next_button).performClick();
        RatingActivity minor = show(nextActivity());
        LinearLayout minorRows = minor.findViewById(R.id.rating_section);
        // The minor checklist's first row is rated yellow and given the reason Horn weak.
        minorRows.getChildAt(0).findViewById(R.id.rating_yellow).performClick();
        RatingRulesTest.pickReasons(minorRows.getChildAt(0), "Horn weak");
        save(minor);

        // reason-based checklist: the reason list sets the rating to the worst reason picked
        RatingActivity tyres = show(nextActivity());
        // Saving before any tyre is rated is refused, and the toast names the first unfilled tyre.
        save(tyres);
        assertEquals("Please fill checklist for Front left tyre", toast());
        row(tyres, R.id.recycler_reason_checklist, 0).itemView.findViewById(R.id.card_rating).performClick();
        Intent reasonIntent = nextActivity();
        ReasonListActivity reasons = show(reasonIntent);
        // rb_bad is picked on the first reason and confirmed. The reason list's result is then
        // delivered to the tyre screen by hand, after which the row's error count must read 1.
        row(reasons, R.id.recycler_reason_list, 0).itemView.findViewById(R.id.rb_bad).performClick();
        reasons.findViewById(R.id.btn_ok).performClick();
        shadowOf(tyres).receiveResult(reasonIntent, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        settle();
        assertEquals("1", ((TextView) row(tyres, R.id.recycler_reason_checklist, 0).itemView.findViewById(R.id.tv_error_count)).getText().toString());
        save(tyres);

        BatteryTyreActivity battery = show(nextActivity());
        ((Spinner) battery.findViewById(R.id.spi_make_battery)).setSelection(1);
        ((Spinner) battery.findViewById(R.id.spi_make_tyre)).setSelection(1);
        ((Spinner) battery.findViewById(R.id.spi_size_tyre)).setSelection(1);
        for (int field : new int[]{R.id.et_battery_volt, R.id.et_front_left, R.id.et_front_right, R.id.et_rear_left, R.id.et_rear_right}) {
            ((EditText) battery.findViewById(field)).setText("5");
        }
        battery.findViewById(R.id.next_button).performClick();

        TechnicianCommentsActivity comments = show(nextActivity());
        comments.findViewById(R.id.btn_submit).performClick();
        // The health summary is mandatory; once it is typed, submitting uploads the report and
        // returns to the landing.
        assertEquals("Please enter vehicle health summary", toast());
        ((EditText) comments.findViewById(R.id.et_health_summary)).setText("Brake pads need replacing");
        comments.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals(TechnicianLandingActivity.class.getName(), nextActivity().getComponent().getClassName());

        // The report is read back from the server's reports table by VISIT_ID. The checks compare
        // the values produced by the tile ratings, the minor row, the tyre reason list and the
        // typed remarks, and the visit's new status.
        JsonObject report = server.state.find("reports", "VISIT_ID", "5001");
        JsonObject major = report.getAsJsonArray("PreMajorChecklist").get(0).getAsJsonObject();
        assertEquals("3", major.get("ENGINE_OIL_LEVEL").getAsString());
        assertEquals("1", major.get("FRONT_BRAKE_PAD_DISC").getAsString());
        assertEquals("2", report.getAsJsonArray("PreMinorChecklist").get(0).getAsJsonObject().get("HORN").getAsString());
        assertEquals(3, report.getAsJsonObject("CHK_LIST_TYRE").get("OVERALL_RATING").getAsInt());
        assertEquals("[\"CUT\"]", report.getAsJsonObject("CHK_LIST_TYRE").getAsJsonArray("CHECKLIST_DATA").get(0).getAsJsonObject().get("reasons").toString());
        assertEquals("Brake pads need replacing", report.get("technicianRemarks").getAsString());
        assertEquals("JC_TO_GENERATE", server.state.find("visits", "visitId", "5001").get("visitStatus").getAsString());
    }

    /** Opens a subsystem tile, rates its rows in order and saves it back to the grid. */
    private void rateTile(InspectionCategoryActivity grid, int tile, int[] ratings, String reading) {
        // Tapping the tile starts the rating screen. Its intent is kept so the result can be
        // delivered to the grid under the same request.
        row(grid, R.id.categoryRV, tile).itemView.performClick();
        Intent intent = nextActivity();
        RatingActivity rating = show(intent);
        LinearLayout rows = rating.findViewById(R.id.rating_section);
        for (int i = 0; i < ratings.length; i++) {
            View row = rows.getChildAt(i);
            row.findViewById(ratings[i]).performClick();
            // A red row needs a reason, picked here through RatingRulesTest's helper.
            if (ratings[i] == R.id.rating_red) RatingRulesTest.pickReasons(row, "Pads worn");
            EditText value = row.findViewById(R.id.rating_value);
            if (value.getVisibility() == View.VISIBLE) value.setText(reading);
        }
        save(rating);
        shadowOf(grid).receiveResult(intent, Activity.RESULT_OK, shadowOf(rating).getResultIntent());
        settle();
    }

    @Test
    public void thePreviousReportShowsTheUploadedChecklistAndTheEstimates() {
        visit("5002", "INSPECTION_ASSIGNED", "KA05XY9876", "CHK_LIST_MAJOR");
        Intent home = loginAs("ts1");
        // The comments screen is opened directly with a prepared upload. It carries the session
        // token the server holds for ts1, a parent status of JC_TO_GENERATE and one reason for the
        // engine oil level.
        Intent upload = new Intent(app, TechnicianCommentsActivity.class).putExtra("TIME_SPENT_JSON", "[]").putExtra("uploadJSON",
                "{\"UserName\":\"ts1\",\"AuthenticationToken\":\"" + server.state.tokens.get("ts1") + "\",\"VISIT_ID\":\"5002\",\"Parent\":{\"VISIT_STATUS\":\"JC_TO_GENERATE\"},"
                        + "\"PreMajorChecklist\":[{\"ENGINE_OIL_LEVEL\":\"2\",\"BATTERY_VOLTAGE\":\"3\",\"OVERALL_RATING\":\"2.5\"}],"
                        + "\"PreReason\":[{\"PARAM_CODE\":\"MAJORCHK_ENGINE_OIL_LEVEL\",\"RATING_REASON_CODE\":\"OIL_DIRTY\","
                        + "\"RATING_REASON_REMARKS\":\"\",\"MEASUREMENT_READING\":\"\",\"CHECKLIST_TYPE_CODE\":\"CHK_LIST_MAJOR\"}]}");
        TechnicianCommentsActivity comments = show(upload);
        // the dictation language is picked in its dialog
        comments.findViewById(R.id.btn_language).performClick();
        settle();
        // The language dialog is tagged "dialog"; picking Kannada must store kn_IN under
        // speechToTextLanguage and show the choice on screen.
        LanguageSelectorDialogFragment languages = (LanguageSelectorDialogFragment) comments.getSupportFragmentManager().findFragmentByTag("dialog");
        languages.getView().findViewById(R.id.rb_kannada).performClick();
        languages.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("kn_IN", PrefUtils.getString(app, "speechToTextLanguage"));
        assertTrue(screen(comments).contains("Selected Language - Kannada"));
        ((EditText) comments.findViewById(R.id.et_health_summary)).setText("Oil change due");
        comments.findViewById(R.id.btn_submit).performClick();
        settle();
        // After the upload, one approved labour estimate and one approved part estimate are added
        // for the visit so that the report's estimates page has content.
        JsonObject approved = json("{\"ESTIMATION_TYPE\":\"LABOUR\",\"ESTIMATION_APPROVAL_STATUS\":2,\"VISIT_ID\":\"5002\","
                + "\"ESTIMATION_OBJECT\":{\"laborCode\":\"OILCHG\",\"laborDescription\":\"Engine oil change\"}}");
        JsonObject part = json("{\"ESTIMATION_TYPE\":\"PARTS\",\"ESTIMATION_APPROVAL_STATUS\":2,\"VISIT_ID\":\"5002\","
                + "\"ESTIMATION_OBJECT\":{\"partNo\":\"OF-11\",\"partDescription\":\"Oil filter\"}}");
        server.state.add("estimates", approved);
        server.state.add("estimates", part);

        TechnicianLandingActivity list = show(home);
        taskRow(list, "KA05XY9876").performClick();
        Intent previous = nextActivity();
        assertEquals(TSPreviousActivity.class.getName(), previous.getComponent().getClassName());
        TSPreviousActivity report = show(previous);
        // The report opens with its cards closed: the checklist text is hidden until its title is
        // tapped.
        assertFalse(screen(report).contains("Engine oil level"));
        tap(report, "Major Checklist"); // the cards open from their titles, as the user reads them
        String checklist = screen(report);
        assertTrue(checklist, checklist.contains("Engine oil level") && checklist.contains("Oil dirty") && checklist.contains("Battery voltage"));
        ((ViewPager) report.findViewById(R.id.inventory_pager)).setCurrentItem(1);
        // Page 1 of the pager holds the estimate cards, which are opened by their titles in the
        // same way.
        settle();
        tap(report, "Approved labour estimates");
        tap(report, "Approved part estimates");
        String estimates = screen(report);
        assertTrue(estimates, estimates.contains("Approved labour estimates") && estimates.contains("Engine oil change")
                && estimates.contains("Approved part estimates") && estimates.contains("Oil filter"));
    }

    @Test
    public void aScanReadsItsErrorCodesOnlyForTheVisitsOwnCar() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_MAJOR");
        // A stored scan for visit 5001 whose vin equals the seeded chassis number, with two codes
        // from different modules.
        JsonObject scan = json("{\"visitId\":\"5001\",\"scan_ended\":\"automatic_success\",\"vin\":\"MA3EWDE1S00123456\",\"code_details\":["
                + "{\"dtc\":\"P0301\",\"status\":\"Confirmed\",\"severity\":\"High\",\"module\":\"Engine\",\"meaning\":\"Cylinder 1 misfire\",\"causes\":[\"Plug\"],\"solutions\":[\"Replace plug\"]},"
                + "{\"dtc\":\"U0100\",\"status\":\"Stored\",\"severity\":\"Low\",\"module\":\"Gateway dtc relay\",\"meaning\":\"Lost communication\",\"causes\":[\"Wiring\"],\"solutions\":[\"Check wiring\"]}]}");
        server.state.add("carpmScans", scan);
        TechnicianLandingActivity home = show(loginAs("ts1"));
        // The dialog is shown directly on the landing, so no visit screen is needed.
        RPMDialogFragment.newInstance("5001").show(home.getSupportFragmentManager(), "rpm");
        settle();
        RPMDialogFragment rpm = (RPMDialogFragment) home.getSupportFragmentManager().findFragmentByTag("rpm");
        assertTrue(text(rpm.getView()), text(rpm.getView()).contains("P0301"));
        assertTrue(text(rpm.getView()), text(rpm.getView()).contains("Gateway dtc relay") && text(rpm.getView()).contains("U0100"));

        // Changing the vin on the stored object makes a second dialog report the mismatch and list
        // no codes. The first dialog's text is added to the failure message.
        scan.addProperty("vin", "MA3OTHERCAR000000");
        RPMDialogFragment.newInstance("5001").show(home.getSupportFragmentManager(), "rpm2");
        settle();
        View other = home.getSupportFragmentManager().findFragmentByTag("rpm2").getView();
        assertTrue(text(other) + "|" + text(rpm.getView()), text(other).contains("chasisNumber is not matching") && !text(other).contains("P0301"));
    }

    @Test
    public void theClickinsInspectionIsSavedWhenTheServiceHandsBackItsToken() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_MAJOR").addProperty("assignedTechnicianId", "ts2");
        TechnicianLandingActivity home = show(loginAs("ts2")); // at an outlet whose inspections go to Clickins
        taskRow(home, "KA01AB1234").performClick();
        DetailsActivity details = show(nextActivity());
        details.findViewById(R.id.inspectionButton).performClick();
        Intent intent = nextActivity();
        ClickinsWebviewActivity clickins = show(intent);
        WebView web = clickins.findViewById(R.id.webview);
        // The web view must load the server's clickins address with the visit id appended.
        assertEquals(server.url("clickins") + "5001", shadowOf(web).getLastLoadedUrl());
        String back = "https://reports.example/reporting/vrm/landingpages/dashboards/frontend/client/login?token=INS77&lang=en";
        // A page starting on a URL whose query carries token=INS77 is the hand-back. The screen
        // must then end with RESULT_OK, and the visit must store INS77 as clickinInspectionId.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(clickins).getResultCode());
        assertEquals("INS77", server.state.find("visits", "visitId", "5001").get("clickinInspectionId").getAsString());
    }

    @Test
    public void theDongleIsAskedForTheErrorCodesUnlessItIsBusy() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_OBD");
        visit("5002", "INSPECTION_ASSIGNED", "KA05XY9876", "CHK_LIST_OBD");
        loginAs("ts1");
        RatingActivity obd = show(obdIntent("5001"));
        // Saving without a dongle chosen is refused with a toast.
        save(obd);
        assertEquals(screen(obd), "Please select a dongle from the list", toast());
        ((Spinner) obd.findViewById(R.id.device_spinner)).setSelection(1);
        save(obd);
        settle();
        Intent next = nextActivity();
        assertEquals(TechnicianCommentsActivity.class.getName(), next.getComponent().getClassName());
        // The upload JSON marks OBD_STATUS as DTC_REQUESTED. The job id the server created is
        // stored in the dtcJobIDMap preference under the visit id.
        assertEquals("DTC_REQUESTED", json(next.getStringExtra("uploadJSON")).getAsJsonObject("Parent").get("OBD_STATUS").getAsString());
        String job = server.state.find("dtcJobs", "uId", "5001").get("id").getAsString();
        assertEquals(job, json(PrefUtils.getString(app, "dtcJobIDMap")).get("5001").getAsString());

        RatingActivity second = show(obdIntent("5002"));
        ((Spinner) second.findViewById(R.id.device_spinner)).setSelection(1);
        save(second);
        settle();
        // A second visit asking for the same dongle is refused while the first job holds it, and
        // no screen opens.
        assertEquals("Device in use, please try in 60 mins", toast());
        assertNull(nextActivity());
    }

    @Test
    public void onceTheCodesAreAskedForNextGoesOnWithTheStatus() {
        visit("5001", "INSPECTION_ASSIGNED", "KA01AB1234", "CHK_LIST_OBD");
        loginAs("ts1");
        RatingActivity obd = show(obdIntent("5001"));
        ((Spinner) obd.findViewById(R.id.device_spinner)).setSelection(1);
        save(obd);
        settle();
        assertNotNull(nextActivity());
        save(obd);   // back on the same screen, Next again
        Intent next = nextActivity();
        assertNotNull(next);
        // The second Next opens the next screen with the same OBD status and passes
        // TIME_SPENT_JSON on as "[]".
        assertEquals("DTC_REQUESTED", json(next.getStringExtra("uploadJSON")).getAsJsonObject("Parent").get("OBD_STATUS").getAsString());
        assertEquals("[]", next.getStringExtra("TIME_SPENT_JSON"));
    }

    private Intent obdIntent(String visitId) {
        // Builds the rating screen's intent for a single device-based OBD checklist: a count of 1,
        // an empty time log, the visit id in visitDetails as visitID and in uploadJSON as
        // VISIT_ID, and no reasons yet.
        return new Intent(app, RatingActivity.class).putExtra("count", 1).putExtra("TIME_SPENT_JSON", "[]")
                .putExtra("checklistTypes", "{\"checklistTypes\":[{\"id\":\"CHK_LIST_OBD\",\"value\":\"OBD scan\",\"category\":\"DEVICE_BASED\"}]}")
                .putExtra("visitDetails", "{\"visitID\":\"" + visitId + "\"}")
                .putExtra("uploadJSON", "{\"VISIT_ID\":\"" + visitId + "\",\"Parent\":{\"VISIT_STATUS\":\"JC_TO_GENERATE\"},\"PreReason\":[]}");
    }

    @Test
    public void anAdvisorHandsATaskBackToTheDashboardFromTheTechnicianList() {
        // The same intent opens the technician list for two users in turn, and only the advisor's
        // menu must show the dashboard item.
        Intent technicianList = new Intent(app, TechnicianLandingActivity.class);
        loginAs("ts1");
        NavigationView technicianMenu = show(technicianList).findViewById(R.id.nav_view);
        assertFalse(technicianMenu.getMenu().findItem(R.id.nav_sa_dashboard).isVisible());

        loginAs("sa1");
        TechnicianLandingActivity asAdvisor = show(technicianList);
        NavigationView menu = asAdvisor.findViewById(R.id.nav_view);
        assertTrue(menu.getMenu().findItem(R.id.nav_sa_dashboard).isVisible());
        // The item selection is called on the activity directly and must start the advisor home.
        asAdvisor.onNavigationItemSelected(menu.getMenu().findItem(R.id.nav_sa_dashboard));
        assertEquals(CGServiceAdviserHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * Collects the text of every shown TextView under the view, depth first, one per line. isShown
     * also checks the ancestors, so text inside hidden containers is left out.
     */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
