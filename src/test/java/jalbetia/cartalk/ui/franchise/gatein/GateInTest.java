/*
 * Drives the gate-in driver's worklist as gi1 against the test server's bookings, extending
 * AdvisorFlowTest so that the shared inventory, dent and photo steps can be reused. Each test
 * opens the landing, waits with a drive predicate for the asynchronously fetched rows, and taps a
 * vehicle. Depending on the booking's status, the tap offers a popup menu, asks for a
 * confirmation, or starts the next activity. Assertions read the booking's fitStatus and the visit
 * in the server state, the launched intents and their extras, preferences, and, for drop-off, the
 * photo files and the picture database.
 */
package jalbetia.cartalk.ui.franchise.gatein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.pickupdrop.dropOff.CameraCategoryActivity;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The gate-in driver (gi1, bookings of stubs/server/data/roles.json): the pick-up and drop-off
 * worklist, each booking's actions as its status allows them, a booking opened into a gate-in
 * visit, and the drop-off's delivery photos.
 */
public class GateInTest extends AdvisorFlowTest {

    private GateInLandingActivity worklist() {
        GateInLandingActivity home = open(loginAs("gi1"));
        // Waits until a known pick-up row is on screen, because the list fills only after the
        // fetch completes.
        drive(() -> screen(home).contains("KA05MN4321"));
        return home;
    }

    private String fitStatus(String booking) {
        return server.state.find("bookings", "bookingNumber", booking).get("fitStatus").getAsString();
    }

