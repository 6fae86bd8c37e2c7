/*
 * Runs the customer and vehicle form of the gate-in visit flow. The SaWorklist task passed in
 * through newInstance prefills the form. Master lists come from the local SQLite database, and
 * every spinner and search list has a placeholder row at index 0. A press-and-hold mic button
 * dictates into the customer voice field. On Next, getParentObject validates the form and builds
 * one JSON request, which HTTPService sends to the register or update endpoint; on success the
 * next page of GateInCreateVisitActivity opens. The database handle, the picked make, model and
 * variant keys, and the recording flag are shared across these callbacks, and setupMasterLists
 * must run before showVehicleDetails.
 */
package jalbetia.cartalk.ui.franchise.gatein.createVisit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.CityMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DocTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.FuelTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.StateMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleVariantMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapterModel;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, spinner, speech-recognition and touch listener, so one onClick,
 * onItemSelected and onTouch each dispatch on the view id.
 */
public class GateInCustomerDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, RecognitionListener, View.OnTouchListener {

    static Logger log = Logger.getLogger(GateInCustomerDetailFragment.class);
    /**
     * Opened in onActivityCreated and onResume and closed in onPause; every master-list query in
     * this class reads through it.
     */
    private SQLiteDatabase db = null;
    private DatabaseHandler mDBHandler;
    private View mRootView;
    ProgressDialog mDialog;
    private EditText mobileEdit, regNoEdit, customerName, alternateEdit, odometerReading, customerVoice, address, et_pincode, chassisNo;
    private Spinner make, model, state, city, fuelType, repairType, variant;
    /**
     * Each list gets a placeholder entry at index 0, so a spinner position of 0 means nothing has
     * been chosen yet.
     */
    private ArrayList<KeyValuePair> fuelTypeList, stateList, cityList, makeList, variantList;
    private SpinnerAdapter keyValueAdapter;
    private SpinnerAdapterModel modelAdapter;
    private ArrayList<KeyValuePair> modelsList;
    private SearchListAdapter makeSearchListAdapter, modelSearchListAdapter, variantSearchListAdapter;
    /**
     * These point at whichever list was last passed to setSearchListAdapter for type 3 or 4, and
     * the model and variant dialogs in onClick show that list.
     */
    private ArrayList<KeyValuePair> filteredModelList, filteredVariantList;
    /**
     * makeKey, modelKey and variantKey are sent as the vehicle ids; they are set either by a
     * prefill lookup or by a pick in a search dialog.
     */
    private String dmsCustomerId, makeKey, modelKey, variantKey;
    private SaWorklist task;
    /**
     * Page index of this step in the create-visit flow; startInventoryActivity opens pageNumber +
     * 1.
     */
    private int pageNumber;
    private boolean isNewVehicle;
    private String bookingNumber;
    /**
     * Holds the dialog opened most recently in onClick; the item-click listeners built in
     * setSearchListAdapter dismiss whatever dialog this holds.
     */
    private CustomSearchListDialog customSearchListDialog;
    private TextView tv_variant_selection;
    private TextView tv_model_selection;
    private TextView tv_make_selection;
    private SpeechRecognizer mSpeechRecognizer;
    private ImageButton recordButton;
    /**
     * True while the mic button is held; onClick refuses to submit while it is set, and onPause
     * and touch-up clear it.
     */
    private boolean recording;
    private Intent mSpeechRecognizerIntent;
    private ScrollView scrollView;

