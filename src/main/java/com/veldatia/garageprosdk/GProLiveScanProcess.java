/*
 * Runs a scanner session over a connected input/output stream pair in one of two flows: a VIN
 * check and a live data scan. In the VIN check, setup and "Vehicle VIN" module commands go into a
 * blocking queue. A worker thread runs each one, records its reply as an iota record, decodes the
 * VIN and posts the readings in chunks, then the scan details, storing locally whatever fails. In
 * the live scan, mapping and commands are fetched and the module and command lists are offered to
 * the listener. The chosen commands are queued repeatedly by a worker thread that writes every
 * reply into a shared concurrent map pushed to the listener, until endLiveScan stops the thread
 * and the rows are posted or saved. Error dialogs answer back through onScanErrorInteraction,
 * which either retries the failed step or closes the VIN check or scan with an end key and reason.
 */
package com.veldatia.garageprosdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.veldatia.garageprosdk.apiCalls.commands.Group;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataCommandsResponse;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataMappingResponse;
import com.veldatia.garageprosdk.apiCalls.readings.PostIotaReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostSigmaReadings;
import com.veldatia.garageprosdk.apiCalls.scan.PostScan;
import com.veldatia.garageprosdk.apiCalls.scan.ScanResponse;
import com.veldatia.garageprosdk.dataContracts.AdvanceLiveCommandsContract;
import com.veldatia.garageprosdk.dataContracts.BasicLiveHeaderContract;
import com.veldatia.garageprosdk.dataContracts.CanLiveDataCommandsContract;
import com.veldatia.garageprosdk.dataContracts.GarageContract;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.IotaRecordContract;
import com.veldatia.garageprosdk.dataContracts.LiveDataContract;
import com.veldatia.garageprosdk.dataContracts.ModuleContract;
import com.veldatia.garageprosdk.dataContracts.ScanContract;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;
import com.veldatia.garageprosdk.obdModule.AdvanceLivePid;
import com.veldatia.garageprosdk.obdModule.CanLiveDataPid;
import com.veldatia.garageprosdk.obdModule.ConfigCommands;
import com.veldatia.garageprosdk.obdModule.ObdConfiguration;
import com.veldatia.garageprosdk.obdModule.SigmaCommandPid;
import com.veldatia.garageprosdk.obdModule.SigmaCommandPid2;
import com.veldatia.garageprosdk.services.ObdJob;
import com.veldatia.garageprosdk.utils.FaultDecoder;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.LiveDataOptimizer;
import com.veldatia.garageprosdk.utils.ModulesFetcher;
import com.veldatia.garageprosdk.utils.VinDecoder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Fields such as mSessionManager, mDataProvider, mApiService, mModulesFetcher, mFaultDecoder,
 * mActivity and the make/model/variant fields are used here but not declared here, so they come
 * from MasterScanProcess. That is also the source of connection state, streams, permission checks
 * and the calls that lead back into proceedForScan and proceedAfterScannerConnected.
 */
