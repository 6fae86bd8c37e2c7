/*
 * Runs the dealership service advisor's screens against the server state. It covers the home
 * worklist, registering a new vehicle and its visit, finding a known vehicle with its last visit,
 * and the post-inspection that re-rates the technician's report. The package-visible visit and
 * report helpers seed the server state and return what was stored, so a test can alter it
 * afterwards. Each test then logs in as dsa1, opens screens from the intents they start, and reads
 * back what the server saved.
 */
package jalbetia.cartalk.ui.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.stubs.State;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit.DealerCustomerDetailsActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit.DealerPastVisitReferenceActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit.DealerVehicleSearchActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.landing.DealerSAHomeActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.postInspection.DealerPostInspectionActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dealership advisor's jobs, through the real screens and the workshop server's stand-in. */
public class DealerAdvisorTest extends AppTest {

    /** A dealership visit of the shared "visits" table, of advisor dsa1 and technician dts1. */
    static JsonObject visit(State state, String id, String status, String regNo, String obdStatus) {
        // The id is stored under both visitId and VisitId, so a lookup by either spelling finds
        // the visit. The status check in the post-inspection test looks it up by visitId.
        JsonObject visit = new JsonObject();
        visit.addProperty("visitId", id);
        visit.addProperty("VisitId", id);
        visit.addProperty("dealership", true);
        visit.addProperty("outlet", "D1");
        // saId ties the visit to the advisor dsa1. A visit whose saId is changed is left off that
        // advisor's worklist, as the home test shows.
        visit.addProperty("saId", "dsa1");
        visit.addProperty("assignedTechnicianId", "dts1");
        visit.addProperty("visitStatus", status);
        visit.addProperty("jcStatus", "");
        visit.addProperty("obdStatus", obdStatus);
        visit.addProperty("vehicleRegNum", regNo);
        visit.addProperty("customerName", "Anil Shetty");
        // The mobile is a fixed prefix followed by the id, so each visit has its own number and
        // the call test can expect the one built for its id.
        visit.addProperty("customerMobileNumber", "98000" + id);
        visit.addProperty("odometerReading", "42000");
        visit.addProperty("monthlyUsage", "900");
        visit.addProperty("vehicleMakeId", "1");
        visit.addProperty("vehicleModelId", "11");
        visit.addProperty("visitTimestamp", "2024-05-02 10:00:00");
        visit.addProperty("lastStatusChangedTime", "2024-05-02 11:00:00");
        JsonArray types = new JsonArray();
        types.add("CHK_LIST_MAJOR");
        types.add("CHK_LIST_MINOR");
        visit.add("checklistTypes", types);
        // Returns what state.add returns, which the tests alter afterwards, for example to change
        // saId or to add properties.
        return state.add("visits", visit);
    }

    /** The technician's uploaded pre-inspection of a visit, as saveinspectionreport.php keeps it. */
    static JsonObject report(State state, String visitId) {
        // Each parameter's rating is kept as a string. The battery reason row carries a measured
        // reading that the screens show with its unit.
        JsonObject report = com.google.gson.JsonParser.parseString("{\"VISIT_ID\":\"" + visitId + "\",\"inspectorId\":\"dts1\","
                + "\"PreMajorChecklist\":[{\"ENGINE_OIL_LEVEL\":\"2\",\"BATTERY_VOLTAGE\":\"3\",\"FRONT_BRAKE_PAD_DISC\":\"3\"}],"
                + "\"PreMinorChecklist\":[{\"HORN\":\"3\"}],"
                + "\"PreReason\":[{\"PARAM_CODE\":\"MAJORCHK_BATTERY_VOLTAGE\",\"CHECKLIST_TYPE_CODE\":\"CHK_LIST_MAJOR\","
                + "\"RATING_REASON_CODE\":\"\",\"RATING_REASON_REMARKS\":\"\",\"MEASUREMENT_READING\":\"12.6\"}]}").getAsJsonObject();
        return state.add("reports", report);
    }

    private static ListView list(DealerSAHomeActivity home) {
        ListView list = home.findViewById(R.id.listView);
        // populateItems lays the adapter's rows into the ListView, so counts, positions and item
        // clicks work without a real layout pass.
        shadowOf(list).populateItems();
        return list;
    }

