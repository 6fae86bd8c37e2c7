/*
 * Builds a vehicle-details form at runtime from audit field definitions stored in the local
 * database, prefills it from a JSON argument, and on "next" collects and validates the answers
 * into JSON for the following screen. newInstance packs a page number, a vehicle number and the
 * details JSON into the arguments, and onCreateView opens the database handles before calling
 * parseValues. parseValues inflates one row for each field whose section is "Vehicle Details" or
 * "Edit Vehicle Details", choosing a text box, a searchable list, a checkbox set or a radio group
 * by input type "1" to "4". Each row carries its label and its mandatory flag in view tags, which
 * getInventoryChecklist reads back while walking the container's children. The collected JSON has
 * the same {"Vehicle Details":[{label:value}]} shape that parseValues reads, so it can seed the
 * next page.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.model.moveing.MoveingVehicleDetailsModel;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the edit form. The listener interfaces it implements get empty bodies, and the next
 * button is wired with a lambda instead.
 */
public class MoveingEditVehicleFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    static Logger log = Logger.getLogger(MoveingEditVehicleFragment.class);
    /**
     * Used only to build dbHandler, right after it is assigned in onCreateView.
     */
    WeakReference<Context> contextWeakReference;
    /**
     * Page index taken from the arguments; newActivity sends pageNumber + 1, so page 2 opens the
     * next screen as page 3.
     */
    private int pageNumber;
    private String vehicleNumber;
    /**
     * Raw JSON text of the "Vehicle Details" argument. parseValues expects an object whose
     * "Vehicle Details" key holds an array of single-key objects such as {"Colour":"Red"}.
     */
    private String vehicleDetails;
    /**
     * Handler whose readable database supplies the field definitions in parseValues.
     */
    private DatabaseHandler mDBHandler;
    private SQLiteDatabase db = null;
    private MoveingVehicleDetailsModel vehicleDetailsModel;
    /**
     * Field definitions in the order the database returns them; rows are added to the form in this
     * same order.
     */
    private ArrayList<MoveingAudit> moveingAuditList;
    /**
     * Saved answers as objects with NAME and CONTENTS keys. It starts empty, and setValues is
     * called only while it has entries.
     */
    private JSONArray previousValues = new JSONArray();
    /**
     * Holds the most recently opened list dialog; a list item click dismisses whatever this field
     * holds at that moment.
     */
    private CustomSearchListDialog customSearchListDialog;
    /**
     * Non-cancelable dialog, dismissed at the end of parseValues only when building the rows
     * throws nothing.
     */
    private ProgressDialog mDialog;
    /**
     * Container for every generated row. getInventoryChecklist turns each child into one array
     * entry, so any other view added here would also produce an (empty) entry.
     */
    private LinearLayout linearLayout;

    /**
     * Second handler, opened for writing alongside the readable one.
     */
    DatabaseHandler dbHandler;
    SQLiteDatabase dbsQL;
    /**
     * The vehicle is stored with putSerializable but read back with getString, which works because
     * the stored value is a String.
     */
    public static MoveingEditVehicleFragment newInstance(int pageNumber, String vehicle, String sDetails) {
        MoveingEditVehicleFragment pushFcm = new MoveingEditVehicleFragment();
        Bundle args = new Bundle();
        args.putInt("createPageNumber", pageNumber);
        args.putSerializable("vehicleNumber", vehicle);
        args.putString("Vehicle Details", sDetails);
        pushFcm.setArguments(args);
        return pushFcm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be missing here, but onCreateView reads them later without a null check.
        if (getArguments() != null) {
            pageNumber = getArguments().getInt("createPageNumber");
            vehicleNumber = getArguments().getString("vehicleNumber");
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View everestInventoryView = inflater.inflate(R.layout.fragment_edit_vehicle, container, false);

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);

        // get() is called immediately after the reference is created, so it returns the live
        // context.
        contextWeakReference = new WeakReference<>(requireContext());
        dbHandler = new DatabaseHandler(contextWeakReference.get());

        mDBHandler = new DatabaseHandler(requireContext());
        // Both databases must be open before parseValues, which loads the field list from db.
        db = mDBHandler.getReadableDatabase();
        dbsQL = dbHandler.getWritableDatabase();


        pageNumber = getArguments().getInt("createPageNumber");
        Button nextButton = everestInventoryView.findViewById(R.id.next_button);
        linearLayout = everestInventoryView.findViewById(R.id.auditRV);

        // vehicleDetails must be set before parseValues parses it.
        vehicleDetails = getArguments().getString("Vehicle Details");

        // parseValues depends on linearLayout, db and vehicleDetails being assigned above.
        parseValues();

        // The next button validates the form and moves on only when every mandatory answer is
        // present.
        nextButton.setOnClickListener(v -> newActivity());

        return everestInventoryView;
    }

    /**
     * Creates the form rows from the field definitions and prefills them, first from the details
     * argument and then from any saved answers.
     */
    public void parseValues() {
        JSONObject detailObject = new JSONObject();
        try {
            // Malformed JSON is rethrown as a RuntimeException, so view creation fails instead of
            // showing an unfilled form.
            detailObject = new JSONObject(vehicleDetails);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        moveingAuditList = MoveingAuditFields.getAllMoveingAuditData(db);
        // States and colors pair by index: the first color applies to unchecked buttons and the
        // second, deeper red to checked ones.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                Color.rgb(213, 135, 126),
                Color.rgb(226, 97, 83)
        };
        ColorStateList myColorStateList = new ColorStateList(states, colors);

        // Orange asterisk appended to mandatory labels. getInventoryChecklist strips every "*"
        // from labels when building keys, so an asterisk that is part of a label is removed too.
        Spannable spannable = new SpannableString("*");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A JSON error inside this loop jumps to the catch below. Examples are a missing
            // "Vehicle Details" array or input values without the label key. Rows added before the
            // error stay, the remaining fields are not built, and mDialog is not dismissed.
            for (int j = 0; j < moveingAuditList.size(); j++) {
                String title = moveingAuditList.get(j).getLabel();
                String input_type = moveingAuditList.get(j).getInputType();
                String section_type = moveingAuditList.get(j).getSectionType();
                String isMandatory = moveingAuditList.get(j).getIsMandatory();

                // Type "1" is a free-text box.
                if (input_type.equals("1") && (moveingAuditList.get(j).getSectionType().equals("Vehicle Details")
                        || moveingAuditList.get(j).getSectionType().equals("Edit Vehicle Details"))) {

                    View itemEditBox = inflater.inflate(R.layout.item_everest_editbox, linearLayout, false);

                    TextView txtTitle = (TextView) itemEditBox.findViewById(R.id.title_txt);
                    EditText edtInfo = (EditText) itemEditBox.findViewById(R.id.reason_edt);
                    LinearLayout lytInfo = itemEditBox.findViewById(R.id.editLayout);

                    // The "2w Number" box is always disabled, so its value can come only from the
                    // model or a prefill below.
                    if (title.equalsIgnoreCase("2w Number")) {
                        if (vehicleDetailsModel != null && vehicleDetailsModel.getVehicleNumber() != null) {
                            edtInfo.setText(vehicleDetailsModel.getVehicleNumber());
                        }
                        edtInfo.setEnabled(false);
                    }
                    // Each array entry's first key is compared with the label, ignoring case. A
                    // later match overwrites an earlier one: with {"Colour":"Red"} and then
                    // {"colour":"Blue"}, the box shows Blue.
                    for (int d = 0; d < detailObject.getJSONArray("Vehicle Details").length(); d++) {
                        String key =(String) detailObject.getJSONArray("Vehicle Details").getJSONObject(d).keys().next();
                        if (key.equalsIgnoreCase(title)) {
                            edtInfo.setText( detailObject.getJSONArray("Vehicle Details").getJSONObject(d).getString(key));
                        }
                    }

                    if (moveingAuditList.get(j).getIsMandatory().equals("1")) {
                        txtTitle.setText(title);
                        txtTitle.append(spannable);
                    } else {
                        txtTitle.setText(title);
                    }

                    // The contains check is case-sensitive. Any label containing "Battery Number"
                    // is capped at 20 characters and every other text field at 100, all as plain
                    // text.
                    if (title.contains("Battery Number")) {
                        int maxLength = 20;
                        edtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        edtInfo.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        int maxLength = 100;
                        edtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        edtInfo.setInputType(InputType.TYPE_CLASS_TEXT);
                    }


                    // The layout tag carries the label, and the edit text tag carries the
                    // mandatory flag that getInventoryChecklist compares with "1".
                    lytInfo.setTag(title);
                    edtInfo.setTag(isMandatory);
                    // Saved answers are applied after the argument prefill, so they win when both
                    // exist.
                    if (previousValues.length() != 0) {
                        setValues(title.trim(), 1, lytInfo, null, edtInfo, null, null, null);
                    }
                    linearLayout.addView(itemEditBox);

                } else if (moveingAuditList.get(j).getInputType().equals("2") && (moveingAuditList.get(j).getSectionType().equals("Vehicle Details")
                        || moveingAuditList.get(j).getSectionType().equals("Edit Vehicle Details"))) {

                    // Type "2" is a single choice picked from a searchable list dialog.
                    View itemSpinnerBox = inflater.inflate(R.layout.item_everest_spinner, linearLayout, false);

                    TextView txtTitle = (TextView) itemSpinnerBox.findViewById(R.id.title_spinner);
                    LinearLayout lytInfo = itemSpinnerBox.findViewById(R.id.spinnerLayout);

                    if (moveingAuditList.get(j).getIsMandatory().equals("1")) {
                        txtTitle.setText(moveingAuditList.get(j).getLabel());
                        txtTitle.append(spannable);
                    } else {
                        txtTitle.setText(moveingAuditList.get(j).getLabel());
                    }


                    // A plain TextView stands in for a spinner; its text is the chosen value and
                    // is what gets collected.
                    TextView spinner = itemSpinnerBox.findViewById(R.id.spinner);
                    lytInfo.setTag(moveingAuditList.get(j).getLabel());
                    spinner.setTag(isMandatory);
                    // Input values are an object keyed by the label and holding an array. The last
                    // element is not an option; each earlier element i holds its option under key
                    // "i". For example, [{"0":"Petrol"},{"1":"Diesel"},{…}] gives two options.
                    JSONObject auditValues = new JSONObject(moveingAuditList.get(j).getInputValues());

                    JSONArray propertyArray = auditValues.getJSONArray(title);
                    JSONObject showHideFields = propertyArray.getJSONObject(propertyArray.length() - 1);

                    ArrayList<KeyValuePair> auditValueslist = new ArrayList();


                    for (int i = 0; i < propertyArray.length() - 1; i++) {
                        JSONObject obj = propertyArray.getJSONObject(i);

                        KeyValuePair keyValuePair = new KeyValuePair();
                        keyValuePair.setKey(String.valueOf(i));
                        keyValuePair.setValue(obj.getString(String.valueOf(i)));

                        auditValueslist.add(keyValuePair);

                    }
                    // The callback's position indexes auditValueslist to fill the TextView, then
                    // closes the dialog currently held in the field.
                    SearchListAdapter searchListAdapter = new SearchListAdapter(requireContext(), auditValueslist, 0, position -> {
                        spinner.setText(auditValueslist.get(position).getValue());
                        customSearchListDialog.dismiss();

                    });
                    // Every click resets the adapter data and builds a fresh dialog, replacing the
                    // one held in customSearchListDialog.
                    spinner.setOnClickListener(v -> {
                        searchListAdapter.setAdapter(auditValueslist);
                        searchListAdapter.notifyDataSetChanged();
                        customSearchListDialog = new CustomSearchListDialog(requireContext(), searchListAdapter);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });
                    for (int d = 0; d < detailObject.getJSONArray("Vehicle Details").length(); d++) {
                        String key =(String) detailObject.getJSONArray("Vehicle Details").getJSONObject(d).keys().next();
                        if (key.equalsIgnoreCase(title)) {
                            spinner.setText( detailObject.getJSONArray("Vehicle Details").getJSONObject(d).getString(key));
                        }
                    }
                    if (previousValues.length() != 0) {
                        setValues(title.trim(), 2, lytInfo, propertyArray, null, spinner, null, null);
                    }
                    linearLayout.addView(itemSpinnerBox);


                } else if (input_type.equals("3") && (moveingAuditList.get(j).getSectionType().equals("Vehicle Details")
                        || moveingAuditList.get(j).getSectionType().equals("Edit Vehicle Details"))) {
                    // Type "3" allows several choices, shown as checkboxes.
                    View itemCheckboxBox = inflater.inflate(R.layout.item_everest_checkbox, linearLayout, false);

                    TextView txtCheckbox = itemCheckboxBox.findViewById(R.id.title_checkbox);
                    LinearLayout lytInfo = itemCheckboxBox.findViewById(R.id.checkboxLayout);

                    if (isMandatory.equals("1")) {
                        txtCheckbox.setText(title);
                        txtCheckbox.append(spannable);
                    } else {
                        txtCheckbox.setText(title);
                    }

                    LinearLayout ll = itemCheckboxBox.findViewById(R.id.linearlayout);
                    ll.setTag(isMandatory);
                    // For checkboxes the input values are a flat object whose keys "0", "1", …
                    // hold the option labels. The loop stops one short of obj.length(), so four
                    // keys give three checkboxes.
                    JSONObject obj = new JSONObject(moveingAuditList.get(j).getInputValues());


                    lytInfo.setTag(title);
                    for (int i = 0; i < obj.length() - 1; i++) {
                        CheckBox cb = new CheckBox(requireContext());
                        // The id equals the option index. getInventoryChecklist finds checkboxes
                        // by ids 0 to childCount-1 inside ll, and setValues matches saved indices
                        // against this id.
                        cb.setId(i);
                        cb.setButtonTintList(myColorStateList);
                        cb.setText(obj.getString(String.valueOf(i)));
                        // The checkboxLayout view is hidden once at least one option exists. ll is
                        // still scanned when answers are collected.
                        lytInfo.setVisibility(View.GONE);
                        if (previousValues.length() != 0) {
                            setValues(title.trim(), 3, lytInfo, null, null, null, null, cb);
                        }
                        ll.addView(cb);
                    }
                    linearLayout.addView(itemCheckboxBox);


                } else if (moveingAuditList.get(j).getInputType().equals("4") && (moveingAuditList.get(j).getSectionType().equals("Vehicle Details")
                        || moveingAuditList.get(j).getSectionType().equals("Edit Vehicle Details"))) {
                    // Type "4" is a single choice shown as radio buttons.
                    View itemRadioBox = inflater.inflate(R.layout.item_everest_radiobutton, linearLayout, false);

                    TextView txtRadio = itemRadioBox.findViewById(R.id.title_radio);
                    LinearLayout lytInfo = itemRadioBox.findViewById(R.id.radioLayout);

                    if (isMandatory.equals("1")) {
                        txtRadio.setText(title);
                        txtRadio.append(spannable);
                    } else {
                        txtRadio.setText(title);
                    }

                    RadioGroup rg = itemRadioBox.findViewById(R.id.radioGroup);
                    rg.setTag(isMandatory);
                    JSONObject auditValues = new JSONObject(moveingAuditList.get(j).getInputValues());
                    // Uses the same array layout as type "2". In addition, each option object must
                    // have a "showHide" string, stored as the button tag; a missing key throws.
                    JSONArray propertyArray = auditValues.getJSONArray(title);
                    JSONObject showHideFields = propertyArray.getJSONObject(propertyArray.length() - 1);


                    lytInfo.setTag(title);
                    for (int i = 0; i < propertyArray.length() - 1; i++) {
                        JSONObject obj = propertyArray.getJSONObject(i);

                        RadioButton rb = new RadioButton(requireContext());
                        // Ids restart at 0 in each group, so getCheckedRadioButtonId returns the
                        // option index, or -1 when nothing is checked.
                        rb.setId(i);
                        rb.setButtonTintList(myColorStateList);
                        rb.setText(obj.getString(String.valueOf(i)));
                        rb.setTag(obj.getString("showHide"));

                        rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        });
                        if (previousValues.length() != 0) {
                            setValues(title.trim(), 4, lytInfo, null, null, null, rb, null);
                        }
                        rg.addView(rb);
                    }
                    linearLayout.addView(itemRadioBox);

                }
            }
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the first saved entry whose trimmed NAME equals title, ignoring case, and applies its
     * CONTENTS to the widget chosen by id: 1 text box, 2 list, 3 checkbox, 4 radio. The unused
     * widget arguments may be null. Any exception is printed and leaves the widget unchanged.
     */
    public void setValues(String title, int id, LinearLayout lytInfo, JSONArray auditValues, EditText edtInfo, TextView spinner, RadioButton radioButton, CheckBox checkBox) {
        try {

            for (int v = 0; v < previousValues.length(); v++) {
                if (previousValues.getJSONObject(v).getString("NAME").trim().equalsIgnoreCase(title)) {
                    if (id == 1) {
                        edtInfo.setText(previousValues.getJSONObject(v).getString("CONTENTS"));
                        break;

                    } else if (id == 2) {
                        spinner.setText(previousValues.getJSONObject(v).getString("CONTENTS"));
                        if(previousValues.getJSONObject(v).getString("NAME").trim().equalsIgnoreCase("Reason for audit")){
                            for (int s = 0; s < auditValues.length(); s++) {
                                JSONObject valueObj = auditValues.getJSONObject(s);
                            }

                        }

                        // A saved "Without driver" answer hides that row and clears its text.
                        if(previousValues.getJSONObject(v).getString("NAME").trim().equalsIgnoreCase("Without driver")){
                            lytInfo.setVisibility(View.GONE);
                            spinner.setText("");
                        }else if(previousValues.getJSONObject(v).getString("NAME").trim().equalsIgnoreCase("Without driver")){
                            lytInfo.setVisibility(View.VISIBLE);
                        }
                        break;
                    } else if (id == 3) {
                        // Checkbox CONTENTS is list text such as "[0, 2]", as written by
                        // getInventoryChecklist. Removing the brackets leaves "0, 2", which is
                        // split on commas and parsed piece by piece. A one-character value like
                        // "3" is parsed directly. An empty value makes parseInt throw, which the
                        // catch absorbs, leaving the box unchecked.
                        String str = previousValues.getJSONObject(v).getString("CONTENTS").replace("[", "").replace("]", "");
                        if (str.length() > 1) {
                            String[] strArr = str.split(",");
                            for (String s : strArr) {
                                if (checkBox.getId() == Integer.parseInt(s.trim())) {
                                    checkBox.setChecked(true);
                                }
                            }
                        } else {
                            if (checkBox.getId() == Integer.parseInt(str.trim())) {
                                checkBox.setChecked(true);
                            }
                        }
                        break;
                    }else if (id == 4) {
                        // An empty CONTENTS means no choice was saved. Otherwise it is parsed as
                        // an option index and compared with this button's id.
                        if(!previousValues.getJSONObject(v).getString("CONTENTS").equals("")) {
                            if (radioButton.getId() == Integer.parseInt(previousValues.getJSONObject(v).getString("CONTENTS"))) {
                                radioButton.setChecked(true);
                            }
                        }
                        break;
                    }

                }
            }

        } catch (Exception ew) {
            ew.printStackTrace();
        }
    }

    /**
     * Empty; list choices are handled by the search dialog callback instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Empty; the next button uses its own lambda.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Walks the rows in order and builds one object per row, keyed by its label with asterisks
     * removed. With validation on, the first empty mandatory row shows a toast and returns null.
     * With validation off, that row's key is left out and its object stays empty. Empty optional
     * answers are stored as "".
     */
    public JSONObject getInventoryChecklist(boolean disableValidation) {

        JSONArray mainJsonArray = new JSONArray();
        JSONObject mainJsonObject = new JSONObject();
        try {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                JSONObject entity = new JSONObject();
                View v = linearLayout.getChildAt(i);
                // findViewById returns null for ids the row's layout lacks, so each row only
                // produces non-null results for its own widgets.
                TextView question1 = (TextView) v.findViewById(R.id.title_txt);
                TextView question2 = (TextView) v.findViewById(R.id.title_checkbox);
                TextView question3 = (TextView) v.findViewById(R.id.title_radio);
                TextView question4 = (TextView) v.findViewById(R.id.title_spinner);

                EditText reason_edt = v.findViewById(R.id.reason_edt);
                TextView spinner = v.findViewById(R.id.spinner);

                RadioGroup rg = v.findViewById(R.id.radioGroup);
                LinearLayout ll = v.findViewById(R.id.linearlayout);
                LinearLayout llspinner = v.findViewById(R.id.spinnerLayout);

                if (reason_edt != null) {
                    // Tag "1" marks a mandatory field, set in parseValues.
                    if (reason_edt.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(reason_edt.getText())) {
                            entity.put(question1.getText().toString().replace("*", ""), reason_edt.getText().toString());
                        } else {
                            if (!disableValidation) {
                                Toast.makeText(requireContext(), "Enter " + question1.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                    } else {
                        entity.put(question1.getText().toString().replace("*", ""), TextUtils.isEmpty(reason_edt.getText()) ? "" : reason_edt.getText().toString());
                    }
                }
                if (spinner != null) {
                    if (spinner.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(spinner.getText())) {
                            entity.put(question4.getText().toString().replace("*", ""), spinner.getText().toString());
                        } else {
                            if (!disableValidation) {
                                Toast.makeText(requireContext(), "Select " + question4.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                    } else {
                        entity.put(question4.getText().toString().replace("*", ""), TextUtils.isEmpty(spinner.getText()) ? "" : spinner.getText().toString());
                    }
                }
                if (rg != null) {
                    if (rg.getTag().equals("1")) {
                        if (rg.getCheckedRadioButtonId() < 0) {
                            if (!disableValidation) {
                                Toast.makeText(requireContext(), "Select " + question3.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;

                            }
                        } else {
                            // A radio answer is stored as the checked button id, that is the
                            // option index as a number, not its label.
                            entity.put(question3.getText().toString().replace("*", ""), rg.getCheckedRadioButtonId());
                        }
                    } else {
                        entity.put(question3.getText().toString().replace("*", ""), rg.getCheckedRadioButtonId() < 0 ? "" : rg.getCheckedRadioButtonId());
                    }
                }
                List<Integer> cb_ids = new ArrayList<>();
                if (ll != null) {
                    for (int j = 0; j < ll.getChildCount(); j++) {
                        // Assumes the children carry ids 0 to childCount-1, as parseValues assigns
                        // them.
                        CheckBox cb = (CheckBox) ll.findViewById(j);
                        if (cb.isChecked()) {
                            cb_ids.add(cb.getId());
                        }

                    }
                    if (ll.getTag().equals("1")) {
                        if (cb_ids.size() == 0) {
                            if (!disableValidation) {
                                Toast.makeText(requireContext(), "Select " + question2.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;

                            }
                        } else {
                            // List toString gives text like "[0, 2]", the format that setValues
                            // parses back.
                            entity.put(question2.getText().toString().replace("*", ""), cb_ids.toString());
                        }
                    } else {
                        entity.put(question2.getText().toString().replace("*", ""), cb_ids.size() == 0 ? "" : cb_ids.toString());
                    }

                }

                mainJsonArray.put(entity);
            }
            // If an exception is caught, the returned object may lack this key or hold only part
            // of the rows.
            mainJsonObject.put("Vehicle Details", mainJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainJsonObject;
    }


    public void newActivity() {
        // Validation is on, so a null result means a specific toast has already been shown; a
        // general one follows.
        JSONObject inventoryChecklist = getInventoryChecklist(false);

        if (inventoryChecklist == null) {
            Toast.makeText(requireContext(), "Please Complete the check list", Toast.LENGTH_SHORT).show();
        } else {
            // The next screen gets the following page number, the same vehicle number, and the
            // collected JSON, which has the shape parseValues reads.
            startActivity(new Intent(getActivity(), MoveingVehicleDetailActivity.class)
                    .putExtra("createPageNumber", pageNumber + 1)
                    .putExtra("vehicleNumber", vehicleNumber)
                    .putExtra("vehicleDetails", inventoryChecklist.toString()));
        }
    }
}
