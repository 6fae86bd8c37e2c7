package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The fault scan and the clear as the technician's task row starts them: the SDK logs in, picks and
 * connects the scanner, posts the car, downloads the make's commands, runs them on the vehicle and
 * uploads what it read.
 */
public class ScanTest extends SdkTest {

    @Test
    public void scanReadsTheVehiclesCodesAndUploadsThem() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        host.scan = new GProScanProcess(host);
        host.scan.initScan(MAKE, "KA01AB1234", "V1001");
        // No scanner is stored for this run, so the scan waits for one to be chosen in the dialog.
        pickScanner();
        waitUntil("scan end", () -> Host.has("onScanCompleted") || Host.has("onScanFailed") || Host.has("onScanAbrupted"));

        assertHas("onScannerConnectionCompleted");
        // Host selects every listed module, so both the Engine and the ABS module are read.
        assertEquals(Arrays.asList("Engine", "ABS"), Host.of("onScanModulesList")[0]);
        assertHas("onScanCompleted");
        JsonObject scan = server.table("car_scans").get(0);
        // The id passed to onScanCompleted (its second argument) is the id the server gave the
        // scan's row.
        assertEquals(scan.get("id").getAsInt(), Host.of("onScanCompleted")[1]);
        assertEquals("Full Scan", scan.get("system").getAsString());

        List<String> codes = codesOnServer();
        // Sorted so the check doesn't hang on upload order; the three codes are those the
        // adapter's Engine and ABS modules were set up with.
        Collections.sort(codes);
        assertEquals(Arrays.asList("C0035", "P0133", "P0234"), codes);
        for (JsonObject fault : server.table("fault_codes")) {
            // Each code is filed under the module that holds it: P codes on Engine, C0035 on ABS.
            assertEquals(fault.get("code").getAsString().startsWith("P") ? "Engine" : "ABS", fault.get("module").getAsString());
            assertTrue(fault.has("description"));
        }
        // The raw 1902FF replies go to mode_alls and the 09 02 VIN reply to mode_nines.
        assertTrue(server.table("mode_alls").stream().anyMatch(r -> r.get("pid").getAsString().equals("1902FF")));
        assertTrue(server.table("mode_nines").stream().anyMatch(r -> r.get("pid").getAsString().equals("0902")));
        assertEquals("KA01AB1234", server.table("user_car_models").get(0).get("license_plate").getAsString());
    }

    @Test
    public void clearWipesTheCodesSoTheNextScanFindsNone() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        host.scan.initClearCodes(MAKE, "KA01AB1234", "V1001");
        waitUntil("clear end", () -> Host.has("onClearCompleted") || Host.has("onClearFailed") || Host.has("onClearAbrupted"));

        assertEquals(Arrays.asList("Engine", "ABS"), Host.of("onClearModulesList")[0]);
        assertEquals(server.table("code_clears").get(0).get("id").getAsInt(), Host.of("onClearCompleted")[1]);
        assertTrue(obd.module("Engine").storedCodes.isEmpty());
        assertTrue(obd.module("ABS").storedCodes.isEmpty());
        // The adapter received 14 FF FF FF, the UDS clear request for all groups.
        assertTrue(obd.received.contains("14 FF FF FF"));

        host.scan.initScan(MAKE, "KA01AB1234", "V1002");
        waitUntil("scan end", () -> Host.has("onScanCompleted"));
        // The clear adds no car_scans row, so the single row is the later scan's, and that scan
        // uploaded no fault codes.
        assertEquals(1, server.table("car_scans").size());
        assertTrue(codesOnServer().isEmpty());
    }

    @Test
    public void aRunEndedBeforeItStartsIsReportedFailedAndLeavesTheLastScanAsItWas() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        // The server is down, so the car can't be posted and the user ends each run at the error
        // dialog before it starts.
        server.unavailable = true;
        host.scan.initVinCheck(MAKE, "KA01AB1234", "V1007");
        endAtTheErrorDialog();
        // A VIN check ended before it starts reports onVinFailed.
        waitUntil("VIN check failed", () -> Host.has("onVinFailed"));
        host.scan.initClearCodes(MAKE, "KA01AB1234", "V1007");
        endAtTheErrorDialog();
        // The same holds for the clear, reported as onClearFailed.
        waitUntil("clear failed", () -> Host.has("onClearFailed"));

        server.unavailable = false;
        // With the server back, a full scan completes and its record is synced.
        host.scan.initScan(MAKE, "KA01AB1234", "V1007");
        waitUntil("scan end", () -> Host.has("onScanCompleted"));
        // A scan ended so, after one that completed, leaves that one's synced record alone.
        server.unavailable = true;
        host.scan.initScan(MAKE, "KA01AB1234", "V1008");
        endAtTheErrorDialog();
        waitUntil("scan failed", () -> Host.has("onScanFailed"));
        // An empty list shows the ended scan left no scan record waiting to be uploaded.
        assertTrue(DataProvider.getInstance(app).readUnsyncedScanContracts().isEmpty());
    }

    @Test
    public void aScreenClosedWhileTheCommandsAreFetchedGetsNoModuleList() {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        host.scan.initScan(MAKE, "KA01AB1234", "V1010");
        // An unsynced scan record is the sign that the run has begun and is fetching the make's
        // commands.
        waitUntil("scan started", () -> !DataProvider.getInstance(app).readUnsyncedScanContracts().isEmpty());
        // The user leaves the screen while the make's commands are still on their way.
        screen.pause().stop().destroy();
        // A bounded wait: either the module list turns up or 3 s pass, well inside waitUntil's 60
        // s limit.
        long end = System.currentTimeMillis() + 3000;
        waitUntil("the commands' reply", () -> Host.has("onScanModulesList") || System.currentTimeMillis() > end);
        assertFalse(Host.has("onScanModulesList"));
    }
}