    /** The list row (after the header) of a registration number. */
    private static int position(DealerSAHomeActivity home, String regNo) {
        ListView list = list(home);
        // Starts at 1 because position 0 is the header row.
        for (int i = 1; i < list.getCount(); i++) {
            if (regNo.equals(((SaWorklist) list.getItemAtPosition(i)).getVehicleRegNum())) return i;
        }
        // The failure message includes the whole home screen text, so the missing row can be seen.
        throw new AssertionError(regNo + " not listed:\n" + screen(home));
    }

    @Test
    public void homeListsTheWorklistTheServerSentCallsACustomerAndLogsOut() {
        visit(server.state, "7001", "INSPECTION_ASSIGNED", "KA01DD0001", "");
        visit(server.state, "7002", "INSPECTION_COMPLETED", "KA01DD0002", "DTC_REQUESTED");
        // Visit 7003 belongs to advisor sa1, so only two of the three seeded visits reach dsa1's
        // worklist.
        visit(server.state, "7003", "INSPECTION_ASSIGNED", "KA01DD0003", "").addProperty("saId", "sa1");
        DealerSAHomeActivity home = open(loginAs("dsa1"));
        String shown = screen(home);
        // The header shows the count (2) and the assigned technician's name. The list holds the
        // header plus two rows, three entries in all.
        assertTrue(shown, shown.contains("(2)") && shown.contains("Vijay Menon"));
        assertEquals(3, list(home).getCount());
        position(home, "KA01DD0001");
        position(home, "KA01DD0002");

        // a visit still being inspected opens nothing
        list(home).performItemClick(null, position(home, "KA01DD0001"), 0);
        assertEquals("Please get the inspection completed", toast());
        assertNull(nextActivity());

        // With CALL_PHONE granted, the call button is expected to start an ACTION_CALL intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView list = list(home);
        // The row view is built straight from the adapter, so its call button can be clicked.
        list.getAdapter().getView(position(home, "KA01DD0002"), null, list).findViewById(R.id.call_customer).performClick();
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Visit 7002's number is the prefix set in visit() followed by its id.
        assertEquals("tel:980007002", call.getDataString());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(PrefUtils.getString(app, "authToken"));
    }

