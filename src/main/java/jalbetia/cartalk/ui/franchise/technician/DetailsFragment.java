/*
 * Shows one technician task, passed in as JSON, and controls when the technician may move on to
 * the inspection screens. onCreateView fills the view from the task and from local SQLite make,
 * model and checklist tables, and starts a Retrofit call whose alerts dated today feed a bottom
 * sheet. The Next button either starts the inspection at once or first asks the server through
 * HTTPService, depending on proceedToInspection, which is set from the vehicle make and a stored
 * preference. Scanner progress reaches getScanValues through the static instance; it drives a
 * progress dialog, sounds and alerts, and reports scan status through carpmStatus. The mDialog and
 * mAlertDialgoue fields are shared by all these paths, so a dismiss always acts on whichever
 * dialog was assigned last.
 */
package jalbetia.cartalk.ui.franchise.technician;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.veldatia.garageprosdk.GProScanProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.ChecklistTypeDBTable;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.pojo.genericResponse;
import jalbetia.cartalk.service.pojo.vehicleAlertResponse;
import jalbetia.cartalk.service.retrofit.APIClient;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.alert.AdapterAlertList;
import jalbetia.cartalk.ui.franchise.technician.reporting.ClickinsWebviewActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.InspectionCategoryActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.RatingActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {


    /**
     * Task decoded from the "task_details" argument in onCreateView; the visit id, registration
     * number and make id used by every later step come from it.
     */
    private TaskListObject mTaskList;
    private TextView make;
    private TextView model;
    /**
     * Make master rows for the stored customer id, with a "Select make *" placeholder at index 0;
     * used in onCreateView to find the task's make.
     */
    private ArrayList<KeyValuePair> makeList;
    /**
     * Reassigned on each onCreateView, so GetInstance returns the fragment whose view was created
     * most recently; scanner callbacks reach getScanValues through it.
     */
    private static DetailsFragment instance;
    private TextView checkListType;
    /**
     * Filled by getChecklistTypeCode; startNewActivity sends the whole list on and uses the entry
     * at index 0 to choose the next screen.
     */
    private final ArrayList<ChecklistType> checklistTypes = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for ClickinsWebviewActivity and matched in
     * onActivityResult.
     */
    public static final int CLICKINS = 123;
    /**
     * Set to true only when ClickinsWebviewActivity returns RESULT_OK; onClick checks it together
     * with the task's own flag before opening the webview again.
     */
    public boolean CLICKIN_STATUS = false;
    /**
     * Seconds since the epoch when the view was created; startNewActivity passes it with the
     * current time to Utils.updateTimeSpent.
     */
    private long startTimestamp;
    /**
     * Progress dialog shared by the alert lookup, the Next button and the scan flow; each path
     * assigns a new dialog here before using it.
     */
    private ProgressDialog mDialog;
    /**
     * Stays "" until a transmission radio button is checked; startNewActivity will not continue
     * while it is empty.
     */
    private String selectedTransmissionType;
    private String mKeyType;
    private Button scanErrorCode;
    GProScanProcess gProScanProcess;
    /**
     * Most recently created alert dialog; every new alert overwrites it, so later dismiss calls
     * act on the newest one.
     */
    private AlertDialog mAlertDialgoue;
    private Button inspectionButton;
    private SQLiteDatabase db;
    private CardView cardAlertView;
    /**
     * Alert card container that is made visible only when today's alerts are found; a tap on its
     * inner card shows the bottom sheet.
     */
    private View cardAlertBox;
    /**
     * Raw alert list from the server; mFinalValues keeps only today's entries, with one entry per
     * subject.
     */
    ArrayList<vehicleAlertResponse> mVehicleAlertResponseList = new ArrayList<>();
    ArrayList<vehicleAlertResponse> mFinalValues = new ArrayList<>();
    AdapterAlertList mAdapterAlertList;
    RecyclerView rvAlertList;
    TextView tvDataNotFound;
    ImageView mDismissAlert;
    /**
     * Bottom sheet built by showDialog; each call replaces it with a fresh instance.
     */
    BottomSheetDialog dialog;
    /**
     * Display value of the matched make, or "" when getMakeAndModel finds no make row; it is
     * passed to initScan.
     */
    String makeName="";
    APIInterface apiInterface;
    /**
     * Type of the scan that is running; getScanValues uses it when it reports status.
     */
    String scanType = "";
    /**
     * Cleared when a scan starts so that the first progress value of 100 reports COMPLETED just
     * once.
     */
    boolean isCompleted = false;
    private boolean allowForFI = false;
    /**
     * While true, Next goes straight to startNewActivity; while false, Next first runs the server
     * check in carpmScannerRequired. It is set per make in onCreateView.
     */
    private boolean proceedToInspection = true;


    /**
     * onCreateView parses the stored string with Gson into a TaskListObject, so taskDetails must
     * be JSON in that shape.
     */
    public static DetailsFragment newInstance(String taskDetails) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString("task_details", taskDetails);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework uses this empty constructor to recreate the fragment; state arrives only
     * through the arguments bundle set in newInstance.
     */
    public DetailsFragment() {
    }

    static Logger log = Logger.getLogger(DetailsFragment.class);
    /**
     * Static, so it is shared by every instance. getChecklistTypeCode sets it, and
     * startNewActivity reads it and then resets it.
     */
    public static String checkListTypeName = "";

    /**
     * Order matters here: the task is parsed before the alert call that uses its registration
     * number, and the database is opened before the make, model and checklist lookups that query
     * it.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        instance = this;
        gProScanProcess = new GProScanProcess(getContext());
        // Throws if the fragment was created without arguments, because getArguments() would then
        // be null.
        mTaskList = new Gson().fromJson(getArguments().getString("task_details"), TaskListObject.class);
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        selectedTransmissionType="";
        cardAlertBox= view.findViewById(R.id.card_alert_box);
        cardAlertView = cardAlertBox.findViewById(R.id.parent_layout);
        scanErrorCode = view.findViewById(R.id.scan_error_codes);
        // Shows a non-cancelable progress dialog at once; the response is handled asynchronously
        // and dismisses that dialog.
        callGetAlertVehicleList(mTaskList.getVEHICLEREGNO());
        // Shows the bottom sheet that showDialog built when today's alerts arrived.
        cardAlertView.setOnClickListener(view1 -> dialog.show());
        inspectionButton = view.findViewById(R.id.inspectionButton);
        TextView customerName = view.findViewById(R.id.text_customer_name);
        TextView monthlyUsage = view.findViewById(R.id.text_monthly_usage);
        TextView customerMobileNo = view.findViewById(R.id.text_customer_phone);
        TextView vehicleRegNo = view.findViewById(R.id.text_registration_number);
        make = view.findViewById(R.id.text_vehicle_make);
        model = view.findViewById(R.id.text_vehicle_model);
        TextView freeText = view.findViewById(R.id.text_free_text);
        TextView odometerReading = view.findViewById(R.id.text_odometer_reading);
        checkListType = view.findViewById(R.id.text_checklist_type);
        DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
        vehicleRegNo.setText(mTaskList.getVEHICLEREGNO());
        customerMobileNo.setText(mTaskList.getCUSTOMERMOBILENUMBER());
        customerName.setText(mTaskList.getcUSTOMERNAME());
        monthlyUsage.setText(mTaskList.getvEHICLEMONTHLYUSAGE() + " km");
        odometerReading.setText(mTaskList.getVEHICLEKMREADING() + " km");
        // getMakeAndModel, getChecklistTypeCode and the make list below all read from this handle,
        // so they must stay after this line.
        db = dbHandler.getWritableDatabase();
        getMakeAndModel();
        getChecklistTypeCode();
        // TextUtils.isEmpty treats null as empty too, so a missing customer voice also shows
        // "Empty".
        if (TextUtils.isEmpty(mTaskList.getCUSTOMERVOICE())) {
            freeText.setText("Empty");
        } else {
            freeText.setText(mTaskList.getCUSTOMERVOICE());
        }

        RadioGroup rgTransmissionType = view.findViewById(R.id.rg_transmission_type);
        rgTransmissionType.setOnCheckedChangeListener(this);
        Button mNxtButton = view.findViewById(R.id.next_button);
        // A task that already has its flag set gets a grey button, but the listener stays
        // attached; onClick decides whether anything opens.
        if(mTaskList.isCLICKIN_STATUS()){
            inspectionButton.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),
                    R.color.grey_hint, null)));
        }
        mNxtButton.setOnClickListener(this);
        inspectionButton.setOnClickListener(this);
        inspectionButton.setOnClickListener(this);
        scanErrorCode.setOnClickListener(this);
        mKeyType = "scan";
        // Only the stored customer ids "1", "2" and "5" show the inspection button.
        // TextUtils.equals accepts null, so a missing preference hides it.
        String cutomerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        if (TextUtils.equals(cutomerId, "1") || TextUtils.equals(cutomerId, "5") || TextUtils.equals(cutomerId, "2")) {
            inspectionButton.setVisibility(View.VISIBLE);
        } else {
            inspectionButton.setVisibility(View.GONE);
        }
        makeList = VehicleMakeMasterDBTable.getAllMake(db,cutomerId);
        KeyValuePair key = new KeyValuePair();
        key.setKey("Select make *");
        key.setValue("Select make *");
        makeList.add(0,key);
        // Only the row whose key equals the task's make id, ignoring case, changes the scan button
        // and proceedToInspection. For example, a make valued "Others" hides scanning and allows
        // inspection, while any other make with the preference "carpmscanRequired" equal to "true"
        // shows the scan button and forces the server check. If no row matches,
        // proceedToInspection stays true.
        makeList.forEach(e -> {
            if(e.getKey().equalsIgnoreCase(mTaskList.getvEHICLEMAKEID())) {
                if(e.getValue().equalsIgnoreCase("others")){
                    scanErrorCode.setVisibility(View.GONE);
                    proceedToInspection = true;
                }else{
                    if(Objects.equals(PrefUtils.getString(getContext(), "carpmscanRequired"), "true")){
                        scanErrorCode.setVisibility(View.VISIBLE);
                        proceedToInspection = false;
                    }else{
                        scanErrorCode.setVisibility(View.GONE);
                        proceedToInspection = true;
                    }

                }
            }
        });

            return view;
    }

    /**
     * Builds a request from the stored user id, auth token and the upper-cased registration
     * number, so "ab12cd" is sent as "AB12CD". Retrofit's enqueue returns its result on the main
     * thread, which lets the callbacks touch views.
     */
    private void callGetAlertVehicleList(String vehicleNo) {

        mDialog = new ProgressDialog(requireContext());
        mDialog.setCancelable(false);
        mDialog.setMessage("Searching alert list, please wait…");
        mDialog.show();

        JsonRequest request = new JsonRequest();
        request.setUserName(PrefUtils.getString(requireContext(), "userid"));
        request.setAuthenticationToken(PrefUtils.getString(requireContext(), "authToken"));
        request.setVehicleNumber(vehicleNo.toUpperCase());
        apiInterface = APIClient.getAPIClient(requireContext()).create(APIInterface.class);
        Call<genericResponse> jsonResponseCall = apiInterface.getVehicleAlertList(request);
        jsonResponseCall.enqueue(new Callback<genericResponse>() {
            @Override
            public void onResponse(Call<genericResponse> call, Response<genericResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        // Today's date as yyyy-MM-dd in the default locale. An alert is kept when
                        // its gpsDate string contains that text, so any gpsDate format that embeds
                        // it will match.
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String formattedDate = df.format(c);
                        genericResponse responses = response.body();
                        // A new list for each response, so results from an earlier call do not
                        // pile up.
                        mFinalValues = new ArrayList<>();
                        mVehicleAlertResponseList = response.body().getVehicleAlertResponses();
                        if (!mVehicleAlertResponseList.isEmpty()) {
                            for (int i = 0; i < mVehicleAlertResponseList.size(); i++) {
                                if (mVehicleAlertResponseList.get(i).getGpsDate().contains(formattedDate)) {
                                    mFinalValues.add(new vehicleAlertResponse(mVehicleAlertResponseList.get(i).getSubject(),
                                            mVehicleAlertResponseList.get(i).getGpsDate(),
                                            mVehicleAlertResponseList.get(i).getMesssage()));

                                }

                            }
                            // The card, the sheet and the adapter are set up only when at least
                            // one alert is dated today; otherwise the card keeps its layout
                            // visibility.
                            if (!mFinalValues.isEmpty()) {
                                //CardView alert box
                                cardAlertBox.setVisibility(View.VISIBLE);
                                // Keeps the first entry for each subject, ignoring case. j is
                                // stepped back after a removal because the later items shift left.
                                // Example: [Overspeed, Idle, overspeed, Idle] becomes [Overspeed,
                                // Idle, Idle] when i is 0, then [Overspeed, Idle] when i is 1.
                                for (int i = 0; i < mFinalValues.size(); i++) {
                                    for (int j = i + 1; j < mFinalValues.size(); j++) {
                                        if (mFinalValues.get(i).getSubject().equalsIgnoreCase(mFinalValues.get(j).getSubject())) {
                                            mFinalValues.remove(j);
                                            j--;
                                        }
                                    }
                                }
                                // Must run before the adapter lines, because showDialog assigns
                                // rvAlertList from the new sheet's layout; it also shows the sheet
                                // straight away.
                                showDialog("Data Found");
                                mAdapterAlertList = new AdapterAlertList(requireContext(), mFinalValues);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
                                rvAlertList.setLayoutManager(linearLayoutManager);
                                rvAlertList.setAdapter(mAdapterAlertList);
                                mAdapterAlertList.notifyDataSetChanged();

                            }
                        }

                    } catch (Exception ignored) {

                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<genericResponse> call, Throwable t) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Inflates a new sheet and reassigns rvAlertList, mDismissAlert and tvDataNotFound to its
     * views. A msg that matches no case leaves both views at their layout visibility.
     */
    private void showDialog(String msg) {
        dialog = new BottomSheetDialog(requireContext());
        // The transparent window background and the missing title leave only the inflated layout
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adapter_alert_bottom_dialog);
        rvAlertList = dialog.findViewById(R.id.rv_alert_list);
        mDismissAlert = dialog.findViewById(R.id.iv_dismiss_alert);
        tvDataNotFound = dialog.findViewById(R.id.tv_no_data_found);

        switch (msg) {
            case "Data Found": {
                tvDataNotFound.setVisibility(View.GONE);
                rvAlertList.setVisibility(View.VISIBLE);
                break;
            }
            case "No Data Found for Today":
            case "No Data Found": {
                tvDataNotFound.setVisibility(View.VISIBLE);
                rvAlertList.setVisibility(View.GONE);
                tvDataNotFound.setText(msg);
                break;
            }

        }
        mDismissAlert.setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();

    }

    /**
     * With no codes, a single MAJOR, RATING_BASED default is used and the label is not changed.
     * Otherwise the built-in "CHK_LIST_EVEREST" type is made in place, and every other code is
     * looked up by id in checklistTypeTable; codes that are not found add nothing. Example: codes
     * [A, B] both found give the label "A, B", because mpos 1 is less than 2 after A, but mpos 2
     * is not after B.
     */
    private void getChecklistTypeCode() {
        String s;
        Cursor cursor;
        StringBuilder result = new StringBuilder();
        if (mTaskList.getCHECKLISTTYPECODE() == null || mTaskList.getCHECKLISTTYPECODE().size() == 0) {
            ChecklistType obj = new ChecklistType();
            obj.setId("CHK_LIST_MAJOR");
            obj.setValue("MAJOR");
            obj.setCategory("RATING_BASED");
            checklistTypes.add(obj);
            checkListTypeName = "CHK_LIST_MAJOR";
        } else {
            int mpos = 1;
                for (String chklsttypeCode : mTaskList.getCHECKLISTTYPECODE()) {
                    if(TextUtils.equals(chklsttypeCode, "CHK_LIST_EVEREST")){
                        result.append("Everest");
                        ChecklistType obj = new ChecklistType();
                        obj.setId("CHK_LIST_EVEREST");
                        obj.setValue("EVEREST");
                        obj.setCategory("RATING_BASED");
                        checklistTypes.add(obj);
                        checkListTypeName = "CHK_LIST_EVEREST";
                    }else {
                        // The code is bound to the ? placeholder rather than joined into the SQL
                        // text.
                        s = "SELECT * FROM checklistTypeTable WHERE " + ChecklistTypeDBTable.Column.ID.getmColumnName() + " = ?";
                        cursor = db.rawQuery(s, new String[]{String.valueOf(chklsttypeCode)});
                        if (cursor != null && cursor.getCount() > 0) {
                            // Only the first matching row is read.
                            cursor.moveToFirst();
                            result.append(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.VALUE.getmColumnName())));
                            ChecklistType obj = new ChecklistType();
                            obj.setId(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.ID.getmColumnName())));
                            obj.setValue(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.VALUE.getmColumnName())));
                            obj.setCategory(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.CATEGORY.getmColumnName())));
                            checklistTypes.add(obj);
                            // Overwritten on each match, so this ends up holding the last matched
                            // type's id.
                            checkListTypeName = cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.ID.getmColumnName()));
                            if (mpos < mTaskList.getCHECKLISTTYPECODE().size()) {
                                result.append(", ");
                            }
                        }
                        // The cursor is closed on every pass, whether or not a row was found.
                        if (cursor != null) {
                            cursor.close();
                        }
                        mpos = mpos + 1;
                    }
                }
                checkListType.setText(result.toString());
            }

        }

        /**
         * Uses the first make row for the task's make id and the first model row for its make and
         * model ids, both filtered by the stored customer id. "Other" is shown when a lookup
         * returns null or nothing, and then makeName stays "".
         */
        private void getMakeAndModel () {
            String customerId = PrefUtils.getString(getContext(), "dmsCustomerId");
            ArrayList<KeyValuePair> makeList = VehicleMakeMasterDBTable.getMakeFromId(db, mTaskList.getvEHICLEMAKEID(),customerId);
            ArrayList<CGVehicle> modelList = VehicleModelMasterDBTable.getModelFromMakeIdModelId(db, mTaskList.getvEHICLEMAKEID(), mTaskList.getvEHICLEMODELID(),customerId);
            if (makeList != null && makeList.size() > 0) {
                make.setText(makeList.get(0).getValue());
                makeName = makeList.get(0).getValue();

            } else {
                make.setText("Other");
            }
            if (modelList != null && modelList.size() > 0) {
                model.setText(modelList.get(0).getModel());

            } else {
                model.setText("Other");
            }
        }

        /**
         * Maps the two radio ids to "Manual" and "Auto"; any other id leaves the earlier choice
         * unchanged.
         */
        @Override
        public void onCheckedChanged (RadioGroup group,int checkedId){
            if (group.getId() == R.id.rg_transmission_type) {
                if (checkedId == R.id.rb_trans_manual) {
                    selectedTransmissionType = "Manual";
                } else if (checkedId == R.id.rb_trans_auto) {
                    selectedTransmissionType = "Auto";
                }
            }
        }

        /**
         * Only a CLICKINS result of RESULT_OK sets the local flag. The grey tint depends on the
         * task's flag, not on the new local value.
         */
        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == CLICKINS) {
                if (resultCode == Activity.RESULT_OK) {
                    CLICKIN_STATUS = true;
                    if(mTaskList.isCLICKIN_STATUS()){
                        inspectionButton.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),
                                R.color.grey_hint, null)));
                    }
                }
            }

        }

        @Override
        public void onClick ( View v){
            // The progress dialog opened here is dismissed either by startNewActivity or, on the
            // server-check path, when the receiver gets its reply.
            if (v.getId() == R.id.next_button) {
                mDialog = new ProgressDialog(requireContext());
                mDialog.setCancelable(false);
                mDialog.setMessage("Loading Data, please wait…");
                mDialog.show();
                if (proceedToInspection) {
                    startNewActivity();
                } else {
                    carpmScannerRequired();

                }
            } else if (v.getId() == R.id.inspectionButton) {
                try {
                    // Opens the webview unless both the task flag and the local flag are true. For
                    // example, a task flag of true with a local flag of false still opens it.
                    if (!mTaskList.isCLICKIN_STATUS() || !CLICKIN_STATUS) {
                        Intent jobCardIntent = new Intent(getActivity(), ClickinsWebviewActivity.class);
                        JSONObject object = new JSONObject();
                        object.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                        object.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                        object.put("VISIT_ID", mTaskList.getVISITID());
                        // The credentials and visit id travel as a JSON string under "uploadJSON".
                        jobCardIntent.putExtra("uploadJSON", object.toString());
                        startActivityForResult(jobCardIntent, CLICKINS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.scan_error_codes) {
                // A fresh dialog with no message and not yet shown; getScanValues fills it in and
                // shows it when progress reaches 1.
                mDialog = new ProgressDialog(requireContext());
                mDialog.setCancelable(false);
                isCompleted = false;
                // initScan gets makeName, the registration number and the visit id; STARTED is
                // then sent to the server with the matching scan type.
                gProScanProcess.initScan(makeName,mTaskList.getVEHICLEREGNO(), mTaskList.getVISITID());
                scanType = "SCAN_ERROR_CODE";
                carpmStatus("SCAN_ERROR_CODE","STARTED");
            }

        }

    /**
     * Returns null until some instance has run onCreateView.
     */
    public static DetailsFragment GetInstance () {
        return instance;
    }

    /**
     * Scanner progress callback. A value from 1 to 99 updates the progress text. When show is
     * non-null, the progress dialog closes and an alert titled show appears: 0 and -1 play a
     * looping sound that stops on OK, -1 then asks for the device to be removed, and any other
     * value plays the sound once. All work runs on the UI thread because the caller may be on
     * another thread.
     */
    public void getScanValues ( int value, String show, String temp, String status){
        // Covers a callback that arrives before any button has created the progress dialog.
        if (mDialog == null) {
            mDialog = new ProgressDialog(requireContext());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value < 100 && value >= 1) {
                    mDialog.setMessage("Please wait scan in progress....");

                } else if (value == 100) {
                    // A repeated value of 100 reports COMPLETED only once. The flag is cleared
                    // when a scan starts and after the success dialog opens the RPM dialog.
                    if (!isCompleted) {
                        carpmStatus(scanType, "COMPLETED");
                        isCompleted = true;
                    }
                    mDialog.setMessage("Please wait Getting Report These may take some time ");

                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setProgress(value);
                // At progress 1 the progress dialog replaces the alert that is showing; this
                // expects mAlertDialgoue to already hold an alert dialog.
                if (value == 1 && !DetailsFragment.this.mDialog.isShowing()) {
                    mAlertDialgoue.dismiss();
                    mDialog.show();
                }

                if (show != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    int a = value;
                    if (a == 0) {
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.notification);
                        mp.start();
                        mp.setLooping(true);
                        mDialog.dismiss();
                        // status must be non-null here; an empty status is not reported.
                        if (!status.isEmpty()) {
                            carpmStatus(scanType, status);
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(show);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                mp.stop();
                            }

                        });
                        mAlertDialgoue = dialog.create();
                        mAlertDialgoue.show();
                    } else if (a == -1) {
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.notification);
                        mp.start();
                        mp.setLooping(true);
                        mDialog.dismiss();
                        if (!status.isEmpty()) {
                            carpmStatus(scanType, status);
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(show);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                mp.stop();
                                // The Ok of this second dialog dismisses mAlertDialgoue, which by
                                // then points to this same dialog because it is reassigned just
                                // below.
                                AlertDialog.Builder removeDeviceDialog = new AlertDialog.Builder(getActivity());
                                removeDeviceDialog.setTitle("Please remove the device");
                                removeDeviceDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialgoue.dismiss();
                                    }
                                });
                                mAlertDialgoue = removeDeviceDialog.create();
                                mAlertDialgoue.show();
                            }

                        });
                        mAlertDialgoue = dialog.create();
                        mAlertDialgoue.show();
                    } else {
                        // Unlike the 0 and -1 cases, this sound is not looped and needs no OK to
                        // stop it.
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.notification);
                        mediaPlayer.start();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(show);

                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (show == "Scanner Connected") {


                                } else if (show.equals("Your scan completed successfully!")) {
                                    // Opens RPMDialogFragment for this visit through the parent
                                    // fragment manager after a successful scan.
                                    RPMDialogFragment rpmDialog = RPMDialogFragment.newInstance(mTaskList.getVISITID());
                                    rpmDialog.show(getParentFragmentManager(), "My  Fragment");
                                    mAlertDialgoue.dismiss();
                                    isCompleted = false;
                                } else if (show == "Your scan completed successfully!") {

                                }

                            }
                        });
                        mAlertDialgoue = dialog.create();
                        mAlertDialgoue.show();
                    }
                }
            }


        });
    }

    /**
     * Only a type of exactly "Scan" selects scan modules; any other value, null included, selects
     * modules to clear.
     */
    public void getScanModuleList (List<String> modulelist, String type){

        if (Objects.equals(type, "Scan")) {
            gProScanProcess.selectScanModuleList(modulelist);
        } else {
            gProScanProcess.selectClearModuleList(modulelist);
        }


    }

    /**
     * Passes permission results on to the scanner object so it can continue once the user answers.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        gProScanProcess.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Sends the user id under "UserId", the token and the visit id to carpmscanrequired.php
     * through HTTPService. The Handler is created on the calling thread, onClick's main thread, so
     * the receiver runs there too. The progress dialog from onClick stays open until the reply
     * arrives.
     */
    public void carpmScannerRequired () {
        JSONObject requestMap = new JSONObject();
        try {
            requestMap.put("UserId", PrefUtils.getString(getActivity(), "userid"));
            requestMap.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            requestMap.put("visitId", mTaskList.getVISITID());

            Intent i = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(carpmScannerRequiredReciever);
            i.putExtra("url", "carpmscanrequired.php");
            i.putExtra("receiver", mReceiver);
            i.putExtra("response_key", "carpmScannerRequired");
            i.putExtra("json_request", requestMap.toString());
            i.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it parses RESULT. If allowInspection is true it goes on to startNewActivity;
     * otherwise it shows an alert titled with the "status" field. A RESULT that cannot be parsed,
     * or one missing either field, throws JSONException, which is rethrown unchecked.
     */
    ServerResultReceiver.Receiver carpmScannerRequiredReciever = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    JSONObject checklist = new JSONObject();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        if (jsonObject.getBoolean("allowInspection")) {
                            mDialog.dismiss();
                            startNewActivity();
                        } else if(!jsonObject.getBoolean("allowInspection")){
                            mDialog.dismiss();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                             dialog.setTitle(jsonObject.getString("status"));
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    mAlertDialgoue.dismiss();
                                }
                            });
                            mAlertDialgoue = dialog.create();
                            mAlertDialgoue.show();

                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                log.info("Success saving carpm status "+ (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    break;
                // Failure closes the progress dialog so the technician can press Next again; only
                // the error code is logged.
                case ServerResultReceiver.FAILURE_RESULT:
                    mDialog.dismiss();
                    log.info("Failure saving carpm status "+resultData.getInt("error_code"));
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // result code 2 is ignored
                    break;
                default:
                    log.info("Failure saving carpm status No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Closes the progress dialog first, so mDialog must already exist, as it does when this is
     * reached through onClick. With no transmission chosen it only shows a toast. Otherwise it
     * builds the visit details and the upload JSON and opens InspectionCategoryActivity when the
     * first checklist is CHK_LIST_MAJOR or the build type is "CV", and RatingActivity in every
     * other case.
     */
    public void startNewActivity () {
        mDialog.dismiss();
        if (TextUtils.isEmpty(selectedTransmissionType)) {
            Toast.makeText(getActivity(), "Please select Transmission type", Toast.LENGTH_SHORT).show();
        } else {
            VisitDetails visitDetails = new VisitDetails();
            // Uses the device's default time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            visitDetails.setVisitID(mTaskList.getVISITID());
            visitDetails.setInspectionPerformedTime(simpleDateFormat.format(new Date()));
            visitDetails.setInspectorId(PrefUtils.getString(getActivity(), "userid"));
            visitDetails.setKmReading(mTaskList.getVEHICLEKMREADING());
            visitDetails.setTransmissionType(selectedTransmissionType);
            visitDetails.setVehicleRegNo(mTaskList.getVEHICLEREGNO());
            // The build type plus a suffix, so a build type of "CV" gives "CV_INSPECTION".
            visitDetails.setInspectionType(Utils.getBuildType(getContext()) + "_INSPECTION");
            visitDetails.setVisitStatus("JC_TO_GENERATE");
            visitDetails.setChecklistVersion("");
            // This reads the value before the reset below, so with codes [A, B] both found the
            // visit gets B's id, and A is stored afterwards.
            visitDetails.setChecklistCode(checkListTypeName);


            JSONObject updateJSON = new JSONObject();
            try {
                updateJSON.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                updateJSON.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                updateJSON.put("VISIT_ID", visitDetails.getVisitID());
                JSONObject parentJSONObj = new JSONObject();
                parentJSONObj.put("VISIT_STATUS", "JC_TO_GENERATE");
                parentJSONObj.put("VEHICLE_KM_READING", visitDetails.getKmReading());
                parentJSONObj.put("VEHICLE_TRANSMISSION_TYPE", visitDetails.getTransmissionType());
                parentJSONObj.put("VEHICLE_FUEL_TYPE", visitDetails.getFuelType());
                updateJSON.put("Parent", parentJSONObj);
                // PreReason is always sent as an empty array from this screen.
                JSONArray preReasonArray = new JSONArray();
                updateJSON.put("PreReason", preReasonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent inspectionCategoryActivity;
            ChecklistTypeList obj = new ChecklistTypeList();
            obj.setChecklistTypes(checklistTypes);
            // Time spent on this screen in seconds, from view creation until now, tagged
            // "OrderDetails".
            JSONArray jsonArray = Utils.updateTimeSpent(visitDetails.getVisitID(), startTimestamp, Calendar.getInstance().getTimeInMillis() / 1000, "OrderDetails", null);
            checkListTypeName = checklistTypes.get(0).getId();
            if (TextUtils.equals(checklistTypes.get(0).getId(), "CHK_LIST_MAJOR") || TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
                inspectionCategoryActivity = new Intent(getActivity(), InspectionCategoryActivity.class);
            } else {
                inspectionCategoryActivity = new Intent(getActivity(), RatingActivity.class);
            }
            // The receiving activity gets the checklist list, the visit details, the time-spent
            // array and the upload JSON as strings, plus a count of 1.
            inspectionCategoryActivity.putExtra("checklistTypes", new Gson().toJson(obj, ChecklistTypeList.class));
            inspectionCategoryActivity.putExtra("visitDetails", new Gson().toJson(visitDetails, VisitDetails.class));
            inspectionCategoryActivity.putExtra("TIME_SPENT_JSON", jsonArray.toString());
            inspectionCategoryActivity.putExtra("uploadJSON", updateJSON.toString());
            inspectionCategoryActivity.putExtra("count", 1);
            startActivity(inspectionCategoryActivity);
        }
    }

    /**
     * The status reports sent by carpmStatus need no follow-up, so this only logs the outcome.
     */
    ServerResultReceiver.Receiver carpmReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success saving carpm status "+ (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving carpm status "+resultData.getInt("error_code"));
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // result code 2 is ignored
                    break;
                default:
                    log.info("Failure saving carpm status No result Code satisfied");
                    break;
            }
        }
    };


    /**
     * Sends scanType and status for the visit to savecarpmstatus.php. It is called with STARTED
     * when a scan begins, COMPLETED on the first progress value of 100, and the scanner's status
     * on a 0 or -1 alert. requireActivity throws IllegalStateException if the fragment is no
     * longer attached.
     */
    public void carpmStatus (String scanType, String status) {
        JSONObject requestMap = new JSONObject();
        try {
            requestMap.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            requestMap.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            requestMap.put("visitId", mTaskList.getVISITID());
            requestMap.put("scanType", scanType);
            requestMap.put("status", status);

            Intent i = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(carpmReceiver);
            i.putExtra("url", "savecarpmstatus.php");
            i.putExtra("receiver", mReceiver);
            i.putExtra("response_key", "carpmStatus");
            i.putExtra("json_request", requestMap.toString());
            i.putExtra("controller_name", GenericController.class.getName());
            requireActivity().startService(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