    /**
     * The argument keys written here must match the ones onCreateView reads. The booking number
     * goes in with putSerializable under "isBooking" and comes back with getString, which works
     * because the value is a String.
     */
    public static GateInCustomerDetailFragment newInstance(SaWorklist task, int pageNumber, boolean isNewVehicle, String bookingNumber) {

        GateInCustomerDetailFragment fragment = new GateInCustomerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", task);
        args.putInt("createPageNumber", pageNumber);
        args.putBoolean("isNewVehicle", isNewVehicle);
        args.putSerializable("isBooking", bookingNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * getArguments() is dereferenced without a null check, so the fragment must be built through
     * newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_customer_detail_gatein, container, false);
        // Only the helper is created here; the database itself is opened in onActivityCreated,
        // before any view needs master data.
        mDBHandler = new DatabaseHandler(getContext());
        mDialog = new ProgressDialog(getContext());
        // Cancelable, so the back key can hide the progress dialog while a request is still
        // running.
        mDialog.setCancelable(true);
        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        pageNumber = getArguments().getInt("createPageNumber");
        isNewVehicle = getArguments().getBoolean("isNewVehicle");
        bookingNumber = getArguments().getString("isBooking");
        recording = false;
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setupMasterLists and showVehicleDetails, which query through db.
        db = mDBHandler.getWritableDatabase();

        // Scopes the make and model master queries below to this customer id.
        dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");

        mobileEdit = mRootView.findViewById(R.id.mobile);
        alternateEdit = mRootView.findViewById(R.id.alternate_mobile);
        regNoEdit = mRootView.findViewById(R.id.regNo);
        customerName = mRootView.findViewById(R.id.customer_name);
        odometerReading = mRootView.findViewById(R.id.odometerReading);
        customerVoice = mRootView.findViewById(R.id.freeText);
        address = mRootView.findViewById(R.id.et_address);
        et_pincode = mRootView.findViewById(R.id.et_pincode);
        chassisNo = mRootView.findViewById(R.id.et_chassis_no);

        // The chassis field stays hidden; the request takes the chassis number from the task
        // instead.
        chassisNo.setVisibility(View.GONE);

        make = mRootView.findViewById(R.id.make_spinner);
        model = mRootView.findViewById(R.id.model_spinner);
        state = mRootView.findViewById(R.id.spinner_state);
        city = mRootView.findViewById(R.id.spinner_city);
        fuelType = mRootView.findViewById(R.id.spinner_fuel_type);
        variant = mRootView.findViewById(R.id.spinner_variant);
        repairType = mRootView.findViewById(R.id.spinner_repair_type);
        recordButton = mRootView.findViewById(R.id.ib_record_voice);
        scrollView = mRootView.findViewById(R.id.scroll_view);

        tv_variant_selection = mRootView.findViewById(R.id.tv_variant_selection);
        tv_model_selection = mRootView.findViewById(R.id.tv_model_selection);
        tv_make_selection = mRootView.findViewById(R.id.tv_make_selection);
        tv_variant_selection.setOnClickListener(this);
        tv_model_selection.setOnClickListener(this);
        tv_make_selection.setOnClickListener(this);
        // getParentObject and onClick compare the labels against these exact strings to detect a
        // missing pick, so any change here must be matched there.
        tv_make_selection.setText("Select make *");
        tv_model_selection.setText("Select model *");
        tv_variant_selection.setText("Select variant *");

        // The free-form model and the device locale go into every startListening call. Results
        // arrive in onResults through the listener set on the next line.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        mSpeechRecognizer.setRecognitionListener(this);

        // A touch listener rather than a click listener, because recording lasts only while the
        // button is held down: down starts it, up stops it.
        recordButton.setOnTouchListener(this);
        mRootView.findViewById(R.id.next_button).setOnClickListener(this);

        // All three spinners report to onItemSelected, but only the state spinner has a case
        // there.
        state.setOnItemSelectedListener(this);
        city.setOnItemSelectedListener(this);
        fuelType.setOnItemSelectedListener(this);

        // Order matters: showVehicleDetails looks up indexes in stateList and fuelTypeList and
        // rebinds the search adapters, so those lists must already exist.
        setupMasterLists();
        showVehicleDetails();
    }

    /**
     * Loads every master list and puts its placeholder at index 0, with the key equal to the label
     * so that validation can compare keys. keyValueAdapter is reassigned for each spinner, so the
     * field ends up holding the city adapter.
     */
    private void setupMasterLists() {
        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey("Select make *");
        keyValuePair.setValue("Select make *");
        makeList.add(0, keyValuePair);

        // The variant list is loaded in full, with no make filter, and feeds the variant search
        // dialog.
        variantList = VehicleVariantMasterDBTable.getAllVariant(db);
        KeyValuePair pairVariant = new KeyValuePair();
        pairVariant.setKey("Select variant *");
        pairVariant.setValue("Select variant *");
        variantList.add(0, pairVariant);

        stateList = StateMasterDBTable.getAllStates(db);
        KeyValuePair keyValuePair1 = new KeyValuePair();
        keyValuePair1.setKey("Select state *");
        keyValuePair1.setValue("Select state *");
        stateList.add(0, keyValuePair1);

        keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, stateList);
        state.setAdapter(keyValueAdapter);

        fuelTypeList = FuelTypeDBTable.getAllFuelTypes(db);
        KeyValuePair keyValuePair3 = new KeyValuePair();
        keyValuePair3.setKey("Select fuel type *");
        keyValuePair3.setValue("Select fuel type *");
        fuelTypeList.add(0, keyValuePair3);

        keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, fuelTypeList);
        fuelType.setAdapter(keyValueAdapter);


        // modelsList starts empty and is replaced by the selected make's models in
        // populateAdapters.
        modelsList = new ArrayList<>();
        setSearchListAdapter(makeList, 2);
        setSearchListAdapter(modelsList, 3);

        setSearchListAdapter(variantList, 4);


        // Cities hold only the placeholder until a real state is selected; onItemSelected then
        // replaces this list.
        cityList = new ArrayList<>();
        KeyValuePair keyValuePair2 = new KeyValuePair();
        keyValuePair2.setKey("Select city *");
        keyValuePair2.setValue("Select city *");
        cityList.add(0, keyValuePair2);

        keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, cityList);
        city.setAdapter(keyValueAdapter);
        // The repair-type spinner is filled from doc types; its selected key is sent as
        // dmsDetails.docType.
        ArrayList<KeyValuePair> docList = DocTypeMasterDBTable.getAllDocTypes(db);
        KeyValuePair repairPair = new KeyValuePair();
        repairPair.setKey("Select repair type *");
        repairPair.setValue("Select repair type *");
        docList.add(0, repairPair);
        SpinnerAdapter docAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, docList);
        repairType.setAdapter(docAdapter);
    }

    /**
     * Both branches require a non-null task and visit metadata. The first branch, used for a new
     * vehicle or a task that already has a visit status, writes name and mobile only when they are
     * non-empty and also fills the odometer. The second branch writes name and mobile as they are
     * and leaves the odometer blank. Every select call passes false, so fields filled from the
     * task are locked.
     */
    private void showVehicleDetails() {
        if (isNewVehicle || !TextUtils.isEmpty(task.getVisitStatus())) {
            if (Utils.checkNotEmpty(task.getCustomerName())) customerName.setText(task.getCustomerName());
            if (Utils.checkNotEmpty(task.getCustomerMobileNumber())) mobileEdit.setText(task.getCustomerMobileNumber());
            if (Utils.checkNotEmpty(task.getVisitMetadata().getAlternateNumber())) alternateEdit.setText(task.getVisitMetadata().getAlternateNumber());
            if (Utils.checkNotEmpty(task.getCustomerAddress())) address.setText(task.getCustomerAddress());
            if (Utils.checkNotEmpty(task.getState())) selectState(false);
            if (Utils.checkNotEmpty(task.getVisitMetadata().getPinCode())) et_pincode.setText(task.getVisitMetadata().getPinCode());
            // The registration number is written in both branches, even when it is empty.
            regNoEdit.setText(task.getVehicleRegNum());
            if (Utils.checkNotEmpty(task.getOdometerReading())) odometerReading.setText(task.getOdometerReading());
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) selectMake(false);
            if (Utils.checkNotEmpty(task.getVehicleVariantId())) selectVariant(false);
            if (Utils.checkNotEmpty(task.getVehicleFuelType())) selectFuelType(false);
        } else {
            customerName.setText(task.getCustomerName());
            mobileEdit.setText(task.getCustomerMobileNumber());
            if (Utils.checkNotEmpty(task.getVisitMetadata().getAlternateNumber())) alternateEdit.setText(task.getVisitMetadata().getAlternateNumber());
            if (Utils.checkNotEmpty(task.getCustomerAddress())) address.setText(task.getCustomerAddress());
            if (Utils.checkNotEmpty(task.getState())) selectState(false);
            if (Utils.checkNotEmpty(task.getVisitMetadata().getPinCode())) et_pincode.setText(task.getVisitMetadata().getPinCode());
            regNoEdit.setText(task.getVehicleRegNum());
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) selectMake(false);
            if (Utils.checkNotEmpty(task.getVehicleVariantId())) selectVariant(false);
            if (Utils.checkNotEmpty(task.getVehicleFuelType())) selectFuelType(false);
        }
    }

    /**
     * Finds the task's state in the master table and selects the matching index in stateList,
     * which indexOf finds through KeyValuePair equality. The new selection makes onItemSelected
     * load that state's cities. With enable false the spinner is locked, and the city spinner
     * later copies that enabled state.
     */
    private void selectState(boolean enable) {
        ArrayList<KeyValuePair> keyValuePairs = null;

        if (Utils.checkNotEmpty(task.getState())) {
            keyValuePairs = StateMasterDBTable.getStateFromId(db, task.getState());

            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                int stateIdx = stateList.indexOf(keyValuePairs.get(0));
                state.setSelection(stateIdx);
                state.setEnabled(enable);
            }
        }
    }

    /**
     * Sets the make label and makeKey from the master record. It then resolves the model from the
     * task's make and model ids, rebinds the model search adapter to the current modelsList, and
     * sets the model label and modelKey. The model label is enabled only if the make label is.
     */
    private void selectMake(boolean enable) {
        ArrayList<KeyValuePair> keyValuePairs;
        ArrayList<KeyValuePair> firstKeyValuePair;
        if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
            keyValuePairs = VehicleMakeMasterDBTable.getMakeFromId(db, task.getVehicleMakeId(), dmsCustomerId);

            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                tv_make_selection.setText(keyValuePairs.get(0).getValue());
                tv_make_selection.setEnabled(enable);
                makeKey = keyValuePairs.get(0).getKey();
            }

            firstKeyValuePair = VehicleModelMasterDBTable.getModelFromMakeIdModelId2(db, task.getVehicleMakeId(), task.getVehicleModelId(), dmsCustomerId);


            if (firstKeyValuePair != null && firstKeyValuePair.size() > 0) {
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText(firstKeyValuePair.get(0).getValue());
                tv_model_selection.setEnabled(tv_make_selection.isEnabled());
                modelKey = firstKeyValuePair.get(0).getKey();
            }

        }
        // The grey hint colour is applied whenever enable is false, whether or not a lookup
        // matched.
        if (!enable) {
            tv_model_selection.setTextColor(getResources().getColor(R.color.hintColor));
            tv_make_selection.setTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    /**
     * Works like selectMake for the variant alone: it looks up the label and variantKey by the
     * task's variant id and locks the label when enable is false.
     */
    private void selectVariant(boolean enable) {
        ArrayList<KeyValuePair> keyValuePairs;
        if (Utils.checkNotEmpty(task.getVehicleVariantId())) {
            keyValuePairs = VehicleVariantMasterDBTable.getVariantFromId(db, task.getVehicleVariantId());
            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                tv_variant_selection.setText(keyValuePairs.get(0).getValue());
                tv_variant_selection.setEnabled(enable);
                variantKey = keyValuePairs.get(0).getKey();
            }
        }
        if (!enable) tv_variant_selection.setTextColor(getResources().getColor(R.color.hintColor));
    }

    /**
     * Same pattern as selectState, applied to the fuel-type spinner and fuelTypeList.
     */
    private void selectFuelType(boolean enable) {
        ArrayList<KeyValuePair> fuelTypes = null;
        if (Utils.checkNotEmpty(task.getVehicleFuelType())) {
            fuelTypes = FuelTypeDBTable.getFuelTypeFromId(db, task.getVehicleFuelType());

            if (fuelTypes != null && fuelTypes.size() > 0) {
                int fuelIdx = fuelTypeList.indexOf(fuelTypes.get(0));
                fuelType.setSelection(fuelIdx);
                fuelType.setEnabled(enable);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The database closes while paused and onResume reopens it, so any callback that runs
        // while paused must not query db.
        if (db != null) db.close();
        // Stops any dictation in progress and resets the button and flag, so coming back does not
        // leave Next blocked by a stale recording state.
        mSpeechRecognizer.stopListening();
        recordButton.setImageResource(R.drawable.ic_mic);
        recording = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        db = mDBHandler.getWritableDatabase();
    }

    @Override
    public void onDestroyView() {
        // The recognizer is created per view in onActivityCreated, so it is released together with
        // the view.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Builds the request for register or update. Checks run top to bottom and stop at the first
     * failure, which shows an alert or toast and returns null. If an exception is thrown while
     * building, null is also returned, and callers only test for null.
     */
    private JSONObject getParentObject() {
        JSONObject parent = new JSONObject();
        try {
            // Each check returns early at the first failure. For example, an empty name shows
            // name_alert, and no later field is checked.
            if (!Utils.checkNotEmpty(customerName.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.name_alert), "Ok", null, null, null);
                return null;
            } else if (!Utils.checkNotEmpty(mobileEdit.getText().toString()) || mobileEdit.getText().toString().length() < 10) {
                CGUtilities.showAlert(getActivity(), getString(R.string.mobile_alert), "Ok", null, null, null);
                return null;
            } else if (Utils.checkNotEmpty(alternateEdit.getText().toString()) && alternateEdit.getText().toString().length() < 10) {
                CGUtilities.showAlert(getActivity(), getString(R.string.alternate_alert), "Ok", null, null, null);
                return null;
            } else if (!Utils.checkNotEmpty(address.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.address_alert), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(((KeyValuePair) state.getSelectedItem()).getKey(), "Select state *")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.state_alert), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(((KeyValuePair) city.getSelectedItem()).getKey(), "Select city *")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.city_alert), "Ok", null, null, null);
                return null;
            } else if (!Utils.checkNotEmpty(et_pincode.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.pincode_empty_alert), "Ok", null, null, null);
                return null;
            } else if (Utils.checkNotEmpty(et_pincode.getText().toString()) && et_pincode.getText().length() != 6) {
                CGUtilities.showAlert(getActivity(), getString(R.string.pincode_alert), "Ok", null, null, null);
                return null;
            } else if (!Utils.checkNotEmpty(regNoEdit.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.reg_no_alert), "Ok", null, null, null);
                return null;
            } else if (!Utils.checkNotEmpty(odometerReading.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.odometer_alert), "Ok", null, null, null);
                return null;
            } else if (Utils.checkNotEmpty(task.getOdometerReading())
                    && Integer.parseInt(task.getOdometerReading()) > Integer.parseInt(odometerReading.getText().toString())) {
                CGUtilities.showAlert(getActivity(), getString(R.string.odometer_alert_value), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(tv_make_selection.getText(), "Select make *")) {
                Toast.makeText(getActivity(), getString(R.string.make_alert), Toast.LENGTH_SHORT).show();
                return null;
            } else if (TextUtils.equals(tv_model_selection.getText(), "Select model *")) {
                Toast.makeText(getActivity(), getString(R.string.model_alert), Toast.LENGTH_SHORT).show();
                return null;
            } else if (TextUtils.equals(tv_variant_selection.getText(), "Select variant *")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.variant_alert), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(((KeyValuePair) fuelType.getSelectedItem()).getKey(), "Select fuel type *")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.fuel_type_alert), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(((KeyValuePair) repairType.getSelectedItem()).getKey(), "Select repair type *")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.repair_type_alert), "Ok", null, null, null);
                return null;
            } else if (customerVoice.getText().toString().equals("")) {
                CGUtilities.showAlert(getActivity(), getString(R.string.free_text_alert), "Ok", null, null, null);
                return null;
            } else {
                // Every check passed. From here the request is assembled: customer and vehicle
                // objects, a one-element "Parent" array holding the visit object, visit metadata,
                // DMS details, and the user credentials.
                JSONObject customerObj = new JSONObject();

                String name = customerName.getText().toString();
                customerObj.put("firstName", name.trim());
                customerObj.put("customerCode", task.getCustomerCode());
                customerObj.put("address", address.getText().toString().trim());
                // The state and city keys are sent, not their display names.
                customerObj.put("state", ((KeyValuePair) state.getSelectedItem()).getKey());
                customerObj.put("city", ((KeyValuePair) city.getSelectedItem()).getKey());
                customerObj.put("pinCode", et_pincode.getText().toString().trim());
                customerObj.put("mobileNumber", mobileEdit.getText().toString().trim());
                customerObj.put("contactPersonNumber", alternateEdit.getText().toString().trim());
                if (!TextUtils.isEmpty(task.getSource()))
                    customerObj.put("source", task.getSource());
                if (!TextUtils.isEmpty(task.getSourceType()))
                    customerObj.put("sourceType", task.getSourceType());

                if (!TextUtils.isEmpty(task.getCustomerEmail()))
                    customerObj.put("emailId", task.getCustomerEmail());

                JSONObject vehicleObject = new JSONObject();
                vehicleObject.put("registrationNumber", regNoEdit.getText().toString().trim());
                // These keys come from a prefill or a dialog pick. If one is still null,
                // org.json's put removes the mapping, so that field is left out of the request.
                vehicleObject.put("makeId", makeKey);
                vehicleObject.put("modelId", modelKey);
                vehicleObject.put("variantId", variantKey);
                vehicleObject.put("odometer", odometerReading.getText().toString().trim());
                vehicleObject.put("fuelType", ((KeyValuePair) fuelType.getSelectedItem()).getKey());
                if (Utils.checkNotEmpty(task.getVehicleChassisNum()))
                    vehicleObject.put("chassisNumber", task.getVehicleChassisNum());


                if (Utils.checkNotEmpty(task.getVehicleEngineNum()))
                    vehicleObject.put("engineNumber", task.getVehicleEngineNum());

                JSONObject visitObject = new JSONObject();
                visitObject.put("VISIT_TIMESTAMP", CGUtilities.getTimeStamp());
                // SA_ASSIGNED is kept as it is; any other status, including none, is sent as
                // CUSTOMER_WALKIN.
                if (TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED"))
                    visitObject.put("VISIT_STATUS", "SA_ASSIGNED");
                else
                    visitObject.put("VISIT_STATUS", "CUSTOMER_WALKIN");
                visitObject.put("CUSTOMER_VOICE", customerVoice.getText().toString());
                if (Utils.checkNotEmpty(task.getInsuranceExpiryDate()))
                    visitObject.put("VEHICLE_INSURANCE_EXPIRY", task.getInsuranceExpiryDate());

                JSONArray parentArray = new JSONArray();
                parentArray.put(visitObject);

                // The user id and auth token are read from preferences for each request.
                parent.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                parent.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                // VisitId is added only when isExistingVisit holds, which is the same test onClick
                // uses to pick the update endpoint.
                if (isExistingVisit())
                    parent.put("VisitId", task.getVisitId());

                // Missing DMS customer or vehicle ids are sent as empty strings rather than left
                // out.
                if (task != null && Utils.checkNotEmpty(task.getDmsCustomerId()))
                    parent.put("customerID", task.getDmsCustomerId());
                else
                    parent.put("customerID", "");

                if (task != null && Utils.checkNotEmpty(task.getDmsVehicleId()))
                    parent.put("vehicleID", task.getDmsVehicleId());
                else
                    parent.put("vehicleID", "");

                if (Utils.checkNotEmpty(bookingNumber)) parent.put("bookingNumber", bookingNumber);

                parent.put("customerDetails", customerObj);
                parent.put("vehicleDetails", vehicleObject);
                parent.put("Parent", parentArray);

                JSONObject visitMetaData = new JSONObject();
                // The alternate number and pincode go into the metadata untrimmed, while the
                // customer object above trims them.
                visitMetaData.put("alternateNumber", alternateEdit.getText().toString());
                if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getManufacturingYear()))
                    visitMetaData.put("manufacturingYear", task.getVisitMetadata().getManufacturingYear());
                visitMetaData.put("pinCode", et_pincode.getText().toString());
                if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getInsuranceCompany()))
                    visitMetaData.put("insuranceCompany", task.getVisitMetadata().getInsuranceCompany());
                if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getGstinNumber()))
                    visitMetaData.put("gstinNumber", task.getVisitMetadata().getGstinNumber());
                if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getCustomerCategory()))
                    visitMetaData.put("customerCategory", task.getVisitMetadata().getCustomerCategory());
                parent.put("visitMetadata", visitMetaData);

                JSONObject dmsDetails = new JSONObject();
                dmsDetails.put("docType", ((KeyValuePair) repairType.getSelectedItem()).getKey());
                parent.put("dmsDetails", dmsDetails);
            }

        } catch (Exception e) {
            // Any exception, including a failed parse or a JSON error, ends with null, which the
            // callers treat like a failed check.
            e.printStackTrace();
            return null;
        }

        return parent;
    }

    /**
     * Type 2 is make, 3 is model and 4 is variant. Each click listener captures the list passed
     * in, so the clicked position indexes that list. Picking the placeholder row at position 0
     * puts the placeholder label back and sets the key to the placeholder text, which validation
     * then rejects. Every listener dismisses the dialog held in customSearchListDialog.
     */
    private void setSearchListAdapter(ArrayList<KeyValuePair> list, int type) {
        switch (type) {
            case 2: {
                makeSearchListAdapter = new SearchListAdapter(getActivity(), list, type, new SearchListAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tv_make_selection.setText(list.get(position).getValue());
                        makeKey = list.get(position).getKey();
                        customSearchListDialog.dismiss();
                        // Only a make pick goes on to populateAdapters, which reloads the models
                        // for the chosen make.
                        populateAdapters(position, type);
                    }
                });
                break;
            }
            case 3: {
                // Stored so that the next model dialog opened from onClick shows this list.
                filteredModelList = list;
                modelSearchListAdapter = new SearchListAdapter(getActivity(), list, type, new SearchListAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tv_model_selection.setText(list.get(position).getValue());
                        modelKey = list.get(position).getKey();
                        customSearchListDialog.dismiss();
                    }
                });
                break;
            }

            case 4: {
                // The variant dialog shows this list, which setupMasterLists sets once to the full
                // variant list.
                filteredVariantList = list;
                variantSearchListAdapter = new SearchListAdapter(getActivity(), list, type, new SearchListAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tv_variant_selection.setText(list.get(position).getValue());
                        variantKey = list.get(position).getKey();
                        customSearchListDialog.dismiss();
                    }
                });
                break;
            }
        }
    }

    /**
     * Acts only for type 2. When a real make is picked, it loads that make's models with a
     * placeholder, rebinds the model search list and resets the model label. If the task carries a
     * model id, it then looks that model up by the task's make and model ids, not the picked make,
     * and shows its label. modelKey is not changed in this method.
     */
    private void populateAdapters(int position, int type) {
        if (type == 2) {
            KeyValuePair makeKey = makeList.get(position);
            if (!TextUtils.equals(makeKey.getValue(), "Select make *")) {
                modelsList = VehicleModelMasterDBTable.getModelsByMakeID(db, makeKey.getKey(), dmsCustomerId);
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey("Select model *");
                keyValuePair.setValue("Select model *");
                modelsList.add(0, keyValuePair);
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText("Select model *");

                if (Utils.checkNotEmpty(task.getVehicleModelId())) {
                    ArrayList<KeyValuePair> firstModelPair = VehicleModelMasterDBTable.getModelFromMakeIdModelId2(db, task.getVehicleMakeId(), task.getVehicleModelId(), dmsCustomerId);
                    if (firstModelPair != null && firstModelPair.size() > 0) {
                        setSearchListAdapter(modelsList, 3);
                        tv_model_selection.setText(firstModelPair.get(0).getValue());
                        tv_model_selection.setEnabled(tv_make_selection.isEnabled());
                    }
                }
            } else {
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText("Select model *");

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submission is refused while dictation is running. Otherwise a task with a real visit
            // id goes to update and any other task goes to create.
            case R.id.next_button: {
                if (recording) {
                    Toast.makeText(getContext(), "Stop recording first", Toast.LENGTH_SHORT).show();
                } else if (isExistingVisit()) {
                    updateCustomerVisit();
                } else {
                    createCustomerVisit();
                }
                break;
            }
            case R.id.tv_make_selection: {
                // The make dialog always shows the full makeList. A new dialog is built on each
                // tap and kept in the field so that a pick can dismiss it.
                makeSearchListAdapter.setAdapter(makeList);
                makeSearchListAdapter.notifyDataSetChanged();
                customSearchListDialog = new CustomSearchListDialog(getActivity(), makeSearchListAdapter);
                customSearchListDialog.setCancelable(true);
                customSearchListDialog.show();
                break;
            }
            case R.id.tv_model_selection: {
                // The model dialog opens only after a make has been chosen, judged by the label no
                // longer showing the placeholder.
                if (!tv_make_selection.getText().toString().equals("Select make *")) {
                    modelSearchListAdapter.setAdapter(filteredModelList);
                    modelSearchListAdapter.notifyDataSetChanged();
                    customSearchListDialog = new CustomSearchListDialog(getActivity(), modelSearchListAdapter);
                    customSearchListDialog.setCancelable(true);
                    customSearchListDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Choose Make", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The variant dialog has no prerequisite and shows filteredVariantList.
            case R.id.tv_variant_selection: {
                variantSearchListAdapter.setAdapter(filteredVariantList);
                variantSearchListAdapter.notifyDataSetChanged();
                customSearchListDialog = new CustomSearchListDialog(getActivity(), variantSearchListAdapter);
                customSearchListDialog.setCancelable(true);
                customSearchListDialog.show();
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.ib_record_voice) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Keeps the ScrollView from taking over the gesture while the finger is down, so
                // the up event still reaches this listener and stops recording.
                scrollView.requestDisallowInterceptTouchEvent(true);
                checkAudioPermission();
                // Down and up are consumed by returning true; any other action falls through to
                // false.
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
                mSpeechRecognizer.stopListening();
                recordButton.setImageResource(R.drawable.ic_mic);
                recording = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Recording starts only when Utils.mayRecordAudio returns true; otherwise nothing starts on
     * this press.
     */
    private void checkAudioPermission() {
        if (Utils.mayRecordAudio(getActivity())) {
            startAudioRecording();
        }
    }

    private void startAudioRecording() {
        // The flag is set before listening begins, so Next is blocked from the moment recording
        // starts.
        recording = true;
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        recordButton.setImageResource(R.drawable.ic_stop);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1235. A denial shows a toast. A grant starts nothing, so the
        // user must press the mic button again.
        if (requestCode == 1235) {
            if (permissions.length == 0 || grantResults.length == 0
                    || !TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Please grant permission to record audio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validation runs first, and the progress dialog is shown only after it passes, so a rejected
     * form never shows the spinner. The request goes to HTTPService as intent extras. The result
     * returns through a ServerResultReceiver whose Handler is bound to the calling thread, so the
     * receiver callbacks run on that thread's looper.
     */
    private void createCustomerVisit() {
        try {
            mDialog.setMessage("Saving data, please wait…");
            final JSONObject parentObject = getParentObject();
            if (parentObject == null)
                return;
            mDialog.show();
            Intent mIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(registerCustomerVisitReceiver);
            mIntent.putExtra("url", "registercustomervisit.php");
            mIntent.putExtra("receiver", mServerResultReceiver);
            mIntent.putExtra("response_key", "registerCustomerVisit");
            mIntent.putExtra("json_request", parentObject.toString());
            mIntent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as createCustomerVisit except for the endpoint, the response key and the receiver,
     * which is updateCustomerVisitReceiver.
     */
    private void updateCustomerVisit() {
        try {
            mDialog.setMessage("Saving data, please wait…");
            final JSONObject parentObject = getParentObject();
            if (parentObject == null)
                return;
            mDialog.show();
            Intent mIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(updateCustomerVisitReceiver);
            mIntent.putExtra("url", "updatecustomervisit.php");
            mIntent.putExtra("receiver", mServerResultReceiver);
            mIntent.putExtra("response_key", "updateCustomerVisit");
            mIntent.putExtra("json_request", parentObject.toString());
            mIntent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the register result. On success an ErrorDescription in the body shows a toast and
     * keeps the user on this page. Otherwise the new VisitId is stored on the task and the next
     * page opens. On failure the error object is parsed for a message, and error code 1000 adds a
     * connection toast. Any other status only dismisses the dialog.
     */
    ServerResultReceiver.Receiver registerCustomerVisitReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int i, Bundle resultData) {
            if (i == ServerResultReceiver.INITIATE_REQUEST) {
                // nothing to do for this status
            } else if (i == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                try {
                    JSONObject mainObject = new JSONObject(resultData.getString("RESULT"));
                    // an error response carries an "ErrorDescription" field
                    if (mainObject.has("ErrorDescription")) {
                        String errorDescription = mainObject.getString("ErrorDescription");
                        Toast.makeText(getActivity(), "Error while registering customer " + errorDescription, Toast.LENGTH_LONG).show();
                        log.info("Error while registering customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        return;
                    } else {
                        log.info("Success for register customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        // After this, isExistingVisit is true, so pressing Next on this form again
                        // sends an update instead of a second register.
                        task.setVisitId(mainObject.getString("VisitId"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a clean success and also when parsing the result throws; skipped
                // only when the body carries ErrorDescription.
                startInventoryActivity();
            } else if (i == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure while registering customer " + resultData.getInt("error_code"));
                log.info("Failure while registering customer " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mDialog.dismiss();
                try {
                    JSONObject mainObject = new JSONObject(resultData.getString("error_object"));
                    // an error response carries an "ErrorDescription" field
                    if (mainObject.has("ErrorDescription")) {
                        String errorDescription = mainObject.getString("ErrorDescription");
                        Toast.makeText(getActivity(), "Error while registering customer " + errorDescription, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Error while registering customer ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This check runs whether or not the error object could be parsed, so both toasts
                // can appear for one failure.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                mDialog.dismiss();
                log.info("Failure while registering customer No result Code satisfied");

            }
        }
    };

    /**
     * Handles the update result. Success goes straight to the next page without checking the body
     * for ErrorDescription. On failure a parsed ErrorDescription shows its toast and returns
     * before the error-code check; otherwise a generic toast is shown and error code 1000 adds the
     * connection toast.
     */
    ServerResultReceiver.Receiver updateCustomerVisitReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int i, Bundle resultData) {
            if (i == ServerResultReceiver.INITIATE_REQUEST) {
                // nothing to do for this status
            } else if (i == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                log.info("Success for updating customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                startInventoryActivity();
            } else if (i == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure while updating customer " + resultData.getInt("error_code"));
                log.info("Failure while updating customer " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(resultData.getString("error_object"));
                    if (object.has("ErrorDescription")) {
                        String error = object.getString("ErrorDescription");
                        Toast.makeText(getActivity(), "Error while updating customer " + error, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(getActivity(), "Error while updating customer details", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when error_object is missing or not valid JSON; the log line reads
                    // RESULT, not the error fields.
                    log.info("Error while updating customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                mDialog.dismiss();
                log.info("Failure while updating customer No result Code satisfied");

            }
        }
    };

    /**
     * Opens a new GateInCreateVisitActivity on the next page, so page 1 leads to page 2. It
     * carries the task, which holds the VisitId after a register, and the inspection report. The
     * cast requires the host activity to be a GateInCreateVisitActivity.
     */
    private void startInventoryActivity() {
        Intent intent = new Intent(getActivity(), GateInCreateVisitActivity.class);
        intent.putExtra("selectedTask", task);
        intent.putExtra("createPageNumber", pageNumber + 1);
        intent.putExtra("inspectionReport", ((GateInCreateVisitActivity) getActivity()).getInspectionReport());
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the state spinner has a case; city and fuel-type selections have no effect here.
        switch (adapterView.getId()) {
            case R.id.spinner_state: {
                KeyValuePair pair = stateList.get(i);
                if (!TextUtils.equals(pair.getKey(), "Select state *")) {
                    // A real state reloads the city list, puts its placeholder first and binds a
                    // new adapter, which also clears any earlier city choice.
                    cityList = CityMasterDBTable.getCitiesForState(db, pair.getKey());
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey("Select city *");
                    keyValuePair.setValue("Select city *");
                    cityList.add(0, keyValuePair);
                    keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, cityList);
                    city.setAdapter(keyValueAdapter);


                    // The task's city is looked up by the task's state and city ids, not by the
                    // state just selected. The city spinner's enabled state then copies the state
                    // spinner's, so a locked prefilled state also locks the city.
                    if (Utils.checkNotEmpty(task.getCity())) {
                        ArrayList<KeyValuePair> keyValuePairs = CityMasterDBTable.getCityForStateAndCity(db, task.getState(), task.getCity());
                        if (keyValuePairs != null && keyValuePairs.size() > 0) {
                            int cityIdx = cityList.indexOf(keyValuePairs.get(0));
                            city.setSelection(cityIdx);
                            city.setEnabled(state.isEnabled());
                        }
                    }

                } else {
                    // Choosing the state placeholder resets the cities to the placeholder alone.
                    cityList = new ArrayList<>();
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey("Select city *");
                    keyValuePair.setValue("Select city *");
                    cityList.add(0, keyValuePair);
                    keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, cityList);
                    city.setAdapter(keyValueAdapter);
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * A visit counts as existing only when its id is non-empty and not "0": an id of "0" goes to
     * create, and "152" goes to update.
     */
    private boolean isExistingVisit() {
        return task != null && Utils.checkNotEmpty(task.getVisitId()) && !TextUtils.equals(task.getVisitId(), "0");
    }

    /**
     * RecognitionListener requires all these callbacks; only onResults acts, and errors leave the
     * recording flag as it is until the button is released.
     */
    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int i) {

    }

    /**
     * Appends the top match to the existing customer voice, with ". " between entries: "brake
     * noise" followed by "oil leak" gives "brake noise. oil leak". An empty or missing match list
     * shows a retry toast and leaves the text unchanged.
     */
    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && matches.size() > 0) {
            String previousSpeech = customerVoice.getText().toString();
            if (!TextUtils.isEmpty(previousSpeech)) previousSpeech += ". ";
            previousSpeech += matches.get(0);
            customerVoice.setText(previousSpeech);
        } else
            Toast.makeText(getContext(), "Unable to record, please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

}