    /**
     * Matches make items by KeyValuePair value and other items, cast to CGVehicle, by model. It
     * does not drive afterwards, so the caller drives after choosing a make to let the models
     * load.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            if (value.equals(item instanceof KeyValuePair ? ((KeyValuePair) item).getValue() : ((CGVehicle) item).getModel())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    private DealerVehicleSearchActivity search(String regNo) {
        DealerVehicleSearchActivity search = open(new Intent(app, DealerVehicleSearchActivity.class));
        ((EditText) search.findViewById(R.id.vehicleEdit)).setText(regNo);
        // Search is an options menu action, so it is clicked through the activity's shadow.
        shadowOf(search).clickMenuItem(R.id.action_search);
        drive();
        return search;
    }

    @Test
    public void aNewVehicleIsRegisteredAndTheVisitGoesToTheTechnicianAndTheWorklist() {
        Intent homeIntent = loginAs("dsa1");
        DealerSAHomeActivity home = open(homeIntent);
        home.findViewById(R.id.vehicleSearchButton).performClick();
        assertEquals(DealerVehicleSearchActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The number is typed in lower case, and the details screen later shows it upper-cased.
        DealerVehicleSearchActivity search = search("ka01dd0009");
        tap(search, "Add vehicle");
        Intent next = nextActivity();
        // An unknown number leads to the details screen with isNewVehicle true.
        assertTrue(next.getBooleanExtra("isNewVehicle", false));
        DealerCustomerDetailsActivity details = open(next);
        assertEquals("KA01DD0009", ((TextView) details.findViewById(R.id.regNo)).getText().toString());

        ((EditText) details.findViewById(R.id.mobile)).setText("9811122233");
        ((EditText) details.findViewById(R.id.email)).setText("ravi@example.com");
        ((EditText) details.findViewById(R.id.monthlyUsage)).setText("800");
        ((EditText) details.findViewById(R.id.odometerReading)).setText("12000");
        // Next with the customer name still empty is refused with a toast naming that field.
        details.findViewById(R.id.buttonNext).performClick();
        assertEquals("Please enter Customer name", toast());
        ((EditText) details.findViewById(R.id.customer_name)).setText("Ravi Iyer");
        select(details.findViewById(R.id.make_spinner), "Maruti");
        // Driving after the make fills the model spinner before a model is chosen.
        drive();
        select(details.findViewById(R.id.model_spinner), "Swift");
        LinearLayout types = details.findViewById(R.id.checklist_type_parent);
        // With no checklist type checked, Next is refused with the checklist alert.
        details.findViewById(R.id.buttonNext).performClick();
        assertEquals(details.getString(R.string.checklist_alert), toast());
        for (int i = 0; i < types.getChildCount(); i++) {
            CheckBox type = (CheckBox) types.getChildAt(i);
            // The check boxes are told apart by their tag, which is the checklist type code. Only
            // the OBD and major types are checked.
            if (type.getTag().equals("CHK_LIST_OBD") || type.getTag().equals("CHK_LIST_MAJOR")) type.setChecked(true);
        }
        select(details.findViewById(R.id.assign_to_spinner), "Vijay Menon");
        details.findViewById(R.id.buttonNext).performClick();
        drive();
        // A successful registration finishes the details screen.
        assertTrue(details.isFinishing());

        JsonObject visit = server.state.find("visits", "vehicleRegNum", "KA01DD0009");
        assertEquals("dts1", visit.get("assignedTechnicianId").getAsString());
        // The server saved the technician, the checked types and the make id that match the
        // choices made on the form.
        assertEquals("[\"CHK_LIST_MAJOR\",\"CHK_LIST_OBD\"]", visit.get("checklistTypes").toString());
        assertEquals("1", visit.get("vehicleMakeId").getAsString());
        // Reopening home shows the new visit in the worklist.
        home = open(homeIntent);
        assertTrue(screen(home).contains("KA01DD0009"));

        // an open visit blocks a second one for the same vehicle
        details = open(next);
        ((EditText) details.findViewById(R.id.customer_name)).setText("Ravi Iyer");
        ((EditText) details.findViewById(R.id.mobile)).setText("9811122233");
        ((EditText) details.findViewById(R.id.email)).setText("ravi@example.com");
        ((EditText) details.findViewById(R.id.monthlyUsage)).setText("800");
        ((EditText) details.findViewById(R.id.odometerReading)).setText("12000");
        select(details.findViewById(R.id.make_spinner), "Maruti");
        drive();
        select(details.findViewById(R.id.model_spinner), "Swift");
        ((CheckBox) ((LinearLayout) details.findViewById(R.id.checklist_type_parent)).getChildAt(0)).setChecked(true);
        select(details.findViewById(R.id.assign_to_spinner), "Vijay Menon");
        details.findViewById(R.id.buttonNext).performClick();
        drive();
        // The server's error text is appended to the app's own message, and the screen stays open.
        assertEquals("Error while registering customer An open order exists for this vehicle", toast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void aKnownVehicleIsFoundWithItsOwnerAndItsPastVisit() {
        visit(server.state, "7001", "POST_INSPECTION_COMPLETED", "KA01DD0001", "DTC_READ_FINISHED");
        // The earlier visit's report gets an OBD fault list, which the past-visit screen shows
        // later.
        report(server.state, "7001").add("OBDChecklist", com.google.gson.JsonParser.parseString(
                "[{\"DTC_CODE\":\"P0301\",\"DTC_DESCRIPTION\":\"Cylinder 1 misfire\",\"FAULT_INTENSITY\":\"High\"}]"));
        JsonObject customer = new JsonObject();
        customer.addProperty("customerID", "801");
        customer.addProperty("customerFirstName", "Anil Shetty");
        customer.addProperty("phoneNumber", "9800007001");
        customer.addProperty("emailId", "anil@example.com");
        server.state.add("customers", customer);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleID", "802");
        vehicle.addProperty("vehicleNumber", "KA01DD0001");
        vehicle.addProperty("makeId", "1");
        vehicle.addProperty("modelId", "11");
        vehicle.addProperty("odometerReading", "42000");
        vehicle.addProperty("insuranceExpDate", "2025-01-31");
        // customerID links this vehicle to the customer record added above.
        vehicle.addProperty("customerID", "801");
        server.state.add("vehicles", vehicle);
        loginAs("dsa1");

        tap(search("ka01dd0001"), "KA01DD0001"); // the found number, not the typed one
        Intent next = nextActivity();
        // The default passed is true, so reading false shows the extra was set for a known
        // vehicle.
        assertFalse(next.getBooleanExtra("isNewVehicle", true));
        DealerCustomerDetailsActivity details = open(next);
        String shown = screen(details);
        // The details screen is filled from the customer and vehicle records, including the
        // insurance expiry.
        assertTrue(shown, shown.contains("Anil Shetty") && shown.contains("9800007001") && shown.contains("2025-01-31"));

        // view_checklist is a menu item of the details screen, and it starts the past-visit
        // reference screen.
        shadowOf(details).clickMenuItem(R.id.view_checklist);
        Intent past = nextActivity();
        assertEquals(DealerPastVisitReferenceActivity.class.getName(), past.getComponent().getClassName());
        shown = screen(open(past));
        assertTrue(shown, shown.contains("Previous Visit Details") && shown.contains("Vijay Menon") && shown.contains("Star Dealers"));
        // The battery reading from the report's reason row is shown with a volts unit.
        assertTrue(shown, shown.contains("Major Checklist") && shown.contains("Engine oil level") && shown.contains("12.6 volts"));
        assertTrue(shown, shown.contains("P0301") && shown.contains("Cylinder 1 misfire"));
    }

    @Test
    public void thePostInspectionReRatesTheReportAndClosesTheVisit() {
        visit(server.state, "7002", "INSPECTION_COMPLETED", "KA01DD0002", "DTC_REQUESTED");
        report(server.state, "7002");
        Intent homeIntent = loginAs("dsa1");
        DealerSAHomeActivity home = open(homeIntent);
        list(home).performItemClick(null, position(home, "KA01DD0002"), 0);
        DealerPostInspectionActivity post = open(nextActivity());
        String shown = screen(post);
        assertTrue(shown, shown.contains("Major Checklist") && shown.contains("Engine oil level") && shown.contains("Minor Checklist"));
        assertTrue(shown, shown.contains("Diagnostic Report") && shown.contains("DTCs requested"));

        // unchanged ratings are confirmed first
        post.findViewById(R.id.button_post_insp_next).performClick();
        // Next with no rating changed first shows a confirmation dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Don't want to change any rating?", shadowOf(confirm).getMessage().toString());
        // The negative button is chosen so the ratings can still be changed on the same screen.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        drive();

        // the yellow engine oil is mended to green
        View oil = find(post.getWindow().getDecorView(), "Engine oil level");
        ((View) oil.getParent()).findViewById(R.id.rating_green).performClick();
        post.findViewById(R.id.button_post_insp_next).performClick();
        drive();
        JsonObject saved = server.state.find("reports", "VISIT_ID", "7002");
        // The mended oil rating is saved as 3. The horn's unchanged pre rating of 3 is copied into
        // the post checklist.
        assertEquals("3", saved.getAsJsonArray("PostMajorChecklist").get(0).getAsJsonObject().get("ENGINE_OIL_LEVEL").getAsString());
        assertEquals("3", saved.getAsJsonArray("PostMinorChecklist").get(0).getAsJsonObject().get("HORN").getAsString());
        // Saving closes the visit and returns to home, whose worklist no longer shows it.
        assertEquals("POST_INSPECTION_COMPLETED", server.state.find("visits", "visitId", "7002").get("visitStatus").getAsString());
        assertEquals(DealerSAHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse("a finished visit leaves the worklist", screen(open(homeIntent)).contains("KA01DD0002"));
    }

    @Test
    public void aSubsystemLeftUnratedIsSavedAsZero() {
        visit(server.state, "7004", "INSPECTION_COMPLETED", "KA01DD0004", "DTC_REQUESTED");
        // The front brake parameter gets a pre rating of 0 and is left unrated through the
        // post-inspection.
        report(server.state, "7004").getAsJsonArray("PreMajorChecklist").get(0).getAsJsonObject().addProperty("FRONT_BRAKE_PAD_DISC", "0");
        DealerSAHomeActivity home = open(loginAs("dsa1"));
        list(home).performItemClick(null, position(home, "KA01DD0004"), 0);
        DealerPostInspectionActivity post = open(nextActivity());
        View oil = find(post.getWindow().getDecorView(), "Engine oil level");
        ((View) oil.getParent()).findViewById(R.id.rating_green).performClick();
        post.findViewById(R.id.button_post_insp_next).performClick();
        drive();
        JsonObject major = server.state.find("reports", "VISIT_ID", "7004").getAsJsonArray("PostMajorChecklist").get(0).getAsJsonObject();
        // The unrated brake subsystem is saved as 0.0, and the overall rating comes out at 0.3.
        assertEquals("0.0", major.get("BRK_RATING").getAsString());
        assertEquals("0.3", major.get("OVERALL_RATING").getAsString());
    }

    /** The view showing a text. */
    static View find(View view, String text) {
        // Searches depth-first. A TextView whose text equals the given one exactly is returned
        // before its children are looked at. The first match in child order wins, and null means
        // no view shows that text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
