/*
 * Looks up the device ID recorded for a vehicle registration number and then saves an edited
 * device ID for that vehicle. The search button goes through actionSearch to searchVehicleVRM,
 * which sends a JSON request to HTTPService; the reply comes back to vehicleSearchReceiverVRM,
 * which calls showDeviceId to reveal the device field and the buttons. The update button goes
 * through actionUpdate to updateMasterData, whose reply goes to updateMasterReceiver; on the exact
 * success status it opens CGServiceAdviserHomeActivity in a fresh task. Both requests share the
 * one progress dialog, mDialog, and each path that ends a request dismisses it. Cancel, back and
 * the toolbar home arrow all lead to the home activity with the task cleared.
 */
package jalbetia.cartalk.ui.common.masterdata;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDataUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(MasterDataUpdateActivity.class);
    /**
     * Created once in onCreate and reused for both requests. Only the receivers dismiss it.
     */
    private ProgressDialog mDialog;
    EditText vehicleNumber, deviceId;
    /**
     * The field and the button row are made visible only by showDeviceId, which runs once a search
     * reply arrives.
     */
    TextInputLayout deviceIdTIL;
    LinearLayout buttonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_update);
        mDialog = new ProgressDialog(this);

        // The user cannot close the dialog with back or an outside touch, so input stays blocked
        // until a receiver callback dismisses it.
        mDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Dongle ID");
        vehicleNumber = findViewById(R.id.et_reg_no);
        deviceIdTIL = findViewById(R.id.til_device_id);
        deviceId = findViewById(R.id.et_device_id);
        buttonLayout = findViewById(R.id.ll_buttons);
        Button cancelButton = findViewById(R.id.button_cancel);
        Button updateButton = findViewById(R.id.button_update);
        ImageButton searchButton = findViewById(R.id.btn_search);

        // The activity itself is the listener for all three buttons; onClick tells them apart by
        // view ID.
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);


    }

    private void actionSearch() {
        // Only an exactly empty field is rejected, so an entry of spaces is still searched. An
        // empty field shows an alert instead of starting a request.
        if (!vehicleNumber.getText().toString().equals("")) {
            CGUtilities.hideKeyboard(MasterDataUpdateActivity.this, vehicleNumber);
            mDialog.setMessage("Searching for vehicle, please wait..");
            mDialog.show();
            try {
                // searchVehicleVRM catches its own JSONException, so this catch only logs other
                // exceptions, such as a failure to start the service.
                searchVehicleVRM();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CGUtilities.showAlert(MasterDataUpdateActivity.this,
                    "Enter a valid registration number", "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
        }
    }

    /**
     * The device ID is not validated, so an empty field is sent as an empty string.
     */
    private void actionUpdate() {
        CGUtilities.hideKeyboard(MasterDataUpdateActivity.this, deviceId);
        mDialog.show();
        mDialog.setMessage("Updating detalis, please wait..");
        try {
            updateMasterData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Result codes: 0 = success, 1 = error, 2 = ignored
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // On failure the error_object JSON is checked first. If it has ErrorDescription,
                // the case counts as "vehicle has no device": the field is shown empty, a toast
                // appears, and the break skips the error-code check. If the object is missing or
                // unparsable, the exception is caught and the error code decides what happens.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                    log.info("Failure in vehicle search vrm " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        if (errorObj.has("ErrorDescription")) {
                            showDeviceId("");
                            Toast.makeText(MasterDataUpdateActivity.this, "No device Id present for this vehicle", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 shows only the connectivity toast and leaves the device
                    // field as it was. Any other code reveals an empty field so a device ID can be
                    // typed in.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(MasterDataUpdateActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    else
                        showDeviceId("");
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    try {
                        // RESULT must be JSON with a boolean "success" and, when true, a string
                        // "deviceId". If either key is missing, getBoolean or getString throws;
                        // the exception is logged, and the dialog has already been dismissed
                        // above.
                        JSONObject serverResponse = new JSONObject(resultData.getString("RESULT"));
                        log.info("Success for vehicle search vrm " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));
                        if (serverResponse.getBoolean("success")) {
                            mDialog.dismiss();
                            showDeviceId(serverResponse.getString("deviceId"));
                        } else {
                            mDialog.dismiss();
                            showDeviceId("");
                            Toast.makeText(MasterDataUpdateActivity.this, "No device Id present for this vehicle", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        log.info("Error for vehicle search vrm " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;
                // The start-of-request notice changes nothing, so the progress dialog stays up.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                // Any other result code is handled like a vehicle without a device: the field is
                // shown empty and a toast appears.
                default:
                    mDialog.dismiss();
                    showDeviceId("");
                    Toast.makeText(MasterDataUpdateActivity.this, "No device Id present for this vehicle", Toast.LENGTH_SHORT).show();
                    log.info("Failure in vehicle search vrm " + "No result Code satisfied");
            }
        }
    };

    ServerResultReceiver.Receiver updateMasterReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure updating master data " + resultData.getInt("error_code"));
                    log.info("Failure updating master data " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    // A generic error toast is shown first. For code 1000 a second, connectivity
                    // toast is queued after it.
                    Toast.makeText(MasterDataUpdateActivity.this, "Error saving data, please try again", Toast.LENGTH_SHORT).show();
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(MasterDataUpdateActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        mDialog.dismiss();
                        // The reply must match this exact text, so a change in spacing or key
                        // order, or a null RESULT, counts as an error. TextUtils.equals handles
                        // null without throwing.
                        if (TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}")) {
                            Toast.makeText(MasterDataUpdateActivity.this, "Data saved successfully", Toast.LENGTH_SHORT).show();


                            Intent intent = new Intent(MasterDataUpdateActivity.this, CGServiceAdviserHomeActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the current task. The home
                            // activity becomes its only activity, and this screen is removed along
                            // with the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MasterDataUpdateActivity.this, "Error saving data, please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        log.info("Error updating master data " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    mDialog.dismiss();
                    Toast.makeText(MasterDataUpdateActivity.this, "Error saving data, please try again", Toast.LENGTH_SHORT).show();
                    log.info("Failure updating master data " + "No result Code satisfied");
            }
        }
    };

    /**
     * Builds the lookup request from the stored user ID and auth token plus the registration
     * number in upper case, e.g. "ab12cd" becomes "AB12CD". The extras give HTTPService the
     * endpoint, the reply receiver, a response key, the JSON body and the controller class name.
     */
    private void searchVehicleVRM() {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", PrefUtils.getString(MasterDataUpdateActivity.this, "userid"));
            jsonRequest.put("AuthenticationToken", PrefUtils.getString(MasterDataUpdateActivity.this, "authToken"));
            jsonRequest.put("vehicleNumber", vehicleNumber.getText().toString().toUpperCase());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, MasterDataUpdateActivity.this, HTTPService.class);
            // The Handler binds to the looper of the calling thread. Because this runs from a
            // click on the main thread, onReceiveResult runs on the UI thread and can update views
            // and dismiss the dialog.
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(vehicleSearchReceiverVRM);
            intent.putExtra("url", "getvehicledevicedata.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "getvehicledevicedata");
            intent.putExtra("json_request", jsonRequest.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same credentials with the vehicle number and the device ID, both in upper case.
     * The vehicle number is read from the field at this moment, so an edit made after the search
     * sends the edited value.
     */
    private void updateMasterData() {

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", PrefUtils.getString(MasterDataUpdateActivity.this, "userid"));
            jsonRequest.put("AuthenticationToken", PrefUtils.getString(MasterDataUpdateActivity.this, "authToken"));
            jsonRequest.put("vehicleNumber", vehicleNumber.getText().toString().toUpperCase());
            jsonRequest.put("deviceId", deviceId.getText().toString().toUpperCase());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, MasterDataUpdateActivity.this, HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(updateMasterReceiver);
            intent.putExtra("url", "savevehicledevicedata.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "savevehicledevicedata");
            intent.putExtra("json_request", jsonRequest.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with "" when no device is known, so the user gets an empty field to fill in.
     */
    private void showDeviceId(String id) {
        deviceIdTIL.setVisibility(View.VISIBLE);
        deviceId.setText(id);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home arrow does not finish this activity; it starts the home activity in a cleared
        // task.
        if (itemId == android.R.id.home) {
            Intent intent = new Intent(MasterDataUpdateActivity.this, CGServiceAdviserHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_cancel) {
            Intent intent = new Intent(MasterDataUpdateActivity.this, CGServiceAdviserHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v.getId() == R.id.button_update) {
            actionUpdate();
        } else if (v.getId() == R.id.btn_search) {
            actionSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the home activity is started in a cleared
        // task.
        super.onBackPressed();
        Intent intent = new Intent(MasterDataUpdateActivity.this, CGServiceAdviserHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