public class GProLiveScanProcess extends MasterScanProcess implements
        ErrorDialogsHelper.BluetoothWarningListener,
        ErrorDialogsHelper.ScanErrorListener, ModulesFetcher.ModulesFetcherListener {

    private final static String TAG = GProLiveScanProcess.class.getSimpleName();

    /**
     * Built in the constructor with this object registered as both its Bluetooth-warning and
     * scan-error listener, so every dialog answer returns to onBluetoothWarningInteraction or
     * onScanErrorInteraction.
     */
    private ErrorDialogsHelper mErrorDialogsHelper;

    /**
     * Holds every contract read for the ids the caller picked, duplicates included; its size
     * becomes mSelectedCommandsCount.
     */
    private List<AdvanceLiveCommandsContract> mSelectedAdvanceCommandsContracts = new ArrayList<>();
    /**
     * The list actually queued on each refill, as returned by LiveDataOptimizer from the selected
     * list; results for PIDs it drops are filled in later through
     * LiveDataOptimizer.getDuplicateParameterResultsList.
     */
    private List<AdvanceLiveCommandsContract> mAdvanceCommandsContracts = new ArrayList<>();

    //Live Scan Variables
    private Thread mScanThread;
    /**
     * Set just before a VIN check or scan is closed; onVinCompleted and onScanCompleted compare it
     * with string resources to pick the failed, abrupt or completed callback, and a null key
     * counts as completed.
     */
    private String mScanEndKey;
    /**
     * Stored on the scan contract through setScanEnded, for example "connection_failure" or
     * "automatic_success".
     */
    private String mScanEndReason;
    /**
     * Compared against mAdvanceCounter in saveLiveDataCommands to decide when the fallback check
     * for CAN ID based live data runs.
     */
    private int mSelectedCommandsCount;
    /**
     * True from initializeLiveScan until the first refill of the live command queue; while it
     * holds, each reply is saved as a sigma reading instead of a live data row.
     */
    private boolean isConfig;
    /**
     * Set by selectLiveScanModule and needed before the module's command names or config commands
     * are read; the engine module gets the basic header probing in getConfigCommands.
     */
    private String mLiveScanModule;
    private ScanContract mScanContract;
    /**
     * Protocol number learned from the data type 9 probe replies in executeCommandsQueue; "0" is
     * treated as not yet known.
     */
    private String mBasicProtocol;
    /**
     * The last protocol, header and sub-header commands queued for live commands. They survive
     * refills, so queueAdvanceLiveCommands only re-sends a setup command when the next command
     * needs a different value.
     */
    private String mAdvancedProtocol;
    /**
     * Last character of the most recent probe command containing "SP", held until a 01 00 or 01 01
     * reply confirms it.
     */
    private String mTempProtocolNum;
    /**
     * Protocol number for the VIN check, set in saveCommandsData from AT DPN or ATSP commands and
     * copied into each later iota record and retry job.
     */
    private String mProtocolNumber;
    /**
     * Holds the whole probe command text, for example "AT SH " plus a header, so it can be queued
     * unchanged as a header command.
     */
    private String mBasicHeader;
    private String mAdvancedHeader;
    private String mAdvancedSubHeader;
    /**
     * Taken from the parent when a flow starts and replaced by updateNewStreams after each
     * reconnection, so the worker threads always write to the current socket.
     */
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Switches the live scan from the selected commands to the CAN ID parameter list; set only by
     * initiateCamIdBasedLiveData.
     */
    private boolean isCanIdBasedLiveDataRunning = false;
    /**
     * Module name to module commands, as delivered by onProceedScan; only the "Vehicle VIN" entry
     * is read, by getIotaJobs.
     */
    private LinkedHashMap<String, List<ModuleContract>> mScanCommandsHashMap = new LinkedHashMap<>();
    /**
     * Keyed by parameter or command name and handed whole to the listener on every update. It is
     * written by the scan thread, and a key written again replaces the previous value.
     */
    private ConcurrentHashMap<String, LiveDataContract> mResultHashMap = new ConcurrentHashMap<>();
    /**
     * Becomes true once the probe command "00F004 1" has run for the one make that needs
     * communication-speed setup, so the setup is not repeated.
     */
    private boolean isCommunicationSpeedSetForTataHcv = false;
    /**
     * Filled by the VIN thread in saveCommandsData and read when the check closes, so it is a
     * synchronized list; clearVinContracts replaces it for each new check.
     */
    private List<IotaRecordContract> mIotaContracts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Results of the config commands run while isConfig is true; they are posted ahead of the live
     * rows.
     */
    private final List<SigmaReadingsContract> mSigmaContracts = Collections.synchronizedList(new ArrayList<>());

    /**
     * Every live reply after the config phase, plus refreshed duplicate entries; its size becomes
     * the scan's row count.
     */
    private final List<AdvanceLiveCommandsContract> mSaveAdvanceCommandsContracts = new ArrayList<>();
    /**
     * Counts saved live replies, setup commands included; it is never reset in this class, so it
     * equals mSelectedCommandsCount at most once.
     */
    private int mAdvanceCounter = 0;

    /**
     * After posting, the total minus the successful chunks is what proceedToSaveRecords stores
     * locally; the same pair exists for iota readings.
     */
    private List<SigmaReadingsContract> mTotalPostedSigmaReadings = new ArrayList<>();
    private List<SigmaReadingsContract> mSuccessfullyPostedSigmaReadings = new ArrayList<>();
    /**
     * Replaced by getIotaReadingsContracts at each close and filled chunk by chunk as posts
     * complete.
     */
    private List<IotaReadingsContract> mTotalPostedIotaReadings = new ArrayList<>();
    private List<IotaReadingsContract> mSuccessfullyPostedIotaReadings = new ArrayList<>();

    //Vin Check Variables
    private Thread mVinThread;
    /**
     * Set when a connection failure is answered; it stops further progress callbacks while the
     * check winds down.
     */
    private boolean isVinStopped;
    /**
     * Set first thing in endVinCheck so a still-running loop stops taking jobs.
     */
    private boolean isVinEnded;
    /**
     * Progress is mRunningVinSize over mTotalVinSize; the total grows when retry jobs are queued.
     */
    private int mRunningVinSize = 0;
    private int mTotalVinSize = 0;
    /**
     * Kept across VIN checks on the same object and not reset by initVinCheck, so a later check
     * can extend it instead of replacing it.
     */
    private String mDecodedVin;

    //Group
    private int mGroupId;
    /**
     * Filled by saveGroup only when a group exists for the make; mGroupId is used to read the
     * commands version at close.
     */
    private String mGroupName;

    /**
     * One of "vin", "live_scan" or "live_scan_without_vin"; it decides whether car details are
     * posted on connection and which end path an error dialog leads to.
     */
    protected String mScanType;

    /**
     * Counts pending-response retry rounds in a row; reset whenever the retry queue is found
     * empty, and at two or more no further retry jobs are queued.
     */
    private int mTempQueueCounterTimeout = 0;

    /**
     * Unbounded queues, so put never waits for space; the retry queue is always drained before the
     * main VIN queue.
     */
    private LinkedBlockingQueue<ObdJob> mCommandsQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ObdJob> mVinCommandsQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ObdJob> mTempVinCommandsQueue = new LinkedBlockingQueue<>();

    /**
     * The hosting activity must implement GProLiveScanListener; the cast throws ClassCastException
     * otherwise.
     */
    public GProLiveScanProcess(Context context) {
        super(context);
        mGProLiveScanListener = (GProLiveScanListener) mActivity;

        mErrorDialogsHelper = new ErrorDialogsHelper(context);
        mErrorDialogsHelper.setBluetoothWarningListener(this);
        mErrorDialogsHelper.setScanErrorListener(this);
    }

    //Vin Check Functions

    public void initVinCheck(String makeName, String modelName, String variantName,
                             String registrationNumber, String jobCardId) {
        // Only names are known here, so the ids are zero; module and command lookups later fall
        // back to make-level queries.
        mMakeId = 0;
        mMakeName = makeName;
        mModelId = 0;
        mModelName = modelName;
        mVariantId = 0;
        mVariantName = variantName;
        mRegistrationNumber = registrationNumber;
        mJobCardId = jobCardId;

        mScanType = "vin";
        mScanContract = null;

        // proceedForScan switches on this value; 104 leads to startVinCheck and the stored model
        // id of 0 goes into the scan contract.
        mSessionManager.setKeyRedirection(104);
        mSessionManager.setKeyUserCarModelId(0);

        checkAuthentication();
    }

    /**
     * Ends with the abrupt key, so onVinCompleted reports through onVinAbrupted; if no check was
     * started, no record is posted and only that callback runs.
     */
    public void abruptEndVinCheck() {
        endVinCheck(mContext.getString(R.string.key_vin_abrupt_end), "user_pressed_scan_incomplete");
    }

    //Live Scan Functions
    public void initLiveScan(int userCarModelId) {
        // Loads the stored car record so real make, model and variant ids are available, which
        // lets module and command lookups narrow to the variant or model.
        GarageContract garageContract = mDataProvider.readGarageFromUcmId(userCarModelId);
        mMakeId = garageContract.getCarMakeId();
        mMakeName = garageContract.getCarMakeName();
        mModelId = garageContract.getCarModelId();
        mModelName = garageContract.getCarModelName();
        mVariantId = garageContract.getCarVariantId();
        mVariantName = garageContract.getCarVariantName();
        mRegistrationNumber = garageContract.getCarLicense();
        mJobCardId = garageContract.getJobCardId();

        // This type makes proceedAfterScannerConnected skip posting car details and go straight to
        // checkCommands, since the car already exists.
        mScanType = "live_scan_without_vin";
        mScanContract = null;

        // 107 sends proceedForScan to checkCommands, as 103 does for the name-based overload.
        mSessionManager.setKeyRedirection(107);
        mSessionManager.setKeyUserCarModelId(garageContract.getUserCarModelId());

        checkAuthentication();
    }

    /**
     * Names-only start of a live scan; ids are zero, and on connection the car details are posted
     * first.
     */
    public void initLiveScan(String makeName, String modelName, String variantName,
                             String registrationNumber, String jobCardId) {
        mMakeId = 0;
        mMakeName = makeName;
        mModelId = 0;
        mModelName = modelName;
        mVariantId = 0;
        mVariantName = variantName;
        mRegistrationNumber = registrationNumber;
        mJobCardId = jobCardId;

        mScanType = "live_scan";
        mScanContract = null;

        mSessionManager.setKeyRedirection(103);
        mSessionManager.setKeyUserCarModelId(0);

        checkAuthentication();
    }

    /**
     * Normal user end; the key leads onScanCompleted to the completed callback.
     */
    public void endLiveScan() {
        proceedToCloseScan(mContext.getString(R.string.key_scan_completed), "automatic_success");
    }

    /**
     * Stops the scan thread before the row count is read, so no further reply is appended while
     * the contract is finished. With no scan contract (no commands ever chosen) nothing is posted
     * and no callback runs.
     */
    @SuppressWarnings("SameParameterValue")
    private void proceedToCloseScan(String endKey, String endReason) {
        stopScanThread();

        mScanEndKey = endKey;
        mScanEndReason = endReason;

        if (mScanContract != null) {
            mScanContract.setScanEndDate(mSimpleDateFormat.format(new Date()));
            mScanContract.setNumberRows(mSaveAdvanceCommandsContracts.size());
            mScanContract.setScanEnded(mScanEndReason);

            proceedToPostRecords();
        }
    }

    /**
     * Sends the combined module list for the current car; the caller answers with
     * selectLiveScanModule.
     */
    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
    private void returnLiveScanModules() {
        if (mGProLiveScanListener != null) {
            mGProLiveScanListener.onLiveScanModulesList(getTotalLiveScanModules());
        }
    }

    /**
     * Must come before command names are requested, since getTotalLiveScanModuleCommandNames
     * compares this module with the engine resource.
     */
    public void selectLiveScanModule(String module) {
        mLiveScanModule = module;
        returnLiveScanModuleCommands();
    }

    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
    private void returnLiveScanModuleCommands() {
        if (mGProLiveScanListener != null) {
            mGProLiveScanListener.onLiveScanModuleCommandList(getTotalLiveScanModuleCommandNames());
        }
    }

    /**
     * Only the map keys (command ids) are used; they are joined into an id list for the data
     * provider, for example keys 3 and 7 give "(3, 7)". A null or empty map raises the
     * commands-not-found error instead of starting the scan.
     */
    public void selectLiveScanModuleCommands(HashMap<Integer, String> commandsList) {
        if (commandsList != null && !commandsList.isEmpty()) {
            StringBuilder advancedCommandsBuilder = null;
            for (int commandId : commandsList.keySet()) {
                if (advancedCommandsBuilder == null) {
                    advancedCommandsBuilder = new StringBuilder();
                    advancedCommandsBuilder.append("(");
                } else {
                    advancedCommandsBuilder.append(", ");
                }

                advancedCommandsBuilder.append(commandId);
            }

            if (advancedCommandsBuilder != null) {
                advancedCommandsBuilder.append(")");

                // Reads the full contracts for the ids; the deduplicated list below is the one
                // queued, while the count keeps the full selection size.
                mSelectedAdvanceCommandsContracts = mDataProvider
                        .readAdvanceCommandContractsFromIds(advancedCommandsBuilder.toString());
                mAdvanceCommandsContracts = LiveDataOptimizer
                        .removeDuplicatesAndMaintainDuplicatedList(mSelectedAdvanceCommandsContracts);
                mSelectedCommandsCount = mSelectedAdvanceCommandsContracts.size();
                initializeLiveScan();
            } else {
                checkErrorMessage(GlobalStaticKeys.ERROR_LIVE_SCAN_COMMANDS_NOT_FOUND, new Throwable(), null);
            }
        } else {
            checkErrorMessage(GlobalStaticKeys.ERROR_LIVE_SCAN_COMMANDS_NOT_FOUND, new Throwable(), null);
        }
    }

    /**
     * Passes the live map itself, not a copy, and is called from the scan thread.
     */
    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
    public void updateLiveDataValues(ConcurrentHashMap<String, LiveDataContract> hashMap) {
        if (mGProLiveScanListener != null) {
            mGProLiveScanListener.onLiveScanResultUpdate(hashMap);
        }
    }

    /**
     * Runs after the scan details were either posted or saved locally; a sync value other than 1
     * means posting failed, so a background sync is started with the contract.
     */
    private void onScanCompleted() {
        if (mScanContract.getSync() != 1) {
            initiateBackgroundScanSyncService(mScanContract);
        }

        //Condition check for scan end key
        if (mScanEndKey != null && mScanEndKey
                .equalsIgnoreCase(mContext.getString(R.string.key_scan_failed))) {
            Log.d(TAG, "Scan Failed!");

            //noinspection PointlessBooleanExpression,ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onLiveScanFailed(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.error_failed_scan));
            }
        } else if (mScanEndKey != null && mScanEndKey
                .equalsIgnoreCase(mContext.getString(R.string.key_scan_abrupt_end))) {
            Log.d(TAG, "Scan Stopped Abruptly!");

            //noinspection PointlessBooleanExpression,ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onLiveScanAbrupted(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.error_abrupt_end_scan));
            }
        } else {
            Log.d(TAG, "Scan Completed successfully!");

            //noinspection PointlessBooleanExpression,ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onLiveScanCompleted(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.text_scan_completed),
                        mScanContract.getScanBackendId());
            }
        }
    }

    /**
     * The empty Throwable only fills the parameter; the error type chooses the dialog.
     */
    private void showConnectionBrokenMessage(int errorType) {
        checkErrorMessage(errorType, new Throwable(), null);
    }

    /**
     * For 151 any result count other than one or two does nothing, and denials for 201 and 202
     * are ignored without a callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A location request may carry one or two results; the one-permission case follows the
        // first result, and the two-permission case needs both granted.
        if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterPermissionGranted(true);
                } else {
                    proceedAfterPermissionGranted(false);
                }
            } else if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterPermissionGranted(true);
                } else {
                    proceedAfterPermissionGranted(false);
                }
            }
        } else if (requestCode == GlobalStaticKeys.RC_SHOW_AVAILABLE_SCANNERS) {
            // Both scanner-list codes show their dialog only when every returned permission was
            // granted.
            if (((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    || ((grantResults.length == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                showAvailableScannersDialog(true);
            }
        } else if (requestCode == GlobalStaticKeys.RC_SHOW_PAIRED_SCANNERS) {
            if (((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    || ((grantResults.length == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                showPairedScannersDialog();
            }
        }
    }

    /**
     * Bluetooth enabling gets its own text; every other request code is shown the
     * location-permission text.
     */
    @Override
    protected void showMessageForPermission(int requestCode) {
        super.showMessageForPermission(requestCode);

        if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
            showBluetoothMessage(mContext.getString(R.string.title_bluetooth_needed),
                    mContext.getString(R.string.text_bluetooth_needed), requestCode);
        } else {
            showBluetoothMessage(mContext.getString(R.string.title_location_permission_needed),
                    mContext.getString(R.string.text_location_permission_needed), requestCode);
        }
    }

    public void showBluetoothMessage(String title, String message, int requestCode) {
        mErrorDialogsHelper.showBluetoothMessageDialog(title, message, requestCode);
    }

    /**
     * Accepting asks the listener to perform the request; declining reports a failure only for the
     * Bluetooth and location codes, and any other code gets no callback.
     */
    @Override
    public void onBluetoothWarningInteraction(boolean isAccepted, int requestCode) {
        if (isAccepted) {
            //noinspection PointlessBooleanExpression,ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onLiveScanPermissionRequest(requestCode);
            }
        } else {
            if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
                //noinspection PointlessBooleanExpression
                if (mGProLiveScanListener != null) {
                    mGProLiveScanListener
                            .onLiveScanPermissionFailure(mContext.getString(R.string.text_bluetooth_needed));
                }
            } else if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
                //noinspection PointlessBooleanExpression,ConstantConditions
                if (mGProLiveScanListener != null) {
                    mGProLiveScanListener
                            .onLiveScanPermissionFailure(mContext.getString(R.string.text_permission_needed));
                }
            }
        }
    }

    /**
     * Errors arise on the VIN and scan worker threads as well as on Rx threads, so the dialog is
     * posted to the UI thread.
     */
    @Override
    protected void showErrorDialog(String errorReason, int errorType) {
        runOnUiThread(() -> mErrorDialogsHelper.showScanErrorDialog(errorReason, errorType));
    }

    /**
     * Connection errors close the flow whether or not retry was pressed; the VIN ones also set
     * isVinStopped. Other errors rerun the failed step on retry, or close the VIN check or scan
     * according to mScanType.
     */
    @Override
    public void onScanErrorInteraction(boolean isRetry, int errorType) {
        if (errorType == GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_1 || errorType == GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_2) {
            resetConnectionRunning();
            isVinStopped = true;
            endVinCheck(mContext.getString(R.string.key_vin_failed), "connection_failure");
        } else if (errorType == GlobalStaticKeys.ERROR_VIN_CONNECTION_BROKEN) {
            resetConnectionRunning();
            isVinStopped = true;
            endVinCheck(mContext.getString(R.string.key_vin_abrupt_end), "reconnection_failure");
        } else if (errorType == GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1 || errorType == GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2) {
            resetConnectionRunning();
            proceedToCloseScan(mContext.getString(R.string.key_scan_failed), "connection_failure");
        } else if (errorType == GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN) {
            resetConnectionRunning();
            proceedToCloseScan(mContext.getString(R.string.key_scan_abrupt_end), "reconnection_failure");
        } else if (isRetry) {
            switch (errorType) {
                case GlobalStaticKeys.ERROR_POST_CAR:
                    postCarDetails(mMakeName, mModelName, mVariantName, mRegistrationNumber, mJobCardId);
                    break;
                case GlobalStaticKeys.ERROR_FETCH_COMMANDS:
                    mModulesFetcher.fetchCommands();
                    break;
                case GlobalStaticKeys.ERROR_FETCH_MAPPING:
                    mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
                    break;
                // A last-updated failure is retried through the same mapping check as a mapping
                // failure.
                case GlobalStaticKeys.ERROR_FETCH_LAST_UPDATED:
                    mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
                    break;
                case GlobalStaticKeys.ERROR_GET_COMMANDS:
                    mModulesFetcher.getCommands(true);
                    break;
                case GlobalStaticKeys.ERROR_FETCH_LIVE_COMMANDS:
                    fetchLiveDataCommands();
                    break;
            }
        } else if (mScanType.equalsIgnoreCase("vin")) {
            if (errorType == GlobalStaticKeys.ERROR_POST_CAR) {
                endVinCheck(mContext.getString(R.string.key_vin_failed), "ucm_not_fetched");
            } else {
                endVinCheck(mContext.getString(R.string.key_vin_failed), "commands_not_fetched");
            }
        } else {
            if (errorType == GlobalStaticKeys.ERROR_POST_CAR) {
                proceedToCloseScan(mContext.getString(R.string.key_scan_failed), "ucm_not_fetched");
            } else {
                proceedToCloseScan(mContext.getString(R.string.key_scan_failed), "commands_not_fetched");
            }
        }
    }

    //Scanner connected callback
    @Override
    protected void proceedAfterScannerConnected() {
        // Reached once the scanner connection attempt finishes; the result is judged by
        // isConnectionRunning rather than by a parameter.
        super.proceedAfterScannerConnected();

        Log.d(TAG, "Is Connection Running: " + isConnectionRunning());

        if (isConnectionRunning()) {
            //noinspection ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener
                        .onLiveScanScannerConnectionCompleted(mContext.getString(R.string.text_connected,
                                mSessionManager.getKeyDeviceName()));
            }

            // The VIN check and the name-based live scan post car details first; the stored-car
            // live scan already has them and goes straight to the commands.
            if (mScanType.equalsIgnoreCase("vin")) {
                postCarDetails(mMakeName, mModelName, mVariantName, mRegistrationNumber, mJobCardId);
            } else if (mScanType.equalsIgnoreCase("live_scan_without_vin")) {
                checkCommands();
            } else {
                postCarDetails(mMakeName, mModelName, mVariantName, mRegistrationNumber, mJobCardId);
            }
        } else {
            // A connection that is not running is reported as a first-attempt connection failure
            // for the matching flow.
            if (mScanType.equalsIgnoreCase("vin")) {
                checkErrorMessage(GlobalStaticKeys.ERROR_VIN_CONNECTION_FAILURE_1, new Throwable(), null);
            } else {
                checkErrorMessage(GlobalStaticKeys.ERROR_LIVE_SCAN_CONNECTION_FAILURE_1, new Throwable(), null);
            }
        }
    }

    @Override
    void proceedForScan() {
        super.proceedForScan();
        // Redirection codes 103 and 107 are the two live scan starts and 104 is the VIN check; any
        // other stored value does nothing here.
        switch (mSessionManager.getKeyRedirection()) {
            case 103:
            case 107:
                checkCommands();
                break;
            case 104:
                startVinCheck();
                break;
        }
    }

    /**
     * Creates and stores the local scan record first, so its id is available as the scan id of
     * every iota reading posted later.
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
        mScanContract.setSync(0);
        // Stored as device name and address here, but replaced by the device name alone in
        // proceedToCloseVin.
        String scannerName = mSessionManager.getKeyDeviceName() + " | " + mSessionManager.getKeyDeviceAddress();
        mScanContract.setScannerName(scannerName);
        int scanId = mDataProvider.startScan(mScanContract);
        mScanContract.setScanId(scanId);

        checkForCommands();
    }

    //Checking for modules and commands mapping of the make
    private void checkForCommands() {
        // The outcome arrives through the ModulesFetcher listener: onProceedScan on success or one
        // of the onError callbacks below.
        Log.d(TAG, "Check for commands: " + mMakeId + " | " + mMakeName + " | " + mScanType);
        mModulesFetcher.checkForCommandsMapping(mMakeId, mMakeName, mScanType);
    }

    /**
     * Each fetch failure maps to its own error type, so a retry in onScanErrorInteraction repeats
     * exactly the step that failed.
     */
    @Override
    public void onErrorMapping(Throwable throwable) {
        Log.e(TAG, "Error fetching mapping: " + throwable.getMessage());

        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_MAPPING, throwable, null);
    }

    @Override
    public void onErrorLastUpdated(Throwable throwable) {
        Log.e(TAG, "Error fetching last updated: " + throwable.getMessage());

        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_LAST_UPDATED, throwable, null);
    }

    @Override
    public void onErrorFetchModules(Throwable throwable) {
        Log.e(TAG, "Error fetching commands: " + throwable.getMessage());

        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_COMMANDS, throwable, null);
    }

    @Override
    public void onErrorGetModules(Throwable throwable) {
        Log.e(TAG, "Error getting commands: " + throwable.getMessage());

        checkErrorMessage(GlobalStaticKeys.ERROR_GET_COMMANDS, throwable, null);
    }

    /**
     * saveGroup runs before the commands start so mGroupId is ready for the commands version read
     * at close.
     */
    @Override
    public void onProceedScan(LinkedHashMap<String, List<ModuleContract>> scanCommandsHashMap) {
        Log.d(TAG, "Modules and Commands fetched success: " + scanCommandsHashMap);

        saveGroup();
        startVinModules(scanCommandsHashMap);
    }

    /**
     * If the make has no group, the previous group id and name stay in place.
     */
    private void saveGroup() {
        Group group = mDataProvider.readGroupFromMakeId(mMakeId);
        if (group != null) {
            mGroupId = group.getId();
            mGroupName = group.getName();
        }
    }

    /**
     * The total is reset here, and initializeVinCommands then adds the config and VIN job counts
     * to it.
     */
    private void startVinModules(LinkedHashMap<String, List<ModuleContract>> scanCommandsHashMap) {
        mScanCommandsHashMap = scanCommandsHashMap;

        clearVinContracts();

        mTotalVinSize = 0;
        initializeVinCommands();
    }

    /**
     * Each collection is cleared and then replaced by a new instance, so nothing from an earlier
     * check survives in these objects.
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
     * The running count restarts at zero and the config job count is added to the total before the
     * jobs are queued. If the connection is not running, no thread starts and checkPermissions is
     * called instead.
     */
    private void initializeVinCommands() {
        mRunningVinSize = 0;

        mTotalVinSize += ConfigCommands.getConfigCommands().size();

        if (isConnectionRunning()) {
            mInputStream = getInputStream();
            mOutputStream = getOutputStream();

            for (ObdJob obdJob : ConfigCommands.getConfigCommands()) {
                try {
                    // The queue is unbounded, so put only throws when this thread is already
                    // interrupted; add then queues the job anyway.
                    mVinCommandsQueue.put(obdJob);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                    mVinCommandsQueue.add(obdJob);
                }
            }

            // The VIN module jobs run after all config jobs and are counted into the progress
            // total.
            List<ObdJob> obdJobList = getIotaJobs();
            mTotalVinSize += obdJobList.size();
            for (ObdJob obdJob : obdJobList) {
                try {
                    mVinCommandsQueue.put(obdJob);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing config commands: " + e.getMessage());
                    mVinCommandsQueue.add(obdJob);
                }
            }

            // If the connection is already marked broken when the thread starts, the thread only
            // reconnects and refreshes the streams; otherwise it runs the queue loop until
            // interrupted.
            mVinThread = new Thread(() -> {
                try {
                    if (isConnectionBroken()) {
                        try {
                            reconnectConnectionSocket();
                            updateNewStreams();
                        } catch (IOException e) {
                            Log.e(TAG, "Broken Pipe reconnect exception: " + e.getMessage());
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
            checkPermissions();
        }
    }

    /**
     * Builds one job per "Vehicle VIN" command, carrying forward the last non-null header, so with
     * headers h1, null, h2 the jobs get h1, h1 and h2. An absent module gives an empty list.
     */
    private List<ObdJob> getIotaJobs() {
        List<ModuleContract> moduleContracts = mScanCommandsHashMap.get("Vehicle VIN");
        List<ObdJob> obdJobList = new ArrayList<>();

        if (moduleContracts != null) {
            String obdHeader = null;
            for (ModuleContract moduleContract : moduleContracts) {
                if (moduleContract.getHeader() != null) {
                    obdHeader = moduleContract.getHeader();
                }
                obdJobList.add(new ObdJob(
                        new SigmaCommandPid(moduleContract),
                        GlobalStaticKeys.DATA_TYPE_IOTA,
                        obdHeader));

                // Whitespace is removed before matching, so "01 01" and "AT SP0" match "0101" and
                // "ATSP0" regardless of case.
                String command = moduleContract.getCommand().replaceAll("\\s", "").trim();
                if ((command.equalsIgnoreCase("0101") || command.equalsIgnoreCase("ATSP0"))) {
                    // After such a command an extra AT DPN job is queued, whose reply
                    // saveCommandsData turns into mProtocolNumber; a null make name or either of
                    // the two excluded make resources skips it.
                    if (mMakeName != null
                            && !(mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_suzuki))
                            || mMakeName.equalsIgnoreCase(mContext.getString(R.string.key_maruti_suzuki)))) {
                        ModuleContract dpnContract = new ModuleContract();
                        dpnContract.setModuleName(moduleContract.getModuleName());
                        dpnContract.setCommand("AT DPN");
                        obdJobList.add(new ObdJob(
                                new SigmaCommandPid(dpnContract),
                                GlobalStaticKeys.DATA_TYPE_IOTA,
                                obdHeader));
                    }
                }
            }
        }
        return obdJobList;
    }

    /**
     * Unbounded queue, so put only fails when the thread is already interrupted, and add then
     * queues the job.
     */
    private void setTempVinCommandsQueue(ObdJob job) {
        try {
            mTempVinCommandsQueue.put(job);
        } catch (InterruptedException e) {
            mTempVinCommandsQueue.add(job);
        }
    }

    /**
     * Loops until the thread is interrupted or mVinThread is cleared. When the main queue is empty
     * it calls endVinCheck on this thread; that interrupts the thread, so the next timed poll
     * throws InterruptedException, which the runnable catches to end.
     */
    private void executeVinCommandsQueue() throws InterruptedException {
        while (isVinThreadUninterrupted()) {
            if (!isConnectionBroken() && !isVinEnded) {
                if (mVinCommandsQueue.isEmpty()) {
                    endVinCheck(mContext.getString(R.string.key_scan_completed), "automatic_success");
                }

                ObdJob obdJob;
                // Jobs in the retry queue run before the main queue; the retry-round counter
                // resets only when the retry queue is empty.
                if (mTempVinCommandsQueue.isEmpty()) {
                    mTempQueueCounterTimeout = 0;

                    // The timed poll returns null when nothing arrives within 500 ms; null jobs
                    // are skipped and the loop checks its conditions again.
                    obdJob = mVinCommandsQueue.poll(500L, TimeUnit.MILLISECONDS);
                } else {
                    obdJob = mTempVinCommandsQueue.poll(500L, TimeUnit.MILLISECONDS);
                }

                if (obdJob != null) {
                    ObdConfiguration obdCommand = obdJob.getObdCommand();
                    String module = null;
                    try {
                        String commandName = obdCommand.getCmd();
                        // The reset command gets a 1000 ms response delay; every other command
                        // clears it. The setter is static, so it must be set before each run.
                        if (commandName.equals("AT Z") || commandName.equals("ATZ")) {
                            ObdConfiguration.setResponseTimeDelay(1000L);
                        } else {
                            ObdConfiguration.setResponseTimeDelay(null);
                        }

                        // Sends the command and reads its reply from the current streams; any
                        // exception is turned into the job state below instead of ending the loop.
                        obdCommand.run(mInputStream, mOutputStream);

                        obdJob.setJobState("FINISHED");
                    } catch (IOException e) {
                        Log.e(TAG, "IOException in running commands: " + e.getMessage());
                        obdJob.setJobState(e.toString());
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in running commands: " + e.getMessage());
                        obdJob.setJobState(e.toString());
                    }

                    //Progress check
                    updateVinProgress(false);

                    //Checking broken pipe
                    String jobState = obdJob.getJobState();
                    // Lower-casing lets exception text such as "Broken pipe" or "Socket closed"
                    // match these markers.
                    String checkableState = jobState.toLowerCase();
                    if (checkableState.contains("broken") ||
                            checkableState.contains("socket closed")
                            || checkableState.contains("socket might closed")) {
                        // Marks the connection broken, reconnects and swaps in the new streams. If
                        // that fails, the dialog's answer ends the check with
                        // "reconnection_failure".
                        setConnectionBroken(true);
                        try {
                            reconnectConnectionSocket();
                            updateNewStreams();
                        } catch (IOException e) {
                            Log.e(TAG, "Broken Pipe reconnect exception: " + e.getMessage());
                            showConnectionBrokenMessage(GlobalStaticKeys.ERROR_VIN_CONNECTION_BROKEN);
                        }
                    }

                    // Module and header are copied into any retry jobs below so they address the
                    // same module.
                    if (obdCommand.getModuleContract() != null) {
                        module = obdCommand.getModuleContract().getModuleName();
                    }
                    String header = obdJob.getObdHeader();

                    String currentCommand = obdCommand.getCmd();
                    String formattedCurrentCommand = currentCommand.replaceAll("\\s", "")
                            .trim();
                    //Negative response "response pending" for the service of this command
                    String expectedResponseCode = "7f" + obdCommand.getCmd()
                            .substring(0, 2) + "78";

                    String rawData = obdCommand.getRawData();
                    if (rawData != null) {
                        String formattedValue = rawData
                                .replaceAll("\\s", "").trim().toLowerCase();
                        formattedValue = formattedValue.trim();

                        // Example: the command "09 02" gives "7f0978". Only when that code is the
                        // last thing in the reply is the command retried, so a reply with data
                        // after the code is kept as it is.
                        if (formattedValue.contains(expectedResponseCode)) {
                            if (!containsDataAfterSubstring(formattedValue, expectedResponseCode)) {
                                // Five is the number of jobs the block below queues, and it keeps
                                // the progress total in line with them.
                                mTotalVinSize += 5;
                                // At most two retry rounds in a row: the counter goes 0 to 1 on
                                // the first pending reply and 1 to 2 on the second, and a third
                                // queues nothing.
                                if (mTempQueueCounterTimeout < 2) {
                                    // Timing commands are queued before the repeated job and a
                                    // second pair after it, so the job is retried under the first
                                    // settings and the later pair is applied once it has run.
                                    setTempVinCommandsQueue(
                                            new ObdJob(
                                                    new SigmaCommandPid(
                                                            new ModuleContract(module, "AT AT 0", header, mProtocolNumber)),
                                                    GlobalStaticKeys.DATA_TYPE_IOTA,
                                                    header
                                            )
                                    );
                                    setTempVinCommandsQueue(
                                            new ObdJob(
                                                    new SigmaCommandPid(
                                                            new ModuleContract(module, "AT ST FF", header, mProtocolNumber)),
                                                    GlobalStaticKeys.DATA_TYPE_IOTA,
                                                    header
                                            )
                                    );

                                    // The same job object is queued again and runs again after the
                                    // two timing commands.
                                    setTempVinCommandsQueue(obdJob);

                                    setTempVinCommandsQueue(
                                            new ObdJob(
                                                    new SigmaCommandPid(
                                                            new ModuleContract(module, "AT AT 1", header, mProtocolNumber)),
                                                    GlobalStaticKeys.DATA_TYPE_IOTA,
                                                    header
                                            )
                                    );
                                    setTempVinCommandsQueue(
                                            new ObdJob(
                                                    new SigmaCommandPid(
                                                            new ModuleContract(module, "AT ST 32", header, mProtocolNumber)),
                                                    GlobalStaticKeys.DATA_TYPE_IOTA,
                                                    header
                                            )
                                    );
                                }
                                mTempQueueCounterTimeout += 1;
                            }
                        }
                    }

                    //Saving data
                    saveCommandsData(obdJob.getDataType(), obdCommand, obdJob.getObdHeader(), jobState);
                }
            }
        }
    }

    /**
     * Returns true only when some characters follow the first occurrence. For example, "7f2278" in
     * "7f227862" ends at index 6 of 8, so true; on its own it ends at 6 of 6, so false; absent,
     * false.
     */
    private boolean containsDataAfterSubstring(String data, String substring) {
        int index = data.indexOf(substring);
        if (index == -1) {
            // Substring not found
            return false;
        }

        int afterIndex = index + substring.length();
        return afterIndex < data.length();
    }

    /**
     * Only DATA_TYPE_IOTA jobs are recorded; jobs of any other type are dropped. The pid is stored
     * without whitespace, together with the job state text.
     */
    private void saveCommandsData(int type, ObdConfiguration obdCommand, String obdHeader, String jobState) {
        switch (type) {
            case GlobalStaticKeys.DATA_TYPE_IOTA: {
                String command = obdCommand.getCmd();
                String formattedCommand = command.replaceAll("\\s", "").trim();

                // An AT DPN reply is decoded through FaultDecoder into the protocol number; for an
                // ATSP command the last character is used, for example "ATSP6" gives "6". Both
                // update the number stamped on this and later records.
                if (formattedCommand.equalsIgnoreCase("ATDPN")) {
                    mProtocolNumber = mFaultDecoder
                            .getCorrectProtocolNumber(obdCommand.getMetricCalculatedResult());
                } else if (formattedCommand.startsWith("ATSP")) {
                    String tempProtocol = formattedCommand.substring(formattedCommand.length() - 1);
                    mProtocolNumber = mFaultDecoder.getCorrectProtocolNumber(tempProtocol);
                }

                IotaRecordContract iotaRecordContract = new IotaRecordContract();
                iotaRecordContract.setPid(formattedCommand);
                iotaRecordContract.setValue(obdCommand.getMetricCalculatedResult());
                iotaRecordContract.setHeader(obdHeader);
                iotaRecordContract.setProtocolNumber(mProtocolNumber);
                iotaRecordContract.setRawException(jobState);
                iotaRecordContract.setCreatedAt(mSimpleDateFormat.format(new Date()));

                mIotaContracts.add(iotaRecordContract);
                break;
            }
        }
    }

    /**
     * Returns false once stopVinThread has cleared the field or interrupted the thread, which ends
     * the VIN loop.
     */
    private boolean isVinThreadUninterrupted() {
        return mVinThread != null && !mVinThread.isInterrupted();
    }

    /**
     * The true case reports 100 directly. Otherwise each finished job adds one and the percentage
     * uses integer division, so 7 of 30 gives 700 / 30 = 23. The value is capped at 100 because
     * retry jobs can push the count past the total.
     */
    private void updateVinProgress(boolean isVinCompleted) {
        if (isVinCompleted) {
            //noinspection ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onVinInProgress(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, 100);
            }
        } else {
            if (!isVinStopped) {
                mRunningVinSize += 1;

                int progress;
                // A zero total sends no update at all, which also avoids dividing by zero.
                if (mTotalVinSize > 0) {
                    int percentage = mRunningVinSize * 100;
                    float percentFloat = percentage / mTotalVinSize;
                    progress = (int) percentFloat;
                    if (progress > 100) {
                        progress = 100;
                    }

                    //noinspection ConstantConditions
                    if (mGProLiveScanListener != null) {
                        mGProLiveScanListener.onVinInProgress(mMakeName, mModelName, mVariantName, mRegistrationNumber, mJobCardId, progress);
                    }
                }
            }
        }
    }

    /**
     * Interrupts before clearing the field; when called from the VIN thread itself, the interrupt
     * flag makes its next timed poll throw and end the thread.
     */
    private void stopVinThread() {
        if (mVinThread != null) {
            mVinThread.interrupt();
        }
        mVinThread = null;
    }

    /**
     * isVinEnded is set before the thread is stopped so a loop still running stops taking jobs,
     * then the key and reason are stored for the closing steps.
     */
    private void endVinCheck(String endKey, String endReason) {
        isVinEnded = true;
        stopVinThread();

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
        mScanContract.setSync(0);
        mScanContract.setScanEndDate(mSimpleDateFormat.format(new Date()));
        // The VIN is read only when the check did not fail or stop abruptly.
        if (mScanEndKey == null || !(mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_failed))
                || mScanEndKey.equalsIgnoreCase(mContext.getString(R.string.key_vin_abrupt_end)))) {
            VinDecoder vinDecoder = VinDecoder.getInstance();

            String vin = vinDecoder.getVin(mIotaContracts);
            if (vin != null) {
                    // When a VIN from an earlier check is still held and the new one differs, the
                    // new one is appended as "old / new" only if its make is found and differs
                    // from mMakeName; otherwise the earlier VIN is kept.
                    if (mDecodedVin != null && !mDecodedVin.isEmpty()) {
                        if (!mDecodedVin.equals(vin)) {
                            String vinMake = vinDecoder
                                    .findMakeFromVin(vin);

                            if (vinMake != null) {
                                if (!vinMake.equalsIgnoreCase(mMakeName)) {
                                    mDecodedVin = mDecodedVin + " / " + vin;
                                }
                            }
                        }
                    } else {
                        mDecodedVin = vin;
                    }

            }
        }
        mScanContract.setDecodedVin(mDecodedVin);
        mScanContract.setScanEnded(mScanEndReason);
        // The row count is the number of iota records collected, including setup and retry
        // commands.
        mScanContract.setNumberRows(mIotaContracts.size());
        mScanContract.setAppVersion(GlobalStaticKeys.getAppVersionCode());
        // Overwrites the "name | address" value set in startVinCheck with the device name alone.
        mScanContract.setScannerName(mSessionManager.getKeyDeviceName());
        mScanContract.setCommandsVersion(mDataProvider.readCommandsVersionFromGroupId(mGroupId));
        // Saved locally before any posting, so the record exists even if every post fails.
        mDataProvider.updateScanDetails(mScanContract);

        proceedToPostVinRecords();
    }

    /**
     * Snapshots the iota records into readings before posting, so mTotalPostedIotaReadings is the
     * set that the fallback compares against.
     */
    private void proceedToPostVinRecords() {
        int device = GlobalStaticKeys.getAppDevice();
        String productId = mSessionManager.getKeyProductId();

        mTotalPostedIotaReadings = getIotaReadingsContracts(mScanContract.getScanId(), device, productId);
        List<Completable> postCompletables = getIotaReadingsCompletables();

        // With nothing to post, the scan details are posted directly. Otherwise every chunk runs,
        // up to 10 at once, with errors delayed until all have finished; a single failed chunk
        // sends the flow to local saving, and the scan details are then not posted in this pass.
        if (postCompletables.isEmpty()) {
            proceedToPostVin();
        } else {
            //noinspection ResultOfMethodCallIgnored
            Observable.fromIterable(postCompletables)
                    .flatMap(completable -> {
                        Observable<Completable> observable = completable.toObservable();
                        return observable.subscribeOn(Schedulers.io());
                    }, true, 10)
                    .ignoreElements()
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success posting all vin readings!");
                            proceedToPostVin();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, "Failure posting all vin readings: " + error.getMessage());
                            proceedToSaveVinRecords();
                        }
                    });
        }
    }

    /**
     * Success stores the server id and sync 1 locally, so onVinCompleted starts no background
     * sync; on failure the sync value stays 0 and the local update is followed by a background
     * sync.
     */
    private void proceedToPostVin() {
        PostScan postScan = new PostScan();
        postScan.setScanContract(mScanContract);

        //noinspection ResultOfMethodCallIgnored
        mApiService.postScanDetails(postScan)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ScanResponse>() {
                    @Override
                    public void onSuccess(ScanResponse scanResponse) {
                        Log.d(TAG, "Success posting vin details");
                        mScanContract.setScanBackendId(scanResponse.getId());
                        mScanContract.setSync(1);
                        mDataProvider.updateScanDetails(mScanContract);
                        onVinCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "Failure posting vin details: " + error.getMessage());
                        proceedToSaveVin();
                    }
                });
    }

    /**
     * The readings still to store are the total minus the successfully posted chunks. The two
     * lists share the same element objects, so removeAll matches them at least by identity.
     */
    private void proceedToSaveVinRecords() {
        List<IotaReadingsContract> totalIotaContracts = new ArrayList<>(mTotalPostedIotaReadings);
        totalIotaContracts.removeAll(mSuccessfullyPostedIotaReadings);

        List<Completable> completables = new ArrayList<>();

        // Storage runs on the io scheduler, and success and failure both continue to
        // proceedToSaveVin, so the listener is always told.
        if (!totalIotaContracts.isEmpty()) {
            Completable iotaCompletable = Completable
                    .fromAction(() -> mDataProvider.storeIotaReadings(totalIotaContracts))
                    .subscribeOn(Schedulers.io());
            completables.add(iotaCompletable);
        }

        if (completables.isEmpty()) {
            proceedToSaveVin();
        } else {
            //noinspection ResultOfMethodCallIgnored
            Completable.merge(completables)
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success saving all vin readings!");
                            proceedToSaveVin();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, "Failure saving all vin readings: " + error.getMessage());
                            proceedToSaveVin();
                        }
                    });
        }
    }

    private void proceedToSaveVin() {
        mDataProvider.updateScanDetails(mScanContract);
        onVinCompleted();
    }

    /**
     * A scan contract that is missing or not synced starts the background sync before the listener
     * is told; a null end key is treated as completed.
     */
    private void onVinCompleted() {
        if (mScanContract != null && mScanContract.getSync() != 1) {
            initiateBackgroundScanSyncService(mScanContract);
        }

        //Condition check for scan end key
        if (mScanEndKey != null && mScanEndKey
                .equalsIgnoreCase(mContext.getString(R.string.key_vin_failed))) {
            Log.d(TAG, "Vin Failed!");

            //noinspection ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onVinFailed(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.error_failed_scan), mSessionManager.getKeyUserCarModelId());
            }
        } else if (mScanEndKey != null && mScanEndKey
                .equalsIgnoreCase(mContext.getString(R.string.key_vin_abrupt_end))) {
            Log.d(TAG, "Vin Stopped Abruptly!");

            //noinspection ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onVinAbrupted(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.error_abrupt_end_scan), mSessionManager.getKeyUserCarModelId());
            }
        } else {
            Log.d(TAG, "Vin Completed successfully!");

            //noinspection ConstantConditions
            if (mGProLiveScanListener != null) {
                mGProLiveScanListener.onVinCompleted(mMakeName, mModelName, mVariantName, mRegistrationNumber,
                        mJobCardId, mContext.getString(R.string.text_scan_completed),
                        mScanContract.getScanBackendId(), mDecodedVin,
                        mSessionManager.getKeyUserCarModelId());
            }
        }
    }

    /**
     * Copies each iota record into a reading stamped with the scan id, device and product id
     * shared by the whole check.
     */
    private List<IotaReadingsContract> getIotaReadingsContracts(int scanId, int device, String productId) {
        List<IotaReadingsContract> iotaReadingsContracts = new ArrayList<>();

        for (IotaRecordContract contract : mIotaContracts) {
            IotaReadingsContract readingsContract = new IotaReadingsContract();
            readingsContract.setClientCreatedAt(contract.getCreatedAt());
            readingsContract.setPid(contract.getPid());
            readingsContract.setValue(contract.getValue());
            readingsContract.setHeader(contract.getHeader());
            readingsContract.setProtocolNumber(contract.getProtocolNumber());
            readingsContract.setRawException(contract.getRawException());
            readingsContract.setScanId(scanId);
            readingsContract.setDevice(device);
            readingsContract.setProductId(productId);

            iotaReadingsContracts.add(readingsContract);
        }

        return iotaReadingsContracts;
    }

    /**
     * Splits the readings into posts of 50: 120 readings become chunks 0-49, 50-99 and 100-119.
     * Nothing is sent here; each Completable runs only when subscribed.
     */
    private List<Completable> getIotaReadingsCompletables() {
        if (mTotalPostedIotaReadings.isEmpty()) {
            return new ArrayList<>();
        }

        List<Completable> postCompletables = new ArrayList<>();

        int chunkSize = 50; // Desired chunk size
        // Each chunk is a subList view of mTotalPostedIotaReadings, so that list must not change
        // size until the posts finish.
        for (int i = 0; i < mTotalPostedIotaReadings.size(); i += chunkSize) {
            // Extract a chunk of contracts
            List<IotaReadingsContract> chunk = mTotalPostedIotaReadings
                    .subList(i, Math.min(i + chunkSize, mTotalPostedIotaReadings.size()));

            //noinspection UnnecessaryLocalVariable
            List<IotaReadingsContract> finalChunk = chunk;

            PostIotaReadings postIotaReadings = new PostIotaReadings();
            postIotaReadings.setIotaReadingsContracts(finalChunk);

            // A chunk is added to the successful list only after its own post completes, which
            // lets the fallback store exactly the chunks that did not complete.
            Completable readingsCompletable = mApiService.postIotaReadings(postIotaReadings)
                    .doOnComplete(() -> mSuccessfullyPostedIotaReadings.addAll(finalChunk))
                    .subscribeOn(Schedulers.io());
            postCompletables.add(readingsCompletable);
        }

        return postCompletables;
    }

    //Checking For Live Data Basic Data contracts
    private void checkCommands() {
        Log.d(TAG, "Mapping: " + mDataProvider.isMappingAvailable());
        Log.d(TAG, "Commands: " + mDataProvider.isCommandsAvailable());

        // Local mapping and commands skip the network; headers are then fetched only if none are
        // stored, and the module list is returned either way.
        if (mDataProvider.isMappingAvailable() && mDataProvider.isCommandsAvailable()) {
            if (mDataProvider.isBasicHeadersAvailable()) {
                returnLiveScanModules();
            } else {
                fetchBasicLiveHeaders();
            }
        } else {
            fetchLiveDataCommands();
        }
    }

    /**
     * Zips the two requests, so both must succeed before anything is saved. Saving runs on a new
     * thread, and the result is observed on the main thread, where success moves on to headers or
     * modules.
     */
    private void fetchLiveDataCommands() {
        //noinspection ResultOfMethodCallIgnored
        mApiService.getLiveDataMapping()
                .subscribeOn(Schedulers.io())
                .zipWith(
                        mApiService.getLiveDataCommands()
                                .subscribeOn(Schedulers.io()),
                        CommandsDataResult::new
                )
                .flatMapCompletable(response -> Completable.fromAction(() -> {
                    LiveDataMappingResponse mappingResponse = response.getMappingResponse();
                    LiveDataCommandsResponse commandsResponse = response.getCommandsResponse();

                    // A null response or a null list is skipped rather than saved, and the flow
                    // still completes normally.
                    if (mappingResponse != null) {
                        List liveDataMappingContracts = mappingResponse.getLiveDataMappings();

                        if (liveDataMappingContracts != null) {
                            Log.d(TAG, "Mappings size: " + liveDataMappingContracts.size());
                            mDataProvider.saveCommandsMapping(liveDataMappingContracts);
                        }
                    }
                    if (commandsResponse != null) {
                        List commandsContracts = commandsResponse
                                .getLiveDataCommands();
                        if (commandsContracts != null) {
                            Log.d(TAG, "Commands size: " + commandsContracts.size());
                            mDataProvider.saveAdvanceCommands(commandsContracts);
                        }
                    }
                }).subscribeOn(Schedulers.newThread()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Success fetching live data mapping and commands!");
                        if (mDataProvider.isBasicHeadersAvailable()) {
                            returnLiveScanModules();
                        } else {
                            fetchBasicLiveHeaders();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failure fetching live data mapping and commands: " + e.getMessage());
                        // A retry on this error type calls this method again from
                        // onScanErrorInteraction.
                        checkErrorMessage(GlobalStaticKeys.ERROR_FETCH_LIVE_COMMANDS, e, null);
                    }
                });
    }

    /**
     * The returned header list is only logged here, and the module list is sent whether or not the
     * request succeeds, so a header failure never blocks the scan.
     */
    private void fetchBasicLiveHeaders() {
        //noinspection ResultOfMethodCallIgnored
        mApiService.getLiveDataHeaders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<BasicLiveHeaderContract>>() {
                    @Override
                    public void onSuccess(List<BasicLiveHeaderContract> liveHeaderContracts) {
                        Log.d(TAG, "Live Data headers: " + liveHeaderContracts);
                        returnLiveScanModules();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Live Data headers: " + e.getMessage());
                        returnLiveScanModules();
                    }
                });
    }

    private List<String> getTotalLiveScanModules() {
        // Basic modules come first, followed by command modules from the narrowest id available:
        // variant, then model, then make.
        List<String> basicModulesList = mDataProvider.readBasicLiveDataModules();

        List<String> commandModulesList = new ArrayList<>();
        if (mVariantId > 0) {
            commandModulesList = mDataProvider
                    .readLiveScanModulesFromVariant(mMakeId, mModelId, mVariantId);
        } else if (mModelId > 0) {
            commandModulesList = mDataProvider
                    .readLiveScanModulesFromModel(mMakeId, mModelId);
        } else {
            commandModulesList = mDataProvider
                    .readLiveScanModulesFromMake(mMakeId);
        }

        // Null, empty and already-listed names are skipped, so each module appears once in
        // first-seen order; the provider's list is extended in place.
        for (String module : commandModulesList) {
            if (module != null && !module.isEmpty() && !basicModulesList.contains(module)) {
                basicModulesList.add(module);
            }
        }

        return basicModulesList;
    }

    private HashMap<Integer, String> getTotalLiveScanModuleCommandNames() {
        HashMap<Integer, String> advanceCommandsList = new HashMap<>();

        // The engine module starts from the basic commands; module-specific commands are then
        // merged by id, and a shared id takes the module-specific name.
        if (mLiveScanModule.equalsIgnoreCase(mContext.getString(R.string.key_engine))) {
            advanceCommandsList = mDataProvider.readLiveScanBasicCommands();
        }

        if (mVariantId > 0) {
            advanceCommandsList.putAll(mDataProvider
                    .readLiveScanModuleCommandsFromVariant(mMakeId, mModelId, mVariantId, mLiveScanModule));
        } else if (mModelId > 0) {
            advanceCommandsList.putAll(mDataProvider
                    .readLiveScanModuleCommandsFromModel(mMakeId, mModelId, mLiveScanModule));
        } else {
            advanceCommandsList.putAll(mDataProvider
                    .readLiveScanModuleCommandsFromMake(mMakeId, mLiveScanModule));
        }

        return advanceCommandsList;
    }

    //Live Scan
    private void initializeLiveScan() {
        // Config replies from here on are stored as sigma readings until the first refill of live
        // commands clears this flag.
        isConfig = true;

        mScanContract = new ScanContract();
        mScanContract.setScan(1);
        mScanContract.setScanStartDate(mSimpleDateFormat.format(new Date()));
        mScanContract.setDevice(GlobalStaticKeys.getAppDevice());
        mScanContract.setProductId(mSessionManager.getKeyProductId());
        mScanContract.setSystem("Live Data");
        mScanContract.setAppVersion(GlobalStaticKeys.getAppVersionCode());
        mScanContract.setScannerName(mSessionManager.getKeyDeviceName());
        mScanContract.setUserCarModelId(mSessionManager.getKeyUserCarModelId());

        // The local insert returns the scan id used on every reading built for this scan.
        int scanId = mDataProvider.startScan(mScanContract);
        mScanContract.setScanId(scanId);

        Log.d(TAG, "Make ID: " + mMakeId);
        Log.d(TAG, "Model ID: " + mModelId);
        Log.d(TAG, "Variant ID: " + mVariantId);
        Log.d(TAG, "Module Name: " + mLiveScanModule);

        startLiveScan();
    }

    private void startLiveScan() {
        Log.d(TAG, "Queue Live Commands");
        // With no running connection, nothing is queued and checkPermissions takes over; otherwise
        // config jobs go in before the result map is seeded and the thread starts.
        if (isConnectionRunning()) {
            for (ObdJob obdJob : getConfigCommands()) {
                putObdJobToCommandQueue(obdJob);
            }

            // The result map is seeded with names and units before any reply, so the listener can
            // list parameters before their first values arrive.
            if (isCanIdBasedLiveDataRunning) {
                initializeCanBasedLiveData();
            } else {
                initializeAdvanceCommands();
            }

            mInputStream = getInputStream();
            mOutputStream = getOutputStream();

            // The worker either reconnects, if the connection is already broken, or runs the queue
            // loop; a blocked take that is interrupted ends it through the InterruptedException
            // catch.
            mScanThread = new Thread(() -> {
                try {
                    if (isConnectionBroken()) {
                        try {
                            reconnectConnectionSocket();
                            updateNewStreams();
                        } catch (IOException e) {
                            Log.e(TAG, "Broken Pipe reconnect exception: " + e.getMessage());
                            showConnectionBrokenMessage(GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2);
                        }
                    } else {
                        executeCommandsQueue();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException in running jobs: " + e.getMessage());
                }
            });

            mScanThread.start();
        } else {
            checkPermissions();
        }
    }

    private List<ObdJob> getConfigCommands() {
        List<ObdJob> obdJobList = new ArrayList<>();

        // For the engine module with stored headers, the basic config commands are followed by,
        // for each protocol, AT SP n and then, per header, AT SH h, 01 00 and 01 01. For example
        // {"6": [h1, h2]} gives AT SP 6, AT SH h1, 01 00, 01 01, AT SH h2, 01 00, 01 01.
        if (mLiveScanModule.equalsIgnoreCase(mContext.getString(R.string.key_engine))) {
            HashMap<String, List<String>> liveModulesHeaders = mDataProvider.readBasicLiveHeaders(mMakeId);
            if (liveModulesHeaders != null && !liveModulesHeaders.isEmpty()) {
                obdJobList = new ArrayList<>(ConfigCommands.getBasicConfigCommands());

                for (Map.Entry<String, List<String>> entry : liveModulesHeaders.entrySet()) {
                    String protocolNumber = entry.getKey();
                    obdJobList.add(new ObdJob(
                            new SigmaCommandPid2("AT SP " + protocolNumber),
                            9));

                    // Data type 9 marks these as probe jobs, so executeCommandsQueue uses their
                    // replies to find the protocol and header.
                    for (String header : entry.getValue()) {
                        obdJobList.add(new ObdJob(
                                new SigmaCommandPid2("AT SH " + header),
                                9));
                        obdJobList.add(new ObdJob(
                                new SigmaCommandPid2("01 00"),
                                9));
                        obdJobList.add(new ObdJob(
                                new SigmaCommandPid2("01 01"),
                                9));
                    }
                }
            } else {
                // Without stored headers the engine uses the plain command list; any other module
                // uses the advanced config list.
                obdJobList = new ArrayList<>(ConfigCommands.getCommands());
            }
        } else {
            obdJobList = new ArrayList<>(ConfigCommands.getAdvancedConfigCommands());
        }

        return obdJobList;
    }

    /**
     * Unbounded queue, so put only throws when the calling thread is already interrupted, and add
     * then queues the job anyway.
     */
    private void putObdJobToCommandQueue(ObdJob obdJob) {
        try {
            mCommandsQueue.put(obdJob);
        } catch (InterruptedException e) {
            Log.e(TAG, "Error queueing advance live commands: " + e.getMessage());
            mCommandsQueue.add(obdJob);
        }
    }

    /**
     * The map is cleared and re-seeded with one initial entry per named CAN parameter; parameters
     * with no name are left out.
     */
    private void initializeCanBasedLiveData() {
        mResultHashMap.clear();

        for (CanLiveDataCommandsContract canLiveDataCommandsContract : getCamLiveDataPidsCommand()) {
            if (canLiveDataCommandsContract.getParameterName() != null) {
                mResultHashMap.put(canLiveDataCommandsContract.getParameterName(),
                        canLiveDataCommandsContract.mapToInitialLiveCommandContract());
            }
        }
    }

    private List<CanLiveDataCommandsContract> getCamLiveDataPidsCommand() {
        return ModulesFetcher.getCamIdBasedLiveDataPids(mMakeName);
    }

    /**
     * Iterates over a copy of the list; commands without a name are not seeded and appear only
     * once their reply is saved.
     */
    private void initializeAdvanceCommands() {
        Log.d(TAG, "Selected Advance Live commands: " + mAdvanceCommandsContracts.size());
        for (AdvanceLiveCommandsContract advanceLiveCommandsContract : new ArrayList<>(mAdvanceCommandsContracts)) {
            if (advanceLiveCommandsContract.getName() != null) {
                LiveDataContract liveDataContract = new LiveDataContract();
                liveDataContract.setId(advanceLiveCommandsContract.getId());
                liveDataContract.setName(advanceLiveCommandsContract.getName());
                liveDataContract.setMetricUnit(advanceLiveCommandsContract.getMetricUnit());
                liveDataContract.setImperialUnit(advanceLiveCommandsContract.getImperialUnit());
                liveDataContract.setModule(advanceLiveCommandsContract.getModule());
                liveDataContract.setCreatedAt(advanceLiveCommandsContract.getCreatedAt());
                liveDataContract.setRawException(advanceLiveCommandsContract.getRawException());
                mResultHashMap.put(advanceLiveCommandsContract.getName(), liveDataContract);
            }
        }
    }

    /**
     * Called after each successful reconnect so later commands use the new socket's streams.
     */
    private void updateNewStreams() {
        mInputStream = getInputStream();
        mOutputStream = getOutputStream();
    }

    /**
     * Whenever the queue runs empty it is refilled with the current command set, so the selected
     * commands cycle until stopScanThread interrupts the thread. take blocks until a job arrives,
     * and an interrupt there ends the loop by exception.
     */
    private void executeCommandsQueue() throws InterruptedException {
        while (mScanThread != null && !mScanThread.isInterrupted()) {
            if (mCommandsQueue.isEmpty()) {
                if (isCanIdBasedLiveDataRunning) {
                    queueCanIdBasedLiveDataCommands();
                } else {
                    queueAdvanceLiveCommands();
                }
            }
            ObdJob obdJob
                    = mCommandsQueue.take();
            ObdConfiguration obdCommand
                    = obdJob.getObdCommand();

            try {
                String commandName
                        = obdCommand.getCommandCodeName();
                // The reset command gets a 1000 ms response delay and all others clear it; the
                // setting is static, so it is set before every run.
                if (commandName.equals("AT Z") || commandName.equals("ATZ")) {
                    ObdConfiguration.setResponseTimeDelay(1000L);
                } else {
                    ObdConfiguration.setResponseTimeDelay(null);
                }
                obdCommand.run(mInputStream, mOutputStream);
                obdJob.setJobState("FINISHED");
            } catch (IOException e) {
                obdJob.setJobState(e.toString());
            } catch (Exception e) {
                obdJob.setJobState(e.toString());
            }

            String jobState
                    = obdJob.getJobState();
            String checkableState
                    = jobState.toLowerCase();
            // Exception text naming a broken or closed socket triggers a reconnect; if that fails,
            // the dialog's answer closes the scan with "reconnection_failure".
            if (checkableState.contains("broken") ||
                    checkableState.contains("socket closed")
                    || checkableState.contains("socket might closed")) {
                setConnectionBroken(true);
                try {
                    reconnectConnectionSocket();
                    updateNewStreams();
                } catch (IOException e) {
                    Log.e(TAG, "Broken Pipe reconnect exception: " + e.getMessage());
                    showConnectionBrokenMessage(GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN);
                }
            }

            // Probe jobs find the protocol: an AT DPN reply decoded to anything but "0" settles
            // it, and the remaining probes are cleared from the queue.
            if (obdJob.getDataType() == 9) {
                String commandName
                        = obdCommand.getCommandCodeName();
                String commandValue
                        = obdCommand.getMetricCalculatedResult();

                if (commandName.contains("DPN")) {
                    mBasicProtocol
                            = FaultDecoder.getInstance().getCorrectProtocolNumber(commandValue);
                }

                if (mBasicProtocol != null && !mBasicProtocol.equalsIgnoreCase("0")) {
                    clearCommandsQueue();
                } else {
                    // Until settled, the last SP digit and the full SH command are remembered. A
                    // 01 00 reply containing "41 00" (or a 01 01 reply containing "41 01") then
                    // adopts that digit. For example AT SP 6 then a 01 00 reply "41 00 ..." sets
                    // mBasicProtocol to "6" and drops the remaining probes.
                    if (commandName.contains("SP")) {
                        mTempProtocolNum = commandName
                                .substring(commandName.length() - 1);
                    }

                    if (commandName.contains("SH")) {
                        mBasicHeader = commandName;
                    }

                    if (commandName.equalsIgnoreCase("01 00")) {
                        if (commandValue != null
                                && (commandValue.contains("41 00") || commandValue.contains("4100"))) {
                            if (mTempProtocolNum != null && !mTempProtocolNum.equalsIgnoreCase("0")) {
                                clearCommandsQueue();
                                mBasicProtocol = mTempProtocolNum;
                            }
                        }
                    } else if (commandName.equalsIgnoreCase("01 01")) {
                        if (commandValue != null
                                && (commandValue.contains("41 01") || commandValue.contains("4101"))) {
                            if (mTempProtocolNum != null && !mTempProtocolNum.equalsIgnoreCase("0")) {
                                clearCommandsQueue();
                                mBasicProtocol = mTempProtocolNum;
                            }
                        }
                    }
                }
            }

            // Every job, probes and setup commands included, goes through saveLiveDataCommands.
            saveLiveDataCommands(obdCommand, jobState);
        }
    }

    /**
     * Besides clearing, the field is pointed at a new queue; every producer writes through the
     * field, so later jobs go to the new instance.
     */
    private void clearCommandsQueue() {
        mCommandsQueue.clear();
        mCommandsQueue = new LinkedBlockingQueue<>();
    }

    /**
     * The first refill ends the config phase. Each CAN parameter then gets its header job followed
     * by its PID job, both with data type 2.
     */
    private void queueCanIdBasedLiveDataCommands() {
        if (isConfig) {
            isConfig = false;
        }

        List<ObdJob> liveObdJobList = new ArrayList<>();
        for (CanLiveDataCommandsContract canLiveDataCommandsContract : getCamLiveDataPidsCommand()) {
            //Header command
            liveObdJobList.add(new ObdJob(
                    new CanLiveDataPid(
                            canLiveDataCommandsContract,
                            canLiveDataCommandsContract.getCompleteHeaderPid()),
                    2));
            //Pid command
            liveObdJobList.add(new ObdJob(
                    new CanLiveDataPid(
                            canLiveDataCommandsContract,
                            canLiveDataCommandsContract.getPostPid()),
                    2));
        }

        if (!liveObdJobList.isEmpty()) {
            for (ObdJob obdJob : liveObdJobList) {
                putObdJobToCommandQueue(obdJob);
            }
        }
    }

    /**
     * The first refill ends the config phase. For the one make compared by literal below, the very
     * first refill queues only the two speed-setup commands and returns; the real commands follow
     * once saveLiveDataCommands sets the flag.
     */
    private void queueAdvanceLiveCommands() {
        if (isConfig) {
            isConfig = false;
        }

        List<ObdJob> liveObdJobList = new ArrayList<>();
        if (mMakeName.equalsIgnoreCase("Tata HCV")) {
            if (!isCommunicationSpeedSetForTataHcv) {
                for (String obdUtility : getTataHcvInitializationCommandForSettingCommunicationSpeed()) {
                    putObdJobToCommandQueue(new ObdJob(
                            new SigmaCommandPid2(obdUtility),
                            1));
                }

                return;
            }
        }

        // Service 01 PIDs (those starting "01") use the protocol and header learned from the
        // probes; every other command uses its own protocol, header and sub-header. Setup jobs are
        // added only when the value differs from the last one queued, because the mAdvanced fields
        // persist across refills.
        for (AdvanceLiveCommandsContract advanceLiveCommandsContract : mAdvanceCommandsContracts) {
            if (advanceLiveCommandsContract.getPid().startsWith("01")) {
                // The first service 01 command sends the learned protocol, or "AT SP 0" if none is
                // known; later ones re-send only when the learned number is not contained in the
                // current command.
                if (mAdvancedProtocol == null) {
                    if (mBasicProtocol != null && !mBasicProtocol.isEmpty()) {
                        mAdvancedProtocol = "AT SP " + mBasicProtocol;
                    } else {
                        mAdvancedProtocol = "AT SP 0";
                    }
                    liveObdJobList.add(new ObdJob(
                            new SigmaCommandPid2(mAdvancedProtocol),
                            1));
                } else {
                    if (mBasicProtocol != null && !mAdvancedProtocol.contains(mBasicProtocol)) {
                        mAdvancedProtocol = "AT SP " + mBasicProtocol;
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedProtocol),
                                1));
                    }
                }

                if (mAdvancedHeader == null) {
                    // mBasicHeader is already a full "AT SH ..." command from the probes, so it is
                    // queued as it stands.
                    if (mBasicHeader != null && !mBasicHeader.isEmpty()) {
                        mAdvancedHeader = mBasicHeader;
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedHeader),
                                1));
                    }
                } else {
                    if (mBasicHeader != null && !mAdvancedHeader.contains(mBasicHeader)) {
                        mAdvancedHeader = mBasicHeader;
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedHeader),
                                1));
                    }
                }
            } else {
                // Example: commands A (protocol 6, header h1) and B (protocol 6, header h2). The
                // first fill gives AT SP 6, AT SH h1, A, AT SH h2, B. The next fill skips the
                // protocol, and since the current header holds h2, it re-sends AT SH h1 before A.
                if (mAdvancedProtocol == null) {
                    if (advanceLiveCommandsContract.getProtocolNumber() != null
                            && !advanceLiveCommandsContract.getProtocolNumber().isEmpty()) {
                        mAdvancedProtocol = "AT SP " + advanceLiveCommandsContract.getProtocolNumber();
                    } else {
                        mAdvancedProtocol = "AT SP 0";
                    }
                    liveObdJobList.add(new ObdJob(
                            new SigmaCommandPid2(mAdvancedProtocol),
                            1));
                } else {
                    // The comparison strips spaces and "ATSP", so "AT SP 6" becomes "6" and
                    // matches a contract protocol of "6" case-insensitively.
                    if (advanceLiveCommandsContract.getProtocolNumber() != null
                            && !mAdvancedProtocol.trim().replaceAll("\\s", "").trim()
                            .replaceAll("ATSP", "")
                            .trim().equalsIgnoreCase(advanceLiveCommandsContract.getProtocolNumber())) {
                        mAdvancedProtocol = "AT SP " + advanceLiveCommandsContract.getProtocolNumber();
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedProtocol),
                                1));
                    }
                }

                if (mAdvancedHeader == null) {
                    if (advanceLiveCommandsContract.getHeader() != null
                            && !advanceLiveCommandsContract.getHeader().isEmpty()) {
                        mAdvancedHeader = "AT SH " + advanceLiveCommandsContract.getHeader();
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedHeader),
                                1));
                    }
                } else {
                    // A substring test, so the header is re-sent only when the current header
                    // command does not contain the command's header text.
                    if (advanceLiveCommandsContract.getHeader() != null
                            && !mAdvancedHeader.contains(advanceLiveCommandsContract.getHeader())) {
                        mAdvancedHeader = "AT SH " + advanceLiveCommandsContract.getHeader();
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedHeader),
                                1));
                    }
                }

                // A new sub-header is sent as an AT CRA command and, when the command also has a
                // header, followed by three flow-control setup commands; their replies are kept
                // out of the live map in saveLiveDataCommands.
                if (mAdvancedSubHeader == null) {
                    if (advanceLiveCommandsContract.getSubHeader() != null
                            && !advanceLiveCommandsContract.getSubHeader().isEmpty()) {
                        mAdvancedSubHeader = "AT CRA " + advanceLiveCommandsContract.getSubHeader();
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedSubHeader),
                                1));

                        if (advanceLiveCommandsContract.getHeader() != null) {
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SH " + advanceLiveCommandsContract.getHeader()),
                                    1));
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SD 30"),
                                    1));
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SM 1"),
                                    1));
                        }
                    }
                } else {
                    if (advanceLiveCommandsContract.getSubHeader() != null
                            && !mAdvancedSubHeader.contains(advanceLiveCommandsContract.
                            getSubHeader())) {
                        mAdvancedSubHeader = "AT CRA " + advanceLiveCommandsContract.getSubHeader();
                        liveObdJobList.add(new ObdJob(
                                new SigmaCommandPid2(mAdvancedSubHeader),
                                1));

                        if (advanceLiveCommandsContract.getHeader() != null) {
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SH " + advanceLiveCommandsContract.getHeader()),
                                    1));
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SD 30"),
                                    1));
                            liveObdJobList.add(new ObdJob(
                                    new SigmaCommandPid2("AT FC SM 1"),
                                    1));
                        }
                    }
                }
            }

            // The command itself always follows its setup jobs, with data type 2 and the make name
            // passed to AdvanceLivePid.
            liveObdJobList.add(new ObdJob(
                    new AdvanceLivePid(advanceLiveCommandsContract, mMakeName),
                    2));
        }
        if (!liveObdJobList.isEmpty()) {
            for (ObdJob obdJob : liveObdJobList) {
                try {
                    mCommandsQueue.put(obdJob);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error queueing advance live commands: " + e.getMessage());
                    mCommandsQueue.add(obdJob);
                }
            }
        }
    }

    private void saveLiveDataCommands(ObdConfiguration obdCommand, String jobState) {
        // For the one make needing speed setup, the first run of "00F004 1" decides it: a reply
        // containing "CANERROR" once spaces are stripped clears the queue and queues the longer
        // speed-setup list. The flag is set either way so this check happens only once.
        if (mMakeName.equalsIgnoreCase("Tata HCV") && !isCommunicationSpeedSetForTataHcv) {
            if (obdCommand.getCmd().equalsIgnoreCase("00F004 1")) {
                if (obdCommand.getRawData() != null
                        && obdCommand.getRawData().replaceAll("\\s", "").contains("CANERROR")) {
                    mCommandsQueue.clear();

                    queueCommandForSettingCommunicationSpeedForTataHcv();
                }

                isCommunicationSpeedSetForTataHcv = true;
            }
        }

        // During the config phase the raw reply is stored as a sigma reading under the command
        // name, with no live data update.
        if (isConfig) {
            //Live System Commands
            SigmaReadingsContract readingsContract = new SigmaReadingsContract();
            readingsContract.setClientCreatedAt(mSimpleDateFormat.format(new Date()));
            readingsContract.setPid(obdCommand.getCommandName());
            readingsContract.setValue(obdCommand.getRawData());
            readingsContract.setRawException(jobState);
            readingsContract.setSync(0);
            readingsContract.setScanId(mScanContract.getScanId());
            readingsContract.setDevice(GlobalStaticKeys.getAppDevice());
            readingsContract.setProductId(mSessionManager.getKeyProductId());
            readingsContract.setGroupName(mMakeName + " | " + mModelName + " | " + mVariantName);
            mSigmaContracts.add(readingsContract);
        } else {
            AdvanceLiveCommandsContract advanceLiveCommandContract = new AdvanceLiveCommandsContract();
            LiveDataContract liveDataContract = new LiveDataContract();
            String createdAt
                    = mSimpleDateFormat.format(new Date());
            // In CAN ID mode the command's CAN contract is rebuilt with the calculated result,
            // mapped both to a row and to a live entry keyed by parameter name, and the listener
            // is updated at once.
            if (isCanIdBasedLiveDataRunning) {
                CanLiveDataCommandsContract canLiveDataCommandsContract
                        = obdCommand.getCanLiveDataCommandsContract();
                if (canLiveDataCommandsContract != null) {
                    canLiveDataCommandsContract.setResult(obdCommand.getMetricFormattedResult());
                    canLiveDataCommandsContract = canLiveDataCommandsContract.generateNewContractFromExistingContractWithResult(
                            canLiveDataCommandsContract, obdCommand.getMetricCalculatedResult());
                    advanceLiveCommandContract = canLiveDataCommandsContract
                            .mapToAdvanceLiveCommandContract(obdCommand.getCmd(),
                                    obdCommand.getRawData(), jobState, createdAt);
                    liveDataContract = canLiveDataCommandsContract
                            .mapToLiveCommandContract(jobState, createdAt);
                    mResultHashMap.put(canLiveDataCommandsContract.getParameterName(), liveDataContract);
                    updateLiveDataValues(mResultHashMap);
                }
            } else {
                Log.d(TAG, "Basic Protocol: " + mBasicProtocol);
                Log.d(TAG, "Advanced Protocol: " + mAdvancedProtocol);
                AdvanceLiveCommandsContract commandsContract = obdCommand.getCommandsContract();
                // A command without a contract is stored under its code name and command text;
                // otherwise name, units, equations and protocol come from the contract.
                if (commandsContract == null) {
                    advanceLiveCommandContract.setName(obdCommand.getCommandCodeName());
                    advanceLiveCommandContract.setPid(obdCommand.getCmd());

                    liveDataContract.setName(obdCommand.getCommandCodeName());
                } else {
                    Log.d(TAG, "Protocol: " + commandsContract.getProtocolNumber());
                    advanceLiveCommandContract.setName(commandsContract.getName());
                    advanceLiveCommandContract.setPid(commandsContract.getPid());
                    advanceLiveCommandContract.setMetricEquation(commandsContract.getMetricEquation());
                    advanceLiveCommandContract.setMetricUnit(commandsContract.getMetricUnit());
                    advanceLiveCommandContract.setImperialEquation(commandsContract.getImperialEquation());
                    advanceLiveCommandContract.setImperialUnit(commandsContract.getImperialUnit());
                    advanceLiveCommandContract.setProtocolNumber(commandsContract.getProtocolNumber());

                    liveDataContract.setId(commandsContract.getId());
                    liveDataContract.setName(commandsContract.getName());
                    liveDataContract.setMetricUnit(commandsContract.getMetricUnit());
                    liveDataContract.setImperialUnit(commandsContract.getImperialUnit());
                }

                advanceLiveCommandContract.setCreatedAt(createdAt);
                advanceLiveCommandContract.setMetricResult(obdCommand.getMetricCalculatedResult());
                advanceLiveCommandContract.setImperialResult(obdCommand.getImperialCalculatedResult());
                advanceLiveCommandContract.setRawResult(obdCommand.getRawData());
                advanceLiveCommandContract.setRawException(jobState);

                liveDataContract.setCreatedAt(createdAt);
                liveDataContract.setMetricResult(obdCommand.getMetricCalculatedResult());
                liveDataContract.setImperialResult(obdCommand.getImperialCalculatedResult());
                liveDataContract.setRawException(jobState);
                // Flow-control setup replies are kept out of the live map but are still appended
                // as rows below.
                if (!(obdCommand.getCommandCodeName().contains("AT FC") || obdCommand.getCommandCodeName().contains("ATFC"))) {
                    mResultHashMap.put(obdCommand.getCommandCodeName(), liveDataContract);
                    // When several selected commands share this PID, LiveDataOptimizer supplies
                    // the other entries, and they are refreshed with this reply before the single
                    // listener update.
                    if (LiveDataOptimizer.doesCurrentPidContainsDuplicate(advanceLiveCommandContract.getPid())) {
                        fetchAllDuplicateResultsListAndRefreshBasicResultMap(
                                advanceLiveCommandContract.getPid(),
                                obdCommand.getRawData(),
                                jobState,
                                createdAt
                        );
                    } else {
                        updateLiveDataValues(mResultHashMap);
                    }
                }
            }
            // Every reply after the config phase is appended and counted, setup replies included,
            // so the counter reaches the selected count after that many replies of any kind.
            mSaveAdvanceCommandsContracts.add(advanceLiveCommandContract);
            mAdvanceCounter++;

            // At that moment, if the make is the one CAN-ID-capable make resource and no saved row
            // has a non-empty raw result, the scan switches to CAN ID based live data.
            if (mAdvanceCounter == mSelectedCommandsCount) {
                if (doesMakeSupportCanIdBasedLiveData()
                        && !mSaveAdvanceCommandsContracts.stream()
                        .filter(advanceLiveCommandsContract -> advanceLiveCommandsContract.getRawResult() != null
                                && !advanceLiveCommandsContract.getRawResult().equalsIgnoreCase(""))
                        .findAny().isPresent()) {
                    initiateCamIdBasedLiveData();
                }
            }
        }
    }

    /**
     * Queues the longer speed-setup list as data type 1 jobs; it ends with the same probe command
     * that saveLiveDataCommands watches for.
     */
    private void queueCommandForSettingCommunicationSpeedForTataHcv() {
        for (String obdUtility : getTataHcvCommandForSettingCommunicationSpeed()) {
            putObdJobToCommandQueue(new ObdJob(
                    new SigmaCommandPid2(obdUtility),
                    1));
        }
    }

    /**
     * The list queued on the first refill for that make; its last command is the probe whose reply
     * decides whether the longer list is needed.
     */
    private static List<String> getTataHcvInitializationCommandForSettingCommunicationSpeed() {
        List<String> obdUtilityList = new ArrayList<>();
        obdUtilityList.add("AT SP A");
        obdUtilityList.add("00F004 1");

        return obdUtilityList;
    }

    /**
     * Order matters: the longer list starts with the reset and ends with the same probe command.
     */
    private static List<String> getTataHcvCommandForSettingCommunicationSpeed() {
        List<String> obdUtilityList = new ArrayList<>();
        obdUtilityList.add("AT Z");
        obdUtilityList.add("AT D");
        obdUtilityList.add("AT PP 2B ON");
        obdUtilityList.add("AT SP A");
        obdUtilityList.add("00F004 1");

        return obdUtilityList;
    }

    /**
     * Each duplicate entry takes this reply's raw data, state and time and is appended as a row;
     * its metric and imperial results are whatever the duplicate contract already holds. The
     * listener is updated once at the end, even when the list is null.
     */
    private void fetchAllDuplicateResultsListAndRefreshBasicResultMap(String pid, String rawData, String jobState, String createdAt) {
        List<AdvanceLiveCommandsContract> resultLiveDataContractList = LiveDataOptimizer
                .getDuplicateParameterResultsList(pid);
        if (resultLiveDataContractList != null) {
            for (AdvanceLiveCommandsContract advanceLiveCommandContract : resultLiveDataContractList) {
                advanceLiveCommandContract.setRawResult(rawData);
                advanceLiveCommandContract.setRawException(jobState);
                advanceLiveCommandContract.setCreatedAt(createdAt);
                mSaveAdvanceCommandsContracts.add(advanceLiveCommandContract);

                LiveDataContract resultLiveDataContract = new LiveDataContract();
                resultLiveDataContract.setId(advanceLiveCommandContract.getId());
                resultLiveDataContract.setName(advanceLiveCommandContract.getName());
                resultLiveDataContract.setMetricUnit(advanceLiveCommandContract.getMetricUnit());
                resultLiveDataContract.setImperialUnit(advanceLiveCommandContract.getImperialUnit());
                resultLiveDataContract.setMetricResult(advanceLiveCommandContract.getMetricResult());
                resultLiveDataContract.setImperialResult(advanceLiveCommandContract.getImperialResult());
                resultLiveDataContract.setCreatedAt(createdAt);
                resultLiveDataContract.setRawException(jobState);
                mResultHashMap.put(advanceLiveCommandContract.getName(), resultLiveDataContract);
            }
        }
        updateLiveDataValues(mResultHashMap);
    }

    /**
     * True only for the single make named by that string resource; the make name must not be null.
     */
    private boolean doesMakeSupportCanIdBasedLiveData() {
        return mMakeName.equalsIgnoreCase(mContext.getString(R.string.text_mahindra));
    }

    /**
     * Runs on the scan thread from saveLiveDataCommands. The initializing commands are queued
     * first, so they run before the config jobs that startLiveScan adds, and startLiveScan also
     * re-seeds the map and starts a new worker thread.
     */
    private void initiateCamIdBasedLiveData() {
        isCanIdBasedLiveDataRunning = true;
        mCommandsQueue.clear();
        queueCanIdBasedLiveDataInitializingCommands();
        startLiveScan();
    }

    /**
     * Each initializing string is wrapped in a CAN contract built from that string and queued with
     * data type 2.
     */
    private void queueCanIdBasedLiveDataInitializingCommands() {
        for (String obdUtilCommand : getCanIdBasedLiveDataInitializationCommands()) {
            putObdJobToCommandQueue(new ObdJob(
                    new CanLiveDataPid(
                            new CanLiveDataCommandsContract(obdUtilCommand),
                            obdUtilCommand),
                    2));
        }
    }

    /**
     * Only the CAN-ID-capable make gets initializing commands; every other make gets an empty
     * list.
     */
    private List<String> getCanIdBasedLiveDataInitializationCommands() {
        if (mMakeName.equalsIgnoreCase(mContext.getString(R.string.text_mahindra))) {
            return getCamIdBasedLiveDataInitialisingCommands();
        } else {
            return new ArrayList<>();
        }
    }

    private static List<String> getCamIdBasedLiveDataInitialisingCommands() {
        List<String> obdUtilityList = new ArrayList<>();
        obdUtilityList.add("AT Z");
        obdUtilityList.add("AT H1");
        obdUtilityList.add("AT L1");
        obdUtilityList.add("AT S1");
        obdUtilityList.add("AT AL");
        obdUtilityList.add("AT V1");
        obdUtilityList.add("AT BI");
        obdUtilityList.add("AT CAF 0");

        return obdUtilityList;
    }

    /**
     * Interrupting stops a blocked take at once; clearing the field makes the loop condition false
     * for the scan thread.
     */
    private void stopScanThread() {
        if (mScanThread != null) {
            mScanThread.interrupt();
        }
        mScanThread = null;
    }

    /**
     * Works like the VIN posting: the readings are built, then posted in chunks of 50, up to 10 at
     * once with errors delayed until all have run. Success posts the scan details, and any failure
     * stores the unposted readings locally.
     */
    private void proceedToPostRecords() {
        mTotalPostedSigmaReadings = getAdvanceReadings();

        List<Completable> postCompletables = getSigmaReadingsCompletables();

        if (postCompletables.isEmpty()) {
            Log.d(TAG, "No Data to save!");
            proceedToPostScan();
        } else {
            //noinspection ResultOfMethodCallIgnored
            Observable.fromIterable(postCompletables)
                    .flatMap(readingContract -> {
                        Observable<Completable> observable = readingContract.toObservable();
                        return observable.subscribeOn(Schedulers.io());
                    }, true, 10)
                    .ignoreElements()
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success saving readings!");
                            proceedToPostScan();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.d(TAG, "Failure saving readings: " + error.getMessage());
                            proceedToSaveRecords();
                        }
                    });
        }
    }

    /**
     * Success stores the server id and sync 1 locally before onScanCompleted; failure leaves sync
     * at its previous value, so onScanCompleted starts a background sync unless it is already 1.
     */
    private void proceedToPostScan() {
        PostScan postScan = new PostScan();
        postScan.setScanContract(mScanContract);

        //noinspection ResultOfMethodCallIgnored
        mApiService.postScanDetails(postScan)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ScanResponse>() {
                    @Override
                    public void onSuccess(ScanResponse scanResponse) {
                        Log.d(TAG, "Success posting scan details");
                        mScanContract.setScanBackendId(scanResponse.getId());
                        mScanContract.setSync(1);
                        mDataProvider.updateScanDetails(mScanContract);
                        onScanCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "Failure posting scan details: " + error.getMessage());
                        proceedToSaveScan();
                    }
                });
    }

    /**
     * Rebuilds the readings if they were never built, then stores only those not posted. If
     * nothing is left it goes back to posting the scan details; otherwise both storage outcomes
     * end in proceedToSaveScan.
     */
    private void proceedToSaveRecords() {
        if (mTotalPostedSigmaReadings.isEmpty()) {
            mTotalPostedSigmaReadings = getAdvanceReadings();
        }
        List<SigmaReadingsContract> totalReadingsContracts = new ArrayList<>(mTotalPostedSigmaReadings);
        totalReadingsContracts.removeAll(mSuccessfullyPostedSigmaReadings);

        List<Completable> completables = new ArrayList<>();

        if (!totalReadingsContracts.isEmpty()) {
            Completable saveCompletable = Completable
                    .fromAction(() -> mDataProvider.storeSigmaReadings(totalReadingsContracts))
                    .subscribeOn(Schedulers.io());
            completables.add(saveCompletable);
        }

        if (completables.isEmpty()) {
            Log.d(TAG, "No Data to save!");
            proceedToPostScan();
        } else {
            //noinspection ResultOfMethodCallIgnored
            Completable.merge(completables)
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Success saving all scan readings!");
                            proceedToSaveScan();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.e(TAG, "Failure saving all scan readings: " + error.getMessage());
                            proceedToSaveScan();
                        }
                    });
        }
    }

    private void proceedToSaveScan() {
        mDataProvider.updateScanDetails(mScanContract);
        onScanCompleted();
    }

    /**
     * Config-phase sigma readings come first, followed by one reading per saved live row, stamped
     * with the current scan, module, car names, device and product id.
     */
    private List<SigmaReadingsContract> getAdvanceReadings() {
        List<AdvanceLiveCommandsContract> totalCommandsContracts = new ArrayList<>(mSaveAdvanceCommandsContracts);

        ScanContract scanContract = mScanContract;
        String module = mLiveScanModule;
        String makeName = mMakeName;
        String modelName = mModelName;
        String variantName = mVariantName;
        int device = GlobalStaticKeys.getAppDevice();
        String productId = mSessionManager.getKeyProductId();

        List<SigmaReadingsContract> sigmaReadingsContracts = new ArrayList<>(mSigmaContracts);

        if (totalCommandsContracts.isEmpty()) {
            return sigmaReadingsContracts;
        }

        for (AdvanceLiveCommandsContract advanceLiveCommandsContract : totalCommandsContracts) {
            SigmaReadingsContract sigmaReadingsContract = new SigmaReadingsContract();
            sigmaReadingsContract.setClientCreatedAt(advanceLiveCommandsContract.getCreatedAt());
            sigmaReadingsContract.setHeader(advanceLiveCommandsContract.getHeader());
            // The pid field joins the command name and PID, for example "Name | 010D"; the value
            // joins the raw and metric results through getAdvancedCalculatedResult.
            sigmaReadingsContract.setPid(advanceLiveCommandsContract.getName() + " | " + advanceLiveCommandsContract.getPid());
            sigmaReadingsContract.setModuleName(module);
            sigmaReadingsContract.setProtocolNumber(advanceLiveCommandsContract.getProtocolNumber());
            sigmaReadingsContract.setValue(getAdvancedCalculatedResult(advanceLiveCommandsContract));
            sigmaReadingsContract.setScanId(scanContract.getScanId());
            sigmaReadingsContract.setGroupName(makeName + " | " + modelName + " | " + variantName);
            sigmaReadingsContract.setDevice(device);
            sigmaReadingsContract.setProductId(productId);
            sigmaReadingsContract.setSync(0);
            sigmaReadingsContract.setRawException(advanceLiveCommandsContract.getRawException());

            sigmaReadingsContracts.add(sigmaReadingsContract);
        }

        return sigmaReadingsContracts;
    }

    /**
     * Same chunking as the iota posts: 50 readings per request, with each chunk added to the
     * successful list only after its own post completes.
     */
    private List<Completable> getSigmaReadingsCompletables() {
        if (mTotalPostedSigmaReadings.isEmpty()) {
            return new ArrayList<>();
        }

        List<Completable> postCompletables = new ArrayList<>();

        int chunkSize = 50; // Desired chunk size
        // The chunks are subList views of mTotalPostedSigmaReadings, so it must keep its size
        // while the posts are in flight.
        for (int i = 0; i < mTotalPostedSigmaReadings.size(); i += chunkSize) {
            // Extract a chunk of contracts
            List<SigmaReadingsContract> chunk = mTotalPostedSigmaReadings
                    .subList(i, Math.min(i + chunkSize, mTotalPostedSigmaReadings.size()));

            //noinspection UnnecessaryLocalVariable
            List<SigmaReadingsContract> finalChunk = chunk;

            PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
            postSigmaReadings.setSigmaReadingsContracts(finalChunk);

            Completable readingsCompletable = mApiService.postSigmaReadings(postSigmaReadings)
                    .doOnComplete(() -> mSuccessfullyPostedSigmaReadings.addAll(finalChunk))
                    .subscribeOn(Schedulers.io());
            postCompletables.add(readingsCompletable);
        }

        return postCompletables;
    }

    /**
     * Joins the raw and metric results as "raw|metric": raw "AB CD" with metric "12" gives "AB
     * CD|12". A missing metric or raw part appears as the text "null", and a null contract gives
     * null.
     */
    private String getAdvancedCalculatedResult(AdvanceLiveCommandsContract advanceLiveCommandsContract) {
        String result = null;

        if (advanceLiveCommandsContract != null) {
            if (advanceLiveCommandsContract.getMetricResult() != null) {
                result = advanceLiveCommandsContract.getMetricResult();
            }

            result = advanceLiveCommandsContract.getRawResult() + "|" + result;
        }

        return result;
    }

    /**
     * Pairs the mapping and commands responses so zipWith can hand both to one saving step; either
     * part can be null, and the consumer checks both.
     */
    static class CommandsDataResult {
        private final LiveDataMappingResponse mMappingResponse;
        private final LiveDataCommandsResponse mCommandsResponse;

        CommandsDataResult(LiveDataMappingResponse mappingResponse, LiveDataCommandsResponse commandsResponse) {
            this.mMappingResponse = mappingResponse;
            this.mCommandsResponse = commandsResponse;
        }

        LiveDataCommandsResponse getCommandsResponse() {
            return mCommandsResponse;
        }

        LiveDataMappingResponse getMappingResponse() {
            return mMappingResponse;
        }
    }
}
