/*
 * Builds a post-delivery inspection checklist screen from field definitions fetched from the
 * server, checks the entries, and submits them with the dent/scratch and PDC checklist arrays
 * passed in by the caller. onCreate reads the intent extras and preferences, then getStaticData
 * asks HTTPService for the field list, and its receiver hands the result to parseValues, which
 * inflates one row per field into recyclerView. Checking a radio button calls loadFields to show
 * or hide dependent text rows. The Next button leads to uploadJSON, which walks the rows,
 * validates them and posts the payload. A successful save rewrites local inventory and picture
 * rows, may start the photo upload, and returns to a home screen chosen by dmsCustomerId. The
 * menu's reject item goes through a dialog and onOkClick to rejectWorkDone. Every request shows
 * the shared mDialog, and its receiver dismisses it.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryReferenceActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGPastVisitReferenceActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.DialogButtonClick;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EverestPostInspectionActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DialogButtonClick {

    /**
     * One logger shared by all instances; the three receivers write server outcomes to it.
     */
    static Logger log = Logger.getLogger(EverestPostInspectionActivity.class);
    /**
     * Despite the name this is a LinearLayout holding one inflated child per checklist field.
     * parseValues fills it, and loadFields and uploadJSON scan its children by widget id, so row
     * order here is the order of validation and upload.
     */
    private LinearLayout recyclerView;
    /**
     * Shows the task's customer voice and is disabled in onCreate, so it is display only.
     */
    private EditText customerEdt;
    /**
     * Work item from the "selectedTask" extra. It supplies the visit id, registration number and
     * km reading, and every request built here reads it.
     */
    private ManagerWorkList task;
    /**
     * Parsed from the "dentScratch" and "pdcchecklist" extras and copied as they are into the
     * upload payload under PDCDentScratch and PDChecklist.
     */
    private JSONArray dentScratch, pdcChecklist;
    /**
     * One non-cancelable progress dialog reused for the fetch, save and reject requests; each
     * branch of each receiver dismisses it.
     */
    private ProgressDialog mDialog;
    /**
     * estimateDetails is only forwarded to CGPastVisitReferenceActivity. dmsCustomerId comes from
     * preferences: "3" sends the user to the service adviser home after save or reject, any other
     * value to the manager landing screen, and it also prefills a "Job Id" row.
     */
    private String estimateDetails, dmsCustomerId;
    private DatabaseHandler mDBHandler;
    private JSONObject dbChecklist;
    /**
     * Together with isRatingChanged this decides whether the Next button asks for confirmation
     * before uploading.
     */
    private boolean hasRating;
    /**
     * Set to true by onCheckedChanged when rating_radio_group changes; nothing here resets it.
     */
    boolean isRatingChanged = false;
    /**
     * Holds the writable database only while inventory rows are deleted in the save-success path.
     */
    private SQLiteDatabase db;
    /**
     * Set by parseValues when any field has INPUT_TYPE "7"; once the loop ends it hides
     * voiceLinear and shows quickTxt.
     */
    private boolean singleCheck = false;
    /**
     * Hidden in favour of quickTxt when the checklist has a single-checkbox field.
     */
    private LinearLayout voiceLinear;
    private TextView quickTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everest_post_inspection);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        hasRating = false;
        mDBHandler = new DatabaseHandler(this);
        dbChecklist = new JSONObject();
        recyclerView = findViewById(R.id.everestRV);
        voiceLinear = findViewById(R.id.voiceLinear);
        quickTxt = findViewById(R.id.quickTxt);
        customerEdt = findViewById(R.id.customerEdt);
        // All extras are read under one catch. A malformed dentScratch or pdcchecklist string
        // throws before task, estimateDetails and the customer voice are set, and later requests
        // still read task.
        try {
            dmsCustomerId = PrefUtils.getString(this, "dmsCustomerId");
            dentScratch = new JSONArray(getIntent().getStringExtra("dentScratch"));
            pdcChecklist = new JSONArray(getIntent().getStringExtra("pdcchecklist"));
            task = (ManagerWorkList) getIntent().getSerializableExtra("selectedTask");
            estimateDetails = getIntent().getStringExtra("estimationJSON");

            // The customer's voice text comes from the work item and is shown read-only.
            customerEdt.setText(task.getcUSTOMER_VOICE());
            customerEdt.setEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar title is blanked because the toolbar's own tv_title view carries the
        // visible title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView title = toolbar.findViewById(R.id.tv_title);
        title.setText("Post Inspection Checklist");

        Button nextButton = findViewById(R.id.button_post_insp_next);
        nextButton.setOnClickListener(this);
        // Called last, once all views are found, because its receiver fills recyclerView and
        // toggles voiceLinear and quickTxt.
        getStaticData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Home closes the screen, two items open reference screens
        // that receive the estimate JSON or the converted task, and the reject item opens the
        // rejection dialog.
        Intent launchIntent;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.approved_estimates:
                launchIntent = new Intent(this, CGPastVisitReferenceActivity.class);
                launchIntent.putExtra("estimationJSON", estimateDetails);
                startActivity(launchIntent);
                return true;
            case R.id.inventory_checklist:
                launchIntent = new Intent(this, InventoryReferenceActivity.class);
                // InventoryReferenceActivity is given the task after passing it through
                // Utils.convertManagerToSA, not the ManagerWorkList itself.
                launchIntent.putExtra("selectedTask", Utils.convertManagerToSA(task));
                startActivity(launchIntent);
                return true;
            case R.id.reject_inspection:
                showRejectDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // To show the reject dialog box
    void showRejectDialog() {
        // Any fragment already tagged "dialog" is removed in the same transaction, so only one
        // rejection dialog exists at a time. Adding to the back stack lets Back dismiss it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = RejectionDialogFragment.newInstance();
        newFragment.show(ft, "dialog");
    }

    /*
    * This method is used to reject the work done
    * */
    private void rejectWorkDone(String rejectReason) {
        try {
            // Resolves the id of the "Work In Progress" job-card status from the local status
            // table. The database is closed before the network call because only that id is
            // needed.
            DatabaseHandler databaseHandler = new DatabaseHandler(this);
            SQLiteDatabase sqLiteDatabase = databaseHandler.getReadableDatabase();
            String jcId = JCStatusDBTable.getJCIDFromStatus(sqLiteDatabase, "Work In Progress");

            sqLiteDatabase.close();
            databaseHandler.close();

            // Without a status id no request is sent; the user only sees a toast.
            if (Utils.checkNotEmpty(jcId)) {
                // The request moves the job card back to "Work In Progress" and carries the
                // rejection text as qcRejectionMessage for this visit.
                JSONObject json = new JSONObject();
                json.put("UserName", PrefUtils.getString(this, "userid"));
                json.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
                json.put("qcRejectionMessage", rejectReason);
                json.put("visitId", task.getVISITID());
                json.put("jcStatusId", jcId);
                json.put("jcStatusName", "Work In Progress");

                // Same HTTPService pattern as the other requests: url, receiver, response key,
                // JSON body and controller class go in as extras, and the outcome comes back
                // through rejectReceiver via the Handler-backed receiver made here.
                Intent updateURLIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
                ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
                receiver.setReceiver(rejectReceiver);
                mDialog.setMessage("Rejecting the final inspection..");
                mDialog.show();

                updateURLIntent.putExtra("url", "updatejcstatus.php");
                updateURLIntent.putExtra("receiver", receiver);
                updateURLIntent.putExtra("response_key", "updateJCStatus");
                updateURLIntent.putExtra("json_request", json.toString());
                updateURLIntent.putExtra("controller_name", GetSATaskList.class.getName());

                startService(updateURLIntent);
            } else {
                Toast.makeText(this, "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure, including a JSON error while building the body, is only printed, and no
            // request goes out.
            e.printStackTrace();
        }
    }

    //On Reject Work Done Response
    ServerResultReceiver.Receiver rejectReceiver = new ServerResultReceiver.Receiver() {
        // Result of the job-card status update started by rejectWorkDone; INITIATE_REQUEST is
        // ignored.
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                case ServerResultReceiver.SUCCESS_RESULT:
                    /* Hide progress & extract result from bundle */
                    log.info("Work rejected successfully " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    Toast.makeText(EverestPostInspectionActivity.this, "Final inspection rejected", Toast.LENGTH_SHORT).show();

                    mDialog.dismiss();
                    Intent intent;

                    // Same landing-screen rule as after a save: customer id "3" goes to the
                    // service adviser home, anything else to the manager landing screen.
                    if (TextUtils.equals(dmsCustomerId, "3"))
                        intent = new Intent(EverestPostInspectionActivity.this, CGServiceAdviserHomeActivity.class);
                    else {
                        intent = new Intent(EverestPostInspectionActivity.this, ManagerLandingActivity.class);
                    }
                    // NEW_TASK together with CLEAR_TASK drops the existing task stack, so Back
                    // cannot return to this checklist after a rejection.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    break;

                // On failure the error_object JSON is inspected. "No results found" closes the
                // dialog silently, and any other description is shown in a toast. If error_object
                // is missing or not JSON, the exception is caught and handling falls through to
                // the error-code check.
                case ServerResultReceiver.FAILURE_RESULT:
                    /* Handle the error */
                    log.info("Failure rejecting work " + resultData.getInt("error_code"));
                    log.info("Failure rejecting work " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));

                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription") && TextUtils.equals(errorObject.getString("ErrorDescription"), "No results found")) {
                            mDialog.dismiss();
                            return;
                        } else if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error rejecting work " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error rejecting work " + errorObject.getString("ErrorDescription"));
                            mDialog.dismiss();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 is reported to the user as a connectivity problem.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(EverestPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mDialog.dismiss();
                    break;

                // Any other result code only logs and closes the dialog.
                default:
                    log.info("Failure rejecting work No result Code satisfied");
                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The dialog is shown before the request and dismissed by getEverestStaticDataReceiver. The
     * body carries the credentials and the visit id.
     */
    private void getStaticData() {
        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", PrefUtils.getString(EverestPostInspectionActivity.this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(EverestPostInspectionActivity.this, "authToken"));
            jsonObject.put("VISIT_ID", task.getVISITID());
            Intent updateURLIntent = new Intent(Intent.ACTION_SYNC, null, EverestPostInspectionActivity.this, HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getEverestStaticDataReceiver);

            // The response key and GetEstimate controller name go to HTTPService along with the
            // endpoint.
            updateURLIntent.putExtra("url", "getstaticdata_everest_postinspection.php");
            updateURLIntent.putExtra("receiver", serverResultReceiver);
            updateURLIntent.putExtra("response_key", "getEverestPostInspectionStaticData");
            updateURLIntent.putExtra("json_request", jsonObject.toString());
            updateURLIntent.putExtra("controller_name", GetEstimate.class.getName());
            startService(updateURLIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers the field definitions; on success the raw RESULT string is handed to parseValues
     * before the dialog closes.
     */
    ServerResultReceiver.Receiver getEverestStaticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                case ServerResultReceiver.SUCCESS_RESULT:
                    String mResult = resultData.getString("RESULT");
                    /* Hide progress & extract result from bundle */
                    parseValues(mResult);
                    mDialog.dismiss();
                    break;

                // Here the dialog is dismissed first. A described error shows its text and
                // returns, skipping the code check. An undescribed one shows a generic toast and
                // then still reaches the error-code 1000 check.
                case ServerResultReceiver.FAILURE_RESULT:
                    /* Handle the error */
                    log.info("Failure fetching everest static data " + resultData.getInt("error_code"));
                    log.info("Failure fetching everest static data " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error while fetching everest static data " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error fetching everest static data " + errorObject.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(EverestPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();

                    break;

                default:
                    mDialog.dismiss();
                    log.info("Failure fetching everest static data No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * The input must be a JSON object whose "EverestFields" holds the field array, either as an
     * array or as JSON text. Each field needs INPUT_TYPE, LABEL and IS_MANDATORY, and types 1, 3
     * and 4 also need INPUT_VALUES as JSON text. A missing key or bad JSON stops the loop in the
     * catch, which keeps the rows already added and skips the singleCheck toggle.
     */
    public void parseValues(String mResult) {
        // Tint for the check boxes and radio buttons created below: a lighter red when unchecked,
        // a stronger red when checked.
        ColorStateList colorStateList1 = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.rgb(213, 135, 126),
                        Color.rgb(226, 97, 83)
                }
        );

        // One orange "*" span is appended to every mandatory label. uploadJSON strips "*" from
        // label text to get back the plain label it uses as a JSON key.
        Spannable span = new SpannableString("*");
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            // Captured once per parse, so every "Start Time" row gets the same time of day.
            String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            JSONObject staticData = new JSONObject(mResult);

            JSONArray everestFields = new JSONArray(staticData.getString("EverestFields"));
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < everestFields.length(); i++) {
                JSONObject data = everestFields.getJSONObject(i);
                // INPUT_TYPE "1" is a labelled text row; editLayout wraps it so loadFields can
                // show or hide the whole row.
                if (data.getString("INPUT_TYPE").equals("1")) {
                    View view = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);
                    TextView textView = view.findViewById(R.id.title_txt);
                    EditText editText = view.findViewById(R.id.reason_edt);
                    LinearLayout linearLayout = view.findViewById(R.id.editLayout);
                    if (data.getString("IS_MANDATORY").equals("1")) {
                        textView.setText(data.getString("LABEL"));
                        textView.append(span);
                    } else {
                        textView.setText(data.getString("LABEL"));
                    }
                    // Any label containing "Number" gets digits-only input capped at 10
                    // characters; all others get text capped at 100.
                    if (data.getString("LABEL").contains("Number")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // Known labels, matched case-insensitively, are prefilled from preferences,
                    // the task, the current time or dmsCustomerId.
                    if (data.getString("LABEL").equalsIgnoreCase("Advisor Name")) {
                        editText.setText(PrefUtils.getString(this, "username"));
                    }
                    if (data.getString("LABEL").equalsIgnoreCase("Car number")) {
                        editText.setText(task.getVEHICLEREGNO());
                    }
                    if (data.getString("LABEL").equalsIgnoreCase("Start Kilometers")) {
                        editText.setText(task.getvEHICLE_KM_READING());
                    }
                    if (data.getString("LABEL").equalsIgnoreCase("Start Time")) {
                        editText.setText(currentTime);
                    }
                    if (data.getString("LABEL").equalsIgnoreCase("Job Id")) {
                        editText.setText(dmsCustomerId);
                    }
                    // The tag keeps IS_MANDATORY ("1" means mandatory). uploadJSON reads it to
                    // decide whether an empty value blocks the upload.
                    editText.setTag(data.getString("IS_MANDATORY"));
                    // INPUT_VALUES must contain a boolean "enabled"; false leaves the prefilled
                    // value read-only.
                    JSONObject editJSON = new JSONObject(data.getString("INPUT_VALUES"));
                    if (!editJSON.getBoolean("enabled")) {
                        editText.setEnabled(false);
                    }
                    // Rows whose label contains "Reason" start hidden. loadFields reveals them
                    // when a radio answer with showHide "true" is chosen on the field named in the
                    // row's tag.
                    if (data.getString("LABEL").contains("Reason")) {
                        linearLayout.setVisibility(View.GONE);
                    }
                    // The optional "label" in INPUT_VALUES names the radio field that controls
                    // this row; loadFields and uploadJSON compare against it.
                    if (editJSON.has("label")) {
                        linearLayout.setTag(editJSON.getString("label"));
                    }
                    recyclerView.addView(view);
                } else if (data.getString("INPUT_TYPE").equals("2")) {
                    View view = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);
                    TextView textView = view.findViewById(R.id.title_spinner);
                    if (data.getString("IS_MANDATORY").equals("1")) {
                        textView.setText(data.getString("LABEL"));
                        textView.append(span);
                    } else {
                        textView.setText(data.getString("LABEL"));
                    }
                    TextView spinner = view.findViewById(R.id.spinner);
                    spinner.setTag(data.getString("IS_MANDATORY"));
                    spinner.setEnabled(false);
                    recyclerView.addView(view);
                } else if (data.getString("INPUT_TYPE").equals("3")) {
                    View view = inflater.inflate(R.layout.item_everest_checkbox, recyclerView, false);
                    TextView textview = view.findViewById(R.id.title_checkbox);
                    if (data.getString("IS_MANDATORY").equals("1")) {
                        textview.setText(data.getString("LABEL"));
                        textview.append(span);
                    } else {
                        textview.setText(data.getString("LABEL"));
                    }
                    LinearLayout checkbox = view.findViewById(R.id.linearlayout);
                    LinearLayout layout = view.findViewById(R.id.checkboxLayout);
                    checkbox.setTag(data.getString("IS_MANDATORY"));
                    JSONObject checkboxArray = new JSONObject(data.getString("INPUT_VALUES"));
                    if (checkboxArray.has("label")) {
                        layout.setTag(checkboxArray.getString("label"));
                    }
                    // Runs length()-1 times and reads the keys "0", "1", …, leaving one key
                    // uncounted for the "label" entry. For {"0":"A","1":"B","label":"X"} the
                    // length is 3, so boxes A and B are created. Ids are the index j, so they
                    // repeat across groups.
                    for (int j = 0; j < checkboxArray.length() - 1; j++) {
                        CheckBox checkBox = new CheckBox(this);
                        checkBox.setId(j);
                        checkBox.setButtonTintList(colorStateList1);
                        checkBox.setText(checkboxArray.getString(String.valueOf(j)));
                        checkbox.addView(checkBox);
                    }
                    // The container around the group is hidden right after it is built.
                    layout.setVisibility(View.GONE);
                    recyclerView.addView(view);
                } else if (data.getString("INPUT_TYPE").equals("4")) {
                    View view = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);
                    TextView textview = view.findViewById(R.id.title_radio);
                    if (data.getString("IS_MANDATORY").equals("1")) {
                        textview.setText(data.getString("LABEL"));
                        textview.append(span);
                    } else {
                        textview.setText(data.getString("LABEL"));
                    }
                    textview.setTag(data.getString("LABEL"));
                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    LinearLayout layout = view.findViewById(R.id.radioLayout);
                    radioGroup.setTag(data.getString("IS_MANDATORY"));
                    layout.setTag(data.getString("LABEL"));
                    JSONObject radioJSON = new JSONObject(data.getString("INPUT_VALUES"));
                    // INPUT_VALUES keeps the options in an array under a key equal to the field's
                    // own LABEL. Each option has its text under its index as a string, plus a
                    // "showHide" flag.
                    JSONArray radioArray = radioJSON.getJSONArray(data.getString("LABEL"));
                    // For LABEL "Q" with
                    // {"Q":[{"0":"Yes","showHide":"true"},{"1":"No","showHide":"false"}]}, "Yes"
                    // gets id 0 and "No" id 1. Picking "Yes" shows the text rows tagged "Q";
                    // picking "No" hides them.
                    for (int j = 0; j < radioArray.length(); j++) {
                        JSONObject radio = radioArray.getJSONObject(j);
                        RadioButton radioButton = new RadioButton(this);
                        // The button id is the option index, and uploadJSON uploads
                        // getCheckedRadioButtonId, so the server receives the index of the chosen
                        // option, not its text.
                        radioButton.setId(j);
                        radioButton.setButtonTintList(colorStateList1);
                        radioButton.setText(radio.getString(String.valueOf(j)));
                        radioButton.setTag(radio.getString("showHide"));
                        // Reacts only to a button becoming checked, so each selection change
                        // triggers one loadFields call, for the newly chosen option.
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                loadFields(textview.getTag().toString(), radioButton.getTag().toString());
                            }
                        });
                        radioGroup.addView(radioButton);
                    }
                    recyclerView.addView(view);
                } else if (data.getString("INPUT_TYPE").equals("7")) {
                    // INPUT_TYPE "7" is one check box whose own text is the label; meeting one
                    // switches the voice section for quickTxt once the loop ends.
                    singleCheck = true;
                    View view = inflater.inflate(R.layout.item_everest_single_checkbox, recyclerView, false);
                    CheckBox checkBox = view.findViewById(R.id.title_single_checkbox);
                    if (data.getString("IS_MANDATORY").equals("1")) {
                        checkBox.setText(data.getString("LABEL"));
                        checkBox.append(span);
                    } else {
                        checkBox.setText(data.getString("LABEL"));
                    }
                    checkBox.setTag(data.getString("IS_MANDATORY"));
                    recyclerView.addView(view);
                }
            }
            // Applied after every field is built, and only if at least one type "7" field
            // appeared.
            if (singleCheck) {
                voiceLinear.setVisibility(View.GONE);
                quickTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every row for an editLayout whose tag matches the radio field's label, ignoring case.
     * showHide "true" makes it visible, "false" hides it, and any other value changes nothing.
     * Rows without editLayout, or without a tag, are skipped.
     */
    public void loadFields(String texView, String b) {
        for (int j = 0; j < recyclerView.getChildCount(); j++) {
            View view = recyclerView.getChildAt(j);
            LinearLayout layout = view.findViewById(R.id.editLayout);
            if (layout != null && layout.getTag() != null) {
                if (texView.equalsIgnoreCase(layout.getTag().toString()) && b.equalsIgnoreCase("true")) {
                    layout.setVisibility(View.VISIBLE);
                }
                if (texView.equalsIgnoreCase(layout.getTag().toString()) && b.equalsIgnoreCase("false")) {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_post_insp_next) {
            // The confirmation appears only when the screen has a rating and none was changed.
            // "Yes" uploads and "No" just closes the dialog. In every other case the upload starts
            // at once.
            if (hasRating && !isRatingChanged) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage("Don't want to change any rating?");
                alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    uploadJSON();
                });
                alertDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            } else {
                uploadJSON();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        // Only rating_radio_group counts as a rating change; the flag stays true from then on.
        if (id == R.id.rating_radio_group) {
            isRatingChanged = true;
        }
    }

    /**
     * Result of the save request. A SUCCESS_RESULT whose body carries ErrorDescription is still
     * treated as a failure: a toast, and nothing local changes.
     */
    ServerResultReceiver.Receiver saveInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                case ServerResultReceiver.SUCCESS_RESULT:
                    /* Hide progress & extract result from bundle */
                    mDialog.dismiss();
                    try {
                        String mResult = resultData.getString("RESULT");
                        JSONObject responseObject = new JSONObject(mResult);
                        if (responseObject.has("ErrorDescription")) {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error while saving inspection report " + responseObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving inspection report " + responseObject.getString("ErrorDescription"));
                            return;
                        }

                        //Delete old visit data
                        db = mDBHandler.getWritableDatabase();
                        InventoryTable.deleteAllInventoryData(task.getVISITID(), db);
                        db.close();

                        // The visit's picture rows of type 'pdc' are deleted first, then rows are
                        // inserted for the files now in the visit's PDC folder.
                        deletePhotoInfoInDB();
                        savePhotoInfoInDB();
                        // The photo upload starts only if a network is available at this moment.
                        if (NetworkUtil.isConnected(EverestPostInspectionActivity.this))
                            uploadPhoto();

                        log.info("Success saving inspection report " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        Toast.makeText(EverestPostInspectionActivity.this, "Checklist uploaded successfully", Toast.LENGTH_SHORT).show();
                        Intent intent;

                        // Same destination rule as after a rejection, again clearing the task so
                        // Back cannot return here.
                        if (TextUtils.equals(dmsCustomerId, "3"))
                            intent = new Intent(EverestPostInspectionActivity.this, CGServiceAdviserHomeActivity.class);
                        else {
                            intent = new Intent(EverestPostInspectionActivity.this, ManagerLandingActivity.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Same failure handling as the static-data fetch: a described error returns early,
                // and otherwise a generic toast is followed by the error-code 1000 check.
                case ServerResultReceiver.FAILURE_RESULT:
                    /* Handle the error */
                    log.info("Failure saving inspection report " + resultData.getInt("error_code"));
                    log.info("Failure saving inspection report " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        String errorResponse = resultData.getString("error_object");
                        JSONObject errorObject = new JSONObject(errorResponse);
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error while saving inspection report " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving inspection report " + errorObject.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(EverestPostInspectionActivity.this, "Error while saving inspection report ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(EverestPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    mDialog.dismiss();
                    log.info("Failure saving inspection report No result Code satisfied");
                    break;
            }
        }
    };

    @Override
    public void onOkClick(String action, String enteredCustomerName,
                          String enteredMobileNumber, String enteredVin, String enteredRegistrationNumber) {
        // Only the "rejectQC" action is handled. Its second argument, named enteredCustomerName,
        // is passed on as the rejection reason; other actions are ignored.
        if (TextUtils.equals(action, "rejectQC")) {
            rejectWorkDone(enteredCustomerName);
        }
    }

    public void uploadJSON() {
        // val and isTrue remember the label and showHide flag of the last mandatory radio group
        // seen. A dependent text row is enforced only if it comes after its controlling radio row
        // in recyclerView.
        String val = "";
        boolean isTrue = false;
        JSONObject uploadObject = new JSONObject();
        JSONArray uploadArray;
        try {
            uploadObject.put("UserName", PrefUtils.getString(this, "userid"));
            uploadObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            uploadObject.put("VISIT_ID", task.getVISITID());

            JSONObject postInspectionStatus = new JSONObject();
            postInspectionStatus.put("VISIT_STATUS", "POST_INSPECTION_COMPLETED");

            uploadObject.put("Parent", postInspectionStatus);
            uploadObject.put("PDCDentScratch", dentScratch);
            uploadObject.put("PDChecklist", pdcChecklist);

            // The array is created inside this try, so any failure here returns before it could be
            // used.
            uploadArray = new JSONArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Holds the "Start Kilometers" value for the "End Kilometers" check. It stays 0 if the
        // start row is empty, missing or placed after the end row.
        int startKms = 0;

        try {
            // Builds one JSON object per row, keyed by the label without "*". A row of a kind none
            // of the branches below recognises still adds an empty object.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                JSONObject childData = new JSONObject();
                View view = recyclerView.getChildAt(i);
                // findViewById returns null for widgets a row's layout lacks, so each block below
                // runs only for its kind of row.
                TextView textView = view.findViewById(R.id.title_txt);
                TextView radioText = view.findViewById(R.id.title_radio);
                TextView spinnerText = view.findViewById(R.id.title_spinner);
                CheckBox checkBox = view.findViewById(R.id.title_single_checkbox);
                EditText editText = view.findViewById(R.id.reason_edt);
                TextView spinner = view.findViewById(R.id.spinner);
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                LinearLayout linearLayout = view.findViewById(R.id.editLayout);
                if (editText != null) {
                    if (editText.getTag().equals("1")) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            // An empty mandatory text row blocks only if its editLayout tag equals
                            // the last chosen radio label with showHide true, or equals its own
                            // label. Example: "Yes" (true) chosen on "Q" and an empty "Reason"
                            // tagged "Q" gives "Enter Reason". Otherwise the row is skipped and
                            // adds no key.
                            if ((val.equals(linearLayout.getTag().toString()) && isTrue) || textView.getText().toString().replace("*", "").equals(linearLayout.getTag().toString())) {
                                Toast.makeText(this, "Enter " + textView.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            if (textView.getText().toString().replace("*", "").equals("Start Kilometers")) {
                                // Integer.valueOf throws on non-numeric text or values outside the
                                // int range. The outer catch turns that into the "Unable to
                                // prepare checklist" toast.
                                startKms = Integer.valueOf(editText.getText().toString());
                            }
                            if (textView.getText().toString().replace("*", "").equals("End Kilometers")) {
                                // With start 12000 and end 11950 the upload stops with a toast;
                                // equal values pass.
                                if (Integer.valueOf(editText.getText().toString()) < startKms) {
                                    Toast.makeText(this, "End kilometer is less than start kilometer", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            childData.put(textView.getText().toString().replace("*", ""), editText.getText().toString());
                        }
                    } else {
                        // An optional text row is always sent, as "" when empty.
                        childData.put(textView.getText().toString().replace("*", ""), TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString());
                    }
                }
                if (spinner != null) {
                    if (spinner.getTag().equals("1")) {
                        if (TextUtils.isEmpty(spinner.getText())) {
                            Toast.makeText(this, "Select " + spinnerText.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            childData.put(spinnerText.getText().toString().replace("*", ""), spinner.getText().toString());
                        }
                    } else {
                        childData.put(spinnerText.getText().toString().replace("*", ""), TextUtils.isEmpty(spinner.getText()) ? "" : spinner.getText().toString());
                    }
                }
                if (radioGroup != null) {
                    if (radioGroup.getTag().equals("1")) {
                        // getCheckedRadioButtonId is -1 when nothing is selected, so a mandatory
                        // group with no choice stops the upload.
                        if (radioGroup.getCheckedRadioButtonId() < 0) {
                            Toast.makeText(this, "Select " + radioText.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            childData.put(radioText.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId());
                        }
                        // After recording the index, the chosen option's showHide flag is
                        // remembered for dependent text rows further down.
                        if (radioGroup.getCheckedRadioButtonId() != -1) {
                            RadioButton checkedButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                            if (checkedButton.isChecked()) {
                                val = radioText.getText().toString().replace("*", "");
                                isTrue = Boolean.valueOf(checkedButton.getTag().toString());
                            }
                        }
                    } else {
                        // An optional radio group sends the option index, or "" when nothing is
                        // chosen.
                        childData.put(radioText.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId() < 0 ? "" : radioGroup.getCheckedRadioButtonId());
                    }
                }
                if (checkBox != null) {
                    // A mandatory single check box must be ticked and is sent as 1; an optional
                    // one sends 1 or 0.
                    if (checkBox.getTag().equals("1")) {
                        if (!checkBox.isChecked()) {
                            Toast.makeText(this, "Select " + checkBox.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            childData.put(checkBox.getText().toString().replace("*", ""), 1);
                        }
                    } else {
                        childData.put(checkBox.getText().toString().replace("*", ""), checkBox.isChecked() ? 1 : 0);
                    }
                }
                uploadArray.put(childData);
            }
            // The per-row objects go under PostEverestChecklist, next to the visit status
            // POST_INSPECTION_COMPLETED.
            uploadObject.put("PostEverestChecklist", uploadArray);
            log.info("Everest JSON object :" + uploadObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to prepare checklist, please check the entered values", Toast.LENGTH_LONG).show();
            return;
        }

        // Sent only after every row passes validation; the outcome arrives in
        // saveInspectionReportReceiver.
        try {
            mDialog.setMessage("Saving data, please wait…");
            mDialog.show();
            Intent updateURLIntent = new Intent(Intent.ACTION_SYNC, null, EverestPostInspectionActivity.this, HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(saveInspectionReportReceiver);

            updateURLIntent.putExtra("url", "saveinspectionreport.php");
            updateURLIntent.putExtra("receiver", serverResultReceiver);
            updateURLIntent.putExtra("response_key", "saveInspectionReport");
            updateURLIntent.putExtra("json_request", uploadObject.toString());
            updateURLIntent.putExtra("controller_name", GenericController.class.getName());
            startService(updateURLIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * This method is used to delete the PDC picture records of this visit from the local DB
    * */
    private void deletePhotoInfoInDB() {
        try {
            // The visit id is bound as a parameter, and the picture type is the literal 'pdc'. Any
            // error is printed and the save flow carries on.
            SQLiteDatabase sqLiteDatabase = mDBHandler.getWritableDatabase();
            String deleteQuery = "DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'pdc'";
            sqLiteDatabase.execSQL(deleteQuery, new Object[]{task.getVISITID()});
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  * This method is used to save all the Images in the local DB
  * */
    private void savePhotoInfoInDB() {
        try {
            // The visit's folder path is the image directory with the visit id appended and no
            // separator added, so the directory string must end with one. If no folder exists,
            // nothing is inserted.
            String photoDir = Utils.getPDCImageDir(this);
            String newDir = photoDir + task.getVISITID();
            File folder = new File(newDir);
            if (folder.exists()) {
                File[] allFiles = folder.listFiles();
                SQLiteDatabase sqLiteDatabase = mDBHandler.getWritableDatabase();
                // Each file becomes a pending row with a request count of 0 and the file path as
                // its location. CONFLICT_REPLACE makes a row that clashes with an existing one
                // replace it instead of failing.
                for (File imageFile : allFiles) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(PictureTable.Column.VISIT_ID.getmColumnName(), task.getVISITID());
                    contentValues.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inspectionPicture");

                    contentValues.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                    contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                    contentValues.put(PictureTable.Column.LOCATION.getmColumnName(), imageFile.getPath());
                    sqLiteDatabase.insertWithOnConflict("pictureTable", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * This method is used to start the photo upload service
    * */
    private void uploadPhoto() {
        // The photo service starts only when Utils.checkPendingPictures reports pending pictures.
        // The current user id and token are first copied under the photouserid and photoauthtoken
        // keys.
        if (Utils.checkPendingPictures(this)) {
            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            Intent photoUploadIntent = new Intent(Intent.ACTION_SYNC,
                    null, this, PhotoUploadService.class);
            startService(photoUploadIntent);
        }
    }
}
