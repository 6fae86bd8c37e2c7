/*
 * Runs a home screen where a logged-in user enters a vehicle number and type, creates an order on
 * the server, and then opens the picture screen for that order. When the selected type is "OTHER",
 * a mobile number must be confirmed first. Get OTP sends the number to the server, and the OTP
 * field appears on success. Next then verifies the code, and only after that creates the order.
 * Each server call builds a JSON body, hands it to HTTPService through an intent, and receives its
 * outcome in one of three receiver fields. The fields orderId, isVerified and verifiedMobile carry
 * state between these callbacks, so a later Next reuses the order id and skips re-verification
 * while the number is unchanged.
 */
package jalbetia.cartalk.ui.franchise.sanitizer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.ProgressDialog;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single listener for drawer items, both buttons and the vehicle type spinner,
 * so onClick and onItemSelected dispatch on view ids.
 */
public class SanitizerHomeActivity extends GenericActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    static Logger log = Logger.getLogger(SanitizerHomeActivity.class);
    Spinner source;
    Button getOtp;
    EditText mobileNumber, otp, vehicleNumber;
    TextInputLayout mobileTIL;
    TextView successOTP;
    ProgressDialog mProgressDialog;
    /**
     * Empty until the first successful create response. After that it is added to every create
     * request and passed on to the picture screen.
     */
    private String orderId;
    /**
     * Set only after a successful verification and never cleared. nextAction pairs it with
     * verifiedMobile, so a changed number still demands a fresh OTP.
     */
    private boolean isVerified;
    private String verifiedMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanitizer_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // One dialog is shared by all three requests. createOrder may find it already showing,
        // because the verify callback leaves it up on success.
        mProgressDialog = new ProgressDialog(this);

        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar. syncState draws the indicator to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The stored user name fills both the drawer header and the greeting on the main layout.
        String userName = PrefUtils.getString(this, "username");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        TextView headerText = (TextView) hView.findViewById(R.id.nav_header_text);
        headerText.setText(userName);
        navigationView.setNavigationItemSelectedListener(this);
        TextView appVersion = (TextView) hView.findViewById(R.id.app_version);
        // The header shows the package version name followed by the build type reported by Utils.
        appVersion.setText("App Version v " + versionName + " " + Utils.getBuildType(this));
        String name = "Hello " + userName;
        ((TextView) findViewById(R.id.title_header_name)).setText(name);

        source = findViewById(R.id.spinner_source);
        successOTP = findViewById(R.id.tv_otp_success);
        mobileNumber = findViewById(R.id.et_mobile_number);
        vehicleNumber = findViewById(R.id.et_vehicle_number);
        otp = findViewById(R.id.et_otp);
        mobileTIL = findViewById(R.id.til_mobile_number);
        getOtp = findViewById(R.id.btn_get_otp);
        getOtp.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // The adapter is set before the listener is attached, so the selection callbacks always
        // find items to read.
        setupSourceSpinner();
        source.setOnItemSelectedListener(this);

    }

    private void setupSourceSpinner() {
        // Items come from Constants.sanitizeSource(). The literals "OTHER" and "Select vehicle
        // type *" compared later in this class only act if they appear in that list exactly.
        source.setAdapter(new StringSpinnerAdapter(this, R.layout.spinner_text, Constants.sanitizeSource()));
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Mails the activity log as an attachment. The file is exposed through a FileProvider URI
        // so the chosen mail app can read it from this app's external files directory.
        if (id == R.id.nav_send_report) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("application/image");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mailbox.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Activitity Log from " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Service App");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            String filePath = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
            uris.add(FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", new File(filePath)));
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_help) {
            // Opens a plain-text help mail with an empty body and the user name in the subject,
            // leaving the app choice to the chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mailbox.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding Service App - " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this, AnnouncementListActivity.class));
        } else if (id == R.id.logout) {
            // Clears the stored token, user id and name that every request here reads. finish()
            // drops this screen so Back from the login screen does not return to it.
            PrefUtils.removeString(this, "authToken");
            PrefUtils.removeString(this, "userid");
            PrefUtils.removeString(this, "username");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_attendance) {
            startActivity(new Intent(this, SigninPhotoActivity.class));
        }
        // The drawer closes whatever item was picked. Returning true marks the item as handled and
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // Result code 0 is success, 1 is error; 2 is ignored
    ServerResultReceiver.Receiver getOtpReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // On success the dialog is dismissed before the OTP field and the confirmation text
            // are revealed. An exception while showing them is only logged.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mProgressDialog.dismiss();
                try {
                    showVerifyOTP();
                } catch (Exception e) {
                    log.info("Error in generating OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                // A failure logs the server's error code and message. Code 1000 adds a second,
                // shorter toast asking the user to connect to the internet.
                log.info("Error in generating OTP " + resultData.getInt("error_code"));
                log.info("Error in generating OTP " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error generating OTP, please try again ", Toast.LENGTH_LONG).show();
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(SanitizerHomeActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error generating OTP, please try again ", Toast.LENGTH_LONG).show();
                log.info("Error in generating OTP No result Code satisfied");
            }
        }
    };
    ServerResultReceiver.Receiver verifyOTPReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The dialog stays open here because createOrder starts the next request at once. The
            // number is recorded from the field as it stands at verification time.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    Toast.makeText(SanitizerHomeActivity.this, "OTP verified successfully", Toast.LENGTH_SHORT).show();
                    verifiedMobile = mobileNumber.getText().toString();
                    isVerified = true;
                    createOrder();
                } catch (Exception e) {
                    log.info("Error verifying OTP " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                // Same failure handling as for OTP generation: log, dismiss, toast, plus the
                // connectivity hint for code 1000.
                log.info("Error in verifying OTP " + resultData.getInt("error_code"));
                log.info("Error in verifying OTP " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error verifying OTP, please try again ", Toast.LENGTH_LONG).show();
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(SanitizerHomeActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error verifying OTP, please try again ", Toast.LENGTH_LONG).show();
                log.info("Error in verifying OTP No result Code satisfied");
            }
        }
    };
    ServerResultReceiver.Receiver createOrderReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    // RESULT holds the server's JSON reply. A missing or malformed body throws
                    // into the catch below, which only logs.
                    JSONObject object = new JSONObject(resultData.getString("RESULT"));
                    // orderId is tested before it is overwritten. The first order, with orderId
                    // empty, reports "created"; a later Next that sends the stored id reports
                    // "updated".
                    if (TextUtils.isEmpty(orderId)) {
                        Toast.makeText(SanitizerHomeActivity.this, "Order created successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SanitizerHomeActivity.this, "Order updated successfully", Toast.LENGTH_SHORT).show();
                    }
                    orderId = object.getString("orderId");
                    // startNextActivity dismisses the dialog and opens the picture screen with the
                    // new id.
                    startNextActivity();
                } catch (Exception e) {
                    log.info("Error creating order " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                // Failure to create leaves orderId as it was, so a retry still sends the previous
                // id if there was one.
                log.info("Error creating order " + resultData.getInt("error_code"));
                log.info("Error creating order " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error creating order, please try again ", Toast.LENGTH_LONG).show();
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(SanitizerHomeActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                mProgressDialog.dismiss();
                Toast.makeText(SanitizerHomeActivity.this, "Error creating order, please try again ", Toast.LENGTH_LONG).show();
                log.info("Error creating order No result Code satisfied");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate reach this switch. Any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.btn_get_otp:
                getOtp();
                break;
            case R.id.btn_next:
                nextAction();
                break;
        }
    }

    /**
     * Checks run in order: vehicle number, then mobile present, then a mobile length of exactly 10
     * characters. For example, "98765" has length 5 and is rejected with a toast, while any
     * 10-character entry passes this check.
     */
    private void getOtp() {
        try {
            if (TextUtils.isEmpty(vehicleNumber.getText().toString().toString())) {
                Toast.makeText(this, "Please enter vehicle number", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
                Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mobileNumber.getText().toString().length() != 10) {
                Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // Every request carries the stored user id and auth token under these keys alongside
            // its own fields.
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("mobileNumber", mobileNumber.getText().toString());
            // HTTPService receives the endpoint name, the result receiver, a response key, the
            // JSON body and the controller class name as extras.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(
                    new Handler());
            receiver.setReceiver(getOtpReceiver);
            intent.putExtra("url", "sanitize_generateotp.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "generateOTP");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            // The dialog is shown before the service starts, so the callback's dismiss always has
            // a visible dialog to close.
            mProgressDialog.show();
            mProgressDialog.setMessage("Generating OTP, please wait");
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void nextAction() {
        // OTP is needed only for type "OTHER" when no verification has happened or the number
        // changed since. For example, if 9876543210 was verified and the field now reads
        // 9876543211, verifiedMobile differs and the code must be verified again.
        if (TextUtils.equals(source.getSelectedItem().toString(), "OTHER") && (!isVerified || !TextUtils.equals(verifiedMobile, mobileNumber.getText().toString()))) {
            if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
                Toast.makeText(this, "Please enter mobile number and verify OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(otp.getText().toString())) {
                Toast.makeText(this, "Please enter 4 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            // The OTP must be exactly 4 characters before it is sent. verifyOTP itself does no
            // checking of its own.
            if (otp.getText().toString().length() != 4) {
                Toast.makeText(this, "Please enter 4 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            // On success, verifyOTPReceiver records the number and calls createOrder, so a single
            // Next both verifies and creates.
            verifyOTP();
        } else {
            // Other types, or an already verified and unchanged number, go straight to creating
            // the order. The mobile field may then be empty and is sent as is.
            createOrder();
        }
    }

    private void createOrder() {
        // Also called from the verify callback while the dialog is still up, so each early return
        // dismisses it before showing the toast.
        if (TextUtils.isEmpty(vehicleNumber.getText().toString().toString())) {
            Toast.makeText(this, "Please enter vehicle registration number", Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
            return;
        }
        // This text acts as the spinner's placeholder, and choosing it blocks the request.
        if (TextUtils.equals(source.getSelectedItem().toString(), "Select vehicle type *")) {
            mProgressDialog.dismiss();
            Toast.makeText(this, "Please select vehicle type", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows the dialog only when it is not already visible, such as on a direct Next without
        // verification.
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
        mProgressDialog.setMessage("Creating order, please wait");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            // The id is added only after a previous create succeeded, so the first request omits
            // the key.
            if (!TextUtils.isEmpty(orderId)) {
                jsonObject.put("orderId", orderId);
            }
            jsonObject.put("mobileNumber", mobileNumber.getText().toString());
            jsonObject.put("vehicleNumber", vehicleNumber.getText().toString());
            // The vehicle type is sent as the spinner's display text, the same text compared
            // against "OTHER" elsewhere.
            jsonObject.put("vehicleType", source.getSelectedItem().toString());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(
                    new Handler());
            receiver.setReceiver(createOrderReceiver);
            intent.putExtra("url", "sanitize_createorder.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "createOrder");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            mProgressDialog.show();
            mProgressDialog.setMessage("Creating order, please wait");
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void verifyOTP() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            // The OTP is checked against the number currently in the field. The verify callback
            // later reads that field again to set verifiedMobile.
            jsonObject.put("mobileNumber", mobileNumber.getText().toString());
            jsonObject.put("otp", otp.getText().toString());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(verifyOTPReceiver);
            intent.putExtra("url", "sanitize_verifyotp.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "verifyOTP");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            mProgressDialog.show();
            mProgressDialog.setMessage("Verifying OTP, please wait");
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startNextActivity() {
        // The dialog is closed here rather than in the callback, right before the next screen
        // opens.
        mProgressDialog.dismiss();
        Intent sanitizeIntent = new Intent(this, SanitizePictureActivity.class);
        // The same order id is passed to the picture screen under the key "visitId".
        sanitizeIntent.putExtra("visitId", orderId);
        startActivity(sanitizeIntent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The id check limits the handling to the vehicle type spinner, the only spinner wired to
        // this listener.
        if (parent.getId() == R.id.spinner_source) {
            // Selecting "OTHER" reveals the number field and its button. Any other choice hides
            // the whole OTP section.
            if (TextUtils.equals(source.getSelectedItem().toString(), "OTHER")) {
                showOTPSection();
            } else {
                hideOTPSection();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only the number entry and button appear here. The OTP field and message stay hidden until
     * OTP generation succeeds and showVerifyOTP runs.
     */
    private void showOTPSection() {
        mobileTIL.setVisibility(View.VISIBLE);
        getOtp.setVisibility(View.VISIBLE);
    }

    private void showVerifyOTP() {
        otp.setVisibility(View.VISIBLE);
        successOTP.setVisibility(View.VISIBLE);
        // The confirmation message is built from a string resource, with the mobile number
        // inserted as its argument.
        successOTP.setText(getString(R.string.success_otp,mobileNumber.getText().toString()));
    }

    /**
     * Hides the views but keeps their text and the verification fields. Switching back to "OTHER"
     * with the same verified number lets Next create the order without a new OTP.
     */
    private void hideOTPSection() {
        mobileTIL.setVisibility(View.GONE);
        getOtp.setVisibility(View.GONE);
        otp.setVisibility(View.GONE);
        successOTP.setVisibility(View.GONE);
    }
}
