package com.veldatia.garageprosdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.google.gson.JsonObject;
import com.veldatia.garageprosdk.dataContracts.LiveDataContract;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.services.BluetoothConnectionService;
import com.veldatia.garageprosdk.stubs.ObdAdapter;
import com.veldatia.garageprosdk.stubs.SdkServer;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Shared base of the SDK's tests: the SDK's server stand-in with the SDK pointed at it, a scanner
 * ("GaragePro 01", paired) on the Bluetooth socket that Robolectric gives, wired to the OBD adapter
 * stand-in and its vehicle, the Bluetooth service bound as the system would, and a host screen that
 * joins the SDK as the app's screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /**
     * The paired scanner's address; tests that skip the scanner dialog store the same one through
     * SessionManager.
     */
    public static final String MAC = "00:1D:A5:68:98:8B";
    /**
     * The VIN the adapter's vehicle gives back.
     */
    public static final String VIN = "MALBB51BLDM123456";
    /**
     * The make passed to every scan, clear, VIN check and live scan the tests start.
     */
    static final String MAKE = "Hyundai";

    /**
     * Each field is replaced in setUpSdk, so nothing carries over between tests.
     */
    protected SdkServer server;
    protected ObdAdapter obd;
    protected Application app;

    @Before
    public void setUpSdk() throws Exception {
        // Started first, so that url() is known when the property is set.
        server = new SdkServer().start();
        System.setProperty("garageprosdk.base_url", server.url());
        app = RuntimeEnvironment.getApplication();
        // A new database and WorkManager for each test: both are held in static fields.
        clear(DataProvider.class, "instance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        // A validated network, so that WorkManager's network constraint is met.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is given the internet and validated capabilities, so that a network
        // constraint counts as met.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The WorkManager delegate and the constraint trackers are cleared as well, both held
        // statically.
        WorkManagerImpl.setDelegate(null);
        Trackers.setInstance(null);

        // The shadow of the scanner's socket is kept, since its streams are what the adapter
        // attaches to.
        ShadowBluetoothSocket shadowSocket = pairScanner(app);
        // The adapter reads what the SDK writes to the socket's output sink and writes its replies
        // into the input feeder. The Engine module is at 7E0 with codes P0133 and P0234, and the
        // ABS module at 7B0 with C0035.
        obd = new ObdAdapter(VIN,
                new ObdAdapter.Module("Engine", "7E0", true, Arrays.asList("P0133", "P0234")),
                new ObdAdapter.Module("ABS", "7B0", false, Collections.singletonList("C0035")))
                .attach(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());

        // The built service's binder is registered for the bind intent, so the SDK's bindService
        // reaches this very instance.
        BluetoothConnectionService service = Robolectric.buildService(BluetoothConnectionService.class).create().get();
        Intent bind = new Intent(app, BluetoothConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothConnectionService.class), service.onBind(bind));
    }

    /** The phone's part: Bluetooth on and allowed, the scanner paired, and the socket the SDK opens to it. */
    public static ShadowBluetoothSocket pairScanner(Application app) throws IOException {
        // Bluetooth and location permissions are granted up front, so the SDK's permission checks
        // pass without a request.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The name shown for the scanner in the SDK's dialog; it is the adapter's only bonded
        // device.
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(scanner).setName("GaragePro 01");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(scanner)));
        // Built with the UUID from GlobalStaticKeys.
        BluetoothSocket socket = adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(java.util.UUID.fromString(GlobalStaticKeys.getUuid()));
        ShadowBluetoothSocket shadowSocket = shadowOf(socket);
        return shadowSocket;
    }

    @After
    public void tearDownSdk() {
        // The adapter is closed before the server stops.
        obd.close();
        server.stop();
        // The delegate is cleared again, so that no WorkManager of this test reaches the next one.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Nulls a static field by reflection, private ones included; a field name that is wrong throws
     * NoSuchFieldException and fails setup.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Idles the main looper (and its clock) until the condition holds; fails after 60 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            // The failure message carries every recorded event, which shows how far the flow got.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; events: " + Host.events);
            // Each pass moves the main looper's clock on by 50 ms and runs the tasks due by then,
            // delayed ones included. The short sleep gives the server and adapter threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the SDK in as the technician of the workshop data, as the app's login does. */
    protected void logIn(Host host) {
        // init only starts the login, so success is awaited before any scan is begun.
        new GProAuthentication(host, "9000000002", "G101", "R2", "rpm-ts1").init();
        waitUntil("login", () -> Host.has("onAuthenticationSuccess"));
    }

    /** Picks the paired scanner in the SDK's scanner dialog and connects, as a user does. */
    protected void pickScanner() {
        // The list fills after the dialog opens, so the wait lasts until it has a row.
        waitUntil("scanner list", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) return false;
            RecyclerView list = dialog.findViewById(R.id.select_scanner_recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.select_scanner_recyclerView);
        // The first row is the one paired scanner. The idle runs the click's posted work, so the
        // choice is made before Connect is tapped.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View connect = dialog.findViewById(R.id.button_connect);
        connect.performClick();
    }

    /** Taps the SDK's error dialog's end button, as the user does when the car can't be posted. */
    protected void endAtTheErrorDialog() {
        // The error dialog is told apart from other dialogs by its retry view, and it must be
        // showing.
        waitUntil("error dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.retry) != null;
        });
        // Cancel ends the run at the dialog; the SDK then reports the failure event that the
        // caller waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
    }

    /**
     * Codes in the order the server's fault_codes table holds them.
     */
    protected List<String> codesOnServer() {
        List<String> codes = new ArrayList<>();
        for (JsonObject fault : server.table("fault_codes")) codes.add(fault.get("code").getAsString());
        return codes;
    }

    protected static void assertHas(String event) {
        // The failure message lists the recorded events.
        assertTrue("no " + event + " in " + Host.events, Host.has(event));
    }

    /**
     * A screen that hosts the SDK the way the technician, advisor and manager screens do: it is
     * the SDK's listener and, when a module list arrives, selects every module.
     */
    public static class Host extends AppCompatActivity implements GProScanListener, GProLiveScanListener,
            GProAuthenticationListener {

        /**
         * Static, so tests read them through Host without an instance. Index i of args holds the
         * arguments of event i, and the lists are emptied when a Host is created.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<>());
        static final List<Object[]> args = Collections.synchronizedList(new ArrayList<>());
        GProScanProcess scan;
        GProLiveScanProcess live;
        /** Runs when a module list arrives, before the modules are selected. */
        Runnable beforeSelect;
        /**
         * Volatile, so that polling in waitUntil sees the latest assignment, whichever thread made
         * it.
         */
        volatile ConcurrentHashMap<String, LiveDataContract> liveValues;
        volatile HashMap<Integer, String> liveCommands;

        static boolean has(String event) {
            return events.contains(event);
        }

        /** The arguments of the first call of the event. */
        static Object[] of(String event) {
            synchronized (events) {
                return args.get(events.indexOf(event));
            }
        }

        private static void on(String event, Object... values) {
            // Both adds happen under the events list's own lock, the same mutex that
            // synchronizedList and of use, so the two lists never fall out of step.
            synchronized (events) {
                events.add(event);
                args.add(values);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme in place before super.onCreate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // A new host wipes the record, so events from an earlier test's screen are not
            // counted.
            events.clear();
            args.clear();
        }

        @Override public void onAuthenticationSuccess(String message) { on("onAuthenticationSuccess", message); }
        @Override public void onAuthenticationFailure(String message) { on("onAuthenticationFailure", message); }

        @Override public void onSyncSuccessful() { on("onSyncSuccessful"); }
        @Override public void onScanAuthenticationFailure(String type, String message) { on("onScanAuthenticationFailure", message); }
        @Override public void onPermissionRequest(String type, int code) { on("onPermissionRequest", code); }
        @Override public void onPermissionFailure(String type, String message) { on("onPermissionFailure", message); }
        @Override public void onScannerConnectionCompleted(String type, String message) { on("onScannerConnectionCompleted", message); }
        @Override public void onScannerConnectionFailed(String type, String message) { on("onScannerConnectionFailed", message); }
        @Override public void onScanInProgress(String make, String reg, String job, int progress) { on("onScanInProgress", progress); }
        @Override public void onScanAbrupted(String make, String reg, String job, String message) { on("onScanAbrupted", message); }
        @Override public void onScanCompleted(String make, String reg, String job, String message, int scanId) { on("onScanCompleted", message, scanId); }
        @Override public void onScanFailed(String make, String reg, String job, String message) { on("onScanFailed", message); }

        @Override
        public void onScanModulesList(List<String> modules) {
            // A copy is recorded, so later changes to the SDK's list leave the record as it was.
            on("onScanModulesList", new ArrayList<>(modules));
            if (beforeSelect != null) beforeSelect.run();
            // Every module offered is handed back, so the scan covers them all.
            scan.selectScanModuleList(modules);
        }

        @Override public void onClearInProgress(String make, String reg, String job, int progress) { on("onClearInProgress", progress); }
        @Override public void onClearCompleted(String make, String reg, String job, String message, int clearId) { on("onClearCompleted", message, clearId); }
        @Override public void onClearAbrupted(String make, String reg, String job, String message) { on("onClearAbrupted", message); }
        @Override public void onClearFailed(String make, String reg, String job, String message) { on("onClearFailed", message); }

        @Override
        public void onClearModulesList(List<String> modules) {
            on("onClearModulesList", new ArrayList<>(modules));
            // The clear likewise covers every module offered.
            scan.selectClearModuleList(modules);
        }

        @Override public void onVinInProgress(String make, String reg, String job, int progress) { on("onVinInProgress", progress); }
        @Override public void onVinAbrupted(String make, String reg, String job, String message, int ucmId) { on("onVinAbrupted", message); }
        @Override public void onVinCompleted(String make, String reg, String job, String message, int scanId, String vin, int ucmId) { on("onVinCompleted", message, scanId, vin, ucmId); }
        @Override public void onVinFailed(String make, String reg, String job, String message, int ucmId) { on("onVinFailed", message); }

        @Override public void onLiveScanAuthenticationFailure(String message) { on("onLiveScanAuthenticationFailure", message); }
        @Override public void onLiveScanPermissionRequest(int code) { on("onLiveScanPermissionRequest", code); }
        @Override public void onLiveScanPermissionFailure(String message) { on("onLiveScanPermissionFailure", message); }
        /**
         * These VIN callbacks come from the live listener and differ from the scan listener's in
         * their parameters. They are recorded with an "onLive" prefix so tests can tell the two
         * flows apart.
         */
        @Override public void onVinInProgress(String make, String model, String variant, String reg, String job, int progress) { on("onLiveVinInProgress", progress); }
        @Override public void onVinAbrupted(String make, String model, String variant, String reg, String job, String message, int ucmId) { on("onLiveVinAbrupted", message); }
        @Override public void onVinCompleted(String make, String model, String variant, String reg, String job, String message, int scanId, String vin, int ucmId) { on("onLiveVinCompleted", message, scanId, vin); }
        @Override public void onVinFailed(String make, String model, String variant, String reg, String job, String message, int ucmId) { on("onLiveVinFailed", message); }

        @Override
        public void onLiveScanModuleCommandList(HashMap<Integer, String> commands) {
            on("onLiveScanModuleCommandList", commands);
            liveCommands = commands;
            // The whole command map is handed back, so every parameter of the module is read.
            live.selectLiveScanModuleCommands(commands);
        }

        @Override
        public void onLiveScanModulesList(List<String> modules) {
            on("onLiveScanModulesList", new ArrayList<>(modules));
            // Only the first module is chosen; an empty list would throw here.
            live.selectLiveScanModule(modules.get(0));
        }

        @Override public void onLiveScanScannerConnectionCompleted(String message) { on("onLiveScanScannerConnectionCompleted", message); }
        @Override public void onLiveScanScannerConnectionFailed(String message) { on("onLiveScanScannerConnectionFailed", message); }
        @Override public void onLiveScanCompleted(String make, String model, String variant, String reg, String job, String message, int scanId) { on("onLiveScanCompleted", message, scanId); }
        @Override public void onLiveScanAbrupted(String make, String model, String variant, String reg, String job, String message) { on("onLiveScanAbrupted", message); }
        @Override public void onLiveScanFailed(String make, String model, String variant, String reg, String job, String message) { on("onLiveScanFailed", message); }

        @Override
        public void onLiveScanResultUpdate(ConcurrentHashMap<String, LiveDataContract> values) {
            // Only the latest map is kept; the test reads values by parameter name.
            liveValues = values;
        }
    }
}
