/*
 * Shows a dock checklist form for one visit and part, builds it at run time from a server-supplied
 * definition, prefills it with any values saved before, and posts the answers back. onCreate calls
 * getsavedDetails. Its receiver stores the saved dock and abuse arrays, then calls setDockList
 * whatever the outcome. The definition response goes to parseValues, which inflates one row per
 * definition into recyclerView. An abuse checkbox row can reveal extra radio questions through
 * abuseChecked. Submit runs saveDetails and getDockValues, which read the rows back in order and
 * check mandatory fields. A successful save ends in newActivity. The dock and abuse arrays, the
 * dates pointer and the abuse views are fields shared across these callbacks.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so every date row's picker reports back to onDateSet in this
 * activity.
 */
public class DockActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    static Logger log = Logger.getLogger(DockActivity.class);
    private ProgressDialog mDialog;
    /**
     * Both come from the launching intent and are sent in the saved-values request and in the save
     * payload.
     */
    private String visitId, partId;
    private LinearLayout recyclerView;
    private ConstraintLayout constrainLayout;
    /**
     * Saved dock rows from getdocklist.php. They stay empty until that response arrives, and
     * parseValues pairs entry i with definition i. While empty, nothing is prefilled or locked.
     */
    private JSONArray dock = new JSONArray();
    /**
     * Saved abuse answers, paired by position with abuseList definitions in abuseChecked, the same
     * way dock is paired with dockList.
     */
    private JSONArray abuse = new JSONArray();
    /**
     * Defaults to true when the intent has no "add" extra. It takes part in the read-only rule
     * together with approved.
     */
    private boolean add_view;
    /**
     * Defaults to 0 when the "approve" extra is missing. A control that has a saved value is
     * disabled when add_view is false and this differs from
     * Constants.EstimationStatus.APPROVED.getStatus().
     */
    private int approved;
    private Button next_button;
    /**
     * Becomes true only when the saved-values request succeeds, and then makes both back paths
     * return RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean dockStatus = false;
    /**
     * Set to the abuse checkbox's new state by its change listener.
     */
    private boolean abuseStatus = false;
    /**
     * Holds the last row inflated by parseValues. Each row is added to recyclerView before the
     * field is reassigned.
     */
    private View view = null;
    private View abuseview = null;
    private TextView dates;
    /**
     * Points at the views of the type "7" row. If the definition has several such rows, the last
     * one built wins, and both the listener and getDockValues use it.
     */
    private CheckBox abuseCheckbox;
    private LinearLayout checkboxLinearlayout;
    /**
     * Number of children in checkboxLinearlayout after the latest abuseChecked run. Unticking the
     * abuse box removes that many rows.
     */
    private int endCount = 0;
    /**
     * Replaced on every dropdown tap, so an item click dismisses whichever dialog was opened last.
     */
    private CustomSearchListDialog customSearchListDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dock);
        // Progress Dialog initialization
        mDialog = new ProgressDialog(this);
        // Dialog can't be cancelled by the user
        mDialog.setCancelable(false);
        visitId = getIntent().getStringExtra("visitId");
        partId = getIntent().getStringExtra("partId");
        // A missing "add" extra counts as add mode, and a missing "approve" extra gives 0.
        add_view = getIntent().getBooleanExtra("add", true);
        approved = getIntent().getIntExtra("approve", 0);
        recyclerView = findViewById(R.id.auditRV);
        next_button = findViewById(R.id.next_button);
        constrainLayout = findViewById(R.id.constrainLayout);
        ImageView backIV = findViewById(R.id.backIV);
        // The button label is forced to the submit string here, whatever the layout sets.
        next_button.setText(getResources().getString(R.string.submit));

        // The back icon returns RESULT_OK when saved values were loaded and RESULT_CANCELED
        // otherwise, then closes with the bottom animation.
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIV = new Intent();
                log.info("Dock list dock : " + dockStatus);
                if (dockStatus) {
                    setResult(RESULT_OK, backIV);
                } else {
                    setResult(RESULT_CANCELED, backIV);
                }
                new CGAnimateActivity(DockActivity.this).finishActivityFromBottomHold();
            }
        });
        // Submit validates and sends the form. When a mandatory field is empty, nothing is sent.
        next_button.setOnClickListener(view -> saveDetails());
        // Starts the load chain. The form is built only after the saved-values response has come
        // back and the definition request has followed it.
        getsavedDetails();

    }

    /**
     * Requests the static checklist definition. It is only called from getdocklistReceiver, so
     * dock and abuse already hold whatever was loaded before parseValues reads them. The dialog
     * shown here is dismissed by every result code except INITIATE_REQUEST.
     */
    private void setDockList() {
        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Credentials are read from preferences under "userid" and "authToken".
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            // The request goes to HTTPService as intent extras: endpoint, receiver, response key,
            // JSON body and the GetEstimate controller name. The receiver set below gets the
            // outcome.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getstaticdocklistReceiver);

            intent.putExtra("url", "getstaticdocklist.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getDockchecklist");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the definition response. On success it builds the form, and on failure it reports
     * the error.
     */
    ServerResultReceiver.Receiver getstaticdocklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    // RESULT must be a JSON object holding dockList and abuseList. The form is
                    // built before the dialog goes away.
                    parseValues(resultData.getString("RESULT"));
                    mDialog.dismiss();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting dock static values " + resultData.getInt("error_code"));
                    log.info("Failure getting dock static values " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    // When the error object has an ErrorDescription, that text is shown and the
                    // method returns. The connectivity hint below is then skipped.
                    try {
                        JSONObject errROR = new JSONObject(resultData.getString("error_object"));
                        if (errROR.has("ErrorDescription")) {
                            Toast.makeText(DockActivity.this, "Error while getting dock static values " + errROR.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting dock static values " + errROR.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(DockActivity.this, "Error while getting dock static values ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 adds a connectivity toast. It is reached only when the error
                    // object had no ErrorDescription, or when parsing it threw JSONException.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(DockActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure getting dock static values No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Handles the save response. Only success closes the screen, through newActivity. A failure
     * leaves the form open so it can be submitted again.
     */
    ServerResultReceiver.Receiver savedocklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    mDialog.dismiss();
                    log.info("Dock response" + resultData.getString("RESULT"));
                    // Closes the screen with RESULT_OK.
                    newActivity();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving docklist " + resultData.getInt("error_code"));
                    log.info("Failure saving docklist " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject errROR = new JSONObject(resultData.getString("error_object"));
                        if (errROR.has("ErrorDescription")) {
                            Toast.makeText(DockActivity.this, "Error while saving docklist " + errROR.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving docklist " + errROR.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(DockActivity.this, "Error while saving docklist ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(DockActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure saving docklist No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Handles the saved-values response. Success, failure and unknown codes all go on to
     * setDockList, so the form is still built when no saved values could be fetched.
     */
    ServerResultReceiver.Receiver getdocklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Docklist response" + resultData.getString("RESULT"));
                    // Set before the body is parsed, so the back paths return RESULT_OK even if
                    // the lists below fail to parse.
                    dockStatus = true;

                    constrainLayout.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        // Both saved lists are replaced together. The definition request is made
                        // only after they are assigned.
                        dock = new JSONArray(jsonObject.getString("dockList"));
                        abuse = new JSONArray(jsonObject.getString("abuseList"));
                        setDockList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting docklist " + resultData.getInt("error_code"));
                    log.info("Failure getting docklist " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // On failure the form is built empty: dock and abuse keep their initial empty
                    // arrays, so there is no prefill or locking.
                    setDockList();
                    try {
                        JSONObject errROR = new JSONObject(resultData.getString("error_object"));
                        if (errROR.has("ErrorDescription")) {
                            log.info("Error while getting docklist " + errROR.getString("ErrorDescription"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                    }
                    break;
                default:
                    setDockList();
                    log.info("Failure getting docklist No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Builds one row per dockList definition, choosing the layout by INPUT_TYPE: "1" text, "2"
     * dropdown, "3" checkboxes, "4" radios, "6" date, "7" abuse checkbox. Any other type adds no
     * row. Each input is tagged with IS_MANDATORY for getDockValues. An exception stops the build
     * and leaves the rows already added.
     */
    public void parseValues(String jsonobject) {
        // One tint list is shared by every checkbox and radio built here and in abuseChecked. It
        // has one colour for unchecked and a stronger one for checked.
        ColorStateList myColorList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // Unchecked
                        new int[]{android.R.attr.state_checked}, // Checked
                },
                new int[]{
                        Color.rgb(213, 135, 126), // Unchecked
                        Color.rgb(226, 97, 83) // Checked
                }
        );
        // This asterisk span is appended to mandatory titles. getDockValues removes "*" from
        // titles to get the field names back.
        Spannable spannable = new SpannableString("*");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            JSONObject jsonObject = new JSONObject(jsonobject);
            JSONArray jsonArray = new JSONArray(jsonObject.getString("dockList"));
            JSONArray jsonArray2 = new JSONArray(jsonObject.getString("abuseList"));
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject api = jsonArray.getJSONObject(i);
                JSONObject getValues = null;
                // Saved entries are paired by position. Each branch below copies CONTENTS only
                // when the definition LABEL equals the saved NAME after trimming.
                if (dock.length() != 0) {
                    getValues = dock.getJSONObject(i);
                }
                if (api.getString("INPUT_TYPE").equals("1")) {
                    view = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);
                    TextView textView = view.findViewById(R.id.title_txt);
                    EditText editText = view.findViewById(R.id.reason_edt);
                    if (getValues != null) {
                        if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                            editText.setText(getValues.getString("CONTENTS"));
                        }
                        // Read-only rule: a field that has a saved value is disabled unless the
                        // screen is in add mode or the estimate is approved.
                        if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                            editText.setEnabled(false);
                        }
                    }
                    if (api.getString("IS_MANDATORY").equals("1")) {
                        textView.setText(api.getString("LABEL"));
                        textView.append(spannable);
                    } else {
                        textView.setText(api.getString("LABEL"));
                    }
                    // A label containing "Number" gets a numeric keyboard with at most 10
                    // characters. Every other label gets text with at most 100 characters.
                    if (api.getString("LABEL").contains("Number")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // getDockValues reads this tag to decide whether an empty entry blocks the
                    // save.
                    editText.setTag(api.getString("IS_MANDATORY"));
                    recyclerView.addView(view);
                } else if (api.getString("INPUT_TYPE").equals("2")) { //Dropdown
                    view = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);
                    TextView textView = view.findViewById(R.id.title_spinner);
                    if (api.getString("IS_MANDATORY").equals("1")) {
                        textView.setText(api.getString("LABEL"));
                        textView.append(spannable);
                    } else {
                        textView.setText(api.getString("LABEL"));
                    }
                    TextView spinner = view.findViewById(R.id.spinner);
                    spinner.setTag(api.getString("IS_MANDATORY"));
                    // INPUT_VALUES must be an object keyed "0" through length-1. For example,
                    // {"0":"Yes","1":"No"} gives two options keyed 0 and 1. A gap in the keys
                    // makes getString throw.
                    JSONObject spin = new JSONObject(api.getString("INPUT_VALUES"));
                    ArrayList<KeyValuePair> spinnerList = new ArrayList<>();
                    for (int k = 0; k < spin.length(); k++) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        keyValuePair.setKey(String.valueOf(k));
                        keyValuePair.setValue(spin.getString(String.valueOf(k)));
                        spinnerList.add(keyValuePair);
                    }
                    SearchListAdapter searchListAdapter = new SearchListAdapter(this, spinnerList, 0, new SearchListAdapter.onItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            spinner.setText(spinnerList.get(position).getValue());
                            customSearchListDialog.dismiss();
                        }
                    });

                    // Each tap resets the adapter to the full list and opens a new dialog. The
                    // dialog is stored in the field so the item click above can dismiss it.
                    spinner.setOnClickListener(s -> {
                        searchListAdapter.setAdapter(spinnerList);
                        searchListAdapter.notifyDataSetChanged();
                        customSearchListDialog = new CustomSearchListDialog(this, searchListAdapter);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });
                    if (getValues != null) {
                        if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                            spinner.setText(getValues.getString("CONTENTS"));
                        }
                        if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                            spinner.setEnabled(false);
                        }
                    }
                    recyclerView.addView(view);
                } else if (api.getString("INPUT_TYPE").equals("3")) { //Checkboxes
                    view = inflater.inflate(R.layout.item_everest_checkbox, recyclerView, false);
                    TextView spinner = view.findViewById(R.id.title_checkbox);
                    if (api.getString("IS_MANDATORY").equals("1")) {
                        spinner.setText(api.getString("LABEL"));
                        spinner.append(spannable);
                    } else {
                        spinner.setText(api.getString("LABEL"));
                    }
                    LinearLayout checkLinear = view.findViewById(R.id.linearlayout);
                    checkLinear.setTag(api.getString("IS_MANDATORY"));
                    JSONObject spin = new JSONObject(api.getString("INPUT_VALUES"));
                    for (int k = 0; k < spin.length(); k++) {
                        CheckBox checkBox = new CheckBox(this);
                        // Checkbox ids are option indexes 0..n-1. getDockValues finds them by
                        // those ids and saves the ticked ids.
                        checkBox.setId(k);
                        checkBox.setButtonTintList(myColorList);
                        checkBox.setText(spin.getString(String.valueOf(k)));
                        if (getValues != null) {
                            if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                                // Saved checkbox contents use the form getDockValues writes with
                                // List.toString(). "[0, 2]" becomes "0, 2", splits into "0" and "
                                // 2", and ticks boxes 0 and 2. A single value such as "[3]"
                                // reduces to "3" and takes the else branch. An empty list leaves
                                // "" and ticks nothing.
                                String abuseValues = getValues.getString("CONTENTS").replace("[", "");
                                abuseValues = abuseValues.replace("]", "");
                                // A two-digit single index such as "12" has length 2 and also goes
                                // through split, which yields the single element "12".
                                if (abuseValues.length() > 1) {
                                    String[] split = abuseValues.split(",");
                                    for (int l = 0; l < split.length; l++) {
                                        // trim removes the space that List.toString puts after
                                        // each comma.
                                        if (checkBox.getId() == Integer.parseInt(split[l].trim())) {
                                            checkBox.setChecked(true);
                                        }
                                    }
                                } else if (!abuseValues.trim().isEmpty()) {
                                    if (checkBox.getId() == Integer.parseInt(abuseValues.trim())) {
                                        checkBox.setChecked(true);
                                    }
                                }
                            }
                            // The lock is applied box by box, and only when a saved entry exists
                            // at this position.
                            if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                                checkBox.setEnabled(false);
                            }
                        }
                        checkLinear.addView(checkBox);
                    }
                    recyclerView.addView(view);
                } else if (api.getString("INPUT_TYPE").equals("4")) { //RadioButton
                    view = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);
                    TextView radioButton = view.findViewById(R.id.title_radio);
                    if (api.getString("IS_MANDATORY").equals("1")) {
                        radioButton.setText(api.getString("LABEL"));
                        radioButton.append(spannable);
                    } else {
                        radioButton.setText(api.getString("LABEL"));
                    }
                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    radioGroup.setTag(api.getString("IS_MANDATORY"));
                    JSONObject spin = new JSONObject(api.getString("INPUT_VALUES"));
                    for (int k = 0; k < spin.length(); k++) {
                        // Radio ids are option indexes. getDockValues saves
                        // getCheckedRadioButtonId, which is that index, and the check below
                        // restores it.
                        RadioButton checkBox = new RadioButton(this);
                        checkBox.setId(k);
                        checkBox.setButtonTintList(myColorList);
                        checkBox.setText(spin.getString(String.valueOf(k)));
                        if (getValues != null) {
                            if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                                // Radio ids are option indexes, so CONTENTS must hold that index
                                // as a plain integer string or be empty; any other text throws in
                                // parseInt.
                                if (!getValues.getString("CONTENTS").isEmpty() && checkBox.getId() == Integer.parseInt(getValues.getString("CONTENTS"))) {
                                    checkBox.setChecked(true);
                                }
                            }
                            if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                                checkBox.setEnabled(false);
                            }
                        }
                        radioGroup.addView(checkBox);
                    }
                    recyclerView.addView(view);
                } else if (api.getString("INPUT_TYPE").equals("6")) { //textView Date
                    view = inflater.inflate(R.layout.item_dock_date, recyclerView, false);
                    TextView textView = view.findViewById(R.id.title_date);
                    // dates is pointed at the tapped date row when its picker opens, and onDateSet
                    // writes into whatever it refers to when the picker closes.
                    dates = view.findViewById(R.id.date_text);

                    if (getValues != null) {
                        if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                            dates.setText(getValues.getString("CONTENTS"));
                        }
                        if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                            dates.setEnabled(false);
                        }
                    }

                    if (api.getString("IS_MANDATORY").equals("1")) {
                        textView.setText(api.getString("LABEL"));
                        textView.append(spannable);
                    } else {
                        textView.setText(api.getString("LABEL"));
                    }
                    dates.setTag(api.getString("IS_MANDATORY"));
                    dates.setOnClickListener(s -> {
                        // The field is pointed at the tapped view. Otherwise it would still hold
                        // the last date row built, and a second date row would receive the wrong
                        // date.
                        dates = (TextView) s;
                        Calendar calendar = Calendar.getInstance();
                        // The picker opens at today's date with this activity as listener. Because
                        // it is not cancelable, the back key and outside touches do not dismiss
                        // it.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.show();
                    });
                    recyclerView.addView(view);
                } else if (api.getString("INPUT_TYPE").equals("7")) { //Abuse
                    // A single checkbox that, when ticked, shows the abuseList questions beneath
                    // it in checkboxLinearlayout.
                    view = inflater.inflate(R.layout.item_everest_single_checkbox, recyclerView, false);
                    abuseCheckbox = view.findViewById(R.id.title_single_checkbox);
                    checkboxLinearlayout = view.findViewById(R.id.checkboxLinearlayout);
                    if (api.getString("IS_MANDATORY").equals("1")) {
                        abuseCheckbox.setText(api.getString("LABEL"));
                        abuseCheckbox.append(spannable);
                    } else {
                        abuseCheckbox.setText(api.getString("LABEL"));
                    }
                    abuseCheckbox.setTag(api.getString("IS_MANDATORY"));
                    abuseCheckbox.setButtonTintList(myColorList);
                    if (getValues != null) {
                        if (api.getString("LABEL").trim().equals(getValues.getString("NAME").trim())) {
                            // A saved "1" means unticked, matching getDockValues, which writes 1
                            // for unticked and 0 for ticked. Any other content ticks the box and
                            // builds the sub-questions at once.
                            if (getValues.getString("CONTENTS").equals("1")) {
                                abuseCheckbox.setChecked(false);
                            } else {
                                abuseCheckbox.setChecked(true);
                                abuseChecked(jsonArray2, inflater, spannable, myColorList);
                            }
                        }
                        if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                            abuseCheckbox.setEnabled(false);
                        }
                    }
                    recyclerView.addView(view);
                }
            }
            // The listener is attached only after the loop. The setChecked call during prefill
            // therefore does not fire it and add the abuse rows a second time.
            abuseCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    abuseStatus = true;
                    abuseChecked(jsonArray2, inflater, spannable, myColorList);
                } else {
                    abuseStatus = false;
                    // Removes the abuse rows from the last index down to 0. For example, endCount
                    // 3 removes indexes 2, 1 and then 0.
                    for (int j = endCount - 1; j >= 0; j--) {
                        checkboxLinearlayout.removeViewAt(j);
                    }
                    checkboxLinearlayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one radio-group row per abuseList definition to checkboxLinearlayout and makes it
     * visible. Rows build up across calls, so the untick branch must clear them before another
     * tick adds them again. Saved answers in abuse are paired by position and restored as option
     * indexes.
     */
    public void abuseChecked(JSONArray jsonArray2, LayoutInflater inflater, Spannable spannable, ColorStateList myColorList) {
        try {
            checkboxLinearlayout.setVisibility(View.VISIBLE);
            for (int k = 0; k < jsonArray2.length(); k++) {
                final JSONObject api2 = jsonArray2.getJSONObject(k);
                JSONObject abuseGetValues = null;
                // When abuse is empty, nothing is prefilled and no radio is locked.
                if (abuse.length() != 0) {
                    abuseGetValues = abuse.getJSONObject(k);
                }
                // abuseview is reassigned per row, and each row is added to the container before
                // the next one is inflated.
                abuseview = inflater.inflate(R.layout.item_abuse_radiobutton, checkboxLinearlayout, false);
                TextView radioButton = abuseview.findViewById(R.id.title_abuse_radio);
                if (api2.getString("IS_MANDATORY").equals("1")) {
                    radioButton.setText(api2.getString("LABEL"));
                    radioButton.append(spannable);
                } else {
                    radioButton.setText(api2.getString("LABEL"));
                }
                RadioGroup radioGroup = abuseview.findViewById(R.id.abuseradioGroup);
                radioGroup.setTag(api2.getString("IS_MANDATORY"));
                JSONObject spin = new JSONObject(api2.getString("INPUT_VALUES"));
                for (int k2 = 0; k2 < spin.length(); k2++) {
                    RadioButton checkBox = new RadioButton(this);
                    checkBox.setId(k2);
                    checkBox.setButtonTintList(myColorList);
                    checkBox.setText(spin.getString(String.valueOf(k2)));
                    if (abuseGetValues != null) {
                        if (api2.getString("LABEL").trim().equals(abuseGetValues.getString("NAME").trim())) {
                            if (!abuseGetValues.getString("CONTENTS").isEmpty() && checkBox.getId() == Integer.parseInt(abuseGetValues.getString("CONTENTS"))) {
                                checkBox.setChecked(true);
                            }
                        }
                        if (!add_view && approved != Constants.EstimationStatus.APPROVED.getStatus()) {
                            checkBox.setEnabled(false);
                        }
                    }
                    radioGroup.addView(checkBox);
                }
                checkboxLinearlayout.addView(abuseview);
                // Updated after each added row, so after the loop it equals the container's total
                // child count.
                endCount = checkboxLinearlayout.getChildCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        StringBuilder date = new StringBuilder().append(i).append("-");
        if (i1 + 1 < 10) {
            date.append("0");
        }
        date.append(i1 + 1).append("-");
        if (i2 < 10) {
            date.append("0");
        }
        date.append(i2);
        // Writes into whichever date view the latest tap pointed dates at.
        dates.setText(date.toString());
    }

    /**
     * Walks the rows in display order and looks up every kind of input id in each. Only the
     * lookups that find a view add entries. At the first empty mandatory field it shows a toast
     * and returns null. Otherwise it returns the request body, with one object per row keyed by
     * its title minus "*".
     */
    public JSONObject getDockValues() {
        JSONArray payloadArray = new JSONArray();
        JSONArray abuseArray = new JSONArray();
        JSONObject payload = new JSONObject();
        CheckBox abuseCheck = null;
        try {
            // Rows are read in the order parseValues added them, so the saved list lines up by
            // position with the definitions on the next load.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                JSONObject json = new JSONObject();
                View view = recyclerView.getChildAt(i);
                TextView textview = view.findViewById(R.id.title_txt);
                TextView textview1 = view.findViewById(R.id.title_checkbox);
                abuseCheck = view.findViewById(R.id.title_single_checkbox);
                TextView radioButton = view.findViewById(R.id.title_radio);
                TextView radio = view.findViewById(R.id.title_spinner);
                TextView dateTitle = view.findViewById(R.id.title_date);
                TextView dateText = view.findViewById(R.id.date_text);
                EditText text = view.findViewById(R.id.reason_edt);
                TextView spinnerText = view.findViewById(R.id.spinner);
                RadioGroup buttongroup = view.findViewById(R.id.radioGroup);
                LinearLayout layout = view.findViewById(R.id.linearlayout);

                if (text != null) {
                    // The tag is the definition's IS_MANDATORY string, and only "1" makes the
                    // field required.
                    if (text.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(text.getText())) {
                            // The key is the title with the asterisk removed. For example, a title
                            // shown as "Mileage*" gives the key "Mileage".
                            json.put(textview.getText().toString().replace("*", ""), text.getText().toString());
                        } else {
                            Toast.makeText(this, "Enter " + textview.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(textview.getText().toString().replace("*", ""), TextUtils.isEmpty(text.getText()) ? "" : text.getText().toString());
                    }
                }
                // A dropdown is saved as the displayed option text copied into the TextView.
                if (spinnerText != null) {
                    if (spinnerText.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(spinnerText.getText())) {
                            json.put(radio.getText().toString().replace("*", ""), spinnerText.getText().toString());
                        } else {
                            Toast.makeText(this, "Select " + radio.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(radio.getText().toString().replace("*", ""), TextUtils.isEmpty(spinnerText.getText()) ? "" : spinnerText.getText().toString());
                    }
                }
                if (buttongroup != null) {
                    if (buttongroup.getTag().equals("1")) {
                        if (buttongroup.getCheckedRadioButtonId() >= 0) {
                            // The value is the checked option's index as a number. An optional
                            // group with no choice writes "", because getCheckedRadioButtonId
                            // returns -1 when nothing is checked.
                            json.put(radioButton.getText().toString().replace("*", ""), buttongroup.getCheckedRadioButtonId());
                        } else {
                            Toast.makeText(this, "Select " + radioButton.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(radioButton.getText().toString().replace("*", ""), buttongroup.getCheckedRadioButtonId() < 0 ? "" : buttongroup.getCheckedRadioButtonId());
                    }
                }
                // The list is recreated for every row. Its toString form, such as "[0, 2]", is
                // what parseValues parses back.
                List<Integer> check = new ArrayList<>();
                if (layout != null) {
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        // This relies on the checkbox ids being exactly 0..n-1, as set in
                        // parseValues.
                        CheckBox checkBox = layout.findViewById(j);
                        if (checkBox.isChecked()) {
                            check.add(checkBox.getId());
                        }
                    }
                    if (layout.getTag().equals("1")) {
                        if (check.size() != 0) {
                            json.put(textview1.getText().toString().replace("*", ""), check.toString());
                        } else {
                            Toast.makeText(this, "Select " + textview1.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(textview1.getText().toString().replace("*", ""), check.size() == 0 ? "" : check.toString());
                    }
                }
                if (dateText != null) {
                    if (dateText.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(dateText.getText())) {
                            json.put(dateTitle.getText().toString().replace("*", ""), dateText.getText().toString());
                        } else {
                            Toast.makeText(this, "Enter " + dateTitle.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(dateTitle.getText().toString().replace("*", ""), TextUtils.isEmpty(dateText.getText()) ? "" : dateText.getText().toString());
                    }
                }
                // For the abuse row, a mandatory flag means the box must be ticked.
                if (abuseCheck != null) {
                    if (abuseCheck.getTag().equals("1")) {
                        if (abuseCheck.isChecked()) {
                            // The value is read from the field abuseCheckbox, not from the row's
                            // own view. The two are the same view when there is one type "7" row.
                            // 0 means ticked and 1 unticked.
                            json.put(abuseCheck.getText().toString().replace("*", ""), abuseCheckbox.isChecked() ? 0 : 1);
                        } else {
                            Toast.makeText(this, "Enter " + abuseCheck.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        json.put(abuseCheck.getText().toString().replace("*", ""), abuseCheckbox.isChecked() ? 0 : 1);
                    }
                }
                // Every row adds an object, even one where no lookup matched, so positions stay
                // aligned.
                payloadArray.put(json);
            }
            // Abuse answers are collected only while the box is ticked. Otherwise Abusechecklist
            // is sent as an empty array.
            if (abuseCheckbox != null) {
                if (abuseCheckbox.isChecked()) {
                    // One object per abuse row, in abuseList order, so abuseChecked can pair them
                    // by position on the next load.
                    for (int k = 0; k < checkboxLinearlayout.getChildCount(); k++) {
                        JSONObject jsonobject = new JSONObject();
                        View viewGroup = checkboxLinearlayout.getChildAt(k);
                        RadioGroup buttongroup = viewGroup.findViewById(R.id.abuseradioGroup);
                        TextView title_abuse_radio = viewGroup.findViewById(R.id.title_abuse_radio);
                        if (buttongroup != null) {
                            if (buttongroup.getTag().equals("1")) {
                                if (buttongroup.getCheckedRadioButtonId() >= 0) {
                                    jsonobject.put(title_abuse_radio.getText().toString().replace("*", ""), buttongroup.getCheckedRadioButtonId());
                                } else {
                                    Toast.makeText(this, "Select " + title_abuse_radio.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            } else {
                                jsonobject.put(title_abuse_radio.getText().toString().replace("*", ""), buttongroup.getCheckedRadioButtonId() < 0 ? "" : buttongroup.getCheckedRadioButtonId());
                            }
                        }
                        abuseArray.put(jsonobject);
                    }
                }
            }
            // The dialog is shown only after validation has passed. savedocklistReceiver dismisses
            // it.
            mDialog.setMessage("Saving details, please wait…");
            mDialog.show();
            payload.put("UserName", PrefUtils.getString(this, "userid"));
            payload.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            payload.put("VISIT_ID", visitId);
            payload.put("PART_ID", partId);
            payload.put("Dockchecklist", payloadArray);
            payload.put("Abusechecklist", abuseArray);
            log.info("Docklist JSON object :" + payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception here is only printed. The payload is returned as far as it was built, and
        // saveDetails sends it.
        return payload;
    }

    /**
     * A null from getDockValues means a mandatory field was empty and a toast has already named
     * it, so no request is made.
     */
    public void saveDetails() {
        try {
            JSONObject getValues = getDockValues();
            if (getValues == null) {
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

                ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
                serverResultReceiver.setReceiver(savedocklistReceiver);

                intent.putExtra("url", "savedockchecklist.php");
                intent.putExtra("receiver", serverResultReceiver);
                intent.putExtra("response_key", "saveDockdetails");
                intent.putExtra("json_request", getValues.toString());
                intent.putExtra("controller_name", GetEstimate.class.getName());
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first request of the screen. The dialog only gets its message here; setDockList is the
     * first to show it.
     */
    public void getsavedDetails() {
        mDialog.setMessage("Getting details, please wait…");
        try {
            JSONObject payload = new JSONObject();
            payload.put("UserName", PrefUtils.getString(this, "userid"));
            payload.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            // Visit and part identify which saved checklist to fetch.
            payload.put("VISIT_ID", visitId);
            payload.put("PART_ID", partId);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getdocklistReceiver);

            intent.putExtra("url", "getdocklist.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getdockList");
            intent.putExtra("json_request", payload.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached only after a successful save, and returns RESULT_OK whatever dockStatus is.
     */
    public void newActivity() {
        Intent backIV = new Intent();
        setResult(RESULT_OK, backIV);
        new CGAnimateActivity(this).finishActivityFromBottomHold();
    }

    /**
     * Mirrors the back icon. It does not call super, and the screen is closed through
     * CGAnimateActivity instead.
     */
    @Override
    public void onBackPressed() {
        Intent backPressed = new Intent();
        if (dockStatus) {
            setResult(RESULT_OK, backPressed);
        } else {
            setResult(RESULT_CANCELED, backPressed);
        }

        new CGAnimateActivity(DockActivity.this).finishActivityFromBottomHold();
    }

}
