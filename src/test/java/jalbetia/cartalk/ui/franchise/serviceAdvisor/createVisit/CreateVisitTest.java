package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@Config(qualifiers = "h1600dp") // a tall screen: each step's form stands on it without scrolling
public class CreateVisitTest extends AdvisorTest {
    static { System.setProperty("java.vm.name", "Dalvik"); } // Retrofit calls back on the main thread, as on a device

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens a picker and taps the row shown with this text. */
    void pick(Activity a, int id, String value) {
        a.findViewById(id).performClick();
        drive();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), value);
        drive();
    }

    void select(Activity a, int id, String value) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (value.equals(item instanceof KeyValuePair ? ((KeyValuePair) item).getValue() : item)) spinner.setSelection(i);
        }
        drive(); // the screen hears of the choice, and may fill the next list from it
    }

    /** Whether a visible text under the view reads so. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The message of the alert shown last. */
    static String alert() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    private Activity searchScreen() {
        open(loginAs("sa1")).findViewById(R.id.vehicleSearchButton).performClick();
        return open(nextActivity());
    }

    private void searchVehicle(Activity search, String number) {
        type(search, R.id.vehicleEdit, number);
        search.findViewById(R.id.btn_vehicle_search).performClick();
        drive();
    }

    /** A stored vehicle is found with its owner, an open one shows its order, an unknown one leads to the customer search. */
    @Test
    public void aSearchFindsWhatWasStored() {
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
        vehicle.addProperty("odometerReading", "12000");
        vehicle.addProperty("customerID", "900");
        server.state.add("vehicles", vehicle);
        JsonObject alert = new JsonObject();
        alert.addProperty("vehicleNumber", "KA09ZZ0009");
        alert.addProperty("subject", "Low battery");
        alert.addProperty("gpsDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        alert.addProperty("messsage", "Battery below 11 V");
        server.state.add("vehicleAlerts", alert);

        Activity search = searchScreen();
        searchVehicle(search, "ka09zz0009");
        assertTrue(screen(search).contains(search.getString(R.string.vehicle_found)));
        drive(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog); // today's alerts, through Retrofit
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subject : Low battery"));
        ShadowDialog.getLatestDialog().dismiss();
        search.findViewById(R.id.ll_buttons).performClick();
        Intent next = nextActivity();
        SaWorklist task = (SaWorklist) next.getSerializableExtra("selectedTask");
        assertEquals("C900", task.getCustomerCode());
        assertEquals("12000", task.getOdometerReading());
        assertFalse(next.getBooleanExtra("isNewVehicle", true));

        // a vehicle with an open visit is not registered again
        visit("ESTIMATION_IN_PROGRESS", "").addProperty("vehicleRegNum", "KA09ZZ0009");
        search = searchScreen();
        searchVehicle(search, "KA09ZZ0009");
        assertTrue(screen(search).contains("An open order exists for this vehicle. Please find the existing order details"));
        assertFalse(search.findViewById(R.id.ll_buttons).isShown());

        // an unknown vehicle, then its owner by mobile number
        searchVehicle(search, "KA10NW0010");
        assertTrue(search.findViewById(R.id.ll_customer_search).isShown());
        search.findViewById(R.id.rb_search_phone).performClick();
        type(search, R.id.et_customer_search_phone, "9845098450");
        search.findViewById(R.id.btn_search).performClick();
        drive();
        assertTrue(screen(search).contains(search.getString(R.string.customer_found)));
        search.findViewById(R.id.ll_buttons).performClick();
        task = (SaWorklist) nextActivity().getSerializableExtra("selectedTask");
        assertEquals("KA10NW0010", task.getVehicleRegNum());
        assertEquals("900", task.getDmsCustomerId());
    }

    /** Searches an unknown vehicle and an unknown mobile number, and adds them: the customer step. */
    private Activity customerStep() {
        Activity search = searchScreen();
        searchVehicle(search, "KA05NV0001");
        search.findViewById(R.id.rb_search_phone).performClick();
        type(search, R.id.et_customer_search_phone, "9811100001");
        search.findViewById(R.id.btn_search).performClick();
        drive();
        search.findViewById(R.id.ll_buttons).performClick(); // "Add"
        return open(nextActivity());
    }

    private void next(Activity step) {
        step.findViewById(R.id.next_button).performClick();
        drive();
    }

    /** The customer step refuses each missing or malformed field on its own and sends nothing. */
    @Test
    public void theCustomerStepRefusesMissingFields() {
        Activity step = customerStep();
        assertEquals("9811100001", ((EditText) step.findViewById(R.id.mobile)).getText().toString());
        next(step);
        assertEquals(step.getString(R.string.name_alert), alert());
        type(step, R.id.customer_name, "Anil Kumar");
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
        type(step, R.id.et_pincode, "5600");
        next(step);
        assertEquals(step.getString(R.string.pincode_alert), alert());
        assertFalse(server.state.calls.toString().contains("registercustomervisit"));
    }

    private static final String PHOTO = "front.jpg";

    /** The camera's answer: a picture written where the app asked, and RESULT_OK. */
    private void answerCamera(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external_files", output.getPathSegments().get(0)); // provider_paths: the app's external files
        File file = new File(app.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        drive();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void draw(View pad) {
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 40, 30);
        touch(pad, MotionEvent.ACTION_UP, 60, 20);
    }

    /** A new visit through every step: it is stored, its photos and signature are uploaded, and it is in the next worklist. */
    @Test
    public void aVisitIsCreatedThroughEveryStep() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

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
        pick(step, R.id.tv_man_year, "2020");
        pick(step, R.id.tv_make_selection, "Maruti");
        pick(step, R.id.tv_model_selection, "Swift");
        pick(step, R.id.tv_variant_selection, "LXI");
        select(step, R.id.spinner_fuel_type, "Petrol");
        next(step);
        JsonObject visit = server.state.find("visits", "vehicleRegNum", "KA05NV0001");
        assertEquals("CUSTOMER_WALKIN", visit.get("visitStatus").getAsString());
        assertEquals("Anil Kumar", server.state.find("customers", "phoneNumber", "9811100001").get("customerFirstName").getAsString());

        // inventory checklist and its photo
        step = open(nextActivity());
        for (View good : views(step.getWindow().getDecorView(), R.id.rb_good_condition)) good.performClick();
        tap(step, "Front");
        drive();
        Dialog photos = ShadowDialog.getLatestDialog();
        photos.findViewById(R.id.camera_button).performClick();
        answerCamera(step);
        photos.findViewById(R.id.close_button).performClick();
        drive();
        next(step);

        // a dent on the car
        step = open(nextActivity());
        View car = step.findViewById(R.id.image);
        touch(car, MotionEvent.ACTION_DOWN, car.getWidth() / 2f, car.getHeight() / 4f);
        touch(car, MotionEvent.ACTION_UP, car.getWidth() / 2f, car.getHeight() / 4f);
        next(step);

        // the customer's voice, dictated, and the job details
        step = open(nextActivity());
        View record = step.findViewById(R.id.ib_record_voice);
        touch(record, MotionEvent.ACTION_DOWN, 1, 1);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("brakes squeal")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        touch(record, MotionEvent.ACTION_UP, 1, 1);
        tap(step, "Major checks");
        select(step, R.id.spinner_doc_type, "1");
        select(step, R.id.spinner_job_type, "1");
        select(step, R.id.spinner_repair_type, "Paid service");
        select(step, R.id.spinner_service_type, "Periodic service");
        pick(step, R.id.tv_assign_selection, "Ravi Kumar");
        step.findViewById(R.id.submit_button).performClick();
        drive();

        // both signatures and submit
        step = open(nextActivity());
        draw(step.findViewById(R.id.signature_view_customer));
        draw(step.findViewById(R.id.signature_view_technician));
        ((CheckBox) step.findViewById(R.id.checkbox_tnc)).setChecked(true);
        step.findViewById(R.id.btn_submit).performClick();
        drive();

        assertEquals("INITIAL_ESTIMATE_PENDING", visit.get("visitStatus").getAsString());
        assertEquals("brakes squeal", visit.get("customerVoice").getAsString());
        assertEquals("ts1", visit.get("assignedTechnicianId").getAsString());
        assertEquals(3, visit.getAsJsonArray("inventoryReport").size());
        assertEquals("DENT", visit.getAsJsonArray("DentScratch").get(0).getAsJsonObject().get("TYPE").getAsString());
        String photoNames = server.state.where("photos", "VisitId", visit.get("visitId").getAsString()).toString();
        assertTrue(photoNames.contains("_Front.jpg") && photoNames.contains("signature.jpg"));
        Intent home = nextActivity();
        assertEquals("jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity", home.getComponent().getClassName());
        assertTrue(screen(open(home)).contains("KA05NV0001"));
    }

    static java.util.List<View> views(View root, int id) {
        java.util.List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
