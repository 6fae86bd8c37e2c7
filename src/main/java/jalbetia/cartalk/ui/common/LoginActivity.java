/*
 * Runs a two-step sign-in chained through result receivers. login posts the credentials through
 * HTTPService; loginReceiver stores the answer and then posts the master-data request;
 * staticDataReceiver resubmits queued photo uploads and opens the role's home. One progress dialog
 * spans both calls and is dismissed on failure or at the end. The SDK sign-in runs alongside, and
 * its listener methods at the bottom only record a flag. homeActivity is static, so it can map a
 * stored role to a screen without an instance of this activity.
 */
package jalbetia.cartalk.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.veldatia.garageprosdk.GProAuthentication;
import com.veldatia.garageprosdk.GProAuthenticationListener;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.BaseActivity;
import jalbetia.cartalk.databinding.ActivityLoginBinding;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetStaticData;
import jalbetia.cartalk.service.controllers.Login;
import jalbetia.cartalk.ui.bpcl.BPCLHomeActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.landing.DealerSAHomeActivity;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.orderEditor.EditorLandingActivity;
import jalbetia.cartalk.ui.franchise.sanitizer.SanitizerHomeActivity;
import jalbetia.cartalk.ui.franchise.security.SecurityLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.franchise.technician.landing.TechnicianLandingActivity;
import jalbetia.cartalk.ui.moveing.vehicleSearch.MoveingVehicleSearch;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in on the common base ("login.php"), stores the session and outlet values of the answer,
 * loads the master data ("getstaticdata.php", which also stores baseURL and the other bases),
 * starts the OBD SDK's login and the pending photo uploads, and opens the home of the user's role.
 */
public class LoginActivity extends BaseActivity implements GProAuthenticationListener {

    static Logger log = Logger.getLogger(LoginActivity.class);

    /** Values of the login answer stored under their own names; the discount caps are ints. */
    private static final String[] LOGIN_KEYS = {"userid", "authToken", "username", "userRole",
            "customerAccType", "dmsCustomerId", "outletCategory", "outletStateId", "outletAddress",
            "outletName", "outletCity", "autosolUserCode", "carpmscanRequired", "agentCodeRequired"};

    private ActivityLoginBinding binding;
    /**
     * A single dialog reused across both calls; only its message changes between them.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it and tap login again while a call is still
        // running.
        mDialog.setCancelable(false);
        binding.loginButton.setOnClickListener(v -> login());
        binding.needHelp.setOnClickListener(v -> {
            // ACTION_SEND with text/plain and the support address prefilled; the chooser lets the
            // user pick the mail app each time.
            Intent contactSupportIntent = new Intent(Intent.ACTION_SEND);
            contactSupportIntent.setType("text/plain");
            contactSupportIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.SUPPORT_EMAIL});
            contactSupportIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding login");
            startActivity(Intent.createChooser(contactSupportIntent, "Send mail"));
        });
    }

    /**
     * Trims before checking, so a field of only spaces counts as empty. On empty it shows the
     * error, moves focus there and returns true so the caller stops.
     */
    private boolean isEmpty(EditText field, int error) {
        if (!TextUtils.isEmpty(field.getText().toString().trim())) return false;
        field.setError(getString(error));
        field.requestFocus();
        return true;
    }

    private void login() {
        // The || stops at the first empty field: with both fields empty, only the user id gets its
        // error.
        if (isEmpty(binding.useridEdittext, R.string.enter_user_id)
                || isEmpty(binding.passwordEdittext, R.string.enter_password)) {
            return;
        }
        try {
            JSONObject jsonRequest = new JSONObject();
            // The user id is trimmed, while the password on the next line is sent as typed, spaces
            // included.
            jsonRequest.put("UserName", binding.useridEdittext.getText().toString().trim());
            jsonRequest.put("Password", binding.passwordEdittext.getText().toString());
            mDialog.setMessage("Logging in, please wait..");
            mDialog.show();
            post("login.php", "login", Login.class.getName(), jsonRequest, loginReceiver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Both calls go to the common base, the one known before the master data. */
    private void post(String url, String key, String controller, JSONObject jsonRequest,
                      ServerResultReceiver.Receiver receiver) {
        // An explicit intent with HTTPService as its target. The extras carry the path, the
        // response key, the request body as text and the controller class name.
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
        // Each call gets its own receiver wrapping the given callback; the Handler is created on
        // the calling thread, which is the main thread here.
        ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
        mReceiver.setReceiver(receiver);
        intent.putExtra("url", url);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("response_key", key);
        intent.putExtra("json_request", jsonRequest.toString());
        intent.putExtra("controller_name", controller);
        intent.putExtra(HTTPService.COMMON_BASE_REQUIRED, "yes");
        startService(intent);
    }

    private void showError(Bundle resultData) {
        mDialog.dismiss();
        // getInt yields 0 when the error code is absent, so a logged 0 may mean no code was sent.
        log.info("Login failure " + resultData.getInt("error_code") + " " + resultData.getString("error_message"));
        String message = resultData.getString("error_message");
        Toast.makeText(this, message != null ? message : getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }

    ServerResultReceiver.Receiver loginReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                showError(resultData);
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    JSONObject response = new JSONObject(resultData.getString(ServerResultReceiver.RESULT));
                    // optString(key, null) gives null for a key absent from the answer, so such a
                    // key is passed to PrefUtils as null rather than as an empty string.
                    for (String key : LOGIN_KEYS) {
                        PrefUtils.setString(LoginActivity.this, key, response.optString(key, null));
                    }
                    // optInt gives 0 when the key is missing or not numeric, and it coerces
                    // numeric text: "15" is stored as 15.
                    PrefUtils.setInt(LoginActivity.this, "maxLabourDiscount", response.optInt("maxLabourDiscount"));
                    PrefUtils.setInt(LoginActivity.this, "maxPartDiscount", response.optInt("maxPartDiscount"));
                    // Starts the SDK sign-in and carries on without waiting for it; optString
                    // passes an empty string for any absent key.
                    new GProAuthentication(LoginActivity.this, response.optString("rpmPhoneNumber"),
                            response.optString("rpmGarageId"), response.optString("rpmUserId"),
                            response.optString("rpmPassToken")).init();

                    JSONObject jsonRequest = new JSONObject();
                    // Reads userid and authToken back from the preferences just written, so this
                    // request must stay after the storing loop.
                    jsonRequest.put("UserName", PrefUtils.getString(LoginActivity.this, "userid"));
                    jsonRequest.put("AuthenticationToken", PrefUtils.getString(LoginActivity.this, "authToken"));
                    // The dialog stays up; only its text changes for the second call.
                    mDialog.setMessage("Loading master data, please wait..");
                    post("getstaticdata.php", "getStaticData", GetStaticData.class.getName(), jsonRequest, staticDataReceiver);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Dismissed here so that a malformed answer does not leave the screen blocked
                    // by the non-cancelable dialog.
                    mDialog.dismiss();
                }
            }
        }
    };

