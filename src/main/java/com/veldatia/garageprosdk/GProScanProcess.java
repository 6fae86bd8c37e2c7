package com.veldatia.garageprosdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.veldatia.garageprosdk.apiCalls.clear.ClearResponse;
import com.veldatia.garageprosdk.apiCalls.clear.PostClearDetails;
import com.veldatia.garageprosdk.apiCalls.commands.Group;
import com.veldatia.garageprosdk.apiCalls.faults.Fault;
import com.veldatia.garageprosdk.apiCalls.faults.FaultResponse;
import com.veldatia.garageprosdk.apiCalls.faults.PostFaultCode;
import com.veldatia.garageprosdk.apiCalls.readings.PostIotaReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostSigmaReadings;
import com.veldatia.garageprosdk.apiCalls.scan.PostScan;
import com.veldatia.garageprosdk.apiCalls.scan.ScanResponse;
import com.veldatia.garageprosdk.dataContracts.ClearContract;
import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.FaultDisplayContract;
import com.veldatia.garageprosdk.dataContracts.GarageContract;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.IotaRecordContract;
import com.veldatia.garageprosdk.dataContracts.ModuleContract;
import com.veldatia.garageprosdk.dataContracts.ModuleData;
import com.veldatia.garageprosdk.dataContracts.ScanContract;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.SigmaRecordContract;
import com.veldatia.garageprosdk.obdModule.ConfigCommands;
import com.veldatia.garageprosdk.obdModule.ObdConfiguration;
import com.veldatia.garageprosdk.obdModule.SigmaCommandPid;
import com.veldatia.garageprosdk.services.ObdJob;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.ModulesFetcher;
import com.veldatia.garageprosdk.utils.UpdateDataWorker;
import com.veldatia.garageprosdk.utils.VinDecoder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the ModulesFetcher listener and as both ErrorDialogsHelper listeners, so
 * fetch results and dialog answers come back into this object and steer the flow named by
 * mScanType.
 */
