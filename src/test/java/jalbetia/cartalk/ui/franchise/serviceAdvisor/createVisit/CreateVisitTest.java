/*
 * Tests for the service advisor's new-visit flow, run as screens on the device with their data
 * read from and written to the server state each test seeds. Each test logs in, opens the vehicle
 * search screen, searches and walks forward. It reads the Intent each screen starts and asserts on
 * what the server has stored. Most steps must run in order: a search has to land before its result
 * is read, and the customer step exists only after an unknown vehicle and an unknown mobile number
 * have both been searched.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Inherits login, screen driving and the seeded server from AdvisorFlowTest, so each test starts
 * from that shared setup and adds only the records it needs.
 */
public class CreateVisitTest extends AdvisorFlowTest {

    /**
     * Logs in as sa1, opens the advisor's landing screen and taps its vehicle search button; the
     * screen that tap starts is opened and returned.
     */
    private Activity searchScreen() {
        open(loginAs("sa1")).findViewById(R.id.vehicleSearchButton).performClick();
        return open(nextActivity());
    }

    private void searchVehicle(Activity search, String number) {
        type(search, R.id.vehicleEdit, number);
        search.findViewById(R.id.btn_vehicle_search).performClick();
        // The search answers asynchronously, so drive() runs before callers read the screen or the
        // next Intent.
        drive();
    }

    /** Ravi's KA09ZZ0009, as earlier visits left them on the server. */
    private void storedVehicle() {
        // Customer 900 and vehicle 901 are linked through customerID "900"; the search tests rely
        // on that link to show the owner with the vehicle.
        JsonObject customer = new JsonObject();
        customer.addProperty("customerID", "900");
        customer.addProperty("customerCode", "C900");
        customer.addProperty("customerFirstName", "Ravi");
        customer.addProperty("phoneNumber", "9845098450");
        customer.addProperty("pinCode", "560001");
        server.state.add("customers", customer);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleID", "901");
        vehicle.addProperty("vehicleNumber", "KA09ZZ0009");
        vehicle.addProperty("makeId", "1");
        // Later asserted as the odometer reading the found vehicle carries into the next step's
        // task.
        vehicle.addProperty("odometerReading", "12000");
        vehicle.addProperty("customerID", "900");
        server.state.add("vehicles", vehicle);
    }

