/*
 * Sets up a scanner connection for a host Activity: after login and Bluetooth permission checks it
 * either shows a dialog listing bonded and discovered scanners or binds BluetoothConnectionService
 * to connect the scanner stored in the session. Control passes through checkAuthentication,
 * checkPermissions, proceedAfterPermissionGranted and checkSelectedScanner. It then goes to the
 * dialog or to startConnectionService, the binding, connectSelectedScanner and
 * checkScannerConnection, and ends in proceedAfterScannerConnected once the dialog's connected
 * animation finishes. These steps share the dialog, its binding, the seen-device list and the two
 * connection flags. It also posts vehicle details, uploads stored readings, faults, scans and
 * clear records in batches, and queues WorkManager jobs.
 */
package com.veldatia.garageprosdk;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.veldatia.garageprosdk.adapters.SelectScannerAdapter;
import com.veldatia.garageprosdk.apiCalls.ApiService;
import com.veldatia.garageprosdk.apiCalls.clear.ClearResponse;
import com.veldatia.garageprosdk.apiCalls.clear.PostClearDetails;
import com.veldatia.garageprosdk.apiCalls.faults.Fault;
import com.veldatia.garageprosdk.apiCalls.faults.PostFaultCode;
import com.veldatia.garageprosdk.apiCalls.readings.PostIotaReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostSigmaReadings;
import com.veldatia.garageprosdk.apiCalls.scan.PostScan;
import com.veldatia.garageprosdk.apiCalls.vehicle.PostUcm;
import com.veldatia.garageprosdk.apiCalls.vehicle.PostUcmResponse;
import com.veldatia.garageprosdk.apiCalls.vehicle.Ucm;
import com.veldatia.garageprosdk.apiCalls.vehicle.UcmResponse;
import com.veldatia.garageprosdk.dataContracts.ClearContract;
import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.GarageContract;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.ScanContract;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.databinding.DialogSelectScannerBinding;
import com.veldatia.garageprosdk.services.BluetoothConnectionService;
import com.veldatia.garageprosdk.utils.FaultDecoder;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.ModulesFetcher;
import com.veldatia.garageprosdk.utils.RetrofitService;
import com.veldatia.garageprosdk.utils.SessionManager;
import com.veldatia.garageprosdk.utils.UpdateDataWorker;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.HttpException;

/**
 * Extends AppCompatActivity but is built with a plain constructor around an existing Activity, and
 * that Activity receives every UI, permission and receiver call. showErrorDialog,
 * showMessageForPermission, proceedForScan and initiateScannerDetailsSyncTask have empty bodies,
 * so a subclass that overrides them supplies that behavior. The object hands itself to
 * SelectScannerAdapter as that adapter's listener.
 */
public class MasterScanProcess extends AppCompatActivity implements SelectScannerInteractionListener {
    /**
     * Used both as the log tag and as the class name stored with each error record in storeError.
     */
    private static final String TAG = MasterScanProcess.class.getSimpleName();
    /**
     * mContext and mActivity hold the same object; the cast in the constructor means the context
     * passed in must be an Activity, or construction throws ClassCastException.
     */
    protected final Context mContext;
    protected final Activity mActivity;
    protected DataProvider mDataProvider;
    protected SessionManager mSessionManager;
    /**
     * Null on a device without a Bluetooth adapter; every use below checks for null first.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Built once with the phone and auth token read at construction; postCarDetails and
     * runServerSyncTask build their own services from the session at call time instead.
     */
    protected ApiService mApiService;
    /**
     * Formats timestamps with milliseconds and a numeric zone offset in the device's default zone,
     * and is shared with ModulesFetcher.
     */
    protected SimpleDateFormat mSimpleDateFormat;
    /**
     * Either listener may be null; every callback site checks before calling, so a host can
     * register just one.
     */
    protected GProScanListener mGProScanListener;
    protected GProLiveScanListener mGProLiveScanListener;
    protected ModulesFetcher mModulesFetcher;
    protected FaultDecoder mFaultDecoder;
    /**
     * Request codes passed to ActivityCompat.requestPermissions; the first two also go to
     * showMessageForPermission, while the 2xx codes mark requests made from the scanner dialog
     * itself.
     */
    private static final int PERMISSION_ASKED_CODE = 151;
    private static final int PAIR_SCANNER_CODE = 152;
    private static final int SHOW_AVAILABLE_CODE = 201;
    private static final int LIST_AVAILABLE_CODE = 202;
    /**
     * Set only in onServiceConnected, so it stays null until the first binding completes, and
     * stopConnectionService keeps the reference after unbinding.
     */
    private BluetoothConnectionService mBluetoothConnectionService;
    /**
     * Set true in proceedAfterScannerConnected and false before each new connect, on connection
     * error and in resetConnectionRunning; the isConnectionRunning() method also requires both
     * streams.
     */
    public boolean isConnectionRunning;
    /**
     * Holds the result of bindService, so true means the bind request was accepted, not that
     * onServiceConnected has already run.
     */
    public boolean isServiceBound;
    private Dialog mSelectScannerDialog;
    /**
     * Every device seen in this dialog session, shown or not, used to skip duplicates;
     * dismissSelectScannerDialog sets it to null and later calls recreate it lazily.
     */
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<>();
    private DialogSelectScannerBinding mDialogSelectScannerBinding;
    private SelectScannerAdapter mSelectScannerAdapter;
    /**
     * Seeded from the session when the dialog is built and overwritten by a radio selection; the
     * Connect button and the wait and error texts read them.
     */
    private String mSelectedScannerName;
    private String mSelectedScannerAddress;
    /**
     * The key the dialog was opened with; "scanner_scanning_animation" means list mode, any other
     * key means a connecting or connected animation.
     */
    private String mKeyAnimation;
    /**
     * Holds the 30-second "wait more" timer; addBluetoothDevice cancels it as soon as any device
     * is seen.
     */
    private Handler mHandler;
    /**
     * Guards the receiver so it is registered once per dialog session and unregisterReceiver is
     * only called on a registered receiver, which would otherwise throw IllegalArgumentException.
     */
    private boolean mIsReceiverRegistered;
    protected String mJobCardId;
    protected String mRegistrationNumber;
    protected String mMakeName;
    /**
     * mMakeId, mModelId and mVariantId are written from the server reply in postCarDetails;
     * mScanType is passed along with every scan-listener callback.
     */
    protected int mMakeId;
    protected String mModelName;
    protected int mModelId;
    protected String mVariantName;
    protected int mVariantId;
    protected String mScanType;
    /**
     * Used from Android 12 (API 31) on; index 0 is the permission checked for a rationale in
     * checkPermissions.
     */
    protected String[] mNewPermissions = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Used below Android 12, where Bluetooth discovery depends on location permission.
     */
    protected String[] mOldPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public MasterScanProcess(Context context) {
        this.mContext = context;
        this.mActivity = (Activity) mContext;
        this.mDataProvider = DataProvider.getInstance(mContext);
        this.mSessionManager = new SessionManager(mContext);
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Credentials are read once here, so a later login change doesn't reach mApiService.
        this.mApiService = RetrofitService.createService(ApiService.class, mSessionManager.getKeyPhone(),
                mSessionManager.getKeyAuthToken());
        this.mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        this.mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
        this.mModulesFetcher = new ModulesFetcher(this, mDataProvider, mSessionManager, mApiService,
                mSimpleDateFormat);
        // The command fetch ends with the host screen, so its replies don't reach a destroyed screen.
        if (mActivity instanceof LifecycleOwner) ((LifecycleOwner) mActivity).getLifecycle().addObserver((LifecycleEventObserver)
                (owner, event) -> { if (event == Lifecycle.Event.ON_DESTROY) mModulesFetcher.dispose(); });
        this.mFaultDecoder = FaultDecoder.getInstance();
    }