    ServerResultReceiver.Receiver staticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                showError(resultData);
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                // Uploads left in the queue by an earlier run are sent again.
                Utils.changeInqueueToPending(LoginActivity.this);
                if (Utils.checkPendingPictures(LoginActivity.this)) {
                    // As the photo screens do: the uploads go out with the current session.
                    PrefUtils.setString(LoginActivity.this, "photouserid", PrefUtils.getString(LoginActivity.this, "userid"));
                    PrefUtils.setString(LoginActivity.this, "photoauthtoken", PrefUtils.getString(LoginActivity.this, "authToken"));
                    startService(new Intent(LoginActivity.this, PhotoUploadService.class));
                }
                // Resolved from the role that loginReceiver just stored.
                Class<?> home = homeActivity(LoginActivity.this);
                if (home == null) {
                    // With no home for the role, the user stays on the login screen while the
                    // session values stay stored.
                    Toast.makeText(LoginActivity.this, "No screen for the role " + PrefUtils.getString(LoginActivity.this, "userRole"), Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(LoginActivity.this, home));
                // Finishing removes the login screen from the back stack, so Back from the home
                // does not return here.
                finish();
            }
        }
    };

    /** The home of the stored userRole and outlet, or null for a role that has none. */
    public static Class<?> homeActivity(Context context) {
        String role = PrefUtils.getString(context, "userRole");
        // A switch on a null String throws NullPointerException, so a missing role is turned into
        // "" and falls to default.
        switch (role == null ? "" : role) {
            case Constants.ROLE_SA:
                // The franchise check runs first, so an outlet that is both gets the franchise
                // home. An SA at an outlet that is neither gets the last home only when
                // outletCategory matches that constant, and otherwise gets null.
                if (Utils.isFranchisee(context)) return CGServiceAdviserHomeActivity.class;
                if (Utils.isDealership(context)) return DealerSAHomeActivity.class;
                return TextUtils.equals(PrefUtils.getString(context, "outletCategory"), Constants.BPCL)
                        ? BPCLHomeActivity.class : null;
            case Constants.ROLE_TS:
                // Any outlet that is not a dealership, franchise or not, gets the franchise
                // technician landing.
                return Utils.isDealership(context) ? DealerTechnicianLandingActivity.class : TechnicianLandingActivity.class;
            case Constants.ROLE_MGR:
            // Falls through: both roles share the manager landing.
            case Constants.ROLE_QI:
                return ManagerLandingActivity.class;
            case Constants.ROLE_GI:
                return GateInLandingActivity.class;
            case Constants.ROLE_SECURITY:
                return SecurityLandingActivity.class;
            case Constants.ROLE_SANITIZE:
                return SanitizerHomeActivity.class;
            case Constants.ROLE_EDITOR:
                return EditorLandingActivity.class;
            case Constants.ROLE_MOVE_AUDIT:
                return MoveingVehicleSearch.class;
            default:
                return null;
        }
    }

    @Override
    public void onAuthenticationSuccess(String message) {
        // The flag records only the SDK outcome; nothing on this screen waits for it.
        PrefUtils.setBoolean(this, "rpmLogin", true);
    }

    @Override
    public void onAuthenticationFailure(String message) {
        log.info("OBD login failure " + message);
        // A failure overwrites any earlier true, so the flag reflects the latest attempt.
        PrefUtils.setBoolean(this, "rpmLogin", false);
    }
}
