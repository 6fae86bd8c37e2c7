/*
 * Builds a pre-inspection checklist screen from field definitions fetched from the server, then
 * checks the answers and packs them into the visit's upload JSON. newInstance packs the visit and
 * upload data into arguments. onCreateView reads them, records a start time and calls
 * getStaticData, which starts HTTPService with a result receiver. On success the receiver passes
 * the reply to parseValues, which inflates one row per field; radio buttons call loadFields to
 * show or hide dependent rows. A caller later calls getEverestValues to validate and collect
 * answers, and getTimeSpent to log the time spent. View tags carry each row's mandatory flag or
 * controlling label, and carStatus links the radio listener to validation.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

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

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are built at runtime, so later reads find each row's kind by probing for view ids rather
 * than keeping a separate model.
 */
public class EverestPreInspectionFragment extends Fragment {

    /**
     * One logger is shared by all instances, since the field is static.
     */
    static Logger log = Logger.getLogger(EverestPreInspectionFragment.class);
    /**
     * Despite the name this is a plain LinearLayout; parseValues appends rows to it, and
     * loadFields and getEverestValues walk its children in that same order.
     */
    private LinearLayout recyclerView;
    private TextView quickTxt;
    private ProgressDialog mDialog;
    private VisitDetails visitDetails;
    /**
     * Parsed from the "uploadJSON" argument; stays null if that string is not valid JSON.
     * getStaticData reads VISIT_ID from it and getEverestValues adds the checklist to this same
     * object and returns it.
     */
    private JSONObject uploadJSON;
    /**
     * Set by the radio listener from the showHide tag of the chosen "Car Starting" option. When
     * true, getEverestValues skips the other radio questions and validates the checkbox group
     * tagged "Car Starting".
     */
    private boolean carStatus = false;
    /**
     * Becomes true once any type 7 (single checkbox) row is built; parseValues then shows
     * quickTxt.
     */
    private boolean singleCheck = false;
    /**
     * Epoch time in seconds, taken when the view is created; getTimeSpent measures from here.
     */
    private long startTime = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * travels through newInstance's arguments instead.
     */
    public EverestPreInspectionFragment() {

    }

