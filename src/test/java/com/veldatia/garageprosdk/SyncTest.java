/*
 * Both tests first run a scan that ends while the server refuses requests. They then lift the
 * outage and check that the kept scan, its fault codes and its readings reach the server, and that
 * the local unsynced records empty out.
 */
package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * What a scan could not upload while the server was down is kept on the phone and sent later, by
 * the caller's resync (resyncData) or by the one-off UpdateDataWorker that the scan enqueues with
 * WorkManager.
 */
public class SyncTest extends SdkTest {

    @Test
    public void resyncSendsWhatTheOutageLeftBehind() {
        Host host = scanDuringOutage();

        // The test expects onSyncSuccessful as soon as resyncData returns, and the uploads it
        // starts are awaited after that.
        host.scan.resyncData();
        assertHas("onSyncSuccessful");
        // One scan with the adapter's three codes must arrive, with the scan sent only once.
        waitUntil("uploads", () -> server.table("car_scans").size() == 1 && codesOnServer().size() == 3);
        waitUntil("VIN readings", () -> server.table("mode_nines").stream().anyMatch(r -> r.get("pid").getAsString().equals("0902")));
        waitUntil("local faults sent", () -> DataProvider.getInstance(app).readUnsyncedFaults().isEmpty());
    }

    @Test
    public void scanSyncWorkerSendsTheScanUnderWorkManager() throws Exception {
        scanDuringOutage();
        // The scan must have enqueued exactly one work item under this tag.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("sync_scan_one_off").get();
        assertEquals(1, work.size());
        // The device, now online, runs the scheduled jobs through the job service the app declares.
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Here the work goes to the platform JobScheduler. Robolectric does not run scheduled
        // jobs, so the test starts each pending one itself.
        waitUntil("job scheduled", () -> !scheduler.getAllPendingJobs().isEmpty());
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Each job's service must be guarded by the bind-job-service permission, which the
            // platform requires of job services.
            assertEquals(JobService.PERMISSION_BIND, app.getPackageManager().getServiceInfo(job.getService(), 0).permission);
            // Builds the service named in the job and starts it with parameters that carry the
            // job's id and extras.
            Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get()
                    .onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
        waitUntil("uploads", () -> server.table("car_scans").size() == 1 && codesOnServer().size() == 3);
        // state reads the first WorkInfo under the tag, which is the single one checked above.
        waitUntil("work done", () -> state("sync_scan_one_off") == WorkInfo.State.SUCCEEDED);
        waitUntil("local scan synced", () -> DataProvider.getInstance(app).readUnsyncedScanContracts().isEmpty());
    }

    /** Runs a scan whose uploads all fail because the server goes down once the commands are in. */
    private Host scanDuringOutage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        new SessionManager(host).setKeyDevicePrefs("GaragePro01", MAC);
        host.scan = new GProScanProcess(host);
        // The outage begins when the module list arrives, after the commands are in, so every
        // upload of this scan fails.
        host.beforeSelect = () -> server.unavailable = true;
        host.scan.initScan(MAKE, "KA01AB1234", "V1005");
        waitUntil("scan end", () -> Host.has("onScanCompleted"));
        // The callback's scan id is 0, and no car_scans row has been stored.
        assertEquals(0, Host.of("onScanCompleted")[1]);
        assertTrue(server.table("car_scans").isEmpty());
        // Lifts the outage so the later sync can reach the server.
        server.unavailable = false;
        return host;
    }

    private WorkInfo.State state(String tag) {
        try {
            // The future's checked exceptions are wrapped, so this can be used inside a waitUntil
            // condition, which cannot throw them.
            return WorkManager.getInstance(app).getWorkInfosByTag(tag).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