    /**
     * Derives an HTTP status from the error: an HttpException gives its code, anything else, null
     * included, counts as 400. The error is always stored and an upload queued before branching. A
     * 401 only notifies the listeners of an auth failure, with no dialog. Any other code shows a
     * dialog whose text depends on the key; a key outside the switch passes a null message.
     * Example: an HttpException with code 500 under ERROR_POST_CAR stores "500", shows the
     * car-details error and returns 500.
     */
    public int checkErrorMessage(int errorCodeApiSave, Throwable error, Bundle bundle) {
        String errorMessage = null;
        int errorCode;
        if (error != null && error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            errorCode = httpException.code();
        } else {
            errorCode = 400;
        }
        storeError(errorCodeApiSave, errorCode, error);
        if (errorCode == 401) {
            redirectToLogin();
        } else {
            switch (errorCodeApiSave) {
                case GlobalStaticKeys.ERROR_POST_CAR:
                    errorMessage = mContext.getString(R.string.error_post_car_details);
                    break;
                case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1:
                case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2:
                case GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN:
                case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_1:
                case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_2:
                case GlobalStaticKeys.ERROR_CLEAR_CONNECTION_BROKEN:
                    errorMessage = mContext.getString(R.string.error_connection_failure);
                    break;
            }
            showErrorDialog(errorMessage, errorCodeApiSave);
        }
        return errorCode;
    }

    /**
     * Doesn't navigate anywhere itself; both listeners, when set, get the auth-failure text and
     * decide what to do.
     */
    public void redirectToLogin() {
        if (mGProScanListener != null)
            mGProScanListener.onScanAuthenticationFailure(mScanType, mContext.getString(R.string.error_auth_failure));
        if (mGProLiveScanListener != null)
            mGProLiveScanListener.onLiveScanAuthenticationFailure(mContext.getString(R.string.error_auth_failure));
    }

    protected void showErrorDialog(String message, int errorCodeApiSave) {}

    /**
     * Entry point of the connection flow: only a logged-in session goes on to the permission
     * checks.
     */
    protected void checkAuthentication() {
        final boolean isKeyIsLoggedIn = mSessionManager.getKeyIsLoggedIn();
        if (isKeyIsLoggedIn) {
            checkPermissions();
        } else {
            redirectToLogin();
        }
    }

