/*
 * Builds the inspection step of a vehicle audit form from field definitions stored in SQLite, then
 * gathers the answers and submits the whole audit to the server. The checklist, voice,
 * dent-and-scratch and vehicle-detail data reach it as JSON strings in the fragment arguments, and
 * the inspection answers are added to them in one request. parseValues inflates one row per
 * INSPECTION definition and tags each row's views. getInspectionObject reads those tags back to
 * check mandatory fields and build the answers. A submit click runs validation first and only then
 * saveDetails; the result comes back through saveDetailsReceiver, which queues the vehicle's
 * inventory photos for upload and returns to vehicle search.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.ui.moveing.vehicleSearch.MoveingVehicleSearch;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveingAuditInspectionFragment extends Fragment implements View.OnClickListener {

    static Logger log = Logger.getLogger(MoveingServiceAdvisorVoiceAudit.class);

    /**
     * Root view inflated in onCreateView, kept so the row container and submit button can be
     * looked up from it.
     */
    private View mView;
    /**
     * Container that receives one inflated row per inspection field; getInspectionObject walks its
     * direct children in the same order.
     */
    private LinearLayout linearLayout;
    private ArrayList<MoveingAudit> moveingAuditList;
    private int pageNumber;
    SQLiteDatabase db;
    WeakReference<Context> contextWeakReference;
    /**
     * Earlier answers to prefill; setValues only reads it and every prefill call is guarded by a
     * non-zero length, so while it is empty no row is prefilled.
     */
    private JSONArray pastAuditValues = new JSONArray();
    /**
     * Set by onClick from getInspectionObject and read by saveDetails, so it must be assigned
     * before saveDetails runs.
     */
    private JSONObject inspectionObject;
    /**
     * Vehicle-details JSON text from the "vehicleDetails" argument; saveDetails expects an object
     * with a "Vehicle Details" array.
     */
    private String task;
    /**
     * Holds the most recently shown option dialog, so the adapter callback dismisses whichever
     * dialog was opened last.
     */
    private CustomSearchListDialog customSearchListDialog;
    private String inventoryChecklist;
    private String dentScratchAndArray;
    private String voiceCheckList;
    private String vehicleNumber;
    /**
     * Non-cancellable progress dialog shown while saving and dismissed on every path out of
     * saveDetails and the receiver.
     */
    private ProgressDialog mDialog;
    private Button submit_button;
    /**
     * Opened inside the save receiver and used only by the photo-table helpers, which need it set
     * before they run.
     */
    private DatabaseHandler databaseHandler;
    /**
     * Used when the view is created to open the database the form definitions are read from.
     */
    DatabaseHandler dbHandler;

    public MoveingAuditInspectionFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the audit data collected so far into the argument bundle; onCreate reads the same keys
     * back, so a key renamed here must be renamed there too.
     */
    public static MoveingAuditInspectionFragment newInstance(int page,
                                                             String val,
                                                             String vehicleDetails,
                                                             String inventoryChecklist,
                                                             String dentScratchAndArray,
                                                             String voiceArray) {
        MoveingAuditInspectionFragment fragmentFirst = new MoveingAuditInspectionFragment();
        Bundle args = new Bundle();
        args.putInt("createPageNumber", page);
        // Stored with putSerializable but read back in onCreate with getString, which works
        // because the value is a String.
        args.putSerializable("vehicleDetails", vehicleDetails);
        args.putString("inventoryChecklist", inventoryChecklist);
        args.putString("dentScratch", dentScratchAndArray);
        args.putString("Voice CheckList", voiceArray);
        args.putString("vehicleNumber", val);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and saveDetails would then fail while parsing
        // and only dismiss its dialog.
        if (getArguments() != null) {
            task = getArguments().getString("vehicleDetails");
            inventoryChecklist = getArguments().getString("inventoryChecklist");
            dentScratchAndArray = getArguments().getString("dentScratch");
            voiceCheckList = getArguments().getString("Voice CheckList");
            vehicleNumber = getArguments().getString("vehicleNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_moveing_audit_inspection,container,false);
        linearLayout = mView.findViewById(R.id.auditRV);
        submit_button = mView.findViewById(R.id.submit_button);
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        contextWeakReference = new WeakReference<>(requireContext());
        // Writable handle kept in a field; parseValues passes it to MoveingAuditFields to load
        // every field definition.
        dbHandler = new DatabaseHandler(contextWeakReference.get());
        db = dbHandler.getWritableDatabase();
        // The fragment is the click listener; onClick checks the view id before acting.
        submit_button.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows are built once the host activity exists, since parseValues uses getActivity() for
        // resources and the inflater.
        parseValues();
    }

    /**
     * Builds the form in the container, one row per definition whose sectionType is INSPECTION:
     * inputType "1" is a text box, "2" a pick-from-list field, "3" checkboxes and "4" radio
     * buttons. Rows with any other type or section are skipped. Any exception, such as malformed
     * option JSON, goes to the outer catch and stops the loop, so only rows before the failing one
     * are shown.
     */
    public void parseValues(){
        moveingAuditList = MoveingAuditFields.getAllMoveingAuditData(db);

        // The first state list matches unchecked buttons and the second checked ones, so
        // checkboxes and radio buttons tint lighter when unchecked and darker when checked.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] colors = new int[]{Color.rgb(213,135,126), Color.rgb(226,97,83)};
        ColorStateList myColorStateList = new ColorStateList(states, colors);

        // Orange asterisk appended to mandatory titles; getInspectionObject strips every "*" from
        // the title to recover the answer key.
        Spannable s = new SpannableString("*");
        s.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.orange)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i=0;i<moveingAuditList.size();i++){
                String label = moveingAuditList.get(i).getLabel();
                String inputType = moveingAuditList.get(i).getInputType();
                String sectionType = moveingAuditList.get(i).getSectionType();
                String isMandatory = moveingAuditList.get(i).getIsMandatory();

                if (inputType.equals("1") && sectionType.equals("INSPECTION")){
                    View rowView = inflater.inflate(R.layout.item_everest_editbox, linearLayout, false);

                    TextView title_txt = (TextView) rowView.findViewById(R.id.title_txt);
                    EditText reason_edt = rowView.findViewById(R.id.reason_edt);
                    LinearLayout editLayout = rowView.findViewById(R.id.editLayout);

                     // An isMandatory value of "1" marks a required field; any other value makes
                     // it optional.
                     if (moveingAuditList.get(i).getIsMandatory().equals("1")){
                        title_txt.setText(label);
                        title_txt.append(s);
                    } else {
                        title_txt.setText(label);
                    }
                     // Any label containing "Battery Number" is limited to 20 characters; every
                     // other text field allows 100.
                     if(label.contains("Battery Number")){
                         reason_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                         reason_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                     }else{
                         reason_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                         reason_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                     }
                    String option_json = moveingAuditList.get(i).getInputValues();
                    // The parsed object is not used, but a malformed string still throws here and
                    // ends row building.
                    new JSONObject(option_json);

                    // The row layout carries the label and the input carries the mandatory flag;
                    // getInspectionObject reads the flag back from the input's tag.
                    editLayout.setTag(label);
                    reason_edt.setTag(isMandatory);
                    if(pastAuditValues.length()!=0) {
                        setValues(label.trim(),1,editLayout,null,reason_edt,null,null,null);
                    }

                    linearLayout.addView(rowView);
                } else if (moveingAuditList.get(i).getInputType().equals("2") && moveingAuditList.get(i).getSectionType().equals("INSPECTION")){
                    View rowView = inflater.inflate(R.layout.item_everest_spinner, linearLayout, false);

                    TextView title_spinner = (TextView) rowView.findViewById(R.id.title_spinner);
                    LinearLayout spinnerLayout = (LinearLayout) rowView.findViewById(R.id.spinnerLayout);

                    if (moveingAuditList.get(i).getIsMandatory().equals("1")){
                        title_spinner.setText(moveingAuditList.get(i).getLabel());
                        title_spinner.append(s);
                    } else {
                        title_spinner.setText(moveingAuditList.get(i).getLabel());
                    }
                    TextView spinner = (TextView) rowView.findViewById(R.id.spinner);
                    spinnerLayout.setTag(moveingAuditList.get(i).getLabel());
                    spinner.setTag(isMandatory);
                    String option_json = moveingAuditList.get(i).getInputValues();
                    JSONObject jsonObject = new JSONObject(option_json);
                    // Options sit in an array under the field's own label, each element an object
                    // keyed by its index, for example {"0":"Yes"} then {"1":"No"}.
                    JSONArray jsonArray = jsonObject.getJSONArray(label);
                    // Throws when the last element is not a JSON object, which aborts building the
                    // remaining rows.
                    jsonArray.getJSONObject(jsonArray.length() - 1);

                    ArrayList<KeyValuePair> list = new ArrayList<KeyValuePair>();
                    // The loop stops one short of the array length, so the last element never
                    // becomes an option; with four elements, options come from keys "0", "1" and
                    // "2".
                    for (int j=0;j<jsonArray.length()-1;j++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        KeyValuePair keyValuePair1 = new KeyValuePair();
                        keyValuePair1.setKey(String.valueOf(j));
                        keyValuePair1.setValue(jsonObject1.getString(String.valueOf(j)));
                        list.add(keyValuePair1);
                    }
                    // Choosing an entry writes its text into the field and closes the open dialog;
                    // the text, not the index, is what getInspectionObject submits.
                    final SearchListAdapter adapter = new SearchListAdapter(getActivity(), list,0, index -> {
                        spinner.setText(list.get(index).getValue());
                        customSearchListDialog.dismiss();
                    });

                    // Each click creates a new dialog over the same adapter and stores it in
                    // customSearchListDialog for the selection callback.
                    spinner.setOnClickListener(view -> {
                        adapter.setAdapter(list);
                        adapter.notifyDataSetChanged();
                        customSearchListDialog = new CustomSearchListDialog(getActivity(), adapter);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });

                    if(pastAuditValues.length()!=0) {
                        setValues(label.trim(),2,spinnerLayout,jsonArray,null,spinner,null,null);
                    }

                    linearLayout.addView(rowView);

                } else if (inputType.equals("3") && sectionType.equals("INSPECTION")){
                    View rowView = inflater.inflate(R.layout.item_everest_checkbox, linearLayout, false);

                    TextView title_checkbox = (TextView) rowView.findViewById(R.id.title_checkbox);
                    LinearLayout checkboxLayout = rowView.findViewById(R.id.checkboxLayout);

                    if (isMandatory.equals("1")){
                        title_checkbox.setText(label);
                        title_checkbox.append(s);
                    } else {
                        title_checkbox.setText(label);
                    }
                    LinearLayout checkboxContainer = (LinearLayout) rowView.findViewById(R.id.linearlayout);
                    // The mandatory flag sits on the container the checkboxes are added to, which
                    // getInspectionObject finds by R.id.linearlayout.
                    checkboxContainer.setTag(isMandatory);
                    String option_json = moveingAuditList.get(i).getInputValues();
                    JSONObject inputValues = new JSONObject(option_json);
                    checkboxLayout.setTag(label);

                    // Options here are a plain object with index keys "0", "1", and so on; the
                    // loop runs to one less than the key count.
                    for (int j=0;j<inputValues.length()-1;j++){

                        CheckBox checkBox = new CheckBox(getActivity());
                        // The id equals the option index, which is how getInspectionObject finds
                        // each checkbox and what it submits.
                        checkBox.setId(j);
                        checkBox.setButtonTintList(myColorStateList);
                        checkBox.setText(inputValues.getString(String.valueOf(j)));

                        checkboxLayout.setVisibility(LinearLayout.VISIBLE);

                        if(pastAuditValues.length()!=0) {
                            setValues(label.trim(),3,checkboxLayout,null,null,null,null,checkBox);
                        }

                        checkboxContainer.addView(checkBox);
                    }

                    linearLayout.addView(rowView);
                } else if (moveingAuditList.get(i).getInputType().equals("4") && moveingAuditList.get(i).getSectionType().equals("INSPECTION")) {
                    View rowView = inflater.inflate(R.layout.item_everest_radiobutton, linearLayout, false);
                    TextView title_radio = (TextView) rowView.findViewById(R.id.title_radio);
                    LinearLayout radioLayout = rowView.findViewById(R.id.radioLayout);
                    if (isMandatory.equals("1")) {
                        title_radio.setText(label);
                        title_radio.append(s);
                    } else {
                        title_radio.setText(label);
                    }
                    RadioGroup radioGroup = (RadioGroup) rowView.findViewById(R.id.radioGroup);
                    radioGroup.setTag(isMandatory);
                    String option_json = moveingAuditList.get(i).getInputValues();
                    JSONObject jsonObject = new JSONObject(option_json);
                    // Same option shape as the list field, with each element also carrying a
                    // "showHide" string.
                    JSONArray jsonArray = jsonObject.getJSONArray(label);
                    jsonArray.getJSONObject(jsonArray.length() - 1);
                    radioLayout.setTag(label);

                    for (int j = 0; j < jsonArray.length()-1; j++) {
                        final JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        RadioButton rb = new RadioButton(getActivity());
                        // The radio id is the option index; the group's checked id is the
                        // submitted value, and -1 means nothing is checked.
                        rb.setId(j);
                        rb.setButtonTintList(myColorStateList);
                        rb.setText(jsonObject1.getString(String.valueOf(j)));
                        // The option's "showHide" value is stored on the button as its tag.
                        rb.setTag(jsonObject1.getString("showHide"));

                        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });

                        if(pastAuditValues.length()!=0) {
                            setValues(label.trim(),4,radioLayout,null,null,null,rb,null);
                        }
                        radioGroup.addView(rb);
                    }
                    linearLayout.addView(rowView);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefills one input from pastAuditValues: it finds the first entry whose trimmed NAME equals
     * the label, ignoring case, applies its CONTENTS by input type, then stops. Only the argument
     * for the given type is used. Any exception, such as non-numeric CONTENTS, is caught and ends
     * the scan.
     */
    public void setValues(String label,int inputType,LinearLayout linearLayout,JSONArray jsonArray,EditText editText,
                          TextView spinner, RadioButton radioButton,CheckBox checkBox){
        try {
            for (int k=0;k<pastAuditValues.length();k++){
                if(pastAuditValues.getJSONObject(k).getString("NAME").trim().equalsIgnoreCase(label)){
                    if(inputType==1){
                        //EditText
                        editText.setText(pastAuditValues.getJSONObject(k).getString("CONTENTS"));
                        break;
                    } else if(inputType==2){
                        //Spinner
                        spinner.setText(pastAuditValues.getJSONObject(k).getString("CONTENTS"));
                        if(pastAuditValues.getJSONObject(k).getString("NAME").trim().equalsIgnoreCase("Reason for audit")) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                jsonArray.getJSONObject(j);
                            }
                        }
                        // For a "Without driver" entry the row is hidden and the field cleared,
                        // replacing the text set just above.
                        if(pastAuditValues.getJSONObject(k).getString("NAME").trim().equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(LinearLayout.GONE);
                            spinner.setText("");
                        } else if(pastAuditValues.getJSONObject(k).getString("NAME").trim().equalsIgnoreCase("Without driver")) {
                            linearLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                        break;
                    }else if(inputType==3){
                        //CheckBox
                        String str = pastAuditValues.getJSONObject(k).getString("CONTENTS").replace("[","").replace("]","");
                        // Strings longer than one character are split on commas, so "0, 2" checks
                        // boxes 0 and 2, and "10" splits to the single entry 10.
                        if(str.length()>1){
                            List<String> array = Arrays.asList(str.split(","));
                            for(int j=0;j<array.size();j++){
                                if(checkBox.getId() == Integer.parseInt(array.get(j).trim()))
                                    checkBox.setChecked(true);
                            }
                        }else{
                            // A one-character value such as "1" is parsed directly; an empty
                            // string makes parseInt throw into the catch.
                            if(checkBox.getId() == Integer.parseInt(str.trim()))
                                checkBox.setChecked(true);
                        }
                        break;
                    }else if(inputType==4){
                        // An empty CONTENTS leaves the radio button unchecked; otherwise the
                        // button is checked only if its id equals the stored index.
                        if(!pastAuditValues.getJSONObject(k).getString("CONTENTS").equals("")){
                            if(radioButton.getId() == Integer.parseInt(pastAuditValues.getJSONObject(k).getString("CONTENTS"))){
                                radioButton.setChecked(true);
                            }
                        }
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Collects the answers as {"Inspection":[{label:value}, ...]}, one object per row in display
     * order, with labels taken from title text after "*" is removed. It returns null, after a
     * toast naming the field, at the first required field left empty. An exception is caught, and
     * the object is then returned without the "Inspection" key.
     */
    public JSONObject getInspectionObject(){
        JSONArray jsonArray = new JSONArray();
        JSONObject inspectionObject = new JSONObject();
        try {
            for (int i=0;i<linearLayout.getChildCount();i++){
                View view = linearLayout.getChildAt(i);
                JSONObject obj = new JSONObject();

                // Each row type has only its own ids, so in any row just one group of these
                // lookups is non-null and picks the branch below.
                TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
                TextView title_checkbox = (TextView) view.findViewById(R.id.title_checkbox);
                TextView title_radio = (TextView) view.findViewById(R.id.title_radio);
                TextView title_spinner = (TextView) view.findViewById(R.id.title_spinner);
                EditText reason_edt = view.findViewById(R.id.reason_edt);
                TextView spinner = view.findViewById(R.id.spinner);
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                // Shadows the field of the same name; here it is the checkbox container of the
                // current row.
                LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
                LinearLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);
                ArrayList<Integer> checkBoxList = new ArrayList<>();

                if(reason_edt!=null){
                    if (reason_edt.getTag().equals("1")){
                        if (TextUtils.isEmpty(reason_edt.getText())){
                            Toast.makeText(getActivity(), "Enter "+title_txt.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                            return null;
                        } else {
                            obj.put(title_txt.getText().toString().replace("*",""), reason_edt.getText().toString());
                        }
                    } else {
                        obj.put(title_txt.getText().toString().replace("*",""), TextUtils.isEmpty(reason_edt.getText())?"":reason_edt.getText().toString());
                    }

                }
                // A required list field left empty blocks submission only for "Without driver",
                // "Reason for audit" or "Location"; other required list fields are skipped with no
                // key written.
                if(spinner!=null){
                    if (spinner.getTag().equals("1")){
                        if (TextUtils.isEmpty(spinner.getText())){
                            // "Without driver" is matched on the title text, while the other two
                            // labels are matched on the layout tag.
                            if(title_spinner.getText().toString().replace("*","").equalsIgnoreCase("Without driver") ||
                              spinnerLayout.getTag().equals("Reason for audit") || spinnerLayout.getTag().equals("Location")){
                                    Toast.makeText(getActivity(), "Select "+title_spinner.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                                    return null;
                            }
                        } else {
                            obj.put(title_spinner.getText().toString().replace("*",""), spinner.getText().toString());
                        }
                    } else {
                        obj.put(title_spinner.getText().toString().replace("*",""), TextUtils.isEmpty(spinner.getText())?"":spinner.getText().toString());
                    }
                }
                if(radioGroup!=null){
                    if (radioGroup.getTag().equals("1")){
                        if (radioGroup.getCheckedRadioButtonId()<0){
                            Toast.makeText(getActivity(), "Select "+title_radio.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                            return null;
                        } else {
                            // The value is the checked button's id, which is its option index, so
                            // choosing the third option stores 2.
                            obj.put(title_radio.getText().toString().replace("*",""), radioGroup.getCheckedRadioButtonId());
                        }
                    } else {
                        // An optional group with nothing checked stores an empty string rather
                        // than -1.
                        obj.put(title_radio.getText().toString().replace("*",""), radioGroup.getCheckedRadioButtonId()<0?"":radioGroup.getCheckedRadioButtonId());
                    }
                }
                if(linearLayout!=null){
                    for (int j=0;j<linearLayout.getChildCount();j++){
                        // Checkboxes were given ids 0 to n-1 in order, so each child can be found
                        // by its position.
                        CheckBox checkBox = (CheckBox) linearLayout.findViewById(j);
                        if(checkBox.isChecked()){
                            checkBoxList.add(checkBox.getId());
                        }
                    }
                    if (linearLayout.getTag().equals("1")){
                        if (checkBoxList.size() == 0){
                            Toast.makeText(getActivity(), "Select "+title_checkbox.getText().toString().replace("*",""), Toast.LENGTH_LONG).show();
                            return null;
                        } else {
                            // ArrayList.toString gives a string such as "[0, 2]" for boxes 0 and
                            // 2, which is the format setValues parses.
                            obj.put(title_checkbox.getText().toString().replace("*",""), checkBoxList.toString());
                        }
                    } else {
                        obj.put(title_checkbox.getText().toString().replace("*",""), checkBoxList.size()==0?"":checkBoxList.toString());
                    }

                }
                // A row whose fields all fell through still adds an empty object, so the array
                // length matches the row count.
                jsonArray.put(obj);
            }
            inspectionObject.put("Inspection",jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        return inspectionObject;
    }

    /**
     * Builds the full audit request from the argument strings and the inspection answers and hands
     * it to HTTPService; the reply arrives in saveDetailsReceiver. Any parse failure, including
     * missing keys, dismisses the dialog without sending and without a toast.
     */
    private void saveDetails() {
        mDialog.setMessage("Saving Details Please Wait....");
        mDialog.show();
        try {

            JSONObject inventoryChecklistObj = new JSONObject(inventoryChecklist);
            JSONObject voiceCheckListObj = new JSONObject(voiceCheckList);
            JSONArray dentAndScratchesArray = new JSONArray(dentScratchAndArray);
            JSONObject vehicleDetails = new JSONObject(task);
            JSONObject dentAndScratches = new JSONObject();
            dentAndScratches.put("DentAndScratches", dentAndScratchesArray);

            JSONObject jsonObject = new JSONObject();
            // Credentials come from preferences under the keys "userid" and "authToken".
            jsonObject.put("UserName",PrefUtils.getString(getActivity(),"userid"));
            jsonObject.put("AuthenticationToken",PrefUtils.getString(getActivity(),"authToken"));
            jsonObject.put("Inventory",inventoryChecklistObj.getJSONArray("Inventory"));
            jsonObject.put("Voice",voiceCheckListObj.getJSONArray("Voice"));
            // Read under the key "Vehicle Details", with a space, but sent as "VehicleDetails".
            jsonObject.put("VehicleDetails",vehicleDetails.getJSONArray("Vehicle Details"));
            if (dentAndScratches.length() > 0){
                jsonObject.put("DentAndScratches",dentAndScratches.getJSONArray("DentAndScratches"));
            }
            // Relies on onClick having set inspectionObject; if it lacks an "Inspection" array
            // this throws and the catch dismisses the dialog.
            jsonObject.put("Inspection",inspectionObject.getJSONArray("Inspection"));
            // HTTPService gets the endpoint name, the receiver, the response key, the JSON body
            // and the controller class name as extras.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(saveDetailsReceiver);
            String url = "saveMoveingAudit.php";
            intent.putExtra("url", url);
            intent.putExtra("receiver", mServerResultReceiver);
            intent.putExtra("response_key", "saveMoveingAudit");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            // Start the service
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            mDialog.dismiss();
        }

    }

    /**
     * Handles the save reply on the handler created in saveDetails. Success queues the vehicle's
     * photos and returns to vehicle search; failure reports the error and leaves the user on this
     * screen.
     */
    ServerResultReceiver.Receiver saveDetailsReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("MoveingAudit response" + resultData.getString("RESULT"));
                    try {
                        // Created here because the two photo helpers below both use
                        // databaseHandler.
                        databaseHandler = new DatabaseHandler(getContext());
                        JSONObject newObject = new JSONObject(resultData.getString("RESULT"));
                        // Old inventory photo rows for this visit are removed before new ones are
                        // inserted, so saving the same visit again does not add rows twice.
                        deletePhotoInfoInDB(newObject.getString("VisitId"));
                        savePhotoInfoInDB(newObject.getString("VisitId"), vehicleNumber);
                    }catch (JSONException e) {
                        // A reply that is not valid JSON or lacks VisitId is logged here, and no
                        // photos are queued for it.
                        e.printStackTrace();
                    }
                    // Offline, the rows stay pending and no upload is started here.
                    if(NetworkUtil.isConnected(getActivity()))
                        uploadPhoto();
                    Intent paymentIntent = new Intent(getActivity(), MoveingVehicleSearch.class);
                    paymentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Together with NEW_TASK these flags clear the activity stack, so back does
                    // not return to the finished audit.
                    paymentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(paymentIntent);
                    mDialog.dismiss();
                    break;
                // The dialog is dismissed first so it is gone before any toast below is shown.
                case ServerResultReceiver.FAILURE_RESULT:
                    mDialog.dismiss();
                    log.info("Failure saving MoveingAudit " + resultData.getInt("error_code"));
                    log.info("Failure saving MoveingAudit " + (resultData.getString("error_message") != null ? (resultData.getString("error_message")) : "Null ServerResponse"));
                    // If error_object is not valid JSON, the JSONException is printed and the code
                    // goes on to the network check.
                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(getActivity(), "Error while saving MoveingAudit " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving MoveingAudit " + errorObject.getString("ErrorDescription"));
                            // Returning here skips the network-error toast after a server-side
                            // ErrorDescription.
                            return;
                        } else {
                            Toast.makeText(getActivity(), "Error while saving MoveingAudit ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 1000 is the network error code
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // nothing to do for this result code
                    break;
                default:
                    log.info("Failure saving MoveingAudit No result Code satisfied");
                    break;
            }

        }
    };
    /**
     * Deletes every pictureTable row for the given visit with picture type "inventoryPicture"; the
     * visit id is passed as a bound argument.
     */
    private void deletePhotoInfoInDB(String visitId) {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String whereClause = PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'inventoryPicture'";
        String deleteQuery = "DELETE FROM pictureTable WHERE " + whereClause;
        db.execSQL(deleteQuery, new Object[]{visitId});
        db.close();
    }
    /**
     * Adds one pending row per file in the vehicle's inventory image folder, each with request
     * count 0 and the file path as location. If the folder does not exist, nothing is inserted.
     */
    private void savePhotoInfoInDB(String visitId, String vehicleNumber) {
        // The vehicle number is appended directly to the directory string, so any separator must
        // come from Utils.getInventoryImageDir.
        String path = Utils.getInventoryImageDir(getContext()) + vehicleNumber;
        File dir = new File(path);
        // Check if the path exists or not.
        if (dir.exists()) {
            File[] directoryListing = dir.listFiles();
            for (File file : directoryListing) {
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitId);
                cv.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inventoryPicture");
                cv.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                cv.put(PictureTable.Column.LOCATION.getmColumnName(), file.getPath());
                // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique
                // constraint replaces it instead of failing.
                db.insertWithOnConflict("pictureTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE); }
        }
    }
    /**
     * Starts PhotoUploadService only when Utils reports pending pictures, after copying the
     * current user id and token into the "photouserid" and "photoauthtoken" keys.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(getContext())) {
            PrefUtils.setString(requireActivity(), "photouserid", PrefUtils.getString(requireActivity(), "userid"));
            PrefUtils.setString(requireActivity(), "photoauthtoken", PrefUtils.getString(requireActivity(), "authToken"));
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getContext(), PhotoUploadService.class);
            getContext().startService(intent);
        }
    }

    /**
     * Validation runs before saving; a null result means getInspectionObject already named the
     * missing field, and this adds a general reminder.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_button) {
            inspectionObject = getInspectionObject();
            if (inspectionObject != null) {
                saveDetails();
            } else {
                Toast.makeText(requireContext(), "Please Fill All the Mandatory Fields",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
