package jalbetia.cartalk.ui.franchise.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The security gate (sec1): a vehicle registered at the gate with its photo, then marked; a
 * delivered vehicle let out with its photo; and the gate refusing what it can't take.
 */
public class SecurityTest extends AdvisorFlowTest {

    private SecurityLandingActivity gate() {
        SecurityLandingActivity gate = open(loginAs("sec1"));
        drive(() -> screen(gate).contains(gate.getString(R.string.gatein) + " ("));
        return gate;
    }

    /** The gate's search form for the open tab (0 gate-in, 1 gate-out), searched for the vehicle. */
    private Activity search(SecurityLandingActivity gate, String vehicle) {
        gate.findViewById(R.id.vehicleSearchButton).performClick();
        Activity form = open(nextActivity());
        type(form, R.id.regNo, vehicle);
        form.findViewById(R.id.btn_search_vehicle).performClick();
        drive();
        return form;
    }

    /** A vehicle registered at the gate earlier and not yet marked. */
    private JsonObject inside(String vehicle) {
        JsonObject in = new JsonObject();
        in.addProperty("VisitId", server.state.nextId());
        in.addProperty("Vehicle_Number", vehicle);
        in.addProperty("Kilometer", "100");
        in.addProperty("Make_Id", "1");
        in.addProperty("Model_Id", "11");
        in.addProperty("Pickup_Id", "1");
        in.addProperty("TimeStamp", "2026-01-05 10:00:00");
        in.addProperty("Assigned_SA", "");
        in.addProperty("outlet", "F1");
        in.addProperty("state", "IN");
        return server.state.add("gateins", in);
    }

    /** A vehicle is registered with its reading and photo, listed with them, and marked off the list. */
    @Test
    public void aGateInIsRegisteredThenMarked() throws Exception {
        cameraHost();
        SecurityLandingActivity gate = gate();
        Activity form = search(gate, "KA08SC0001");
        type(form, R.id.odometerReading, "5200");
        pick(form, R.id.tv_make_selection, "Maruti");
        pick(form, R.id.tv_model_selection, "Swift");
        tap(form, "Pick-up");
        form.findViewById(R.id.camera_button).performClick();
        answerCamera(form);
        form.findViewById(R.id.next_button).performClick();
        drive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
        JsonObject in = server.state.find("gateins", "Vehicle_Number", "KA08SC0001");
        assertEquals("1", in.get("Pickup_Id").getAsString());
        assertEquals(1, server.state.where("photos", "VisitId", in.get("VisitId").getAsString()).size());

        SecurityLandingActivity again = gate();
        String shown = screen(again);
        assertTrue(shown, shown.contains("5200 Km") && shown.contains("Pick-up")); // each value in its own field
        tap(again, "KA08SC0001");
        confirm();
        assertEquals("MARKED", in.get("state").getAsString());
        assertTrue(!screen(again).contains("KA08SC0001"));

        // still inside: the gate refuses to register it again
        form = search(gate(), "KA08SC0001");
        String refused = screen(form); // the reason, and none of the vehicle's details
        assertTrue(refused, refused.contains("Vehicle is already inside") && !refused.contains("Select make *"));
    }

