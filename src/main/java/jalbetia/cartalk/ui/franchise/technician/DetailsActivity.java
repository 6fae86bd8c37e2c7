/*
 * Shows one technician visit and relays the scan SDK's events to the fragment that displays them.
 * Each SDK callback becomes a getScanValues call carrying a progress value, the SDK message, an
 * operation tag (SCAN_ERROR_CODE or CLEAR_ERROR_CODE) and a status label, or a getScanModuleList
 * call for module lists. -1 marks a failed or cut-short run and 100 a finished one. Completion
 * events are delayed by REPORT_DELAY and posted to the main looper, while the other callbacks call
 * the fragment without switching threads. The fragment is reached through the static
 * DetailsFragment.GetInstance() rather than through the fragment manager.
 */
package jalbetia.cartalk.ui.franchise.technician;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.veldatia.garageprosdk.GProScanListener;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import java.util.List;

import jalbetia.cartalk.base.GenericActivity;

/**
 * Hosts DetailsFragment for the task in the "task_details" extra (TaskListObject JSON). The scan
 * SDK takes this activity as its GProScanListener, so every scan and clear callback, and the
 * permission results, are handed on to the fragment.
 */
public class DetailsActivity extends GenericActivity implements GProScanListener {

    /**
     * The scanner's report needs time to reach the server before it is fetched.
     */
    private static final long REPORT_DELAY = 25000;
    /**
     * Both launchers are registered in onCreate because registerForActivityResult must run before
     * the activity is started; onPermissionRequest only launches them.
     */
    private ActivityResultLauncher<Intent> mBtResultLauncher;
    private ActivityResultLauncher<Intent> mSettingsResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Visit Details");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The SDK checks Bluetooth and the permissions again on the next scan, so the results are
        // not read here.
        mBtResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        mSettingsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        // On recreation the fragment manager restores the existing fragment, so a new one is
        // created only on first launch; otherwise replace would swap the restored fragment and its
        // state for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getBodyLayout().getId(), DetailsFragment.newInstance(getIntent().getStringExtra("task_details")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow just finishes, which returns to whichever screen started this
        // one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment receives the same results after the activity's own dispatch has run.
        DetailsFragment.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Callbacks with empty bodies are ignored by this screen: sync, authentication and permission
     * failures, and all VIN events, produce no update.
     */
    @Override
    public void onSyncSuccessful() {
    }

    @Override
    public void onScanAuthenticationFailure(String scanType, String message) {
    }

    @Override
    public void onPermissionFailure(String scanType, String message) {
    }

    @Override
    public void onPermissionRequest(String scanType, int requestCode) {
        // runOnUiThread runs the launch at once when already on the main thread and posts it
        // otherwise, so the SDK may call from any thread.
        runOnUiThread(() -> {
            // 152: bluetooth must be enabled, 151: app permissions must be granted in settings
            if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
                // The system asks the user to turn Bluetooth on; the empty launcher callback
                // ignores the answer.
                mBtResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI with this app's name opens its own details page in system
                // settings.
                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                mSettingsResultLauncher.launch(settingsIntent);
            }
        });
    }

    @Override
    public void onScannerConnectionCompleted(String scanType, String message) {
        // A successful connection reports progress 0 and the SDK message, with no operation tag.
        DetailsFragment.GetInstance().getScanValues(0, message, "", "DEVICE CONNECTED");
    }

    @Override
    public void onScannerConnectionFailed(String scanType, String message) {
        // -1 is the failure value used for every failed or cut-short event below.
        DetailsFragment.GetInstance().getScanValues(-1, message, "", "DEVICE CONNECTION FAILURE");
    }

    @Override
    public void onScanModulesList(List<String> moduleList) {
        // The same module-list handler serves scans and clears; the second argument tells them
        // apart.
        DetailsFragment.GetInstance().getScanModuleList(moduleList, "Scan");
    }

    @Override
    public void onScanInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        // Progress updates carry only the SDK's progress number, with no message, tag or label.
        DetailsFragment.GetInstance().getScanValues(progress, null, "", "");
    }

    @Override
    public void onScanCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId) {
        // A completed scan is reported 25 seconds (REPORT_DELAY) after the callback as 100 with
        // the SDK message and the SCAN_ERROR_CODE tag, always on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                DetailsFragment.GetInstance().getScanValues(100, message, "SCAN_ERROR_CODE", ""), REPORT_DELAY);
    }

    @Override
    public void onScanAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        // Abrupted and failed runs differ only in the status label; both report -1 with the
        // operation tag.
        DetailsFragment.GetInstance().getScanValues(-1, message, "SCAN_ERROR_CODE", "ABRUPTED");
    }

    @Override
    public void onScanFailed(String make, String registrationNumber, String jobCardId, String message) {
        DetailsFragment.GetInstance().getScanValues(-1, message, "SCAN_ERROR_CODE", "FAILED");
    }

    @Override
    public void onClearModulesList(List<String> moduleList) {
        DetailsFragment.GetInstance().getScanModuleList(moduleList, "Clear");
    }

    @Override
    public void onClearInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        // Clear progress uses the same untagged form as scan progress, so this call alone does not
        // tell the two apart.
        DetailsFragment.GetInstance().getScanValues(progress, null, "", "");
    }

    @Override
    public void onClearCompleted(String make, String registrationNumber, String jobCardId, String message, int clearId) {
        // Mirrors onScanCompleted, with the CLEAR_ERROR_CODE tag and the same delay.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                DetailsFragment.GetInstance().getScanValues(100, message, "CLEAR_ERROR_CODE", ""), REPORT_DELAY);
    }

    @Override
    public void onClearAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        DetailsFragment.GetInstance().getScanValues(-1, message, "CLEAR_ERROR_CODE", "ABRUPTED");
    }

    @Override
    public void onClearFailed(String make, String registrationNumber, String jobCardId, String message) {
        DetailsFragment.GetInstance().getScanValues(-1, message, "CLEAR_ERROR_CODE", "FAILED");
    }

    @Override
    public void onVinInProgress(String make, String registrationNumber, String jobCardId, int progress) {
    }

    @Override
    public void onVinAbrupted(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    @Override
    public void onVinCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId, String vin, int userCarModelId) {
    }

    @Override
    public void onVinFailed(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }
}
