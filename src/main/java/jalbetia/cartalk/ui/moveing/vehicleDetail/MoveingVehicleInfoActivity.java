/*
 * Builds the Vehicle Details form from audit field definitions stored in the local database,
 * prefills it, and collects the answers as JSON. parseValues inflates one row per field, and
 * setValues restores saved answers into a row when previousValues holds entries.
 * getInventoryChecklist walks the rows and validates mandatory ones. onClick then either passes
 * the JSON to MoveingVehicleDetailActivity or, when the vehicle is marked not available, posts it
 * through HTTPService; saveDetailsReceiver handles the reply.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.app.ProgressDialog;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.model.moveing.MoveingVehicleDetailsModel;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.ui.moveing.vehicleSearch.MoveingVehicleSearch;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each form row is found again later only through view ids and tags, so parseValues and
 * getInventoryChecklist must agree on them. The input widget's tag holds the mandatory flag ("1"
 * means required), and the row's inner layout is tagged with the field label.
 */
public class MoveingVehicleInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private Button NextButton;
    private LinearLayout linearLayout;
    /**
     * Filled from the "PreviousValues" extra; the getters used for prefilling text fields and the
     * Varient and Fuel Type pickers come from this object.
     */
    private MoveingVehicleDetailsModel moveingVehicleDetailsModel;
    /**
     * Field definitions read from the database in parseValues; each entry supplies a label, input
     * type, section name, mandatory flag and a JSON string of options.
     */
    private ArrayList<MoveingAudit> moveingAuditList;
    /**
     * The activity is held through a weak reference and unwrapped once to build the
     * DatabaseHandler.
     */
    WeakReference<Context> contextWeakReference;
    /**
     * Writable database opened in onCreate; parseValues reads the audit field definitions from it.
     */
    SQLiteDatabase db;
    DatabaseHandler dbHandler;
    /**
     * Holds the most recently opened option picker, so an adapter's item callback dismisses
     * whichever dialog a picker click opened last.
     */
    private CustomSearchListDialog customSearchListDialog;
    /**
     * Non-cancelable progress dialog, shown while saveDetails waits for the server and dismissed
     * by the receiver.
     */
    private ProgressDialog mDialog;
    /**
     * Filled from the "vehicleDetails" extra; parseValues only checks it for null to decide
     * whether text fields are prefilled.
     */
    private MoveingVehicleDetailsModel vehicleDetailsModel;
    private String vehicleNumber;
    /**
     * Read only for the "2w Number" row, whose text is set from it when both the object and its
     * vehicle number are non-null.
     */
    private MoveingVehicleDetailsModel task;
    /**
     * Saved answers as objects with "NAME" and "CONTENTS" keys. Each setValues call in parseValues
     * is guarded by this array being non-empty, and it starts empty.
     */
    private JSONArray previousValues = new JSONArray();

    static Logger log = Logger.getLogger(MoveingVehicleInfoActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveing_vehicle_info);
        NextButton = findViewById(R.id.next_button);
        // The extras are read before parseValues runs, because the prefill code in parseValues
        // reads these fields.
        vehicleDetailsModel = (MoveingVehicleDetailsModel) getIntent().getSerializableExtra("vehicleDetails");
        vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        moveingVehicleDetailsModel = (MoveingVehicleDetailsModel) getIntent().getSerializableExtra("PreviousValues");
        contextWeakReference = new WeakReference<>(MoveingVehicleInfoActivity.this);
        dbHandler = new DatabaseHandler(contextWeakReference.get());
        db = dbHandler.getWritableDatabase();
        linearLayout = findViewById(R.id.auditRV);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        NextButton.setOnClickListener(this);
        // Runs last because it needs db, linearLayout and the extras already set.
        parseValues();


    }

    /**
     * Adds one row to linearLayout for every definition whose section is "Vehicle Details",
     * choosing the layout by input type: "1" is a text box, "2" a tap-to-pick list, "3" checkboxes
     * and "4" radio buttons. Definitions with any other type or section are skipped.
     */
    public void parseValues() {
        moveingAuditList = MoveingAuditFields.getAllMoveingAuditData(db);

        // The tint applies the first colour to unchecked buttons and the second to checked ones.
        // It is shared by every checkbox and radio button built below.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked

        };

        int[] colors = new int[]{
                Color.rgb(213, 135, 126),
                Color.rgb(226, 97, 83)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // The orange asterisk is appended to the titles of mandatory rows. getInventoryChecklist
        // strips "*" from title text to get the field label back.
        Spannable spanRedAsterisk = new SpannableString("*");
        spanRedAsterisk.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.orange)),
                0, spanRedAsterisk.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Any exception, such as malformed option JSON, jumps to the catch below and stops
        // building all rows after the failing one. Rows already added stay on screen.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < moveingAuditList.size(); i++) {
                String label = moveingAuditList.get(i).getLabel();
                String inputValues = moveingAuditList.get(i).getInputType();
                String sections = moveingAuditList.get(i).getSectionType();
                String isMandatory = moveingAuditList.get(i).getIsMandatory();

                if (inputValues.equals("1") && sections.equals("Vehicle Details")) {
                    View view = inflater.inflate(R.layout.item_everest_editbox,
                            linearLayout, false);
                    TextView textView = view.findViewById(R.id.title_txt);
                    EditText editText = view.findViewById(R.id.reason_edt);
                    LinearLayout linearLayoutEdit = view.findViewById(R.id.editLayout);
                    // The "2w Number" row is always disabled, even when there is nothing to
                    // prefill.
                    if (label.equalsIgnoreCase("2w Number")) {
                        if (task != null && task.getVehicleNumber() != null) {
                            editText.setText(task.getVehicleNumber());
                        }
                        editText.setEnabled(false);
                    }
                    // Labels must match exactly apart from case, including the trailing space in
                    // "Vehicle Number " and "Chassis Number ". A label without that space falls
                    // through to the separate check below.
                    if (vehicleDetailsModel != null) {
                        if (label.equalsIgnoreCase("Vehicle Number ")) {
                            editText.setText(vehicleNumber);
                        } else if (label.equalsIgnoreCase("Chassis Number ")) {
                            editText.setText(moveingVehicleDetailsModel.getChassisNumber());
                        } else if (label.equalsIgnoreCase("Motor Number")) {
                            editText.setText(moveingVehicleDetailsModel.getMotorNumber());
                        } else if (label.equalsIgnoreCase("Controller Number")) {
                            editText.setText(moveingVehicleDetailsModel.getControllerNumber());
                        } else if (label.equalsIgnoreCase("Battery Number 1")) {
                            editText.setText(moveingVehicleDetailsModel.getBatteryNumber1());
                        } else if (label.equalsIgnoreCase("Battery Number 2")) {
                            editText.setText(moveingVehicleDetailsModel.getBatteryNumber2());
                        } else if (label.equalsIgnoreCase("IMEI Number")) {
                            editText.setText(moveingVehicleDetailsModel.getImeiNumber());
                        } else if (label.equalsIgnoreCase("Make")) {
                            editText.setText(moveingVehicleDetailsModel.getMake());
                        } else if (label.equalsIgnoreCase("Model")) {
                            editText.setText(moveingVehicleDetailsModel.getModel());
                        } else if (label.equalsIgnoreCase("State")) {
                            editText.setText(moveingVehicleDetailsModel.getState());
                        } else if (label.equalsIgnoreCase("City")) {
                            editText.setText(moveingVehicleDetailsModel.getCity());
                        }
                    }
                    // This check runs whether or not vehicleDetailsModel is null, so a row
                    // labelled exactly "Vehicle Number" always receives the vehicleNumber extra.
                    if (label.equalsIgnoreCase("Vehicle Number")){
                        editText.setText(vehicleNumber);
                    }

                    // The mandatory flag decides only whether the title gets the asterisk. The
                    // required check itself happens in getInventoryChecklist through the widget
                    // tag.
                    if (moveingAuditList.get(i).getIsMandatory().equals("1")) {
                        textView.setText(label);
                        textView.append(spanRedAsterisk);
                    } else {
                        textView.setText(label);
                    }

                    // Any label containing "Battery Number" is capped at 20 characters; every
                    // other text field is capped at 100.
                    if (label.contains("Battery Number")){
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else{
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // The label tag on the row layout and the flag tag on the EditText are what
                    // getInventoryChecklist reads back.
                    linearLayoutEdit.setTag(label);
                    editText.setTag(isMandatory);

                    if (previousValues.length() != 0) {
                        setValues(label.trim(), 1, linearLayoutEdit, null, editText,
                                null, null, null);
                    }
                    linearLayout.addView(view);
                } else if (moveingAuditList.get(i).getInputType().equals("2") &&
                        moveingAuditList.get(i).getSectionType().equals("Vehicle Details")) {
                    // The "spinner" is a plain TextView. Tapping it opens a
                    // CustomSearchListDialog, and the chosen option's text becomes the row's
                    // value.
                    View view = inflater.inflate(R.layout.item_everest_spinner,
                            linearLayout, false);
                    TextView textView = view.findViewById(R.id.title_spinner);
                    LinearLayout linearLayoutSpinner = view.findViewById(R.id.spinnerLayout);
                    if (moveingAuditList.get(i).getIsMandatory().equals("1")) {
                        textView.setText(moveingAuditList.get(i).getLabel());
                        textView.append(spanRedAsterisk);
                    } else {
                        textView.setText(moveingAuditList.get(i).getLabel());
                    }

                    TextView spinner = view.findViewById(R.id.spinner);
                    linearLayoutSpinner.setTag(moveingAuditList.get(i).getLabel());
                    spinner.setTag(isMandatory);
                    // The options JSON is an object whose key equals the label, mapping to an
                    // array of single-entry objects. Entry j holds its text under the key "j".
                    JSONObject inputObject = new JSONObject(moveingAuditList.get(i)
                            .getInputValues());
                    JSONArray jsonArray = inputObject.getJSONArray(label);
                    // The result is discarded, but the call throws if the array is empty or its
                    // last element is not an object. That throw ends the whole build through the
                    // outer catch.
                    jsonArray.getJSONObject(jsonArray.length() - 1);

                    // Only the "Varient" and "Fuel Type" pickers are prefilled, and only when the
                    // "PreviousValues" extra was supplied.
                    if (moveingVehicleDetailsModel != null && label.equalsIgnoreCase("Varient")){
                        spinner.setText(moveingVehicleDetailsModel.getVarient());
                    } else if (moveingVehicleDetailsModel != null && label.equalsIgnoreCase("Fuel Type")){
                        spinner.setText(moveingVehicleDetailsModel.getFuelType());
                    }

                    ArrayList<KeyValuePair> arrayList = new ArrayList<>();
                    // The last array element is not offered as an option. For example,
                    // [{"0":"Petrol"},{"1":"Diesel"},{...}] yields the two pairs 0→Petrol and
                    // 1→Diesel.
                    for (int j = 0; j < jsonArray.length() - 1; j++) {
                        JSONObject innerObject = jsonArray.getJSONObject(j);
                        KeyValuePair keyValuePair = new KeyValuePair();
                        keyValuePair.setKey(String.valueOf(j));
                        keyValuePair.setValue(innerObject.getString(String.valueOf(j)));
                        arrayList.add(keyValuePair);
                    }

                    // The callback writes the picked value into this row's TextView and closes the
                    // dialog stored in customSearchListDialog.
                    SearchListAdapter listAdapter = new SearchListAdapter(this,
                            arrayList, 0, position -> {
                        spinner.setText(arrayList.get(position).getValue());
                        customSearchListDialog.dismiss();
                    });

                    // A new dialog is built on every tap and stored in the shared field before it
                    // is shown, so the callback above dismisses this one.
                    spinner.setOnClickListener(v -> {
                        listAdapter.setAdapter(arrayList);
                        listAdapter.notifyDataSetChanged();
                        customSearchListDialog = new CustomSearchListDialog(this, listAdapter);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });

                    if (previousValues.length() != 0) {
                        setValues(label.trim(), 2, linearLayoutSpinner, jsonArray, null,
                                spinner, null, null);
                    }

                    linearLayout.addView(view);
                } else if (inputValues.equals("3") && sections.equals("Vehicle Details")) {
                    // Checkbox options are read from the top-level keys of the options object
                    // itself, not from an array under the label.
                    View view = inflater.inflate(R.layout.item_everest_checkbox,
                            linearLayout, false);

                    TextView textView = view.findViewById(R.id.title_checkbox);
                    LinearLayout linearLayoutCheckbox = view.findViewById(R.id.checkboxLayout);
                    if (isMandatory.equals("1")) {
                        textView.setText(label);
                        textView.append(spanRedAsterisk);
                    } else {
                        textView.setText(label);
                    }

                    // The mandatory flag sits on the inner layout that holds the checkboxes;
                    // getInventoryChecklist finds that layout by the id R.id.linearlayout.
                    LinearLayout linearCheckboxLayout = view.findViewById(R.id.linearlayout);
                    linearCheckboxLayout.setTag(isMandatory);
                    JSONObject inputObject = new JSONObject(moveingAuditList.get(i)
                            .getInputValues());
                    linearLayoutCheckbox.setTag(label);

                    // The loop reads keys "0" through length-2, so the object must carry exactly
                    // one key beyond the numbered options. For example, four keys give three
                    // checkboxes.
                    for (int j = 0; j < inputObject.length() - 1; j++) {
                        CheckBox checkBox = new CheckBox(this);
                        // Ids 0, 1, 2… let getInventoryChecklist find each box with
                        // findViewById(j). Saved answers list these ids.
                        checkBox.setId(j);
                        checkBox.setButtonTintList(colorStateList);
                        checkBox.setText(inputObject.getString(String.valueOf(j)));
                        // This runs inside the loop, so the block is shown when at least one
                        // option exists.
                        linearLayoutCheckbox.setVisibility(View.VISIBLE);
                        if (previousValues.length() != 0) {
                            setValues(label.trim(), 3, linearLayoutCheckbox, null, null,
                                    null, null, checkBox);
                        }
                        linearCheckboxLayout.addView(checkBox);
                    }
                    linearLayout.addView(view);
                } else if (moveingAuditList.get(i).getInputType().equals("4") &&
                        moveingAuditList.get(i).getSectionType().equals("Vehicle Details")) {
                    // Radio options use the same label-keyed array layout as the picker rows,
                    // again leaving out the last element.
                    View view = inflater.inflate(R.layout.item_everest_radiobutton,
                            linearLayout, false);

                    TextView textView = view.findViewById(R.id.title_radio);
                    LinearLayout linearLayoutRadio = view.findViewById(R.id.radioLayout);
                    if (isMandatory.equals("1")) {
                        textView.setText(label);
                        textView.append(spanRedAsterisk);
                    } else {
                        textView.setText(label);
                    }

                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    radioGroup.setTag(isMandatory);
                    JSONObject inputObject = new JSONObject(moveingAuditList.get(i)
                            .getInputValues());
                    JSONArray jsonArray = inputObject.getJSONArray(label);
                    jsonArray.getJSONObject(jsonArray.length() - 1);
                    linearLayoutRadio.setTag(label);

                    for (int j = 0; j < jsonArray.length() - 1; j++) {
                        JSONObject innerObject = jsonArray.getJSONObject(j);
                        RadioButton radioButton = new RadioButton(this);
                        // The radio id equals the option index, and getInventoryChecklist stores
                        // the checked id as the row's answer.
                        radioButton.setId(j);
                        radioButton.setButtonTintList(colorStateList);
                        radioButton.setText(innerObject.getString(String.valueOf(j)));
                        // Each option's "showHide" value is kept as the button tag; a missing key
                        // throws and ends the build.
                        radioButton.setTag(innerObject.getString("showHide"));
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                        });
                        if (previousValues.length() != 0) {
                            setValues(label.trim(), 4, linearLayoutRadio, null, null,
                                    null, radioButton, null);
                        }
                        radioGroup.addView(radioButton);
                    }
                    linearLayout.addView(view);
                }

            }
            // Nothing in onCreate shows the dialog before this call.
            mDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores one widget from previousValues. code picks the widget kind: 1 text, 2 picker, 3
     * checkbox, 4 radio, matching parseValues' input types. Only the argument for that kind is
     * used. Parse errors are printed and swallowed.
     */
    public void setValues(String name, int code, LinearLayout linearLayout,
                          JSONArray jsonArray, EditText editText,
                          TextView spinner, RadioButton radioButton,
                          CheckBox checkBox) {
        try {
            // The first entry whose trimmed NAME matches the label case-insensitively is applied,
            // and break stops the search. Later duplicates are ignored.
            for (int k = 0; k < previousValues.length(); k++) {
                if (previousValues.getJSONObject(k).getString("NAME")
                        .trim().equalsIgnoreCase(name)) {
                    if (code == 1) {
                        editText.setText(previousValues.getJSONObject(k).getString("CONTENTS"));
                        break;
                    } else if (code == 2) {
                        spinner.setText(previousValues.getJSONObject(k).getString("CONTENTS"));
                        if (previousValues.getJSONObject(k).getString("NAME").trim()
                                .equalsIgnoreCase("Reason for audit")) {
                            for (int l = 0; l < jsonArray.length(); l++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(l);
                            }
                        }
                        // For the "Without driver" field the row is hidden and its text cleared,
                        // after CONTENTS was written above.
                        if (previousValues.getJSONObject(k).getString("NAME").trim()
                                .equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(View.GONE);
                            spinner.setText("");
                        } else if (previousValues.getJSONObject(k).getString("NAME")
                                .trim()
                                .equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(View.VISIBLE);

                        }
                        break;
                    } else if (code == 3) {
                        // CONTENTS uses the ArrayList.toString form written by
                        // getInventoryChecklist. For example, "[0, 2]" becomes "0, 2", splits into
                        // "0" and " 2", and checks boxes with ids 0 and 2.
                        String value = previousValues.getJSONObject(k)
                                .getString("CONTENTS").
                                replace("[", "")
                                .replace("]", "");
                        // A single one-digit id such as "[1]" leaves "1" and takes the else
                        // branch. An empty "[]" leaves "", whose parse throws, so no box is
                        // checked.
                        if (value.length() > 1) {
                            String[] splitString = value.split(",");
                            for (int r = 0; r < splitString.length; r++) {
                                if (checkBox.getId() == Integer.parseInt(splitString[r].trim())) {
                                    checkBox.setChecked(true);
                                }
                            }
                        } else {
                            if (checkBox.getId() == Integer.parseInt(value.trim())) {
                                checkBox.setChecked(true);
                            }
                        }
                        break;
                    } else if (code == 4) {
                        // An empty CONTENTS means no option was chosen. Otherwise it must parse as
                        // the id of the option to check.
                        if (!previousValues.getJSONObject(k).getString("CONTENTS").equals("")) {
                            if (radioButton.getId() == Integer.parseInt(
                                    previousValues.getJSONObject(k)
                                    .getString("CONTENTS")))
                                radioButton.setChecked(true);
                        }
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {"Vehicle Details": [...]} with one JSON object per form row, each mapping the title
     * without "*" to its value. Returns null after a toast when a mandatory row is empty and
     * bypassValidation is false.
     */
    public JSONObject getInventoryChecklist(boolean bypassValidation) {
        JSONArray jsonObjectSections = new JSONArray();
        JSONObject objectOverall = new JSONObject();
        try {
            // Each child holds one row kind, so only that kind's findViewById calls below return
            // non-null. The matching branch builds the row's entry.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                JSONObject jsonOther = new JSONObject();
                View view = linearLayout.getChildAt(i);
                TextView textViewReason = view.findViewById(R.id.title_txt);
                TextView textViewCheckbox = view.findViewById(R.id.title_checkbox);
                TextView textViewRadio = view.findViewById(R.id.title_radio);
                TextView textViewSpinner = view.findViewById(R.id.title_spinner);
                EditText editText = view.findViewById(R.id.reason_edt);
                TextView spinner = view.findViewById(R.id.spinner);
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                LinearLayout checkboxLayout = view.findViewById(R.id.linearlayout);
                LinearLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);

                if (editText != null) {
                    // The tag set in parseValues is the mandatory flag; "1" marks the row
                    // required.
                    if (editText.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            jsonOther.put(textViewReason.getText().toString()
                                    .replace("*", ""), editText.getText().toString());
                        } else {
                            // With bypassValidation set, an empty mandatory row adds no key at
                            // all. An empty optional row gets "".
                            if (!bypassValidation) {
                                Toast.makeText(this, "Enter " + textViewReason.getText().toString()
                                        .replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                    } else {
                        jsonOther.put(textViewReason.getText().toString()
                                        .replace("*", ""),
                                TextUtils.isEmpty(editText.getText()) ? "" :
                                        editText.getText().toString());
                    }
                }
                if (spinner != null) {
                    if (spinner.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(spinner.getText())) {
                            jsonOther.put(textViewSpinner.getText().toString()
                                    .replace("*", ""), spinner.getText().toString());
                        } else {
                            if (!bypassValidation) {
                                Toast.makeText(this, "Select " + textViewSpinner.getText().toString()
                                        .replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                    } else {
                        jsonOther.put(textViewSpinner.getText().toString()
                                        .replace("*", ""),
                                TextUtils.isEmpty(spinner.getText()) ? "" :
                                        spinner.getText().toString());
                    }
                }
                if (radioGroup != null) {
                    if (radioGroup.getTag().equals("1")) {
                        // A negative id means no button is checked.
                        if (radioGroup.getCheckedRadioButtonId() < 0) {
                            if (!bypassValidation) {
                                Toast.makeText(this, "Select " + textViewRadio.getText()
                                        .toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        } else {
                            // The stored value is the checked id, an integer equal to the option's
                            // index from parseValues.
                            jsonOther.put(textViewRadio.getText().toString()
                                    .replace("*", ""), radioGroup.getCheckedRadioButtonId());
                        }
                    } else {
                        jsonOther.put(textViewRadio.getText().toString()
                                        .replace("*", ""),
                                radioGroup.getCheckedRadioButtonId() < 0 ?
                                        "" : radioGroup.getCheckedRadioButtonId());
                    }
                }
                // Collected ids are written with ArrayList.toString, for example "[0, 2]", which
                // is the form setValues parses back.
                ArrayList<Integer> checkboxBeans = new ArrayList();
                if (checkboxLayout != null) {
                    for (int j = 0; j < checkboxLayout.getChildCount(); j++) {
                        // The lookup relies on the checkbox ids 0…n-1 assigned in parseValues.
                        CheckBox checkBox = checkboxLayout.findViewById(j);
                        if (checkBox.isChecked()) {
                            checkboxBeans.add(checkBox.getId());
                        }
                    }
                    if (checkboxLayout.getTag().equals("1")) {
                        if (checkboxBeans.size() == 0) {
                            if (!bypassValidation) {
                                Toast.makeText(this, "Select " + textViewCheckbox.getText().toString()
                                        .replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        } else {
                            jsonOther.put(textViewCheckbox.getText().toString()
                                    .replace("*", ""), checkboxBeans.toString());
                        }
                    } else {
                        jsonOther.put(textViewCheckbox.getText().toString()
                                        .replace("*", ""),
                                checkboxBeans.size() == 0 ?
                                        "" : checkboxBeans.toString());
                    }
                }


                // Every row adds an entry, so a skipped mandatory row under bypassValidation
                // leaves an empty object in the array.
                jsonObjectSections.put(jsonOther);
            }
            objectOverall.put("Vehicle Details", jsonObjectSections);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If an exception was caught above, the object returned may lack the "Vehicle Details"
        // key.
        return objectOverall;
    }

    /**
     * Next is handled in two steps. Validation failures stop here, with the toast already shown.
     * Then the answers are scanned for "Vehicle Available at".
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.next_button){
            Boolean value= true;
            JSONObject jsonObject = getInventoryChecklist(false);
            if (jsonObject == null) {
                return;
            }
            try {
                JSONArray policeSection = jsonObject.getJSONArray("Vehicle Details");
                // Any row answering "Not Available" ends the audit at this screen: the answers are
                // saved to the server instead of going to the detail screen.
                for (int i = 0;i < policeSection.length();i++){
                    JSONObject jsonObject1 = policeSection.getJSONObject(i);
                    if (jsonObject1.has("Vehicle Available at")){
                        if (jsonObject1.getString("Vehicle Available at").equals("Not Available")){
                            value= false;
                            break;
                        }
                    }
                }

                if (!value){
                    saveDetails(jsonObject);
                } else {
                    // The detail screen receives the answers as a JSON string plus the vehicle
                    // number.
                    Intent intent = new Intent(this,MoveingVehicleDetailActivity.class);
                    intent.putExtra("vehicleDetails", jsonObject.toString());
                    intent.putExtra("vehicleNumber", vehicleNumber);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A missing "Vehicle Details" array, or another JSON failure here, is rethrown
                // unchecked rather than handled.
                throw new RuntimeException(e);
            }

        }
    }


    /**
     * Sends the answers to the server in the background through HTTPService and returns straight
     * away. The outcome arrives later in saveDetailsReceiver, which also dismisses the dialog
     * shown here.
     */
    private void saveDetails(JSONObject jsonObject) {
        mDialog.setMessage("Saving Details Please Wait....");
        mDialog.show();
        try {
            // The request body carries the rows under "VehicleDetails" along with the user id and
            // auth token stored in preferences.
            JSONObject json = new JSONObject();
            json.put("VehicleDetails", jsonObject.getJSONArray("Vehicle Details"));
            json.put("UserName", PrefUtils.getString(MoveingVehicleInfoActivity.this, "userid"));
            json.put("AuthenticationToken", PrefUtils.getString(MoveingVehicleInfoActivity.this, "authToken"));


            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, MoveingVehicleInfoActivity.this, HTTPService.class);
            // A no-argument Handler binds to the calling thread's looper, which here is the UI
            // thread, so results are delivered where views and toasts can be used.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(saveDetailsReceiver);
            mServiceIntent.putExtra("url", "saveMoveingAudit.php");
            mServiceIntent.putExtra("receiver", mReceiver);
            mServiceIntent.putExtra("response_key", "saveMoveingAudit");
            mServiceIntent.putExtra("json_request", json.toString());
            // HTTPService receives the endpoint, the receiver to report to, a response key and a
            // controller class name alongside the request JSON.
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());
            startService(mServiceIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives HTTPService results for saveDetails, keyed by ServerResultReceiver's result codes.
     */
    ServerResultReceiver.Receiver saveDetailsReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {

                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("MoveingAudit response" + resultData.getString("RESULT"));
                    Intent intent = new Intent(MoveingVehicleInfoActivity.this,MoveingVehicleSearch.class);
                    // The combined flags clear the existing task, so the user lands on the search
                    // screen with no way back to this audit.
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    mDialog.dismiss();
                    break;

                // Every failure path dismisses the progress dialog before reporting the error.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving MoveingAudit " + resultData.getInt("error_code"));
                    log.info("Failure saving MoveingAudit " + (resultData.getString("error_message") != null
                            ? resultData.getString("error_message")
                            : "Null ServerResponse"));

                    mDialog.dismiss();
                    JSONObject jsonObject1;
                    try {
                        // When the error object has an ErrorDescription, that text is shown and
                        // the method returns, so the offline message below is skipped.
                        jsonObject1 = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject1.has("ErrorDescription")) {
                            Toast.makeText(MoveingVehicleInfoActivity.this, "Error while saving MoveingAudit "+ jsonObject1.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving MoveingAudit " + jsonObject1.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(MoveingVehicleInfoActivity.this, "Error while saving MoveingAudit " , Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Code 1000 gets an extra connectivity toast, but only when no
                    // ErrorDescription was shown above.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(MoveingVehicleInfoActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    // Unknown result codes are only logged, and the progress dialog stays up.
                    log.info("Failure saving MoveingAudit No result Code satisfied");
                    break;
            }
        }
    };
}
