/*
 * Collects and checks customer and vehicle details for a service visit, then sends them to the
 * server to register a new visit or update an existing one before opening the next page of visit
 * creation. onCreateView reads the arguments packed by newInstance. onActivityCreated binds the
 * views, loads master lists from local SQLite tables into search-list adapters, and prefills
 * fields from the worklist task and, when the lookup succeeded, from the vahan result. Picking a
 * make reloads models, a state reloads cities and insurance companies, and a source reloads source
 * types. On Next, getParentObject validates the form and builds the JSON request, HTTPService
 * sends it, and a result receiver stores the returned ids on the task and starts
 * CGCreateVisitActivity. Placeholder prompts such as "Select make *" are compared as text to tell
 * an unset field from a chosen one, so their wording must match wherever it appears.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.CityMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.CustomerCategoryMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DMSInsuranceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.FuelTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.StateMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleVariantMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.VahanDetails;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.DataDialogAdapter;
import jalbetia.cartalk.util.ui.RecyclerAdapterParentClick;
import jalbetia.cartalk.util.ui.SearchListAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapterModel;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click, date-set, spinner-selection and grid-item listener for its own
 * views, so one onClick dispatches by view id, onDateSet receives the insurance expiry date, and
 * adapterParentClick receives the chosen manufacturing year.
 */
