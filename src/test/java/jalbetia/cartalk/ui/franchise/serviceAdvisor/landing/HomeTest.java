/*
 * Exercises the service advisor's home screen: the worklist read from the test server, its search
 * and filter dialog, hiding tasks, the call button, the routing of a tapped task by its status,
 * and the appointments tab whose bookings start a new visit. Each test logs in, seeds rows in
 * server.state and opens the home. It then checks the screen text, toasts, the next started intent
 * or the server's tables. The local visit overload and tapRow shape the data, while search and
 * filter wrap the two ways the list is narrowed.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGCreateVisitActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.CGEstimateActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc.DentRemovalActivity;
import jalbetia.cartalk.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AdvisorTest {

    /**
     * Adds a visit through the inherited helper, then overrides registration, phone and timestamp.
     * The timestamp is now minus ageHours × 3 600 000 ms; the long literal keeps the product in
     * long. For 50 hours that is 180 000 000 ms, a visit just over two days old, which falls
     * outside the "< 24 hours" filter.
     */
    private JsonObject visit(String reg, String phone, String status, String jc, long ageHours) {
        JsonObject v = visit(status, jc);
        v.addProperty("vehicleRegNum", reg);
        v.addProperty("customerMobileNumber", phone);
        v.addProperty("visitTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - ageHours * 3600_000L)));
        return v;
    }

    /**
     * Setting the text and then idling the main looper lets any work the change posted run before
     * the screen is read.
     */
    private static void search(Activity home, String text) {
        ((EditText) home.findViewById(R.id.et_search)).setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the filter options shown with these labels and applies them. */
    private void filter(Activity home, String... labels) {
        home.findViewById(R.id.filterIv).performClick();
        drive();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView groups = dialog.findViewById(R.id.expandLv);
        // Every group is expanded first so its child labels are laid out and tap can find them by
        // text.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) groups.expandGroup(i);
        drive();
        // Labels are tapped inside the dialog's own window, because the dialog's views are not
        // part of the activity's view tree.
        for (String label : labels) tap(dialog.getWindow().getDecorView(), label);
        dialog.findViewById(R.id.applylBtn).performClick();
        drive();
    }

    /** The worklist from the server, searched by registration, filtered by status and by age, and a call placed from a searched row. */
    @Test
    public void worklistIsSearchedFilteredAndCalledFrom() {
        Intent homeIntent = loginAs("sa1");
        visit("KA01AA1111", "9000000011", "CUSTOMER_WALKIN", "", 1);
        JsonObject older = visit("KA02BB2222", "9000000022", "ESTIMATION_IN_PROGRESS", "", 50);
        Activity home = open(homeIntent);
        // The header counts the tasks: "2 tasks" here and "1 task" after the search.
        assertTrue(screen(home).contains("2 tasks"));
        // The older row may lie below the visible area, so it is found with scrollTo rather than
        // by the screen text.
        assertTrue(screen(home).contains("KA01AA1111") && !scrollTo(home.getWindow().getDecorView(), "KA02BB2222").isEmpty());

        // The lower-case "bb22" must still find KA02BB2222 and leave out the other row.
        search(home, "bb22");
        assertFalse(screen(home).contains("KA01AA1111"));
        assertTrue(screen(home).contains("1 task"));
        // With the permission granted, the click must both log a row in callRecords for the
        // searched visit and start ACTION_CALL to that customer's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.call_customer).performClick();
        drive();
        JsonObject record = server.state.table("callRecords").get(0);
        assertEquals(older.get("visitId").getAsString(), record.get("VisitId").getAsString());
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000022", call.getDataString());

        // Clearing the search brings both rows back before filtering.
        search(home, "");
        filter(home, Constants.VisitStatus.ESTIMATION_IN_PROGRESS.getStatus());
        assertFalse(screen(home).contains("KA01AA1111"));
        assertTrue(screen(home).contains("KA02BB2222"));
        // After this pass the walk-in KA01AA1111 shows again, so the status picked before no
        // longer narrows the list; only the one-hour-old visit is under 24 hours.
        filter(home, "< 24 hours");
        assertTrue(screen(home).contains("KA01AA1111"));
        assertFalse(screen(home).contains("KA02BB2222"));
    }

    /** A hidden task stays hidden when the worklist is read again from the server. */
    @Test
    public void anArchivedTaskStaysHiddenAfterARefresh() {
        Intent homeIntent = loginAs("sa1");
        visit("KA01AA1111", "9000000011", "CUSTOMER_WALKIN", "", 1);
        visit("KA02BB2222", "9000000022", "ESTIMATION_IN_PROGRESS", "", 1);
        Activity home = open(homeIntent);
        // archive_order is looked up on the activity, so the first row holding that id is hit; the
        // assertions expect that row to be KA01AA1111.
        home.findViewById(R.id.archive_order).performClick();
        confirm();
        // The sync reads the worklist from the server again. The hidden task must stay out of the
        // list, and a freshly opened home must count one task.
        home.findViewById(R.id.iv_sync_btn).performClick();
        drive();
        assertFalse(screen(home).contains("KA01AA1111"));
        assertTrue(screen(home).contains("KA02BB2222"));
        assertTrue(screen(open(homeIntent)).contains("1 task"));
    }

    /** Opens the home with only this task on the worklist and taps it. */
    private Activity tapRow(Intent homeIntent, JsonObject task) {
        // Clearing the table leaves only this task, so the tap cannot reach a row from an earlier
        // step.
        server.state.table("visits").clear();
        server.state.add("visits", task);
        Activity home = open(homeIntent);
        tap(home, task.get("vehicleRegNum").getAsString());
        drive();
        return home;
    }

    /** Each status opens its own next step, or tells what has to happen first. */
    @Test
    public void aTaskOpensByItsStatus() {
        Intent homeIntent = loginAs("sa1");
        tapRow(homeIntent, visit("KA01WK0001", "9000000001", "CUSTOMER_WALKIN", "", 1));
        Intent next = nextActivity();
        assertEquals(CGCreateVisitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("KA01WK0001", ((SaWorklist) next.getSerializableExtra("selectedTask")).getVehicleRegNum());

        tapRow(homeIntent, visit("KA01ES0002", "9000000002", "ESTIMATION_PROVIDED", "", 1));
        // A visit whose estimate is already provided reopens the estimate screen.
        assertEquals(CGEstimateActivity.class.getName(), nextActivity().getComponent().getClassName());

        tapRow(homeIntent, visit("KA01RB0003", "9000000003", "JC_TO_GENERATE", "Ready For Billing", 1));
        // A JC_TO_GENERATE visit marked Ready For Billing starts nothing for sa1 and only shows a
        // toast.
        assertNull(nextActivity());
        assertEquals("Please get the final inspection done", toast());
        tapRow(homeIntent, visit("KA01IA0004", "9000000004", "INSPECTION_ASSIGNED", "", 1));
        assertEquals("Please get the inspection completed", toast());
        JsonObject dtc = visit("KA01DT0005", "9000000005", "INSPECTION_COMPLETED", "", 1);
        // An OBD status of DTC_REQUESTED holds back an inspected visit with a toast, and no screen
        // opens.
        dtc.addProperty("obdStatus", "DTC_REQUESTED");
        tapRow(homeIntent, dtc);
        assertEquals("DTC read in progress, please try later..", toast());
        assertNull(nextActivity());

        // gate-in handed these on: the chassis is known, or it comes from the registry
        JsonObject gatedIn = visit("KA01SA0006", "9000000006", "SA_ASSIGNED", "", 1);
        gatedIn.addProperty("vehicleChassisNum", "CH0006");
        tapRow(homeIntent, gatedIn);
        next = nextActivity();
        assertEquals(CGCreateVisitActivity.class.getName(), next.getComponent().getClassName());
        // With a chassis number on the visit, no registry details are passed. Without one, as in
        // the next visit, the intent must carry them, and assertNotNullVahan checks their chassis
        // number.
        assertNull(next.getSerializableExtra("vahanDetail"));
        tapRow(homeIntent, visit("KA02GI0002", "9000000007", "SA_ASSIGNED", "", 1));
        next = nextActivity();
        assertEquals(CGCreateVisitActivity.class.getName(), next.getComponent().getClassName());
        assertNotNullVahan(next);

        // a billed job card gets its gate pass and leaves the worklist
        JsonObject billed = visit("KA01BL0008", "9000000008", "POST_INSPECTION_COMPLETED", "Billing", 1);
        Activity home = tapRow(homeIntent, billed);
        // The gate-pass question is confirmed. Afterwards the seeded object must read jcStatus
        // Delivered and the row must be gone from the list.
        confirm();
        assertEquals("Delivered", billed.get("jcStatus").getAsString());
        assertFalse(screen(home).contains("KA01BL0008"));

        // the advisors of sa3's outlet do the final inspection themselves
        Intent ownInspection = loginAs("sa3");
        JsonObject ready = visit("KA01RB0009", "9000000009", "JC_TO_GENERATE", "Ready For Billing", 1);
        ready.addProperty("saId", "sa3");
        ready.addProperty("outlet", "F3");
        tapRow(ownInspection, ready);
        assertEquals(DentRemovalActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** A vehicle the gate-in check turns away leaves the worklist open to the next tap. */
    @Test
    public void aTaskTurnedAwayAtGateInLeavesTheListTappable() {
        Intent homeIntent = loginAs("sa1");
        server.state.table("visits").clear();
        // Two visits share KA01OP0010: one is open under sa3 at F3 and one is assigned to sa1.
        // Tapping sa1's row is refused because the other order is open, and the list must still
        // answer the next tap on a different row.
        JsonObject elsewhere = visit("KA01OP0010", "9000000010", "ESTIMATION_PROVIDED", "", 2);
        elsewhere.addProperty("saId", "sa3");
        elsewhere.addProperty("outlet", "F3");
        visit("KA01OP0010", "9000000011", "SA_ASSIGNED", "", 1);
        visit("KA01WK0012", "9000000012", "CUSTOMER_WALKIN", "", 1);
        Activity home = open(homeIntent);
        tap(home, "KA01OP0010");
        drive();
        assertEquals("Vehicle already has an open order", toast());
        assertNull(nextActivity());
        tap(home, "KA01WK0012");
        drive();
        Intent next = nextActivity();
        assertNotNull(next);
        assertEquals(CGCreateVisitActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Unwraps the VahanDetails extra down to the vehicle's chassis number; if the extra is absent,
     * the call chain throws a NullPointerException instead of an assertion message.
     */
    private static void assertNotNullVahan(Intent next) {
        assertEquals("MA3GI000000000002", ((jalbetia.cartalk.model.serviceAdvisor.VahanDetails)
                next.getSerializableExtra("vahanDetail")).getResult().getVehicle().getChasi_no());
    }

    /** An appointment starts a visit from the booking, or from the customer the server knows. */
    @Test
    public void anAppointmentStartsAVisit() {
        Intent homeIntent = loginAs("sa1");
        Activity home = open(homeIntent);
        ((ViewPager) home.findViewById(R.id.sa_pager)).setCurrentItem(1);
        // Page 1 of the pager is the appointments tab; driving lets it load the bookings before
        // the tap.
        drive();
        tap(home, "KA03AB1234");
        drive();
        Intent next = nextActivity();
        assertEquals(CGCreateVisitActivity.class.getName(), next.getComponent().getClassName());
        // The booking number travels under the extra named isBooking. isNewVehicle is true while
        // the server knows no customer for the booking.
        assertEquals("BK5001", next.getStringExtra("isBooking"));
        assertTrue(next.getBooleanExtra("isNewVehicle", false));
        assertEquals("Meera Nair", ((SaWorklist) next.getSerializableExtra("selectedTask")).getCustomerName());

        // Adding a customer with the booking's name and phone makes the second tap find a known
        // customer. The intent then has isNewVehicle false and customer code C777 in the task, and
        // a searchcustomer.php call is recorded with status 200.
        JsonObject customer = new JsonObject();
        customer.addProperty("customerID", "777");
        customer.addProperty("customerCode", "C777");
        customer.addProperty("customerFirstName", "Meera");
        customer.addProperty("customerLastName", "Nair");
        customer.addProperty("phoneNumber", "9880011223");
        server.state.add("customers", customer);
        home = open(homeIntent);
        ((ViewPager) home.findViewById(R.id.sa_pager)).setCurrentItem(1);
        drive();
        tap(home, "KA03AB1234");
        drive();
        next = nextActivity();
        assertFalse(next.getBooleanExtra("isNewVehicle", true));
        SaWorklist task = (SaWorklist) next.getSerializableExtra("selectedTask");
        assertEquals("C777", task.getCustomerCode());
        assertEquals("KA03AB1234", task.getVehicleRegNum());
        List<String> calls = server.state.calls;
        assertTrue(calls.toString().contains("searchcustomer.php -> 200"));
    }

    /** An appointment's lookup answered after the phone was turned opens nothing, and the turned home opens it again. */
    @Test
    public void anAppointmentAnsweredAfterTheHomeTurnedIsDropped() {
        // Built with a controller so the home can be recreated while the booking lookup is still
        // pending.
        ActivityController<CGServiceAdviserHomeActivity> home = Robolectric.buildActivity(CGServiceAdviserHomeActivity.class, loginAs("sa1")).setup();
        drive();
        ((ViewPager) home.get().findViewById(R.id.sa_pager)).setCurrentItem(1);
        drive();
        tap(home.get(), "KA03AB1234");
        home.recreate(); // turned while the lookup runs
        drive();
        // The lookup's answer reaching the destroyed home must start nothing.
        assertNull(nextActivity());
        ((ViewPager) home.get().findViewById(R.id.sa_pager)).setCurrentItem(1);
        drive();
        // The recreated home must accept the same tap again and open the booking.
        tap(home.get(), "KA03AB1234");
        drive();
        assertEquals("BK5001", nextActivity().getStringExtra("isBooking"));
    }

    /** A booking opened after a known vehicle's gets none of that vehicle's registry details. */
    @Test
    public void anAppointmentOpensWithItsOwnRegistryDetails() {
        Intent homeIntent = loginAs("sa1");
        // BK5001 is deep-copied into a second booking, BK5002, for KA51EV0001, and a vahan row is
        // copied for that number. The original rows stay unchanged, and only the new booking has
        // registry details.
        JsonObject booking = server.state.find("bookings", "bookingNumber", "BK5001").deepCopy();
        booking.addProperty("bookingNumber", "BK5002");
        booking.addProperty("vehicleNumber", "KA51EV0001");
        server.state.add("bookings", booking);
        JsonObject registry = server.state.table("vahan").get(0).deepCopy();
        registry.addProperty("regn_no", "KA51EV0001");
        server.state.add("vahan", registry);
        Activity home = open(homeIntent);
        ((ViewPager) home.findViewById(R.id.sa_pager)).setCurrentItem(1);
        drive();
        tap(home, "KA51EV0001");
        drive();
        assertNotNull(nextActivity().getSerializableExtra("vahanDetail"));
        tap(home, "KA03AB1234"); // no vehicle or customer found
        drive();
        // The booking opened second must not carry over the vahan details of KA51EV0001.
        assertNull(nextActivity().getSerializableExtra("vahanDetail"));
    }
}