    /**
     * On Android 12 and later, a granted set goes straight on. Otherwise a rationale or a first
     * attempt (tracked by the session flag) requests the permissions again, and a refusal after
     * that goes to showMessageForPermission. Below Android 12 it simply requests the location set
     * again, with no session tracking. The request result is not handled in this method.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(hasPermissions(mContext, mNewPermissions)) {
                proceedAfterPermissionGranted(true);
            } else {
                Log.d(TAG, "Permission request!");
                // Only the first permission in the array decides the rationale branch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mNewPermissions[0])) { // Denied without "don't ask again"
                    ActivityCompat.requestPermissions(mActivity, mNewPermissions, PERMISSION_ASKED_CODE);
                    // Set after each request so the next call can tell a first attempt from a
                    // permanent denial.
                    mSessionManager.setKeyPermissionAsked(true);
                } else if (!mSessionManager.getKeyPermissionAsked()) { // 1st attempt to request permission
                    ActivityCompat.requestPermissions(mActivity, mNewPermissions, PERMISSION_ASKED_CODE);
                    mSessionManager.setKeyPermissionAsked(true);
                } else { // Denied with "Don't ask again"
                    showMessageForPermission(PERMISSION_ASKED_CODE);
                }
            }
        } else {
            if (hasPermissions(mContext, mOldPermissions)) {
                Log.d(TAG, "Permission Granted!");
                proceedAfterPermissionGranted(true);
            } else {
                Log.d(TAG, "Permission request!");
                ActivityCompat.requestPermissions(mActivity, mOldPermissions, PERMISSION_ASKED_CODE);
            }
        }
    }

    /**
     * Returns false on the first permission not granted; a null context, a null array or an empty
     * array all give true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On Android 12 and later a false flag ends in the permission-denied message; below that the
     * flag isn't checked here and is passed on, where false leads to the bonded-only list. With
     * Bluetooth off, both paths go to showMessageForPermission with PAIR_SCANNER_CODE.
     */
    protected void proceedAfterPermissionGranted(boolean permissionGranted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (permissionGranted) {
                if (isBluetoothEnabled()) {
                    checkSelectedScanner(permissionGranted);
                }
                else
                    showMessageForPermission(PAIR_SCANNER_CODE);
            } else {
                showPermissionDenied(mContext.getString(R.string.text_location_permission_needed));
            }
        } else {
            Log.d(TAG, "Proceed after permission granted!");
            if (isBluetoothEnabled()) {
                checkSelectedScanner(permissionGranted);
            }
            else
                showMessageForPermission(PAIR_SCANNER_CODE);
        }
    }

    /**
     * Reports the denial to whichever listeners are set and also shows the text as a long toast.
     */
    protected void showPermissionDenied(String message) {
        if (mGProScanListener != null)
            mGProScanListener.onPermissionFailure(mScanType, message);
        if (mGProLiveScanListener != null)
            mGProLiveScanListener.onLiveScanPermissionFailure(message);

        showToast(message);
    }

    /**
     * A device without a Bluetooth adapter counts as disabled.
     */
    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter != null)
            return mBluetoothAdapter.isEnabled();
        return false;
    }

    protected void showMessageForPermission(int code) {}

    /**
     * Sets the field first, then the local (which shadows it) re-reads it through
     * isConnectionRunning(), which also requires both streams. The scanner is marked selected in
     * the session only when both streams exist, but the dialog is dismissed either way.
     */
    protected void proceedAfterScannerConnected(){
        isConnectionRunning = true;
        final boolean isConnectionRunning = isConnectionRunning();
        if (isConnectionRunning) {
            mSessionManager.setKeyScannerSelected(true);
        }
        dismissSelectScannerDialog();
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    void proceedForScan(){}

    /**
     * A redirection value of 100 or no stored address forces the selection list even when an
     * address is stored; otherwise the stored scanner is connected. On Android 12 and later this
     * is only reached with permissionGranted true, from proceedAfterPermissionGranted.
     */
    private void checkSelectedScanner(boolean permissionGranted) {
        String selectedScannerAddress = mSessionManager.getKeyDeviceAddress();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (permissionGranted)
                if (mSessionManager.getKeyRedirection() == 100 || selectedScannerAddress == null || selectedScannerAddress.isEmpty())
                    showAvailableScannersDialog(true);
                else
                    startConnectionService();
        } else {
            Log.d(TAG, "checkSelectedScanner: " + permissionGranted);
            if (mSessionManager.getKeyRedirection() == 100 || selectedScannerAddress == null || selectedScannerAddress.isEmpty()) {
                // Below Android 12, false skips discovery and lists only bonded devices.
                if (permissionGranted)
                    showAvailableScannersDialog(true);
                else
                    showPairedScannersDialog();
            } else {
                startConnectionService();
            }
        }
    }

    /**
     * Does nothing while a dialog is showing; otherwise it builds a new dialog and binding each
     * time, seeding the selection from the session. List mode takes 90% of the screen height,
     * animation mode 60%. After a 1-second delay, animation mode hides the buttons and plays the
     * animation, while list mode lists bonded devices.
     */
    private void showScannerDialog(String animationKey) {
        final boolean isDialogVisible = mSelectScannerDialog != null && mSelectScannerDialog.isShowing();

        if (!isDialogVisible) {
            mSelectScannerDialog = new Dialog(mContext);
            mSelectScannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mDialogSelectScannerBinding = DialogSelectScannerBinding.inflate(mActivity.getLayoutInflater());
            mSelectScannerDialog.setContentView(mDialogSelectScannerBinding.getRoot());
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            if (mSelectScannerDialog.getWindow() != null) {
                layoutParams.copyFrom(mSelectScannerDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mSelectScannerDialog.getWindow().setAttributes(layoutParams);
            }
            mKeyAnimation = animationKey;
            mSelectedScannerName = mSessionManager.getKeyDeviceName();
            mSelectedScannerAddress = mSessionManager.getKeyDeviceAddress();

            if (mKeyAnimation.equals("scanner_scanning_animation")) {
                setWidthPercent(90, 90);
            } else {
                setWidthPercent(90, 60);
            }
            // The list stays hidden until showScannersLayout or changeErrorMessage reveals it.
            mDialogSelectScannerBinding.selectScannerRecyclerView.setVisibility(View.INVISIBLE);
            mDialogSelectScannerBinding.selectScannerConnectError.setVisibility(View.GONE);

            // The adapter gets the stored address and this object as its listener.
            mSelectScannerAdapter = new SelectScannerAdapter(mSelectedScannerAddress, this);
            mDialogSelectScannerBinding.selectScannerRecyclerView.setAdapter(mSelectScannerAdapter);

            // Success of the whole connection is finished here: onScannerConnected runs only when
            // the connected animation ends, not when the socket opens.
            mDialogSelectScannerBinding.connectedAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    onScannerConnected();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });

            mDialogSelectScannerBinding.selectScannerExit.setOnClickListener(view -> onSelectScannerDialogExit());
            mDialogSelectScannerBinding.buttonNoScanner.setOnClickListener(view -> onSelectScannerDialogExit());
            // An empty selection shows the inline error instead of connecting; a valid one first
            // locks the dialog so a second tap can't start another connect.
            mDialogSelectScannerBinding.buttonConnect.setOnClickListener(view -> {
                if (mSelectedScannerAddress != null && !mSelectedScannerAddress.isEmpty()) {
                    hideConnectionInterruptions();
                    onScannerConfirmed(mSelectedScannerName, mSelectedScannerAddress);
                } else {
                    mDialogSelectScannerBinding.selectScannerConnectError.setVisibility(View.VISIBLE);
                }
            });

            // Reads mKeyAnimation and the binding fields when the delay expires, not when it is
            // posted.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!mKeyAnimation.equals("scanner_scanning_animation")) {
                    mDialogSelectScannerBinding.buttonsLayout.setVisibility(View.GONE);
                    changeAnimation(mKeyAnimation);
                } else {
                    onSelectScannerDialogCreated();
                }
            }, 1000);

            mSelectScannerDialog.show();
        }
    }

    /**
     * The buttons stay disabled until changeErrorMessage re-enables them after a failed connect.
     */
    private void hideConnectionInterruptions() {
        mDialogSelectScannerBinding.selectScannerConnectError.setVisibility(View.GONE);
        mDialogSelectScannerBinding.selectScannerExit.setVisibility(View.GONE);
        mDialogSelectScannerBinding.buttonConnect.setEnabled(false);
        mDialogSelectScannerBinding.buttonNoScanner.setEnabled(false);
    }

    /**
     * Returns false only when no binding was ever inflated, so the caller builds the dialog
     * instead. The binding survives dismissal, so after a dismissal this returns true. A key other
     * than connecting or connected just hides the scanning animation and the list.
     */
    public boolean changeAnimation(String animationKey) {
        if (mDialogSelectScannerBinding == null) {
            return false;
        }
        mDialogSelectScannerBinding.scanningAnimation.setVisibility(View.GONE);
        mDialogSelectScannerBinding.selectScannerRecyclerView.setVisibility(View.GONE);
        if (animationKey.equals("scanner_connecting_animation")) {
            changeWaitText(mContext.getString(R.string.text_connecting_wait, mSelectedScannerName));
            mDialogSelectScannerBinding.connectedAnimation.setVisibility(View.GONE);
            mDialogSelectScannerBinding.connectingAnimation.setVisibility(View.VISIBLE);
            mDialogSelectScannerBinding.connectingAnimation.playAnimation();
        } else if (animationKey.equals("scanner_connected_animation")) {
            changeWaitText(mContext.getString(R.string.text_connected, mSelectedScannerName));
            mDialogSelectScannerBinding.connectingAnimation.setVisibility(View.GONE);
            mDialogSelectScannerBinding.connectedAnimation.setVisibility(View.VISIBLE);
            mDialogSelectScannerBinding.connectedAnimation.playAnimation();
        }
        return true;
    }

    /**
     * Needs a built binding; callers reach it only while the dialog is visible.
     */
    public void changeWaitText(String waitText) {
        mDialogSelectScannerBinding.selectScannerSearchingWait.setVisibility(View.VISIBLE);
        mDialogSelectScannerBinding.selectScannerSearchingWait.setText(waitText);
    }

    /**
     * Also unregisters the discovery receiver and drops the seen-device list, so the next session
     * starts its duplicate check afresh. The binding stays, and discovery isn't cancelled here.
     */
    public void dismissSelectScannerDialog() {
        if (mSelectScannerDialog != null) {
            mSelectScannerDialog.dismiss();
        }
        if (mIsReceiverRegistered) {
            mActivity.unregisterReceiver(bluetoothReceiver);
            mIsReceiverRegistered = false;
        }
        mSelectScannerDialog = null;
        mBluetoothDevices = null;
    }

    /**
     * A visible dialog switches animation in place; otherwise a new dialog is built and plays the
     * animation after its 1-second delay.
     */
    private void changeScannersDialogAnimation(String animationKey) {
        if (isDialogVisible(mSelectScannerDialog)) {
            final boolean isChanged = changeAnimation(animationKey);
            if (!isChanged) {
                showScannerDialog(animationKey);
            }
        } else {
            showScannerDialog(animationKey);
        }
    }

    /**
     * Acts only on a visible dialog. isScannerListPrepared is true only when no adapter is
     * attached, and showScannerDialog always attaches one, so after the error layout is shown
     * discovery restarts and bonded devices are listed into the same dialog.
     */
    private void showScannersDialogConnectionErrorMessage() {
        if (isDialogVisible(mSelectScannerDialog)){
            changeErrorMessage();
            final boolean isListPrepared = isScannerListPrepared();
            if (!isListPrepared) {
                showAvailableScannersDialog(false);
            }
        }
    }

    /**
     * Turns the dialog back into list mode with the buttons enabled and an error naming the
     * scanner last chosen.
     */
    public void changeErrorMessage() {
        setWidthPercent(90, 90);

        mDialogSelectScannerBinding.buttonsLayout.setVisibility(View.VISIBLE);
        mDialogSelectScannerBinding.buttonConnect.setEnabled(true);
        mDialogSelectScannerBinding.buttonNoScanner.setEnabled(true);
        mDialogSelectScannerBinding.connectingAnimation.setVisibility(View.GONE);
        mDialogSelectScannerBinding.connectedAnimation.setVisibility(View.GONE);
        mDialogSelectScannerBinding.scanningAnimation.setVisibility(View.VISIBLE);
        mDialogSelectScannerBinding.selectScannerExit.setVisibility(View.VISIBLE);
        mDialogSelectScannerBinding.selectScannerSearchingWait.setVisibility(View.GONE);
        mDialogSelectScannerBinding.selectScannerRecyclerView.setVisibility(View.VISIBLE);
        mDialogSelectScannerBinding.selectScannerConnectError.setText(
                mContext.getString(R.string.error_connecting_scanner, mSelectedScannerName)
        );
        mDialogSelectScannerBinding.selectScannerConnectError.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the dialog from the whole screen's system metrics, not the Activity window; the int
     * cast truncates. Example: a 1080×2400 screen with (90, 60) gives 972×1440. It returns
     * silently if no metrics are available.
     */
    private void setWidthPercent(int widthPercentage, int heightPercentage) {
        float percentageWidth = (float) widthPercentage / (float) 100;
        float percentageHeight = (float) heightPercentage / (float) 100;
        Resources resources = Resources.getSystem();
        if (resources == null)
            return;
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null)
            return;
        Rect screen = new Rect(0,0,displayMetrics.widthPixels, displayMetrics.heightPixels);
        int width = (int) (screen.width() * percentageWidth);
        int height = (int) (screen.height() * percentageHeight);
        if (mSelectScannerDialog != null && mSelectScannerDialog.getWindow() != null)
            mSelectScannerDialog.getWindow().setLayout(width, height);
    }

    /**
     * The name reads opposite to the result: true means no adapter is attached yet.
     */
    public boolean isScannerListPrepared() {
        return mDialogSelectScannerBinding.selectScannerRecyclerView.getAdapter() == null;
    }

    /**
     * Only BLUETOOTH_SCAN, or fine location before Android 12, is checked here. A missing one
     * requests the full set under SHOW_AVAILABLE_CODE and returns without scanning. The receiver
     * is registered once and stays registered until the dialog is dismissed.
     */
    @SuppressLint("MissingPermission")
    public void showAvailableScannersDialog(boolean isDialogVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, mNewPermissions, SHOW_AVAILABLE_CODE);
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, mOldPermissions, SHOW_AVAILABLE_CODE);
                return;
            }
        }
        // Discovery starts before the dialog or list exists; found devices are buffered in
        // mBluetoothDevices once the receiver is registered.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
        }
        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        }
        // True opens a new dialog in list mode, whose delayed step lists bonded devices; false
        // lists them at once into the dialog already showing.
        if (isDialogVisible) {
            showScannerDialog("scanner_scanning_animation");
        } else {
            onSelectScannerDialogCreated();
        }
        if (!mIsReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            mActivity.registerReceiver(bluetoothReceiver, filter);
            mIsReceiverRegistered = true;
        }
        // A new handler replaces any earlier one without cancelling its pending timer. After 30 s,
        // a visible dialog that has seen no device gets the "wait more" text.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> {
            if (isDialogVisible(mSelectScannerDialog)) {
                if (mBluetoothDevices == null || mBluetoothDevices.isEmpty()) {
                    changeWaitText(mContext.getString(R.string.text_wait_more));
                }
            }
        }, 30000);
    }

    /**
     * Lists bonded devices only: no discovery is started and no receiver is registered.
     */
    public void showPairedScannersDialog() {
        showScannerDialog("scanner_scanning_animation");
        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        }
        // Same 30-second "wait more" timer as in showAvailableScannersDialog.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> {
            if (isDialogVisible(mSelectScannerDialog)) {
                if (mBluetoothDevices == null || mBluetoothDevices.isEmpty()) {
                    changeWaitText(mContext.getString(R.string.text_wait_more));
                }
            }
        }, 30000);
    }

    /**
     * Handles only ACTION_FOUND; broadcasts without a device extra are ignored.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    addBluetoothDevice(device);
                }
            }
        }
    };

    /**
     * Any device, bonded or discovered, cancels the wait timer first. A device is recorded as seen
     * even when it isn't shown, so it isn't offered again in the same session. A name is shown
     * only if, with all whitespace removed and lowercased, it contains one of the listed tokens;
     * for example "Ab Cd" becomes "abcd" before the test.
     */
    private void addBluetoothDevice(BluetoothDevice device) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        }
        if (!mBluetoothDevices.contains(device)) {
            mBluetoothDevices.add(device);
            if (isDialogVisible(mSelectScannerDialog)) {
                String deviceName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Without BLUETOOTH_CONNECT the name falls back to "Unknown", which the filter
                    // below rejects.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                        deviceName = device.getName();
                    else
                        deviceName = "Unknown";
                } else {
                    deviceName = device.getName();
                }
                String lowerName = null;
                if (deviceName != null && !deviceName.isEmpty()) {
                    lowerName = deviceName.replaceAll("\\s", "").trim().toLowerCase().trim();
                }
                if (lowerName != null && !lowerName.isEmpty() && !deviceName.equals("Unknown") &&
                        (lowerName.contains("carpm") || lowerName.contains("v-link") ||
                                lowerName.contains("udit") || lowerName.contains("garagepro") ||
                                lowerName.contains("garagrpro") || lowerName.contains("vlink") ||
                                lowerName.contains("drivenostic") || lowerName.contains("drivnostic"))
                ) {
                    String deviceHardwareAddress = device.getAddress(); // MAC address
                    // The newline-joined text is what onScannerRadioSelected later splits back
                    // into a name by removing the address.
                    String deviceNameAndAddress = deviceName + "\n" + deviceHardwareAddress;
                    addBluetoothDevice(deviceNameAndAddress, deviceHardwareAddress);
                }
            }
        }
    }

    /**
     * Does nothing until showScannerDialog has built the adapter.
     */
    public void addBluetoothDevice(String deviceInfo, String macAddress) {
        if (mSelectScannerAdapter != null)
            mSelectScannerAdapter.addScanner(deviceInfo, macAddress);
    }

    /**
     * On Android 12 and later, listing bonded devices needs BLUETOOTH_CONNECT; without it the
     * request is made and the list stays empty. It blocks the calling thread for 300 ms before
     * listing. The list is revealed only when the dialog is visible and at least one bonded device
     * exists.
     */
    @Override
    public void onSelectScannerDialogCreated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, mNewPermissions, LIST_AVAILABLE_CODE);
                return;
            }
        }

        Set<BluetoothDevice> pairedDevices = new ArraySet<>();
        if (mBluetoothAdapter != null) {
            pairedDevices = mBluetoothAdapter.getBondedDevices();
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Log.e(TAG, "Thread sleep exception: " + e.getMessage());
        }

        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        }
        if (!pairedDevices.isEmpty()) {
            if (isDialogVisible(mSelectScannerDialog))
                showScannersLayout();
            for (BluetoothDevice device : pairedDevices) {
                addBluetoothDevice(device);
            }
        }
    }

    public void showScannersLayout() {
        mDialogSelectScannerBinding.selectScannerRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by both the exit icon and the no-scanner button: it cancels discovery, unbinds and
     * stops the service, closes the dialog and reports the connection as canceled.
     */
    @Override
    public void onSelectScannerDialogExit() {
        stopConnectionService();
        dismissSelectScannerDialog();

        if (mGProScanListener != null)
            mGProScanListener.onScannerConnectionFailed(mScanType, mContext.getString(R.string.text_connection_canceled));
        if (mGProLiveScanListener != null)
            mGProLiveScanListener.onLiveScanScannerConnectionFailed(mContext.getString(R.string.text_connection_canceled));
    }

    /**
     * Recovers the name by deleting the address and all whitespace. Example: "Ab
     * Cd\n00:11:22:33:44:55" becomes "AbCd". The address is used as a regex, but colons and hex
     * digits match literally.
     */
    @Override
    public void onScannerRadioSelected(String nameWithAddress, String macAddress) {
        String deviceName = nameWithAddress.replaceAll(macAddress, "").trim().replaceAll("\\s", "").trim();
        if (isDialogVisible(mSelectScannerDialog)) {
            onScannerRadioSelected1(deviceName, macAddress);
        }
    }

    /**
     * The adapter refresh is posted to the list view so it runs after the current layout pass.
     */
    public void onScannerRadioSelected1(String deviceName, String macAddress) {
        mSelectedScannerName = deviceName;
        mSelectedScannerAddress = macAddress;

        mDialogSelectScannerBinding.selectScannerRecyclerView
                .post(() -> {
                    if (mSelectScannerAdapter != null) {
                        mSelectScannerAdapter.refreshRecyclerView();
                    }
                });
    }

    /**
     * The choice is saved to the session first. Redirection value 100 means select-only: the
     * dialog closes with a toast and no connection is made. initiateScannerDetailsSyncTask runs in
     * both branches.
     */
    @Override
    public void onScannerConfirmed(String deviceName, String macAddress) {
        mSessionManager.setKeyDevicePrefs(deviceName, macAddress);
        if (mSessionManager.getKeyRedirection() == 100) {
            dismissSelectScannerDialog();
            showToast(mContext.getString(R.string.text_select_scanner) + deviceName);
        } else {
            startConnectionService();
        }

        initiateScannerDetailsSyncTask(deviceName, macAddress);
    }

    public void initiateScannerDetailsSyncTask(String deviceName, String macAddress) {
    }

    /**
     * Called when the connected animation ends.
     */
    @Override
    public void onScannerConnected() {
        proceedAfterScannerConnected();
    }

    /**
     * A live connection with both streams skips straight to completion. Otherwise it shows the
     * connecting animation and clears the flag. An existing binding is reused; a first binding
     * also starts the service, so the service keeps running after an unbind until stopService.
     */
    public void startConnectionService() {
        boolean isConnectionRunning = isConnectionRunning();
        Log.d(TAG, "Is Connection Running: " + isConnectionRunning);
        if (isConnectionRunning) {
            proceedAfterScannerConnected();
        } else { // Asks to connect with scanner
            changeScannersDialogAnimation("scanner_connecting_animation");
            this.isConnectionRunning = false;
            if (isServiceBound) {
                onBluetoothConnectionServiceConnected(true);
            } else {
                Intent intent = new Intent(mContext, BluetoothConnectionService.class);
                mContext.startService(intent);
                isServiceBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /** Defines callbacks for service binding, passed to bindService() */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for the local binder of BluetoothConnectionService running in
            // this process.
            BluetoothConnectionService.ObdServiceBinder binder = (BluetoothConnectionService.ObdServiceBinder) service;
            mBluetoothConnectionService = binder.getService();
            onBluetoothConnectionServiceConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            onBluetoothConnectionServiceConnected(false);
        }
    };


    /**
     * True continues to the socket connect; false switches the dialog to its error layout.
     */
    private void onBluetoothConnectionServiceConnected(boolean onServiceConnected) {
        if (onServiceConnected) {
            connectSelectedScanner();
        } else {
            showScannersDialogConnectionErrorMessage();
        }
    }

    /**
     * The blocking connect runs on a new thread and its result comes back on the main thread. The
     * IOException is wrapped so it reaches onError. Any other exception in the action, including
     * one from a service not yet bound, also lands in onError.
     */
    private void connectSelectedScanner() {
        Completable.fromAction(() -> {
                    try {
                        mBluetoothConnectionService.startService();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Scanner Connected!");
                        checkScannerConnection(null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Error connecting to scanner: " + e.getMessage());
                        checkScannerConnection(e.toString());
                    }
                });
    }

    /**
     * A null message means success and plays the connected animation, whose end completes the
     * flow; any message clears the flag and shows the error layout.
     */
    private void checkScannerConnection(String errorMessage) {
        Log.d(TAG, "Scanner connection! Error: " + errorMessage);
        if (errorMessage == null) {
            changeScannersDialogAnimation("scanner_connected_animation");
        } else {
            isConnectionRunning = false;
            showScannersDialogConnectionErrorMessage();
        }
    }

    /**
     * Discovery is cancelled only while the matching permission is held. An unbind failure is
     * logged and ignored, and the flag is cleared anyway. The service is stopped only if it
     * reports itself running, and the connection flag is always reset.
     */
    public void stopConnectionService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                if (mBluetoothAdapter != null)
                    mBluetoothAdapter.cancelDiscovery();
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mBluetoothAdapter != null)
                    mBluetoothAdapter.cancelDiscovery();
            }
        }
        if (isServiceBound) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                Log.e(TAG, "Exception in unbinding service: " + e.getMessage());
            }
            isServiceBound = false;
        }
        if (mBluetoothConnectionService != null && mBluetoothConnectionService.isRunning()) {
            mBluetoothConnectionService.stopService();
        }
        resetConnectionRunning();
    }

    public boolean isDialogVisible(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * All three must hold: the flag is set and the service returns both streams.
     */
    public boolean isConnectionRunning() {
        return (isConnectionRunning && getInputStream() != null && getOutputStream() != null);
    }

    public void resetConnectionRunning() {
        isConnectionRunning = false;
    }

    /**
     * Null until the service has bound, and otherwise whatever the service returns.
     */
    public InputStream getInputStream() {
        if (mBluetoothConnectionService == null)
            return null;
        return mBluetoothConnectionService.getInputStream();
    }

    public OutputStream getOutputStream() {
        if (mBluetoothConnectionService == null)
            return null;
        return mBluetoothConnectionService.getOutputStream();
    }

    /**
     * Reports not broken when no service has bound yet.
     */
    public boolean isConnectionBroken() {
        if (mBluetoothConnectionService != null) {
            return mBluetoothConnectionService.isConnectionBroken();
        }
        return false;
    }

    public void setConnectionBroken(boolean connectionBroken) {
        if (mBluetoothConnectionService != null)
            mBluetoothConnectionService.setConnectionBroken(connectionBroken);
    }

    /**
     * Does nothing without a bound service; an IOException from the socket reconnect propagates to
     * the caller.
     */
    public void reconnectConnectionSocket() throws IOException {
        if (mBluetoothConnectionService != null) {
            mBluetoothConnectionService.reconnectSocket();
        }
    }

    /**
     * Make-only variant: it posts on an io thread with a service built from the current session,
     * and handles the reply on the main thread. On success it keeps the make id and the server
     * record id, and stores a garage record with model and variant ids 0 and names null before
     * moving on to proceedForScan. Failures go through checkErrorMessage.
     */
    void postCarDetails(String make, String registrationNumber, String jobCardId) {
        Ucm ucm = new Ucm();
        ucm.setCarCompanyName(make);
        ucm.setCarLicense(registrationNumber);
        ucm.setJobCardId(jobCardId);
        ucm.setDevice(GlobalStaticKeys.getAppDevice());
        ucm.setProductId(mSessionManager.getKeyProductId());

        PostUcm postUcm = new PostUcm();
        postUcm.setUcm(ucm);

        ApiService apiService = RetrofitService.createService(ApiService.class,
                mSessionManager.getKeyPhone(), mSessionManager.getKeyAuthToken());
        apiService.postCarDetails(postUcm)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<PostUcmResponse>() {
                    @Override
                    public void onSuccess(@NonNull PostUcmResponse postUcmResponse) {
                        Log.i(TAG, "Success posting and saving car details: " + new Gson().toJson(postUcmResponse) );
                        UcmResponse ucmResponse = postUcmResponse.getUcmResponse();
                        // Assumes the reply always carries the car company.
                        mMakeId = ucmResponse.getCarCompany().getId();
                        mSessionManager.setKeyUserCarModelId(ucmResponse.getId());
                        mDataProvider.storeGarageDetails(getGarageContract(mMakeId, make, 0, null,
                                0, null, registrationNumber, jobCardId,
                                ucmResponse.getId(), GlobalStaticKeys.getAppDevice(),
                                mSessionManager.getKeyProductId()));
                        proceedForScan();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failure posting and saving car details: " + e.getMessage() );
                        checkErrorMessage(GlobalStaticKeys.ERROR_POST_CAR, e, null);
                    }
                });
    }

    /**
     * Full variant: the model and variant ids are updated only when the reply includes them.
     * Otherwise the fields keep their earlier values, 0 on a fresh object, and those values are
     * stored in the garage record.
     */
    void postCarDetails(String make, String model, String variant, String registrationNumber,
                        String jobCardId) {
        Ucm ucm = new Ucm();
        ucm.setCarCompanyName(make);
        ucm.setCarModelName(model);
        ucm.setCarVariantName(variant);
        ucm.setCarLicense(registrationNumber);
        ucm.setJobCardId(jobCardId);
        ucm.setDevice(GlobalStaticKeys.getAppDevice());
        ucm.setProductId(mSessionManager.getKeyProductId());

        PostUcm postUcm = new PostUcm();
        postUcm.setUcm(ucm);

        ApiService apiService = RetrofitService.createService(ApiService.class,
                mSessionManager.getKeyPhone(), mSessionManager.getKeyAuthToken());
        apiService.postCarDetails(postUcm)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<PostUcmResponse>() {
                    @Override
                    public void onSuccess(@NonNull PostUcmResponse postUcmResponse) {
                        Log.i(TAG, "Success posting and saving car details: " + new Gson().toJson(postUcmResponse) );
                        UcmResponse ucmResponse = postUcmResponse.getUcmResponse();
                        mMakeId = ucmResponse.getCarCompany().getId();
                        if (ucmResponse.getCar() != null)
                            mModelId = ucmResponse.getCar().getId();
                        if (ucmResponse.getCarModel() != null)
                            mVariantId = ucmResponse.getCarModel().getId();
                        mSessionManager.setKeyUserCarModelId(ucmResponse.getId());
                        mDataProvider.storeGarageDetails(getGarageContract(mMakeId, make, mModelId,
                                model, mVariantId, variant, registrationNumber, jobCardId,
                                ucmResponse.getId(), GlobalStaticKeys.getAppDevice(),
                                mSessionManager.getKeyProductId()));
                        proceedForScan();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failure posting and saving car details: " + e.getMessage() );
                        checkErrorMessage(GlobalStaticKeys.ERROR_POST_CAR, e, null);
                    }
                });
    }

    /**
     * Plain mapping of the arguments into a GarageContract; several adjacent parameters share a
     * type, so argument order at call sites matters.
     */
    private GarageContract getGarageContract(int makeId, String make, int modelId, String model,
                                             int variantId, String variant, String registrationNumber,
                                             String jobCardId, int carModelId, int device, String productId) {
        GarageContract garageContract = new GarageContract();
        garageContract.setCarMakeId(makeId);
        garageContract.setCarMakeName(make);
        garageContract.setCarModelId(modelId);
        garageContract.setCarModelName(model);
        garageContract.setCarVariantId(variantId);
        garageContract.setCarVariantName(variant);
        garageContract.setCarLicense(registrationNumber);
        garageContract.setJobCardId(jobCardId);
        garageContract.setUserCarModelId(carModelId);
        garageContract.setDevice(device);
        garageContract.setProductId(productId);
        return garageContract;
    }

    /**
     * Uploads stored readings, faults, scans and clear records from the application context.
     * Readings and faults are sent in batches of 50; for example, 120 readings become requests for
     * items 0–49, 50–99 and 100–119, merged into one Completable. A set is deleted only when every
     * batch succeeds; on any error nothing is deleted. Results arrive on io threads.
     */
    void runServerSyncTask() {
        Context context = mContext.getApplicationContext();
        DataProvider dataProvider = DataProvider.getInstance(context);
        SessionManager sessionManager = new SessionManager(context);
        ApiService apiService = RetrofitService.createService(ApiService.class,
                sessionManager.getKeyPhone(), sessionManager.getKeyAuthToken());

        final List<IotaReadingsContract> iotaReadingsContracts = dataProvider.readUnsyncedIotaReadings();
        if (!iotaReadingsContracts.isEmpty()) {
            List<Completable> iotaReadingsCompletableList = new ArrayList<>();
            int size = iotaReadingsContracts.size();
            int bulkLimit = 50;

            for (int startIndex = 0; startIndex < size; startIndex += bulkLimit) {
                List<IotaReadingsContract> bulkIotaReadingsContracts = new ArrayList<>();
                for (int pos = startIndex; pos < startIndex + bulkLimit && pos < size; pos++) {
                    bulkIotaReadingsContracts.add(iotaReadingsContracts.get(pos));
                }

                PostIotaReadings postIotaReadings = new PostIotaReadings();
                postIotaReadings.setIotaReadingsContracts(bulkIotaReadingsContracts);
                iotaReadingsCompletableList.add(apiService.postIotaReadings(postIotaReadings)
                        .subscribeOn(Schedulers.io()));
            }
            if (!iotaReadingsCompletableList.isEmpty())
                Completable.merge(iotaReadingsCompletableList)
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                Log.d(TAG, "Success posting iota readings!");
                                // Deletes the whole list read above, not just one batch.
                                dataProvider.deleteIotaReadings(iotaReadingsContracts);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e(TAG, "Failure posting iota readings: " + e.getMessage() );
                            }
                        });
        }

        List<FaultContract> faultContractList = dataProvider.readUnsyncedFaults();
        if (!faultContractList.isEmpty()) {
            List<Completable> faultCodesPostModels = new ArrayList<>();
            int size = faultContractList.size();
            int bulkLimit = 50;

            for (int startIndex = 0; startIndex < size; startIndex += bulkLimit) {
                List<Fault> bulkFaultCodePostModels = new ArrayList<>();
                for (int pos = startIndex; pos < startIndex + bulkLimit && pos < size; pos++) {
                    // Faults with a null code are left out of the batch, but the success handler
                    // deletes the full list, skipped entries included.
                    String faultCode = faultContractList.get(pos).getFaultCode();
                    if (faultCode != null) {
                        Fault faultCodePostModel = getFault(faultContractList.get(pos), faultCode);
                        bulkFaultCodePostModels.add(faultCodePostModel);
                    }
                }
                PostFaultCode postFaultCode = new PostFaultCode();
                postFaultCode.setFault(bulkFaultCodePostModels);
                // Fault batches go through mApiService from construction; the other uploads use
                // the service built in this method.
                faultCodesPostModels.add(mApiService.postFaultCodes(postFaultCode).subscribeOn(Schedulers.io()));
            }
            if (!faultCodesPostModels.isEmpty())
                Completable.merge(faultCodesPostModels)
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                Log.d(TAG, "Success posting fault records!");
                                dataProvider.deleteSyncedFaults(faultContractList);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e(TAG, "Failure posting fault records: " + e.getMessage() );
                            }
                        });
        }

        List<SigmaReadingsContract> sigmaReadingsContracts = dataProvider.readUnsyncedSigmaReadings();
        if (!sigmaReadingsContracts.isEmpty()) {
            List<Completable> sigmaReadingsCompletables = new ArrayList<>();
            int size = sigmaReadingsContracts.size();
            int bulkLimit = 50;

            for (int startIndex = 0; startIndex < size; startIndex += bulkLimit) {
                List<SigmaReadingsContract> bulkSigmaReadingsContracts = new ArrayList<>();
                for (int pos = startIndex; pos < startIndex + bulkLimit && pos < size; pos++) {
                    bulkSigmaReadingsContracts.add(sigmaReadingsContracts.get(pos));
                }

                PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
                postSigmaReadings.setSigmaReadingsContracts(bulkSigmaReadingsContracts);
                sigmaReadingsCompletables
                        .add(apiService.postSigmaReadings(postSigmaReadings).subscribeOn(Schedulers.io()));
            }

            if (!sigmaReadingsCompletables.isEmpty())
                Completable.merge(sigmaReadingsCompletables)
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                Log.d(TAG, "Success posting sigma readings!");
                                dataProvider.deleteSigmaReadings(sigmaReadingsContracts);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e(TAG, "Failure posting sigma readings: " + e.getMessage() );
                            }
                        });
        }

        List<ScanContract> scanContractList = dataProvider.readUnsyncedScanContracts();
        if (!scanContractList.isEmpty()) {
            for (ScanContract scanContract : scanContractList) {
                // Only scans with both start and end dates are posted; on success syncScan pairs
                // the local scan id with the server id. Scans missing a date are deleted locally
                // instead.
                if (scanContract != null && scanContract.getScanStartDate() != null &&
                        scanContract.getScanEndDate() != null) {
                    PostScan postScan = new PostScan();
                    postScan.setScanContract(scanContract);
                    apiService.postScanDetails(postScan)
                            .flatMapCompletable(scanResponse -> {
                                int scanId = scanResponse.getId();
                                return Completable.fromAction(() -> dataProvider.syncScan(scanContract.getScanId(), scanId) );
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe(new DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    Log.d(TAG, "Success posting scan!");
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Log.e(TAG, "Failure posting scan: " + e.getMessage() );
                                }
                            });
                } else if (scanContract != null) {
                    dataProvider.deleteScan(scanContract.getScanId());
                }
            }
        }

        List<ClearContract> clearContracts = dataProvider.readUnsyncedClearContracts();
        if (!clearContracts.isEmpty()) {
            // Each clear record is posted on its own and deleted only after its own success.
            for (ClearContract clearContract : clearContracts) {
                PostClearDetails postClearDetails = new PostClearDetails();
                postClearDetails.setClearContract(clearContract);
                apiService.postClearDetails(postClearDetails)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableSingleObserver<ClearResponse>() {
                            @Override
                            public void onSuccess(@NonNull ClearResponse clearResponse) {
                                Log.d(TAG, "Success posting clear details!");
                                dataProvider.deleteClearDetails(clearContract.getClearId());
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e(TAG, "Failure posting clear details: " + e.getMessage() );
                            }
                        });
            }
        }

        // These deletes run as soon as the requests above are started, not after they finish.
        dataProvider.deleteSyncedIotaReadings();
        dataProvider.deleteSyncedFaults();
        dataProvider.deleteSyncedSigmaReadings();
        dataProvider.deleteSyncedClearDetails();
        dataProvider.deleteSyncedScans();

        // Called once the uploads are started; it doesn't wait for their results.
        if (mGProScanListener != null) {
            mGProScanListener.onSyncSuccessful();
        }
    }

    /**
     * Returns null for an empty list, so callers must check. Batches of 50 are built only when the
     * result is subscribed, on the computation scheduler, and merged. The returned Completable
     * fails if any batch fails, and it deletes nothing.
     */
    protected Completable getSigmaReadingsSingle(List<SigmaReadingsContract> sigmaReadingsContracts) {
        if (sigmaReadingsContracts.isEmpty())
            return null;
        return io.reactivex.Single.fromCallable(() -> {
            List<Completable> sigmaReadingsCompletables = new ArrayList<>();
            int size = sigmaReadingsContracts.size();
            int bulkLimit = 50;

            for (int startIndex = 0; startIndex < size; startIndex += bulkLimit) {
                List<SigmaReadingsContract> bulkSigmaReadingsContracts = new ArrayList<>();
                for (int pos = startIndex; pos < startIndex + bulkLimit && pos < size; pos++) {
                    bulkSigmaReadingsContracts.add(sigmaReadingsContracts.get(pos));
                }

                PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
                postSigmaReadings.setSigmaReadingsContracts(bulkSigmaReadingsContracts);
                sigmaReadingsCompletables
                        .add(mApiService.postSigmaReadings(postSigmaReadings).subscribeOn(Schedulers.io()));
            }
            return sigmaReadingsCompletables;
        })
                .flatMapCompletable((Function<List<Completable>, CompletableSource>) Completable::merge)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Queues one UpdateDataWorker run, tagged "sync_scan_one_off", with the scan id under a key
     * from string resources, to run once a network is connected. A null scan or an id of 0 or less
     * queues nothing. The work isn't unique, so each call queues another run.
     */
    protected void initiateBackgroundScanSyncService(final ScanContract scanContract) {
        int scanId = scanContract != null ? scanContract.getScanId(): 0;
        if (scanId > 0) {
            Data workerInputData = new Data.Builder()
                    .putInt(mContext.getString(R.string.key_scan_id), scanId)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresCharging(false)
                    .build();

            OneTimeWorkRequest backgroundToNetworkWorkRequest =
                    new OneTimeWorkRequest.Builder(UpdateDataWorker.class)
                            .setConstraints(constraints)
                            .setInputData(workerInputData)
                            .addTag("sync_scan_one_off")
                            .build();

            WorkManager.getInstance(mContext).enqueue(backgroundToNetworkWorkRequest);
        }
    }

    /**
     * Copies the fault fields into the upload model; the code comes from the already null-checked
     * argument rather than being re-read.
     */
    private static Fault getFault(FaultContract fault, String faultCode) {
        Fault faultCodePostModel = new Fault();
        faultCodePostModel.setFaultCode(faultCode);
        faultCodePostModel.setFaultCodeClass(fault.getFaultCodeClass());
        faultCodePostModel.setFaultCodeStatus(fault.getFaultStatus());
        faultCodePostModel.setFaultCreatedAt(fault.getFaultCreatedAt());
        faultCodePostModel.setProtocol(fault.getProtocolNumber());
        faultCodePostModel.setRawFaultCode(fault.getRawFaultCode());
        faultCodePostModel.setWarningLightsStatus(fault.isWarningLightsStatus());
        faultCodePostModel.setModuleName(fault.getModuleName());
        faultCodePostModel.setScanId(fault.getScanId());
        faultCodePostModel.setDevice(fault.getDevice());
        faultCodePostModel.setProductId(fault.getProductId());
        return faultCodePostModel;
    }

    /**
     * Looks up the URL, request method and function name for the key, and stores them with the
     * status code as text, the error message (null for a null error), this class's tag and the
     * stored scanner name. It then queues an upload.
     */
    private void storeError(int errorCodeApiSave, int errorCode, Throwable error) {
        String errorMessage = null;
        if (error != null) {
            errorMessage = error.getMessage();
        }
        String url = getUrlFromErrorKey(errorCodeApiSave);
        String requestType = getRequestTypeFromErrorKey(errorCodeApiSave);
        String functionName = getFunctionNameFromErrorKey(errorCodeApiSave);
        mDataProvider.storeError(url, requestType, String.valueOf(errorCode), errorMessage, null,
                TAG, functionName, mSessionManager.getKeyDeviceName());
        initiateErrorService();
    }

    /**
     * Same worker class as the scan sync, but with no input data and the tag
     * "sync_errors_one_off"; it waits for a connected network.
     */
    private void initiateErrorService() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .build();

        OneTimeWorkRequest backgroundToNetworkWorkRequest =
                new OneTimeWorkRequest.Builder(UpdateDataWorker.class)
                        .setConstraints(constraints)
                        .addTag("sync_errors_one_off")
                        .build();

        WorkManager.getInstance(mContext).enqueue(backgroundToNetworkWorkRequest);
    }

    /**
     * Maps error keys to the name of the step that failed; any other key, such as the
     * clear-connection keys, gives "No Function".
     */
    private String getFunctionNameFromErrorKey(int errorCodeApiSave) {
        switch (errorCodeApiSave) {
            case GlobalStaticKeys.ERROR_POST_CAR:
                return "postCarDetails()";
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1:
                return "proceedAfterScannerConnected()";
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2:
                return "initializeScanCommands()";
            case GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN:
                return "executeScanCommandsQueue()";
        }
        return "No Function";
    }

    /**
     * Only the car-details key has an HTTP method; every other key records "None".
     */
    private String getRequestTypeFromErrorKey(int errorCodeApiSave) {
        switch (errorCodeApiSave) {
            case GlobalStaticKeys.ERROR_POST_CAR:
                return "POST";
        }
        return "None";
    }

    /**
     * Only the car-details key maps to an endpoint path; every other key records "No URL".
     */
    private String getUrlFromErrorKey(int errorCodeApiSave) {
        switch (errorCodeApiSave) {
            case GlobalStaticKeys.ERROR_POST_CAR:
                return "user_car_models";
        }
        return "No URL";
    }
}
