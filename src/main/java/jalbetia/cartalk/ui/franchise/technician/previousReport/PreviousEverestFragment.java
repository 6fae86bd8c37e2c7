/*
 * Shows a read-only copy of a previous Everest checklist for one visit. The fragment gets the
 * saved answers as a JSON string, along with a visit id. It then asks HTTPService for the
 * checklist's field definitions, and the reply arrives at getEverestStaticDataReceiver on the main
 * thread. parseValues builds one row per field, choosing a layout by INPUT_TYPE, and calls
 * setValues to copy the matching saved answer from everestObject into that row's widget. Every
 * input is disabled, so values are only displayed, and everestObject is parsed before the request
 * is sent because each row reads it.
 */
package jalbetia.cartalk.ui.franchise.technician.previousReport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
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

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created through newInstance, because onCreateView reads both of its values from the
 * arguments bundle.
 */
public class PreviousEverestFragment extends Fragment  {
    static Logger log = Logger.getLogger(PreviousEverestFragment.class);
    /**
     * Plain LinearLayout that receives one inflated row per field, added in the order of the
     * EverestFields array.
     */
    private LinearLayout recyclerView;
    /**
     * Orange asterisk appended to the label of each field whose IS_MANDATORY is "1"; the color
     * span is set only if the saved JSON parses first.
     */
    private Spannable word;
    private String visitId;
    /**
     * Non-cancelable dialog shown while field definitions are fetched; the receiver dismisses it
     * on success, failure or an unknown result code.
     */
    private ProgressDialog mDialog;
    /**
     * Saved answers; its EverestChecklist array holds NAME and CONTENTS entries that are matched
     * against field labels, and an empty object means nothing is filled in.
     */
    private JSONObject everestObject;

    /**
     * Stores the saved answers under "uploadJSON" and the visit id under "visitId", the same keys
     * onCreateView reads back.
     */
    public static PreviousEverestFragment newInstance(String everestObj, String visitId){
        PreviousEverestFragment fragment = new PreviousEverestFragment();
        Bundle args = new Bundle();
        args.putString("uploadJSON", everestObj);
        args.putString("visitId", visitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_everest_checklist, container, false);
        mDialog = new ProgressDialog(getContext());
        mDialog.setCancelable(false);
        recyclerView = v.findViewById(R.id.everestRV);
        visitId=getArguments().getString("visitId");
        word = new SpannableString("*");

        try {
            // If this string is not valid JSON, the exception is printed, everestObject stays null
            // and the asterisk keeps its default color.
            everestObject = new JSONObject(getArguments().getString("uploadJSON"));
            word.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.orange)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The request is sent only after everestObject has been set, so the rows built from the
        // reply can read it.
        getStaticData();
        return v;
    }