    /** A delivered vehicle is let out from the gate-out list, or found by its number, with a photo. */
    @Test
    public void aDeliveredVehicleLeavesWithAPhoto() throws Exception {
        cameraHost();
        JsonObject visit = visit("POST_INSPECTION_COMPLETED", "Delivered");
        visit.addProperty("vehicleRegNum", "KA08SC0002");
        SecurityLandingActivity gate = gate();
        tap(gate, gate.getString(R.string.gateout) + " (1)");
        drive();

        Activity form = search(gate, "KA09XX0001"); // nothing delivered for it
        assertTrue(screen(form).contains("No delivered order for this vehicle"));
        type(form, R.id.regNo, "KA08SC0002");
        form.findViewById(R.id.btn_search_vehicle).performClick();
        drive();
        Intent leave = nextActivity();
        assertEquals(visit.get("visitId").getAsString(), leave.getStringExtra("visitId"));

        tap(gate, "KA08SC0002"); // the same from the list
        assertEquals(leave.getStringExtra("visitId"), nextActivity().getStringExtra("visitId"));
        Activity out = open(leave);
        out.findViewById(R.id.camera_button).performClick();
        answerCamera(out);
        out.findViewById(R.id.next_button).performClick();
        drive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(visit.get("gatedOut").getAsBoolean());
        assertEquals(1, server.state.where("photos", "VisitId", visit.get("visitId").getAsString()).size());
        assertEquals(SecurityLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** A row of a list filtered by number, or left after other rows were marked, acts on its own vehicle. */
    @Test
    public void aRowActsOnItsOwnVehicle() {
        JsonObject first = inside("KA08SC0011"), second = inside("KA08SC0012"), third = inside("KA08SC0013");
        visit("POST_INSPECTION_COMPLETED", "Delivered").addProperty("vehicleRegNum", "KA08SC0021");
        JsonObject leaving = visit("POST_INSPECTION_COMPLETED", "Delivered");
        leaving.addProperty("vehicleRegNum", "KA08SC0022");
        SecurityLandingActivity gate = gate();
        List<View> searches = views(gate.getWindow().getDecorView(), R.id.et_search); // gate-in's, gate-out's

        ((EditText) searches.get(0)).setText("0013");
        drive(() -> !screen(gate).contains("KA08SC0011"));
        tap(gate, "KA08SC0013");
        confirm();
        assertEquals("IN MARKED", first.get("state").getAsString() + " " + third.get("state").getAsString());
        tap(gate, "KA08SC0011");
        confirm();
        tap(gate, "KA08SC0012"); // the one row left
        confirm();
        assertEquals("MARKED", second.get("state").getAsString());

        tap(gate, gate.getString(R.string.gateout) + " (2)");
        drive();
        ((EditText) searches.get(1)).setText("0022");
        drive(() -> !screen(gate).contains("KA08SC0021"));
        tap(gate, "KA08SC0022");
        assertEquals(leaving.get("visitId").getAsString(), nextActivity().getStringExtra("visitId"));
    }

    /** The form's reading, make, model and photo. */
    private void fill(Activity form) throws Exception {
        type(form, R.id.odometerReading, "5200");
        pick(form, R.id.tv_make_selection, "Maruti");
        pick(form, R.id.tv_model_selection, "Swift");
        form.findViewById(R.id.camera_button).performClick();
        answerCamera(form);
    }

    /** Next on the form; the connection drops once the photo's upload is asked for. */
    private void submitAndDropConnection(Activity form, ConnectivityManager connectivity) {
        form.findViewById(R.id.next_button).performClick();
        drive(() -> shadowOf(app).peekNextStartedService() != null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drive();
    }

    /** Whether the server has a photo of the visit as the camera took it (4:3), not a blank picture. */
    private boolean photoTaken(JsonElement visitId) throws IOException {
        for (JsonObject photo : server.state.where("photos", "VisitId", visitId.getAsString())) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(server.state.files.get(photo.get("name").getAsString())));
            if (image != null && 3 * image.getWidth() == 4 * image.getHeight()) return true;
        }
        return false;
    }

    /** A gate-in form takes only the number searched for on it, with the pickup type chosen on it. */
    @Test
    public void aGateInTakesOnlyWhatWasCheckedOnItsForm() throws Exception {
        cameraHost();
        SecurityLandingActivity gate = gate();
        Activity left = search(gate, "KA08SC0032");
        tap(left, "Pick-up");
        left.findViewById(R.id.backIV).performClick(); // left without saving

        Activity form = search(gate, "KA08SC0032");
        fill(form); // no pickup type chosen on this form
        form.findViewById(R.id.next_button).performClick();
        drive();
        assertNull(server.state.find("gateins", "Vehicle_Number", "KA08SC0032"));
        type(form, R.id.regNo, "KA08SC0033"); // not searched for
        tap(form, "Pick-up");
        form.findViewById(R.id.next_button).performClick();
        drive();
        assertNull(server.state.find("gateins", "Vehicle_Number", "KA08SC0033"));

        gate.findViewById(R.id.vehicleSearchButton).performClick();
        form = open(nextActivity());
        type(form, R.id.regNo, "KA08SC0032"); // not searched for on this form
        tap(form, "Pick-up");
        fill(form);
        form.findViewById(R.id.next_button).performClick();
        drive();
        assertNull(server.state.find("gateins", "Vehicle_Number", "KA08SC0032"));
        form.findViewById(R.id.btn_search_vehicle).performClick();
        drive();
        form.findViewById(R.id.next_button).performClick();
        drive();
        assertEquals("1", server.state.find("gateins", "Vehicle_Number", "KA08SC0032").get("Pickup_Id").getAsString());
    }

    /** A search that fails offline after the phone was turned is dropped, and the turned form searches again. */
    @Test
    public void aSearchAnsweredAfterTheFormTurnedIsDropped() {
        inside("KA08SC0051");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        gate().findViewById(R.id.vehicleSearchButton).performClick();
        ActivityController<CreateSecurityGateinActivity> form = Robolectric.buildActivity(CreateSecurityGateinActivity.class, nextActivity()).setup();
        type(form.get(), R.id.regNo, "KA08SC0051");
        form.get().findViewById(R.id.btn_search_vehicle).performClick();
        form.recreate(); // turned while the search runs
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drive();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        type(form.get(), R.id.regNo, "KA08SC0051");
        form.get().findViewById(R.id.btn_search_vehicle).performClick();
        drive();
        assertTrue(screen(form.get()).contains("Vehicle is already inside"));
    }

    /** Photos queued at either gate as the connection dropped are uploaded after the next vehicle's photo page opened. */
    @Test
    public void photosQueuedOfflineAreUploadedLater() throws Exception {
        cameraHost();
        JsonObject leaving = visit("POST_INSPECTION_COMPLETED", "Delivered");
        leaving.addProperty("vehicleRegNum", "KA08SC0041");
        visit("POST_INSPECTION_COMPLETED", "Delivered").addProperty("vehicleRegNum", "KA08SC0042");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        SecurityLandingActivity gate = gate();

        Activity form = search(gate, "KA08SC0043");
        tap(form, "Pick-up");
        fill(form);
        submitAndDropConnection(form, connectivity);
        gate.findViewById(R.id.vehicleSearchButton).performClick();
        open(nextActivity()); // the next vehicle's form
        shadowOf(connectivity).setActiveNetworkInfo(network);

        tap(gate, gate.getString(R.string.gateout) + " (2)");
        drive();
        tap(gate, "KA08SC0041");
        Activity out = open(nextActivity());
        out.findViewById(R.id.camera_button).performClick();
        answerCamera(out);
        submitAndDropConnection(out, connectivity);
        tap(gate, "KA08SC0042");
        open(nextActivity()); // the next visit's photo screen
        shadowOf(connectivity).setActiveNetworkInfo(network);

        loginAs("sec1"); // uploads what is still queued
        assertTrue(photoTaken(server.state.find("gateins", "Vehicle_Number", "KA08SC0043").get("VisitId")));
        assertTrue(photoTaken(leaving.get("visitId")));
    }
}
