/*
 * Shows an OTP entry screen for the customer whose ID arrives in the launching intent's
 * "CustomerID" extra. Submit checks that exactly four characters were entered, then verifyOTP
 * sends the code with the stored "userid" and "authToken" to HTTPService. It passes a
 * ServerResultReceiver whose callback, optReceiver, dismisses the shared progress dialog, shows
 * the outcome and, on success, replaces the task with BPCLHomeActivity. Resend follows the same
 * request pattern with a different endpoint and resendOtpReceiver. Cancel asks for confirmation
 * before going back home.
 */
package jalbetia.cartalk.ui.bpcl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BPCLOtpVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(BPCLOtpVerifyActivity.class);
    /**
     * One progress dialog is shared by both requests. It cannot be cancelled by the user, so it
     * stays up until a receiver dismisses it; every result code except INITIATE_REQUEST does so.
     */
    private ProgressDialog mDialog;
    TextView resendOtp;
    Button submit, cancel;
    EditText otpEdit;
    String customerID;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpclotp_verify);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Enter OTP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDialog = new ProgressDialog(BPCLOtpVerifyActivity.this);
        mDialog.setCancelable(false);
        // The launching intent must carry extras, because getExtras() is used directly. If it has
        // no "CustomerID" key, customerID is null and is sent in both requests as is.
        customerID = getIntent().getExtras().getString("CustomerID");
        otpEdit = (EditText) findViewById(R.id.otp_edit);
        resendOtp = (TextView) findViewById(R.id.resend_otp);
        submit = (Button)findViewById(R.id.buttonNext);
        cancel = (Button)findViewById(R.id.buttonCancel);
        resendOtp.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow behaves the same as the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend_otp) {
            resendOtp();
        } else if (v.getId() == R.id.buttonNext) {
            // An empty field and a wrong length show the same message. Only the length is checked,
            // so any four characters, for example "12a4", reach verifyOTP.
            if (TextUtils.isEmpty(otpEdit.getText().toString())) {
                Toast.makeText(BPCLOtpVerifyActivity.this, "Please enter 4 digit OTP", Toast.LENGTH_SHORT).show();
            } else if (otpEdit.getText().toString().length() != 4) {
                Toast.makeText(BPCLOtpVerifyActivity.this, "Please enter 4 digit OTP", Toast.LENGTH_SHORT).show();
            } else {
                verifyOTP();
            }
        } else if (v.getId() == R.id.buttonCancel) {
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BPCLOtpVerifyActivity.this);
        builder.setMessage("Cancel OTP verification?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(BPCLOtpVerifyActivity.this, BPCLHomeActivity.class);
                // CLEAR_TASK works only together with NEW_TASK. The pair empties the current task
                // and starts home as its new root, so this screen and everything below it are
                // removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks the server for a new OTP for the same customer. The stored "userid" value goes into the
     * "UserName" field.
     */
    private void resendOtp(){
        try{
            JSONObject request = new JSONObject();
            request.put("CustomerId", customerID);
            request.put("UserName", PrefUtils.getString(BPCLOtpVerifyActivity.this, "userid"));
            request.put("AuthenticationToken", PrefUtils.getString(BPCLOtpVerifyActivity.this, "authToken"));
            mDialog.setMessage("Requesting for new OTP");
            // The dialog is shown before the service starts, so it is already up when any result
            // callback arrives.
            mDialog.show();
            // An explicit intent to HTTPService. The extras name the endpoint, the receiver for
            // callbacks, the key for the response, the JSON body as a string and the controller
            // class by name.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // new Handler() with no arguments is tied to the looper of the calling thread, which
            // here is the UI thread running the click handler.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(resendOtpReceiver);
            intent.putExtra("url", "resendotp.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "resendotp");
            intent.putExtra("json_request", request.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void verifyOTP(){
        try{
            JSONObject request = new JSONObject();
            request.put("UserName",PrefUtils.getString(BPCLOtpVerifyActivity.this, "userid"));
            request.put("AuthenticationToken", PrefUtils.getString(BPCLOtpVerifyActivity.this, "authToken"));
            // The OTP is sent as text, so a leading zero survives; "0123" is sent as "0123", not
            // 123.
            request.put("OTP", otpEdit.getText().toString());
            request.put("CustomerId", customerID);
            mDialog.setMessage("Saving data, please wait…");
            mDialog.show();
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(optReceiver);
            intent.putExtra("url", "verifyotp.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "verifyotp");
            intent.putExtra("json_request", request.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // Result codes: 2 = running, 1 = error, 0 = finished
    private ServerResultReceiver.Receiver optReceiver = new ServerResultReceiver.Receiver() {
        // Handles the verify request: every code except INITIATE_REQUEST first dismisses the
        // dialog, and only a successful, error-free response leaves this screen.
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Both receivers treat a RESULT that parses as a JSON object but carries an
            // "ErrorDescription" key as a server failure.
            switch (resultCode) {
                // The start notice needs no action, and the progress dialog stays visible.
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    mDialog.dismiss();
                    // Error code 1000 gets the connectivity toast. Any other code is logged and
                    // shown with error_message, which reads "Error: null" when the message is
                    // missing.
                    if(resultData.getInt("error_code") == 1000){
                        Toast.makeText(BPCLOtpVerifyActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }else{
                        log.info("Failure verifying OTP " + resultData.getInt("error_code"));
                        log.info("Failure verifying OTP " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                        Toast.makeText(BPCLOtpVerifyActivity.this, "Error: " + resultData.getString("error_message"), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case ServerResultReceiver.SUCCESS_RESULT: {
                    mDialog.dismiss();
                    JSONObject result = new JSONObject();
                    try{
                        // A RESULT that is not a JSON object throws JSONException. The catch only
                        // logs it, so the user gets no toast and stays on this screen.
                        result = new JSONObject(resultData.getString("RESULT"));
                        // An "ErrorDescription" key means a rejected OTP. The break leaves the
                        // switch before the navigation below, so the user can correct the code and
                        // submit again.
                        if(result.has("ErrorDescription")){
                            Toast.makeText(BPCLOtpVerifyActivity.this, "Error: "+result.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error verifying OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            break;
                        }
                        log.info("Success verifying OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        Toast.makeText(BPCLOtpVerifyActivity.this, "OTP verified successfully", Toast.LENGTH_SHORT).show();
                        // Same task-clearing navigation as the Cancel dialog's "Yes", so Back from
                        // home cannot return to the OTP screen.
                        Intent intent = new Intent(BPCLOtpVerifyActivity.this, BPCLHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }catch(JSONException e){
                        log.info("Error verifying OTP  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;
                }
                // Any unlisted result code still dismisses the dialog so the screen does not stay
                // blocked.
                default:
                    mDialog.dismiss();
                    log.info("Failure while verifying OTP" + "No result Code satisfied");
            }
        }
    };

    /**
     * Mirrors optReceiver, with two differences: the failure details are logged before branching,
     * and only error code 1000 produces a toast.
     */
    private ServerResultReceiver.Receiver resendOtpReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    log.info("Failure resending OTP " + resultData.getInt("error_code"));
                    log.info("Failure resending OTP " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    if(resultData.getInt("error_code") == 1000){
                        Toast.makeText(BPCLOtpVerifyActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case ServerResultReceiver.SUCCESS_RESULT: {
                    mDialog.dismiss();
                    JSONObject result = new JSONObject();
                    try{
                        result = new JSONObject(resultData.getString("RESULT"));

                        // If/else is used here instead of break, since success only shows a toast
                        // and stays on this screen for the new code to be typed.
                        if(result.has("ErrorDescription")){
                            Toast.makeText(BPCLOtpVerifyActivity.this, "Error: "+result.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error resending OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        }else {
                            log.info("Success resending OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            Toast.makeText(BPCLOtpVerifyActivity.this, "OTP requested successfully", Toast.LENGTH_SHORT).show();
                        }
                    }catch(JSONException e){
                        log.info("Error resending OTP  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    mDialog.dismiss();
                    log.info("Failure while resending otp" + "No result Code satisfied");
            }
        }
    };
}