    private void getStaticData()
    {
        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            // Credentials are read through PrefUtils under "userid" and "authToken" and sent with
            // the visit id as the JSON request body.
            params.put("UserName", PrefUtils.getString(getContext(), "userid"));
            params.put("AuthenticationToken", PrefUtils.getString(getContext(), "authToken"));
            params.put("VISIT_ID",visitId);
            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);
            // The Handler binds to the calling thread's looper, which is the main thread here, so
            // the receiver's callbacks can update views.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getEverestStaticDataReceiver);
            // HTTPService reads these extras; the endpoint, the result receiver, the response key,
            // the body and the GetEstimate controller class name all travel in the intent.
            mServiceIntent.putExtra("url", "getstaticdata_everest_preinspection.php");
            mServiceIntent.putExtra("receiver", mReceiver);
            mServiceIntent.putExtra("response_key", "getEverestPreInspectionStaticData");
            mServiceIntent.putExtra("json_request", params.toString());
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());
            getActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Every outcome except INITIATE_REQUEST dismisses the dialog, so the dialog stays up while the
     * request is in progress.
     */
    ServerResultReceiver.Receiver getEverestStaticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // 0 = success, 1 = failure, 2 = in progress
            switch (resultCode){
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure fetching everest static data " + resultData.getInt("error_code"));
                    log.info("Failure fetching everest static data " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    // When error_object carries ErrorDescription, that text is toasted and the
                    // method returns, which skips the code 1000 check; otherwise a generic toast
                    // is shown and the check still runs.
                    try {
                        JSONObject object = new JSONObject(resultData.getString("error_object"));
                        if(object.has("ErrorDescription")){
                            Toast.makeText(getContext(), "Error while fetching everest static data " + object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving estimate " + object.getString("ErrorDescription"));
                            return;
                        }else {
                            Toast.makeText(getContext(), "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 1000 adds a second toast asking the user to connect and retry.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    // Rows are built before the dialog is dismissed, so the form appears with its
                    // saved values already applied.
                    parseValues(resultData.getString("RESULT"));
                    mDialog.dismiss();
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure fetching everest static data " + "No result Code satisfied");
                    break;
            }
        }
    };
    /**
     * The response's EverestFields entry is read as a string and parsed as an array. Every field
     * runs inside one try block, so a malformed field stops the loop: rows added before it stay on
     * screen and later fields are not shown. An INPUT_TYPE other than 1, 2, 3, 4 or 7 produces no
     * row.
     */
    public void parseValues(String resultData){
        // Tint shared by every generated checkbox and radio button: a lighter red when unchecked
        // and a darker red when checked.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.rgb(213, 135, 126),
                        Color.rgb(226, 97, 83)
                }
        );
        try {
            JSONObject obj = new JSONObject(resultData);
            JSONArray array = new JSONArray(obj.getString("EverestFields"));
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < array.length(); i++) {
                JSONObject react = array.getJSONObject(i);
                if(react.getString("INPUT_TYPE").equals("1")){
                    View v = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);
                    TextView titleText = v.findViewById(R.id.title_txt);
                    EditText editText = v.findViewById(R.id.reason_edt);
                    LinearLayout editLayout = v.findViewById(R.id.editLayout);

                    if(react.getString("IS_MANDATORY").equals("1")){
                        titleText.setText(react.getString("LABEL"));
                        titleText.append(word);
                    }else{
                        titleText.setText(react.getString("LABEL"));
                    }

                    // A label containing "Number", such as "Contact Number", gets numeric input
                    // capped at 10 characters; any other label takes text up to 100.
                    if(react.getString("LABEL").contains("Number")){
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }else{
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // The tag keeps the IS_MANDATORY flag on the box, which is disabled because
                    // the report is only shown.
                    editText.setTag(react.getString("IS_MANDATORY"));
                    editText.setEnabled(false);
                    // Saved text is filled in only when answers exist; with an empty everestObject
                    // the box stays blank.
                    if(everestObject.length() != 0){
                        setValues(react.getString("LABEL").trim(), 1, editLayout, editText,null,null,null);
                    }
                    recyclerView.addView(v);
                }else if(react.getString("INPUT_TYPE").equals("2")){
                    View v = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);
                    TextView titleText = v.findViewById(R.id.title_spinner);

                    if(react.getString("IS_MANDATORY").equals("1")){
                        titleText.setText(react.getString("LABEL"));
                        titleText.append(word);
                    }else{
                        titleText.setText(react.getString("LABEL"));
                    }

                    // Spinner rows show only their label and flag; no saved value is written into
                    // them.
                    TextView tv = v.findViewById(R.id.spinner);
                    tv.setTag(react.getString("IS_MANDATORY"));
                    tv.setEnabled(false);
                    recyclerView.addView(v);
                }else if(react.getString("INPUT_TYPE").equals("3")){
                    View v = inflater.inflate(R.layout.item_everest_checkbox, recyclerView, false);
                    TextView titleText = v.findViewById(R.id.title_checkbox);
                    if(react.getString("IS_MANDATORY").equals("1")){
                        titleText.setText(react.getString("LABEL"));
                        titleText.append(word);
                    }else{
                        titleText.setText(react.getString("LABEL"));
                    }

                    LinearLayout linearLayout = v.findViewById(R.id.linearlayout);
                    LinearLayout checkLayout = v.findViewById(R.id.checkboxLayout);
                    linearLayout.setTag(react.getString("IS_MANDATORY"));
                    // The loop below reads keys "0" through length minus two, leaving one entry
                    // out of the count. With keys "0", "1", "2" and "label" it creates three
                    // checkboxes with ids 0, 1 and 2.
                    JSONObject obj2 = new JSONObject(react.getString("INPUT_VALUES"));
                    if(obj2.has("label")){
                        checkLayout.setTag(obj2.getString("label"));
                    }
                    // Hidden by default; setValues makes it visible once it finds a saved entry
                    // for this label.
                    checkLayout.setVisibility(View.GONE);
                    for(int j = 0; j<obj2.length() - 1; j++){
                        CheckBox checkBox = new CheckBox(getContext());
                        // The id equals the option index, which setValues compares with the saved
                        // index list.
                        checkBox.setId(j);
                        checkBox.setButtonTintList(colorStateList);
                        checkBox.setText(obj2.getString(String.valueOf(j)));
                        checkBox.setEnabled(false);
                        linearLayout.addView(checkBox);
                        if(everestObject.length() != 0){
                            setValues(react.getString("LABEL").trim(),3, checkLayout,null,null,null,checkBox);
                        }
                    }
                    recyclerView.addView(v);
                }else if(react.getString("INPUT_TYPE").equals("4")){
                    View v = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);
                    TextView titleText = v.findViewById(R.id.title_radio);
                    if(react.getString("IS_MANDATORY").equals("1")){
                        titleText.setText(react.getString("LABEL"));
                        titleText.append(word);
                    }else{
                        titleText.setText(react.getString("LABEL"));
                    }
                    titleText.setTag(react.getString("LABEL"));
                    RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
                    LinearLayout radioLayout = v.findViewById(R.id.radioLayout);
                    radioGroup.setTag(react.getString("IS_MANDATORY"));
                    radioLayout.setTag(react.getString("LABEL"));
                    JSONObject obj3 = new JSONObject(react.getString("INPUT_VALUES"));
                    // Options are an array stored under the field's own label, with each element
                    // holding its text under its index key and a showHide value that becomes the
                    // button's tag.
                    JSONArray radioArray = obj3.getJSONArray(react.getString("LABEL"));
                    // Only the "Car Starting" field shows its radioLayout from the start; for
                    // other fields setValues reveals it when a saved index matches a button.
                    if(react.getString("LABEL").equalsIgnoreCase("Car Starting")){
                        radioLayout.setVisibility(View.VISIBLE);
                    }else{
                        radioLayout.setVisibility(View.GONE);
                    }
                    for(int k = 0; k<radioArray.length(); k++){
                        JSONObject object = radioArray.getJSONObject(k);
                        RadioButton radioButton = new RadioButton(getContext());
                        // The id equals the option index, so a saved CONTENTS of "1" selects the
                        // second button.
                        radioButton.setId(k);
                        radioButton.setButtonTintList(colorStateList);
                        radioButton.setText(object.getString(String.valueOf(k)));
                        radioButton.setTag(object.getString("showHide"));
                        radioButton.setEnabled(false);
                        // Each button is checked before it joins the group, and only the one whose
                        // id matches the saved index is changed.
                        if(everestObject.length() != 0){
                            setValues(react.getString("LABEL").trim(), 4, radioLayout, null, null, radioButton, null);
                        }
                        radioGroup.addView(radioButton);
                    }
                    recyclerView.addView(v);

                }else if(react.getString("INPUT_TYPE").equals("7")){
                    View v = inflater.inflate(R.layout.item_everest_single_checkbox, recyclerView, false);
                    CheckBox checkBox = v.findViewById(R.id.title_single_checkbox);
                    if(react.getString("IS_MANDATORY").equals("1")){
                        checkBox.setText(react.getString("LABEL"));
                        checkBox.append(word);
                    }else{
                        checkBox.setText(react.getString("LABEL"));
                    }
                    checkBox.setTag(react.getString("IS_MANDATORY"));
                    checkBox.setEnabled(false);
                    // This type reads EverestChecklist directly, using an empty list when the saved
                    // object is empty, as the other types skip the lookup.
                    JSONArray array1 = everestObject.length() != 0 ? everestObject.getJSONArray("EverestChecklist") : new JSONArray();
                    // The loop does not stop at a match, so a later entry with the same name
                    // overrides an earlier one; CONTENTS "1" checks the box and anything else
                    // unchecks it.
                    for(int k = 0; k<array1.length(); k++){
                        JSONObject obj1 = array1.getJSONObject(k);
                        if(obj1.getString("NAME").trim().equalsIgnoreCase(react.getString("LABEL"))){
                            if(obj1.getString("CONTENTS").equals("1")){
                                checkBox.setChecked(true);
                            }else{
                                checkBox.setChecked(false);
                            }
                        }
                    }
                    recyclerView.addView(v);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Finds the first EverestChecklist entry whose trimmed NAME equals the label, ignoring case,
     * applies it according to inputType and stops. A label with no entry leaves the widget
     * untouched. Type 1 uses editText, type 3 uses respectiveView and checkBox, and type 4 uses
     * respectiveView and radioButton. Any JSON or number parsing failure is caught and printed.
     */
    private void setValues(String label, int inputType, LinearLayout respectiveView, EditText editText, TextView spinnerText, RadioButton radioButton, CheckBox checkBox){
        try {
            String [] values;
            // Throws when EverestChecklist is absent, and the catch then leaves the widget as it
            // was.
            JSONArray array1 = everestObject.getJSONArray("EverestChecklist");
            for(int k = 0; k<array1.length(); k++){
                JSONObject obj1 = array1.getJSONObject(k);
                if(obj1.getString("NAME").trim().equalsIgnoreCase(label)){
                    if(inputType == 1){
                        editText.setText(array1.getJSONObject(k).getString("CONTENTS"));
                    }else if(inputType == 3){
                        respectiveView.setVisibility(View.VISIBLE);
                        // CONTENTS holds a bracketed index list. For "[0,2]" the brackets are
                        // stripped to "0,2", split into "0" and "2", and the checkbox with id 2 is
                        // checked.
                        String temp = array1.getJSONObject(k).getString("CONTENTS").replace("[","").replace("]","");
                        // A one-character remainder is a single index parsed directly. An empty
                        // remainder makes parseInt throw, which is caught, so no box is checked
                        // while the layout stays visible.
                        if(temp.length()>1){
                            values = temp.split(",");
                            for(int i = 0; i < values.length; i++) {
                                if (checkBox.getId() == Integer.parseInt(values[i].trim())) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }else{
                            if(checkBox.getId() == Integer.parseInt(temp.trim())){
                                checkBox.setChecked(true);
                            }
                        }
                    }else if(inputType == 4){
                        // An empty CONTENTS means no choice was saved, so no button is checked and
                        // the layout keeps its default visibility.
                        if(array1.getJSONObject(k).getString("CONTENTS").equals("")){
                        }else {
                            // CONTENTS is a single option index, and only the button whose id
                            // matches it is checked and has its layout shown.
                            if(radioButton.getId() == Integer.parseInt(array1.getJSONObject(k).getString("CONTENTS"))){
                                respectiveView.setVisibility(View.VISIBLE);
                                radioButton.setChecked(true);
                            }
                        }
                    }
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