public class GProScanProcess extends MasterScanProcess implements
        ModulesFetcher.ModulesFetcherListener,
        ErrorDialogsHelper.BluetoothWarningListener,
        ErrorDialogsHelper.ScanErrorListener {

    private static final String TAG = "GProScanProcess";

    /**
     * Built once in the constructor with this object registered for both the Bluetooth warning
     * dialog and the scan error dialog, so every dialog answer returns to
     * onBluetoothWarningInteraction or onScanErrorInteraction.
     */
    private ErrorDialogsHelper mErrorDialogsHelper;
    /**
     * Module name to its command list, replaced whole by the map that onProceedScan delivers. The
     * key "Vehicle VIN" holds the commands getIotaJobs turns into VIN jobs, and the remaining keys
     * are the modules offered for selection, in map insertion order.
     */
    private LinkedHashMap<String, List<ModuleContract>> mScanCommandsHashMap = new LinkedHashMap<>();

    /**
     * Module names waiting to run, in order. startScanModules and startClearModules refill it, and
     * queueScanCommands or queueClearCommands take one name each time the command queue runs dry.
     */
    private LinkedBlockingQueue<String> mModuleQueue = new LinkedBlockingQueue<>();
    /**
     * Prebuilt job list for each queued module, so that when a module's name comes off
     * mModuleQueue its whole list can be copied into the command queue in one step.
     */
    private LinkedHashMap<String, List<ObdJob>> mJobsHashMap = new LinkedHashMap<>();

    /**
     * Running sizes count processed jobs and total sizes count expected jobs: config commands plus
     * module jobs, plus extra for each response-pending retry. Their ratio is the progress figure
     * sent to the listener.
     */
    private int mRunningScanSize = 0, mRunningClearSize = 0,
            mTotalScanSize = 0, mTotalClearSize = 0;

    /**
     * The module whose jobs are currently in the command queue and the one before it. When a new
     * module starts, the previous one becomes completed and its collected sigma records are filed
     * and decoded.
     */
    private String mRunningModule = null, mCompletedModule = null;
    /**
     * One entry per fetched module except "Vehicle VIN". The init*Modules methods rebuild it with
     * the selection flags, and the start*Modules methods queue only the selected entries, in this
     * list's order.
     */
    private List<ModuleData> mModuleDataList = new ArrayList<>();

    /**
     * One worker per flow. Each loop reads its own field on every pass, so the stop methods end a
     * loop by interrupting the thread and setting the field to null.
     */
    private Thread mVinThread, mAdvanceScanThread, mClearThread;

    /**
     * Taken from the connection when a flow starts and swapped by updateNewStreams after a
     * reconnect; all worker loops run commands against whichever pair is current.
     */
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * Main VIN queue: config commands first, then the VIN jobs. The temp queue beside it holds
     * response-pending retry sequences and is polled instead of the main queue whenever it is not
     * empty.
     */
    private LinkedBlockingQueue<ObdJob> mVinCommandsQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ObdJob> mTempVinCommandsQueue = new LinkedBlockingQueue<>();
    /**
     * Scan queues: the main one receives config commands, then one module's jobs at a time; the
     * temp one holds retry sequences and takes priority while it has entries.
     */
    private LinkedBlockingQueue<ObdJob> mScanCommandsQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ObdJob> mTempScanCommandsQueue = new LinkedBlockingQueue<>();
    /**
     * Clear queues, used the same way as the scan queues but filled from the clear module
     * selection.
     */
    private LinkedBlockingQueue<ObdJob> mClearCommandsQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ObdJob> mTempClearCommandsQueue = new LinkedBlockingQueue<>();

    /**
     * The stopped flags are set on connection errors and stop further progress callbacks. The
     * ended flags are set by the end methods and make the worker's inner loop exit.
     */
    private boolean isVinStopped, isScanStopped, isClearStopped, isVinEnded, isScanEnded, isClearEnded;
    /**
     * Set when a reply reports a bus init error or "unable to connect". While set, commands are
     * marked SKIPPED without being sent, until a command containing "AT", "at" or "81" clears it
     * and is sent.
     */
    private boolean mSkipQueue;

    /**
     * Set to "reconnection_scan" when a flow starts without a running connection and goes to
     * checkPermissions; each stop method resets it to null.
     */
    private String isReconnectionMade = null;

    /**
     * Protocol number from the latest ATDPN reply or ATSP command, passed through mFaultDecoder.
     * It is stamped on every record and on each retry contract built afterwards.
     */
    private String mProtocolNumber;
    /**
     * Filled by saveGroup from the make id. The id selects the commands version stored on each
     * record, and the name is written onto every sigma reading that is posted.
     */
    private int mGroupId;
    private String mGroupName;
    /**
     * VIN read from the iota records. When a different VIN appears whose decoded make differs from
     * mMakeName, the two are joined with " / ".
     */
    private String mDecodedVin;

    /**
     * Local record of the running VIN check or scan. Init methods set it to null, so an end that
     * comes before the start method only notifies the listener.
     */
    private ScanContract mScanContract;
    private ClearContract mClearContract;
    /**
     * Comma-separated names of the selected modules, replaced by "Full Scan" or "Full Clear" when
     * every module is selected; the closing code stores it as the record's system or function
     * type.
     */
    private StringBuilder mScanNameBuilder;
    private StringBuilder mClearNameBuilder;

    /**
     * Iota records from VIN jobs. The worker thread adds to it while closing and decoding code
     * read it, so it is a synchronized list and readers iterate over copies.
     */
    private List<IotaRecordContract> mIotaContracts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Sigma records of the module currently running only; decodeCompletedModule moves them into
     * mSigmaHashMap and clears this list when the next module starts.
     */
    private List<SigmaRecordContract> mSigmaContracts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every sigma record of the run, config and retry replies included. The posted readings and
     * the record's row count are built from this list.
     */
    private List<SigmaRecordContract> mTotalSigmaContracts = Collections.synchronizedList(new ArrayList<>());
    private LinkedHashMap<String, List<SigmaRecordContract>> mSigmaHashMap = new LinkedHashMap<>();

    /**
     * Module name to the distinct fault codes and fault contracts decoded from that module's
     * records. Modules that decoded no faults get no entry.
     */
    private LinkedHashMap<String, FaultData> mFaultsHashMap = new LinkedHashMap<>();
    /**
     * The end key is a string resource text that decides which listener callback fires; the end
     * reason is stored on the record as the way the run ended.
     */
    private String mScanEndKey, mScanEndReason, mClearEndKey, mClearEndReason;

    /**
     * mTempQueueCounterTimeout counts response-pending retries since the temp queue last emptied.
     * Once it reaches 2, later pending replies raise the total but no longer queue a retry
     * sequence.
     */
    private int mTempQueueCounterTimeout = 0, mTempQueueCounterUnlock1 = 0, mTempQueueCounterUnlock2 = 0;

    /**
     * Readings built for posting. After the posts, the entries missing from the matching
     * successfully-posted list are the ones stored locally.
     */
    private List<SigmaReadingsContract> mTotalPostedSigmaReadings = new ArrayList<>();
    private List<IotaReadingsContract> mTotalPostedIotaReadings = new ArrayList<>();
    private List<FaultContract> mTotalPostedFaultContracts = new ArrayList<>();

    /**
     * Filled by each chunk's doOnComplete, so they hold exactly the readings whose POST completed.
     */
    private List<SigmaReadingsContract> mSuccessfullyPostedSigmaReadings = new ArrayList<>();
    private List<IotaReadingsContract> mSuccessfullyPostedIotaReadings = new ArrayList<>();
    private List<FaultContract> mSuccessfullyPostedFaultContracts = new ArrayList<>();

    /**
     * Clear readings use the sigma reading type but are tracked apart from scan readings, so a
     * clear never mixes with scan totals.
     */
    private List<SigmaReadingsContract> mTotalPostedClearReadings = new ArrayList<>();
    private List<SigmaReadingsContract> mSuccessfullyPostedClearReadings = new ArrayList<>();


    /**
     * The hosting activity must implement GProScanListener, otherwise the cast throws
     * ClassCastException and the object is never built.
     */
    public GProScanProcess(Context context) {
        super(context);

        mGProScanListener = (GProScanListener) mActivity;

        mErrorDialogsHelper = new ErrorDialogsHelper(context);
        mErrorDialogsHelper.setBluetoothWarningListener(this);
        mErrorDialogsHelper.setScanErrorListener(this);
    }

    /**
     * A make id of 0 leaves the make known only by name for the mapping lookup. Redirection 104
     * sends proceedForScan to startVinCheck, and clearing mScanContract keeps an early end from
     * touching an old record.
     */
    public void initVinCheck(String carMake, String carLicense, String jobCardId) {
        mMakeId = 0;
        mMakeName = carMake;
        mRegistrationNumber = carLicense;
        mJobCardId = jobCardId;
        mSessionManager.setKeyRedirection(104);
        mSessionManager.setKeyUserCarModelId(0);
        mScanType = "vin";
        mScanContract = null;

        checkAuthentication();
    }

    /**
     * The abrupt key makes proceedToCloseVin skip VIN decoding and makes onVinCompleted call
     * onVinAbrupted.
     */
    public void abruptEndVinCheck() {
        String message = mContext.getString(R.string.key_vin_abrupt_end), reason = "user_pressed_scan_incomplete";
        endVinCheck(message, reason);
    }

    /**
     * Fills the car details from the stored garage row for this ucmId. The type "scan_without_vin"
     * makes proceedAfterScannerConnected call startScan directly and makes startScanModules leave
     * out the VIN module.
     */
    public void initScan(int ucmId) {
        GarageContract garageContract = mDataProvider.readGarageFromUcmId(ucmId);
        mMakeId = garageContract.getCarMakeId();
        mMakeName = garageContract.getCarMakeName();
        mRegistrationNumber = garageContract.getCarLicense();
        mJobCardId = garageContract.getJobCardId();
        mSessionManager.setKeyRedirection(105);
        mSessionManager.setKeyUserCarModelId(garageContract.getUserCarModelId());
        mScanType = "scan_without_vin";
        mScanContract = null;

        checkAuthentication();
    }

    /**
     * Redirection 101 routes proceedForScan to startScan; with make id 0 the commands mapping is
     * looked up by make name.
     */
    public void initScan(String carMake, String carLicense, String jobCardId) {
        mMakeId = 0;
        mMakeName = carMake;
        mRegistrationNumber = carLicense;
        mJobCardId = jobCardId;
        mSessionManager.setKeyRedirection(101);
        mSessionManager.setKeyUserCarModelId(0);
        mScanType = "scan";
        mScanContract = null;

        checkAuthentication();
    }

    /**
     * Ends with the scan abrupt-end key, so onScanCompleted calls onScanAbrupted; the reason
     * "user_pressed_scan_incomplete" goes on the record.
     */
    public void abruptEndScan() {
        String message = mContext.getString(R.string.key_scan_abrupt_end), reason = "user_pressed_scan_incomplete";
        endScan(message, reason);
    }

    /**
     * Like the ucmId scan start, but the type "clear_without_vin" makes
     * proceedAfterScannerConnected call startClear directly.
     */
    public void initClearCodes(int ucmId) {
        GarageContract garageContract = mDataProvider.readGarageFromUcmId(ucmId);
        mMakeId = garageContract.getCarMakeId();
        mMakeName = garageContract.getCarMakeName();
        mRegistrationNumber = garageContract.getCarLicense();
        mJobCardId = garageContract.getJobCardId();
        mSessionManager.setKeyRedirection(106);
        mSessionManager.setKeyUserCarModelId(garageContract.getUserCarModelId());
        mScanType = "clear_without_vin";
        mClearContract = null;

        checkAuthentication();
    }

    /**
     * Redirection 102 routes proceedForScan to startClear.
     */
    public void initClearCodes(String carMake, String carLicense, String jobCardId) {
        mMakeId = 0;
        mMakeName = carMake;
        mRegistrationNumber = carLicense;
        mJobCardId = jobCardId;
        mSessionManager.setKeyRedirection(102);
        mSessionManager.setKeyUserCarModelId(0);
        mScanType = "clear";
        mClearContract = null;

        checkAuthentication();
    }

    /**
     * Ends the clear with the abrupt key, so onClearCompleted calls onClearAbrupted; the reason
     * "user_pressed_clear_incomplete" goes on the record.
     */
    public void abruptEndClearCodes() {
        String message = mContext.getString(R.string.key_clear_abrupt_end), reason = "user_pressed_clear_incomplete";
        endClear(message, reason);
    }

    /**
     * Passes straight to the inherited runServerSyncTask; no flow state here changes.
     */
    public void resyncData() {
        runServerSyncTask();
    }

    /**
     * Hands the modules offered for scanning to the host, which answers through
     * selectScanModuleList.
     */
    private void returnScanModuleList(List<String> moduleList) {
        if (mGProScanListener != null) {
            mGProScanListener.onScanModulesList(moduleList);
        }
    }

    /**
     * Entry point for the host's module choice after onScanModulesList. A null or empty choice
     * shows a toast and starts nothing, so the flow waits for another call.
     */
    public void selectScanModuleList(List<String> selectedModuleList) {
        if (selectedModuleList != null && !selectedModuleList.isEmpty()) {
            initScanModules(selectedModuleList);
        } else {
            Toast.makeText(mContext, "Please select at least one module to start scan",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the modules offered for clearing to the host, which answers through
     * selectClearModuleList.
     */
    private void returnClearModuleList(List<String> moduleList) {
        if (mGProScanListener != null) {
            mGProScanListener.onClearModulesList(moduleList);
        }
    }

    /**
     * Same guard as the scan selection, including the toast text that mentions a scan.
     */
    public void selectClearModuleList(List<String> selectedModuleList) {
        if (selectedModuleList != null && !selectedModuleList.isEmpty()) {
            initClearModules(selectedModuleList);
        } else {
            Toast.makeText(mContext, "Please select at least one module to start scan",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles one or two permission results; with any other count, such as an empty array, the
     * location case calls nothing and the scanner dialogs stay closed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case GlobalStaticKeys.RC_ENABLE_LOCATION:
                // With one result, that result alone decides; with two, both must be granted.
                // proceedAfterPermissionGranted receives false when any is denied.
                if (grantResults.length == 1) {
                    boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    proceedAfterPermissionGranted(isPermissionGranted);
                } else if (grantResults.length == 2) {
                    boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    proceedAfterPermissionGranted(isPermissionGranted);
                }
                break;
            // Scanner dialogs open only when every returned result is granted; a denial silently
            // leaves them closed.
            case GlobalStaticKeys.RC_SHOW_AVAILABLE_SCANNERS:
                if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) ||
                        (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    showAvailableScannersDialog(true);
                }
                break;
            case GlobalStaticKeys.RC_SHOW_PAIRED_SCANNERS:
                if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) ||
                        (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    showPairedScannersDialog();
                }
                break;
        }

    }

    /**
     * RC_ENABLE_BT gets the Bluetooth text; every other request code gets the location permission
     * text.
     */
    @Override
    protected void showMessageForPermission(int requestCode) {
        super.showMessageForPermission(requestCode);
        if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
            String title = mContext.getString(R.string.title_bluetooth_needed);
            String message = mContext.getString(R.string.text_bluetooth_needed);
            showBluetoothMessage(title, message, requestCode);
        } else {
            String title = mContext.getString(R.string.title_location_permission_needed);
            String message = mContext.getString(R.string.text_location_permission_needed);
            showBluetoothMessage(title, message, requestCode);
        }
    }

    public void showBluetoothMessage(String title, String message, int requestCode) {
        mErrorDialogsHelper.showBluetoothMessageDialog(title, message, requestCode);
    }

    /**
     * Accepting hands the request code back to the host to ask for the permission. Declining
     * reports a failure only for the Bluetooth and location codes; any other code ends silently.
     */
    @Override
    public void onBluetoothWarningInteraction(boolean isAccepted, int requestCode) {
        if (isAccepted) {
            if (mGProScanListener != null) {
                mGProScanListener.onPermissionRequest(mScanType, requestCode);
            }
        } else {
            if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
                if (mGProScanListener != null) {
                    mGProScanListener.onPermissionFailure(mScanType,
                            mContext.getString(R.string.text_bluetooth_needed));
                }
            } else if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
                if (mGProScanListener != null) {
                    mGProScanListener.onPermissionFailure(mScanType,
                            mContext.getString(R.string.text_permission_needed));
                }
            }
        }
    }

    @Override
    public void onScanErrorInteraction(boolean isRetry, int errorCode) {
        // Connection cases ignore isRetry: each resets the connection state and sets its flow's
        // stopped flag before ending, so no progress callback follows. BROKEN ends with reason
        // "reconnection_failure", and FAILURE_1 and FAILURE_2 end with "connection_failure".
        switch(errorCode) {
            case GlobalStaticKeys.ERROR_VIN_CONNECTION_BROKEN:
                resetConnectionRunning();
                isVinStopped = true;
                String message = mContext.getString(R.string.key_vin_abrupt_end),
                        reason = "reconnection_failure";
                endVinCheck(message, reason);
                break;
            case GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_1:
            case GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_2:
                resetConnectionRunning();
                isVinStopped = true;
                message = mContext.getString(R.string.key_vin_failed);
                reason = "connection_failure";
                endVinCheck(message, reason);
                break;
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN:
                resetConnectionRunning();
                isScanStopped = true;
                message = mContext.getString(R.string.key_scan_abrupt_end);
                reason = "reconnection_failure";
                endScan(message, reason);
                break;
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1:
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2:
                resetConnectionRunning();
                isScanStopped = true;
                message = mContext.getString(R.string.key_scan_failed);
                reason = "connection_failure";
                endScan(message, reason);
                break;
            case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_BROKEN:
                resetConnectionRunning();
                isClearStopped = true;
                message = mContext.getString(R.string.key_clear_abrupt_end);
                reason = "reconnection_failure";
                endClear(message, reason);
                break;
            case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_1:
            case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_2:
                resetConnectionRunning();
                isClearStopped = true;
                message = mContext.getString(R.string.key_clear_failed);
                reason = "connection_failure";
                endClear(message, reason);
                break;
            // On retry, each code retries the step that failed: 19004 posts the car details
            // again, 19005 fetches commands, 19006 and 19007 recheck the mapping, and 19008 reads
            // the stored commands. Otherwise the running flow ends with the matching reason.
            case GlobalStaticKeys.ERROR_POST_CAR:
                if (isRetry) {
                    postCarDetails(mMakeName, mRegistrationNumber, mJobCardId);
                } else {
                    // The branch is picked by mScanType; a type outside the five known values
                    // matches none, and nothing ends.
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "ucm_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "ucm_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "ucm_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
            case GlobalStaticKeys.ERROR_FETCH_COMMANDS:
                if (isRetry) {
                    mModulesFetcher.fetchCommands();
                } else {
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "commands_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "commands_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "commands_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
            case GlobalStaticKeys.ERROR_FETCH_MAPPING:
                if (isRetry) {
                    mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
                } else {
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "commands_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "commands_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "commands_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
            case GlobalStaticKeys.ERROR_FETCH_LAST_UPDATED:
                if (isRetry) {
                    mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
                } else {
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "commands_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "commands_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "commands_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
            case GlobalStaticKeys.ERROR_GET_COMMANDS:
                if (isRetry) {
                    mModulesFetcher.getCommands(true);
                } else {
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "commands_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "commands_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "commands_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
            // On retry an unknown code does nothing. Otherwise the code ends the running flow
            // as "commands_not_fetched".
            default:
                if (!isRetry) {
                    if (mScanType.equalsIgnoreCase("scan") ||
                            mScanType.equalsIgnoreCase("scan_without_vin")) {
                        message = mContext.getString(R.string.key_scan_failed);
                        reason = "commands_not_fetched";
                        endScan(message, reason);
                    } else if (mScanType.equalsIgnoreCase("clear") ||
                            mScanType.equalsIgnoreCase("clear_without_vin")) {
                        message = mContext.getString(R.string.key_clear_failed);
                        reason = "commands_not_fetched";
                        endClear(message, reason);
                    } else if (mScanType.equalsIgnoreCase("vin")) {
                        message = mContext.getString(R.string.key_vin_failed);
                        reason = "commands_not_fetched";
                        endVinCheck(message, reason);
                    }
                }
                break;
        }
    }

    /**
     * Lets the base class handle the error and then returns 0 whatever the base method returned.
     */
    @Override
    public int checkErrorMessage(int errorType, Throwable throwable, Bundle extras) {
        super.checkErrorMessage(errorType, throwable, extras);
        return 0;
    }

    @Override
    protected void showErrorDialog(final String errorMessage, final int errorCode) {
        // Posting to the UI thread lets this be called from worker threads and Rx callbacks as
        // well as from the main thread.
        runOnUiThread(() -> mErrorDialogsHelper.showScanErrorDialog(errorMessage, errorCode));
    }

    /**
     * Runs after the base class's connection step and checks whether the connection is actually up
     * before going on.
     */
    @Override
    protected void proceedAfterScannerConnected() {
        super.proceedAfterScannerConnected();
        if (isConnectionRunning()) {
            if (mGProScanListener != null) {
                mGProScanListener.onScannerConnectionCompleted(mScanType,
                        mContext.getString(R.string.text_connected, mSessionManager.getKeyDeviceName()));
            }
            // The ucmId types already have a car record, so they start at once; "scan", "clear"
            // and "vin" first post the car details.
            if (mScanType.equalsIgnoreCase("scan_without_vin")) {
                    startScan();
            } else if (mScanType.equalsIgnoreCase("clear_without_vin")) {
                    startClear();
            } else {
                postCarDetails(mMakeName, mRegistrationNumber, mJobCardId);
            }
        } else {
            // No running connection: raises FAILURE_1 for the flow in mScanType, and the scan
            // error dialog's answer then ends that flow.
            if (mScanType.equalsIgnoreCase("scan") || mScanType.equalsIgnoreCase("scan_without_vin")) {
                checkErrorMessage(GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1, new Throwable(), null);
            } else if (mScanType.equalsIgnoreCase("clear") || mScanType.equalsIgnoreCase("clear_without_vin")) {
                checkErrorMessage(GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_1, new Throwable(), null);
            } else if (mScanType.equalsIgnoreCase("vin")) {
                checkErrorMessage(GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_1, new Throwable(), null);
            }
        }
    }

    /**
     * Routes by the redirection code stored by the init methods. Codes 105 and 106 reach default
     * and start nothing here, because those flows start in proceedAfterScannerConnected.
     */
    @Override
    void proceedForScan() {
        super.proceedForScan();
        switch(mSessionManager.getKeyRedirection()) {
            case 101:
                startScan();
                break;
            case 102:
                startClear();
                break;
            case 104:
                startVinCheck();
                break;
            default: break;
        }
    }

    /**
     * Pairs a job list with its size. As built by getIotaJobs and getSigmaJobs, the size always
     * equals the list's length.
     */
    private static class JobData {
        private final int jobSize;
        private final List<ObdJob> jobList;

        JobData(int jobSize, List<ObdJob> jobList) {
            this.jobSize = jobSize;
            this.jobList = jobList;
        }

        public int getJobSize() {
            return jobSize;
        }

        public List<ObdJob> getJobList() {
            return jobList;
        }
    }

    /**
     * Resets both VIN flags so the worker loop can run again after an earlier check has ended it.
     */
    private void startVinCheck() {
        isVinStopped = false;
        isVinEnded = false;
        mScanContract = new ScanContract();
        mScanContract.setScanStartDate(mSimpleDateFormat.format(new Date()));
        mScanContract.setDevice(GlobalStaticKeys.getAppDevice());
        mScanContract.setProductId(mSessionManager.getKeyProductId());
        mScanContract.setUserCarModelId(mSessionManager.getKeyUserCarModelId());
        mScanContract.setSystem("Vehicle VIN");
        // Sync 0 marks the record as unsent; only a successful post of the record sets it to 1.
        mScanContract.setSync(0);

        // Stored as "name | address" while the check runs; proceedToCloseVin later replaces it
        // with the device name alone.
        String scannerName = mSessionManager.getKeyDeviceName() +
                " | " + mSessionManager.getKeyDeviceAddress();
        mScanContract.setScannerName(scannerName);

        // The local id returned here becomes the scan id on every reading posted for this check.
        int scanId = mDataProvider.startScan(mScanContract);
        mScanContract.setScanId(scanId);
        checkForCommands();
    }

    /**
     * Resets the scan flags and starts an empty name builder, so startScanModules begins the name
     * from the first selected module.
     */
    private void startScan() {
        isScanStopped = false;
        isScanEnded = false;
        mScanNameBuilder = new StringBuilder();
        mScanContract = new ScanContract();
        mScanContract.setScanStartDate(mSimpleDateFormat.format(new Date()));
        mScanContract.setDevice(GlobalStaticKeys.getAppDevice());
        mScanContract.setProductId(mSessionManager.getKeyProductId());
        mScanContract.setUserCarModelId(mSessionManager.getKeyUserCarModelId());
        mScanContract.setSystem("Full Scan");
        mScanContract.setSync(0);

        String scannerName = mSessionManager.getKeyDeviceName() +
                " | " + mSessionManager.getKeyDeviceAddress();
        mScanContract.setScannerName(scannerName);

        int scanId = mDataProvider.startScan(mScanContract);
        mScanContract.setScanId(scanId);
        checkForCommands();
    }

    /**
     * The result comes back through onProceedScan, or through one of the onError callbacks that
     * open the error dialog.
     */
    private void checkForCommands() {
        Log.d(TAG, "Check for commands: " + mMakeId + " | " +
                mMakeName + " | " + mScanType);
        mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
    }

    /**
     * Each fetch error maps to its own error code, so the dialog's retry answer in
     * onScanErrorInteraction repeats the step that failed.
     */
    @Override
    public void onErrorMapping(Throwable t) {
        Log.e(TAG, "Error fetching mapping: " + t.getMessage());
        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_MAPPING, t, null);
    }

    @Override
    public void onErrorLastUpdated(Throwable t) {
        Log.e(TAG, "Error fetching last updated: " + t.getMessage());
        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_LAST_UPDATED, t, null);
    }

    @Override
    public void onErrorFetchModules(Throwable t) {
        Log.e(TAG, "Error fetching commands: " + t.getMessage());
        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_COMMANDS, t, null);
    }

    @Override
    public void onErrorGetModules(Throwable t) {
        Log.e(TAG, "Error getting commands: " + t.getMessage());
        checkErrorMessage(GlobalStaticKeys.ERROR_GET_COMMANDS, t, null);
    }

    @Override
    public void onProceedScan(LinkedHashMap<String, List<ModuleContract>> runMap) {
        Log.d(TAG, "Modules and Commands fetched success: " + runMap);
        // The group is saved before anything else because its id and name are used when the record
        // is closed and the readings are built.
        saveGroup();
        proceedToSaveModuleList(runMap);
    }

    /**
     * When no group is found for the make, mGroupId and mGroupName keep whatever they held before.
     */
    private void saveGroup() {
        Group group = mDataProvider.readGroupFromMakeId(mMakeId);
        if (group != null) {
            mGroupId = group.getId();
            mGroupName = group.getName();
        }
    }

    /**
     * The VIN flow queues its jobs at once; scan and clear first offer the module list to the
     * host.
     */
    private void proceedToSaveModuleList(LinkedHashMap<String, List<ModuleContract>> runMap) {
        mScanCommandsHashMap = runMap;
        if (mScanType.equalsIgnoreCase("vin")) {
            startVinModules();
        } else {
            saveModuleList(runMap);
        }
    }

    /**
     * Clears the VIN queues and iota lists, drops the old job map and zeroes the total before
     * initializeVinCommands adds config and VIN jobs to it.
     */
    private void startVinModules() {
        clearVinContracts();
        mJobsHashMap = new LinkedHashMap<>();

        mTotalScanSize = 0;
        initializeVinCommands();
    }

    /**
     * Each structure is cleared and then replaced, so any holder of the old object sees it empty
     * while new work goes into a fresh one.
     */
    private void clearVinContracts() {
        mVinCommandsQueue.clear();
        mVinCommandsQueue = new LinkedBlockingQueue<>();
        mTempVinCommandsQueue.clear();
        mTempVinCommandsQueue = new LinkedBlockingQueue<>();
        mIotaContracts.clear();
        mIotaContracts = Collections.synchronizedList(new ArrayList<>());
        mTotalPostedIotaReadings.clear();
        mTotalPostedIotaReadings = new ArrayList<>();
        mSuccessfullyPostedIotaReadings.clear();
        mSuccessfullyPostedIotaReadings = new ArrayList<>();
    }

    /**
     * Turns the "Vehicle VIN" commands into iota jobs; a missing key yields no jobs. A contract
     * with a null header inherits the last non-null header before it.
     */
    private JobData getIotaJobs() {
        List<ModuleContract> moduleContractList = mScanCommandsHashMap.get("Vehicle VIN");
        List<ObdJob> jobList = new ArrayList<>();
        if (moduleContractList != null) {
            String header = null;
            for (ModuleContract contract : moduleContractList) {
                if (contract.getHeader() != null) {
                    header = contract.getHeader();
                }
                SigmaCommandPid obdCommand = new SigmaCommandPid(contract);
                jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_IOTA, header));

                // Whitespace is stripped and the comparison ignores case, so "01 01" matches
                // "0101" and "atsp0" matches "ATSP0".
                String commandString = contract.getCommand().
                        replaceAll("\\s", "").trim();
                // After "0101" or "ATSP0", an "AT DPN" job is inserted, unless the make is null or
                // equals one of the two excluded make strings. Example: ATSP0 then 0902 gives
                // three jobs: ATSP0, AT DPN, 0902.
                if (commandString.equalsIgnoreCase("0101") ||
                        commandString.equalsIgnoreCase("ATSP0")) {
                    if (mMakeName != null &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_suzuki)) &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_maruti_suzuki))) {

                        // The inserted contract carries only the module name and command; the job
                        // still gets the carried header, so the reply is recorded under that
                        // header.
                        ModuleContract moduleContract = new ModuleContract();
                        moduleContract.setModuleName(contract.getModuleName());
                        moduleContract.setCommand("AT DPN");

                        obdCommand = new SigmaCommandPid(moduleContract);
                        jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_IOTA, header));
                    }
                }
            }
        }
        int jobSize = 0;
        jobSize += jobList.size();
        return new JobData(jobSize, jobList);
    }

    /**
     * Builds the sigma jobs for one module; a missing or empty list yields none. Example: ATSP0
     * then 0101 gives ATSP0, 0101, AT DPN, 0101, AT DPN, which is five jobs.
     */
    private JobData getSigmaJobs(String moduleName) {
        List<ModuleContract> moduleContractList = mScanCommandsHashMap.get(moduleName);
        List<ObdJob> jobList = new ArrayList<>();
        if (moduleContractList != null && !moduleContractList.isEmpty()) {
            String header = null;
            for (ModuleContract contract : moduleContractList) {
                if (contract.getHeader() != null) {
                    header = contract.getHeader();
                }
                SigmaCommandPid obdCommand = new SigmaCommandPid(contract);
                jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_SIGMA, header));

                String commandString = contract.getCommand().
                        replaceAll("\\s", "").trim();
                // After "0101", an "AT DPN" job follows, with the same make exclusion as the VIN
                // jobs.
                if (commandString.equalsIgnoreCase("0101")) {
                    if (mMakeName != null &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_suzuki)) &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_maruti_suzuki))) {

                        ModuleContract moduleContract = new ModuleContract();
                        moduleContract.setModuleName(contract.getModuleName());
                        moduleContract.setCommand("AT DPN");

                        obdCommand = new SigmaCommandPid(moduleContract);
                        jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_SIGMA, header));
                    }
                }

                // After "ATSP0", both a "0101" job and an "AT DPN" job follow, unless the make is
                // excluded.
                if (commandString.equalsIgnoreCase("ATSP0")) {
                    if (mMakeName != null &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_suzuki)) &&
                            !mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_maruti_suzuki))) {

                        ModuleContract moduleContract = new ModuleContract();
                        moduleContract.setModuleName(contract.getModuleName());
                        moduleContract.setCommand("0101");

                        obdCommand = new SigmaCommandPid(moduleContract);
                        jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_SIGMA, header));

                        moduleContract = new ModuleContract();
                        moduleContract.setModuleName(contract.getModuleName());
                        moduleContract.setCommand("AT DPN");

                        obdCommand = new SigmaCommandPid(moduleContract);
                        jobList.add(new ObdJob(obdCommand, GlobalStaticKeys.DATA_TYPE_SIGMA, header));
                    }
                }
            }
        }

        int jobSize = 0;
        jobSize += jobList.size();
        return new JobData(jobSize, jobList);
    }

    /**
     * Config commands count toward the total even when the connection is down and nothing is
     * queued.
     */
    private void initializeVinCommands() {
        JobData jobData;
        int runSize = 0;
        mRunningScanSize = 0;

        List<ObdJob> configJobList = ConfigCommands.getConfigCommands();
        runSize += configJobList.size();
        mTotalScanSize += runSize;

        // Without a running connection nothing is queued; checkPermissions restarts the connection
        // path instead.
        if (isConnectionRunning()) {
            inputStream = getInputStream();
            outputStream = getOutputStream();

            // Config commands go in first so they run before any VIN job; because the queue is
            // unbounded, put only fails if the thread is interrupted, and then add is used.
            for (ObdJob job : configJobList) {
                try {
                    mVinCommandsQueue.put(job);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                    mVinCommandsQueue.add(job);
                }
            }

            // The VIN jobs follow the config commands, and their count is added to the total.
            jobData = getIotaJobs();
            runSize = 0;
            runSize += jobData.getJobSize();
            mTotalScanSize += runSize;

            List<ObdJob> list = jobData.getJobList();
            for (ObdJob job : list) {
                try {
                    mVinCommandsQueue.put(job);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                    mVinCommandsQueue.add(job);
                }
            }

            // The worker first checks for a broken connection and tries to reconnect and take new
            // streams; if reconnecting throws, FAILURE_2 goes through checkErrorMessage to the
            // dialog.
            mVinThread = new Thread(() -> {
                try {
                    if (isConnectionBroken()) {
                        try {
                            reconnectConnectionSocket();
                            updateNewStreams();
                        } catch (IOException e1) {
                            Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                            showConnectionBrokenMessage(GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_2);
                        }
                    } else {
                        executeVinCommandsQueue();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException in running jobs: " + e.getMessage());
                }
            });
            mVinThread.start();

        } else {
            isReconnectionMade = "reconnection_scan";
            checkPermissions();
        }
    }

    /**
     * Must follow every reconnect, because the old streams belong to the closed socket.
     */
    private void updateNewStreams() {
        inputStream = getInputStream();
        outputStream = getOutputStream();
    }

    /**
     * An empty Throwable is passed because the error code alone decides the message and the dialog
     * answer.
     */
    private void showConnectionBrokenMessage(int errorCode) {
        checkErrorMessage(errorCode, new Throwable(), null);
    }

    /**
     * On an unbounded queue put only throws when the thread is interrupted; add then places the
     * job anyway, so the retry sequence stays whole.
     */
    private void setTempVinCommandsQueue(ObdJob job) {
        try {
            mTempVinCommandsQueue.put(job);
        } catch (InterruptedException e2) {
            mTempVinCommandsQueue.add(job);
        }
    }

    /**
     * The outer loop lasts while mVinThread is set and not interrupted; the inner loop runs jobs
     * while the connection is up and the check has not ended.
     */
    private void executeVinCommandsQueue() throws InterruptedException {
        while (isVinThreadUninterrupted()) {
            while (!isConnectionBroken() && !isVinEnded) {
                ObdJob job;
                // An empty main queue means every job has run, so the check ends as
                // "automatic_success". endVinCheck runs on this thread and interrupts it, so the
                // next poll throws InterruptedException, which the thread's lambda catches and
                // logs.
                if (mVinCommandsQueue.isEmpty()) {
                    endVinCheck(mContext.getString(R.string.key_scan_completed), "automatic_success");
                }
                // With no retry pending, the retry counter resets, so each burst of pending
                // replies gets its own budget of two retries.
                if (mTempVinCommandsQueue.isEmpty()) {
                    mTempQueueCounterTimeout = 0;
                    mTempQueueCounterUnlock1 = 0;
                    mTempQueueCounterUnlock2 = 0;
                    // The 500 ms timeout lets the loop recheck the stop conditions; a null job
                    // just starts the next pass.
                    job = mVinCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                } else {
                    job = mTempVinCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                }

                if (job == null) continue;

                ObdConfiguration obdCommand = job.getObdCommand();
                try {
                    String commandString = obdCommand.getCmd();
                    // The response delay is set through a static method, so it applies to all
                    // commands: 1000 for "AT Z" or "ATZ", null for every other command.
                    if (commandString.equals("AT Z") || commandString.equals("ATZ")) {
                        ObdConfiguration.setResponseTimeDelay(1000L);
                    } else {
                        ObdConfiguration.setResponseTimeDelay(null);
                    }
                    // Matching is by substring, so any AT command, or any command with "81"
                    // anywhere in it, clears the skip state and is sent.
                    if (commandString.contains("AT") || commandString.contains("at") ||
                            commandString.contains("81")) {
                        mSkipQueue = false;
                    }

                    if (mSkipQueue) {
                        job.setJobState("SKIPPED");
                    } else {
                        obdCommand.run(inputStream, outputStream);
                        job.setJobState("FINISHED");
                        // The reply is normalized before matching, e.g. "BUS INIT: ...ERROR"
                        // becomes "businit:...error", which sets mSkipQueue for the commands after
                        // it.
                        commandString = obdCommand.getMetricCalculatedResult();
                        if (commandString != null) {
                            commandString = commandString.replaceAll("\\s", "").trim().toLowerCase();
                            if (commandString.contains("businit:error") ||
                                    commandString.contains("businiterror") ||
                                    commandString.contains("businit:...error") ||
                                    commandString.contains("init...buserror") ||
                                    commandString.contains("businit:.error") ||
                                    commandString.contains("unabletoconnect")) {
                                mSkipQueue = true;
                            }
                        }
                    }
                } catch (IOException e) {
                    // An exception's toString becomes the job state. It is tested below for socket
                    // text and stored as the record's raw exception.
                    Log.e(TAG, "IOException in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                }

                // Every processed job counts toward progress, including skipped and failed ones.
                updateVinProgress(false);

                String jobState = job.getJobState();
                String state = jobState.toLowerCase();
                // A broken socket is recognised by text in the state, e.g. "java.io.IOException:
                // Broken pipe" lowercases to contain "broken"; the connection is marked broken,
                // then reconnected, and failing that BROKEN is raised.
                if (state.contains("broken") || state.contains("socket closed") ||
                        state.contains("socket might closed")) {
                    setConnectionBroken(true);
                    try {
                        reconnectConnectionSocket();
                        updateNewStreams();
                    } catch (IOException e1) {
                        Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                        showConnectionBrokenMessage(GlobalStaticKeys.ERROR_VIN_CONNECTION_BROKEN);
                    }
                }

                String module = null;
                if (obdCommand.getModuleContract() != null) {
                    module = obdCommand.getModuleContract().getModuleName();
                }
                // The job's header and module are read here so that a retry sequence uses the same
                // module, header and current protocol number.
                String header = job.getObdHeader();
                String rawCommand = obdCommand.getCmd().replaceAll("\\s", "").trim();
                // "7f <service> 78": negative response, response pending
                String abruptResponse = "7f" + obdCommand.getCmd().substring(0, 2) + "78";
                // Raw data is whitespace-stripped and lowercased before matching, so "7F 09 78"
                // becomes "7f0978".
                String rawResult = obdCommand.getRawData();

                if (rawResult != null) {
                    rawResult = rawResult.replaceAll("\\s", "").trim().toLowerCase();
                    rawResult = rawResult.trim();

                    if (rawResult.contains(abruptResponse)) {
                        // A retry is queued only when the pending marker ends the reply. In
                        // "7f09784902…" the real answer follows the marker, so nothing is retried.
                        if (!containsDataAfterSubstring(rawResult, abruptResponse)) {
                            // Five more runs are expected: the four AT jobs around the retry plus
                            // the job itself.
                            mTotalScanSize += 3;
                            mTotalScanSize += 2;
                            // The retry order is AT AT 0, AT ST FF, the original job, AT AT 1, AT
                            // ST 32. Only the first two pending replies since the temp queue
                            // emptied queue it; later ones only raise the counters.
                            if (mTempQueueCounterTimeout < 2) {
                                ModuleContract contract = new ModuleContract(module, "AT AT 0", header, mProtocolNumber);
                                SigmaCommandPid sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempVinCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_IOTA, header));

                                contract = new ModuleContract(module, "AT ST FF", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempVinCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_IOTA, header));

                                // The same job object is queued again, so its command runs a
                                // second time and its state is overwritten.
                                setTempVinCommandsQueue(job);

                                contract = new ModuleContract(module, "AT AT 1", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempVinCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_IOTA, header));

                                contract = new ModuleContract(module, "AT ST 32", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempVinCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_IOTA, header));
                            }
                            mTempQueueCounterTimeout++;
                        }
                    }
                }

                // Every job is stored, skipped and failed ones included, with its state as the raw
                // exception; a retried job is stored once per run.
                saveCommandsData(job.getDataType(), obdCommand, job.getObdHeader(), jobState);
            }
        }
    }

    /**
     * Reads the field into a local once, so a stop that nulls it between the two checks cannot
     * cause a NullPointerException.
     */
    private boolean isVinThreadUninterrupted() {
        Thread vinThread = mVinThread;
        return vinThread != null && !vinThread.isInterrupted();
    }

    /**
     * A completed call reports 100 outright; otherwise it adds one to the running count and
     * reports its share of the total, unless the check was stopped.
     */
    private void updateVinProgress(boolean isCompleted) {
        if (isCompleted) {
            if (mGProScanListener != null) {
                mGProScanListener.onVinInProgress(mMakeName, mRegistrationNumber, mJobCardId, 100);
            }
        } else {
            if (!isVinStopped) {
                mRunningScanSize++;
                if (mTotalScanSize > 0) {
                    // The multiply and divide are integer maths done before the float cast, e.g. 7
                    // of 30 jobs gives 700 / 30 = 23, not 23.3.
                    float calcProgress = mRunningScanSize * 100 / mTotalScanSize;
                    int progress = (int) calcProgress;
                    // Retries added after jobs have run can push the ratio past 100, so it is
                    // capped.
                    if (progress > 100) progress = 100;
                    if (mGProScanListener != null) {
                        mGProScanListener.onVinInProgress(mMakeName, mRegistrationNumber, mJobCardId, progress);
                    }
                }
            }
        }
    }

    /**
     * The interrupt ends a blocking poll, and nulling the field ends the outer loop even when no
     * poll is waiting.
     */
    private void stopVinThread() {
        Thread vinThread = mVinThread;
        if (vinThread != null) {
            vinThread.interrupt();
        }
        mVinThread = null;
        isReconnectionMade = null;
    }

    /**
     * Can be called from the UI thread for a user stop or from the worker itself. The ended flag
     * and the thread stop come first, so no new job starts while the record closes.
     */
    private void endVinCheck(String endKey, String endReason) {
        isVinEnded = true;
        stopVinThread();

        // The key must be set before closing, because proceedToCloseVin and onVinCompleted both
        // choose their path from it.
        mScanEndKey = endKey;
        mScanEndReason = endReason;

        proceedToCloseVin();
    }

    private void proceedToCloseVin() {
        // A VIN check ended before startVinCheck has no record of its own; the caller is only told.
        if (mScanContract == null) {
            onVinCompleted();
            return;
        }
        // Sync goes back to 0 before the post, so a record whose post fails is still seen as
        // unsent.
        mScanContract.setSync(0);
        mScanContract.setScanEndDate(mSimpleDateFormat.format(new Date()));
        // The VIN is read only when the check did not fail or stop abruptly.
        if (mScanEndKey == null || !(mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_failed))
                || mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_abrupt_end)))) {
            VinDecoder vinDecoder = VinDecoder.getInstance();
            final String currentVin = vinDecoder.getVin(mIotaContracts);
            // Merge rule example: stored "A", read "B", make of "B" differs from mMakeName, gives
            // "A / B". A null or matching make keeps "A", and an empty stored value takes "B".
            if (currentVin != null) {
                    if (mDecodedVin != null && !mDecodedVin.isEmpty()) {
                        if (!mDecodedVin.equals(currentVin)) {
                            String make = vinDecoder.findMakeFromVin(currentVin);
                            if (make != null && !make.equalsIgnoreCase(mMakeName)) {
                                mDecodedVin = mDecodedVin + " / " + currentVin;
                            }
                        }
                    } else {
                        mDecodedVin = currentVin;
                    }
            }
        }
        mScanContract.setDecodedVin(mDecodedVin);
        mScanContract.setScanEnded(mScanEndReason);
        // The row count is the number of iota records, so for a VIN check it counts config replies
        // and retries too.
        mScanContract.setNumberRows(mIotaContracts.size());
        mScanContract.setAppVersion(GlobalStaticKeys.getAppVersionCode());
        // Replaces the "name | address" form set at start with the device name alone.
        mScanContract.setScannerName(mSessionManager.getKeyDeviceName());
        int version = mDataProvider.readCommandsVersionFromGroupId(mGroupId);
        mScanContract.setCommandsVersion(version);
        mDataProvider.updateScanDetails(mScanContract);
        proceedToPostVinRecords();
    }

    /**
     * Builds one reading per iota record under this check's local id, then posts them in chunks.
     */
    private void proceedToPostVinRecords() {
        int device = GlobalStaticKeys.getAppDevice();
        String productId = mSessionManager.getKeyProductId();

        mTotalPostedIotaReadings =
                getIotaReadingsContracts(mScanContract.getScanId(), device, productId);
        List<Completable> completableList = getIotaReadingsCompletables();
        if (completableList.isEmpty()) {
            proceedToPostVin();
        } else {
            // flatMap with delayErrors true and up to 10 at once runs every chunk even after one
            // fails, and reports the error only after all have finished.
            Observable.fromIterable(completableList)
                    .flatMap(completable ->
                            completable.toObservable().subscribeOn(Schedulers.io()), true, 10)
                    .ignoreElements()
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success posting all vin readings!");
                            proceedToPostVin();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Failure posting all vin readings: " + e.getMessage());
                            // Any failed chunk skips posting the record; the unsent readings are
                            // stored and the record stays unsynced.
                            proceedToSaveVinRecords();
                        }
                    });
        }
    }

    private void proceedToPostVin() {
        PostScan postScan = new PostScan();
        postScan.setScanContract(mScanContract);
        mApiService.postScanDetails(postScan)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ScanResponse>() {
                    @Override
                    public void onSuccess(ScanResponse scanResponse) {
                        Log.d(TAG, "Success posting vin details");
                        // The backend id and sync 1 are saved together, so onVinCompleted sees a
                        // synced record and starts no background sync.
                        mScanContract.setScanBackendId(scanResponse.getId());
                        mScanContract.setSync(1);
                        mDataProvider.updateScanDetails(mScanContract);
                        onVinCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failure posting vin details: " + e.getMessage());
                        // The record stays at sync 0 and is saved locally, which leads
                        // onVinCompleted to start the background sync.
                        proceedToSaveVin();
                    }
                });
    }

    /**
     * Stores locally only the readings whose chunk did not complete.
     */
    private void proceedToSaveVinRecords() {
        List<IotaReadingsContract> unsentIotaReadings =
                new ArrayList<>(mTotalPostedIotaReadings);
        // The success list holds the same objects that were in the completed sublists, so
        // removeAll leaves just the readings of failed or unfinished chunks.
        unsentIotaReadings.removeAll(mSuccessfullyPostedIotaReadings);
        List<Completable> completableList = new ArrayList<>();

        if (!unsentIotaReadings.isEmpty()) {
            completableList.add(Completable.fromAction(
                    () -> mDataProvider.storeIotaReadings(unsentIotaReadings))
                    .subscribeOn(Schedulers.io()));
        }

        if (!completableList.isEmpty()) {
            // Both outcomes continue to proceedToSaveVin; a storage failure is only logged.
            Completable.merge(completableList).subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    Log.d(TAG, "Success saving all vin readings!");
                    proceedToSaveVin();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failure saving all vin readings: " + e.getMessage());
                    proceedToSaveVin();
                }
            });
        } else {
            proceedToSaveVin();
        }
    }

    /**
     * Writes the record with sync still 0, so onVinCompleted queues the background sync.
     */
    private void proceedToSaveVin() {
        mDataProvider.updateScanDetails(mScanContract);
        onVinCompleted();
    }

    /**
     * Every end path of the VIN check finishes here, whether the record posted, was saved locally,
     * or was never created.
     */
    private void onVinCompleted() {
        // A record that is not at sync 1 is handed to the inherited background sync.
        if (mScanContract != null && mScanContract.getSync() != 1) {
            initiateBackgroundScanSyncService(mScanContract);
        }
        // The failed and abrupt keys pick their callbacks; any other key, null included, counts as
        // a completed check.
        if (mScanEndKey != null &&
                mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_failed))) {
            Log.d(TAG, "Vin Failed!");
            if (mGProScanListener != null) {
                mGProScanListener.onVinFailed(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_failed_scan),
                        mSessionManager.getKeyUserCarModelId());
            }
        } else if (mScanEndKey != null &&
                mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_abrupt_end))) {
            Log.d(TAG, "Vin Stopped Abruptly!");
            if (mGProScanListener != null) {
                mGProScanListener.onVinAbrupted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_abrupt_end_scan),
                        mSessionManager.getKeyUserCarModelId());
            }
        } else {
            Log.d(TAG, "Vin Completed successfully!");
            if (mGProScanListener != null) {
                mGProScanListener.onVinCompleted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.text_scan_completed), mScanContract.getScanBackendId(),
                        mDecodedVin, mSessionManager.getKeyUserCarModelId());
            }
        }
    }

    /**
     * Never reached for "vin", which goes to startVinModules. An empty or null map raises
     * GET_COMMANDS instead of offering modules.
     */
    private void saveModuleList(LinkedHashMap<String, List<ModuleContract>> runMap) {
        mScanCommandsHashMap = runMap;
        if (mScanCommandsHashMap != null && !mScanCommandsHashMap.isEmpty()) {
            List<String> moduleList;
            List<String> list = new ArrayList<>(mScanCommandsHashMap.keySet());
            Log.d(TAG, "Module size: " + list.size());
            // "Vehicle VIN" is never offered for selection; startScanModules queues it on its own.
            list.remove("Vehicle VIN");
            moduleList = list;
            // Fresh entries start unselected; the host's selection sets the flags later in
            // initScanModules or initClearModules.
            mModuleDataList = new ArrayList<>();
            for (String moduleName : moduleList) {
                ModuleData moduleData = new ModuleData(moduleName);
                mModuleDataList.add(moduleData);
            }
            // Returns the list to the callback of the current flow; any other scan type offers
            // nothing.
            if (mScanType.equalsIgnoreCase("scan") || mScanType.equalsIgnoreCase("scan_without_vin")) {
                returnScanModuleList(moduleList);
            } else if (mScanType.equalsIgnoreCase("clear") || mScanType.equalsIgnoreCase("clear_without_vin")) {
                returnClearModuleList(moduleList);
            }

        } else {
            checkErrorMessage(GlobalStaticKeys.ERROR_GET_COMMANDS, new Throwable(), null);
        }
    }

    /**
     * Rebuilds every module entry with its counters and states reset and its selected flag taken
     * from the host's list. Names not in mModuleDataList are ignored, and repeated names change
     * nothing.
     */
    private void initScanModules(List<String> selectedModuleList) {

        Log.d(TAG, "Module List Size: " + selectedModuleList.size());
        List<ModuleData> defaultModuleList = new ArrayList<>();
        List<ModuleData> oldModuleList = new ArrayList<>(mModuleDataList);

        for (ModuleData moduleData : oldModuleList) {
            ModuleData moduleData1 = new ModuleData(moduleData.getModuleName());
            moduleData1.setNumOfFaults(0);
            moduleData1.setFaultyIndicator(false);
            moduleData1.setOngoing(false);
            moduleData1.setCompleted(false);
            moduleData1.setAborted(false);
            moduleData1.setFaultContracts(new ArrayList<>());
            moduleData1.setSelected(selectedModuleList.contains(moduleData.getModuleName()));
            defaultModuleList.add(moduleData1);
        }

        mModuleDataList.clear();
        mModuleDataList = new ArrayList<>(defaultModuleList);

        startScanModules();
    }

    /**
     * Resets every scan and clear queue and record list before a new run, clearing each old object
     * before replacing it.
     */
    private void clearAllContracts() {
        mScanCommandsQueue.clear();
        mScanCommandsQueue = new LinkedBlockingQueue<>();
        mTempScanCommandsQueue.clear();
        mTempScanCommandsQueue = new LinkedBlockingQueue<>();
        mClearCommandsQueue.clear();
        mClearCommandsQueue = new LinkedBlockingQueue<>();
        mTempClearCommandsQueue.clear();
        mTempClearCommandsQueue = new LinkedBlockingQueue<>();
        mIotaContracts.clear();
        mIotaContracts = Collections.synchronizedList(new ArrayList<>());
        mSigmaContracts.clear();
        mSigmaContracts = Collections.synchronizedList(new ArrayList<>());
        mSigmaHashMap.clear();
        mSigmaHashMap = new LinkedHashMap<>();
        mTotalSigmaContracts.clear();
        mTotalSigmaContracts = Collections.synchronizedList(new ArrayList<>());
        mFaultsHashMap.clear();
        mFaultsHashMap = new LinkedHashMap<>();
        mTotalPostedSigmaReadings.clear();
        mTotalPostedSigmaReadings = new ArrayList<>();
        mTotalPostedIotaReadings.clear();
        mTotalPostedIotaReadings = new ArrayList<>();
        mTotalPostedFaultContracts.clear();
        mTotalPostedFaultContracts = new ArrayList<>();
        mSuccessfullyPostedSigmaReadings.clear();
        mSuccessfullyPostedSigmaReadings = new ArrayList<>();
        mSuccessfullyPostedIotaReadings.clear();
        mSuccessfullyPostedIotaReadings = new ArrayList<>();
        mSuccessfullyPostedFaultContracts.clear();
        mSuccessfullyPostedFaultContracts = new ArrayList<>();
        mTotalPostedClearReadings.clear();
        mTotalPostedClearReadings = new ArrayList<>();
        mSuccessfullyPostedClearReadings.clear();
        mSuccessfullyPostedClearReadings = new ArrayList<>();
    }

    /**
     * Queues "Vehicle VIN" first unless the type is "scan_without_vin", then each selected module
     * in mModuleDataList order. Example: modules Engine, ABS, Airbag with Airbag and Engine
     * selected queue VIN, Engine, Airbag and name the scan "Engine, Airbag".
     */
    private void startScanModules() {
        clearAllContracts();

        mRunningModule = null;
        mCompletedModule = null;

        mModuleQueue = new LinkedBlockingQueue<>();
        mJobsHashMap = new LinkedHashMap<>();

        mTotalScanSize = 0;

        // The VIN jobs are counted and stored under their own key, so the scan decodes the VIN
        // before any module's faults.
        if (!mScanType.equalsIgnoreCase("scan_without_vin")) {
            try {
                mModuleQueue.put("Vehicle VIN");
            } catch (InterruptedException e) {
                Log.e(TAG, "Error queueing module names: " + e.getMessage());
                mModuleQueue.add("Vehicle VIN");
            }
            JobData jobData = getIotaJobs();
            mTotalScanSize += jobData.getJobSize();

            mJobsHashMap.put("Vehicle VIN", jobData.getJobList());
        }

        for (ModuleData moduleData : mModuleDataList) {
            if (moduleData != null && moduleData.isSelected()) {

                // The first selected name starts the builder and later names follow after ", ".
                if (mScanNameBuilder == null || mScanNameBuilder.toString().isEmpty()) {
                    mScanNameBuilder = new StringBuilder();
                    mScanNameBuilder.append(moduleData.getModuleName());
                } else {
                    mScanNameBuilder.append(", ").append(moduleData.getModuleName());
                }
                try {
                    mModuleQueue.put(moduleData.getModuleName());
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing module names: " + e.getMessage());
                    mModuleQueue.add(moduleData.getModuleName());
                }

                // Each module's jobs are prebuilt and counted now, so the total is known before
                // the first command runs.
                JobData jobData = getSigmaJobs(moduleData.getModuleName());
                mTotalScanSize += jobData.getJobSize();
                mJobsHashMap.put(moduleData.getModuleName(), jobData.getJobList());
            }
        }

        // When every module is selected, the joined names are replaced by "Full Scan".
        if (isFullScan()) {
            mScanNameBuilder = new StringBuilder();
            mScanNameBuilder.append("Full Scan");
        }

        initializeScanCommands();
    }

    /**
     * Compares the selected count with the list size. An empty list gives 0 == 0 and counts as
     * full.
     */
    private boolean isFullScan() {
        int counter = 0;
        for (ModuleData moduleData : mModuleDataList) {
            if (moduleData != null && moduleData.isSelected()) {
                counter++;
            }
        }
        return counter == mModuleDataList.size();
    }

    /**
     * Queues only the config commands; module jobs join the queue one module at a time through
     * queueScanCommands.
     */
    private void initializeScanCommands() {
        int runSize = 0;
        mRunningScanSize = 0;

        List<ObdJob> configJobList = ConfigCommands.getConfigCommands();
        runSize += configJobList.size();
        mTotalScanSize += runSize;

        // Without a running connection nothing starts; checkPermissions is called instead.
        if (isConnectionRunning()) {
            inputStream = getInputStream();
            outputStream = getOutputStream();

            for (ObdJob job : configJobList) {
                try {
                    mScanCommandsQueue.put(job);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                    mScanCommandsQueue.add(job);
                }
            }
            // A broken connection is reconnected first; if reconnecting throws, the scan FAILURE_2
            // error is raised.
            mAdvanceScanThread = new Thread(() -> {
                try {
                    if (isConnectionBroken()) {
                        try {
                            reconnectConnectionSocket();
                            updateNewStreams();
                        } catch (IOException e1) {
                            Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                            showConnectionBrokenMessage(GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2);
                        }
                    } else {
                        executeScanCommandsQueue();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException in running jobs: " + e.getMessage());
                }
            });
            mAdvanceScanThread.start();
        } else {
            isReconnectionMade = "reconnection_scan";
            checkPermissions();
        }
    }

    private void setTempCommandsQueue(ObdJob job) {
        try {
            mTempScanCommandsQueue.put(job);
        } catch (InterruptedException e1) {
            mTempScanCommandsQueue.add(job);
        }
    }

    /**
     * Runs like the VIN loop, except that an empty main queue loads the next module's jobs instead
     * of ending, and retry jobs are stored as sigma records.
     */
    private void executeScanCommandsQueue() throws InterruptedException {
        while (isAdvanceScanThreadUninterrupted()) {
            while (!isConnectionBroken() && !isScanEnded) {
                ObdJob job;
                // queueScanCommands may end the scan from this thread; the interrupt that follows
                // stops the next poll with InterruptedException.
                if (mScanCommandsQueue.isEmpty()) {
                    queueScanCommands();
                }
                // The temp queue is checked after loading a module, so a pending retry sequence
                // still runs before the new module's jobs.
                if (mTempScanCommandsQueue.isEmpty()) {
                    mTempQueueCounterTimeout = 0;
                    mTempQueueCounterUnlock1 = 0;
                    mTempQueueCounterUnlock2 = 0;
                    job = mScanCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                } else {
                    job = mTempScanCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                }
                if (job == null) continue;

                ObdConfiguration obdCommand = job.getObdCommand();
                try {
                    String commandString = obdCommand.getCmd();
                    // Response delay: 1000 for "AT Z", 2000 for commands containing "11 00 03 14"
                    // or "10 00 03 14" in spaced or unspaced form, and null otherwise.
                    if (commandString.equals("AT Z") || commandString.equals("ATZ")) {
                        ObdConfiguration.setResponseTimeDelay(1000L);
                    } else if (commandString.contains("11 00 03 14") ||
                            commandString.contains("11000314") ||
                            commandString.contains("10 00 03 14") ||
                            commandString.contains("10000314")) {
                        ObdConfiguration.setResponseTimeDelay(2000L);
                    } else {
                        ObdConfiguration.setResponseTimeDelay(null);
                    }
                    if (commandString.contains("AT") || commandString.contains("at") ||
                            commandString.contains("81")) {
                        mSkipQueue = false;
                    }

                    if (mSkipQueue) {
                        job.setJobState("SKIPPED");
                    } else {
                        obdCommand.run(inputStream, outputStream);
                        job.setJobState("FINISHED");
                        commandString = obdCommand.getMetricCalculatedResult();
                        if (commandString != null) {
                            commandString = commandString.replaceAll("\\s", "").trim().toLowerCase();
                            if (commandString.contains("businit:error") ||
                                    commandString.contains("businiterror") ||
                                    commandString.contains("businit:...error") ||
                                    commandString.contains("init...buserror") ||
                                    commandString.contains("businit:.error") ||
                                    commandString.contains("unabletoconnect")) {
                                mSkipQueue = true;
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "IOException in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                }

                // Progress counts every processed job, including skipped, failed and retried ones.
                updateScanProgress(false);

                String jobState = job.getJobState();
                String state = jobState.toLowerCase();
                // The same broken-socket test as the VIN loop, except that a failed reconnect
                // raises the scan BROKEN error.
                if (state.contains("broken") || state.contains("socket closed") ||
                        state.contains("socket might closed")) {
                    setConnectionBroken(true);
                    try {
                        reconnectConnectionSocket();
                        updateNewStreams();
                    } catch (IOException e1) {
                        Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                        showConnectionBrokenMessage(GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN);
                    }
                }

                String module = null;
                if (obdCommand.getModuleContract() != null) {
                    module = obdCommand.getModuleContract().getModuleName();
                }
                String header = job.getObdHeader();
                String rawCommand = obdCommand.getCmd().replaceAll("\\s", "").trim();
                // "7f <service> 78": negative response, response pending
                String abruptResponse = "7f" + obdCommand.getCmd().substring(0, 2) + "78";
                String rawResult = obdCommand.getRawData();

                if (rawResult != null) {
                    rawResult = rawResult.replaceAll("\\s", "").trim().toLowerCase();
                    rawResult = rawResult.trim();

                    // Same retry rule as the VIN loop: a retry only when the pending marker ends
                    // the reply, with a budget of two per burst.
                    if (rawResult.contains(abruptResponse)) {
                        if (!containsDataAfterSubstring(rawResult, abruptResponse)) {
                            // Five more runs are expected per pending reply: four AT jobs plus the
                            // repeated job.
                            mTotalScanSize += 3;
                            mTotalScanSize += 2;
                            if (mTempQueueCounterTimeout < 2) {
                                ModuleContract contract = new ModuleContract(module, "AT AT 0", header, mProtocolNumber);
                                SigmaCommandPid sigmaCommandPid = new SigmaCommandPid(contract);
                                // Retry jobs use DATA_TYPE_EXTRA, so their replies are stored as
                                // sigma records under the same module name.
                                setTempCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                                contract = new ModuleContract(module, "AT ST FF", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                                setTempCommandsQueue(job);

                                contract = new ModuleContract(module, "AT AT 1", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                                contract = new ModuleContract(module, "AT ST 32", header, mProtocolNumber);
                                sigmaCommandPid = new SigmaCommandPid(contract);
                                setTempCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));
                            }
                            mTempQueueCounterTimeout++;
                        }
                    }
                }

                // The record joins the current module's list, and decodeCompletedModule files it
                // when the next module starts.
                saveCommandsData(job.getDataType(), obdCommand, job.getObdHeader(), jobState);
            }
        }
    }

    /**
     * Same arithmetic as VIN progress: integer division, then a cap at 100; stopped scans report
     * nothing, and completion reports 100.
     */
    private void updateScanProgress(boolean isCompleted) {
        if (isCompleted) {
            if (mGProScanListener != null) {
                mGProScanListener.onScanInProgress(mMakeName, mRegistrationNumber, mJobCardId, 100);
            }
        } else {
            if (!isScanStopped) {
                mRunningScanSize++;
                if (mTotalScanSize > 0) {
                    float calcProgress = mRunningScanSize * 100 / mTotalScanSize;
                    int progress = (int) calcProgress;
                    if (progress > 100) progress = 100;
                    if (mGProScanListener != null) {
                        mGProScanListener.onScanInProgress(mMakeName, mRegistrationNumber, mJobCardId, progress);
                    }
                }
            }
        }
    }

    /**
     * Records one job's outcome. The protocol number is updated before the record is built, so an
     * ATDPN or ATSP reply is stamped with its own protocol.
     */
    private void saveCommandsData(int dataType, ObdConfiguration obdCommand, String header, String rawException) {
        switch(dataType) {
            case GlobalStaticKeys.DATA_TYPE_IOTA: {
                String commandString = obdCommand.getCmd().replaceAll("\\s", "").trim();
                if (commandString.equalsIgnoreCase("ATDPN")) {
                    mProtocolNumber = mFaultDecoder.getCorrectProtocolNumber(obdCommand.getMetricCalculatedResult());
                } else if (commandString.startsWith("ATSP")) {
                    // The last character of the ATSP command is the argument, e.g. "ATSP6" passes
                    // "6" to getCorrectProtocolNumber.
                    mProtocolNumber = mFaultDecoder.
                            getCorrectProtocolNumber(commandString.substring(commandString.length() - 1));
                }
                // Iota records carry neither module name nor raw data; they feed VIN decoding and
                // the iota readings.
                IotaRecordContract iotaRecordContract = new IotaRecordContract();
                iotaRecordContract.setPid(commandString);
                iotaRecordContract.setValue(obdCommand.getMetricCalculatedResult());
                iotaRecordContract.setHeader(header);
                iotaRecordContract.setProtocolNumber(mProtocolNumber);
                iotaRecordContract.setRawException(rawException);
                iotaRecordContract.setCreatedAt(mSimpleDateFormat.format(new Date()));
                mIotaContracts.add(iotaRecordContract);
                break;
            }
            // Sigma, extra and config jobs all become sigma records, so config command replies are
            // posted with the scan readings.
            case GlobalStaticKeys.DATA_TYPE_SIGMA:
            case GlobalStaticKeys.DATA_TYPE_EXTRA:
            case GlobalStaticKeys.DATA_TYPE_CONFIG: {
                String commandString = obdCommand.getCmd().replaceAll("\\s", "").trim();
                if (commandString.equalsIgnoreCase("ATDPN")) {
                    mProtocolNumber = mFaultDecoder.getCorrectProtocolNumber(obdCommand.getMetricCalculatedResult());
                } else if (commandString.startsWith("ATSP")) {
                    mProtocolNumber = mFaultDecoder.
                            getCorrectProtocolNumber(commandString.substring(commandString.length() - 1));
                }
                SigmaRecordContract sigmaRecordContract = new SigmaRecordContract();
                sigmaRecordContract.setPid(commandString);
                sigmaRecordContract.setValue(obdCommand.getMetricCalculatedResult());
                sigmaRecordContract.setRawData(obdCommand.getRawData());
                sigmaRecordContract.setHeader(header);
                sigmaRecordContract.setProtocolNumber(mProtocolNumber);
                sigmaRecordContract.setRawException(rawException);
                sigmaRecordContract.setCreatedAt(mSimpleDateFormat.format(new Date()));
                // Module name is set only when the command has a module contract; config commands
                // built without one get no module name.
                if (obdCommand.getModuleContract() != null) {
                    sigmaRecordContract.setModuleName(obdCommand.getModuleContract().getModuleName());
                }
                // Added to both the per-module list, for decoding, and the run-wide list, for
                // posting and the row count.
                mSigmaContracts.add(sigmaRecordContract);
                mTotalSigmaContracts.add(sigmaRecordContract);
                break;
            }
        }
    }

    /**
     * Each call moves the scan to the next queued module and files the previous one. An empty
     * module queue ends the scan as "automatic_success".
     */
    private void queueScanCommands() {
        String currentModule;
        try {
            if (mModuleQueue.isEmpty()) {
                endScan(mContext.getString(R.string.key_scan_completed), "automatic_success");
            } else {
                // A poll that times out with no name also ends the scan as success; an interrupt
                // during the poll ends it abruptly as "scan_queue_failure".
                currentModule = mModuleQueue.poll(500, TimeUnit.MILLISECONDS);

                if (currentModule == null) {
                    endScan(mContext.getString(R.string.key_scan_completed), "automatic_success");
                    return;
                }
                // Filing happens before the new jobs are queued, so the previous module's records
                // are decoded before the first reply of the next one arrives.
                saveScanCompletedModule(currentModule);

                List<ObdJob> list = mJobsHashMap.get(currentModule);
                if (list != null && !list.isEmpty()) {
                    for (ObdJob job : list) {
                        try {
                            mScanCommandsQueue.put(job);
                        } catch (InterruptedException e1) {
                            mScanCommandsQueue.add(job);
                        }
                    }
                } else {
                    // A module with no jobs is skipped by recursing to the next name, one level
                    // per consecutive empty module.
                    queueScanCommands();
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Error queueing commands: " + e.getMessage());
            endScan(mContext.getString(R.string.key_scan_abrupt_end), "scan_queue_failure");
        }
    }

    /**
     * On the first call both fields are null, so nothing is decoded; afterwards, the module that
     * was running becomes the completed one.
     */
    private void saveScanCompletedModule(String runningModule) {
        if (mRunningModule != null) {
            mCompletedModule = mRunningModule;
        }
        mRunningModule = runningModule;

        decodeCompletedModule(mCompletedModule);
    }

    /**
     * Files and decodes the last running module, which no later module would otherwise close, then
     * reports 100 percent.
     */
    private void saveFinalScanCompletedModule() {
        mCompletedModule = mRunningModule;
        mRunningModule = null;
        decodeCompletedModule(mCompletedModule);
        updateScanProgress(true);
    }

    /**
     * Snapshots the current module's sigma records into mSigmaHashMap and clears the working list,
     * so the next module starts empty.
     */
    private void decodeCompletedModule(String currentModule) {
        if (currentModule != null) {
            List<SigmaRecordContract> sigmaRecordContracts = new ArrayList<>(mSigmaContracts);
            mSigmaHashMap.put(currentModule, sigmaRecordContracts);
            mSigmaContracts.clear();
            // The VIN module is decoded from the iota records, not from the sigma snapshot just
            // filed.
            if (currentModule.equals("Vehicle VIN")) {
                decodeAndDisplayVin();
            } else {
                decodeAdvanceFaults(currentModule);
            }
        }
    }

    /**
     * Uses the same merge rule as proceedToCloseVin, applied on the UI thread.
     */
    private void decodeAndDisplayVin() {
        VinDecoder vinDecoder = VinDecoder.getInstance();
        final String currentVin = vinDecoder.getVin(mIotaContracts);
        if (currentVin != null) {
            runOnUiThread(() -> {
                if (mDecodedVin != null && !mDecodedVin.isEmpty()) {
                    if (!mDecodedVin.equals(currentVin)) {
                        String make = vinDecoder.findMakeFromVin(currentVin);
                        if (make != null && !make.equalsIgnoreCase(mMakeName)) {
                            mDecodedVin = mDecodedVin + " / " + currentVin;
                        }
                    }
                } else {
                    mDecodedVin = currentVin;
                }
            });
        }
    }

    /**
     * Each record is decoded on its own, tagged with the scan's local id, or 0 if no record
     * exists, and its faults are merged into the module's entry.
     */
    private void decodeAdvanceFaults(String currentModule) {
        List<SigmaRecordContract> sigmaRecordContracts = mSigmaHashMap.get(currentModule);
        if (sigmaRecordContracts != null) {

            for (SigmaRecordContract contract : sigmaRecordContracts) {
                int scanId = 0;
                if (mScanContract != null) {
                    scanId = mScanContract.getScanId();
                }
                List<FaultContract> faultContractList = mFaultDecoder.
                        decodeAdvanceScan(contract, scanId, mSessionManager.getKeyProductId(),
                                GlobalStaticKeys.getAppDevice(), mSimpleDateFormat.format(new Date()),
                                mMakeName);
                saveFaultHashMap(currentModule, faultContractList);
            }
        }
    }

    /**
     * Merges decoded faults into the module's entry. Fault codes are kept distinct, e.g. A, A, B
     * gives codes A and B, while a new entry keeps all three contracts.
     */
    private void saveFaultHashMap(String currentModule, List<FaultContract> faultContracts) {
        FaultData faultData = mFaultsHashMap.get(currentModule);
        // An empty result returns before the map is touched, so a module without faults never gets
        // an entry.
        if (faultContracts.isEmpty()) return;
        if (faultData == null) {
            List<String> faultCodes = new ArrayList<>();
            for (FaultContract contract : faultContracts) {
                if (!faultCodes.contains(contract.getFaultCode())) {
                    faultCodes.add(contract.getFaultCode());
                }
            }
            mFaultsHashMap.put(currentModule, new FaultData(faultCodes, faultContracts));
        } else {
            // An existing entry's lists are extended in place; duplicate contracts are detected
            // with the contract's equals.
            List<FaultContract> contracts = faultData.getFaultContracts();
            List<String> faultCodes = faultData.getFaultStrings();

            for (FaultContract contract : faultContracts) {
                if (!contracts.contains(contract)) {
                    contracts.add(contract);
                }
                if (!faultCodes.contains(contract.getFaultCode())) {
                    faultCodes.add(contract.getFaultCode());
                }
            }
            mFaultsHashMap.put(currentModule, new FaultData(faultCodes, contracts));
        }
    }

    /**
     * Finds the first occurrence of the substring and reports whether at least one character
     * follows it.
     */
    private boolean containsDataAfterSubstring(String str, String substring) {
        int index = str.indexOf(substring);
        if (index == -1) {
            return false;
        }
        // Example: "7f0978" within "7f0978" gives 0 + 6 < 6, false; within "7f097841" it gives 0 +
        // 6 < 8, true.
        return index + substring.length() < str.length();
    }

    /**
     * Interrupts the scan worker and nulls its field, which ends both of its loops.
     */
    private void stopAdvanceScanThread() {
        Thread advanceScanThread = mAdvanceScanThread;
        if (advanceScanThread != null) {
            advanceScanThread.interrupt();
        }
        mAdvanceScanThread = null;
        isReconnectionMade = null;
    }

    private boolean isAdvanceScanThreadUninterrupted() {
        Thread advanceScanThread = mAdvanceScanThread;
        return advanceScanThread != null && !advanceScanThread.isInterrupted();
    }

    /**
     * Can run on the UI thread after a user stop or on the worker. The ended flag and the thread
     * stop come first, so no new job starts while the scan closes.
     */
    private void endScan(String endKey, String endReason) {
        isScanEnded = true;
        stopAdvanceScanThread();

        // Decodes the last module before closing, so its faults are included in the posted fault
        // list.
        saveFinalScanCompletedModule();

        mScanEndKey = endKey;
        mScanEndReason = endReason;

        proceedToCloseScan();
    }

    /**
     * Closes the scan record and starts posting its readings.
     */
    private void proceedToCloseScan() {
        // A scan ended before startScan has no record of its own; the caller is only told.
        if (mScanContract == null) {
            onScanCompleted();
            return;
        }
        // A null builder stores "Full Scan"; otherwise the joined module names, or "Full Scan"
        // after a full selection.
        if (mScanNameBuilder == null) {
            mScanContract.setSystem("Full Scan");
        } else {
            mScanContract.setSystem(mScanNameBuilder.toString());
        }

        mScanContract.setSync(0);
        mScanContract.setScanEndDate(mSimpleDateFormat.format(new Date()));
        mScanContract.setDecodedVin(mDecodedVin);
        mScanContract.setScanEnded(mScanEndReason);
        // The row count covers every sigma record of the run, config and retry replies included.
        mScanContract.setNumberRows(mTotalSigmaContracts.size());
        mScanContract.setAppVersion(GlobalStaticKeys.getAppVersionCode());
        mScanContract.setScannerName(mSessionManager.getKeyDeviceName());
        int version = mDataProvider.readCommandsVersionFromGroupId(mGroupId);
        mScanContract.setCommandsVersion(version);
        mDataProvider.updateScanDetails(mScanContract);
        proceedToPostScanRecords();
    }

    /**
     * Builds sigma readings, iota readings and fault contracts from this run and posts them all in
     * one batch of chunks. Any single failure sends all three kinds to local storage.
     */
    private void proceedToPostScanRecords() {
        int device = GlobalStaticKeys.getAppDevice();
        String productId = mSessionManager.getKeyProductId();

        mTotalPostedSigmaReadings = getSigmaReadingsContracts(mScanContract.getScanId(),
                mGroupName, device, productId);
        mTotalPostedIotaReadings =
                getIotaReadingsContracts(mScanContract.getScanId(), device, productId);
        mTotalPostedFaultContracts = getFaultContracts();

        List<Completable> completableList = new ArrayList<>();

        completableList.addAll(getSigmaReadingsCompletables());
        completableList.addAll(getIotaReadingsCompletables());
        completableList.addAll(getFaultsCompletables());

        if (completableList.isEmpty()) {
            proceedToPostScan();
        } else {
            // Up to 10 chunk posts run at once; with delayErrors every chunk still runs, and the
            // error comes after all have finished.
            Observable.fromIterable(completableList)
                    .flatMap(completable ->
                            completable.toObservable().subscribeOn(Schedulers.io()), true, 10)
                    .ignoreElements()
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success posting all scan readings!");
                            proceedToPostScan();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Failure posting all scan readings: " + e.getMessage());
                            // The record itself is not posted after a failed chunk; it is saved
                            // locally unsynced.
                            proceedToSaveScanRecords();
                        }
                    });
        }
    }

    private void proceedToPostScan() {
        PostScan postScan = new PostScan();
        postScan.setScanContract(mScanContract);
        mApiService.postScanDetails(postScan)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ScanResponse>() {
                    @Override
                    public void onSuccess(ScanResponse scanResponse) {
                        Log.d(TAG, "Success posting scan details");
                        // The backend id and sync 1 are stored, so onScanCompleted skips the
                        // background sync.
                        mScanContract.setScanBackendId(scanResponse.getId());
                        mScanContract.setSync(1);
                        mDataProvider.updateScanDetails(mScanContract);
                        onScanCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failure posting scan details: " + e.getMessage());
                        // The record stays at sync 0 and onScanCompleted hands it to the
                        // background sync.
                        proceedToSaveScan();
                    }
                });
    }

    /**
     * Turns each sigma record of the run into a reading under the given scan id, group name,
     * device and product id. Raw data is not carried over.
     */
    private List<SigmaReadingsContract> getSigmaReadingsContracts(int scanId, String groupName,
                                                                 int device, String productId) {
        List<SigmaReadingsContract> list = new ArrayList<>();
        // The synchronized list is copied before iterating, so the worker adding records does not
        // disturb the loop.
        List<SigmaRecordContract> tempContracts = new ArrayList<>(mTotalSigmaContracts);
        for (SigmaRecordContract contract : tempContracts) {
            SigmaReadingsContract readingsContract = new SigmaReadingsContract();
            readingsContract.setClientCreatedAt(contract.getCreatedAt());
            readingsContract.setPid(contract.getPid());
            readingsContract.setHeader(contract.getHeader());
            readingsContract.setProtocolNumber(contract.getProtocolNumber());
            readingsContract.setModuleName(contract.getModuleName());
            readingsContract.setRawException(contract.getRawException());
            readingsContract.setGroupName(groupName);
            readingsContract.setDevice(device);
            readingsContract.setProductId(productId);
            readingsContract.setScanId(scanId);
            readingsContract.setValue(contract.getValue());
            list.add(readingsContract);
        }
        return list;
    }

    /**
     * Splits the readings into POSTs of up to 50. Example: 120 readings give [0,50), [50,100) and
     * [100,120), which is three posts.
     */
    private List<Completable> getSigmaReadingsCompletables() {
        List<Completable> list = new ArrayList<>();
        if (mTotalPostedSigmaReadings.isEmpty()) return list;

        int size = mTotalPostedSigmaReadings.size();
        int fromIndex = 0;
        int chunkSize = 50;

        while (fromIndex < size) {
            // subList returns views, so mTotalPostedSigmaReadings must not be structurally changed
            // while the posts run.
            List<SigmaReadingsContract> subset = mTotalPostedSigmaReadings
                    .subList(fromIndex, Math.min(fromIndex + chunkSize, size));
            PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
            postSigmaReadings.setSigmaReadingsContracts(subset);
            // doOnComplete adds a chunk to the success list only when that chunk's POST completes,
            // which lets the save step find the unsent ones.
            list.add(mApiService.postSigmaReadings(postSigmaReadings)
                    .doOnComplete(() -> mSuccessfullyPostedSigmaReadings.addAll(subset))
                    .subscribeOn(Schedulers.io()));

            fromIndex = fromIndex + chunkSize;
        }

        return list;
    }

    /**
     * Iota readings carry the scan id, device and product id but no module or group name.
     */
    private List<IotaReadingsContract> getIotaReadingsContracts(int scanId, int device, String productId) {
        List<IotaReadingsContract> list = new ArrayList<>();
        for (IotaRecordContract contract : new ArrayList<>(mIotaContracts)) {
            IotaReadingsContract iotaReadingsContract = new IotaReadingsContract();
            iotaReadingsContract.setClientCreatedAt(contract.getCreatedAt());
            iotaReadingsContract.setPid(contract.getPid());
            iotaReadingsContract.setValue(contract.getValue());
            iotaReadingsContract.setHeader(contract.getHeader());
            iotaReadingsContract.setProtocolNumber(contract.getProtocolNumber());
            iotaReadingsContract.setRawException(contract.getRawException());
            iotaReadingsContract.setScanId(scanId);
            iotaReadingsContract.setDevice(device);
            iotaReadingsContract.setProductId(productId);
            list.add(iotaReadingsContract);
        }
        return list;
    }

    /**
     * Same chunking by 50 as the sigma readings, recorded into the iota success list.
     */
    private List<Completable> getIotaReadingsCompletables() {
        List<Completable> list = new ArrayList<>();
        if (mTotalPostedIotaReadings.isEmpty()) return list;

        int size = mTotalPostedIotaReadings.size();
        int fromIndex = 0;
        int chunkSize = 50;

        while (fromIndex < size) {
            List<IotaReadingsContract> subset = mTotalPostedIotaReadings
                    .subList(fromIndex, Math.min(fromIndex + chunkSize, size));
            PostIotaReadings postIotaReadings = new PostIotaReadings();
            postIotaReadings.setIotaReadingsContracts(subset);
            list.add(mApiService.postIotaReadings(postIotaReadings)
                    .doOnComplete(() -> mSuccessfullyPostedIotaReadings.addAll(subset))
                    .subscribeOn(Schedulers.io()));

            fromIndex = fromIndex + chunkSize;
        }

        return list;
    }

    /**
     * Flattens the fault map into a list of copied contracts. The module name comes from the map
     * key, not from the decoded contract.
     */
    private List<FaultContract> getFaultContracts() {
        List<FaultContract> list = new ArrayList<>();
        // Iterates over a copy of the map, so entries added during the loop cannot change its
        // iteration.
        LinkedHashMap<String, FaultData> tempMap = new LinkedHashMap<>(mFaultsHashMap);
        for (Map.Entry<String, FaultData> entry : tempMap.entrySet()) {
            String module = entry.getKey();
            FaultData data = entry.getValue();
            if (data != null) {
                List<FaultContract> faultContracts = data.getFaultContracts();
                for (FaultContract contract : faultContracts) {
                    FaultContract faultContract = new FaultContract();
                    faultContract.setId(contract.getId());
                    faultContract.setFaultCode(contract.getFaultCode());
                    faultContract.setFaultCreatedAt(contract.getFaultCreatedAt());
                    faultContract.setFaultCodeClass(contract.getFaultCodeClass());
                    faultContract.setFaultStatus(contract.getFaultStatus());
                    faultContract.setWarningLightsStatus(contract.isWarningLightsStatus());
                    faultContract.setScanId(contract.getScanId());
                    faultContract.setProtocolNumber(contract.getProtocolNumber());
                    faultContract.setDevice(contract.getDevice());
                    faultContract.setProductId(contract.getProductId());
                    faultContract.setSync(contract.getSync());
                    faultContract.setModuleName(module);
                    faultContract.setRawFaultCode(contract.getRawFaultCode());
                    list.add(faultContract);
                }
            }
        }
        return list;
    }

    /**
     * Chunks the fault contracts by 50 into fault POSTs. Contracts with a null fault code are left
     * out of the body, but on success the whole chunk, those included, counts as posted.
     */
    private List<Completable> getFaultsCompletables() {
        List<Completable> list = new ArrayList<>();
        if (mTotalPostedFaultContracts.isEmpty()) return list;

        int size = mTotalPostedFaultContracts.size();
        int fromIndex = 0;
        int chunkSize = 50;

        while (fromIndex < size) {
            List<FaultContract> subset = mTotalPostedFaultContracts
                    .subList(fromIndex, Math.min(fromIndex + chunkSize, size));
            List<Fault> faultList = new ArrayList<>();
            for (FaultContract contract : subset) {
                String faultCode = contract.getFaultCode();
                if (faultCode != null) {
                    Fault fault = getFault(contract, faultCode);
                    faultList.add(fault);
                }
            }
            PostFaultCode postFaultCode = new PostFaultCode();
            postFaultCode.setFault(faultList);
            list.add(mApiService.postFaultCodes(postFaultCode)
                    .doOnComplete(() -> mSuccessfullyPostedFaultContracts.addAll(subset))
                    .subscribeOn(Schedulers.io()));

            fromIndex = fromIndex + chunkSize;
        }

        return list;
    }

    /**
     * Maps a copied fault contract to the API Fault; the module name is the map key that
     * getFaultContracts copied onto the contract.
     */
    @NonNull
    private static Fault getFault(FaultContract c, String faultCode) {
        Fault fault = new Fault();
        fault.setFaultCode(faultCode);
        fault.setFaultCodeClass(c.getFaultCodeClass());
        fault.setFaultCodeStatus(c.getFaultStatus());
        fault.setFaultCreatedAt(c.getFaultCreatedAt());
        fault.setProtocol(c.getProtocolNumber());
        fault.setRawFaultCode(c.getRawFaultCode());
        fault.setWarningLightsStatus(c.isWarningLightsStatus());
        fault.setModuleName(c.getModuleName());
        fault.setScanId(c.getScanId());
        fault.setDevice(c.getDevice());
        fault.setProductId(c.getProductId());
        return fault;
    }

    /**
     * Stores locally only what did not post, comparing each success list with its total by the
     * same objects.
     */
    private void proceedToSaveScanRecords() {
        List<SigmaReadingsContract> unsentSigmaReadings =
                new ArrayList<>(mTotalPostedSigmaReadings);
        List<IotaReadingsContract> unsentIotaReadings =
                new ArrayList<>(mTotalPostedIotaReadings);
        List<FaultContract> unsentFaultContracts =
                new ArrayList<>(mTotalPostedFaultContracts);
        unsentSigmaReadings.removeAll(mSuccessfullyPostedSigmaReadings);
        unsentIotaReadings.removeAll(mSuccessfullyPostedIotaReadings);
        unsentFaultContracts.removeAll(mSuccessfullyPostedFaultContracts);
        List<Completable> completableList = new ArrayList<>();

        // Each kind is stored only when it has unsent entries, so a scan whose readings all posted
        // skips storage.
        if (!unsentSigmaReadings.isEmpty()) {
            completableList.add(Completable.fromAction(
                    () -> mDataProvider.storeSigmaReadings(unsentSigmaReadings))
                    .subscribeOn(Schedulers.io()));
        }

        if (!unsentIotaReadings.isEmpty()) {
            completableList.add(Completable.fromAction(
                    () -> mDataProvider.storeIotaReadings(unsentIotaReadings))
                    .subscribeOn(Schedulers.io()));
        }

        if (!unsentFaultContracts.isEmpty()) {
            completableList.add(Completable.fromAction(
                    () -> mDataProvider.storeFaultContracts(unsentFaultContracts))
                    .subscribeOn(Schedulers.io()));
        }

        if (!completableList.isEmpty()) {
            // Both outcomes go on to proceedToSaveScan; a storage failure is only logged.
            Completable.merge(completableList).subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    Log.d(TAG, "Success saving all scan readings!");
                    proceedToSaveScan();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failure saving all scan readings: " + e.getMessage());
                    proceedToSaveScan();
                }
            });
        } else {
            proceedToSaveScan();
        }
    }

    /**
     * Saves the record with sync still 0, which makes onScanCompleted queue the background sync.
     */
    private void proceedToSaveScan() {
        mDataProvider.updateScanDetails(mScanContract);
        onScanCompleted();
    }

    /**
     * Every scan end path finishes here, whether the record posted, was saved, or was never
     * created.
     */
    private void onScanCompleted() {
        if (mScanContract != null && mScanContract.getSync() != 1) {
            initiateBackgroundScanSyncService(mScanContract);
        }

        // The failed and abrupt keys pick their callbacks; any other key, null included, reports
        // completion with the backend id.
        if (mScanEndKey != null &&
                mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_scan_failed))) {
            Log.d(TAG, "Scan Failed!");
            if (mGProScanListener != null) {
                mGProScanListener.onScanFailed(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_failed_scan));
            }
        } else if (mScanEndKey != null &&
                mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_scan_abrupt_end))) {
            Log.d(TAG, "Scan Stopped Abruptly!");
            if (mGProScanListener != null) {
                mGProScanListener.onScanAbrupted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_abrupt_end_scan));
            }
        } else {
            Log.d(TAG, "Scan Completed successfully!");
            if (mGProScanListener != null) {
                mGProScanListener.onScanCompleted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.text_scan_completed), mScanContract.getScanBackendId());
            }
        }
    }

    /**
     * Clear counterpart of startScan. The returned clear id later tags each clear reading in its
     * scan id field.
     */
    private void startClear() {
        isClearStopped = false;
        isClearEnded = false;
        // An empty builder lets startClearModules start the name with the first selected module.
        mClearNameBuilder = new StringBuilder();
        mClearContract = new ClearContract();

        mClearContract.setStartDate(mSimpleDateFormat.format(new Date()));
        mClearContract.setDevice(GlobalStaticKeys.getAppDevice());
        mClearContract.setProductId(mSessionManager.getKeyProductId());
        mClearContract.setUcmId(mSessionManager.getKeyUserCarModelId());
        mClearContract.setFunctionType("Full Clear");
        mClearContract.setSync(0);

        int clearId = mDataProvider.startClearCodes(mClearContract);
        mClearContract.setClearId(clearId);
        checkForCommands();
    }

    /**
     * Same rebuild of the module entries as initScanModules, with the selection from the host's
     * clear choice.
     */
    private void initClearModules(List<String> selectedModuleList) {

        Log.d(TAG, "Clear Module List Size: " + selectedModuleList.size());
        List<ModuleData> defaultModuleList = new ArrayList<>();
        List<ModuleData> oldModuleList = new ArrayList<>(mModuleDataList);

        for (ModuleData moduleData : oldModuleList) {
            ModuleData moduleData1 = new ModuleData(moduleData.getModuleName());
            moduleData1.setNumOfFaults(0);
            moduleData1.setFaultyIndicator(false);
            moduleData1.setOngoing(false);
            moduleData1.setCompleted(false);
            moduleData1.setAborted(false);
            moduleData1.setFaultContracts(new ArrayList<>());
            moduleData1.setSelected(selectedModuleList.contains(moduleData.getModuleName()));
            defaultModuleList.add(moduleData1);
        }

        mModuleDataList.clear();
        mModuleDataList = new ArrayList<>(defaultModuleList);

        startClearModules();
    }

    /**
     * Queues only the selected modules, with no VIN module. Names and totals are built as in
     * startScanModules, and "Full Clear" replaces the names when all are selected.
     */
    private void startClearModules() {
        clearAllContracts();

        mRunningModule = null;
        mCompletedModule = null;

        mModuleQueue = new LinkedBlockingQueue<>();
        mJobsHashMap = new LinkedHashMap<>();

        mTotalClearSize = 0;

        for (ModuleData moduleData : mModuleDataList) {
            if (moduleData != null && moduleData.isSelected()) {

                if (mClearNameBuilder == null || mClearNameBuilder.toString().isEmpty()) {
                    mClearNameBuilder = new StringBuilder();
                    mClearNameBuilder.append(moduleData.getModuleName());
                } else {
                    mClearNameBuilder.append(", ").append(moduleData.getModuleName());
                }
                try {
                    mModuleQueue.put(moduleData.getModuleName());
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing module names: " + e.getMessage());
                    mModuleQueue.add(moduleData.getModuleName());
                }

                JobData jobData = getSigmaJobs(moduleData.getModuleName());
                mTotalClearSize += jobData.getJobSize();
                mJobsHashMap.put(moduleData.getModuleName(), jobData.getJobList());
            }
        }

        if (isFullScan()) {
            mClearNameBuilder = new StringBuilder();
            mClearNameBuilder.append("Full Clear");
        }

        initializeClearCommands();
    }

    /**
     * Adds the config commands to the total and to the main queue, then starts the clear worker on
     * the current streams.
     */
    private void initializeClearCommands() {
        int runSize = 0;
        mRunningClearSize = 0;

        List<ObdJob> configJobList = ConfigCommands.getConfigCommands();
        runSize += configJobList.size();
        mTotalClearSize += runSize;
        inputStream = getInputStream();
        outputStream = getOutputStream();

        for (ObdJob job : configJobList) {
            try {
                mClearCommandsQueue.put(job);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                mClearCommandsQueue.add(job);
            }
        }
        // A broken connection is reconnected first; if reconnecting fails, the clear FAILURE_2
        // error is raised.
        mClearThread = new Thread(() -> {
            try {
                if (isConnectionBroken()) {
                    try {
                        reconnectConnectionSocket();
                        updateNewStreams();
                    } catch (IOException e1) {
                        Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                        showConnectionBrokenMessage(GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_2);
                    }
                } else {
                    executeClearCommandsQueue();
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException in running jobs: " + e.getMessage());
            }
        });
        mClearThread.start();
    }

    /**
     * Runs like the scan loop, with three differences: only the timeout counter is reset, there is
     * no 2000 delay case, and a retry is queued whenever the pending marker appears anywhere in
     * the reply.
     */
    private void executeClearCommandsQueue() throws InterruptedException {
        while (isClearThreadUninterrupted()) {
            while (!isConnectionBroken() && !isClearEnded) {
                ObdJob job;
                // An empty main queue loads the next module, or ends the clear when no modules are
                // left.
                if (mClearCommandsQueue.isEmpty()) {
                    queueClearCommands();
                }
                if (mTempClearCommandsQueue.isEmpty()) {
                    mTempQueueCounterTimeout = 0;
                    job = mClearCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                } else {
                    job = mTempClearCommandsQueue.poll(500, TimeUnit.MILLISECONDS);
                }
                if (job == null) continue;

                ObdConfiguration obdCommand = job.getObdCommand();
                try {
                    String commandString = obdCommand.getCmd();
                    if (commandString.equals("AT Z") || commandString.equals("ATZ")) {
                        ObdConfiguration.setResponseTimeDelay(1000L);
                    } else {
                        ObdConfiguration.setResponseTimeDelay(null);
                    }
                    if (commandString.contains("AT") || commandString.contains("at") ||
                            commandString.contains("81")) {
                        mSkipQueue = false;
                    }

                    if (mSkipQueue) {
                        job.setJobState("SKIPPED");
                    } else {
                        obdCommand.run(inputStream, outputStream);
                        job.setJobState("FINISHED");
                        commandString = obdCommand.getMetricCalculatedResult();
                        if (commandString != null) {
                            commandString = commandString.replaceAll("\\s", "").trim().toLowerCase();
                            if (commandString.contains("businit:error") ||
                                    commandString.contains("businiterror") ||
                                    commandString.contains("businit:...error") ||
                                    commandString.contains("init...buserror") ||
                                    commandString.contains("businit:.error") ||
                                    commandString.contains("unabletoconnect")) {
                                mSkipQueue = true;
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "IOException in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception in running commands: " + e.getMessage());
                    job.setJobState(e.toString());
                }
                updateClearProgress(false);

                String jobState = job.getJobState();
                String state = jobState.toLowerCase();
                if (state.contains("broken") || state.contains("socket closed") ||
                        state.contains("socket might closed")) {
                    setConnectionBroken(true);
                    try {
                        reconnectConnectionSocket();
                        updateNewStreams();
                    } catch (IOException e1) {
                        Log.e(TAG, "Broken Pipe reconnect exception: " + e1.getMessage());
                        showConnectionBrokenMessage(GlobalStaticKeys.ERROR_CLEAR_CONNECTION_BROKEN);
                    }
                }

                String module = null;
                if (obdCommand.getModuleContract() != null) {
                    module = obdCommand.getModuleContract().getModuleName();
                }
                String header = job.getObdHeader();
                // "7f <service> 78": negative response, response pending
                String abruptResponse = "7f" + obdCommand.getCmd().substring(0, 2) + "78";
                String rawResult = obdCommand.getRawData();

                if (rawResult != null) {
                    rawResult = rawResult.replaceAll("\\s", "").trim().toLowerCase();
                    rawResult = rawResult.trim();
                    if (rawResult.contains(abruptResponse)) {
                        // Raises the expected total by four for each pending reply.
                        mTotalClearSize += 3;
                        mTotalClearSize += 1;
                        // Uses the same five-step retry sequence as the scan loop, limited to two
                        // per burst.
                        if (mTempQueueCounterTimeout < 2) {
                            ModuleContract contract = new ModuleContract(module, "AT AT 0", header, mProtocolNumber);
                            SigmaCommandPid sigmaCommandPid = new SigmaCommandPid(contract);
                            setTempClearCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                            contract = new ModuleContract(module, "AT ST FF", header, mProtocolNumber);
                            sigmaCommandPid = new SigmaCommandPid(contract);
                            setTempClearCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                            setTempClearCommandsQueue(job);

                            contract = new ModuleContract(module, "AT AT 1", header, mProtocolNumber);
                            sigmaCommandPid = new SigmaCommandPid(contract);
                            setTempClearCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));

                            contract = new ModuleContract(module, "AT ST 32", header, mProtocolNumber);
                            sigmaCommandPid = new SigmaCommandPid(contract);
                            setTempClearCommandsQueue(new ObdJob(sigmaCommandPid, GlobalStaticKeys.DATA_TYPE_EXTRA, header));
                        }
                        mTempQueueCounterTimeout++;
                    }
                }

                // Clear replies are stored as sigma records; the clear never decodes faults from
                // them.
                saveCommandsData(job.getDataType(), obdCommand, job.getObdHeader(), jobState);
            }
        }
    }

    /**
     * On an interrupt the job is added without waiting, so the retry sequence stays whole.
     */
    private void setTempClearCommandsQueue(ObdJob job) {
        try {
            mTempClearCommandsQueue.put(job);
        } catch (InterruptedException e1) {
            mTempClearCommandsQueue.add(job);
        }
    }

    /**
     * Each call loads the next module's jobs. An empty module queue ends the clear as
     * "automatic_success".
     */
    private void queueClearCommands() {
        String currentModule;
        try {
            if (mModuleQueue.isEmpty()) {
                endClear(mContext.getString(R.string.key_clear_completed), "automatic_success");
            } else {
                currentModule = mModuleQueue.poll(500, TimeUnit.MILLISECONDS);

                // Unlike the scan, a poll that times out with no name ends the clear as abrupt
                // with "clear_queue_failure".
                if (currentModule == null) {
                    endClear(mContext.getString(R.string.key_clear_abrupt_end), "clear_queue_failure");
                    return;
                }
                // Only shifts the running and completed names; clear runs nothing on the finished
                // module.
                saveClearCompletedModule(currentModule);

                List<ObdJob> list = mJobsHashMap.get(currentModule);
                if (list != null && !list.isEmpty()) {
                    for (ObdJob job : list) {
                        try {
                            mClearCommandsQueue.put(job);
                        } catch (InterruptedException e1) {
                            mClearCommandsQueue.add(job);
                        }
                    }
                } else {
                    // A module with no jobs is skipped by recursing to the next one.
                    queueClearCommands();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while polling is only logged; the clear is not ended here.
            Log.e(TAG, "Error queueing commands: " + e.getMessage());
        }
    }

    private void saveClearCompletedModule(String runningModule) {
        if (mRunningModule != null) {
            mCompletedModule = mRunningModule;
        }
        mRunningModule = runningModule;
    }

    /**
     * Marks the last module completed and reports 100 percent; no decoding follows.
     */
    private void saveFinalClearCompletedModule() {
        mCompletedModule = mRunningModule;
        mRunningModule = null;
        updateClearProgress(true);
    }

    /**
     * Same integer ratio and cap as scan progress, using the clear counters.
     */
    private void updateClearProgress(boolean isCompleted) {
        if (isCompleted) {
            if (mGProScanListener != null) {
                mGProScanListener.onClearInProgress(mMakeName, mRegistrationNumber, mJobCardId, 100);
            }
        } else {
            if (!isClearStopped) {
                mRunningClearSize++;
                if (mTotalClearSize > 0) {
                    float calcProgress = mRunningClearSize * 100 / mTotalClearSize;
                    int progress = (int) calcProgress;
                    if (progress > 100) progress = 100;
                    if (mGProScanListener != null) {
                        mGProScanListener.onClearInProgress(mMakeName, mRegistrationNumber, mJobCardId, progress);
                    }
                }
            }
        }
    }

    /**
     * Interrupts the clear worker and nulls its field, so both of its loops end.
     */
    private void stopClearThread() {
        Thread clearThread = mClearThread;
        if (clearThread != null) {
            clearThread.interrupt();
        }
        mClearThread = null;
        isReconnectionMade = null;
    }

    private boolean isClearThreadUninterrupted() {
        Thread clearThread = mClearThread;
        return clearThread != null && !clearThread.isInterrupted();
    }

    /**
     * The ended flag and the thread stop come before the keys are set and the record is closed.
     */
    private void endClear(String endKey, String endReason) {
        isClearEnded = true;
        stopClearThread();

        saveFinalClearCompletedModule();

        mClearEndKey = endKey;
        mClearEndReason = endReason;

        proceedToCloseClear();
    }

    /**
     * Closes the clear record and starts posting its readings.
     */
    private void proceedToCloseClear() {
        // A clear ended before startClear has no record of its own; the caller is only told.
        if (mClearContract == null) {
            onClearCompleted();
            return;
        }
        mClearContract.setEndDate(mSimpleDateFormat.format(new Date()));
        mClearContract.setClearEnded(mClearEndReason);
        mClearContract.setAppVersion(GlobalStaticKeys.getAppVersionCode());
        mClearContract.setScannerName(mSessionManager.getKeyDeviceName());
        int version = mDataProvider.readCommandsVersionFromGroupId(mGroupId);
        mClearContract.setCommandsVersion(version);

        // A null or empty builder stores "Full Clear"; otherwise the joined module names.
        if (mClearNameBuilder == null || mClearNameBuilder.toString().isEmpty()) {
            mClearContract.setFunctionType("Full Clear");
        } else {
            mClearContract.setFunctionType(mClearNameBuilder.toString());
        }

        mDataProvider.updateClearDetails(mClearContract);
        proceedToPostClearRecords();
    }

    /**
     * Posts every sigma record of the clear as a reading under the clear id, in chunks.
     */
    private void proceedToPostClearRecords() {
        int device = GlobalStaticKeys.getAppDevice();
        String productId = mSessionManager.getKeyProductId();

        // These readings are built from mTotalSigmaContracts, which clearAllContracts emptied when
        // this clear began.
        mTotalPostedClearReadings = getClearReadingsContracts(mClearContract.getClearId(),
                mGroupName, device, productId);

        // Same posting scheme as the scan: up to 10 chunks at once, and errors reported after all
        // have finished.
        List<Completable> completableList = getClearReadingsCompletables();
        if (completableList.isEmpty()) {
            proceedToPostClear();
        } else {
            Observable.fromIterable(completableList)
                    .flatMap(completable ->
                            completable.toObservable().subscribeOn(Schedulers.io()), true, 10)
                    .ignoreElements()
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success posting all clear readings!");
                            proceedToPostClear();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Failure posting all clear readings: " + e.getMessage());
                            proceedToSaveClearRecords();
                        }
                    });
        }
    }

    /**
     * Identical to the scan reading builder, except that the clear id fills the scan id field.
     */
    private List<SigmaReadingsContract> getClearReadingsContracts(int clearId, String groupName, int device, String productId) {
        List<SigmaReadingsContract> list = new ArrayList<>();
        List<SigmaRecordContract> tempContracts = new ArrayList<>(mTotalSigmaContracts);
        for (SigmaRecordContract contract : tempContracts) {
            SigmaReadingsContract readingsContract = new SigmaReadingsContract();
            readingsContract.setClientCreatedAt(contract.getCreatedAt());
            readingsContract.setPid(contract.getPid());
            readingsContract.setHeader(contract.getHeader());
            readingsContract.setProtocolNumber(contract.getProtocolNumber());
            readingsContract.setModuleName(contract.getModuleName());
            readingsContract.setRawException(contract.getRawException());
            readingsContract.setGroupName(groupName);
            readingsContract.setDevice(device);
            readingsContract.setProductId(productId);
            readingsContract.setScanId(clearId);
            readingsContract.setValue(contract.getValue());
            list.add(readingsContract);
        }
        return list;
    }

    /**
     * Chunks of 50, with completed ones added to the clear success list.
     */
    private List<Completable> getClearReadingsCompletables() {
        List<Completable> list = new ArrayList<>();
        if (mTotalPostedClearReadings.isEmpty()) return list;

        int size = mTotalPostedClearReadings.size();
        int fromIndex = 0;
        int chunkSize = 50;

        while (fromIndex < size) {
            List<SigmaReadingsContract> subset = mTotalPostedClearReadings
                    .subList(fromIndex, Math.min(fromIndex + chunkSize, size));
            PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
            postSigmaReadings.setSigmaReadingsContracts(subset);
            list.add(mApiService.postSigmaReadings(postSigmaReadings)
                    .doOnComplete(() -> mSuccessfullyPostedClearReadings.addAll(subset))
                    .subscribeOn(Schedulers.io()));

            fromIndex = fromIndex + chunkSize;
        }

        return list;
    }

    private void proceedToPostClear() {
        PostClearDetails postClearDetails = new PostClearDetails();
        postClearDetails.setClearContract(mClearContract);
        mApiService.postClearDetails(postClearDetails)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ClearResponse>() {
                    @Override
                    public void onSuccess(ClearResponse clearResponse) {
                        Log.d(TAG, "Success posting clear details!");
                        // The response id is stored as the patch id with sync 1, so
                        // onClearCompleted starts no background sync.
                        mClearContract.setPatchId(clearResponse.getId());
                        mClearContract.setSync(1);
                        mDataProvider.updateClearDetails(mClearContract);
                        onClearCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failure posting clear details: " + e.getMessage());
                        // The clear record stays unsynced and is saved locally.
                        proceedToSaveClear();
                    }
                });
    }

    /**
     * Stores locally only the clear readings whose chunk did not complete.
     */
    private void proceedToSaveClearRecords() {
        List<SigmaReadingsContract> unsentSigmaReadings =
                new ArrayList<>(mTotalPostedClearReadings);
        unsentSigmaReadings.removeAll(mSuccessfullyPostedClearReadings);
        List<Completable> completableList = new ArrayList<>();

        if (!unsentSigmaReadings.isEmpty()) {
            completableList.add(Completable.fromAction(
                    () -> mDataProvider.storeSigmaReadings(unsentSigmaReadings))
                    .subscribeOn(Schedulers.io()));
        }

        if (!completableList.isEmpty()) {
            Completable.merge(completableList).subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    Log.d(TAG, "Success saving all clear readings!");
                    proceedToSaveClear();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failure saving all clear readings: " + e.getMessage());
                    proceedToSaveClear();
                }
            });
        } else {
            proceedToSaveClear();
        }
    }

    /**
     * Saves the record with sync still 0, so onClearCompleted queues the background work.
     */
    private void proceedToSaveClear() {
        mDataProvider.updateClearDetails(mClearContract);
        onClearCompleted();
    }

    /**
     * Queues one-off background work for an unsynced clear record, passing its clear id under a
     * key read from a string resource.
     */
    private void initiateBackgroundClearSyncService() {
        int clearJobId = 0;
        if (mClearContract != null) {
            clearJobId = mClearContract.getClearId();
        }
        // A record whose clear id is not positive queues no work.
        if (clearJobId > 0) {
            Data data = new Data.Builder()
                    .putInt(mContext.getString(R.string.key_clear_id), clearJobId).build();

            // The work waits for a connected network and has no charging requirement.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresCharging(false)
                    .build();

            OneTimeWorkRequest oneTimeWorkRequest1 =
                    new OneTimeWorkRequest.Builder(UpdateDataWorker.class)
                            .setConstraints(constraints)
                            .setInputData(data)
                            .addTag("sync_clear_one_off")
                            .build();

            WorkManager.getInstance(mContext).enqueue(oneTimeWorkRequest1);
        }
    }

    /**
     * Every clear end path finishes here; an unsynced record first has its background work queued.
     */
    private void onClearCompleted() {
        // When the record is null, no work is queued, and only the listener is told.
        if (mClearContract != null && mClearContract.getSync() != 1) {
            initiateBackgroundClearSyncService();
        }
        if (mClearEndKey != null &&
                mClearEndKey.equalsIgnoreCase(mContext.getString(R.string.key_clear_failed))) {
            Log.d(TAG, "Clear Failed!");
            if (mGProScanListener != null) {
                mGProScanListener.onClearFailed(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_failed_clear));
            }
        } else if (mClearEndKey != null &&
                mClearEndKey.equalsIgnoreCase(mContext.getString(R.string.key_clear_abrupt_end))) {
            Log.d(TAG, "Clear Stopped Abruptly!");
            if (mGProScanListener != null) {
                mGProScanListener.onClearAbrupted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.error_abrupt_end_clear));
            }
        } else {
            Log.d(TAG, "Clear Completed!");
            if (mGProScanListener != null) {
                mGProScanListener.onClearCompleted(mMakeName, mRegistrationNumber, mJobCardId,
                        mContext.getString(R.string.text_clear_completed), mClearContract.getPatchId());
            }
        }
    }

    /**
     * Holds one module's distinct fault codes and decoded fault contracts. The lists are kept as
     * passed in, so saveFaultHashMap can extend them in place.
     */
    private static class FaultData {
        private final List<String> faultStrings;
        private final List<FaultContract> faultContracts;
        private List<FaultDisplayContract> faultDisplayContracts;
        private FaultResponse faultResponse;

        /**
         * Display contracts start empty and the response starts null; the two lists passed in are
         * stored by reference, not copied.
         */
        FaultData(List<String> faultStrings, List<FaultContract> faultContracts) {
            this.faultStrings = faultStrings;
            this.faultContracts = faultContracts;
            this.faultDisplayContracts = new ArrayList<>();
            this.faultResponse = null;
        }

        List<FaultDisplayContract> getFaultDisplayContracts() {
            return faultDisplayContracts;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not reach this entry.
         */
        void setFaultDisplayContracts(List<FaultDisplayContract> faultDisplayContracts) {
            this.faultDisplayContracts = new ArrayList<>(faultDisplayContracts);
        }

        FaultResponse getFaultResponse() {
            return faultResponse;
        }

        void setFaultResponse(FaultResponse faultResponse) {
            this.faultResponse = faultResponse;
        }

        List<String> getFaultStrings() {
            return faultStrings;
        }

        List<FaultContract> getFaultContracts() {
            return faultContracts;
        }

    }
}
