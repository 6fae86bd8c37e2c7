/*
 * Collects customer and vehicle details for the vehicle passed in the intent extra
 * "vehicleSearched", then registers a customer visit with the server. For a known vehicle the
 * fields are prefilled and make and model are locked. For a new vehicle the make and model
 * spinners are filled from local SQLite master tables scoped by dmsCustomerId. On Next,
 * validateForm, createPayload and nextButtonClick build a JSON request that HTTPService sends, and
 * registerNewCustomerReceiver handles the reply by storing the returned CustomerId and UniqueId
 * and then opening the OTP screen or finishing. The Next button stays disabled while a request is
 * pending.
 */
package jalbetia.cartalk.ui.bpcl;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.SpinnerAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapterModel;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BPCLCustomerDetailsActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Shared by all instances; used only for request and response logging in the receiver.
     */
    static Logger log = Logger.getLogger(BPCLCustomerDetailsActivity.class);
    private SQLiteDatabase db;
    /**
     * customerId comes from the search JSON for a known vehicle, or from the server reply.
     * uniqueId is set only from a server reply, so it stays empty until one registration succeeds;
     * nextButtonClick uses that to pick the payload variant.
     */
    private String customerId, uniqueId;
    private String dmsCustomerId;

    /**
     * Gets the HTTPService reply for registercustomervisitbpcl.php. Every outcome except
     * INITIATE_REQUEST dismisses the progress dialog and re-enables Next, so the user can submit
     * again.
     */
    ServerResultReceiver.Receiver registerNewCustomerReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                nextButton.setEnabled(true);
                try {
                    // RESULT must be a JSON object with CustomerId, UniqueId and OTP_NEEDED. A
                    // missing key throws JSONException, which is logged and otherwise ignored.
                    JSONObject newVehicleResult =  new JSONObject(resultData.getString("RESULT"));
                    log.info("Success for register customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // Records the submitted number as the searched one, so a later resubmission
                    // with the same number makes phoneNumberChanged return 0 and sends SEND_OTP 0.
                    vehicleSearched.put("CUSTOMER_MOBILE_NUMBER", mobileNo.getText().toString());
                    customerId = newVehicleResult.getString("CustomerId");
                    uniqueId = newVehicleResult.getString("UniqueId");
                    boolean otp_needed = newVehicleResult.getBoolean("OTP_NEEDED");
                    // The activity is not finished before the OTP screen opens, so if the user
                    // comes back, customerId and uniqueId from this reply go into the next
                    // payload.
                    if(otp_needed){
                        Intent i = new Intent(BPCLCustomerDetailsActivity.this, BPCLOtpVerifyActivity.class);
                        i.putExtra("CustomerID",newVehicleResult.getString("CustomerId"));
                        startActivity(i);
                    }else {
                        finish();
                    }

                } catch (JSONException e) {
                    log.info("Error while registering customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }

                // Also runs when JSON parsing failed, so the button never stays disabled after a
                // success code.
                nextButton.setEnabled(true);
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
               mDialog.dismiss();
                // Error code 1000 is handled as a connectivity problem, going by its toast: the
                // user gets a short prompt and nothing is logged.
                if(resultData.getInt("error_code") == 1000) {
                    Toast.makeText(BPCLCustomerDetailsActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    nextButton.setEnabled(true);
                    return;
                }

                log.info("Failure while registering customer " + resultData.getInt("error_code"));
                log.info("Failure while registering customer " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                Toast.makeText(BPCLCustomerDetailsActivity.this, "Error while registering customer " + resultData.getString("error_message"), Toast.LENGTH_LONG).show();
                nextButton.setEnabled(true);
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                mDialog.dismiss();
                nextButton.setEnabled(true);
                log.info("Failure while registering customer No result Code satisfied");
            }
        }
    };
    TextInputEditText mobileNo;
    TextInputEditText regNo;
    Spinner make;
    Spinner model;
    TextInputEditText emailID;
    TextInputEditText customerName;
    TextInputEditText odometerReading;
    TextInputEditText monthlyUsage;
    /**
     * Declared but not assigned anywhere in this class.
     */
    StringSpinnerAdapter stringAdapter;
    SpinnerAdapter makeAdapter;
    SpinnerAdapterModel modelAdapter;
    private TextView insuranceExpiry;
    /**
     * Holds the models for the make currently selected. It is replaced on each make selection and
     * always starts with a "Select model *" placeholder.
     */
    private ArrayList<CGVehicle> modelsList;
    /**
     * Make rows from the master table with a "Select make *" placeholder added after them.
     * onItemSelected indexes this list by spinner position, so it must be the same list that backs
     * makeAdapter.
     */
    private ArrayList<KeyValuePair> makeList;
    private Button nextButton;
    private ProgressDialog mDialog;
    /**
     * Set by validateForm and read by createPayload, so createPayload depends on validateForm
     * having passed first.
     */
    private CGVehicle selectedModel;
    /**
     * One-shot flag for the odometer warning. Once cleared it stays false for the life of the
     * activity, so later submissions skip the warning.
     */
    private boolean showAlert = true;
    /**
     * Taken from the intent extra and false when absent. It decides between the editable and
     * locked spinner setups and the payload variants.
     */
    private boolean isNewVehicle;
    /**
     * Search result passed in as a JSON string. Its keys prefill the form, and its mobile number
     * is the baseline for phoneNumberChanged.
     */
    private JSONObject vehicleSearched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpcl_customer_details);
        // Non-cancelable, so the user cannot dismiss it while a registration request is in flight.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);

        // Scopes every make and model master-table query in this activity.
        dmsCustomerId = PrefUtils.getString(this, "dmsCustomerId");

        DatabaseHandler dbh = new DatabaseHandler(this);
        db = dbh.getWritableDatabase();

        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);

        KeyValuePair kvp = new KeyValuePair();
        kvp.setKey("Select make *");
        kvp.setValue("Select make *");

        // Appended after the database rows, so the placeholder is the last entry in makeList.
        makeList.add(kvp);
        modelsList = new ArrayList<>();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        try {
            // The JSON is parsed before setupDetails runs, because setupDetails reads its fields.
            // A malformed extra is only printed, which leaves vehicleSearched null.
            vehicleSearched = new JSONObject(getIntent().getStringExtra("vehicleSearched"));
            getSupportActionBar().setTitle(vehicleSearched.getString("VEHICLE_REG_NO"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isNewVehicle = getIntent().getBooleanExtra("isNewVehicle", false);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerName = findViewById(R.id.customer_name);
        mobileNo = findViewById(R.id.mobile);
        emailID = findViewById(R.id.email);
        regNo = findViewById(R.id.regNo);
        monthlyUsage = findViewById(R.id.monthlyUsage);
        odometerReading = findViewById(R.id.odometerReading);
        make = findViewById(R.id.make_spinner);
        model = findViewById(R.id.model_spinner);
        nextButton =  findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(this);
        insuranceExpiry = findViewById(R.id.insurance_date_text);
        insuranceExpiry.setOnClickListener(this);
        // The registration number comes from the search and cannot be edited.
        regNo.setEnabled(false);
        setupDetails();


    }

    /**
     * Must run after the views and vehicleSearched are set. A JSONException in either branch stops
     * filling the remaining fields.
     */
    private void setupDetails() {
        try {
            regNo.setText(vehicleSearched.getString("VEHICLE_REG_NO"));

            // Known vehicle: every customer field comes from the search JSON, and these getString
            // calls throw if a key is missing.
            if(!isNewVehicle){
                customerId = vehicleSearched.getString("CUSTOMER_ID");
                mobileNo.setText(vehicleSearched.getString("CUSTOMER_MOBILE_NUMBER"));
                customerName.setText(vehicleSearched.getString("CUSTOMER_NAME"));
                emailID.setText(vehicleSearched.getString("CUSTOMER_EMAIL"));
                insuranceExpiry.setText(vehicleSearched.getString("VEHICLE_INSURANCE_EXPIRY"));

                // This local list shadows the makeList field. No item listeners are set in this
                // branch, so onItemSelected never reads the field here.
                ArrayList<KeyValuePair> makeList = VehicleMakeMasterDBTable.getMakeFromId(db, vehicleSearched.getString("VEHICLE_ITEM_ID"), dmsCustomerId);
                ArrayList<CGVehicle> models = VehicleModelMasterDBTable.getModelFromMakeIdModelId(db, vehicleSearched.getString("VEHICLE_ITEM_ID"), vehicleSearched.getString("VEHICLE_ITEM_ID"), dmsCustomerId);
                // The spinners are filled and locked only when the lookup returns rows; otherwise
                // they are left without an adapter.
                if(makeList != null && makeList.size() > 0) {
                    makeAdapter = new SpinnerAdapter(this, R.layout.spinner_text, makeList);
                    make.setAdapter(makeAdapter);
                    make.setEnabled(false);
                }
                if(models != null && models.size() > 0) {
                    modelAdapter = new SpinnerAdapterModel(this, R.layout.spinner_text, models);
                    model.setAdapter(modelAdapter);
                    model.setEnabled(false);
                }


            } else {

                // The listeners are set before the adapters, so selection callbacks from the
                // spinners reach onItemSelected and load models.
                make.setOnItemSelectedListener(this);
                model.setOnItemSelectedListener(this);
                makeAdapter = new SpinnerAdapter(this, R.layout.spinner_text, makeList);
                make.setAdapter(makeAdapter);

                CGVehicle emptyModel = new CGVehicle();
                emptyModel.setMakeId("Select make *");
                emptyModel.setModel("Select model *");
                emptyModel.setModelId("Select model *");

                // The model spinner starts with only a placeholder until a make is chosen.
                modelsList.add(0, emptyModel);

                modelAdapter = new SpinnerAdapterModel(this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonNext) {
            nextButtonClick();
        } else if(view.getId() == R.id.insurance_date_text){
            // The picker opens on the current date, not on any existing expiry value.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and show it
            DatePickerDialog d = new DatePickerDialog( this, this, year, month, day);
            // The picker cannot be cancelled by tapping outside it, so the user must press one of
            // its buttons.
            d.setCancelable(false);
            d.show();
        }
    }

    /**
     * Also called again from the odometer alert's Yes button. By then showAlert is false, so
     * validation passes that check.
     */
    private void nextButtonClick() {
        if (validateForm()) {
            try {
                JSONObject registerPayload = createPayload();

                // The payload varies with isNewVehicle and whether uniqueId is set. Example: a new
                // vehicle's first submission sends SEND_OTP 1 with no IDs. After a successful
                // reply, a resubmission with the same mobile number sends SEND_OTP 0 plus the
                // returned CUSTOMER_ID and UNIQUE_ID.
                if(isNewVehicle && TextUtils.isEmpty(uniqueId)){
                    registerPayload.put("SEND_OTP", 1);
                } else if(isNewVehicle && !TextUtils.isEmpty(uniqueId)){
                    registerPayload.put("SEND_OTP", phoneNumberChanged());
                    registerPayload.put("CUSTOMER_ID", customerId);
                    registerPayload.put("UNIQUE_ID", uniqueId);
                } else if(!isNewVehicle && TextUtils.isEmpty(uniqueId)){
                    registerPayload.put("SEND_OTP", phoneNumberChanged());
                    registerPayload.put("CUSTOMER_ID", customerId);
                } else if(!isNewVehicle && !TextUtils.isEmpty(uniqueId)){
                    registerPayload.put("SEND_OTP", phoneNumberChanged());
                    registerPayload.put("CUSTOMER_ID", customerId);
                    registerPayload.put("UNIQUE_ID", uniqueId);
                }

                // A JSONException from any put above skips the request entirely, and only a stack
                // trace is printed.
                registerNewCustomer(registerPayload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 if the entered mobile number differs from the searched one, 0 otherwise.
     */
    private int phoneNumberChanged() {
        boolean sameNumber = false;
        try {
            // If the search JSON has no CUSTOMER_MOBILE_NUMBER, getString throws and the method
            // returns 0, treating the number as unchanged.
            sameNumber = TextUtils.equals(mobileNo.getText().toString(), vehicleSearched.getString("CUSTOMER_MOBILE_NUMBER"));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return sameNumber ? 0 : 1;
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one toast. It returns true
     * only when every field passed, and as a side effect it sets selectedModel.
     */
    public boolean validateForm() {

        if (TextUtils.isEmpty(customerName.getText().toString())) {
            Toast.makeText(this, "Please enter Customer name", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the length is checked here: exactly 10 characters, with no digit check.
        if (TextUtils.isEmpty(mobileNo.getText().toString()) || mobileNo.getText().toString().length()!=10) {
            Toast.makeText(this, "Please enter valid Mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(emailID.getText().toString())) {
            Toast.makeText(this, "Please enter Email Id", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!CGUtilities.checkForValidEmail(emailID.getText().toString())) {
            Toast.makeText(this, "Please enter a vaild Email Id", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(regNo.getText().toString())) {
            Toast.makeText(this, "Please enter Vehicle Reg No", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(monthlyUsage.getText().toString())) {
            Toast.makeText(this, "Please enter Monthly Usage", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            if (TextUtils.isEmpty(odometerReading.getText().toString())) {
                Toast.makeText(this, "Please enter Odometer reading", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Warns once when the entered reading is below the stored one. Example: stored "45000"
            // and entered "44000" show the alert, while a stored value that is empty or "NULL"
            // skips the check. A non-numeric entry makes parseInt throw, and the catch below
            // returns false without a toast.
            if(showAlert && vehicleSearched.has("VEHICLE_KM_READING") && !TextUtils.isEmpty(vehicleSearched.getString("VEHICLE_KM_READING")) && !TextUtils.equals(vehicleSearched.getString("VEHICLE_KM_READING"), "NULL") && Integer.parseInt(vehicleSearched.getString("VEHICLE_KM_READING")) > Integer.parseInt(odometerReading.getText().toString())){
                showAlert = false;
                CGUtilities.showAlert(BPCLCustomerDetailsActivity.this,getString(R.string.odometer_alert_value), "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        nextButtonClick();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                // Returning false stops this attempt. Tapping Yes submits again through
                // nextButtonClick, and tapping No leaves the form open for editing.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }

        // Compares the selected make's string form with the placeholder text.
        if (TextUtils.equals(make.getSelectedItem().toString(), "Select make *")) {
            Toast.makeText(this, "Please select a vehicle make", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Cached here for createPayload, which reads the model id from it.
        selectedModel = (CGVehicle) model.getSelectedItem();

        if (TextUtils.equals(selectedModel.getModel(), "Select model *")) {
            Toast.makeText(this, "Please select a vehicle model", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds an object with UserName, AuthenticationToken, a one-element Parent array for customer
     * and vehicle data, and a one-element Visit array for the visit data. If any step throws, the
     * partly filled object is still returned.
     */
    public JSONObject createPayload() {
        JSONObject object = new JSONObject();
        try {

            JSONArray parent = new JSONArray();
            JSONArray visit = new JSONArray();

            JSONObject r = new JSONObject();
            r.put("CUSTOMER_MOBILE_NUMBER", mobileNo.getText().toString());
            r.put("CUSTOMER_EMAIL", emailID.getText().toString());
            r.put("VEHICLE_REG_NO", regNo.getText().toString());
            r.put("CUSTOMER_NAME",customerName.getText().toString());
            // The vehicle item id sent is the selected model's id, not the make's.
            r.put("VEHICLE_ITEM_ID", selectedModel.getModelId());

            parent.put(r);

            JSONObject s = new JSONObject();
            s.put("VEHICLE_INSURANCE_EXPIRY", insuranceExpiry.getText().toString());
            s.put("VEHICLE_MONTHLY_USAGE", monthlyUsage.getText().toString());
            s.put("VEHICLE_KM_READING", odometerReading.getText().toString());
            // The timestamp is taken when the payload is built, not when the server receives it.
            s.put("VISIT_TIMESTAMP", CGUtilities.getTimeStamp());

            visit.put(s);

            object.put("UserName", PrefUtils.getString(this, "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            object.put("Parent", parent);
            object.put("Visit", visit);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Hands the request to HTTPService through intent extras. Its reply comes back through
     * registerNewCustomerReceiver.
     */
    public void registerNewCustomer(JSONObject serviceObject) {
        mDialog.setMessage("Saving data, please wait…");
        mDialog.show();

        final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

        // The Handler is created here on the UI thread, and the receiver passed in the intent
        // delivers the service's results through it.
        ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
        receiver.setReceiver(registerNewCustomerReceiver);

        intent.putExtra("url", "registercustomervisitbpcl.php");
        intent.putExtra("receiver", receiver);
        // Names the entry in the service reply that holds this response.
        intent.putExtra("response_key", "registerCustomerVisit");
        intent.putExtra("json_request", serviceObject.toString());

        intent.putExtra("controller_name", GenericController.class.getName());

        startService(intent);

        // Disabled right after the service starts, which blocks a second submit until the receiver
        // turns it back on.
        nextButton.setEnabled(false);
    }


    /**
     * Formats the chosen date as year-month-day with two-digit month and day. DatePicker months
     * start at 0, so month 8 and day 3 become "-09-03".
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        StringBuilder dob = new StringBuilder();
        dob.append(year).append("-");

        if ((month + 1) < 10) {
            dob.append("0");
        }

        dob.append(month + 1).append("-");

        if (dayOfMonth < 10) {
            dob.append("0");
        }

        dob.append(dayOfMonth);


        insuranceExpiry.setText(dob.toString());
    }

    /**
     * Only the make spinner is handled here; selections on the model spinner are ignored because
     * validateForm reads the model directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.make_spinner) {
            KeyValuePair makeSelected = makeList.get(i);
            if (!TextUtils.equals(makeSelected.getKey(), "Select make *")) {
                // Picking a real make reloads its models and sets a new adapter, which moves the
                // model selection back to the placeholder.
                modelsList = VehicleModelMasterDBTable.getModelsForMake(db, makeSelected.getKey(), dmsCustomerId);

                CGVehicle emptyModel = new CGVehicle();
                emptyModel.setMakeId("Select model *");
                emptyModel.setModel("Select model *");
                emptyModel.setModelId("Select model *");

                modelsList.add(0, emptyModel);

                modelAdapter = new SpinnerAdapterModel(this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            } else {
                modelsList = new ArrayList<>();
                CGVehicle emptyModel = new CGVehicle();
                emptyModel.setMakeId("Select model *");
                emptyModel.setModel("Select model *");
                emptyModel.setModelId("Select model *");

                modelsList.add(0, emptyModel);

                modelAdapter = new SpinnerAdapterModel(this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            }
        }
    }

    /**
     * The spinners keep their previous lists when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
