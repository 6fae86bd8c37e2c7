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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getBodyLayout().getId(), DetailsFragment.newInstance(getIntent().getStringExtra("task_details")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DetailsFragment.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSyncSuccessful() {
    }

    @Override
    public void onScanAuthenticationFailure(String scannerAddress, String message) {
    }

    @Override
    public void onPermissionFailure(String scannerAddress, String message) {
    }

    @Override
    public void onPermissionRequest(String scanType, int requestCode) {
        runOnUiThread(() -> {
            // 152: bluetooth must be enabled, 151: app permissions must be granted in settings
            if (requestCode == 152) {
                mBtResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else if (requestCode == 151) {
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                mSettingsResultLauncher.launch(settingsIntent);
            }
        });
    }

    @Override
    public void onScannerConnectionCompleted(String sourceSerial, String deviceName) {
        DetailsFragment.GetInstance().getScanValues(0, deviceName, "", "DEVICE CONNECTED");
    }

    @Override
    public void onScannerConnectionFailed(String sourceSerial, String message) {
        DetailsFragment.GetInstance().getScanValues(-1, message, "", "DEVICE CONNECTION FAILURE");
    }

    @Override
    public void onScanModulesList(List<String> moduleList) {
        DetailsFragment.GetInstance().getScanModuleList(moduleList, "Scan");
    }

    @Override
    public void onScanInProgress(String sourceSerial, String module, String message, int progressPercentage) {
        DetailsFragment.GetInstance().getScanValues(progressPercentage, null, "", "");
    }

    @Override
    public void onScanCompleted(String sourceSerial, String module, String dtc, String jsonData, int overallScanProgress) {
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                DetailsFragment.GetInstance().getScanValues(100, jsonData, "SCAN_ERROR_CODE", ""), REPORT_DELAY);
    }

    @Override
    public void onScanAbrupted(String sourceSerial, String module, String dtc, String errorMessage) {
        DetailsFragment.GetInstance().getScanValues(-1, errorMessage, "SCAN_ERROR_CODE", "ABRUPTED");
    }

    @Override
    public void onScanFailed(String sourceSerial, String module, String dtc, String errorMessage) {
        DetailsFragment.GetInstance().getScanValues(-1, errorMessage, "SCAN_ERROR_CODE", "FAILED");
    }

    @Override
    public void onClearModulesList(List<String> moduleList) {
        DetailsFragment.GetInstance().getScanModuleList(moduleList, "Clear");
    }

    @Override
    public void onClearInProgress(String sourceSerial, String module, String message, int overAllProgress) {
        DetailsFragment.GetInstance().getScanValues(overAllProgress, null, "", "");
    }

    @Override
    public void onClearCompleted(String sourceSerial, String module, String dtc, String jsonData, int overallScanProgress) {
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                DetailsFragment.GetInstance().getScanValues(100, jsonData, "CLEAR_ERROR_CODE", ""), REPORT_DELAY);
    }

    @Override
    public void onClearAbrupted(String sourceSerial, String module, String dtc, String errorMessage) {
        DetailsFragment.GetInstance().getScanValues(-1, errorMessage, "CLEAR_ERROR_CODE", "ABRUPTED");
    }

    @Override
    public void onClearFailed(String sourceSerial, String module, String dtc, String errorMessage) {
        DetailsFragment.GetInstance().getScanValues(-1, errorMessage, "CLEAR_ERROR_CODE", "FAILED");
    }

    @Override
    public void onVinInProgress(String sourceSerial, String module, String message, int progress) {
    }

    @Override
    public void onVinAbrupted(String sourceSerial, String module, String errString, String message, int errorCode) {
    }

    @Override
    public void onVinCompleted(String sourceSerial, String module, String errString, String message, int programNumberResult, String oemName, int errorCode) {
    }

    @Override
    public void onVinFailed(String sourceSerial, String module, String errString, String message, int errorCode) {
    }
}