    /**
     * The rating creator and checklist types are stored as Gson JSON strings, while the visit
     * details and upload JSON arrive already as strings and are stored unchanged.
     */
    public static EverestPreInspectionFragment newInstance(String details, int count, String uploadJson,
                                                           ChecklistTypeList checklistTypeList,
                                                           RatingCreatorList ratingCreatorList) {
        EverestPreInspectionFragment everestPreInspectionFragment = new EverestPreInspectionFragment();
        Bundle b = new Bundle();
        b.putString("ratingCreator", new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        b.putString("visitDetails", details);
        b.putInt("count", count);
        b.putString("uploadJSON", uploadJson);
        b.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        everestPreInspectionFragment.setArguments(b);
        return everestPreInspectionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_everest_checklist, container, false);
        // The dialog cannot be cancelled, so it stays up until one branch of the result receiver
        // dismisses it.
        mDialog = new ProgressDialog(getContext());
        mDialog.setCancelable(false);
        visitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        recyclerView = (LinearLayout) root.findViewById(R.id.everestRV);
        quickTxt = (TextView) root.findViewById(R.id.quickTxt);
        // Milliseconds divided by 1000 give whole seconds, matching the end time computed in
        // getTimeSpent.
        startTime = (Calendar.getInstance().getTimeInMillis()) / 1000L;
        try {
            // A parse failure is only printed, leaving uploadJSON null.
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after mDialog and uploadJSON are set, because getStaticData uses both.
        getStaticData();
        return root;
    }

    /**
     * Shows the progress dialog, builds a request from the stored user id, auth token and the
     * visit's VISIT_ID, and hands it to HTTPService as intent extras. The reply comes back through
     * getEverestStaticDataReceiver.
     */
    private void getStaticData() {

        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject request = new JSONObject();
        try {
            request.put("UserName", PrefUtils.getString(getContext(), "userid"));
            request.put("AuthenticationToken", PrefUtils.getString(getContext(), "authToken"));
            // get throws JSONException when VISIT_ID is absent; the catch below prints it and the
            // service is not started.
            request.put("VISIT_ID", uploadJSON.get("VISIT_ID"));

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null,
                    getContext(), HTTPService.class);
            // A Handler built with no arguments uses the current thread's Looper, so on the main
            // thread the receiver's callbacks run there and may touch views.
            ServerResultReceiver pr = new ServerResultReceiver(new Handler());
            pr.setReceiver(getEverestStaticDataReceiver);
            mServiceIntent.putExtra("url", "getstaticdata_everest_preinspection.php");
            mServiceIntent.putExtra("receiver", pr);
            mServiceIntent.putExtra("response_key", "getEverestPreInspectionStaticData");
            mServiceIntent.putExtra("json_request", request.toString());
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());

            getActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on resultCode. Success builds the rows; failure logs and shows toasts; any other
     * code just dismisses the dialog.
     */
    ServerResultReceiver.Receiver getEverestStaticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                // intermediate status, nothing to handle
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                // Rows are built before the dialog is dismissed, so the user never sees a
                // half-empty screen without the spinner.
                parseValues(resultData.getString("RESULT"));
                mDialog.dismiss();
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure fetching everest static data " +
                        resultData.getInt("error_code"));
                log.info("Failure fetching everest static data " +
                        (resultData.getString("error_message") != null ?
                                resultData.getString("error_message") : "Null ServerResponse"));
                mDialog.dismiss();
                try {
                    // When the error object has an ErrorDescription, it is shown and the method
                    // returns early. In that case the connectivity toast for code 1000 is never
                    // reached.
                    JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                    if (errorObj.has("ErrorDescription")) {
                        Toast.makeText(getContext(), "Error while fetching everest static data " + errorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while saving estimate " + errorObj.getString("ErrorDescription"));
                        return;
                    } else {
                        Toast.makeText(getContext(), "Error while fetching everest static data "
                                , Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 1000 adds a connectivity hint after the generic error toast, but only when
                // no ErrorDescription was found.
                if (resultData.getInt("error_code") == 1000)
                    Toast.makeText(getContext(), "Please connect to internet and try again",
                            Toast.LENGTH_SHORT).show();

            } else {
                mDialog.dismiss();
                log.info("Failure fetching everest static data No result Code satisfied");
            }
        }
    };

    /**
     * Expects a JSON object whose "EverestFields" value is a string holding an array of field
     * definitions, each with INPUT_TYPE, LABEL, IS_MANDATORY and INPUT_VALUES. Types 1, 2, 3, 4
     * and 7 produce a row; any other type adds nothing. One exception stops the loop, and rows
     * already added stay.
     */
    public void parseValues(String values) {

        // A negative attribute means the state is absent, so the first colour (lighter) is used
        // when unchecked and the second when checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] colors = new int[]{
                Color.rgb(213, 135, 126),
                Color.rgb(226, 97, 83)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // This orange asterisk marks mandatory labels. getEverestValues removes every "*" from
        // label text to get the key back, so a label that itself contains "*" loses it in the key.
        Spannable mandatory = new SpannableString("*");
        mandatory.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.orange)),
                0, mandatory.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {

            // The time of parsing, as HH:mm:ss, pre-fills a "Start Time" text field.
            String DATE_FORMAT = "HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            String timeInString = sdf.format(new Date());


            JSONObject fields = new JSONObject(values);
            // The array is stored as a string inside the object, so it is read with getString and
            // parsed a second time.
            JSONArray jo = new JSONArray(fields.getString("EverestFields"));
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < jo.length(); i++) {
                JSONObject obj = jo.getJSONObject(i);
                // Type 1 is a free-text row.
                if (obj.getString("INPUT_TYPE").equals("1")) {

                    View view = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);
                    TextView keyText = view.findViewById(R.id.title_txt);
                    EditText editText = view.findViewById(R.id.reason_edt);

                    if (obj.getString("IS_MANDATORY").equals("1")) {
                        keyText.setText(obj.getString("LABEL"));
                        keyText.append(mandatory);
                    } else
                        keyText.setText(obj.getString("LABEL"));

                    // The match is case-sensitive. "Vehicle Number" gets a numeric keypad and a
                    // 10-character limit, but "Car number" does not match, so it gets text input
                    // and 100 characters.
                    if (obj.getString("LABEL").contains("Number")) {

                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(10);

                        editText.setFilters(FilterArray);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(100);

                        editText.setFilters(FilterArray);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // Known values are pre-filled by case-insensitive label match: advisor from
                    // preferences, car number and start kilometers from the visit, start time from
                    // the parse time.
                    if (obj.getString("LABEL").equalsIgnoreCase(
                            "Advisor Name")) {
                        editText.setText(PrefUtils.getString(getContext(), "username"));
                    }
                    if (obj.getString("LABEL").equalsIgnoreCase(
                            "Car number")) {
                        editText.setText(visitDetails.getVehicleRegNo());
                    }
                    if (obj.getString("LABEL").equalsIgnoreCase(
                            "Start Kilometers")) {
                        editText.setText(visitDetails.getKmReading());
                    }

                    if (obj.getString("LABEL").equalsIgnoreCase(
                            "Start Time")) {
                        editText.setText(timeInString);
                    }


                    // The tag holds the raw IS_MANDATORY string; getEverestValues treats only "1"
                    // as required.
                    editText.setTag(obj.getString("IS_MANDATORY"));

                    // INPUT_VALUES must carry a boolean "enabled". If it is missing, getBoolean
                    // throws and no further rows are built.
                    JSONObject json = new JSONObject(obj.getString("INPUT_VALUES"));
                    if (!json.getBoolean("enabled"))
                        editText.setEnabled(false);
                    recyclerView.addView(view);


                } else if (obj.getString("INPUT_TYPE").equals("2")) {
                    // Type 2 shows its value in a disabled TextView, so only text already set on
                    // it can satisfy the mandatory check.
                    View view = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);
                    TextView keyText = view.findViewById(R.id.title_spinner);
                    if (obj.getString("IS_MANDATORY").equals("1")) {
                        keyText.setText(obj.getString("LABEL"));
                        keyText.append(mandatory);
                    } else
                        keyText.setText(obj.getString("LABEL"));

                    TextView spinner = view.findViewById(R.id.spinner);
                    spinner.setTag(obj.getString("IS_MANDATORY"));
                    spinner.setEnabled(false);
                    recyclerView.addView(view);


                } else if (obj.getString("INPUT_TYPE").equals("3")) {
                    // Type 3 is a group of checkboxes whose visibility depends on a radio answer.
                    View view = inflater.inflate(R.layout.item_everest_checkbox, recyclerView, false);
                    TextView keyText = view.findViewById(R.id.title_checkbox);
                    if (obj.getString("IS_MANDATORY").equals("1")) {
                        keyText.setText(obj.getString("LABEL"));
                        keyText.append(mandatory);
                    } else
                        keyText.setText(obj.getString("LABEL"));

                    LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
                    LinearLayout notesLayout = view.findViewById(R.id.checkboxLayout);
                    // The option container's tag holds the mandatory flag. The outer layout's tag
                    // holds the INPUT_VALUES "label", which names the radio question that controls
                    // this group.
                    linearLayout.setTag(obj.getString("IS_MANDATORY"));
                    JSONObject json = new JSONObject(obj.getString("INPUT_VALUES"));

                    if (json.has("label"))
                        notesLayout.setTag(json.getString("label"));
                    // The loop count is key count minus one, which assumes one non-option key. For
                    // example, {"label":"Car Starting","0":"Battery","1":"Fuel"} has three keys
                    // and yields two checkboxes with ids 0 and 1.
                    for (int j = 0; j < json.length() - 1; j++) {
                        CheckBox checkBox = new CheckBox(getContext());
                        // Using the index as id lets getEverestValues find each checkbox with
                        // findViewById(j) and report checked indices.
                        checkBox.setId(j);
                        checkBox.setButtonTintList(colorStateList);
                        checkBox.setText(json.getString(String.valueOf(j)));
                        linearLayout.addView(checkBox);
                    }
                    // The group starts hidden; loadFields reveals it when its controlling question
                    // is answered.
                    notesLayout.setVisibility(View.GONE);
                    recyclerView.addView(view);
                } else if (obj.getString("INPUT_TYPE").equals("4")) {
                    // Type 4 is a single-choice question whose answer can show or hide other rows.
                    View view = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);
                    final TextView keyText = view.findViewById(R.id.title_radio);
                    if (obj.getString("IS_MANDATORY").equals("1")) {
                        keyText.setText(obj.getString("LABEL"));
                        keyText.append(mandatory);
                    } else
                        keyText.setText(obj.getString("LABEL"));