    /** A stored vehicle is found with its owner, an open one shows its order, an unknown one leads to the customer search. */
    @Test
    public void aSearchFindsWhatWasStored() {
        storedVehicle();
        JsonObject alert = new JsonObject();
        alert.addProperty("vehicleNumber", "KA09ZZ0009");
        alert.addProperty("subject", "Low battery");
        // Formatted from the current time, so the alert counts as today's and the alert sheet
        // opens on its own after the search.
        alert.addProperty("gpsDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        alert.addProperty("messsage", "Battery below 11 V");
        server.state.add("vehicleAlerts", alert);

        Activity search = searchScreen();
        // Typed in lower case against the stored upper-case number, so the search has to match
        // regardless of case.
        searchVehicle(search, "ka09zz0009");
        assertTrue(screen(search).contains(search.getString(R.string.vehicle_found)));
        // The sheet opens after its own request returns, so the test waits until the latest dialog
        // is a BottomSheetDialog before reading it.
        drive(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog); // today's alerts, through Retrofit
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subject : Low battery"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(search, "Vehicle alerts"); // the alert card opens them again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(search, "Next");
        Intent next = nextActivity();
        // The task handed to the next step carries the stored customer's code and the vehicle's
        // stored odometer reading.
        SaWorklist task = (SaWorklist) next.getSerializableExtra("selectedTask");
        assertEquals("C900", task.getCustomerCode());
        assertEquals("12000", task.getOdometerReading());
        // The default passed here is true, so a false result shows the screen set the flag
        // explicitly for a known vehicle.
        assertFalse(next.getBooleanExtra("isNewVehicle", true));

        // a vehicle with an open visit is not registered again
        visit("ESTIMATION_IN_PROGRESS", "").addProperty("vehicleRegNum", "KA09ZZ0009");
        // A fresh search screen, now that an open visit exists for the same number.
        search = searchScreen();
        searchVehicle(search, "KA09ZZ0009");
        assertTrue(screen(search).contains("An open order exists for this vehicle. Please find the existing order details"));
        // With an open order, the button row that leads on to a new visit stays hidden.
        assertFalse(search.findViewById(R.id.ll_buttons).isShown());

        // an unknown vehicle, then its owner by mobile number
        searchVehicle(search, "KA10NW0010");
        // No vehicle matched, so the customer search panel is the way forward.
        assertTrue(search.findViewById(R.id.ll_customer_search).isShown());
        search.findViewById(R.id.rb_search_phone).performClick();
        type(search, R.id.et_customer_search_phone, "9845098450");
        search.findViewById(R.id.btn_search).performClick();
        drive();
        assertTrue(screen(search).contains(search.getString(R.string.customer_found)));
        tap(search, "Next");
        // The customer found by mobile number and the newly searched vehicle are joined in one
        // task: the new registration and customer 900's id.
        task = (SaWorklist) nextActivity().getSerializableExtra("selectedTask");
        assertEquals("KA10NW0010", task.getVehicleRegNum());
        assertEquals("900", task.getDmsCustomerId());
    }

    /** A MOEV advisor's search lists the vehicle's alerts of the last ten days, not older ones. */
    @Test
    public void aMoevSearchListsOnlyRecentAlerts() {
        storedVehicle();
        SimpleDateFormat gps = new SimpleDateFormat("dd-MM-yyyy hh:mm", Locale.ENGLISH);
        // One alert stamped now and one stamped 30 days earlier, which is 30 × 86,400,000 ms,
        // outside the ten-day window.
        String[][] alerts = {{"Overspeed", gps.format(new Date())}, {"Geofence exit", gps.format(new Date(System.currentTimeMillis() - 30 * 86400_000L))}};
        for (String[] a : alerts) {
            JsonObject alert = new JsonObject();
            alert.addProperty("vehicleNumber", "KA09ZZ0009");
            alert.addProperty("alertType", a[0]);
            alert.addProperty("gpsDate", a[1]);
            server.state.add("moevAlerts", alert);
        }
        // Logs in as msa1, whose search reads the moevAlerts records seeded above instead of the
        // vehicleAlerts records.
        open(loginAs("msa1")).findViewById(R.id.vehicleSearchButton).performClick();
        Activity search = open(nextActivity());
        searchVehicle(search, "KA09ZZ0009");
        drive(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(sheet, "Message : Overspeed"));
        // The older alert must be filtered out even though it belongs to the same vehicle.
        assertFalse(shows(sheet, "Message : Geofence exit"));
    }

    /** An unknown vehicle leaves the search screen free for the customer search. */
    @Test
    public void anUnknownVehicleLeavesNoProgressUp() {
        Activity search = searchScreen();
        searchVehicle(search, "KA10NW0010");
        assertTrue(search.findViewById(R.id.ll_customer_search).isShown());
        // The latest dialog is the search's progress; it must be closed once the search finds
        // nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Searches an unknown vehicle and an unknown mobile number, and adds them: the customer step. */
    private Activity customerStep() {
        // Both lookups must miss for the Add button to lead to the new customer form.
        Activity search = searchScreen();
        searchVehicle(search, "KA05NV0001");
        search.findViewById(R.id.rb_search_phone).performClick();
        type(search, R.id.et_customer_search_phone, "9811100001");
        search.findViewById(R.id.btn_search).performClick();
        drive();
        // The screen opened from this tap is the customer step the callers fill in.
        tap(search, "Add");
        return open(nextActivity());
    }

    /** The customer step refuses each missing or malformed field on its own and sends nothing. */
    @Test
    public void theCustomerStepRefusesMissingFields() {
        Activity step = customerStep();
        // The mobile number searched for is carried into the new customer form.
        assertEquals("9811100001", ((EditText) step.findViewById(R.id.mobile)).getText().toString());
        // Every field is empty, so the first check to fail is the name.
        next(step);
        assertEquals(step.getString(R.string.name_alert), alert());
        type(step, R.id.customer_name, "Anil Kumar");
        // Five digits are too short, so the mobile check fails after the name check passes.
        type(step, R.id.mobile, "98111");
        next(step);
        assertEquals(step.getString(R.string.mobile_alert), alert());
        type(step, R.id.mobile, "9811100001");
        type(step, R.id.email, "anil@");
        next(step);
        assertEquals(step.getString(R.string.email_alert), alert());
        type(step, R.id.email, "anil@example.com");
        type(step, R.id.et_address, "4 Park Road");
        next(step);
        assertEquals(step.getString(R.string.state_alert), alert());
        pick(step, R.id.tv_state_selection, "Karnataka");
        pick(step, R.id.tv_city_selection, "Bengaluru");
        // Four digits are too short for the pin code; this is the last check reached once state
        // and city are picked.
        type(step, R.id.et_pincode, "5600");
        next(step);
        assertEquals(step.getString(R.string.pincode_alert), alert());
        // The call log must show no registration request after any of the refused attempts.
        assertFalse(server.state.calls.toString().contains("registercustomervisit"));
    }

    /** A new visit through every step: it is stored, its photos and signature are uploaded, and it is in the next worklist. */
    @Test
    public void aVisitIsCreatedThroughEveryStep() throws Exception {
        cameraHost();

        // customer and vehicle
        Activity step = customerStep();
        type(step, R.id.customer_name, "Anil Kumar");
        type(step, R.id.email, "anil@example.com");
        type(step, R.id.et_address, "4 Park Road");
        pick(step, R.id.tv_state_selection, "Karnataka");
        pick(step, R.id.tv_city_selection, "Bengaluru");
        type(step, R.id.et_pincode, "560001");
        select(step, R.id.spi_customer_category, "Retail");
        pick(step, R.id.tv_source_selection, "Walk-in");
        pick(step, R.id.tv_source_type_selection, "Direct");
        type(step, R.id.et_chassis_no, "MA3NV000000000001");
        type(step, R.id.et_engineno, "NV0001");
        type(step, R.id.monthlyUsage, "800");
        type(step, R.id.odometerReading, "15000");
        // Everything is filled except the manufacturing year; that check shows a toast, not an
        // alert dialog.
        next(step); // no manufacturing year yet
        assertEquals(step.getString(R.string.manufacturing_alert), toast());
        assertFalse(server.state.calls.toString().contains("registercustomervisit"));
        pick(step, R.id.tv_man_year, "2020");
        pick(step, R.id.tv_make_selection, "Maruti");
        pick(step, R.id.tv_model_selection, "Swift");
        pick(step, R.id.tv_variant_selection, "LXI");
        select(step, R.id.spinner_fuel_type, "Petrol");
        // With every field set, Next sends the registration, and the visit appears on the server
        // under the new number.
        next(step);
        // The visit object is kept and read again at the end, after the later steps have updated
        // its status and contents.
        JsonObject visit = server.state.find("visits", "vehicleRegNum", "KA05NV0001");
        assertEquals("CUSTOMER_WALKIN", visit.get("visitStatus").getAsString());
        assertEquals("2020", visit.getAsJsonObject("visitMetadata").get("manufacturingYear").getAsString());
        assertEquals("Anil Kumar", server.state.find("customers", "phoneNumber", "9811100001").get("customerFirstName").getAsString());

        // The steps between the customer step and the job page; their results are asserted further
        // down as the inventory report and the dent list.
        inventoryAndDent();

        // the customer's voice, dictated, and the job details
        step = open(nextActivity());
        View record = step.findViewById(R.id.ib_record_voice);
        // Pressing the record button starts the speech recognizer; the result is fed in while it
        // is held and then released.
        touch(record, MotionEvent.ACTION_DOWN, 1, 1);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("brakes squeal")));
        // The recognized phrase is later asserted as the visit's customerVoice.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        touch(record, MotionEvent.ACTION_UP, 1, 1);
        tap(step, "Major checks");
        select(step, R.id.spinner_doc_type, "1");
        select(step, R.id.spinner_job_type, "1");
        select(step, R.id.spinner_repair_type, "Paid service");
        select(step, R.id.spinner_service_type, "Periodic service");
        // The assignee picked here is asserted below as technician ts1.
        pick(step, R.id.tv_assign_selection, "Ravi Kumar");
        step.findViewById(R.id.submit_button).performClick();
        drive();

        // both signatures and submit
        step = open(nextActivity());
        // Both signature pads need a drawing and the terms box must be ticked before submit is
        // accepted.
        draw(step.findViewById(R.id.signature_view_customer));
        draw(step.findViewById(R.id.signature_view_technician));
        ((CheckBox) step.findViewById(R.id.checkbox_tnc)).setChecked(true);
        step.findViewById(R.id.btn_submit).performClick();
        drive();
        // After submit, the latest dialog is the upload progress; it has to be dismissed once the
        // work finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress is taken down

        // Submitting moves the visit from CUSTOMER_WALKIN to INITIAL_ESTIMATE_PENDING.
        assertEquals("INITIAL_ESTIMATE_PENDING", visit.get("visitStatus").getAsString());
        assertEquals("brakes squeal", visit.get("customerVoice").getAsString());
        assertEquals("ts1", visit.get("assignedTechnicianId").getAsString());
        assertEquals(3, visit.getAsJsonArray("inventoryReport").size());
        assertEquals("SCRATCH", visit.getAsJsonArray("DentScratch").get(0).getAsJsonObject().get("TYPE").getAsString());
        String photoNames = server.state.where("photos", "VisitId", visit.get("visitId").getAsString()).toString();
        // Checks that both a vehicle photo and the signature image were uploaded under the visit's
        // id.
        assertTrue(photoNames.contains("_Front.jpg") && photoNames.contains("signature.jpg"));
        Intent home = nextActivity();
        assertEquals("jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity", home.getComponent().getClassName());
        // The advisor's home worklist, opened from the Intent the flow started, lists the new
        // vehicle.
        assertTrue(screen(open(home)).contains("KA05NV0001"));
    }


