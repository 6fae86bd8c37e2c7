/*
 * Builds a gate-in vehicle inventory form at run time from field definitions sent by the server,
 * and later reads the entered values back into JSON. onCreateView sets up a progress dialog and
 * the row container, then getStaticData starts HTTPService with a result receiver. On success the
 * receiver hands the response to parseValues, which inflates one row per definition (a text box, a
 * pick list or a radio group) into the container and tags each input with its mandatory flag.
 * getInventoryVehicleChecklist walks those same rows, reads each one according to the input view
 * it contains, and returns null after a toast when a mandatory field is blank.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryVehicleFragment extends Fragment {
    static Logger log = Logger.getLogger(InventoryVehicleFragment.class);
    /**
     * Created in onCreateView, shown by getStaticData and dismissed by the receiver, so a fetch
     * must not start before onCreateView has run.
     */
    private ProgressDialog mDialog;
    /**
     * Vertical container that gets one inflated row per field; parseValues only appends to it, and
     * getInventoryVehicleChecklist assumes every child is one of those rows.
     */
    private LinearLayout recyclerView;
    /**
     * One LayoutParams instance with 15-pixel margins on each side, shared by every radio button
     * that parseValues creates.
     */
    private RadioGroup.LayoutParams params = null;
    /**
     * Holds the pick-list dialog that was opened last, so an item click can dismiss it; each tap
     * on a pick list replaces it with a new dialog.
     */
    private CustomSearchListDialog customSearchListDialog;


    /**
     * Public no-argument constructor so the framework can recreate the fragment; callers use
     * newInstance so the arguments bundle is set.
     */
    public InventoryVehicleFragment() {
    }

    /**
     * Puts both objects in the arguments bundle under "selectedTask" and "gateInDetails"; they
     * must be Serializable for putSerializable.
     */
    public static InventoryVehicleFragment newInstance(SaWorklist saWorklist, GateInDetails gateInDetails) {
        InventoryVehicleFragment fragment = new InventoryVehicleFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", saWorklist);
        args.putSerializable("gateInDetails", gateInDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_inventory_vehicle, container, false);

        mDialog = new ProgressDialog(getContext());
        // Not cancelable, so the user cannot dismiss the dialog and use the empty form while the
        // field list is loading.
        mDialog.setCancelable(false);

        params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 15, 15, 15);

        recyclerView = view.findViewById(R.id.everestRV);

        // Runs on every view creation; each call fills the newly inflated container, so rows never
        // pile up from an earlier view.
        getStaticData();

        return view;
    }


    /**
     * Sends the stored user id and auth token as a JSON body to HTTPService through an ACTION_SYNC
     * intent, along with a URL, a response key and a controller class name as extras. The Handler
     * is created on the calling main thread, so the receiver's callbacks run there and may touch
     * views.
     */
    private void getStaticData() {

        mDialog.setMessage("Fetching details, please wait…");
        mDialog.show();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("UserName", PrefUtils.getString(getContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(getContext(), "authToken"));

            Intent intent = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getVehicleStaticDataReceiver);
            intent.putExtra("url", "getGateInInventory.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getGateinVehicleStaticData");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Success passes the RESULT string to parseValues. Failure logs the code and message,
     * dismisses the dialog and shows a toast. INITIATE_REQUEST does nothing, and any other code
     * dismisses the dialog and logs.
     */
    ServerResultReceiver.Receiver getVehicleStaticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    // Parsing happens before the dismiss, so the dialog stays up while the rows
                    // are being built.
                    parseValues(resultData.getString("RESULT"));
                    mDialog.dismiss();

                    break;
                case ServerResultReceiver.FAILURE_RESULT:

                    log.info("Failure fetching everest static data " + resultData.getInt("error_code"));
                    log.info("Failure fetching everest static data " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject error_object = new JSONObject(resultData.getString("error_object"));
                        if (error_object.has("ErrorDescription")) {
                            Toast.makeText(getContext(), "Error while fetching everest static data " + error_object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving estimate " + error_object.getString("ErrorDescription"));
                            // When the server sent an ErrorDescription, this return skips the
                            // error_code 1000 check below, so only that description is shown.
                            return;
                        } else {
                            Toast.makeText(getContext(), "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Error code 1000 gets a second toast asking for a connection, shown after the
                    // generic error toast.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case ServerResultReceiver.INITIATE_REQUEST:
                    // Result code 2 is ignored
                    break;

                default:
                    mDialog.dismiss();
                    log.info("Failure fetching everest static data No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Expects an object whose "gateinVehicle" value is an array of definitions, each with
     * INPUT_TYPE, NAME and IS_MANDATORY, and with CONTENT for types 2 and 4. Reading it with
     * getString and then re-parsing accepts either a real array or a string that holds one.
     */
    public void parseValues(String resultData) {


        // The first state set that matches wins, so the negated state_checked entry covers every
        // unchecked button and the second entry covers checked ones.
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.rgb(213, 135, 126), // unchecked
                        Color.rgb(226, 97, 83)   // checked
                }
        );
        // Orange asterisk appended to the titles of mandatory fields; getInventoryVehicleChecklist
        // removes every "*" from a title to get the field name back, including any that were part
        // of NAME itself.
        Spannable spannable = new SpannableString("*");
        spannable.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.orange)),
                0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        try {

            JSONObject jsonObject = new JSONObject(resultData);
            JSONArray gateinVehicleArray = new JSONArray(jsonObject.getString("gateinVehicle"));
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < gateinVehicleArray.length(); i++) {
                JSONObject vehicleObject = gateinVehicleArray.getJSONObject(i);

                // INPUT_TYPE "1" and "8" both become a text box. A definition with any value other
                // than 1, 2, 4 or 8 adds no row.
                if (vehicleObject.getString("INPUT_TYPE").equals("1") || vehicleObject.getString("INPUT_TYPE").equals("8")) {
                    View itemView = inflater.inflate(R.layout.item_everest_editbox, recyclerView, false);
                    TextView titleTV = itemView.findViewById(R.id.title_txt);
                    EditText etEditText = itemView.findViewById(R.id.reason_edt);

                    if (vehicleObject.getString("IS_MANDATORY").equals("1")) {
                        titleTV.setText(vehicleObject.getString("NAME"));
                        titleTV.append(spannable);
                    } else {
                        titleTV.setText(vehicleObject.getString("NAME"));
                    }
                    // The tag holds the raw IS_MANDATORY string, which the checklist compares with
                    // "1".
                    etEditText.setTag(vehicleObject.getString("IS_MANDATORY"));

                    recyclerView.addView(itemView);
                } else if (vehicleObject.getString("INPUT_TYPE").equals("2")) {
                    View itemView = inflater.inflate(R.layout.item_everest_spinner, recyclerView, false);
                    TextView titleTV = itemView.findViewById(R.id.title_spinner);

                    if (vehicleObject.getString("IS_MANDATORY").equals("1")) {
                        titleTV.setText(vehicleObject.getString("NAME"));
                        titleTV.append(spannable);
                    } else {
                        titleTV.setText(vehicleObject.getString("NAME"));
                    }
                    TextView custom_spinner = itemView.findViewById(R.id.spinner);

                    JSONObject jsonObject1 = vehicleObject.getJSONObject("CONTENT");

                    final ArrayList<KeyValuePair> spinnerList = new ArrayList<>();

                    // CONTENT is read by the keys "1" to "n", where n is the number of entries,
                    // not by iterating the object. For example {"1":"Petrol","2":"Diesel"} gives
                    // the pairs (1,Petrol) and (2,Diesel). A gap in the numbering makes getString
                    // throw, which stops the rest of the parsing.
                    for (int j = 0; j < jsonObject1.length(); j++) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        keyValuePair.setKey(String.valueOf(j + 1));

                        keyValuePair.setValue(jsonObject1.getString(String.valueOf(j + 1)));

                        spinnerList.add(keyValuePair);
                    }
                    // initialize adapter
                    SearchListAdapter sAdapter = new SearchListAdapter(getContext(), spinnerList, 0, new SearchListAdapter.onItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            custom_spinner.setText(spinnerList.get(position).getValue());
                            customSearchListDialog.dismiss();
                        }
                    });

                    custom_spinner.setOnClickListener(v -> {
                        // Resets the adapter to the full option list before each new dialog is
                        // built around it.
                        sAdapter.setAdapter(spinnerList);
                        sAdapter.notifyDataSetChanged();

                        // start dialog
                        customSearchListDialog = new CustomSearchListDialog(getContext(), sAdapter);
                        customSearchListDialog.setCancelable(true);
                        customSearchListDialog.show();
                    });

                    // The mandatory flag goes on the pick-list TextView itself, and that is the
                    // view the checklist reads.
                    custom_spinner.setTag(vehicleObject.getString("IS_MANDATORY"));
                    recyclerView.addView(itemView);
                } else if (vehicleObject.getString("INPUT_TYPE").equals("4")) {
                    View itemView = inflater.inflate(R.layout.item_everest_radiobutton, recyclerView, false);
                    TextView titleTV = itemView.findViewById(R.id.title_radio);
                    if (vehicleObject.getString("IS_MANDATORY").equals("1")) {
                        titleTV.setText(vehicleObject.getString("NAME"));
                        titleTV.append(spannable);
                    } else {
                        titleTV.setText(vehicleObject.getString("NAME"));
                    }
                    titleTV.setTag(vehicleObject.getString("NAME"));
                    RadioGroup radioGroup = itemView.findViewById(R.id.radioGroup);
                    radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                    radioGroup.setTag(vehicleObject.getString("IS_MANDATORY"));

                    JSONObject jsonOptions = vehicleObject.getJSONObject("CONTENT");

                    for (int j = 0; j < jsonOptions.length(); j++) {

                        RadioButton radioButton = new RadioButton(getContext());
                        // Button ids 1 to n match the CONTENT keys, so the checked id is the
                        // option's key. Choosing the second option gives 2.
                        radioButton.setId((j + 1));
                        radioButton.setButtonTintList(colorStates);

                        radioButton.setText(jsonOptions.getString(String.valueOf(j + 1)));
                        radioButton.setLayoutParams(params);
                        radioGroup.addView(radioButton);
                    }
                    recyclerView.addView(itemView);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row becomes one object in the "gateinVehicle" array, keyed by its title with the
     * asterisk removed, for example {"Fuel level":"2"} or {"Remarks":""}. Returns null at the
     * first empty mandatory field, after a toast naming it.
     */
    public JSONObject getInventoryVehicleChecklist() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                JSONObject itemObject = new JSONObject();
                View innerView = recyclerView.getChildAt(i);
                // findViewById returns null for ids that are not in this row, so for a row built
                // by parseValues only the branch for its own input type runs.
                TextView titleTxt = innerView.findViewById(R.id.title_txt);
                TextView titleRadio = innerView.findViewById(R.id.title_radio);
                TextView titleSpinner = innerView.findViewById(R.id.title_spinner);
                EditText etEditText = innerView.findViewById(R.id.reason_edt);
                TextView customSpinner = innerView.findViewById(R.id.spinner);
                RadioGroup radioGroup = innerView.findViewById(R.id.radioGroup);

                if (etEditText != null) {
                    if (etEditText.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(etEditText.getText())) {
                            itemObject.put(titleTxt.getText().toString().replace("*", ""), etEditText.getText().toString());
                        } else {
                            Toast.makeText(getContext(), "Enter " + titleTxt.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            // Returning null stops the walk at the first missing mandatory value,
                            // so the caller has to check for null before using the result.
                            return null;
                        }
                    } else {
                        // An optional empty text box is stored as an empty string, so its key is
                        // still present.
                        itemObject.put(titleTxt.getText().toString().replace("*", ""), (!TextUtils.isEmpty(etEditText.getText()) ? etEditText.getText().toString() : ""));
                    }
                }

                if (customSpinner != null) {
                    if (customSpinner.getTag().equals("1")) {
                        if (!TextUtils.isEmpty(customSpinner.getText())) {
                            // A pick list stores the chosen display text, not its numeric key.
                            itemObject.put(titleSpinner.getText().toString().replace("*", ""), customSpinner.getText().toString());
                        } else {
                            Toast.makeText(getContext(), "Select " + titleSpinner.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        itemObject.put(titleSpinner.getText().toString().replace("*", ""), (!TextUtils.isEmpty(customSpinner.getText()) ? customSpinner.getText().toString() : ""));
                    }
                }

                if (radioGroup != null) {
                    if (radioGroup.getTag().equals("1")) {
                        // getCheckedRadioButtonId returns -1 when no button is checked, and ids
                        // start at 1, so a value of 0 or more means a choice was made.
                        if (radioGroup.getCheckedRadioButtonId() >= 0) {
                            itemObject.put(titleRadio.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId());
                        } else {
                            Toast.makeText(getContext(), "Select " + titleRadio.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    } else {
                        // An optional group stores the checked id as a number when one is chosen
                        // and as an empty string otherwise, so the value's type differs between
                        // rows.
                        itemObject.put(titleRadio.getText().toString().replace("*", ""), (radioGroup.getCheckedRadioButtonId() >= 0 ? radioGroup.getCheckedRadioButtonId() : ""));
                    }
                }
                jsonArray.put(itemObject);
            }
            jsonObject.put("gateinVehicle", jsonArray);
            log.info("Vehicle JSON object :" + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
