/*
 * Shows a read-only checklist for one visit: it first requests the visit's saved answers, then the
 * field definitions, and builds one row per field with the saved answers filled in. Control runs
 * onCreate, getsavedDetails, getsaveDetailsReceiver, getstaticData, getevereststaticdataReciever
 * and then parseValues, which calls setValues for each widget. The definitions request starts only
 * after the saved-answers reply is handled, so everest is filled or left empty before any row is
 * built. Rows share the driverType and auditStatus fields, so a value set while one row is built
 * changes how later rows are shown. Every input widget is disabled, so the screen only displays
 * data.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EverestChecklistActivity extends AppCompatActivity {
    /**
     * One dialog is shared by both requests. It cannot be cancelled, so it blocks the screen until
     * a definitions reply other than INITIATE_REQUEST dismisses it.
     */
    private ProgressDialog mDialog;
    private String visitId;
    /**
     * Saved answers for this visit, each an object with NAME and CONTENTS. It starts empty and is
     * replaced by everestList from the saved-details reply; rows built while it is empty get no
     * preset values.
     */
    private JSONArray everest = new JSONArray();
    /**
     * Plain LinearLayout that gets one inflated row per field from parseValues; the Driver radio
     * listener also scans its children.
     */
    private LinearLayout recyclerView;
    static Logger log = Logger.getLogger(EverestChecklistActivity.class);
    /**
     * Starts as WITH_DRIVER. A saved "Driver" answer in setValues or the Driver radio listener can
     * change it, and setValues reads it to decide whether the "Without driver" row is shown.
     */
    private int driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
    /**
     * Stays empty until setValues matches a saved "Reason for audit" spinner value to an option's
     * showHide value. Then "true" makes later rows visible, "false" hides rows tagged "Reason for
     * audit", and empty leaves visibility alone.
     */
    private String auditStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everest_checklist);

        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);

        Intent intent = getIntent();
        visitId = intent.getStringExtra("visitId");
        recyclerView = findViewById(R.id.everestRV);
        ImageView backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EverestChecklistActivity.this.finish();
            }
        });
        // Only the saved-answers request starts here; its reply handler requests the field
        // definitions, so everest is set before rows are built.
        getsavedDetails();
    }

    /**
     * Shows the dialog and requests the field definitions; the reply goes to
     * getevereststaticdataReciever, which builds the rows. Only getsaveDetailsReceiver calls this.
     */
    private void getstaticData() {
        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject jsonObject;

        jsonObject = new JSONObject();
        try {

            // Credentials come from stored preferences. The body carries no visit id, so every
            // visit gets the same definitions.
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            // HTTPService gets the endpoint name, the JSON body, a reply key, a controller class
            // name and a receiver whose Handler is bound to the calling thread's looper (the UI
            // thread here), so the callback may touch views.
            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(getevereststaticdataReciever);
            mServiceIntent.putExtra("url", "getstaticdata_everest.php");
            mServiceIntent.putExtra("receiver", mServerResultReceiver);
            mServiceIntent.putExtra("response_key", "getEverestStaticdata");
            mServiceIntent.putExtra("json_request", jsonObject.toString());
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());
            startService(mServiceIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles the definitions reply: success builds the form and failure is reported in toasts.
     * The dialog is dismissed for every code except INITIATE_REQUEST.
     */
    ServerResultReceiver.Receiver getevereststaticdataReciever = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    String result = resultData.getString("RESULT");
                    // parseValues runs before dismiss, so the dialog stays up while rows are
                    // inflated.
                    parseValues(result);
                    mDialog.dismiss();
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure fetching everest static data " + resultData.getInt("error_code"));
                    log.info("Failure fetching everest static data "
                            + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {

                        // error_object may carry a server ErrorDescription; if the text is not
                        // valid JSON, the catch below only prints the exception and no toast from
                        // this block appears.
                        JSONObject obj = new JSONObject(resultData.getString("error_object"));
                        if (obj.has("ErrorDescription")) {
                            Toast.makeText(EverestChecklistActivity.this, "Error while fetching everest static data " + obj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving estimate " + obj.getString("ErrorDescription"));
                            // Returning here skips the network check below, so a reply that has an
                            // ErrorDescription never shows the connection toast.
                            return;
                        } else {
                            Toast.makeText(EverestChecklistActivity.this, "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    // 1000: no network connection
                    int errorCode = resultData.getInt("error_code");
                    if (errorCode == 1000) {
                        Toast.makeText(EverestChecklistActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT)
                                .show();
                    }

                    break;

                // Progress notice only; the dialog stays up until a final code arrives.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                default:
                    mDialog.dismiss();
                    log.info("Failure fetching everest static data No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Copies the saved answer whose NAME matches label into one widget, chosen by inputType: 1
     * edit text, 2 spinner text, 3 checkbox, 4 radio button. Callers pass null for the widgets a
     * type does not use. It also applies the audit visibility rule to linearLayout and may update
     * driverType and auditStatus, so its effect depends on which rows were processed earlier. Each
     * branch returns, so only the first matching entry is used. An exception, such as non-numeric
     * CONTENTS, is printed and ends the call.
     */
    public void setValues(String label, int inputType, LinearLayout linearLayout, JSONArray jsonArray, EditText edittext, TextView textView, RadioButton radioButton, CheckBox checkBox) {
        try {
            for (int i = 0; i < everest.length(); i++) {
                // The audit rule runs on every pass before the name test, so it reaches each row
                // passed in even when no saved entry matches its label. "true" shows any row;
                // "false" hides only rows tagged "Reason for audit".
                if (auditStatus.equalsIgnoreCase("true")) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else if (auditStatus.equalsIgnoreCase("false") && linearLayout.getTag().equals("Reason for audit")) {
                    linearLayout.setVisibility(View.GONE);
                }
                // Saved names are trimmed and compared ignoring case with the trimmed LABEL the
                // caller passes.
                if (everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase(label)) {
                    if (inputType == 1) {
                        edittext.setText(everest.getJSONObject(i).getString("CONTENTS"));
                        return;
                    } else if (inputType == 2) {
                        textView.setText(everest.getJSONObject(i).getString("CONTENTS"));
                        // For the "Reason for audit" spinner, the option whose text (stored under
                        // its own index, e.g. key "1" in element 1) equals the saved CONTENTS
                        // supplies showHide. That value becomes auditStatus for the rows that
                        // follow; with no match, auditStatus keeps its value.
                        if (everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Reason for audit")) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                if (jsonObject.getString(String.valueOf(j)).equalsIgnoreCase(everest.getJSONObject(i).getString("CONTENTS"))) {
                                    auditStatus = jsonObject.getString("showHide");
                                }
                            }
                        }

                        // Only a "Driver" radio field processed earlier can have changed
                        // driverType. With WITH_DRIVER the "Without driver" row is hidden and its
                        // text cleared.
                        if (everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Without driver") && driverType == Constants.EverestDriver.WITH_DRIVER.getStatus()) {
                            linearLayout.setVisibility(View.GONE);
                            textView.setText("");
                        } else if (everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Without driver") && driverType == Constants.EverestDriver.WITHOUT_DRIVER.getStatus()) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }

                        return;
                    } else if (inputType == 3) {
                        // Saved checkbox values are a bracketed id list. For example "[0,2]"
                        // becomes "0,2" and is split, so the boxes with ids 0 and 2 are ticked.
                        // "[1]" becomes "1" and is parsed directly. "[]" gives an empty string,
                        // and its parse throws into the outer catch, so nothing is ticked.
                        String replaceValue = everest.getJSONObject(i).getString("CONTENTS").replace("[", "").replace("]", "");

                        if (replaceValue.length() > 1) {
                            String[] splitValue = replaceValue.split(",");
                            for (int k = 0; k < splitValue.length; k++) {
                                // parseValues gives each checkbox its option index as id, so this
                                // compares saved indexes with option positions.
                                if (checkBox.getId() == Integer.parseInt(splitValue[k].trim())) {
                                    checkBox.setChecked(true);
                                }
                            }
                        } else {
                            if (checkBox.getId() == Integer.parseInt(replaceValue.trim())) {
                                checkBox.setChecked(true);
                            }
                        }
                        return;
                    } else if (inputType == 4) {
                        // A saved "Driver" value of "0" sets WITH_DRIVER and anything else
                        // WITHOUT_DRIVER. This runs once for each radio button of that field.
                        if (everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Driver")) {
                            if (everest.getJSONObject(i).getString("CONTENTS").equals("0")) {
                                driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
                            } else {
                                driverType = Constants.EverestDriver.WITHOUT_DRIVER.getStatus();
                            }
                        }
                        // Empty CONTENTS is skipped before parsing. Checking the button fires the
                        // change listener that parseValues attached before this call.
                        if (!everest.getJSONObject(i).getString("CONTENTS").equals("") &&
                                radioButton.getId() == Integer.parseInt(everest.getJSONObject(i).getString("CONTENTS"))) {
                            radioButton.setChecked(true);
                        }
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one row for each entry of EverestFields, in the order received, choosing a layout by
     * INPUT_TYPE "1" to "4"; other types are skipped. A title gets an orange asterisk when
     * IS_MANDATORY is "1", and the mandatory flag is stored as a tag on the input view. Container
     * tags are what setValues and the radio listener use to find dependent rows. Saved values are
     * applied only when everest is not empty. A malformed entry throws into the final catch, so
     * that row and all later ones are left out.
     */
    public void parseValues(String result) {

        // The first state matches unchecked buttons through the negated attribute and the second
        // matches checked ones, so unchecked buttons get the lighter tint and checked ones the
        // darker red.
        int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int[] colors = new int[]{Color.rgb(213, 135, 126), Color.rgb(226, 97, 83)};

        ColorStateList myList = new ColorStateList(states, colors);

        // One asterisk span is shared and appended to every mandatory title.
        Spannable wordtoSpan = new SpannableString("*");
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = new JSONArray(jsonObject.getString("EverestFields"));
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                if (jsonObject1.getString("INPUT_TYPE").equals("1")) { //editbox
                    view = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);

                    TextView mandatory_txt = view.findViewById(R.id.title_txt);
                    EditText edt = view.findViewById(R.id.reason_edt);
                    LinearLayout editLayout = view.findViewById(R.id.editLayout);

                    if(jsonObject1.getString("IS_MANDATORY").equals("1")) {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                        mandatory_txt.append(wordtoSpan);
                    } else {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                    }

                    // "Tyre Number" is tested before "Number" because such labels contain both.
                    // Tyre numbers are capped at 4 digits, other number fields at 10, and free
                    // text at 100 characters.
                    if (jsonObject1.getString("LABEL").contains("Tyre Number")) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(4);
                        edt.setFilters(FilterArray);
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER);

                    } else if (jsonObject1.getString("LABEL").contains("Number")) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(10);
                        edt.setFilters(FilterArray);
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER);

                    } else {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(100);
                        edt.setFilters(FilterArray);
                        edt.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // The container is tagged with INPUT_VALUES.label, not LABEL, so setValues'
                    // audit rule matches it when that label is "Reason for audit".
                    JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("INPUT_VALUES"));
                    editLayout.setTag(jsonObject2.getString("label"));
                    edt.setTag(jsonObject1.getString("IS_MANDATORY"));
                    edt.setEnabled(false);

                    if (everest.length() != 0) {
                        setValues(jsonObject1.getString("LABEL").trim(), 1, editLayout, null, edt, null, null, null);
                    }
                    recyclerView.addView(view);
                } else if (jsonObject1.getString("INPUT_TYPE").equals("2")) { //spinner
                    view = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);

                    TextView mandatory_txt = view.findViewById(R.id.title_spinner);
                    LinearLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);

                    if(jsonObject1.getString("IS_MANDATORY").equals("1")) {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                        mandatory_txt.append(wordtoSpan);
                    } else {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                    }

                    TextView spinnertext = view.findViewById(R.id.spinner);
                    spinnerLayout.setTag(jsonObject1.getString("LABEL"));
                    spinnertext.setTag(jsonObject1.getString("IS_MANDATORY"));
                    JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("INPUT_VALUES"));
                    // Spinner options sit in INPUT_VALUES under a key equal to the field's LABEL;
                    // setValues reads them by index to find the chosen option's showHide.
                    JSONArray array = jsonObject2.getJSONArray(jsonObject1.getString("LABEL"));

                    // The "Without driver" row starts hidden; setValues or the Driver radio
                    // listener can show it.
                    if (spinnerLayout.getTag().equals("Without driver")) {
                        spinnerLayout.setVisibility(View.GONE);
                    } else {
                        spinnerLayout.setVisibility(View.VISIBLE);
                    }

                    if (everest.length() != 0) {
                        setValues(jsonObject1.getString("LABEL").trim(), 2, spinnerLayout, array, null, spinnertext, null, null);
                    }
                    spinnertext.setEnabled(false);
                    recyclerView.addView(view);
                } else if (jsonObject1.getString("INPUT_TYPE").equals("3")) { //checkbox
                    view = inflater.inflate(R.layout.item_everest_checkbox, recyclerView, false);

                    TextView mandatory_txt = view.findViewById(R.id.title_checkbox);
                    LinearLayout checkboxLayout = view.findViewById(R.id.checkboxLayout);

                    if(jsonObject1.getString("IS_MANDATORY").equals("1")) {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                        mandatory_txt.append(wordtoSpan);
                    } else {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                    }

                    LinearLayout linearLayoutCheckbox = view.findViewById(R.id.linearlayout);
                    linearLayoutCheckbox.setTag(jsonObject1.getString("IS_MANDATORY"));
                    JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("INPUT_VALUES"));
                    checkboxLayout.setTag(jsonObject2.getString("label"));

                    // The loop reads options under keys "0", "1", … up to length()-2 and reads
                    // "label" separately, so it builds length()-1 checkboxes. Each checkbox takes
                    // its index as id so that saved id lists map back to it.
                    for (int j = 0; j < jsonObject2.length() - 1; j++) {
                        CheckBox checkBox = new CheckBox(getBaseContext());
                        checkBox.setId(j);
                        checkBox.setButtonTintList(myList);
                        checkBox.setText(jsonObject2.getString(String.valueOf(j)));
                        checkBox.setEnabled(false);
                        // The row is hidden again on each pass, so the setValues call for the last
                        // checkbox decides its visibility. It ends visible only if auditStatus is
                        // "true" then. With no options the loop never runs and the inflated
                        // visibility stays.
                        checkboxLayout.setVisibility(View.GONE);

                        if (everest.length() != 0) {
                            setValues(jsonObject1.getString("LABEL").trim(), 3, checkboxLayout, null, null, null, null, checkBox);
                        }
                        linearLayoutCheckbox.addView(checkBox);
                    }
                    recyclerView.addView(view);
                } else if (jsonObject1.getString("INPUT_TYPE").equals("4")) { //radiobutton
                    view = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);

                    TextView mandatory_txt = view.findViewById(R.id.title_radio);
                    LinearLayout radioLayout = view.findViewById(R.id.radioLayout);
                    if(jsonObject1.getString("IS_MANDATORY").equals("1")) {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                        mandatory_txt.append(wordtoSpan);
                    } else {
                        mandatory_txt.setText(jsonObject1.getString("LABEL"));
                    }

                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    radioGroup.setTag(jsonObject1.getString("IS_MANDATORY"));
                    JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("INPUT_VALUES"));
                    // The last array element holds the row's "label" used as its tag. The elements
                    // before it are the options, each with its text under its own index and a
                    // showHide flag.
                    JSONArray array = jsonObject2.getJSONArray(jsonObject1.getString("LABEL"));
                    JSONObject jsonObject3 = array.getJSONObject(array.length() - 1);
                    radioLayout.setTag(jsonObject3.getString("label"));

                    // A "Reason for audit" row starts hidden and is shown only when setValues
                    // finds auditStatus "true".
                    if (jsonObject3.getString("label").equalsIgnoreCase("Reason for audit")) {
                        radioLayout.setVisibility(View.GONE);
                    } else {
                        radioLayout.setVisibility(View.VISIBLE);
                    }
                    for (int j = 0; j < array.length() - 1; j++) {
                        JSONObject jsonObject4 = array.getJSONObject(j);
                        RadioButton radioButton = new RadioButton(getBaseContext());
                        radioButton.setId(j);
                        radioButton.setButtonTintList(myList);
                        radioButton.setText(jsonObject4.getString(String.valueOf(j)));
                        radioButton.setTag(jsonObject4.getString("showHide"));
                        radioButton.setEnabled(false);
                        // When an option of the "Driver" field is checked, the listener finds the
                        // first "Without driver" spinner row. showHide "true" shows that row and
                        // sets WITHOUT_DRIVER; "false" clears its text, hides it and sets
                        // WITH_DRIVER. Unchecking does nothing. Only rows already added are
                        // searched, so during building a later "Without driver" row relies on
                        // driverType instead.
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            try {
                                for (int k = 0; k < recyclerView.getChildCount(); k++) {
                                    View view2 = recyclerView.getChildAt(k);
                                    LinearLayout auditLayout = view2.findViewById(R.id.spinnerLayout);
                                    TextView auditText = view2.findViewById(R.id.spinner);

                                    // Rows without these ids give null and are skipped.
                                    if (auditLayout != null) {
                                        if (auditLayout.getTag().equals("Without driver") && jsonObject1.getString("LABEL").trim().equals("Driver")) {
                                            if (radioButton.getTag().equals("true") && isChecked) {
                                                auditLayout.setVisibility(View.VISIBLE);
                                                driverType = Constants.EverestDriver.WITHOUT_DRIVER.getStatus();
                                            } else if (radioButton.getTag().equals("false") && isChecked) {
                                                auditText.setText("");
                                                auditLayout.setVisibility(View.GONE);
                                                driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
                                            }
                                            // Only the first matching row is changed.
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        });
                        // This runs after the listener is attached, so restoring a saved choice
                        // also runs the listener.
                        if (everest.length() != 0) {
                            setValues(jsonObject1.getString("LABEL").trim(), 4, radioLayout, null, null, null, radioButton, null);
                        }
                        radioGroup.addView(radioButton);
                    }
                    recyclerView.addView(view);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the saved answers for visitId; the reply goes to getsaveDetailsReceiver. The dialog
     * message is set here, but getstaticData is what shows the dialog.
     */
    public void getsavedDetails() {
        mDialog.setMessage("Getting details, please wait…");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            // org.json removes a key when it is put with a null value, so a missing visit id
            // leaves VISIT_ID out of the body.
            jsonObject.put("VISIT_ID", visitId);

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(getsaveDetailsReceiver);
            mServiceIntent.putExtra("url", "getEverestlist.php");
            mServiceIntent.putExtra("receiver", mServerResultReceiver);
            mServiceIntent.putExtra("response_key", "getsaveEverest");
            mServiceIntent.putExtra("json_request", jsonObject.toString());
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());
            startService(mServiceIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the saved-answers reply. Except for INITIATE_REQUEST and a success reply that fails
     * to parse, it goes on to getstaticData, so the form is built whether or not saved answers
     * arrived.
     */
    ServerResultReceiver.Receiver getsaveDetailsReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Everest response" + resultData.getString("RESULT"));
                    try {
                        JSONObject jObj = new JSONObject(resultData.getString("RESULT"));
                        // everestList arrives as a string that holds a JSON array and is parsed a
                        // second time. If RESULT or this string is not valid JSON, the catch skips
                        // getstaticData and no rows are built.
                        everest = new JSONArray(jObj.getString("everestList"));
                        getstaticData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure fetching everest data " + resultData.getInt("error_code"));
                    log.info("Failure fetching everest data "
                            + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // The definitions are requested before the error is examined, so the return
                    // below does not stop the form from loading; everest stays empty and the rows
                    // show no saved values.
                    getstaticData();

                    try {


                        JSONObject obj = new JSONObject(resultData.getString("error_object"));
                        if (obj.has("ErrorDescription")) {
                            log.info("Error while fetching everest data " + obj.getString
                                    ("ErrorDescription"));
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    break;

                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                default:
                    // Unknown codes also go on to load the definitions, with no saved values.
                    getstaticData();
                    log.info("Failure fetching everest data No result Code satisfied");
                    break;
            }
        }
    };
}
