/*
 * Drives the OBD scan and clear end to end from a task row's menu to the SDK's picker, the
 * Bluetooth scanner, the servers and the screen. Each test first gets fresh SDK singletons, an
 * ObdAdapter attached to the paired scanner's socket, the bound BluetoothConnectionService and
 * visit 5001 in the server's "visits" table. A test then signs a user in with signedInHome,
 * presses a row item with rowMenu, connects with pickScanner, and polls with await until an alert
 * or the RPM list shows up. The helpers must run in that order, since each reads the dialog the
 * step before it opened. Results are read from the SDK's tables, from the adapter's modules and
 * from the carpmStatus rows that statuses() collects for visit 5001.
 */
package jalbetia.cartalk.ui.franchise.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldatia.garageprosdk.SdkTest;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.services.BluetoothConnectionService;
import com.veldatia.garageprosdk.stubs.ObdAdapter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.SAWorklistFragment;
import jalbetia.cartalk.ui.franchise.technician.landing.TechnicianLandingActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/**
 * The OBD scan and clear as the screens start them from a task row: the app's login signs the SDK
 * in, the row's menu starts the SDK, the scanner is picked in the SDK's dialog, the stand-in
 * vehicle is read through the stand-in adapter, and the result reaches the SDK's server, the
 * workshop server and the screen; and the advisor's and inspector's rows, whose homes hand the
 * SDK's permission answer and the row's car on.
 */
public class ScanJoinTest extends AppTest {

    /**
     * MAC and VIN come from SdkTest so that the picker's entry matches the paired scanner and the
     * seeded chassis number matches the VIN that the adapter reports.
     */
    private static final String MAC = SdkTest.MAC;
    private static final String VIN = SdkTest.VIN;

    /**
     * Created fresh before each test and closed after it; the clear test reads its modules'
     * storedCodes to see what the SDK wiped.
     */
    private ObdAdapter obd;

    @Before
    public void plugInTheScanner() throws Exception {
        // The SDK's database and WorkManager are static singletons: new ones for this test's app.
        ReflectionHelpers.setStaticField(DataProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // The pairing returns the shadow socket whose output sink and input feeder the adapter is
        // wired to below.
        ShadowBluetoothSocket shadowSocket = SdkTest.pairScanner(app);
        // Two modules carry three codes in all; after a scan the fault_codes table must hold
        // exactly these, sorted as C0035, P0133, P0234.
        obd = new ObdAdapter(VIN,
                new ObdAdapter.Module("Engine", "7E0", true, Arrays.asList("P0133", "P0234")),
                new ObdAdapter.Module("ABS", "7B0", false, Collections.singletonList("C0035")))
                .attach(shadowSocket.getOutputStreamSink(), new FilterOutputStream(shadowSocket.getInputStreamFeeder()) {
                    @Override
                    public void write(byte[] reply, int offset, int length) throws IOException {
                        // an adapter over Bluetooth takes tens of milliseconds to answer, so the
                        // SDK's updates posted to the main thread (the decoded VIN) land in between
                        try {
                            // Each reply is held 40 ms on the writing thread before it reaches the
                            // SDK's input stream.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            // write may only throw IOException, so an interrupt is wrapped and the
                            // reply is dropped.
                            throw new IOException(e);
                        }
                        // out is the input feeder wrapped by the FilterOutputStream; the reply
                        // goes through unchanged, only later.
                        out.write(reply, offset, length);
                    }
                });
        // The service is created under Robolectric, and its binder is returned for the app's bind
        // intent, so that bindService reaches this instance.
        BluetoothConnectionService service = Robolectric.buildService(BluetoothConnectionService.class).create().get();
        Intent bind = new Intent(app, BluetoothConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothConnectionService.class), service.onBind(bind));
        // the host plays the screens' notification sound
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The chassis number is the adapter's VIN, the technician is ts1 and the advisor is sa1,
        // so one visit serves every test here.
        JsonObject visit = new JsonObject();
        visit.addProperty("visitId", "5001");
        visit.addProperty("visitStatus", "INSPECTION_ASSIGNED");
        visit.addProperty("vehicleRegNum", "KA02HY2020");
        visit.addProperty("customerName", "Anil Shetty");
        visit.addProperty("vehicleMakeId", "2");
        visit.addProperty("vehicleModelId", "21");
        visit.addProperty("vehicleChassisNum", VIN);
        visit.addProperty("lastStatusChangedTime", "2024-05-02 10:00:00");
        visit.addProperty("obdStatus", "");
        visit.addProperty("assignedTechnicianId", "ts1");
        // Both visitId and VisitId are set on the same row.
        visit.addProperty("VisitId", "5001");
        visit.addProperty("saId", "sa1");
        visit.addProperty("outlet", "F1");
        visit.addProperty("jcStatus", "Open");
        visit.add("checklistTypes", new JsonArray());
        // The row goes into the server's "visits" table, which the row lists read after login.
        server.state.add("visits", visit);
    }

