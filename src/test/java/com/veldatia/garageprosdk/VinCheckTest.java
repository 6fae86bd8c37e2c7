/*
 * Runs the VIN check through both the scan process and the live scan process, with the scanner
 * preset as the device preference. It compares the VIN handed back with the adapter's VIN and with
 * what the server stored.
 */
package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The VIN check (initVinCheck): the vehicle's VIN comes back to the caller and reaches the server. */
public class VinCheckTest extends SdkTest {

    @Test
    public void vinCheckReturnsTheVehiclesVin() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        host.scan.initVinCheck(MAKE, "KA01AB1234", "V1003");
        waitUntil("VIN check end", () -> Host.has("onVinCompleted") || Host.has("onVinFailed") || Host.has("onVinAbrupted"));

        // Host records the message, scan id, VIN and user car model id of onVinCompleted, in that
        // order.
        Object[] vin = Host.of("onVinCompleted");
        assertEquals(VIN, vin[2]);
        JsonObject scan = server.table("car_scans").get(0);
        // The scan id handed back is the one the server gave the first car_scans row.
        assertEquals(scan.get("id").getAsInt(), vin[1]);
        assertEquals("Vehicle VIN", scan.get("system").getAsString());
        assertEquals(server.table("user_car_models").get(0).get("id").getAsInt(), vin[3]);
        assertEquals(VIN, scan.get("decoded_vin").getAsString());
    }

    @Test
    public void liveVinCheckSendsTheVinWithTheScan() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.live = new GProLiveScanProcess(host);
        // Model and variant are passed as null.
        host.live.initVinCheck(MAKE, null, null, "KA01AB1234", "V1006");
        waitUntil("VIN check end", () -> Host.has("onLiveVinCompleted") || Host.has("onLiveVinFailed") || Host.has("onLiveVinAbrupted"));

        // The live callback records the message, scan id and VIN, so index 2 is the VIN.
        Object[] vin = Host.of("onLiveVinCompleted");
        assertEquals(VIN, vin[2]);
        assertEquals(VIN, server.table("car_scans").get(0).get("decoded_vin").getAsString());
    }
}