    /** A returning vehicle's last visit is told and shown beside the new one. */
    @Test
    public void thePastVisitOfAReturningVehicleIsShown() {
        storedVehicle();
        JsonObject past = visit("INITIAL_ESTIMATE_PENDING", "Delivered");
        past.addProperty("vehicleRegNum", "KA09ZZ0009");
        // Three days and one minute ago, so the time since the past visit is past three whole days
        // and the alert reads 3 day(s).
        past.addProperty("visitTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 86400_000L - 60_000)));
        past.addProperty("customerVoice", "engine noise at idle");
        // Inventory code 3 is shown by name on the reference screen, together with its remark.
        past.add("inventoryReport", com.google.gson.JsonParser.parseString("[{\"INVENTORY_CODE\":\"3\",\"INVENTORY_CONDITION\":\"BAD\",\"REMARKS\":\"missing spanner\"}]"));
        Activity search = searchScreen();
        searchVehicle(search, "KA09ZZ0009");
        tap(search, "Next");
        Activity step = open(nextActivity());
        // The alert comes after the past visit is loaded, so the test waits for it before
        // comparing its text.
        drive(() -> alert() != null);
        assertEquals("Vehicle visited 3 day(s) before.", alert());
        // The checklist menu item opens the past visit's reference screen, which shows its
        // customer voice and inventory.
        shadowOf(step).clickMenuItem(R.id.view_checklist);
        Activity reference = open(nextActivity());
        String shown = screen(reference);
        assertTrue(shown.contains("engine noise at idle"));
        assertTrue(shown.contains("Tool kit") && shown.contains("Remarks: missing spanner"));
    }

    /** A fleet (Everest) customer's visit has the audit form; what is saved there comes back on the next load. */
    @Test
    public void theEverestFormIsFilledAndSaved() {
        Intent homeIntent = loginAs("sa1");
        SaWorklist task = new SaWorklist();
        task.setVisitId(visit("CUSTOMER_WALKIN", "").get("visitId").getAsString());
        task.setVehicleRegNum("KA01AB1234");
        // The visit metadata is built here with the audit flag set, so page 2 shows the audit form
        // without a search.
        task.setVisitMetadata(new jalbetia.cartalk.model.serviceAdvisor.VisitMetadata());
        task.getVisitMetadata().setEverestStatus(true);
        // Starting directly at page 2, with a fuel level and an empty inventory checklist, stands
        // in for the steps before it.
        Intent everest = new Intent(app, CGCreateVisitActivity.class).putExtra("selectedTask", task)
                .putExtra("createPageNumber", 2).putExtra("fuelLevel", "50").putExtra("inventoryChecklist", "[]");
        Activity step = open(everest);
        next(step);
        // The form's first check is the audit reason.
        assertEquals("Select Reason for audit", toast());
        // Picking a reason reveals the audit's questions, so the next check is the driver-reported
        // issue.
        pick(step, R.id.spinner, "Routine"); // an audit: its questions are asked
        next(step);
        assertEquals("Enter Driver Reported Vehicle Issue", toast());
        List<View> fields = views(step.getWindow().getDecorView(), R.id.reason_edt);
        // The first answer field comes filled with the visit's registration number, and the second
        // takes the driver's issue.
        assertEquals("KA01AB1234", ((EditText) fields.get(0)).getText().toString());
        ((EditText) fields.get(1)).setText("pulls to the left");
        next(step);
        // Once the audit form passes, the flow moves on to page 3.
        assertEquals(3, nextActivity().getIntExtra("createPageNumber", 0));

        // Reopened with the same Intent: the reason and the answer saved before come back on load.
        step = open(everest);
        assertTrue(screen(step).contains("Routine"));
        fields = views(step.getWindow().getDecorView(), R.id.reason_edt);
        assertEquals("pulls to the left", ((EditText) fields.get(1)).getText().toString());
    }
}
