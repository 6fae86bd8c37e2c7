/*
 * Robolectric tests that walk the Moveing audit screens the way a user would: log in, search a
 * vehicle, fill its info screen, then each step screen in turn. Each step exists only after the
 * previous screen's button starts it, and the test opens it from that intent. The helpers find
 * form rows in the auditRV list by title, choose items from a spinner's dialog and write a photo
 * file where the inventory step looks. After the save, the tests read the server state's
 * moveingAudits record and photos and check what each step stored; a second search checks that an
 * edited value comes back.
 */
package jalbetia.cartalk.ui.moveing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.moveing.vehicleDetail.MoveingVehicleDetailActivity;
import jalbetia.cartalk.ui.moveing.vehicleDetail.MoveingVehicleInfoActivity;
import jalbetia.cartalk.ui.moveing.vehicleSearch.MoveingVehicleSearch;
import jalbetia.cartalk.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Moveing audit: search, vehicle info, the five steps and the save; the saved audit comes back. */
public class MoveingAuditTest extends AppTest {

    /**
     * The registration the fake server knows; it also names the photo folder and is the key used
     * to find the saved audit.
     */
    private static final String VEHICLE = "MV01EV1234";

    @Test
    public void anAuditGoesThroughTheFiveStepsAndIsFoundOnTheNextSearch() throws Exception {
        MoveingVehicleInfoActivity info = info(open(loginAs("aud1")), VEHICLE);
        assertEquals("MO1234", field(info, "Motor Number").getText().toString());
        assertEquals("Standard", ((TextView) row(info, "Varient").findViewById(R.id.spinner)).getText().toString());
        info.findViewById(R.id.next_button).performClick();
        // Next is pressed before anything is chosen for Vehicle Available at, so the toast appears
        // and no screen is started.
        assertEquals("Select Vehicle Available at", toast());     // a required field is refused
        assertNull(nextActivity());
        pick(row(info, "Vehicle Available at"), "Hub");
        info.findViewById(R.id.next_button).performClick();

        // 1: vehicle details, with the edit-only fields
        MoveingVehicleDetailActivity step = open(nextActivity());
        // The changed Motor Number is checked at the very end, where a fresh search must return
        // MO9999 instead of MO1234.
        field(step, "Motor Number").setText("MO9999");
        step.findViewById(R.id.next_button).performClick();
        // Odometer Reading is still blank, so the checklist is refused and nothing is started.
        assertEquals("Please Complete the check list", toast());
        assertNull(nextActivity());
        field(step, "Odometer Reading").setText("4200");
        step.findViewById(R.id.next_button).performClick();

        // 2: inventory and photos
        step = open(nextActivity());
        TextView minimum = step.findViewById(R.id.tv_min_photo);
        assertEquals(View.VISIBLE, minimum.getVisibility());
        assertEquals("Please capture at least 1 photo", minimum.getText().toString());
        // The file is written before Next, into the folder for VEHICLE; after the final save
        // exactly one photos record must carry this audit's VisitId.
        photo();
        ((RadioGroup) row(step, "Helmet").findViewById(R.id.radioGroup)).check(0);
        step.findViewById(R.id.next_button).performClick();

        // 3: a scratch on the car
        step = open(nextActivity());
        tap(step, "Scratch");
        View car = step.findViewById(R.id.image);
        // A press and release at the image's centre, with Scratch selected, marks one place on the
        // car; it is saved with TYPE SCRATCH as the first entry of DentAndScratches.
        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, car.getWidth() / 2f, car.getHeight() / 2f, 0));
        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, car.getWidth() / 2f, car.getHeight() / 2f, 0));
        step.findViewById(R.id.next_button).performClick();

        // 4: the advisor's voice, the customer's dictated
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The RECORD_AUDIO grant just above is made before this screen opens.
        step = open(nextActivity());
        ((EditText) step.findViewById(R.id.et_Floor_In_charge)).setText("Anil");
        View record = step.findViewById(R.id.ib_record_voice);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Brakes squeal")));
        // Results are fed through the latest recognizer while the record button is held down,
        // between the DOWN and UP events, so "Brakes squeal" is taken as the customer's words.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        step.findViewById(R.id.submit_button).performClick();

        // 5: inspection, then the save and the photo upload
        step = open(nextActivity());
        step.findViewById(R.id.submit_button).performClick();
        // Reason for audit and Remarks are still empty, so submit is refused.
        assertEquals("Please Fill All the Mandatory Fields", toast());
        pick(row(step, "Reason for audit"), "Routine");
        field(step, "Remarks").setText("Tyres worn");
        step.findViewById(R.id.submit_button).performClick();
        // After the save the app returns to the search screen, not to an earlier step.
        drive();
        assertEquals(MoveingVehicleSearch.class.getName(), nextActivity().getComponent().getClassName());

        // Each step's answers are stored under their own key in the one record for this vehicle
        // number.
        JsonObject audit = server.state.find("moveingAudits", "vehicleNumber", VEHICLE);
        assertTrue(audit.get("VehicleDetails").toString().contains("\"Odometer Reading\":\"4200\""));
        assertTrue(audit.get("Inventory").toString().contains("\"Helmet\":0"));
        assertEquals("SCRATCH", audit.getAsJsonArray("DentAndScratches").get(0).getAsJsonObject().get("TYPE").getAsString());
        assertTrue(audit.get("Voice").toString().contains("Anil") && audit.get("Voice").toString().contains("Brakes squeal"));
        assertTrue(audit.get("Inspection").toString().contains("Routine") && audit.get("Inspection").toString().contains("Tyres worn"));
        assertEquals(1, server.state.where("photos", "VisitId", audit.get("VisitId").getAsString()).size());

        // A new search screen is opened straight from an intent; the earlier login is not
        // repeated.
        info = info(open(new Intent(app, MoveingVehicleSearch.class)), VEHICLE);
        assertEquals("MO9999", field(info, "Motor Number").getText().toString());
    }

    @Test
    public void aNewVehicleNotAvailableIsSavedFromItsInfo() {
        // The server has no data for this number, so the Motor Number is typed in by hand.
        MoveingVehicleInfoActivity info = info(open(loginAs("aud1")), "MV01EV0009");   // not known to the server
        field(info, "Motor Number").setText("MO0009");
        // With Not Available chosen, Next saves at once: no step screens run, and the record has
        // no Inventory or Inspection.
        pick(row(info, "Vehicle Available at"), "Not Available");
        info.findViewById(R.id.next_button).performClick();
        drive();
        assertEquals(MoveingVehicleSearch.class.getName(), nextActivity().getComponent().getClassName());
        JsonObject audit = server.state.find("moveingAudits", "vehicleNumber", "MV01EV0009");
        assertTrue(audit.get("VehicleDetails").toString().contains("\"Vehicle Available at\":\"Not Available\""));
        assertTrue(!audit.has("Inventory") && !audit.has("Inspection"));
    }

    @Test
    public void theInventoryShowsItsCheckboxesAndPassesTheTicksOn() {
        MoveingVehicleInfoActivity info = info(open(loginAs("aud1")), VEHICLE);
        pick(row(info, "Vehicle Available at"), "Hub");
        info.findViewById(R.id.next_button).performClick();
        MoveingVehicleDetailActivity details = open(nextActivity());
        field(details, "Odometer Reading").setText("4200");
        details.findViewById(R.id.next_button).performClick();

        // Built through a controller rather than open() so the test can recreate and then destroy
        // this same screen later.
        ActivityController<MoveingVehicleDetailActivity> inventory = Robolectric.buildActivity(MoveingVehicleDetailActivity.class, nextActivity()).setup();
        MoveingVehicleDetailActivity step = inventory.get();
        tap(step, "Charger");
        ((RadioGroup) row(step, "Helmet").findViewById(R.id.radioGroup)).check(0);
        step.findViewById(R.id.next_button).performClick();
        // The tick on Charger is expected under Accessories as "[1]" in the checklist passed to
        // the next step.
        assertTrue(nextActivity().getStringExtra("inventoryChecklist").contains("\"Accessories\":\"[1]\""));

        // The screen turns, then back to the vehicle details and on again: the answers stay
        inventory.recreate();
        // After the rotation the Helmet answer, radio id 0, is still checked.
        assertEquals(0, ((RadioGroup) row(inventory.get(), "Helmet").findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Destroying it means the inventory screen opened next is a new instance, whose answers
        // cannot come from these views.
        inventory.pause().stop().destroy();
        // The details screen kept from before starts the inventory step once more.
        details.findViewById(R.id.next_button).performClick();
        step = open(nextActivity());
        // The checkbox is found by view id 1 in the Accessories row.
        assertTrue(((CheckBox) row(step, "Accessories").findViewById(1)).isChecked());
        assertEquals(0, ((RadioGroup) row(step, "Helmet").findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    /** Searches the vehicle and opens its info. */
    private MoveingVehicleInfoActivity info(MoveingVehicleSearch search, String vehicle) {
        EditText number = search.findViewById(R.id.vehicleEdit);
        shadowOf(search).setCurrentFocus(number);    // the field being typed in
        number.setText(vehicle);
        // The search runs first, and drive() is called before Next is tapped and the info screen
        // is opened.
        search.findViewById(R.id.btn_vehicle_search).performClick();
        drive();
        tap(search, "Next");
        return open(nextActivity());
    }

    /** The camera's photo in the vehicle's folder. */
    private void photo() throws Exception {
        // The folder path is the image directory string followed directly by the vehicle number,
        // with no separator added.
        File dir = new File(Utils.getInventoryImageDir(app) + VEHICLE);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "front.jpg"))) {
            // A blank 40 by 30 bitmap saved as JPEG at quality 90; only a real image file needs to
            // exist.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The form row whose title starts with the label. */
    private static View row(Activity screen, String label) {
        // Only rows currently laid out as children of the list are searched.
        ViewGroup form = screen.findViewById(R.id.auditRV);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Each row kind has its own title view, so every child is tried with all four ids; the
            // first title starting with the label wins, so a short label such as "Varient" matches
            // by prefix.
            for (int id : new int[]{R.id.title_txt, R.id.title_spinner, R.id.title_radio, R.id.title_checkbox}) {
                TextView title = form.getChildAt(i).findViewById(id);
                if (title != null && title.getText().toString().startsWith(label)) return form.getChildAt(i);
            }
        }
        // Fails the test and names the missing label.
        throw new AssertionError("no field " + label);
    }

    private static EditText field(Activity screen, String label) {
        // Only text rows hold this edit box, so the label must name such a row.
        return row(screen, label).findViewById(R.id.reason_edt);
    }

    /** Opens the field's list and picks the item. */
    private void pick(View row, String item) {
        row.findViewById(R.id.spinner).performClick();
        // The dialog is taken right after the click; drive() then lays out its list so the view
        // holders below exist.
        Dialog list = ShadowDialog.getLatestDialog();
        drive();
        RecyclerView items = list.findViewById(R.id.rv_list);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View itemView = items.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) itemView.findViewById(R.id.tv)).getText().toString().equals(item)) {
                // The click goes to the item's cl container, not to the text view.
                itemView.findViewById(R.id.cl).performClick();
                drive();
                return;
            }
        }
        // Every item was checked and none had this exact text.
        throw new AssertionError(item + " is not offered");
    }
}
