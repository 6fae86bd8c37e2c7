package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldatia.garageprosdk.dataContracts.LiveDataContract;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The live data scan (GProLiveScanProcess): the make's live commands are downloaded, the caller
 * picks a module and its parameters, and the values follow the running engine until the caller
 * ends the scan.
 */
public class LiveScanTest extends SdkTest {

    @Test
    public void liveValuesFollowTheEngineUntilTheScanEnds() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.live = new GProLiveScanProcess(host);
        host.live.initLiveScan(MAKE, null, null, "KA01AB1234", "V1004");
        // Values arrive only through later onLiveScanResultUpdate calls, so the looper is run
        // until the map names the engine speed.
        waitUntil("first engine speed", () -> value(host, "Engine RPM") != null);

        // Host answers the module list by selecting modules.get(0), so "Engine" is the one module
        // scanned.
        assertEquals(Arrays.asList("Engine"), Host.of("onLiveScanModulesList")[0]);
        // Host hands every offered command back, so all four parameters are read; a set is
        // compared since the order of a HashMap's values is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Engine RPM", "Vehicle Speed", "Coolant Temperature", "Engine Overheated")),
                new HashSet<>(host.liveCommands.values()));
        assertEquals("820", value(host, "Engine RPM"));
        // Coolant and its flag can come in a later update than the engine speed, so the test waits
        // again.
        waitUntil("coolant and its flag", () -> value(host, "Engine Overheated") != null && value(host, "Coolant Temperature") != null);
        assertEquals("88", value(host, "Coolant Temperature"));
        // 88 °C in Fahrenheit: 88 × 1.8 + 32 = 190.4, given as text with two decimals.
        assertEquals("190.40", host.liveValues.get("Coolant Temperature").getImperialResult());
        assertEquals("NO", value(host, "Engine Overheated"));

        // The adapter answers from these fields, so the running scan reads the new values from
        // here on.
        obd.rpm = 2400;
        obd.coolant = 118;
        waitUntil("new values", () -> "2400".equals(value(host, "Engine RPM")) && "YES".equals(value(host, "Engine Overheated")));

        host.live.endLiveScan();
        // Waiting for either end lets a failure show up through assertHas with the recorded
        // events, not as a timeout.
        waitUntil("live scan end", () -> Host.has("onLiveScanCompleted") || Host.has("onLiveScanFailed"));
        assertHas("onLiveScanCompleted");
        assertEquals("Live Data", server.table("car_scans").get(0).get("system").getAsString());
        // Some uploaded reading holds 2400, a value read only after the change at the adapter.
        assertTrue(server.table("mode_alls").stream().anyMatch(r -> r.get("value").getAsString().contains("2400")));
    }

    /** A VIN check that the user ends at the error dialog, as the car can't be posted, is reported failed. */
    @Test
    public void aVinCheckEndedBeforeItStartsIsReportedFailed() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.live = new GProLiveScanProcess(host);
        // With the server down the car can't be posted, so the SDK shows its error dialog.
        server.unavailable = true;
        host.live.initVinCheck(MAKE, null, null, "KA01AB1234", "V1009");
        endAtTheErrorDialog();
        waitUntil("VIN check failed", () -> Host.has("onLiveVinFailed"));
    }

    private static String value(Host host, String name) {
        Map<String, LiveDataContract> values = host.liveValues;
        // Null both before the first update and for a name the map lacks.
        LiveDataContract value = values == null ? null : values.get(name);
        return value == null ? null : value.getMetricResult();
    }
}
