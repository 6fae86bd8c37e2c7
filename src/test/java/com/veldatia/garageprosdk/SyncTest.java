package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * What a scan could not upload while the server was down is kept on the phone and sent later, by
 * the caller's resync (resyncData) or by the one-off UpdateDataWorker that the scan enqueues with
 * WorkManager.
 */
public class SyncTest extends SdkTest {

    @Test
    public void resyncSendsWhatTheOutageLeftBehind() {
        Host host = scanDuringOutage();

        host.scan.resyncData();
        assertHas("onSyncSuccessful");
        waitUntil("uploads", () -> server.table("car_scans").size() == 1 && codesOnServer().size() == 3);
        assertTrue(server.table("mode_nines").stream().anyMatch(r -> r.get("pid").getAsString().equals("0902")));
        waitUntil("local faults sent", () -> DataProvider.getInstance(app).readUnsyncedFaults().isEmpty());
    }

    /** Runs a scan whose uploads all fail because the server goes down once the commands are in. */
    private Host scanDuringOutage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        host.beforeSelect = () -> server.unavailable = true;
        host.scan.initScan(MAKE, "KA01AB1234", "V1005");
        waitUntil("scan end", () -> Host.has("onScanCompleted"));
        assertEquals(0, Host.of("onScanCompleted")[1]);
        assertTrue(server.table("car_scans").isEmpty());
        server.unavailable = false;
        return host;
    }
}