    /** Taps the row of the vehicle; a row at LEAD_CREATED answers with its menu. */
    private PopupMenu menuOf(Activity home, String vehicle) {
        // If the tap opens no new menu, this returns whatever popup was shown last. The
        // started-pick-up check relies on that through assertSame.
        tap(home, vehicle);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int item) {
        // Calls the menu's click listener directly with the item, the same path a real selection
        // would take, without showing the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Clicks the positive button and then drives, so that any request the dialog starts has
     * finished before the caller reads the state.
     */
    private void press(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drive();
    }

    /** Each pick-up is rescheduled, started or cancelled while new; once started, a tap opens it. */
    @Test
    public void pickUpActionsFollowTheBookingsStatus() {
        // Adds a second booking copied from BK7001 with its own number and vehicle, so that
        // cancelling can be tested without touching the booking whose later actions are checked.
        JsonObject extra = server.state.find("bookings", "bookingNumber", "BK7001").deepCopy();
        extra.addProperty("bookingNumber", "BK7009");
        extra.addProperty("vehicleNumber", "KA05MN0009");
        server.state.add("bookings", extra);
        GateInLandingActivity home = worklist();
        assertTrue(screen(home).contains("KA01DD1111")); // the drop-off tab, beside it

        PopupMenu menu = menuOf(home, "KA05MN4321");
        assertNotNull(menu.getMenu().findItem(R.id.menuReschedule));
        choose(menu, R.id.menuReschedule);
        confirm();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month passed here is one less than the month
        // the list is expected to show.
        date.updateDate(2030, 5, 1);
        press(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        press(time);
        drive(() -> screen(home).contains("2030-06-01 14:05:00"));
        // Rescheduling changes only the time shown, and the booking keeps its LEAD_CREATED status.
        assertEquals("LEAD_CREATED", fitStatus("BK7001"));

        choose(menuOf(home, "KA05MN4321"), R.id.menuPickUp);
        confirm();
        drive(() -> screen(home).contains("Status : " + CGUtilities.getStatusPickUp("DRIVER_PICKUP_STARTED")));
        assertEquals("DRIVER_PICKUP_STARTED", fitStatus("BK7001"));

        choose(menuOf(home, "KA05MN0009"), R.id.menuCancelled);
        confirm();
        // A cancelled booking leaves the list while the others stay.
        drive(() -> screen(home).contains("KA05MN4321") && !screen(home).contains("KA05MN0009"));
        assertEquals("CANCELLED", fitStatus("BK7009"));

        // started: no menu any more, the booking is opened (unknown vehicle and customer: a new one)
        PopupMenu last = ShadowPopupMenu.getLatestPopupMenu();
        assertSame(last, menuOf(home, "KA05MN4321"));
        drive();
        Intent visit = nextActivity();
        assertEquals(GateInCreateVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("BK7001", visit.getStringExtra("isBooking"));
        assertTrue(visit.getBooleanExtra("isNewVehicle", false));
        assertEquals("Arjun Mehta", ((SaWorklist) visit.getSerializableExtra("selectedTask")).getCustomerName());
        assertEquals("BK7001", PrefUtils.getString(app, "dms_booking_id"));
    }

    /** A started pick-up goes through the gate-in visit's steps; the booking is then picked up and off the list. */
    @Test
    public void aPickedUpBookingBecomesAGateInVisit() throws Exception {
        cameraHost();
        GateInLandingActivity home = worklist();
        tap(home, "KA05MN9876");
        drive();
        Activity step = open(nextActivity());
        assertTrue(screen(step).contains("Priya Sen"));
        type(step, R.id.et_address, "4 Church Street");
        select(step, R.id.spinner_state, "Karnataka");
        select(step, R.id.spinner_city, "Bengaluru");
        type(step, R.id.odometerReading, "23000");
        pick(step, R.id.tv_variant_selection, "VXI");
        select(step, R.id.spinner_fuel_type, "Petrol");
        select(step, R.id.spinner_repair_type, "Job card");
        type(step, R.id.freeText, "AC not cooling");
        // The next step opens only after the registration is posted, so drive() runs before the
        // visit is looked up.
        step.findViewById(R.id.next_button).performClick();
        drive();
        JsonObject visit = server.state.find("visits", "vehicleRegNum", "KA05MN9876");
        assertEquals("21", visit.get("vehicleModelId").getAsString()); // the booking's i20
        assertEquals(visit.get("visitId").getAsString(), server.state.find("bookings", "bookingNumber", "BK7002").get("visitId").getAsString());

        inventoryAndDent(); // the advisor's steps, for gate-in

        step = open(nextActivity()); // signatures
        draw(step.findViewById(R.id.signature_view_customer));
        draw(step.findViewById(R.id.signature_view_technician));
        ((CheckBox) step.findViewById(R.id.checkbox_tnc)).setChecked(true);
        step.findViewById(R.id.btn_submit).performClick();
        drive();

        assertEquals("GATEIN_COMPLETE", visit.get("visitStatus").getAsString());
        assertEquals("AC not cooling", visit.get("customerVoice").getAsString()); // the registration's, kept by the last post
        assertEquals("1", visit.getAsJsonObject("dmsDetails").get("docType").getAsString());
        assertEquals("SCRATCH", visit.getAsJsonArray("DentScratch").get(0).getAsJsonObject().get("TYPE").getAsString());
        assertEquals("PICKUP_DONE", fitStatus("BK7002"));
        Intent back = nextActivity();
        assertEquals(GateInLandingActivity.class.getName(), back.getComponent().getClassName());
        GateInLandingActivity again = open(back);
        drive(() -> screen(again).contains("KA05MN4321"));
        assertFalse(screen(again).contains("KA05MN9876"));
    }

    /** A new drop-off is started; a started one is delivered with its photos, which alone are cleared once uploaded. */
    @Test
    public void aDropOffIsStartedThenDeliveredWithPhotos() throws Exception {
        cameraHost();
        // a photo of another visit, uploaded earlier, that the delivery must leave alone
        File other = new File(Utils.getInventoryImageDir(app) + "777", "_front.jpg");
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());
        ContentValues row = new ContentValues();
        row.put(PictureTable.Column.VISIT_ID.getmColumnName(), "777");
        row.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inventoryPicture");
        row.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 1);
        row.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.UPLOADED.getStatus());
        row.put(PictureTable.Column.LOCATION.getmColumnName(), other.getPath());
        SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
        // Writes straight to the app's picture table, so the row is there before the delivery's
        // clean-up runs.
        db.insert("pictureTable", null, row);

        GateInLandingActivity home = worklist();
        tap(home, "KA01DD1111");
        confirm();
        // The status is awaited on the server first, and then on screen, because the list
        // refreshes only after the update returns.
        drive(() -> "DRIVER_DROPOFF_STARTED".equals(fitStatus("BK7003")));
        String started = "Status : " + CGUtilities.getStatusDropOff("DRIVER_DROPOFF_STARTED");
        drive(() -> screen(home).contains(started)); // the first row, KA01DD1111, now started

        tap(home, "KA01DD1111");
        confirm();
        Intent camera = nextActivity();
        assertEquals("BK7003", camera.getStringExtra("visitId"));
        CameraCategoryActivity photos = open(camera);
        photos.findViewById(R.id.next_button).performClick();
        assertEquals("Need to take 1 photos for Front", toast());

        frontPhoto(photos);
        photos.findViewById(R.id.next_button).performClick();
        drive();
        // Moves the main looper's clock forward six seconds so that delayed work posted after the
        // upload runs, before waiting for the booking to become DELIVERED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        drive(() -> "DELIVERED".equals(fitStatus("BK7003")));
        drive();

        // Exactly one photo reached the server for BK7003, and its local folder is empty. Visit
        // 777's file must still exist.
        assertEquals(1, server.state.where("photos", "VisitId", "BK7003").size());
        assertEquals(0, new File(Utils.getDropOff(app) + "BK7003").listFiles().length);
        assertTrue(other.exists());
        // The delivered drop-off leaves the list and the next drop-off stays.
        drive(() -> screen(home).contains("KA01DD2222") && !screen(home).contains("KA01DD1111"));
    }
}