    @After
    public void unplug() {
        // Runs after every test, including failed ones, so no adapter stays attached to the next
        // test's socket.
        obd.close();
    }

    @Test
    public void aScanFromTheTaskRowBringsTheVehiclesCodesToTheScreenAndTheServers() {
        TechnicianLandingActivity home = signedInHome("ts1");
        rowMenu(home.getWindow().getDecorView(), R.id.scanCodes);
        pickScanner();
        // the result alert comes after the screen's own 25 s pause on the main thread
        AlertDialog done = await("scan result", () -> alertTitled("Your scan completed successfully!"));
        // Confirming the result alert is what brings up the RPM dialog that rpmRows waits for.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String shown = await("error codes", () -> rpmRows(home, "RPMDialogFragment"));
        // Every module and code appears in the list, plus the meaning of P0133, which only shows
        // once the card is opened in rpmRows.
        assertTrue(shown, shown.contains("Module : Engine") && shown.contains("DTC : P0133") && shown.contains("DTC : P0234")
                && shown.contains("Module : ABS") && shown.contains("DTC : C0035")
                && shown.contains("Meaning : O2 sensor circuit slow response"));
        List<String> codes = new ArrayList<>();
        // The SDK's table order is not fixed here, so the codes are sorted before the comparison.
        for (JsonObject fault : sdk.table("fault_codes")) codes.add(fault.get("code").getAsString());
        Collections.sort(codes);
        assertEquals(Arrays.asList("C0035", "P0133", "P0234"), codes);
        // The car row ties the scan to the visit: the make name looked up from make id "2", the
        // plate and the job id 5001.
        JsonObject car = sdk.table("user_car_models").get(0);
        assertEquals("Hyundai", car.get("make_name").getAsString());
        assertEquals("KA02HY2020", car.get("license_plate").getAsString());
        assertEquals("5001", car.get("job_id").getAsString());
        // The order matters: a scan reports STARTED, then DEVICE CONNECTED, then COMPLETED.
        assertEquals(Arrays.asList("STARTED", "DEVICE CONNECTED", "COMPLETED"), statuses());
    }

    @Test
    public void aClearFromTheTaskRowWipesTheVehiclesCodesAndReportsIt() {
        TechnicianLandingActivity home = signedInHome("ts1");
        rowMenu(home.getWindow().getDecorView(), R.id.clearCodes);
        pickScanner();
        AlertDialog done = await("clear result", () -> alertTitled("Clear codes completed"));
        // Before the technician confirms, the clear has reported only two statuses.
        assertEquals(Arrays.asList("STARTED", "DEVICE CONNECTED"), statuses());
        // The adapter's own stored codes show the clear reached the vehicle, not just the servers.
        assertTrue(obd.module("Engine").storedCodes.isEmpty() && obd.module("ABS").storedCodes.isEmpty());
        assertEquals(1, sdk.table("code_clears").size());

        // the clear is reported done when the technician confirms it
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the confirm's report reach the server before statuses() reads it again.
        drive();
        assertEquals(Arrays.asList("STARTED", "DEVICE CONNECTED", "COMPLETED"), statuses());
    }