                    // The tag holds the label without the asterisk, so the listener can compare it
                    // with "Car Starting" exactly.
                    keyText.setTag(obj.getString("LABEL"));
                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    LinearLayout linearLayout = view.findViewById(R.id.radioLayout);
                    radioGroup.setTag(obj.getString("IS_MANDATORY"));
                    linearLayout.setTag(obj.getString("LABEL"));
                    JSONObject object = new JSONObject(obj.getString("INPUT_VALUES"));
                    // Options sit in an array under a key equal to the field's LABEL. Each element
                    // holds its text under its own index ("0", "1", …) and a "showHide" string.
                    JSONArray array = object.getJSONArray(obj.getString("LABEL"));
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject json = array.getJSONObject(k);
                        final RadioButton radioButton = new RadioButton(getContext());
                        // Ids 0..n-1 become the stored answer, and -1 from getCheckedRadioButtonId
                        // still means nothing is chosen.
                        radioButton.setId(k);
                        radioButton.setButtonTintList(colorStateList);
                        radioButton.setText(json.getString(String.valueOf(k)));
                        radioButton.setTag(json.getString("showHide"));
                        // Uncheck events are ignored; only the newly checked option drives
                        // visibility through loadFields and, for "Car Starting", sets carStatus.
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                loadFields(keyText.getTag().toString(), radioButton.getTag().toString());
                                if (keyText.getTag().equals("Car Starting")) {
                                    carStatus = (Boolean.valueOf(radioButton.getTag().toString()));
                                }
                            }
                        });
                        radioGroup.addView(radioButton);
                    }

                    // Only the "Car Starting" question is visible at first; the other radio rows
                    // stay hidden until loadFields shows them.
                    if (obj.getString("LABEL").equalsIgnoreCase("Car Starting")) {
                        linearLayout.setVisibility(View.VISIBLE);

                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }

                    recyclerView.addView(view);
                } else if (obj.getString("INPUT_TYPE").equals("7")) {
                    // Type 7 is a lone checkbox whose own text is the label.
                    singleCheck = true;
                    View view = inflater.inflate(R.layout.item_everest_single_checkbox, recyclerView, false);
                    CheckBox checkBox1 = view.findViewById(R.id.title_single_checkbox);

                    if (obj.getString("IS_MANDATORY").equals("1")) {
                        checkBox1.setText(obj.getString("LABEL"));
                        checkBox1.append(mandatory);
                    } else
                        checkBox1.setText(obj.getString("LABEL"));


                    // The mandatory flag goes on the checkbox, because it is also the row's label
                    // view.
                    checkBox1.setTag(obj.getString("IS_MANDATORY"));

                    recyclerView.addView(view);

                }
            }
            if (singleCheck)
                quickTxt.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each radio selection with the question label and the option's showHide value. A
     * "true" answer to "Car Starting" hides every other radio row and checkbox group except one
     * tagged "Car Starting". Any other answer shows all radio rows; checkbox groups tagged with
     * the answered label are shown for "true" and hidden for "false".
     */
    public void loadFields(String label, String value) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            final LinearLayout linearLayout = view.findViewById(R.id.checkboxLayout);
            final LinearLayout radioLayout = view.findViewById(R.id.radioLayout);
            final RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
            if (radioLayout != null) {
                if (label.equalsIgnoreCase("Car Starting") && value.equalsIgnoreCase("true")) {
                    if (!radioLayout.getTag().equals("Car Starting")) {
                        // Hidden questions also lose their selection, so a stale answer cannot be
                        // sent. Unchecking calls their listeners, which ignore uncheck events.
                        radioLayout.setVisibility(View.GONE);
                        if (radioGroup.getCheckedRadioButtonId() != -1) {
                            RadioButton checkedRadioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                            checkedRadioButton.setChecked(false);
                        }
                    }
                } else radioLayout.setVisibility(View.VISIBLE);

            }
            if (linearLayout != null) {
                if (label.equalsIgnoreCase("Car Starting") && value.equalsIgnoreCase("true")) {
                    if (!linearLayout.getTag().equals("Car Starting")) {
                        linearLayout.setVisibility(View.GONE);
                    } else linearLayout.setVisibility(View.VISIBLE);
                } else {

                    if (linearLayout.getTag().equals(label) && value.equalsIgnoreCase("true"))
                        linearLayout.setVisibility(View.VISIBLE);
                    if (linearLayout.getTag().equals(label) && value.equalsIgnoreCase("false"))
                        linearLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Walks rows in display order and builds one JSON object per row, keyed by the label without
     * asterisks. It shows a toast and returns null at the first missing mandatory answer or bad
     * kilometer value. Otherwise it puts the array under "PreEverestChecklist" in uploadJSON and
     * returns that object. Rows it skips still add an empty object.
     */
    public JSONObject getEverestValues() {
        // Holds the Start Kilometers reading. The End Kilometers check only sees it if the start
        // row comes first; otherwise it compares against 0.
        int value = 0;
        // bool and label carry the most recent radio row's showHide value and label forward, so a
        // checkbox group is only collected after its controlling question in the order.
        boolean bool = false;
        String label = "";
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                JSONObject jsonObject = new JSONObject();

                View view = recyclerView.getChildAt(i);
                TextView textview = view.findViewById(R.id.title_txt);
                TextView textcheck = view.findViewById(R.id.title_checkbox);
                TextView textradio = view.findViewById(R.id.title_radio);
                TextView textspinner = view.findViewById(R.id.title_spinner);
                CheckBox textSingle = view.findViewById(R.id.title_single_checkbox);
                EditText editText = view.findViewById(R.id.reason_edt);
                TextView spinner = view.findViewById(R.id.spinner);
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
                LinearLayout notesLayout = view.findViewById(R.id.checkboxLayout);
                LinearLayout radioLayout = view.findViewById(R.id.radioLayout);
                if (editText != null) {
                    if (editText.getTag().equals("1")) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            Toast.makeText(getActivity(), "Enter " + textview.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        } else {
                            if (textview.getText().toString().replace("*", "").equals("Start Kilometers"))
                                value = Integer.valueOf(editText.getText().toString());

                            if (textview.getText().toString().replace("*", "").equals("End Kilometers")
                                    && Integer.valueOf(editText.getText().toString()) < value) {
                                Toast.makeText(getActivity(), "End kilometer is less than start kilometer", Toast.LENGTH_LONG).show();
                                return null;
                            }

                            jsonObject.put(textview.getText().toString().replace("*", ""), editText.getText().toString());
                        }


                    } else
                        jsonObject.put(textview.getText().toString().replace("*", ""), (TextUtils.isEmpty(editText.getText())) ? "" : editText.getText().toString());
                }
                if (spinner != null) {
                    if (spinner.getTag().equals("1")) {
                        if (TextUtils.isEmpty(spinner.getText())) {
                            Toast.makeText(getActivity(), "Select " + textspinner.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        } else jsonObject.put(textspinner.getText().toString().replace("*", ""), spinner.getText().toString());
                    } else
                        jsonObject.put(textspinner.getText().toString().replace("*", ""), (TextUtils.isEmpty(spinner.getText())) ? "" : spinner.getText().toString());
                }
                if (radioGroup != null) {
                    // When the car starts, the questions loadFields hid are skipped, leaving an
                    // empty object for their rows.
                    if (!(carStatus && !radioLayout.getTag().equals("Car Starting"))) {
                        if (radioGroup.getTag().equals("1")) {
                            if (radioGroup.getCheckedRadioButtonId() < 0) {
                                Toast.makeText(getActivity(), "Select " + textradio.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            } else {
                                // The stored answer is the option's index (its view id), not its
                                // text.
                                jsonObject.put(textradio.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId());

                                if (radioGroup.getCheckedRadioButtonId() != -1) {
                                    RadioButton checkedRadioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                    if (checkedRadioButton.isChecked()) {
                                        bool = Boolean.valueOf(checkedRadioButton.getTag().toString());
                                    }
                                }

                            }
                        } else
                            jsonObject.put(textradio.getText().toString().replace("*", ""), (radioGroup.getCheckedRadioButtonId() < 0) ? "" : radioGroup.getCheckedRadioButtonId());

                        // bool is recomputed from the current selection for optional rows too;
                        // with nothing selected the lookup gives null and bool is false.
                        RadioButton selectedRadioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        bool = selectedRadioButton != null && Boolean.valueOf(selectedRadioButton.getTag().toString());
                        label = textradio.getText().toString().replace("*", "");
                    }
                }
                ArrayList<Integer> list = new ArrayList<>();
                if (linearLayout != null) {

                    for (int j = 0; j < linearLayout.getChildCount(); j++) {

                        // This relies on parseValues having given the checkboxes ids 0..n-1 in add
                        // order.
                        CheckBox checkBox = linearLayout.findViewById(j);
                        if (checkBox.isChecked()) {
                            list.add(checkBox.getId());
                        }
                    }
                    if (notesLayout != null) {
                        // A "Car Starting" group is collected only when carStatus is true.
                        // Otherwise it falls to the branch below, which also needs the last radio
                        // answer to be true and its label to match.
                        if (notesLayout.getTag().equals("Car Starting") && carStatus) {
                            if (linearLayout.getTag().equals("1")) {

                                if (list.size() == 0) {
                                    Toast.makeText(getActivity(), "Select " + textcheck.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                    return null;
                                } else
                                    jsonObject.put(textcheck.getText().toString().replace("*", ""), list.toString());
                            } else {
                                jsonObject.put(textcheck.getText().toString().replace("*", ""), (list.size() == 0) ? "" : list.toString());
                            }
                        } else {
                            // Groups tied to other questions are only read when the preceding
                            // radio answer had showHide true and the same label. Otherwise the row
                            // adds no key.
                            if (bool) {
                                if (notesLayout.getTag().equals(label)) {
                                    if (linearLayout.getTag().equals("1")) {
                                        if (list.size() == 0) {
                                            Toast.makeText(getActivity(), "Select " + textcheck.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                            return null;
                                        } else
                                            jsonObject.put(textcheck.getText().toString().replace("*", ""), list.toString());
                                    } else {
                                        jsonObject.put(textcheck.getText().toString().replace("*", ""), (list.size() == 0) ? "" : list.toString());
                                    }
                                }
                            }
                        }
                    }
                }

                if (textSingle != null) {
                    if (textSingle.getTag().equals("1")) {

                        if (!textSingle.isChecked()) {
                            Toast.makeText(getActivity(), "Select " + textSingle.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        } else
                            jsonObject.put(textSingle.getText().toString().replace("*", ""), 1);

                    } else {
                        jsonObject.put(textSingle.getText().toString().replace("*", ""), (textSingle.isChecked()) ? 1 : 0);

                    }

                }
                jsonArray.put(jsonObject);

            }
            uploadJSON.put("PreEverestChecklist", jsonArray);
            log.info("Everest JSON object :" + uploadJSON);

        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Enter a valid kilometer reading", Toast.LENGTH_LONG).show();
            return null;
        } catch (Exception e) {
            // Any other failure is printed, and uploadJSON is still returned, without the
            // checklist if the failure came before it was stored.
            e.printStackTrace();
        }
        return uploadJSON;

    }

    /**
     * Passes the visit id, startTime and the current time in seconds under the section name
     * "EverestInspection" to Utils.updateTimeSpent along with the caller's array, and returns its
     * result.
     */
    public JSONArray getTimeSpent(JSONArray times) {
        return Utils.updateTimeSpent(visitDetails.getVisitID(), startTime,
                (Calendar.getInstance().getTimeInMillis()) / 1000L, "EverestInspection", times);
    }

}
