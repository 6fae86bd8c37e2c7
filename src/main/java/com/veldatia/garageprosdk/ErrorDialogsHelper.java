/*
 * Shows two kinds of full-width, untitled dialogs from the given context: a Bluetooth warning with
 * okay and cancel buttons, and a scan error with retry and cancel buttons. Each kind is held in
 * its own field, so at most one of each is on screen, and a show call made while that kind is
 * already showing does nothing. A button tap reports the choice to a listener, which is the
 * context itself cast by the matching setter, and clears the field through the dismiss methods. A
 * tap with no listener set only closes the dialog.
 */
package com.veldatia.garageprosdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

class ErrorDialogsHelper {

    private static final String TAG = ErrorDialogsHelper.class.getSimpleName();

    private Context mContext;
    /**
     * Each is null until its show method builds it and again after its dismiss method runs. A
     * non-null dialog may still be hidden, which the show methods check with isShowing.
     */
    private Dialog mErrorDialog, mWarningDialog;
    private BluetoothWarningListener mBluetoothWarningListener;
    private ScanErrorListener mScanErrorListener;

    public ErrorDialogsHelper(Context context) {
        this.mContext = context;
        mErrorDialog = null;
        mWarningDialog = null;
    }

    public interface BluetoothWarningListener {
        void onBluetoothWarningInteraction(boolean isAccepted, int requestCode);
    }

    /**
     * The context must implement BluetoothWarningListener, or the cast throws ClassCastException.
     * The click handlers read this field at tap time, so a listener set after the dialog is shown
     * still gets the tap.
     */
    public void setBluetoothWarningListener(Context context) {
        mBluetoothWarningListener = (BluetoothWarningListener) context;
    }

    public interface ScanErrorListener {
        void onScanErrorInteraction(boolean isRetry, int errorCode);
    }

    /**
     * The context must implement ScanErrorListener, or the cast throws ClassCastException.
     */
    public void setScanErrorListener(Context context) {
        mScanErrorListener = (ScanErrorListener) context;
    }


    public void dismissWarningDialog() {
        if (mWarningDialog != null) {
            mWarningDialog.dismiss();
        }
        mWarningDialog = null;
    }

    public void dismissErrorDialog() {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
        mErrorDialog = null;
    }

    public void showBluetoothMessageDialog(String title, String message, final int requestCode) {

        // If a warning is already on screen, this call is ignored along with its title, message
        // and request code.
        if (mWarningDialog == null || !mWarningDialog.isShowing()) {

            mWarningDialog = new Dialog(mContext);
            mWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWarningDialog.setContentView(R.layout.card_bluetooth_message_dialog);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            if (mWarningDialog.getWindow() != null) {
                // Copying the window's own attributes first keeps everything but the width, which
                // is stretched to the parent. With no window, the default size stays.
                lp.copyFrom(mWarningDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                mWarningDialog.getWindow().setAttributes(lp);
            }

            final TextView titleTV = (TextView) mWarningDialog.findViewById(R.id.dialog_title);
            final TextView messageTV = (TextView) mWarningDialog.findViewById(R.id.dialog_message);
            final TextView cancel = (TextView) mWarningDialog.findViewById(R.id.cancel);
            final TextView okay = (TextView) mWarningDialog.findViewById(R.id.okay);

            // A null title or message leaves the layout's own text in place.
            if (title != null) {
                titleTV.setText(title);
            }

            if (message != null) {
                messageTV.setText(message);
            }

            if (cancel != null) {
                // The listener runs before the dismiss, so while it runs the warning still counts
                // as showing, and a new warning requested from inside it would be ignored.
                cancel.setOnClickListener((view) -> {
                    if (mBluetoothWarningListener != null) {
                        mBluetoothWarningListener.onBluetoothWarningInteraction(false, requestCode);
                    }
                    dismissWarningDialog();
                });
            }

            if (okay != null) {
                okay.setOnClickListener((view) -> {
                    if (mBluetoothWarningListener != null) {
                        mBluetoothWarningListener.onBluetoothWarningInteraction(true, requestCode);
                    }
                    dismissWarningDialog();
                });
            }

            mWarningDialog.show();
        }
    }

    public void showScanErrorDialog(String message, final int errorCode) {
        if (mErrorDialog == null || !mErrorDialog.isShowing()) {

            mErrorDialog = new Dialog(mContext);
            mErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mErrorDialog.setContentView(R.layout.card_alert_dialog);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            if (mErrorDialog.getWindow() != null) {
                lp.copyFrom(mErrorDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                mErrorDialog.getWindow().setAttributes(lp);
            }

            final TextView messageTV = (TextView) mErrorDialog.findViewById(R.id.dialog_message);
            final TextView queryTV = (TextView) mErrorDialog.findViewById(R.id.dialog_query);
            final TextView retry = (TextView) mErrorDialog.findViewById(R.id.retry);
            final TextView cancel = (TextView) mErrorDialog.findViewById(R.id.cancel);

            if (message != null) {
                messageTV.setText(message);
            }

            // These errors cannot be retried; the only option is to end the scan
            if (errorCode == GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_1 ||
                    errorCode == GlobalStaticKeys.ERROR_SCAN_CONNECTION_FAILURE_2 ||
                    errorCode == GlobalStaticKeys.ERROR_SCAN_CONNECTION_BROKEN ||
                    errorCode == GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_1 ||
                    errorCode == GlobalStaticKeys.ERROR_CLEAR_CONNECTION_FAILURE_2 ||
                    errorCode == GlobalStaticKeys.ERROR_CLEAR_CONNECTION_BROKEN)  {

                // A dialog that can't be cancelled ignores back presses and outside taps, so end
                // scan is the only way out. The query is made invisible rather than gone, which
                // keeps its space in the layout.
                mErrorDialog.setCancelable(false);
                queryTV.setVisibility(View.INVISIBLE);
                retry.setVisibility(View.GONE);
                cancel.setText(mContext.getString(R.string.text_end_scan));
            }

            if (cancel != null) {
                // Here the dialog is dismissed before the listener runs, so a listener that calls
                // showScanErrorDialog again gets a new dialog. For example, a broken scan
                // connection leaves only this button, labelled end scan, and a tap reports (false,
                // errorCode).
                cancel.setOnClickListener((view) -> {
                    dismissErrorDialog();
                    if (mScanErrorListener != null) {
                        mScanErrorListener.onScanErrorInteraction(false, errorCode);
                    }
                });
            }

            if (retry != null) {
                retry.setOnClickListener((view) -> {
                    dismissErrorDialog();
                    if (mScanErrorListener != null) {
                        mScanErrorListener.onScanErrorInteraction(true, errorCode);
                    }
                });
            }

            mErrorDialog.show();
        }
    }
}