    @Test
    public void theAdvisorsScanGoesOnOnceThePermissionsAreGranted() {
        // With both Bluetooth permissions denied, the row's scan has to ask for them first.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        CGServiceAdviserHomeActivity home = signedInHome("sa1");
        // The worklist fills its rows after the screen opens, so the test waits for a row menu
        // before pressing it.
        drive(() -> SAWorklistFragment.GetInstance().getView().findViewById(R.id.menuView) != null);
        rowMenu(SAWorklistFragment.GetInstance().getView(), R.id.scanCodes);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The request comes from the home activity with request code 151.
        assertEquals(151, asked.requestCode);

        // the advisor allows them: the system answers the home, which hands it to the SDK
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // The result is handed to the home by hand; the test checks that the home forwards it and
        // the picker then opens.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals("GaragePro 01\n" + MAC, scannerList().getText().toString());
        // Only STARTED is reported until a scanner is connected.
        assertEquals(Arrays.asList("STARTED"), statuses());

        // the scan runs to its report; the advisor taps OK on the connected alert, whose sound
        // loops until then
        pickScanner();
        await("connected", () -> alertTitled("Connected")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("scan result", () -> alertTitled("Your scan completed successfully!"))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Under the advisor's home the RPM dialog is looked up by the tag "My  Fragment", with two
        // spaces.
        String shown = await("error codes", () -> rpmRows(home, "My  Fragment"));
        assertTrue(shown, shown.contains("Module : Engine") && shown.contains("DTC : P0234") && shown.contains("DTC : C0035"));
    }

    @Test
    public void theInspectorsClearStartsTheScannerForTheRowsCar() {
        // qi1's home hosts ManagerLandingFragment, whose rows carry the same row menu.
        signedInHome("qi1");
        drive(() -> ManagerLandingFragment.GetInstance().getView().findViewById(R.id.menuView) != null);
        rowMenu(ManagerLandingFragment.GetInstance().getView(), R.id.clearCodes);
        // No permissions are denied here, so the clear goes straight to the picker.
        assertEquals("GaragePro 01\n" + MAC, scannerList().getText().toString());
        assertEquals(Arrays.asList("STARTED"), statuses());
        // The STARTED row records the scan type, which is CLEAR_ERROR_CODE for a clear.
        assertEquals("CLEAR_ERROR_CODE", server.state.find("carpmStatus", "visitId", "5001").get("scanType").getAsString());
    }

    /** Logs the user in, waits for the SDK's sign-in that the login starts, and opens the home. */
    private <T extends Activity> T signedInHome(String user) {
        Intent home = loginAs(user);
        // The home opens only after the pref rpmLogin is true, that is once the SDK's sign-in
        // started by the login has finished.
        drive(() -> PrefUtils.getBoolean(app, "rpmLogin"));
        return open(home);
    }

    /** Presses an item of the first row's menu in the list of the screen. */
    private void rowMenu(View screen, int item) {
        RecyclerView list = screen.findViewById(R.id.listView);
        // Only the first row is used, so the screen's list needs at least one row.
        list.getChildAt(0).findViewById(R.id.menuView).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem choice = menu.getMenu().findItem(item);
        // A hidden item would still be found by id, so its visibility is asserted before it is
        // pressed.
        assertTrue(choice.isVisible());
        // The popup's listener is called directly with the item, which is what a tap on the item
        // would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(choice);
        drive();
    }

    /** The first scanner that the SDK's picker lists, once it lists one. */
    private TextView scannerList() {
        return await("scanner list", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's ids come from the SDK's R class, not the app's.
            RecyclerView list = dialog == null ? null : dialog.findViewById(com.veldatia.garageprosdk.R.id.select_scanner_recyclerView);
            // Null until the list has a child, which keeps await polling.
            return list != null && list.getChildCount() > 0 ? (TextView) list.getChildAt(0) : null;
        });
    }

    /** Picks the paired scanner in the SDK's dialog and connects. */
    private void pickScanner() {
        // The entry is selected first and the connect button is pressed only after the main thread
        // has run, so that the selection is in place.
        scannerList().performClick();
        drive();
        ShadowDialog.getLatestDialog().findViewById(com.veldatia.garageprosdk.R.id.button_connect).performClick();
    }

    private AlertDialog alertTitled(String start) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Gives the alert only while it shows with a title that starts with the text; otherwise
        // null, so await goes on waiting. String.valueOf turns a missing title into the text
        // "null" rather than failing.
        return alert != null && alert.isShowing() && String.valueOf(shadowOf(alert).getTitle()).startsWith(start) ? alert : null;
    }

    /** Drives the app, 50 ms of clock at a time (dialogs animate), until the value is there. */
    private <T> T await(String what, Supplier<T> value) {
        // The 90 s limit is wall-clock time, not the Robolectric clock, which the loop itself
        // moves forward.
        long end = System.currentTimeMillis() + 90000;
        // Boolean.FALSE counts as not there yet, so predicates work as well as lookups; for
        // example a supplier giving false keeps the loop going.
        for (T found; (found = value.get()) == null || Boolean.FALSE.equals(found); ) {
            // The failure message lists the server calls made, to show how far the flow got.
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + "; calls: " + server.state.calls);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drive(() -> true);
        }
        // The value is asked for once more rather than kept from the loop, so the supplier should
        // give the same answer on two calls in a row.
        return value.get();
    }

    /** The rows of the RPM dialog (shown under the tag) as its adapter shows them, once it has rows. */
    @SuppressWarnings("unchecked")
    private static String rpmRows(FragmentActivity home, String tag) {
        RPMDialogFragment rpm = (RPMDialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = rpm == null || rpm.getView() == null ? null : rpm.getView().findViewById(R.id.listView);
        // A list that is not laid out yet (height 0) counts as not there, so rows are not read
        // from an empty frame.
        if (list == null || list.getAdapter() == null || list.getHeight() == 0) return null;
        StringBuilder rows = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position, so rows off-screen are read too, not just
            // the attached children.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            View open = row.itemView.findViewById(R.id.arrow_open);
            if (open != null) open.performClick(); // the card's details, as the user opens them
            // Each row's visible text follows the one before, so the checks above are simple
            // contains tests.
            rows.append(texts(row.itemView));
        }
        return rows.toString();
    }

    private List<String> statuses() {
        List<String> statuses = new ArrayList<>();
        // Rows come in the order the server stored them, which is the order the statuses arrived.
        for (JsonObject row : server.state.where("carpmStatus", "visitId", "5001")) statuses.add(row.get("status").getAsString());
        return statuses;
    }

    private static String texts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // A TextView gives its text and a newline, and a group's children follow in order, depth
        // first.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
