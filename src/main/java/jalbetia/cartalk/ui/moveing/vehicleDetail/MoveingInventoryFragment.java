/*
 * Builds a checklist form for one vehicle from the audit field definitions in the local database,
 * fills it from a saved draft, and turns the answers back into JSON. onCreateView reads the draft
 * into previousValues. parseValues then adds one row per "Inventory" field and calls setValues on
 * each input to restore its answer. getInventoryChecklist walks the same rows in order. onPause
 * saves its result with mandatory checks off, and the host's Next button calls it with checks on
 * and treats null as incomplete. Each input's tag holds its mandatory flag, and validation reads
 * that tag.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoveingInventoryFragment extends Fragment {

    static Logger log = Logger.getLogger(MoveingInventoryFragment.class);


    private String task;
    private String vehicleNumber;
    private LinearLayout linearLayout;
    private ProgressDialog mDialog;
    /**
     * Holds the most recently opened option dialog. Each selection-row click replaces it, and the
     * option callback dismisses whichever instance is current.
     */
    private CustomSearchListDialog customSearchListDialog;
    /**
     * Field definitions loaded in parseValues. Each one supplies the label, input type code,
     * section type, mandatory flag and option JSON for one row.
     */
    private ArrayList<MoveingAudit> moveingAuditList;

    /**
     * Entries hold "NAME" and "CONTENTS", read in onCreateView from the draft saved on pause. Rows
     * are only prefilled through setValues while this array is non-empty.
     */
    private JSONArray previousValues = new JSONArray();

    private DatabaseHandler databaseHandler;
    DatabaseHandler dbHandler;
    WeakReference<Context> contextWeakReference;
    /**
     * Opened in onCreateView and used by parseValues. onPause replaces it with a new connection
     * and closes that one, so it is usable only until the next onCreateView opens another.
     */
    SQLiteDatabase db;

    public MoveingInventoryFragment() {

     }

    /**
     * The task string and vehicle number go into the arguments so they survive fragment
     * re-creation. onCreate reads them back under the same keys.
     */
    public static MoveingInventoryFragment newInstance(String task, String vehicleNumber) {
        MoveingInventoryFragment fragment = new MoveingInventoryFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable, but it is a String, so getString in onCreate reads it back
        // under the same key.
        args.putSerializable("vehicleDetails", task);
        args.putString("vehicleNumber", vehicleNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            task = getArguments().getString("vehicleDetails");
            this.vehicleNumber = getArguments().getString("vehicleNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moveing_inventory2, container, false);

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);

        // The handler and writable database are opened before the draft is read, because both the
        // draft query and parseValues use db.
        contextWeakReference = new WeakReference<Context>(requireContext());
        dbHandler = new DatabaseHandler(contextWeakReference.get());
        db = dbHandler.getWritableDatabase();
        // The draft saved on pause holds {"Inventory":[{label: value}, ...]}. Each pair becomes a
        // NAME/CONTENTS entry, so setValues prefills the rows built below.
        previousValues = new JSONArray();
        try {
            // A missing "inventoryChecklist" key falls back to "{}", so optJSONArray returns null
            // and the loop guard leaves previousValues empty. A parse failure is caught below with
            // the same result, so the form starts blank. Each draft element is one object per row,
            // as getInventoryChecklist writes them. For example, [{"A":"x"},{"B":"[0, 2]"}]
            // becomes two NAME/CONTENTS entries.
            JSONArray draft = new JSONObject(new JSONObject(InventoryTable.getInventoryDetails(vehicleNumber, db)).optString("inventoryChecklist", "{}")).optJSONArray("Inventory");
            for (int i = 0; draft != null && i < draft.length(); i++) {
                for (Iterator<String> labels = draft.getJSONObject(i).keys(); labels.hasNext(); ) {
                    String label = labels.next();
                    // get keeps the stored type, so a radio answer saved as an int stays a number
                    // here. setValues later reads it through getString, which gives its text form.
                    previousValues.put(new JSONObject().put("NAME", label).put("CONTENTS", draft.getJSONObject(i).get(label)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout = view.findViewById(R.id.auditRV);
        // The rows' inputs share ids (0..n-1 per row, R.id.reason_edt), so a restored view state
        // would cross answers between rows. The draft above brings them back instead.
        linearLayout.setSaveFromParentEnabled(false);
        // Must run after previousValues is filled, because rows call setValues only while that
        // array is non-empty.
        parseValues();

        return view;
    }

    @Override
    public void onPause() {
        // Saves the current answers as the draft every time the fragment pauses, including a
        // partly filled form.
        super.onPause();
        // A separate handler is opened for this save, and it and its database are closed right
        // after writing.
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        // isSave true turns off the mandatory checks, so getInventoryChecklist never returns null
        // here and empty mandatory rows become empty objects.
        InventoryTable.saveInventoryDetails(vehicleNumber, getInventoryChecklist(true).toString(), null, db);
        db.close();
        databaseHandler.close();
    }

    public void parseValues() {

        // Reads every field definition. Only those with section type "Inventory" and input type
        // "1" to "4" get a row below; the rest are skipped.
        moveingAuditList = MoveingAuditFields.getAllMoveingAuditData(db);
        // Creating a ColorStateList with two color states: unchecked and checked
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // Unchecked state
                        new int[]{android.R.attr.state_checked}   // Checked state
                },
                new int[]{
                        Color.rgb(213,135,126), // Color for unchecked state
                        Color.rgb(226,97,83)  // Color for checked state
                }
        );
        // Create a Spannable with the desired color
        Spannable spannable = new SpannableString("*");
        // This is the orange asterisk appended to mandatory titles. getInventoryChecklist strips
        // every "*" from titles when it builds keys.
        spannable.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.orange)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // An exception while building a row, such as option JSON missing an expected key, ends the
        // loop at that field. Rows already added stay in the form.
        try {
            // Build an input view for each inventory audit field
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are appended in list order, which is also the order getInventoryChecklist
            // writes them out.
            for (int i = 0; i < moveingAuditList.size(); i++) {
                String auditName = moveingAuditList.get(i).getLabel();
                String auditInputType = moveingAuditList.get(i).getInputType();
                String sectionType = moveingAuditList.get(i).getSectionType();
                String isMandatory = moveingAuditList.get(i).getIsMandatory();
                //Edittext
                if (auditInputType.equals("1") && sectionType.equals("Inventory")) {
                    // Text row: the title is the label, and the EditText's tag marks whether an
                    // answer is required.
                    View subView_edittext = inflater.inflate(R.layout.item_everest_editbox, linearLayout, false);
                    TextView editTextTitle = subView_edittext.findViewById(R.id.title_txt);
                    EditText editText = subView_edittext.findViewById(R.id.reason_edt);
                    LinearLayout editTextLayout = subView_edittext.findViewById(R.id.editLayout);
                    // The "2w Number" row is filled with this fragment's vehicle number and
                    // locked. A draft entry with the same label, restored below, replaces that
                    // text.
                    if (auditName.equalsIgnoreCase("2w Number")) {
                        editText.setText(vehicleNumber);
                        editText.setEnabled(false);
                    }

                    // Set mandatory asterisk
                    if (moveingAuditList.get(i).getIsMandatory().equals("1")){
                        editTextTitle.setText(auditName);
                        editTextTitle.append(spannable); //Add asterisk to mandatory fields
                    } else {
                        editTextTitle.setText(auditName);
                    }
                    // Labels containing "Battery Number" are capped at 20 characters and every
                    // other text row at 100. Both use plain text input.
                    if (auditName.contains("Battery Number")) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(20);
                        editText.setFilters(FilterArray);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(100);
                        editText.setFilters(FilterArray);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // The row layout is tagged with its label, and the EditText with the mandatory
                    // flag, where "1" means required.
                    editTextLayout.setTag(auditName);
                    editText.setTag(isMandatory);
                    // Restores a draft answer for this label, matched ignoring case after
                    // trimming.
                    if (previousValues.length() != 0) {
                        setValues(auditName.trim(), 1, editTextLayout, null, editText, null, null, null);
                    }
                    linearLayout.addView(subView_edittext);

                } //Spinner
                else if (moveingAuditList.get(i).getInputType().equals("2") && moveingAuditList.get(i).getSectionType().equals("Inventory")) {
                    // Selection row: a TextView shows the chosen option text and opens a
                    // searchable list when clicked.
                    View subView_spinner = inflater.inflate(R.layout.item_everest_spinner, linearLayout, false);
                    TextView spinnerTitle = subView_spinner.findViewById(R.id.title_spinner);
                    LinearLayout spinnerLayout = subView_spinner.findViewById(R.id.spinnerLayout);

                    // Set mandatory asterisk
                    if (moveingAuditList.get(i).getIsMandatory().equals("1")){
                        spinnerTitle.setText(moveingAuditList.get(i).getLabel());
                        spinnerTitle.append(spannable); //Add asterisk to mandatory fields
                    } else {
                        spinnerTitle.setText(moveingAuditList.get(i).getLabel());
                    }

                    TextView spinner = subView_spinner.findViewById(R.id.spinner);
                    spinnerLayout.setTag(moveingAuditList.get(i).getLabel());
                    spinner.setTag(isMandatory);

                    // The option JSON is an object keyed by the field label. It holds an array
                    // whose element j stores its option text under the key String(j). For example,
                    // {"L":[{"0":"Yes"},{"1":"No"},{...}]} yields the two options Yes and No.
                    JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                    JSONArray jsonObjectArray = jsonObject.getJSONArray(auditName);
                    jsonObjectArray.getJSONObject(jsonObjectArray.length() - 1);
                    ArrayList<KeyValuePair> list = new ArrayList<>();

                    // The last entry is not an option, so it is skipped
                    for (int j=0; j < jsonObjectArray.length()-1; j++) {
                        JSONObject object = jsonObjectArray.getJSONObject(j);
                        KeyValuePair values = new KeyValuePair();
                        // Each option's key is its index and its value is the text. Only the text
                        // is written into the TextView and later saved.
                        values.setKey(String.valueOf(j));
                        values.setValue(object.getString(String.valueOf(j)));
                        list.add(values);
                    }
                    // Choosing an option copies its text into the row and closes the dialog that
                    // the click handler below last opened.
                    SearchListAdapter adapterDropDown = new SearchListAdapter(getActivity(), list, 0, position -> {
                        spinner.setText(list.get(position).getValue());
                        customSearchListDialog.dismiss();
                    });
                    // A new dialog is created on every click, reusing the same adapter and option
                    // list.
                    spinner.setOnClickListener(v -> {
                        adapterDropDown.setAdapter(list);
                        adapterDropDown.notifyDataSetChanged();
                        customSearchListDialog = new CustomSearchListDialog(getActivity(), adapterDropDown);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });

                    // Restores the chosen text by label only, so a saved text missing from the
                    // current options is still shown.
                    if (previousValues.length() != 0) {
                        setValues(auditName.trim(), 2, spinnerLayout, jsonObjectArray, null, spinner, null, null);
                    }

                    linearLayout.addView(subView_spinner);
                } //Checkbox
                else if (auditInputType.equals("3") && sectionType.equals("Inventory")) {
                    // Multi-select row: checkboxes go into checkboxesHolder, whose tag holds the
                    // mandatory flag that getInventoryChecklist reads.
                    View subView_checkbox = inflater.inflate(R.layout.item_everest_checkbox, linearLayout, false);
                    TextView checkboxTitle = subView_checkbox.findViewById(R.id.title_checkbox);
                    LinearLayout checkboxLayout = subView_checkbox.findViewById(R.id.checkboxLayout);

                    // Set mandatory asterisk
                    if (isMandatory.equals("1")){
                        checkboxTitle.setText(auditName);
                        checkboxTitle.append(spannable); //Add asterisk to mandatory fields
                    } else {
                        checkboxTitle.setText(auditName);
                    }

                    LinearLayout checkboxesHolder = subView_checkbox.findViewById(R.id.linearlayout);
                    checkboxesHolder.setTag(isMandatory);

                    // Unlike the selection and radio rows, this option JSON is a flat object with
                    // option text under "0", "1", and so on.
                    JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                    checkboxLayout.setTag(auditName);
                    // With n keys, checkboxes 0 to n-2 are built. For example, keys "0" and "1"
                    // plus one more key give two checkboxes.
                    for (int j = 0; j < jsonObject.length() - 1; j++) {
                        CheckBox checkBox = new CheckBox(getActivity());
                        // The id equals the option index. The saved answer is the list of these
                        // ids, and getInventoryChecklist finds each box again with
                        // findViewById(j).
                        checkBox.setId(j);
                        checkBox.setButtonTintList(colorStateList);
                        checkBox.setText(jsonObject.getString(String.valueOf(j)));
                        checkboxLayout.setVisibility(View.VISIBLE);
                        if (previousValues.length() != 0) {
                            // Called once per checkbox. Each call checks only whether this box's
                            // id is in the saved list.
                            setValues(auditName.trim(), 3, checkboxLayout, null, null, null, null, checkBox);
                        }
                        checkboxesHolder.addView(checkBox);
                    }
                    linearLayout.addView(subView_checkbox);
                } //Radio Button
                else if (moveingAuditList.get(i).getInputType().equals("4") && moveingAuditList.get(i).getSectionType().equals("Inventory")) {
                    // Single-choice row: the RadioGroup carries the mandatory flag, and its
                    // checked id is the saved answer.
                    View subView_radiobutton = inflater.inflate(R.layout.item_everest_radiobutton, linearLayout, false);
                    TextView radiobuttonTitle = subView_radiobutton.findViewById(R.id.title_radio);
                    LinearLayout radioButtonLayout = subView_radiobutton.findViewById(R.id.radioLayout);

                    // Set mandatory asterisk
                    if (isMandatory.equals("1")){
                        radiobuttonTitle.setText(auditName);
                        radiobuttonTitle.append(spannable); //Add asterisk to mandatory fields
                    } else {
                        radiobuttonTitle.setText(auditName);
                    }

                    RadioGroup radioGroup = subView_radiobutton.findViewById(R.id.radioGroup);
                    radioGroup.setTag(isMandatory);

                    // Uses the same label-keyed array shape as the selection row, but each option
                    // object must also hold "showHide", which goes into the button's tag.
                    JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                    JSONArray jsonObjectArray = jsonObject.getJSONArray(auditName);
                    jsonObjectArray.getJSONObject(jsonObjectArray.length() - 1);
                    radioButtonLayout.setTag(auditName);

                    for (int k=0; k < jsonObjectArray.length()-1; k++) {
                        JSONObject object = jsonObjectArray.getJSONObject(k);
                        RadioButton radioButton = new RadioButton(getActivity());
                        // The id is the option index, so getCheckedRadioButtonId returns that
                        // index. The saved answer is therefore a number such as 1, not the option
                        // text.
                        radioButton.setId(k);
                        radioButton.setButtonTintList(colorStateList);
                        radioButton.setText(object.getString(String.valueOf(k)));
                        radioButton.setTag(object.getString("showHide"));
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        });
                        if (previousValues.length() != 0) {
                            // Checks this button when its id equals the index saved in the draft.
                            setValues(auditName.trim(), 4, radioButtonLayout, null, null, null, radioButton, null);
                        }
                        radioGroup.addView(radioButton);
                    }
                    linearLayout.addView(subView_radiobutton);
                }
            }
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores one input from previousValues. It finds the first entry whose trimmed NAME equals
     * auditName ignoring case, writes CONTENTS into the input for inputType, then stops. Only the
     * argument for that type is used, so the others may be null. Type 1 sets the EditText text and
     * 2 sets the selection text. Type 3 checks the CheckBox when its id is in the saved list, and
     * type 4 checks the RadioButton when its id equals the saved index. If no NAME matches,
     * nothing changes.
     */
    public void setValues(String auditName, int inputType, LinearLayout linearLayout, JSONArray jsonArray, EditText editText, TextView spinner, RadioButton radioButton, CheckBox checkBox) {
        try {
            for (int j = 0; j < previousValues.length(); j++) {
                String previousAuditName = previousValues.getJSONObject(j).getString("NAME").trim();
                if (previousAuditName.equalsIgnoreCase(auditName)) {
                    if (inputType == 1) {
                        editText.setText(previousValues.getJSONObject(j).getString("CONTENTS"));
                        break;
                    } else if (inputType == 2) {
                        spinner.setText(previousValues.getJSONObject(j).getString("CONTENTS"));

                        if (previousValues.getJSONObject(j).getString("NAME").trim().equalsIgnoreCase("Reason for audit")) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                jsonArray.getJSONObject(k);
                            }
                        }
                        // A "Without driver" entry hides this row's layout and clears the text
                        // restored just above.
                        if (previousValues.getJSONObject(j).getString("NAME").trim().equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(View.GONE);
                            spinner.setText("");
                        } else if (previousValues.getJSONObject(j).getString("NAME").trim().equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    } else if (inputType == 3) {
                        // Saved checkbox answers look like "[0, 2]". Removing the brackets and
                        // splitting on commas gives "0" and " 2", which trim to 0 and 2, so the
                        // boxes with those ids get checked. An empty saved value yields one empty
                        // piece, parseInt throws, and the catch leaves the box unchecked.
                        String[] checkboxItems = previousValues.getJSONObject(j).getString("CONTENTS").replace("[", "").replace("]", "").split(",");
                        // With one piece, such as "[1]", only that index is compared, which gives
                        // the same result as the loop above.
                        if (checkboxItems.length > 1) {
                            for (int k = 0; k < checkboxItems.length; k++)
                                if (checkBox.getId() == Integer.parseInt(checkboxItems[k].trim())) {
                                    checkBox.setChecked(true);
                                }
                        } else {
                            if (checkBox.getId() == Integer.parseInt(checkboxItems[0].trim())) {
                                checkBox.setChecked(true);
                            }
                        }
                        break;
                    } else if (inputType == 4) {
                        // An empty saved value means nothing was selected, so no button is checked
                        // and parseInt is not reached.
                        if (!previousValues.getJSONObject(j).getString("CONTENTS").equals("")) {
                            if (radioButton.getId() == Integer.parseInt(previousValues.getJSONObject(j).getString("CONTENTS"))) {
                                radioButton.setChecked(true);
                            }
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
     * Collects every row's answer as {"Inventory":[{label: value}, ...]}, one single-key object
     * per row in display order, with "*" removed from labels. With isSave false, the first empty
     * mandatory row shows a toast naming it and the method returns null. With isSave true, such a
     * row becomes an empty object. Optional empty rows give "". Text and selection rows store
     * text, radio rows the checked index, and checkbox rows a string such as "[0, 2]". An
     * exception is printed and leaves the result without the "Inventory" key.
     */
    public JSONObject getInventoryChecklist(boolean isSave) {
        JSONArray inventory = new JSONArray();
        JSONObject vehicleAudit = new JSONObject();
        try{
            // Each child is one row. The row type shows in which of the ids below is found in it;
            // the others come back null.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = linearLayout.getChildAt(i);
                TextView titleEdittext = view.findViewById(R.id.title_txt);
                TextView titleCheckbox = view.findViewById(R.id.title_checkbox);
                TextView titleRadioButton = view.findViewById(R.id.title_radio);
                TextView titleSpinner = view.findViewById(R.id.title_spinner);
                EditText editText = view.findViewById(R.id.reason_edt);
                TextView spinner = view.findViewById(R.id.spinner);
                RadioGroup radioButton = view.findViewById(R.id.radioGroup);
                // This local shadows the linearLayout field for the rest of the loop body. It is
                // the current row's checkbox holder, or null for other row types.
                LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
                LinearLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);

                if (editText != null) {
                    // The tag was set to the field's mandatory flag in parseValues, where "1"
                    // means required.
                    if (editText.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            object.put(titleEdittext.getText().toString().replace("*",""), editText.getText().toString());
                        } else if (isSave == false) {
                            Toast.makeText(getActivity(), "Enter " + titleEdittext.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        // Optional text rows are always written, with "" when blank.
                        object.put(titleEdittext.getText().toString().replace("*",""), TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString());
                    }

                }
                if (spinner != null) {
                    if (spinner.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(spinner.getText())) {
                            object.put(titleSpinner.getText().toString().replace("*",""), spinner.getText().toString());
                        } else if (isSave == false) {
                            Toast.makeText(getActivity(), "Select "+titleSpinner.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        object.put(titleSpinner.getText().toString().replace("*",""), TextUtils.isEmpty(spinner.getText()) ? "" :spinner.getText().toString());
                    }

                }
                if (radioButton != null) {
                    if (radioButton.getTag().equals("1")) {
                        if (radioButton.getCheckedRadioButtonId() < 0) {
                            if (isSave == false ) {
                                Toast.makeText(getActivity(), "Select " + titleRadioButton.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        } else {
                            // The checked id is the option index set in parseValues, stored as a
                            // number.
                            object.put(titleRadioButton.getText().toString().replace("*",""), radioButton.getCheckedRadioButtonId());
                        }
                    } else {
                        // An unchecked optional group stores "", otherwise the index as a number.
                        object.put(titleRadioButton.getText().toString().replace("*",""), radioButton.getCheckedRadioButtonId() < 0 ? "" : radioButton.getCheckedRadioButtonId());
                    }
                }
                // Created fresh for each row so checkbox answers do not carry over between rows.
                ArrayList<Integer> checkedItems = new ArrayList<>();

                if (linearLayout != null) {
                    for (int j=0; j<linearLayout.getChildCount(); j++) {
                        // Checkbox ids run 0 to count-1 in the order they were added, so id j
                        // finds the j-th box within this holder.
                        CheckBox checkBox = linearLayout.findViewById(j);
                        if (checkBox.isChecked()) {
                            checkedItems.add(checkBox.getId());
                        }
                    }
                    if (linearLayout.getTag().equals("1")) {
                        if (checkedItems.size() == 0) {
                            if (isSave == false ) {
                                Toast.makeText(getActivity(), "Select " + titleCheckbox.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        } else {
                            // ArrayList.toString gives "[0, 2]" for indexes 0 and 2, which is the
                            // format setValues parses back.
                            object.put(titleCheckbox.getText().toString().replace("*",""), checkedItems.toString());
                        }
                    } else {
                        object.put(titleCheckbox.getText().toString().replace("*",""), checkedItems.size() == 0 ? "" : checkedItems.toString());
                    }
                }

                // Unless the method has already returned null, every row adds an object, even an
                // empty one, so the array length equals the row count.
                inventory.put(object);
            }
            // Reached only without an exception. This is the shape onPause saves and onCreateView
            // parses as the draft.
            vehicleAudit.put("Inventory", inventory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehicleAudit;
    }
}