public class CGCustomerDetailFragment extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemSelectedListener,
        RecyclerAdapterParentClick {
    /**
     * Writable handle from mDBHandler, opened in onActivityCreated and again in onResume and
     * closed in onPause. Master-table lookups triggered by taps therefore run while the fragment
     * is resumed and the handle is open.
     */
    private SQLiteDatabase db = null;
    private static Logger log = Logger
            .getLogger(CGCustomerDetailFragment.class);
    /**
     * Worklist entry from the arguments; it is the source of prefilled values, receives the
     * submitted registration number and odometer during validation and the server-returned ids
     * afterwards, and is passed to the next activity.
     */
    private SaWorklist task;
    private DatabaseHandler mDBHandler;
    /**
     * Progress dialog that cannot be cancelled; shown once a valid request is sent and dismissed
     * by the result receivers.
     */
    private ProgressDialog mDialog;
    private EditText customerName;
    private EditText mobileEdit;
    private EditText alternateEdit;
    private EditText emailEdit;
    private TextInputLayout agent_code;
    private EditText etAgentCode;
    private TextInputLayout agent_id;
    private EditText etAgentId;

    private EditText regNoEdit;
    private EditText gstNumber;
    private EditText address;
    private EditText et_pincode;
    private TextView tv_state_hint, tv_pincode_hint;
    private EditText chassisNo;
    private EditText etEngineNo;
    private TextView tv_make_hint, tv_model_hint, tv_insurence_hint, tv_fuel_hint;

    /**
     * Search-list selectors. State, city, source and source type keep their chosen master key in
     * the view tag, while make, model, variant and insurance keep it in the key fields below;
     * getParentObject reads each from those places.
     */
    private TextView tv_make_selection, tv_model_selection, tv_variant_selection, tv_insurance_company, stateSelection, citySelection, sourceSelection, sourceTypeSelection;
    private TextView manufacturingYear;
    private TextView insuranceExpiry;
    private EditText monthlyUsage;
    private EditText odometerReading;
    private Spinner customerCategory;
    private Spinner fuelType;
    /**
     * Manufacturing-year grid dialog; adapterParentClick dismisses it, so it must already exist
     * from showCustomDialog when a year is tapped.
     */
    private Dialog dialog;
    /**
     * Visible for CV builds; when checked, partAggregate is sent as true and
     * startInventoryActivity jumps straight to page 3.
     */
    private CheckBox partAggCheckBox;

    private TextInputLayout tilMotorNo, tilControllerNo, tilBatteryTwo, tilBatteryOne;
    private EditText etMotorNo, etControllerNo, etBatteryOne, etBatteryTwo;
    private TextInputLayout tilTransportName, tilTransportInCharge, tilTransportNumber;
    private EditText etTransportName, etTransportInCharge, etTransportNumber;

    /**
     * Registration lookup result; setVahan applies it when apiSuccess is true and status equals
     * "100".
     */
    private VahanDetails vahan;

    /**
     * Read from preferences in onActivityCreated; scopes make, model, source and source-type
     * queries so each customer sees its own master rows.
     */
    private String dmsCustomerId;

    /**
     * Keys of the chosen make, model, variant and insurance company, sent as ids in vehicleDetails
     * and visitMetadata. They are set by the select methods during prefill or by list taps, and
     * validation checks the visible texts rather than these keys.
     */
    private String makeKey, modelKey, variantKey, insuranceKey;
    /**
     * Master lists, each with a placeholder at index 0 whose key and value are the prompt text, so
     * a tapped position maps straight onto the list and position 0 means nothing was chosen.
     */
    private ArrayList<KeyValuePair> makeList;
    private ArrayList<KeyValuePair> variantList;
    private ArrayList<KeyValuePair> modelsList;
    private ArrayList<KeyValuePair> stateList;
    private ArrayList<KeyValuePair> cityList;
    private ArrayList<KeyValuePair> sourceList;
    private ArrayList<KeyValuePair> customerCategoryList;
    private ArrayList<KeyValuePair> sourceTypeList;
    private ArrayList<KeyValuePair> insuranceCompaniesList;
    private ArrayList<KeyValuePair> fuelTypeList;

    /**
     * One adapter per list type; setSearchListAdapter builds and replaces them, and onClick
     * reloads the current list into the adapter before opening the dialog.
     */
    private SearchListAdapter makeSearchListAdapter;
    private SearchListAdapter variantSearchListAdapter;
    private SearchListAdapter modelSearchListAdapter;
    private SearchListAdapter stateSearchListAdapter;
    private SearchListAdapter citySearchListAdapter;
    private SearchListAdapter sourceSearchListAdapter;
    private SearchListAdapter sourceTypeSearchListAdapter;
    private SearchListAdapter insuranceSearchListAdapter;

    /**
     * The dialog currently open. Item callbacks dismiss whatever this field holds, so onClick
     * reassigns it each time a selector opens.
     */
    private CustomSearchListDialog customSearchListDialog;

    private SpinnerAdapterModel modelAdapter;
    /**
     * Reused for the customer category spinner and then for the fuel spinner; each spinner keeps
     * its own adapter once set.
     */
    private SpinnerAdapter keyValueAdapter;

    /**
     * showVehicleDetails sets exactly one of these to true, and setCustomerDetails uses them to
     * decide which fields to fill and lock.
     */
    private boolean newVisitEntry = false;
    private boolean saAssigned = false;
    private boolean others = false;
    /**
     * Last lists given to setSearchListAdapter for model, variant and insurance; onClick reopens
     * the model and variant dialogs from these.
     */
    private ArrayList<KeyValuePair> filteredModelList;
    private ArrayList<KeyValuePair> filteredVariantList;
    private ArrayList<KeyValuePair> filteredInsuranceList;
    /**
     * Page this fragment was created at; the next activity receives pageNumber + 1 unless the
     * part-aggregate path jumps to page 3.
     */
    private int pageNumber;
    private boolean isNewVehicle;
    private GateInDetails gateInDetails;
    private String bookingNumber;
    /**
     * Sent as IS_B2B; a null value is sent as "0".
     */
    private String isB2b;
    /**
     * Odometer value passed in; for one account type a non-empty value fills and locks the
     * odometer field.
     */
    private String moevOdoMeterReading;

    /**
     * Framework-required no-argument constructor for recreating the fragment; data arrives through
     * the arguments bundle set in newInstance.
     */
    public CGCustomerDetailFragment() {
    }

    /**
     * Packs the inputs into the argument bundle under fixed keys that onCreateView reads back. The
     * booking number is stored under "isBooking" and the odometer under "ODOMeter", so both sides
     * must use the same keys. The strings are stored with putSerializable yet read with getString,
     * which works because the stored objects are Strings.
     */
    public static CGCustomerDetailFragment newInstance(SaWorklist task, VahanDetails vahanDetails, int createPageNumber,
                                                       boolean isNewVehicle, GateInDetails gateInDetails,
                                                       String bookingNumber, String isB2b, String moevOdoMeterReading) {
        CGCustomerDetailFragment fragment = new CGCustomerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", task);
        args.putSerializable("vahanDetail", vahanDetails);
        args.putInt("createPageNumber", createPageNumber);
        args.putBoolean("isNewVehicle", isNewVehicle);
        args.putSerializable("gateInDetails", gateInDetails);
        args.putSerializable("isBooking", bookingNumber);
        args.putSerializable("isB2B", isB2b);
        args.putSerializable("ODOMeter", moevOdoMeterReading);
        fragment.setArguments(args);
        return fragment;
    }

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and reads the arguments into fields; views are looked up later in
     * onActivityCreated through mRootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before the views so the network methods can show it; setCancelable(false) keeps
        // it on screen until a receiver dismisses it.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        mRootView = inflater.inflate(R.layout.fragment_cgcustomer_detail, container, false);
        // Database helper only; the writable handle itself is opened in onActivityCreated.
        mDBHandler = new DatabaseHandler(getContext());
        // getArguments() must be non-null, which holds when the fragment comes from newInstance.
        task = (SaWorklist) this.getArguments().getSerializable("selectedTask");
        vahan = (VahanDetails) this.getArguments().getSerializable("vahanDetail");
        pageNumber = getArguments().getInt("createPageNumber");
        isNewVehicle = getArguments().getBoolean("isNewVehicle");
        gateInDetails = (GateInDetails) this.getArguments().getSerializable("gateInDetails");
        bookingNumber = this.getArguments().getString("isBooking");
        isB2b = this.getArguments().getString("isB2B");
        moevOdoMeterReading = this.getArguments().getString("ODOMeter");
        return mRootView;
    }

    /**
     * Binds views and then runs setup in a fixed order: CV fields, motor and controller fields,
     * master lists, then prefill. setupMasterLists must run before showVehicleDetails because
     * prefill selects spinner positions in, and rebuilds adapters for, the lists it creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Open the database before any master-table lookup below.
        db = mDBHandler.getWritableDatabase();
        dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        mobileEdit = mRootView.findViewById(R.id.mobile);
        alternateEdit = mRootView.findViewById(R.id.alternate_mobile);
        gstNumber = mRootView.findViewById(R.id.et_gst_number);
        regNoEdit = mRootView.findViewById(R.id.regNo);
        emailEdit = mRootView.findViewById(R.id.email);
        customerName = mRootView.findViewById(R.id.customer_name);
        monthlyUsage = mRootView.findViewById(R.id.monthlyUsage);
        odometerReading = mRootView.findViewById(R.id.odometerReading);
        address = mRootView.findViewById(R.id.et_address);
        et_pincode = mRootView.findViewById(R.id.et_pincode);
        chassisNo = mRootView.findViewById(R.id.et_chassis_no);
        stateSelection = mRootView.findViewById(R.id.tv_state_selection);
        citySelection = mRootView.findViewById(R.id.tv_city_selection);
        sourceSelection = mRootView.findViewById(R.id.tv_source_selection);
        sourceTypeSelection = mRootView.findViewById(R.id.tv_source_type_selection);
        tv_state_hint = mRootView.findViewById(R.id.tv_state_hint);
        tv_pincode_hint = mRootView.findViewById(R.id.tv_pincode_hint);
        fuelType = mRootView.findViewById(R.id.spinner_fuel_type);
        tilTransportInCharge = mRootView.findViewById(R.id.til_transport_incharge);
        tilTransportName = mRootView.findViewById(R.id.til_transport_name);
        tilTransportNumber = mRootView.findViewById(R.id.til_transport_number);
        tilMotorNo = mRootView.findViewById(R.id.til_motorno);
        tilControllerNo = mRootView.findViewById(R.id.til_controllerno);
        tilBatteryTwo = mRootView.findViewById(R.id.til_battery2);
        tilBatteryOne = mRootView.findViewById(R.id.til_battery1);
        etBatteryOne = mRootView.findViewById(R.id.et_battery1);
        etBatteryTwo = mRootView.findViewById(R.id.et_battery2);
        etTransportInCharge = mRootView.findViewById(R.id.et_transport_incharge);
        etTransportName = mRootView.findViewById(R.id.et_transport_name);
        etTransportNumber = mRootView.findViewById(R.id.et_transport_number);
        etMotorNo = mRootView.findViewById(R.id.et_motorno);
        etControllerNo = mRootView.findViewById(R.id.et_controllerno);
        tv_insurance_company = mRootView.findViewById(R.id.tv_insurance_selection);
        tv_insurence_hint = mRootView.findViewById(R.id.tv_insurence_hint);
        manufacturingYear = mRootView.findViewById(R.id.tv_man_year);
        insuranceExpiry = mRootView.findViewById(R.id.insurance_date_text);
        customerCategory = mRootView.findViewById(R.id.spi_customer_category);
        etEngineNo = mRootView.findViewById(R.id.et_engineno);
        etAgentCode = mRootView.findViewById(R.id.et_agent_code);
        etAgentId = mRootView.findViewById(R.id.et_agent_id);
        agent_code = mRootView.findViewById(R.id.agent_code);
        agent_id = mRootView.findViewById(R.id.agent_id);

        tv_make_hint = mRootView.findViewById(R.id.tv_make_hint);
        tv_model_hint = mRootView.findViewById(R.id.tv_model_hint);
        tv_fuel_hint = mRootView.findViewById(R.id.tv_fuel_hint);


        tv_variant_selection = mRootView.findViewById(R.id.tv_variant_selection);
        tv_model_selection = mRootView.findViewById(R.id.tv_model_selection);
        tv_make_selection = mRootView.findViewById(R.id.tv_make_selection);
        partAggCheckBox = mRootView.findViewById(R.id.checkbox_is_aggregate);

        // Every selector reports to this fragment's onClick, which tells them apart by view id.
        tv_variant_selection.setOnClickListener(this);
        tv_model_selection.setOnClickListener(this);
        tv_make_selection.setOnClickListener(this);
        tv_insurance_company.setOnClickListener(this);
        // Placeholder texts; populateAdapters, onClick and getParentObject compare against these
        // exact strings to detect an unset choice, so changing one here means changing it
        // everywhere.
        tv_make_selection.setText("Select make *");
        tv_model_selection.setText("Select model *");
        tv_variant_selection.setText("Select variant *");
        tv_insurance_company.setText("Select insurance company");
        stateSelection.setText("Select state *");
        citySelection.setText("Select city *");
        sourceSelection.setText("Select source *");
        sourceTypeSelection.setText("Select source type *");
        Button nextButton = mRootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        insuranceExpiry.setOnClickListener(this);
        manufacturingYear.setOnClickListener(this);
        stateSelection.setOnClickListener(this);
        citySelection.setOnClickListener(this);
        fuelType.setOnItemSelectedListener(this);
        sourceSelection.setOnClickListener(this);
        sourceTypeSelection.setOnClickListener(this);

        // Order matters: later steps overwrite earlier texts, for example setUpMoveingFields can
        // replace the motor and controller numbers that setupSunMobFields filled from visit
        // metadata.
        setupCVFields();
        setupSunMobFields();
        setupMasterLists();
        showVehicleDetails();
        // For this account type a passed odometer reading is shown and locked; when none is passed
        // the field stays editable with whatever prefill put there.
        if (TextUtils.equals(PrefUtils.getString(requireActivity(), "customerAccType"), "MOEV")) {
            if (!TextUtils.isEmpty(moevOdoMeterReading)) {
                odometerReading.setEnabled(false);
                odometerReading.setText(moevOdoMeterReading);

            }
        }
        // Runs after prefill, so the task's motor, controller, battery, insurance company and
        // expiry values replace those set from visit metadata or vahan.
        if (TextUtils.equals(PrefUtils.getString(requireActivity(), "customerAccType"), "MOEV")) {
            setUpMoveingFields();
        }
    }

    /**
     * Fills motor, controller, battery and insurance fields straight from the task and shows both
     * battery inputs. The insurance company is looked up by the task's provider id and, when
     * found, both the label and insuranceKey are set so the request sends the same id that is
     * displayed.
     */
    private void setUpMoveingFields() {
        etMotorNo.setText(task.getMotorNumber());
        etControllerNo.setText(task.getMcu());
        insuranceExpiry.setText(task.getInsuranceExpiryDate());
        tilBatteryOne.setVisibility(View.VISIBLE);
        tilBatteryTwo.setVisibility(View.VISIBLE);
        etBatteryOne.setText(task.getBatteryNo_1());
        etBatteryTwo.setText(task.getBatteryNo_2());
        ArrayList<KeyValuePair> keyValuePairArrayList = DMSInsuranceMasterDBTable.getInsCompFromId(db, task.getInsuranceProvider());
        if (keyValuePairArrayList != null && keyValuePairArrayList.size() > 0) {
            tv_insurance_company.setText(keyValuePairArrayList.get(0).getValue());
            insuranceKey = keyValuePairArrayList.get(0).getKey();
        }
    }

    /**
     * For the CV build type, shows the transport fields and part-aggregate checkbox and prefills
     * transport data from the task; getParentObject then requires transport name and in-charge for
     * this build.
     */
    private void setupCVFields() {
        if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
            tilTransportNumber.setVisibility(View.VISIBLE);
            tilTransportName.setVisibility(View.VISIBLE);
            tilTransportInCharge.setVisibility(View.VISIBLE);
            partAggCheckBox.setVisibility(View.VISIBLE);
            etTransportInCharge.setText(task.getTransportIncharge());
            etTransportName.setText(task.getTransportName());
            etTransportNumber.setText(task.getTransportMobileNumber());
        }
    }

    /**
     * Shows motor and controller inputs for three build types and fills them from visit metadata
     * when non-empty. The requirement check in getParentObject keys off the account-type
     * preference, not the build type used here.
     */
    private void setupSunMobFields() {
        if (TextUtils.equals(Utils.getBuildType(getContext()), "2W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "3W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "MOEV")) {
            tilMotorNo.setVisibility(View.VISIBLE);
            tilControllerNo.setVisibility(View.VISIBLE);

            if (task.getVisitMetadata() != null) {
                if (Utils.checkNotEmpty(task.getVisitMetadata().getMotorNumber())) {
                    etMotorNo.setText(task.getVisitMetadata().getMotorNumber());
                }
                if (Utils.checkNotEmpty(task.getVisitMetadata().getControllerNumber())) {
                    etControllerNo.setText(task.getVisitMetadata().getControllerNumber());
                }
            }

        }
    }

    /**
     * Loads master tables and inserts a placeholder at index 0 of each list. Model, city and
     * source type start empty because they depend on a parent choice; populateAdapters and the
     * select methods fill them later. Customer category and fuel get spinner adapters directly,
     * the rest get search-list adapters identified by list type numbers.
     */
    private void setupMasterLists() {
        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);

        KeyValuePair mkvalue = new KeyValuePair();
        mkvalue.setKey("Select make *");
        mkvalue.setValue("Select make *");
        // Index 0 placeholder: positions from the make dialog map straight onto makeList in
        // populateAdapters.
        makeList.add(0, mkvalue);

        variantList = VehicleVariantMasterDBTable.getAllVariant(db);
        KeyValuePair varvalue = new KeyValuePair();
        varvalue.setKey("Select variant *");
        varvalue.setValue("Select variant *");
        variantList.add(0, varvalue);

        stateList = StateMasterDBTable.getAllStates(db);
        KeyValuePair statevalue = new KeyValuePair();
        statevalue.setKey("Select state *");
        statevalue.setValue("Select state *");
        stateList.add(0, statevalue);

        sourceList = SourceMasterDBTable.getAllSource(db, dmsCustomerId);
        KeyValuePair sourcevalue = new KeyValuePair();
        sourcevalue.setKey("Select source *");
        sourcevalue.setValue("Select source *");
        sourceList.add(0, sourcevalue);

        customerCategoryList = CustomerCategoryMasterDBTable.getAllCustomerCategory(db);
        KeyValuePair customerCatvalue = new KeyValuePair();
        // The category placeholder key is "Select *", which getParentObject checks on the selected
        // spinner item.
        customerCatvalue.setKey("Select *");
        customerCatvalue.setValue("Select *");
        customerCategoryList.add(0, customerCatvalue);
        keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.dialog_search_item_selection, customerCategoryList);
        customerCategory.setAdapter(keyValueAdapter);


        fuelTypeList = FuelTypeDBTable.getAllFuelTypes(db);
        KeyValuePair fuelTypevalue = new KeyValuePair();
        fuelTypevalue.setKey("Select fuel type *");
        fuelTypevalue.setValue("Select fuel type *");
        fuelTypeList.add(0, fuelTypevalue);
        keyValueAdapter = new SpinnerAdapter(getActivity(), R.layout.dialog_search_item_selection, fuelTypeList);
        fuelType.setAdapter(keyValueAdapter);


        // Empty until a make is chosen, so the model selector has nothing to list before then.
        modelsList = new ArrayList<>();
        // List types: 0 state, 1 city, 2 make, 3 model, 4 variant, 5 insurance, 6 source, 7 source
        // type; setSearchListAdapter switches on these numbers.
        setSearchListAdapter(makeList, 2);
        setSearchListAdapter(modelsList, 3);
        setSearchListAdapter(variantList, 4);


        cityList = new ArrayList<>();

        sourceTypeList = new ArrayList<>();
        setSearchListAdapter(cityList, 1);
        setSearchListAdapter(sourceTypeList, 7);
        setSearchListAdapter(stateList, 0);
        setSearchListAdapter(sourceList, 6);
        // A null state key loads insurance companies without a state filter.
        setupInsuranceCompany(null);
    }

    /**
     * Rebuilds the insurance list and adapter, then restores the task's company. When visit
     * metadata names a company, the unfiltered list is loaded whatever stateKey is; otherwise a
     * real state key narrows the list, and null or the state placeholder falls back to the
     * unfiltered list. Example: choosing a state with key K and no stored company calls
     * getInsuranceCompaniesForState(db, K).
     */
    public void setupInsuranceCompany(String stateKey) {
        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getInsuranceCompany())) {
            insuranceCompaniesList = DMSInsuranceMasterDBTable.getAllInsuranceCompanies(db);
        } else if (stateKey != null && !TextUtils.equals(stateKey, "Select state *")) {
            insuranceCompaniesList = DMSInsuranceMasterDBTable.getInsuranceCompaniesForState(db, stateKey);
        } else {
            insuranceCompaniesList = DMSInsuranceMasterDBTable.getAllInsuranceCompanies(db);
        }
        KeyValuePair inskvalue = new KeyValuePair();
        inskvalue.setKey("Select insurance company");
        inskvalue.setValue("Select insurance company");
        // Placeholder at index 0, matching the label text that getParentObject treats as no
        // company.
        insuranceCompaniesList.add(0, inskvalue);
        setSearchListAdapter(insuranceCompaniesList, 5);
        // Sets the label and insuranceKey from visit metadata when it names a company; otherwise
        // the current label and key stay as they were.
        selectInsuranceCompany();
    }

    /**
     * Fills form fields from the task according to the visit mode. Name, mobile, address, pincode,
     * registration and chassis are locked once filled, while email, alternate number and GST stay
     * editable. newVisit and saAssigned get year and insurance; newVisit and others get state,
     * variant, fuel and make with locking; saAssigned and others get odometer and usage;
     * saAssigned reselects with editing allowed.
     */
    private void setCustomerDetails(boolean newVisit, boolean saAssigned, boolean others) {

        if (Utils.checkNotEmpty(task.getCustomerName())) {
            customerName.setText(task.getCustomerName());
            customerName.setEnabled(false);
        }
        if (Utils.checkNotEmpty(task.getCustomerMobileNumber())) {
            mobileEdit.setText(task.getCustomerMobileNumber());
            mobileEdit.setEnabled(false);
        }
        if (Utils.checkNotEmpty(task.getCustomerEmail())) {
            emailEdit.setText(task.getCustomerEmail());
        }
        if (Utils.checkNotEmpty(task.getCustomerAddress())) {
            address.setText(task.getCustomerAddress());
            address.setEnabled(false);
        }
        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getPinCode())) {
            et_pincode.setText(task.getVisitMetadata().getPinCode());
            et_pincode.setEnabled(false);
        }

        // Agent inputs are shown whenever a stored agent code exists, whatever the source;
        // getParentObject then demands both values if agent codes are required.
        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getAgentCode())) {
            etAgentCode.setText(task.getVisitMetadata().getAgentCode());
            etAgentId.setText(task.getVisitMetadata().getAgentId());
            agent_code.setVisibility(View.VISIBLE);
            agent_id.setVisibility(View.VISIBLE);

        }

        // selectCustomerCategory reads visit metadata without its own null check, so the null test
        // must happen here.
        if (Utils.checkNotEmpty(task.getVisitMetadata() != null ? task.getVisitMetadata().getCustomerCategory() : null)) {
            selectCustomerCategory();
        }

        if (Utils.checkNotEmpty(task.getSource())) {
            selectSource();
        }

        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getAlternateNumber())) {
            alternateEdit.setText(task.getVisitMetadata().getAlternateNumber());
        }

        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getGstinNumber())) {
            gstNumber.setText(task.getVisitMetadata().getGstinNumber());
        }
        if (Utils.checkNotEmpty(task.getVehicleRegNum())) {
            regNoEdit.setText(task.getVehicleRegNum());
            regNoEdit.setEnabled(false);
        }
        if (Utils.checkNotEmpty(task.getVehicleChassisNum())) {
            chassisNo.setText(task.getVehicleChassisNum());
            chassisNo.setEnabled(false);
        }
        // The engine number is locked except for the three account types named below, where it
        // stays editable.
        if (Utils.checkNotEmpty(task.getVehicleEngineNum())) {
            etEngineNo.setText(task.getVehicleEngineNum());
            if (!TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"),
                    "2W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                    "customerAccType"), "3W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                    "customerAccType"), "MOEV")) {
                etEngineNo.setEnabled(false);
            }
        }
        // New and assigned visits take the manufacturing year from metadata and lock it with the
        // hint colour.
        if (newVisit || saAssigned) {
            if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getManufacturingYear())) {
                manufacturingYear.setText(task.getVisitMetadata().getManufacturingYear());
                manufacturingYear.setEnabled(false);
                manufacturingYear.setTextColor(getResources().getColor(R.color.hintColor));
            }

            if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getInsuranceCompany())) {
                selectInsuranceCompany();
            }
            // The date string "0000-00-00" counts as no date and leaves the expiry field empty.
            if (Utils.checkNotEmpty(task.getInsuranceExpiryDate()) && !TextUtils.equals(task.getInsuranceExpiryDate(), "0000-00-00")) {
                insuranceExpiry.setText(task.getInsuranceExpiryDate());
            }
        }
        // Selections here pass false, which disables the selectors and greys them; a booking
        // number instead keeps make and model enabled.
        if (newVisit || others) {
            if (Utils.checkNotEmpty(task.getState())) {
                selectState(false);
            }
            if (Utils.checkNotEmpty(task.getVehicleVariantId())) {
                selectVariant(false);
            }
            if (Utils.checkNotEmpty(task.getVehicleFuelType())) {
                selectFuelType(false);
            }
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
                if (Utils.checkNotEmpty(bookingNumber)) {
                    selectMake(true);
                } else {
                    selectMake(false);
                }
            }
        }
        // Odometer and monthly usage are prefilled for assigned and other visits but not for a new
        // visit entry.
        if (saAssigned || others) {

            if (Utils.checkNotEmpty(task.getOdometerReading())) {
                odometerReading.setText(task.getOdometerReading());
            }

            if (Utils.checkNotEmpty(task.getMonthlyUsage())) {
                monthlyUsage.setText(task.getMonthlyUsage());
            }
        }

        // For assigned visits, source and source type stay editable unless a booking number
        // exists, and state, make, variant and fuel are reselected with editing allowed.
        if (saAssigned) {
            if (Utils.checkNotEmpty(task.getSource())) {
                sourceSelection.setEnabled(!Utils.checkNotEmpty(bookingNumber));
            }
            if (Utils.checkNotEmpty(task.getSourceType())) {
                sourceTypeSelection.setEnabled(!Utils.checkNotEmpty(bookingNumber));
            }
            if (Utils.checkNotEmpty(task.getState())) {
                selectState(true);
            }
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
                selectMake(true);
            }
            if (Utils.checkNotEmpty(task.getVehicleVariantId())) {
                selectVariant(true);
            }
            if (Utils.checkNotEmpty(task.getVehicleFuelType())) {
                selectFuelType(true);
            }
        }

        // In other statuses the year stays editable only for a new vehicle, and insurance expiry
        // is copied only when a company is also stored.
        if (others) {
            if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getManufacturingYear())) {
                manufacturingYear.setText(task.getVisitMetadata().getManufacturingYear());
                manufacturingYear.setEnabled(isNewVehicle);
                if (!isNewVehicle)
                    manufacturingYear.setTextColor(getResources().getColor(R.color.hintColor));
            }

            if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getInsuranceCompany()) && Utils.checkNotEmpty(task
                    .getInsuranceExpiryDate()) && !TextUtils.equals(task.getInsuranceExpiryDate(), "0000-00-00")) {
                insuranceExpiry.setText(task.getInsuranceExpiryDate());

            }
        }


    }
    /**
     * Picks the visit mode: an existing vehicle with no status is a new visit entry, status
     * SA_ASSIGNED is an assigned visit, and anything else, including a new vehicle with no status,
     * falls to others. Afterwards a task with a dmsCustomerId gets its identity fields locked, and
     * vahan data is applied last so it can replace registration, chassis and engine numbers.
     */
    private void showVehicleDetails() {
        if (!isNewVehicle && TextUtils.isEmpty(task.getVisitStatus())) {
            newVisitEntry = true;
            setCustomerDetails(newVisitEntry, saAssigned, others);
        } else if (!TextUtils.isEmpty(task.getVisitStatus()) && TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED")) {
            saAssigned = true;
            setCustomerDetails(newVisitEntry, saAssigned, others);
        } else {
            others = true;
            setCustomerDetails(newVisitEntry, saAssigned, others);
        }

        // A task with a dmsCustomerId locks name and mobile outright, and locks email, address and
        // pincode only when they already hold text.
        if (Utils.checkNotEmpty(task.getDmsCustomerId())) {
            customerName.setEnabled(false);
            mobileEdit.setEnabled(false);

            if (Utils.checkNotEmpty(emailEdit.getText().toString().trim())) {
                emailEdit.setEnabled(false);
            }
            if (Utils.checkNotEmpty(address.getText().toString().trim())) {
                address.setEnabled(false);
            }
            if (Utils.checkNotEmpty(task.getState())) {
                stateSelection.setEnabled(false);
            }
            if (Utils.checkNotEmpty(et_pincode.getText().toString().trim())) {
                et_pincode.setEnabled(false);
            }
            // selectMake(false) disables make and model again even if the assigned-visit pass
            // enabled them, so a known customer cannot change make or model here.
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
                selectMake(false);
            }
        }

        if (vahan != null && vahan.apiSuccess)
            setVahan();
    }

    /**
     * Applies vahan data when status is "100". Task values win for name, mobile, email and
     * address; registration, chassis and engine numbers come from vahan and are locked. Values
     * that do not map to a selector appear as hint texts under make, model, fuel, state and
     * insurance rather than selecting an item. Vahan fields pass through checkString, so
     * non-String values become empty text.
     */
    public void setVahan() {
        if (vahan.status.equals("100")) {

            if (Utils.checkNotEmpty(task.getCustomerName())) {
                customerName.setText(task.getCustomerName());
                customerName.setEnabled(false);
            } else {
                customerName.setText(checkString(vahan.getResult().getVehicle().getOwner_name()));
            }

            if (Utils.checkNotEmpty(task.getCustomerMobileNumber())) {
                mobileEdit.setText(task.getCustomerMobileNumber());
                mobileEdit.setEnabled(false);
            }
            if (Utils.checkNotEmpty(task.getCustomerEmail())) {
                emailEdit.setText(task.getCustomerEmail());
                emailEdit.setEnabled(false);
            }
            if (Utils.checkNotEmpty(task.getCustomerAddress())) {
                address.setText(task.getCustomerAddress());
                address.setEnabled(false);
            } else {
                address.setText(checkString(vahan.getResult().getVehicle().getP_address()));
            }
            if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getPinCode())) {

                et_pincode.setText(task.getVisitMetadata().getPinCode());
                et_pincode.setEnabled(false);
            } else {
                // The last comma-separated part of the registered address is shown as a pincode hint
                try {
                    String[] add = checkString(vahan.getResult().getVehicle().getP_address()).split(",");
                    // Example: an address "X, Y, 123456" gives " 123456" with its leading space,
                    // since split does not trim; an address with no comma yields the whole text,
                    // and an empty address yields one empty element.
                    String pinCode = add[add.length - 1];

                    tv_pincode_hint.setVisibility(View.VISIBLE);
                    tv_pincode_hint.setText(pinCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_state_hint.setVisibility(View.VISIBLE);
            // Shows the state code and rto name joined by a comma as a hint; the state selector
            // and its tag are left unchanged.
            tv_state_hint.setText(vahan.getResult().getVehicle().getState_cd() + ", " + vahan.getResult().getVehicle().getRto_name());
            tv_insurence_hint.setVisibility(View.VISIBLE);
            tv_insurence_hint.setText(checkString(vahan.getResult().getInsurance().getInsurance_comp()));
            if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
                selectMake(false);
            } else {
                tv_make_hint.setVisibility(View.VISIBLE);
                tv_make_hint.setText(checkString(vahan.getResult().getVehicle().getMaker_desc()));
            }
            if (!Utils.checkNotEmpty(task.getVehicleModelId())) {
                tv_model_hint.setVisibility(View.VISIBLE);
                tv_model_hint.setText(checkString(vahan.getResult().getVehicle().getMaker_model()));
            }
            if (Utils.checkNotEmpty(task.getVehicleFuelType())) {
                selectMake(false);
            } else {
                tv_fuel_hint.setVisibility(View.VISIBLE);
                tv_fuel_hint.setText(checkString(vahan.getResult().getVehicle().fuel_type_desc));
            }
            regNoEdit.setText(checkString(vahan.getResult().getVehicle().getRegn_no()));
            chassisNo.setText(checkString(vahan.getResult().getVehicle().getChasi_no()));
            etEngineNo.setText(checkString(vahan.getResult().getVehicle().getEng_no()));
            regNoEdit.setEnabled(false);
            chassisNo.setEnabled(false);
            if (!TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"),
                    "2W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                    "customerAccType"), "3W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                    "customerAccType"), "MOEV"))
                etEngineNo.setEnabled(false);
            // A year of "0" is shown as empty, e.g. "0" gives "" while "2015" stays "2015", and
            // the lock below then applies to non-empty years.
            manufacturingYear.setText(checkString(vahan.getResult().getVehicle().getManu_yr()).equals("0") ? "" : checkString(vahan.getResult().getVehicle().getManu_yr()));

            if (Utils.checkNotEmpty(manufacturingYear.getText().toString())) {
                manufacturingYear.setEnabled(false);
                manufacturingYear.setTextColor(getResources().getColor(R.color.hintColor));
            }

            if (vahan.getResult().getInsurance().getInsurance_comp() != null
                    && !(vahan.getResult().getInsurance().getInsurance_comp().hashCode() == 1)) {
                // The insurance date arrives as dd/MM/yyyy and dateFormatChange turns it into
                // yyyy-MM-dd, the same format onDateSet writes.
                insuranceExpiry.setText(dateFormatChange(checkString(vahan.getResult().getInsurance().getInsurance_upto())));

            }
        }
    }

    // Returns the value as text only when it is a String, otherwise an empty string
    public String checkString(Object className) {
        // The check is by simple class name, so a String yields its text and other types, such as
        // an Integer 2015 or a StringBuilder, yield "".
        String data = "";
        if (className != null && className.getClass().getSimpleName().equals("String")) {
            data = className.toString();
        }
        return data;
    }

    /**
     * Builds the search adapter for one list type and wires its tap callback: copy the tapped
     * item's value to the selector text and its key to a tag or key field, dismiss the open
     * dialog, and for state, make and source cascade through populateAdapters. Each lambda
     * captures the list passed in, so reassigning the field later does not change what an older
     * adapter's callback reads; callers rebuild the adapter after replacing a list.
     */
    private void setSearchListAdapter(ArrayList<KeyValuePair> list, int listType) {

        switch (listType) {
            case 0:
                // itemPosition indexes the captured list; onClick loads stateList into the
                // adapter, which is the same list object here.
                stateSearchListAdapter = new SearchListAdapter(getActivity(), list, 0, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    stateSelection.setText(list.get(itemPosition).getValue());
                    stateSelection.setTag(list.get(itemPosition).getKey());
                    customSearchListDialog.dismiss();
                    // Reloads cities and the insurance company list for the chosen state.
                    populateAdapters(itemPosition, 0);
                });
                break;
            case 1:
                citySearchListAdapter = new SearchListAdapter(getActivity(), list, 1, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    citySelection.setText(list.get(itemPosition).getValue());
                    citySelection.setTag(list.get(itemPosition).getKey());
                    customSearchListDialog.dismiss();
                });
                break;
            case 2:
                makeSearchListAdapter = new SearchListAdapter(getActivity(), list, 2, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    tv_make_selection.setText(list.get(itemPosition).getValue());
                    makeKey = list.get(itemPosition).getKey();
                    customSearchListDialog.dismiss();
                    // Reloads the models for the chosen make and resets the model text.
                    populateAdapters(itemPosition, 2);
                });
                break;
            case 3:
                // Remembered so onClick reopens the model dialog from the latest model list.
                filteredModelList = list;
                modelSearchListAdapter = new SearchListAdapter(getActivity(), list, 3, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    tv_model_selection.setText(list.get(itemPosition).getValue());
                    modelKey = list.get(itemPosition).getKey();
                    customSearchListDialog.dismiss();
                });
                break;
            case 4:
                // Remembered so onClick reopens the variant dialog from this list.
                filteredVariantList = list;
                variantSearchListAdapter = new SearchListAdapter(getActivity(), list, 4, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    tv_variant_selection.setText(list.get(itemPosition).getValue());
                    variantKey = list.get(itemPosition).getKey();
                    customSearchListDialog.dismiss();
                });
                break;
            case 5:
                filteredInsuranceList = list;
                insuranceSearchListAdapter = new SearchListAdapter(getActivity(), list, 5, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    tv_insurance_company.setText(list.get(itemPosition).getValue());
                    insuranceKey = list.get(itemPosition).getKey();
                    customSearchListDialog.dismiss();
                });
                break;
            case 6:
                sourceSearchListAdapter = new SearchListAdapter(getActivity(), list, 6, (SearchListAdapter.onItemClickListener) itemPosition -> {
                    sourceSelection.setText(list.get(itemPosition).getValue());
                    sourceSelection.setTag(list.get(itemPosition).getKey());
                    customSearchListDialog.dismiss();
                    // After reloading source types, agent inputs are shown when the chosen source
                    // name appears in the stored agentDetails list and the agentCodeRequired
                    // preference is "true"; otherwise they are hidden and cleared so earlier agent
                    // values are not sent.
                    populateAdapters(itemPosition, 6);

                    if (isAgentDetailsRequired(sourceSelection.getText().toString().trim()) && Objects.equals(PrefUtils.getString(requireContext(), "agentCodeRequired"), "true")) {
                        agent_code.setVisibility(View.VISIBLE);
                        agent_id.setVisibility(View.VISIBLE);
                    } else {
                        agent_code.setVisibility(View.GONE);
                        agent_id.setVisibility(View.GONE);
                        etAgentCode.setText("");
                        etAgentId.setText("");
                    }

                });
                break;
            case 7:
                sourceTypeSearchListAdapter = new SearchListAdapter(getActivity(), list, 7, (SearchListAdapter.onItemClickListener) (itemPosition) -> {
                    sourceTypeSelection.setText(list.get(itemPosition).getValue());

                    sourceTypeSelection.setTag(list.get(itemPosition).getKey());
                    customSearchListDialog.dismiss();
                });
                break;
        }
    }

    // Checks whether the given source name is in the stored list of sources that need agent details
    private boolean isAgentDetailsRequired(String sourceName) {

        try {
            // Parses the stored JSON array of names; a value that fails to parse lands in the
            // catch and the method returns false. Matching is exact text: with ["Agent","Dealer"]
            // stored, "Dealer" returns true on the second element and "dealer" returns false.
            JSONArray jsonArray = new JSONArray(PrefUtils.getString(getContext(), "agentDetails"));
            for (int i = 0; i < jsonArray.length(); i++) {
                if (TextUtils.equals(sourceName, jsonArray.getString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Refreshes the list that depends on a parent choice: make to models, state to cities and
     * insurance companies, source to source types. Picking a real item loads the child list with a
     * placeholder at index 0 and resets the child selector text. Picking the placeholder resets
     * cities or source types to a placeholder-only list, while for make the current modelsList is
     * kept and only the text resets.
     */
    private void populateAdapters(int itemPosition, int listType) {
        if (listType == 2) {
            KeyValuePair keyValuePair = makeList.get(itemPosition);
            // Make compares by value while state and source compare by key; both work because each
            // placeholder has identical key and value.
            if (!TextUtils.equals(keyValuePair.getValue(), "Select make *")) {
                modelsList = VehicleModelMasterDBTable.getModelsByMakeID(db, keyValuePair.getKey(), dmsCustomerId);

                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select model *");
                mkvalue.setValue("Select model *");
                modelsList.add(0, mkvalue);
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText("Select model *");
                // When the task stores a model for the task's make, its name is shown and the
                // model selector follows the make selector's enabled state.
                if (Utils.checkNotEmpty(task.getVehicleModelId())) {
                    ArrayList<KeyValuePair> data = VehicleModelMasterDBTable.getModelFromMakeIdModelId2(db, task.getVehicleMakeId(), task.getVehicleModelId(), dmsCustomerId);
                    if (data != null && data.size() > 0) {
                        setSearchListAdapter(modelsList, 3);
                        tv_model_selection.setText(data.get(0).getValue());
                        tv_model_selection.setEnabled(tv_make_selection.isEnabled());
                    }
                }
            } else {
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText("Select model *");
            }
        } else if (listType == 0) {
            KeyValuePair keyValuePair = stateList.get(itemPosition);
            if (!TextUtils.equals(keyValuePair.getKey(), "Select state *")) {
                cityList = CityMasterDBTable.getCitiesForState(db, keyValuePair.getKey());
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select city *");
                mkvalue.setValue("Select city *");
                cityList.add(0, mkvalue);
                setSearchListAdapter(cityList, 1);
                citySelection.setText("Select city *");
                citySelection.setTag("Select city *");
                if (Utils.checkNotEmpty(task.getCity())) {
                    ArrayList<KeyValuePair> data = CityMasterDBTable.getCityForStateAndCity(db, task.getState(), task.getCity());
                    if (data != null && data.size() > 0) {
                        setSearchListAdapter(cityList, 1);
                        citySelection.setText("Select city *");
                        citySelection.setTag("Select city *");
                    }
                }
                // The insurance list narrows to the new state unless visit metadata already names
                // a company.
                setupInsuranceCompany(keyValuePair.getKey());
            } else {
                // The state placeholder was picked: cities shrink to the placeholder alone.
                cityList = new ArrayList<>();
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select city *");
                mkvalue.setValue("Select city *");
                cityList.add(0, mkvalue);
                setSearchListAdapter(cityList, 1);
                citySelection.setText("Select city *");
                citySelection.setTag("Select city *");
            }
        } else if (listType == 6) {
            KeyValuePair keyValuePair = sourceList.get(itemPosition);
            if (!TextUtils.equals(keyValuePair.getKey(), "Select source *")) {
                // Source types are scoped by both the chosen source key and dmsCustomerId.
                sourceTypeList = SourceTypeMasterDBTable.getSourceTypeForSource(db, keyValuePair.getKey(), dmsCustomerId);
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select source type *");
                mkvalue.setValue("Select source type *");
                sourceTypeList.add(0, mkvalue);
                setSearchListAdapter(sourceTypeList, 7);
                sourceTypeSelection.setText("Select source type *");
                sourceTypeSelection.setTag("Select source type *");
                if (Utils.checkNotEmpty(task.getSourceType())) {
                    ArrayList<KeyValuePair> data = SourceTypeMasterDBTable.getSourceTypeForSourceAndSourceType(db, task.getSource(), task.getSourceType(), dmsCustomerId);
                    if (data != null && data.size() > 0) {
                        setSearchListAdapter(sourceTypeList, 7);
                        sourceTypeSelection.setText("Select source type *");
                        sourceTypeSelection.setTag("Select source type *");
                    }
                }
            } else {
                // The source placeholder was picked: source types shrink to the placeholder alone.
                sourceTypeList = new ArrayList<>();
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select source type *");
                mkvalue.setValue("Select source type *");
                sourceTypeList.add(0, mkvalue);
                setSearchListAdapter(sourceTypeList, 7);
                sourceTypeSelection.setText("Select source type *");
                sourceTypeSelection.setTag("Select source type *");
            }
        }

    }

    /**
     * Shows the task's state and city by id lookup and sets their tags to the master keys later
     * sent in the request. With a stored city the city list is not reloaded and the adapter keeps
     * whatever cityList holds; without one, cities for the task's state are loaded with a
     * placeholder. When enable is false both texts turn grey, even if no state was found.
     */
    private void selectState(boolean enable) {
        if (Utils.checkNotEmpty(task.getState())) {
            ArrayList<KeyValuePair> data = StateMasterDBTable.getStateFromId(db, task.getState());
            if (data != null && data.size() > 0) {
                stateSelection.setText(data.get(0).getValue());
                stateSelection.setTag(data.get(0).getKey());
                stateSelection.setEnabled(enable);
            }
            if (Utils.checkNotEmpty(task.getCity())) {
                ArrayList<KeyValuePair> data2 = CityMasterDBTable.getCityForStateAndCity(db, task.getState(), task.getCity());
                if (data2 != null && data2.size() > 0) {
                    setSearchListAdapter(cityList, 1);
                    citySelection.setText(data2.get(0).getValue());
                    citySelection.setEnabled(enable);
                    citySelection.setTag(data2.get(0).getKey());
                }
            } else {
                cityList = CityMasterDBTable.getCitiesForState(db, task.getState());
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select city *");
                mkvalue.setValue("Select city *");
                cityList.add(0, mkvalue);
                setSearchListAdapter(cityList, 1);
                citySelection.setText("Select city *");
            }
        }
        if (!enable) {
            stateSelection.setTextColor(getResources().getColor(R.color.hintColor));
            citySelection.setTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    /**
     * Shows the task's source and source type. With a booking number both are locked and greyed.
     * When the stored source type is not found, both are re-enabled and changeColor keeps their
     * normal colour so the user can pick again. Without a stored source type, the types for the
     * stored source are loaded with a placeholder.
     */
    private void selectSource() {
        boolean changeColor = false;
        if (Utils.checkNotEmpty(task.getSource())) {
            ArrayList<KeyValuePair> data = SourceMasterDBTable.getSourceFromId(db, task.getSource(), dmsCustomerId);
            if (data != null && data.size() > 0) {
                sourceSelection.setText(data.get(0).getValue());
                sourceSelection.setTag(data.get(0).getKey());
                sourceSelection.setEnabled(!Utils.checkNotEmpty(bookingNumber));

            }

            if (Utils.checkNotEmpty(task.getSourceType())) {
                ArrayList<KeyValuePair> data2 = SourceTypeMasterDBTable.getSourceTypeForSourceAndSourceType(db, task.getSource(), task.getSourceType(), dmsCustomerId);
                if (data2 != null && data2.size() > 0) {
                    setSearchListAdapter(sourceTypeList, 7);
                    sourceTypeSelection.setText(data2.get(0).getValue());
                    sourceTypeSelection.setEnabled(!Utils.checkNotEmpty(bookingNumber));
                    sourceTypeSelection.setTag(data2.get(0).getKey());
                } else {
                    sourceTypeSelection.setEnabled(true);
                    sourceSelection.setEnabled(true);
                    changeColor = true;
                }
            } else {
                sourceTypeList = SourceTypeMasterDBTable.getSourceTypeForSource(db, task.getSource(), dmsCustomerId);
                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select source type *");
                mkvalue.setValue("Select source type *");
                sourceTypeList.add(0, mkvalue);
                setSearchListAdapter(sourceTypeList, 7);
                sourceTypeSelection.setText("Select source type *");
            }

        }
        if (Utils.checkNotEmpty(bookingNumber) && !changeColor) {
            sourceSelection.setTextColor(getResources().getColor(R.color.hintColor));
            sourceTypeSelection.setTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    /**
     * Finds the spinner position with customerCategoryList.indexOf on the looked-up pair, so the
     * match depends on how KeyValuePair compares; the placeholder at index 0 shifts table rows by
     * one. Visit metadata must be non-null, which the caller checks.
     */
    private void selectCustomerCategory() {
        if (Utils.checkNotEmpty(task.getVisitMetadata().getCustomerCategory())) {
            ArrayList<KeyValuePair> data = CustomerCategoryMasterDBTable.getCustomerCategoryFromID(db, task.getVisitMetadata().getCustomerCategory());
            if (data != null && data.size() > 0) {
                customerCategory.setSelection(customerCategoryList.indexOf(data.get(0)));
            }
        }
    }

    /**
     * Shows the task's make and, if stored, its model, setting makeKey and modelKey. When the
     * stored model is not found for the make, both selectors are re-enabled and left in normal
     * colour. Without a stored model, the models for makeKey are loaded with a placeholder. When
     * enable is false and no mismatch occurred, both texts turn grey.
     */
    private void selectMake(boolean enable) {
        boolean changeColor = false;
        if (Utils.checkNotEmpty(task.getVehicleMakeId())) {
            ArrayList<KeyValuePair> data = VehicleMakeMasterDBTable.getMakeFromId(db, task.getVehicleMakeId(), dmsCustomerId);
            if (data != null && data.size() > 0) {
                tv_make_selection.setText(data.get(0).getValue());
                tv_make_selection.setEnabled(enable);
                makeKey = data.get(0).getKey();
            }
            if (Utils.checkNotEmpty(task.getVehicleModelId())) {

                ArrayList<KeyValuePair> data1 = VehicleModelMasterDBTable.getModelFromMakeIdModelId2(db, task.getVehicleMakeId(), task.getVehicleModelId(),
                        dmsCustomerId);
                if (data1 != null && data1.size() > 0) {
                    setSearchListAdapter(modelsList, 3);
                    tv_model_selection.setText(data1.get(0).getValue());
                    // The model selector follows the make selector's enabled state set just above.
                    tv_model_selection.setEnabled(tv_make_selection.isEnabled());
                    modelKey = data1.get(0).getKey();
                } else if (data1.size() == 0) {
                    changeColor = true;
                    tv_model_selection.setEnabled(true);
                    tv_make_selection.setEnabled(true);

                }
            } else {
                // Uses makeKey from the lookup above; if the make was not found, makeKey keeps its
                // earlier value.
                modelsList = VehicleModelMasterDBTable.getModelsByMakeID(db, makeKey, dmsCustomerId);

                KeyValuePair mkvalue = new KeyValuePair();
                mkvalue.setKey("Select model *");
                mkvalue.setValue("Select model *");
                modelsList.add(0, mkvalue);
                setSearchListAdapter(modelsList, 3);
                tv_model_selection.setText("Select model *");
            }
        }
        if (!enable) {
            if (!changeColor) {
                tv_model_selection.setTextColor(getResources().getColor(R.color.hintColor));
                tv_make_selection.setTextColor(getResources().getColor(R.color.hintColor));
            }
        }
    }

    /**
     * Shows the task's variant by id and stores variantKey; the variant list is the full table and
     * is not filtered by make. When enable is false the text turns grey whether or not a variant
     * was found.
     */
    private void selectVariant(boolean enable) {
        if (Utils.checkNotEmpty(task.getVehicleVariantId())) {
            ArrayList<KeyValuePair> data = VehicleVariantMasterDBTable.getVariantFromId(db, task.getVehicleVariantId());
            if (data != null && data.size() > 0) {
                tv_variant_selection.setText(data.get(0).getValue());
                tv_variant_selection.setEnabled(enable);
                variantKey = data.get(0).getKey();
            }
        }
        if (!enable) {
            tv_variant_selection.setTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    /**
     * Selects the spinner row for the task's fuel type via indexOf and sets the spinner's enabled
     * state; unlike the other select methods it changes no text colour.
     */
    private void selectFuelType(boolean enable) {
        if (Utils.checkNotEmpty(task.getVehicleFuelType())) {
            ArrayList<KeyValuePair> data = FuelTypeDBTable.getFuelTypeFromId(db, task.getVehicleFuelType());
            if (data != null && data.size() > 0) {
                fuelType.setSelection(fuelTypeList.indexOf(data.get(0)));
                fuelType.setEnabled(enable);
            }
        }
    }

    /**
     * Label and insuranceKey come from the company id in visit metadata; called at the end of
     * setupInsuranceCompany and from setCustomerDetails.
     */
    private void selectInsuranceCompany() {
        if (task.getVisitMetadata() != null && Utils.checkNotEmpty(task.getVisitMetadata().getInsuranceCompany())) {
            ArrayList<KeyValuePair> data2 = DMSInsuranceMasterDBTable.getInsCompFromId(db, task.getVisitMetadata().getInsuranceCompany());
            if (data2 != null && data2.size() > 0) {
                tv_insurance_company.setText(data2.get(0).getValue());
                insuranceKey = data2.get(0).getKey();
            }
        }
    }

    /**
     * Opens a five-column grid of years from Constants.getYears(). This fragment is the adapter's
     * click target, so adapterParentClick receives the chosen year.
     */
    private void showCustomDialog() {
        // Skipped when the fragment is detached, since the Dialog needs a context.
        if (this.getContext() != null) {
            dialog = new Dialog(this.getContext());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_recycler);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

            // Window height is 55% of the screen height, cast down to whole pixels: 1920 px gives
            // 1056 px.
            int height = (int) (this.getContext().getResources().getDisplayMetrics().heightPixels * 0.55);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);

            Button cancelButton = dialog.findViewById(R.id.btn_cancel_dialog);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView title = dialog.findViewById(R.id.tv_dialog_title);
            RecyclerView recyclerGrid = dialog.findViewById(R.id.cal_grid);
            recyclerGrid.setHasFixedSize(true);
            recyclerGrid.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
            title.setText("Manufacturing Year");
            // DataDialogAdapter receives this fragment as its RecyclerAdapterParentClick, which
            // routes a tap to adapterParentClick.
            recyclerGrid.setAdapter(new DataDialogAdapter(this.getContext(), Constants.getYears(), this));

        }
    }

    /**
     * Closes the database while paused; onResume reopens it before taps can trigger new lookups.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        db = mDBHandler.getWritableDatabase();
    }

    /**
     * Fuel type is read from the spinner when the request is built, so a selection needs no action
     * here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Validates the form and builds the visit request; returns null after showing an alert when a check fails
    private JSONObject getParentObject() {
        // Checks run in form order and stop at the first failure with an alert or toast, so a
        // later field is checked only once earlier ones pass.
        JSONObject jsonObject = new JSONObject();
        try {

            if (Utils.checkNotEmpty(customerName.getText().toString())) {
                // Mobile must be non-empty with at least 10 characters; longer values pass, so 11
                // digits is accepted.
                if (Utils.checkNotEmpty(mobileEdit.getText().toString()) && mobileEdit.getText().toString().length() >= 10) {
                    // The alternate number is optional but, when given, needs at least 10
                    // characters.
                    if (Utils.checkNotEmpty(alternateEdit.getText().toString()) && alternateEdit.getText().toString().length() < 10) {
                        CGUtilities.showAlert(getActivity(), getString(R.string.alternate_alert), "Ok", null, null, null);
                        return null;
                    }
                    // Email is required and must pass CGUtilities.checkForValidEmail.
                    if (Utils.checkNotEmpty(emailEdit.getText().toString())) {
                        if (CGUtilities.checkForValidEmail(emailEdit.getText().toString())) {


                            if (Utils.checkNotEmpty(address.getText().toString())) {
                                if (!TextUtils.equals(stateSelection.getText().toString(), "Select state *")) {
                                    if (!TextUtils.equals(citySelection.getText().toString(), "Select city *")) {
                                        if (Utils.checkNotEmpty(et_pincode.getText().toString())) {
                                            if (Utils.checkNotEmpty(et_pincode.getText().toString())) {
                                                // Pincode must be exactly 6 characters; "56001" with
                                                // 5 fails.
                                                if (et_pincode.getText().length() != 6) {
                                                    CGUtilities.showAlert(getActivity(), getString(R.string.pincode_alert), "Ok", null, null, null);
                                                    return null;
                                                }
                                            }
                                            // The customer category spinner must not be on the
                                            // "Select *" placeholder.
                                            if (!TextUtils.equals(((KeyValuePair) customerCategory.getSelectedItem()).getKey(), "Select *")) {
                                                if (Utils.checkNotEmpty(gstNumber.getText().toString().trim())) {
                                                    // GST number is optional; when present its trimmed
                                                    // length must be 15.
                                                    if (gstNumber.getText().toString().trim().length() != 15) {
                                                        CGUtilities.showAlert(getActivity(), getString(R.string.gst_alert), "Ok", null, null, null);
                                                        return null;
                                                    }
                                                }
                                                if (!TextUtils.equals(sourceSelection.getText().toString(), "Select source *")) {
                                                    if (!TextUtils.equals(sourceTypeSelection.getText().toString(), "Select source type *")) {

                                                        if (Utils.checkNotEmpty(regNoEdit.getText().toString())) {
                                                            // The registration number is written into the task
                                                            // during validation, so the task changes even if a
                                                            // later check fails.
                                                            task.setVehicleRegNum(regNoEdit.getText().toString());
                                                        } else {
                                                            CGUtilities.showAlert(getActivity(), getString(R.string.reg_no_alert), "Ok", null, null, null);
                                                            return null;
                                                        }
                                                        // Chassis number is required, and engine number is
                                                        // required once chassis is present.
                                                        if (Utils.checkNotEmpty(chassisNo.getText().toString())) {
                                                            if (!Utils.checkNotEmpty(etEngineNo.getText().toString())) {
                                                                CGUtilities.showAlert(getActivity(), getString(R.string.engine_no_alert), "Ok", null, null, null);
                                                                return null;
                                                            }
                                                        } else {
                                                            CGUtilities.showAlert(getActivity(), getString(R.string.chassis_no_alert), "Ok", null, null, null);
                                                            return null;
                                                        }
                                                        // Motor and controller numbers are required for the
                                                        // three account types checked here.
                                                        if (TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "MOEV")) {
                                                            if (!Utils.checkNotEmpty(etMotorNo.getText().toString())) {
                                                                CGUtilities.showAlert(getActivity(), getString(R.string.motor_no_alert), "Ok", null, null, null);
                                                                return null;
                                                            }
                                                        }
                                                        if (TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "MOEV")) {
                                                            if (!Utils.checkNotEmpty(etControllerNo.getText().toString())) {
                                                                CGUtilities.showAlert(getActivity(), getString(R.string.controller_no_alert), "Ok", null, null, null);
                                                                return null;
                                                            }
                                                        }
                                                        if (Utils.checkNotEmpty(monthlyUsage.getText().toString())) {
                                                            // Usage is compared after trimming, so "0" and " 0"
                                                            // are rejected while "00" passes.
                                                            if (monthlyUsage.getText().toString().trim().equals("0")) {
                                                                CGUtilities.showAlert(getActivity(), getString(R.string.zero_usage_alert), "Ok", null, null, null);
                                                                return null;
                                                            }
                                                            if (Utils.checkNotEmpty(odometerReading.getText().toString())) {
                                                                // The odometer may not drop below the task's stored
                                                                // reading except for the three account types; stored
                                                                // 12000 and entered 11500 is rejected. Both values
                                                                // go through Integer.parseInt, so non-numeric text
                                                                // throws and the outer catch returns null without an
                                                                // alert.
                                                                if (Utils.checkNotEmpty(task.getOdometerReading())) {
                                                                    if (!TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"),
                                                                            "2W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                                                                            "customerAccType"), "3W_SUN")
                                                                            && !TextUtils.equals(PrefUtils.getString(getActivity(),
                                                                            "customerAccType"), "MOEV")
                                                                            && Integer.parseInt(task.getOdometerReading()) > Integer.parseInt(odometerReading.getText().toString())) {
                                                                        CGUtilities.showAlert(getActivity(), getString(R.string.odometer_alert_value), "Ok", null, null, null);
                                                                        return null;
                                                                    }
                                                                }
                                                            } else {
                                                                CGUtilities.showAlert(getActivity(), getString(R.string.odometer_alert), "Ok", null, null, null);
                                                                return null;
                                                            }
                                                        } else {
                                                            CGUtilities.showAlert(getActivity(), getString(R.string.usage_alert), "Ok", null, null, null);
                                                            return null;
                                                        }
                                                        // Manufacturing year is mandatory except for the
                                                        // three account types.
                                                        if (TextUtils.isEmpty(manufacturingYear.getText().toString())) {
                                                            if (!TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"),
                                                                    "2W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                                                                    "customerAccType"), "3W_SUN") && !TextUtils.equals(PrefUtils.getString(getActivity(),
                                                                    "customerAccType"), "MOEV")) {
                                                                Toast.makeText(getActivity(), getString(R.string.manufacturing_alert), Toast.LENGTH_SHORT).show();
                                                                return null;
                                                            }
                                                        }
                                                        // Make, model, variant and fuel are checked by
                                                        // comparing the visible text or selected key against
                                                        // the placeholder, not the stored key fields.
                                                        if (!TextUtils.equals(tv_make_selection.getText(), "Select make *")) {
                                                            if (!TextUtils.equals(tv_model_selection.getText(), "Select model *")) {
                                                                if (!TextUtils.equals(tv_variant_selection.getText(), "Select variant *")) {
                                                                    if (!TextUtils.equals(((KeyValuePair) fuelType.getSelectedItem()).getKey(), "Select fuel type *")) {
                                                                        // Agent values are demanded when the preference is
                                                                        // "true" and the agent code input is on screen.
                                                                        if (Objects.equals(PrefUtils.getString(requireContext(), "agentCodeRequired"), "true")) {
                                                                            if (etAgentCode.isShown() && (etAgentId.getText().toString().isEmpty() || etAgentCode.getText().toString().isEmpty())) {
                                                                                CGUtilities.showAlert(getActivity(), getString(R.string.agent_alert), "Ok", null, null, null);
                                                                                return null;
                                                                            }
                                                                        }


                                                                        // Customer block; state, city, source and source
                                                                        // type are sent from view tags holding master keys.
                                                                        JSONObject customerObject = new JSONObject();
                                                                        customerObject.put("firstName", customerName.getText().toString().trim());
                                                                        customerObject.put("customerCode", task.getCustomerCode());
                                                                        customerObject.put("address", address.getText().toString().trim());
                                                                        customerObject.put("state", stateSelection.getTag());
                                                                        customerObject.put("city", citySelection.getTag());
                                                                        customerObject.put("pinCode", et_pincode.getText().toString().trim());
                                                                        customerObject.put("mobileNumber", mobileEdit.getText().toString().trim());
                                                                        customerObject.put("source", sourceSelection.getTag());
                                                                        customerObject.put("sourceType", sourceTypeSelection.getTag());
                                                                        customerObject.put("customerCategory", ((KeyValuePair) customerCategory.getSelectedItem()).getKey());
                                                                        customerObject.put("emailId", emailEdit.getText().toString().trim());
                                                                        customerObject.put("contactPersonNumber", alternateEdit.getText().toString().trim());
                                                                        customerObject.put("gstinNumber", gstNumber.getText().toString().trim());
                                                                        // For CV builds, transport name and in-charge are
                                                                        // required before the transport fields are added.
                                                                        if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
                                                                            if (!TextUtils.isEmpty(etTransportName.getText().toString())) {
                                                                                if (!TextUtils.isEmpty(etTransportInCharge.getText().toString())) {
                                                                                    if (TextUtils.isEmpty(etTransportNumber.getText().toString()) && et_pincode.getText().length() != 10) {
                                                                                        CGUtilities.showAlert(getActivity(), getString(R.string.tpt_number_alert), "Ok", null, null, null);
                                                                                        return null;
                                                                                    } else {

                                                                                        customerObject.put("transportName", etTransportName.getText().toString().trim());
                                                                                        customerObject.put("transportIncharge", etTransportInCharge.getText().toString().trim());
                                                                                        customerObject.put("transportMobileNumber", etTransportNumber.getText().toString().trim());

                                                                                    }
                                                                                } else {
                                                                                    CGUtilities.showAlert(getActivity(), getString(R.string.tpt_in_charge_alert), "Ok", null, null, null);
                                                                                    return null;
                                                                                }

                                                                            } else {
                                                                                CGUtilities.showAlert(getActivity(), getString(R.string.tpt_name_alert), "Ok", null, null, null);
                                                                                return null;
                                                                            }

                                                                        }
                                                                        // The task carries the submitted odometer reading on
                                                                        // to the next activity.
                                                                        task.setOdometerReading(odometerReading.getText().toString().trim());
                                                                        JSONObject vehicleObject = new JSONObject();
                                                                        vehicleObject.put("registrationNumber", regNoEdit.getText().toString().trim());
                                                                        vehicleObject.put("makeId", makeKey);
                                                                        vehicleObject.put("modelId", modelKey);
                                                                        vehicleObject.put("variantId", variantKey);
                                                                        vehicleObject.put("odometer", odometerReading.getText().toString().trim());
                                                                        vehicleObject.put("fuelType", ((KeyValuePair) fuelType.getSelectedItem()).getKey());
                                                                        vehicleObject.put("chassisNumber", chassisNo.getText().toString().trim());
                                                                        vehicleObject.put("engineNumber", etEngineNo.getText().toString().trim());
                                                                        // The insurance provider is sent when a company
                                                                        // label is chosen, otherwise as an empty string.
                                                                        if (!TextUtils.equals(tv_insurance_company.getText().toString(), "Select insurance company")) {
                                                                            vehicleObject.put("insuranceProvider", insuranceKey);
                                                                        } else {
                                                                            vehicleObject.put("insuranceProvider", "");
                                                                        }
                                                                        if (!TextUtils.isEmpty(insuranceExpiry.getText().toString().trim())) {
                                                                            vehicleObject.put("insuranceExpDate", insuranceExpiry.getText().toString().trim());
                                                                        } else {
                                                                            // JSONObject.put with a null value removes the key,
                                                                            // so an empty expiry omits insuranceExpDate from the
                                                                            // request.
                                                                            vehicleObject.put("insuranceExpDate", null);
                                                                        }
                                                                        JSONObject childObj = new JSONObject();
                                                                        childObj.put("VISIT_TIMESTAMP", CGUtilities.getTimeStamp());
                                                                        // Any status other than SA_ASSIGNED is sent as
                                                                        // CUSTOMER_WALKIN.
                                                                        if (!TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED"))
                                                                            childObj.put("VISIT_STATUS", "CUSTOMER_WALKIN");
                                                                        else
                                                                            childObj.put("VISIT_STATUS", "SA_ASSIGNED");
                                                                        childObj.put("ASSIGNED_SA_USER_ID", PrefUtils.getString(getContext(), "userid"));
                                                                        childObj.put("VEHICLE_MONTHLY_USAGE", monthlyUsage.getText().toString().trim());
                                                                        childObj.put("VEHICLE_INSURANCE_EXPIRY", insuranceExpiry.getText().toString().trim());
                                                                        if (isB2b == null) {
                                                                            childObj.put("IS_B2B", "0");
                                                                        } else {
                                                                            childObj.put("IS_B2B", isB2b);
                                                                        }



                                                                        // Parent is an array holding one visit row.
                                                                        JSONArray childArray = new JSONArray();
                                                                        childArray.put(childObj);

                                                                        jsonObject.put("UserName", PrefUtils.getString(getActivity(), "userid"));

                                                                        jsonObject.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));

                                                                        // VisitId is added only for an existing visit, the
                                                                        // same test onClick uses to pick update over create.
                                                                        if (isExistingVisit()) {
                                                                            jsonObject.put("VisitId", task.getVisitId());
                                                                        }
                                                                        // Customer and vehicle ids fall back to empty
                                                                        // strings for a new customer or vehicle.
                                                                        if (task != null && Utils.checkNotEmpty(task.getDmsCustomerId())) {
                                                                            jsonObject.put("customerID", task.getDmsCustomerId());
                                                                        } else {
                                                                            jsonObject.put("customerID", "");
                                                                        }

                                                                        if (task != null && Utils.checkNotEmpty(task.getDmsVehicleId())) {
                                                                            jsonObject.put("vehicleID", task.getDmsVehicleId());
                                                                        } else {
                                                                            jsonObject.put("vehicleID", "");
                                                                        }
                                                                        if (Utils.checkNotEmpty(bookingNumber)) {
                                                                            jsonObject.put("bookingNumber", bookingNumber);
                                                                        }


                                                                        jsonObject.put("customerDetails", customerObject);
                                                                        jsonObject.put("vehicleDetails", vehicleObject);
                                                                        jsonObject.put("Parent", childArray);


                                                                        // Visit metadata block; insurance company mirrors
                                                                        // insuranceProvider above and is empty when no
                                                                        // company is chosen.
                                                                        JSONObject visitMetaObject = new JSONObject();
                                                                        visitMetaObject.put("manufacturingYear", manufacturingYear.getText().toString());
                                                                        if (TextUtils.equals(tv_insurance_company.getText().toString(), "Select insurance company")) {
                                                                            visitMetaObject.put("insuranceCompany", "");
                                                                        } else {
                                                                            visitMetaObject.put("insuranceCompany", insuranceKey);
                                                                        }
                                                                        if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
                                                                            visitMetaObject.put("partAggregate", partAggCheckBox.isChecked());
                                                                        }
                                                                        visitMetaObject.put("alternateNumber", alternateEdit.getText().toString().trim());
                                                                        visitMetaObject.put("gstinNumber", gstNumber.getText().toString().trim());
                                                                        visitMetaObject.put("customerCategory", ((KeyValuePair) customerCategory.getSelectedItem()).getKey());
                                                                        visitMetaObject.put("pinCode", et_pincode.getText().toString().trim());
                                                                        visitMetaObject.put("vehicleUsedBy", Utils.checkNotNull(task.getVisitMetadata().getVehicleUsedBy()));
                                                                        visitMetaObject.put("everestStatus", task.getVisitMetadata().isEverestStatus());
                                                                        // Agent code and id are sent together, both empty
                                                                        // when the code field is empty even if the id has
                                                                        // text.
                                                                        if (etAgentCode.getText().toString().isEmpty()) {
                                                                            visitMetaObject.put("AgentCode", "");
                                                                            visitMetaObject.put("AgentId", "");
                                                                        } else {
                                                                            visitMetaObject.put("AgentCode", etAgentCode.getText().toString().trim());
                                                                            visitMetaObject.put("AgentId", etAgentId.getText().toString().trim());
                                                                        }

                                                                        // Warranty status, motor and controller numbers are
                                                                        // added for the three account types.
                                                                        if (TextUtils.equals(PrefUtils.getString(getActivity(),
                                                                                "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "MOEV")) {
                                                                            visitMetaObject.put("warrantyStatus", task.getVisitMetadata().getWarrantyStatus());
                                                                            visitMetaObject.put("motorNumber", etMotorNo.getText().toString().trim());
                                                                            visitMetaObject.put("controllerNumber", etControllerNo.getText().toString().trim());
                                                                        }
                                                                        jsonObject.put("visitMetadata", visitMetaObject);
                                                                    } else {
                                                                        CGUtilities.showAlert(getActivity(), getString(R.string.fuel_type_alert), "Ok", null, null, null);
                                                                        return null;
                                                                    }

                                                                } else {
                                                                    CGUtilities.showAlert(getActivity(), getString(R.string.variant_alert), "Ok", null, null, null);
                                                                    return null;
                                                                }

                                                            } else {
                                                                Toast.makeText(getActivity(), getString(R.string.model_alert), Toast.LENGTH_SHORT).show();
                                                                return null;
                                                            }

                                                        } else {

                                                            Toast.makeText(getActivity(), getString(R.string.make_alert), Toast.LENGTH_SHORT).show();
                                                            return null;
                                                        }
                                                    } else {
                                                        CGUtilities.showAlert(getActivity(), getString(R.string.source_type_alert), "Ok", null, null, null);
                                                        return null;
                                                    }
                                                } else {
                                                    CGUtilities.showAlert(getActivity(), getString(R.string.source_alert), "Ok", null, null, null);
                                                    return null;
                                                }
                                            } else {
                                                CGUtilities.showAlert(getActivity(), getString(R.string.customer_category_alert), "Ok", null, null, null);
                                                return null;
                                            }
                                        } else {
                                            CGUtilities.showAlert(getActivity(), getString(R.string.pincode_empty_alert), "Ok", null, null, null);
                                            return null;
                                        }
                                    } else {
                                        CGUtilities.showAlert(getActivity(), getString(R.string.city_alert), "Ok", null, null, null);
                                        return null;
                                    }
                                } else {
                                    CGUtilities.showAlert(getActivity(), getString(R.string.state_alert), "Ok", null, null, null);
                                    return null;
                                }
                            } else {
                                CGUtilities.showAlert(getActivity(), getString(R.string.address_alert), "Ok", null, null, null);
                                return null;
                            }
                        } else {
                            CGUtilities.showAlert(getActivity(), getString(R.string.email_alert), "Ok", null, null, null);
                            return null;
                        }
                    } else {
                        CGUtilities.showAlert(getActivity(), getString(R.string.email_alert_empty), "Ok", null, null, null);
                        return null;
                    }
                } else {
                    CGUtilities.showAlert(getActivity(), getString(R.string.mobile_alert), "Ok", null, null, null);
                    return null;
                }
            } else {
                CGUtilities.showAlert(getActivity(), getString(R.string.name_alert), "Ok", null, null, null);
                return null;
            }
        } catch (Exception error) {
            error.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Dispatches by view id. Each selector reloads its current list into its adapter and opens a
     * new CustomSearchListDialog, which the adapter callbacks dismiss through
     * customSearchListDialog. Next picks update or create through isExistingVisit.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.insurance_date_text) {
            // The date picker opens on today's date; onDateSet writes the picked date.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            dialog.setCancelable(false);
            dialog.show();
        } else if (view.getId() == R.id.next_button) {
            if (isExistingVisit()) {
                updateCustomerVisit();
            } else {
                createCustomerVisit();
            }
        } else if (view.getId() == R.id.tv_man_year) {
            showCustomDialog();
        } else if (view.getId() == R.id.tv_make_selection) {
            makeSearchListAdapter.setAdapter(makeList);
            makeSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), makeSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_model_selection) {
            // The model dialog opens only once a make is chosen, since models are loaded per make.
            if (!tv_make_selection.getText().toString().equals("Select make *")) {
                modelSearchListAdapter.setAdapter(filteredModelList);
                modelSearchListAdapter.notifyDataSetChanged();
                customSearchListDialog = new CustomSearchListDialog(getActivity(), modelSearchListAdapter);
                customSearchListDialog.setCancelable(true);
                customSearchListDialog.show();
            } else {
                Toast.makeText(getActivity(), "Choose Make", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.tv_variant_selection) {
            // Variant reopens from filteredVariantList, the list last given to
            // setSearchListAdapter for variants.
            variantSearchListAdapter.setAdapter(filteredVariantList);
            variantSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), variantSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_insurance_selection) {
            // Insurance opens insuranceCompaniesList, which setupInsuranceCompany last rebuilt for
            // the current state.
            insuranceSearchListAdapter.setAdapter(insuranceCompaniesList);
            insuranceSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), insuranceSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_state_selection) {
            stateSearchListAdapter.setAdapter(stateList);
            stateSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), stateSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_city_selection) {
            // cityList can be empty before a state is chosen, so the dialog may list nothing.
            citySearchListAdapter.setAdapter(cityList);
            citySearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), citySearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_source_selection) {
            sourceSearchListAdapter.setAdapter(sourceList);
            sourceSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), sourceSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        } else if (view.getId() == R.id.tv_source_type_selection) {
            // sourceTypeList can be empty before a source is chosen.
            sourceTypeSearchListAdapter.setAdapter(sourceTypeList);
            sourceTypeSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), sourceTypeSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        }
    }

    /**
     * Builds the request and, if validation passed, starts HTTPService with an ACTION_SYNC intent
     * naming the endpoint, response key, JSON body and GenericController. The result returns
     * through a ServerResultReceiver whose Handler is created here on the UI thread, routed to
     * registerCustomerVisitReceiver.
     */
    private void createCustomerVisit() {

        try {
            mDialog.setMessage("Saving data, please wait…");
            JSONObject jsonObject = getParentObject();
            // Validation has already shown its alert, so return without showing progress.
            if (jsonObject == null) {
                return;
            }

            // Progress shows once a valid request exists; the receiver dismisses it.
            mDialog.show();
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(registerCustomerVisitReceiver);
            intent.putExtra("url", "registercustomervisit.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "registerCustomerVisit");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Same flow as createCustomerVisit, but posts to the update endpoint and routes results to
     * updateCustomerVisitReceiver; the request carries VisitId because isExistingVisit was true.
     */
    private void updateCustomerVisit() {

        try {
            mDialog.setMessage("Saving data, please wait…");
            JSONObject jsonObject = getParentObject();
            if (jsonObject == null) {
                return;
            }

            mDialog.show();
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(updateCustomerVisitReceiver);
            intent.putExtra("url", "updatecustomervisit.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "updateCustomerVisit");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    // Result codes: 0 finished, 1 failed, 2 ignored
    private ServerResultReceiver.Receiver registerCustomerVisitReceiver = new ServerResultReceiver.Receiver() {
        // A success whose body has ErrorDescription is handled as an error: a toast shows and the
        // flow stops. Otherwise the returned VisitId, customerID and vehicleID are stored on the
        // task and the next page starts; a parse error is printed but startInventoryActivity still
        // runs.
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(
                                    getActivity(),
                                    "Error while registering customer "
                                            + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while registering customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            return;
                        }

                        log.info("Success for register customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        task.setVisitId(jsonObject.getString("VisitId"));
                        task.setDmsCustomerId(jsonObject.getString("customerID"));
                        task.setDmsVehicleId(jsonObject.getString("vehicleID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startInventoryActivity();
                    break;
                // On failure, ErrorDescription from error_object is shown when present; error code
                // 1000 adds a connect-to-internet toast.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while registering customer " + resultData.getInt("error_code"));
                    log.info("Failure while registering customer " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(
                                    getActivity(),
                                    "Error while registering customer "
                                            + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Error while registering customer ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Unknown result codes still dismiss the progress dialog so the screen is not left
                // blocked.
                default:
                    mDialog.dismiss();
                    log.info("Failure while registering customer " + "No result Code satisfied");
                    break;
            }
        }
    };

    private ServerResultReceiver.Receiver updateCustomerVisitReceiver = new ServerResultReceiver.Receiver() {
        // Like the register receiver, but stores customerID and vehicleID only, since the task
        // already has its VisitId.
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    log.info("Success for updating customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(
                                    getActivity(),
                                    "Error while registering customer "
                                            + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while updating customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            return;
                        }
                        log.info("Success for update customer visit " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));

                        task.setDmsCustomerId(jsonObject.getString("customerID"));
                        task.setDmsVehicleId(jsonObject.getString("vehicleID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startInventoryActivity();
                    break;
                // Here an ErrorDescription returns early, so the error code 1000 check runs when
                // error_object lacks it or fails to parse.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while updating customer " + resultData.getInt("error_code"));
                    log.info("Failure while updating customer " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(
                                    getActivity(),
                                    "Error while updating customer "
                                            + jsonObject.getString("ErrorDescription"),
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Toast.makeText(getActivity(), "Error while updating customer details", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        log.info("Error while updating customer  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure while updating customer " + "No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Starts CGCreateVisitActivity with the updated task. For CV builds with part aggregate
     * checked it jumps to page 3 with fuel level "0" and empty inventory and dent lists; otherwise
     * it goes to pageNumber + 1, so page 1 leads to page 2.
     */
    private void startInventoryActivity() {
        Intent intent = new Intent(getActivity(), CGCreateVisitActivity.class);
        intent.putExtra("selectedTask", task);
        if (TextUtils.equals(Utils.getBuildType(getContext()), "CV") && partAggCheckBox.isChecked()) {
            intent.putExtra("createPageNumber", 3);
            intent.putExtra("fuelLevel", "0");
            intent.putExtra("inventoryChecklist", new JsonArray().toString());
            intent.putExtra("dentScratch", new JsonArray().toString());
        } else {
            intent.putExtra("createPageNumber", (pageNumber + 1));
        }
        intent.putExtra("gateInDetails", gateInDetails);
        startActivity(intent);
    }

    /**
     * Builds yyyy-MM-dd with zero padding; DatePicker months are 0-based, so year Y, monthOfYear 2
     * and day 5 give "Y-03-05".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StringBuilder stringDate = new StringBuilder();
        stringDate.append(year).append("-");
        if ((monthOfYear + 1) < 10) stringDate.append("0");
        stringDate.append(monthOfYear + 1).append("-");
        if (dayOfMonth < 10) stringDate.append("0");
        stringDate.append(dayOfMonth);

        insuranceExpiry.setText(stringDate.toString());
    }

    /**
     * Converts dd/MM/yyyy to yyyy-MM-dd, so "05/03/Y" gives "Y-03-05"; text that fails to parse
     * yields "". SimpleDateFormat is lenient by default, so a day of 32 in January rolls over to
     * the first of February.
     */
    public String dateFormatChange(String dateString) {
        String InputFormat = "dd/MM/yyyy";
        String OutputFormat = "yyyy-MM-dd";

        String date = "";
        if (dateString != "") {

            SimpleDateFormat inputDate = new SimpleDateFormat(InputFormat);
            SimpleDateFormat outputDate = new SimpleDateFormat(OutputFormat);

            try {
                date = outputDate.format(inputDate.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * A visit exists when the task has a non-empty visit id other than "0"; this picks update over
     * create and adds VisitId to the request.
     */
    private boolean isExistingVisit() {
        return task != null && Utils.checkNotEmpty(task.getVisitId()) && !TextUtils.equals(task.getVisitId(), "0");
    }

    /**
     * Called by DataDialogAdapter with the tapped year; closes the year dialog and shows the
     * value, which is later sent as manufacturingYear.
     */
    @Override
    public void adapterParentClick(Object o) {
        dialog.dismiss();
        manufacturingYear.setText(o.toString());
    }
}
