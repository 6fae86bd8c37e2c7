/*
 * Collects customer and vehicle details for one service visit, checks them, and sends a
 * visit-registration request to the server through HTTPService. The vehicle arrives as JSON in the
 * launching intent. For a known vehicle, the fields are prefilled, the make and model spinners are
 * locked, and a past-visit request runs whose success makes a menu item open the previous
 * inspection report. For a new vehicle, choosing a make reloads the model spinner from the local
 * master tables. Checklist-type checkboxes come from a stored JSON preference, and the codes of
 * the checked boxes are sorted and sent with the visit. Both server calls report through
 * ServerResultReceiver callbacks that close the shared progress dialog.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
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

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerCustomerDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
    static Logger log = Logger.getLogger(DealerCustomerDetailsActivity.class);

    Spinner make, model, assignTo;
    /**
     * Rebuilt from the checked boxes on every Next click, then replaced by a sorted copy in
     * sortChecklistArray before it is sent.
     */
    JSONArray checkListTypeArr;
    LinearLayout checklistTypeParent;
    TextInputEditText customerName, mobileNo, emailID, regNo, monthlyUsage, odometerReading;
    private Button nextButton;
    SpinnerAdapter makeAdapter;
    private SpinnerAdapter assignAdapter;
    SpinnerAdapterModel modelAdapter;
    private DatabaseHandler mDBHandler;
    private SQLiteDatabase db;
    private ProgressDialog mDialog;
    /**
     * All makes for the DMS customer, with a placeholder at index 0. onItemSelected reads this
     * list by spinner position, so it must match the adapter on the make spinner. That is only
     * true in the new-vehicle path.
     */
    private ArrayList<KeyValuePair> makeList;
    private TextView insuranceExpiry;
    /**
     * Replaced whenever a make is picked. Index 0 always holds the "Select model *" placeholder
     * once a list is shown.
     */
    private ArrayList<CGVehicle> modelsList;
    /**
     * The searched vehicle parsed from the intent. The title, prefill, past-visit request and
     * odometer check all read it.
     */
    private JSONObject vehicleSearched;
    /**
     * Raw JSON of the last successful past-visit fetch, handed to
     * DealerPastVisitReferenceActivity. It stays null until that fetch succeeds.
     */
    private String inspectionReportObj, dmsCustomerId;
    /**
     * Lets the "odometer lower than before" warning appear only once. After it is cleared, the
     * check is skipped, so both "Yes" and a later Next click go on past it.
     */
    private boolean showAlert = true;
    private MenuItem previousMenuItem;
    /**
     * Chooses between the editable new-vehicle form and the prefilled, locked form for a known
     * vehicle.
     */
    private boolean isNewVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_customer_details);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        // Used to filter the make and model master tables to this dealer's data.
        dmsCustomerId = PrefUtils.getString(DealerCustomerDetailsActivity.this, "dmsCustomerId");
        mDBHandler = new DatabaseHandler(this);
        db = mDBHandler.getWritableDatabase();

        // The placeholder key and value are both "Select make *". onItemSelected and
        // nextButtonClick compare against that same text, so it must stay in step with them.
        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);
        KeyValuePair makeObj = new KeyValuePair();
        makeObj.setKey("Select make *");
        makeObj.setValue("Select make *");
        makeList.add(0, makeObj);

        modelsList = new ArrayList<>();

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        try {
            // If the extra cannot be parsed, the error is only printed and vehicleSearched stays
            // null.
            vehicleSearched = new JSONObject(getIntent().getStringExtra("vehicleSearched"));
            getSupportActionBar().setTitle(vehicleSearched.getString("VEHICLE_REG_NO"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        isNewVehicle = getIntent().getBooleanExtra("isNewVehicle", false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the views are looked up. That works because it only uses mDialog and
        // vehicleSearched, which already exist at this point.
        if (!isNewVehicle)
            fetchPreviousVisit();
        customerName = findViewById(R.id.customer_name);
        mobileNo = findViewById(R.id.mobile);
        emailID = findViewById(R.id.email);
        regNo = findViewById(R.id.regNo);
        monthlyUsage = findViewById(R.id.monthlyUsage);
        odometerReading = findViewById(R.id.odometerReading);
        make = findViewById(R.id.make_spinner);
        model = findViewById(R.id.model_spinner);
        assignTo = findViewById(R.id.assign_to_spinner);
        checklistTypeParent = findViewById(R.id.checklist_type_parent);
        nextButton = findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(this);
        insuranceExpiry = findViewById(R.id.insurance_date_text);
        insuranceExpiry.setOnClickListener(this);

        // The registration number always comes from the searched vehicle and cannot be edited
        // here.
        regNo.setEnabled(false);
        // Must run after every findViewById above, because it fills and wires these views.
        setupDetails();
    }

    /**
     * Fills the form from vehicleSearched, sets up the make, model and assign-to spinners, and
     * inflates one checkbox per checklist type. Any JSONException stops the rest of the setup and
     * is only printed.
     */
    private void setupDetails() {
        try {
            regNo.setText(vehicleSearched.getString("VEHICLE_REG_NO"));

            if (!isNewVehicle) {
                mobileNo.setText(vehicleSearched.getString("CUSTOMER_MOBILE_NUMBER"));
                customerName.setText(vehicleSearched.getString("CUSTOMER_NAME"));
                emailID.setText(vehicleSearched.getString("CUSTOMER_EMAIL"));
                insuranceExpiry.setText(vehicleSearched.getString("VEHICLE_INSURANCE_EXPIRY"));

                // For a known vehicle, the make and model are read back from the stored
                // VEHICLE_ITEM_ID so each spinner shows just the saved choice. A spinner is only
                // given an adapter and locked when its lookup returns something.
                ArrayList<KeyValuePair> makeLst = VehicleMakeMasterDBTable.getMakeFromId(db, vehicleSearched.getString("VEHICLE_ITEM_ID"), dmsCustomerId);
                ArrayList<CGVehicle> modelsList = VehicleModelMasterDBTable.getModelFromMakeIdModelId(db, vehicleSearched.getString("VEHICLE_ITEM_ID"), vehicleSearched.getString("VEHICLE_ITEM_ID"), dmsCustomerId);
                if (makeLst != null && makeLst.size() > 0) {
                    makeAdapter = new SpinnerAdapter(DealerCustomerDetailsActivity.this, R.layout.spinner_text, makeLst);
                    make.setAdapter(makeAdapter);
                    make.setEnabled(false);
                }
                if (modelsList != null && modelsList.size() > 0) {
                    modelAdapter = new SpinnerAdapterModel(DealerCustomerDetailsActivity.this, R.layout.spinner_text, modelsList);
                    model.setAdapter(modelAdapter);
                    model.setEnabled(false);
                }
            } else {
                // Listeners are attached only here, so picking a make reloads the models only for
                // new vehicles.
                make.setOnItemSelectedListener(this);
                model.setOnItemSelectedListener(this);
                makeAdapter = new SpinnerAdapter(DealerCustomerDetailsActivity.this, R.layout.spinner_text, makeList);
                make.setAdapter(makeAdapter);

                // Make id, model and model id all hold the placeholder text. nextButtonClick
                // rejects the selection by checking getModel against this text.
                CGVehicle modelObj = new CGVehicle();
                modelObj.setMakeId("Select model *");
                modelObj.setModel("Select model *");
                modelObj.setModelId("Select model *");

                modelsList.add(0, modelObj);

                modelAdapter = new SpinnerAdapterModel(DealerCustomerDetailsActivity.this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The preference is a JSON object keyed by checklist type code, and each value carries
            // a LABEL. The key is kept as the checkbox tag and sent back as CHECKLIST_TYPE_CODE.
            String checkListType = PrefUtils.getString(DealerCustomerDetailsActivity.this, "checklistTypes");
            JSONObject checklistsJSON = new JSONObject(checkListType);

            for (Iterator key = checklistsJSON.keys(); key.hasNext(); ) {
                Object object = key.next();
                String label = checklistsJSON.getJSONObject(object.toString()).getString("LABEL");
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.checkbox_checklist_type, checklistTypeParent, false);
                checkBox.setText(label);
                checkBox.setTag(object.toString());

                checklistTypeParent.addView(checkBox);
            }

            // The inspector list gets an "Assign to" placeholder at index 0. nextButtonClick
            // rejects it by its value.
            ArrayList<KeyValuePair> techList = InspectorListDBTable.getInspectorList(db);
            KeyValuePair assignTo = new KeyValuePair();
            assignTo.setKey("Assign to");
            assignTo.setValue("Assign to");
            techList.add(0, assignTo);
            assignAdapter = new SpinnerAdapter(DealerCustomerDetailsActivity.this, R.layout.spinner_text, techList);
            this.assignTo.setAdapter(assignAdapter);
            // This listener has no effect, because onItemSelected only acts on the make spinner.
            this.assignTo.setOnItemSelectedListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user name, token and registration number to the past-visit endpoint through
     * HTTPService. The progress dialog shown here is closed by fetchPreviousDetailsReceiver.
     */
    private void fetchPreviousVisit() {
        try {
            mDialog.setMessage("Fetching details, please wait\u2026");
            mDialog.show();
            JSONObject mReq = new JSONObject();
            mReq.put("UserName", PrefUtils.getString(DealerCustomerDetailsActivity.this, "userid"));
            mReq.put("AuthenticationToken", PrefUtils.getString(DealerCustomerDetailsActivity.this, "authToken"));
            mReq.put("VehicleNumber", vehicleSearched.getString("VEHICLE_REG_NO"));

            Intent mIntent = new Intent(Intent.ACTION_SYNC, null,
                    DealerCustomerDetailsActivity.this, HTTPService.class);
            // The Handler is made on the main thread, so the receiver's callbacks run on the UI
            // thread and can touch views and the dialog.
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(fetchPreviousDetailsReceiver);
            mIntent.putExtra("url", "getcustomerpastvisitdatadealer.php");
            mIntent.putExtra("receiver", mServerResultReceiver);
            mIntent.putExtra("response_key", "fetchPreviousDetails");
            mIntent.putExtra("json_request", mReq.toString());
            mIntent.putExtra("controller_name", GenericController.class.getName());
            startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOptionsMenu() {
        previousMenuItem.setVisible(true);
    }

    private void hideOptionsMenu() {
        previousMenuItem.setVisible(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_visit_activity, menu);
        // The item is hidden from the start for new vehicles. For known vehicles it stays visible
        // until the past-visit fetch fails.
        previousMenuItem = menu.findItem(R.id.view_checklist);
        if (isNewVehicle)
            previousMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.view_checklist) {
            Intent mIntent = new Intent(DealerCustomerDetailsActivity.this, DealerPastVisitReferenceActivity.class);
            // Passes whatever report was last fetched. This is null when no fetch has succeeded.
            mIntent.putExtra("inspectionReport", inspectionReportObj);
            startActivity(mIntent);
            return true;
        } else if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonNext) {
            nextButtonClick();
        } else if (view.getId() == R.id.insurance_date_text) {
            Calendar calculate = Calendar.getInstance();
            // The picker opens on today's date. The chosen date comes back through onDateSet.
            DatePickerDialog dpDialog = new DatePickerDialog(DealerCustomerDetailsActivity.this, this, calculate.get(Calendar.YEAR), calculate.get(Calendar.MONTH), calculate.get(Calendar.DAY_OF_MONTH));
            dpDialog.setCancelable(false);
            dpDialog.show();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. When
     * everything passes, it builds the request and calls uploadCustomerDetails. Any exception,
     * such as a non-numeric odometer value, is caught and printed, and nothing is shown.
     */
    private void nextButtonClick() {
        try {
            if (TextUtils.isEmpty(customerName.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter Customer name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mobileNo.getText().toString()) || mobileNo.getText().toString().length() != 10) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter valid Mobile number", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(emailID.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter Email Id", Toast.LENGTH_SHORT).show();
            } else if (!CGUtilities.checkForValidEmail(emailID.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter a vaild Email Id", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(regNo.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter Vehicle Reg No", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(monthlyUsage.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter Monthly Usage", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(odometerReading.getText().toString())) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please enter Odometer reading", Toast.LENGTH_SHORT).show();
            } else if (showAlert && vehicleSearched.has("VEHICLE_KM_READING") && !TextUtils.isEmpty(vehicleSearched.getString("VEHICLE_KM_READING")) && !TextUtils.equals(vehicleSearched.getString("VEHICLE_KM_READING"), "NULL") && Integer.parseInt(vehicleSearched.getString("VEHICLE_KM_READING")) > Integer.parseInt(odometerReading.getText().toString())) {
                showAlert = false;
                CGUtilities.showAlert(DealerCustomerDetailsActivity.this, getString(R.string.odometer_alert_value), "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        nextButtonClick();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else if (TextUtils.equals(make.getSelectedItem().toString(), "Select make *")) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please select a vehicle make", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(((CGVehicle) model.getSelectedItem()).getModel(), "Select model *")) {
                Toast.makeText(DealerCustomerDetailsActivity.this, "Please select a vehicle model", Toast.LENGTH_SHORT).show();
            } else {
                // Starts fresh each click so boxes unchecked since a failed attempt are not sent.
                checkListTypeArr = new JSONArray();
                for (int i = 0; i < checklistTypeParent.getChildCount(); i++) {
                    View childAt = checklistTypeParent.getChildAt(i);

                    if (childAt instanceof CheckBox && ((CheckBox) childAt).isChecked()) {
                        JSONObject checkJSON = new JSONObject();
                        checkJSON.put("CHECKLIST_TYPE_CODE", childAt.getTag().toString());
                        checkListTypeArr.put(checkJSON);
                    }
                }

                // At least one checklist type must be checked. The inspector choice is only
                // checked after that.
                if (checkListTypeArr.length() > 0) {
                    sortChecklistArray();
                    KeyValuePair assignedToKey = ((KeyValuePair) assignTo.getSelectedItem());
                    if (TextUtils.equals(assignedToKey.getValue(), "Assign to")) {
                        Toast.makeText(DealerCustomerDetailsActivity.this, getString(R.string.ts_select_alert), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray parentJSONArr = new JSONArray();
                        JSONObject parentJSON = new JSONObject();
                        // VEHICLE_ITEM_ID is taken from the selected model's model id, not from
                        // the make. The visit starts in the INSPECTION_ASSIGNED state with the
                        // chosen technician's key.
                        parentJSON.put("VISIT_TIMESTAMP", CGUtilities.getTimeStamp());
                        parentJSON.put("CUSTOMER_MOBILE_NUMBER", mobileNo.getText().toString());
                        parentJSON.put("CUSTOMER_EMAIL", emailID.getText().toString());
                        parentJSON.put("VEHICLE_REG_NO", regNo.getText().toString());
                        parentJSON.put("CUSTOMER_NAME", customerName.getText().toString());
                        parentJSON.put("VEHICLE_INSURANCE_EXPIRY", insuranceExpiry.getText().toString());
                        parentJSON.put("VEHICLE_MONTHLY_USAGE", monthlyUsage.getText().toString());
                        parentJSON.put("VEHICLE_ITEM_ID", ((CGVehicle) model.getSelectedItem()).getModelId());
                        parentJSON.put("VEHICLE_KM_READING", odometerReading.getText().toString());
                        parentJSON.put("ASSIGNED_TECH_USER_ID", assignedToKey.getKey());
                        parentJSON.put("ASSIGNED_SA_USER_ID", PrefUtils.getString(DealerCustomerDetailsActivity.this, "userid"));
                        parentJSON.put("VISIT_STATUS", "INSPECTION_ASSIGNED");
                        // The server receives the visit as a one-element Parent array alongside
                        // the sorted ChecklistTypes array.
                        parentJSONArr.put(parentJSON);

                        JSONObject mReq = new JSONObject();
                        mReq.put("UserName", PrefUtils.getString(DealerCustomerDetailsActivity.this, "userid"));
                        mReq.put("AuthenticationToken", PrefUtils.getString(DealerCustomerDetailsActivity.this, "authToken"));
                        mReq.put("Parent", parentJSONArr);
                        mReq.put("ChecklistTypes", checkListTypeArr);
                        uploadCustomerDetails(mReq);
                    }
                } else {
                    Toast.makeText(DealerCustomerDetailsActivity.this, R.string.checklist_alert, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the registration request and disables Next so it cannot be sent twice.
     * registerCustomerVisitReceiver re-enables the button and closes the dialog.
     */
    public void uploadCustomerDetails(JSONObject jsonData) {
        mDialog.setMessage("Saving data, please wait\u2026");
        mDialog.show();

        Intent mIntent = new Intent(Intent.ACTION_SYNC, null,
                DealerCustomerDetailsActivity.this, HTTPService.class);
        ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
        mServerResultReceiver.setReceiver(registerCustomerVisitReceiver);
        mIntent.putExtra("url", "registercustomervisitdealer.php");
        mIntent.putExtra("receiver", mServerResultReceiver);
        mIntent.putExtra("response_key", "registerCustomerVisit");
        mIntent.putExtra("json_request", jsonData.toString());
        mIntent.putExtra("controller_name", GenericController.class.getName());
        startService(mIntent);

        nextButton.setEnabled(false);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("-");
        monthOfYear = monthOfYear + 1;
        if (monthOfYear < 10)
            stringBuilder.append("0");
        stringBuilder.append(monthOfYear).append("-");
        if (dayOfMonth < 10)
            stringBuilder.append("0");
        stringBuilder.append(dayOfMonth);

        insuranceExpiry.setText(stringBuilder.toString());
    }

    /**
     * Handles the registration reply. Success closes the dialog and finishes the activity. Failure
     * re-enables Next and shows the server's ErrorDescription when there is one.
     */
    ServerResultReceiver.Receiver registerCustomerVisitReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, final Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    nextButton.setEnabled(true);
                    String response = resultData
                            .getString("RESULT");
                    log.info("Success for register customer visit "
                            + (response != null ? response : "Null ServerResponse"));
                    finish();
                    nextButton.setEnabled(true);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while registering customer "
                            + resultData
                            .getInt("error_code"));
                    String error_message = resultData
                            .getString("error_message");
                    log.info("Failure while registering customer "
                            + (error_message != null ? error_message : "Null ServerResponse"));
                    mDialog.dismiss();
                    nextButton.setEnabled(true);
                    try {
                        // If error_object is missing or not JSON, the exception is printed and the
                        // code falls through to the network-error check below.
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        if (errorObj.has("ErrorDescription")) {
                            Toast.makeText(DealerCustomerDetailsActivity.this, "Error while registering customer " + errorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while registering customer  " + (resultData.getString("error_object") != null ? resultData
                                    .getString("error_object") : "Null ServerResponse"));
                            // Returning here skips the error-code 1000 check, so only one toast
                            // appears when the server gave a description.
                            return;
                        } else
                            Toast.makeText(DealerCustomerDetailsActivity.this, "Error while registering customer", Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 is treated as no connection. It is reached only when the
                    // server gave no ErrorDescription.
                    if (resultData
                            .getInt("error_code") == 1000) {
                        Toast.makeText(
                                DealerCustomerDetailsActivity.this,
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // No action is taken while the request starts, so the dialog stays up.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    mDialog.dismiss();
                    nextButton.setEnabled(true);
                    log.info("Failure while registering customer No result Code satisfied");
                    break;

            }
        }
    };

    /**
     * Copies checkListTypeArr into a list, sorts it by CHECKLIST_TYPE_CODE in plain string order,
     * and puts the result back in the field. For example, codes "B", "A" become "A", "B". If a
     * code cannot be read, the comparator treats it as an empty string, so it sorts first.
     */
    private void sortChecklistArray() {
        try {
            JSONArray sortedJsonArray = new JSONArray();

            List<JSONObject> jsonObjectLst = new ArrayList<>();
            for (int i = 0; i < checkListTypeArr.length(); i++) {
                jsonObjectLst.add(checkListTypeArr.getJSONObject(i));
            }

            Collections.sort(jsonObjectLst, new Comparator<JSONObject>() {
                private static final String KEY_NAME = "CHECKLIST_TYPE_CODE";

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    String keyA = "";
                    String keyB = "";
                    try {
                        keyA = (String) a.get(KEY_NAME);
                        keyB = (String) b.get(KEY_NAME);
                    } catch (JSONException e) {
                    }
                    return keyA.compareTo(keyB);
                }
            });

            // Bounded by the original array length, which equals the list size because every
            // element was copied above.
            for (int i = 0; i < checkListTypeArr.length(); i++) {
                sortedJsonArray.put(jsonObjectLst.get(i));
            }
            checkListTypeArr = sortedJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the make spinner is acted on. Position indexes makeList directly, because that list
     * backs the make adapter. Setting a new model adapter resets the model choice to the
     * placeholder at index 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.make_spinner) {
            KeyValuePair makeObj = makeList.get(position);
            if (!TextUtils.equals(makeObj.getKey(), "Select make *")) {
                // Loads this make's models from the local table and puts the placeholder in front
                // so nothing is chosen by default.
                modelsList = VehicleModelMasterDBTable.getModelsForMake(db, makeObj.getKey(), dmsCustomerId);
                CGVehicle modelObj = new CGVehicle();
                modelObj.setMakeId("Select model *");
                modelObj.setModel("Select model *");
                modelObj.setModelId("Select model *");

                modelsList.add(0, modelObj);

                modelAdapter = new SpinnerAdapterModel(DealerCustomerDetailsActivity.this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            } else {
                // Choosing the make placeholder leaves only the model placeholder, so a model can
                // never be chosen without a make.
                modelsList = new ArrayList<>();
                CGVehicle modelObj = new CGVehicle();
                modelObj.setMakeId("Select model *");
                modelObj.setModel("Select model *");
                modelObj.setModelId("Select model *");

                modelsList.add(0, modelObj);

                modelAdapter = new SpinnerAdapterModel(DealerCustomerDetailsActivity.this, R.layout.spinner_text, modelsList);
                model.setAdapter(modelAdapter);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Handles the past-visit reply. Success stores the report and shows the menu item. Failure
     * hides the item and explains why with a toast.
     */
    ServerResultReceiver.Receiver fetchPreviousDetailsReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    try {
                        // The item is shown and the report stored only when RESULT parses as JSON.
                        // Otherwise the menu stays as it was.
                        JSONObject reportJSON = new JSONObject(resultData.getString("RESULT"));
                        showOptionsMenu();
                        inspectionReportObj = reportJSON.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String response = resultData
                            .getString("RESULT");
                    log.info("Success getting previous visit details "
                            + (response != null ? response : "Null ServerResponse"));
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting previous visit details "
                            + resultData
                            .getInt("error_code"));
                    String error_message = resultData
                            .getString("error_message");
                    log.info("Failure getting previous visit details "
                            + (error_message != null ? error_message : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        if (errorObj.has("ErrorDescription")) {
                            hideOptionsMenu();
                            Toast.makeText(DealerCustomerDetailsActivity.this, "No previous visit details present " + errorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting previous visit details " + (errorObj.getString("ErrorDescription")));
                            // Returning here skips the error-code 1000 check, so only one toast
                            // appears.
                            return;
                        } else {
                            hideOptionsMenu();
                            Toast.makeText(DealerCustomerDetailsActivity.this, "Error getting previous visit details", Toast.LENGTH_LONG).show();
                            log.info("Error while getting previous visit details ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultData
                            .getInt("error_code") == 1000) {
                        Toast.makeText(
                                DealerCustomerDetailsActivity.this,
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // No action is taken when the request starts, so the progress dialog stays up.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure getting previous visit details No result Code satisfied");
                    break;
            }
        }
    };
}
