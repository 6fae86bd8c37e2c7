/*
 * Builds a vehicle-inventory form for one visit from field definitions sent by the server. It
 * restores the answers saved earlier into that form, validates the input and posts it back, then
 * opens the next create-visit screen. When the view is created, a chain of requests runs in a
 * fixed order: the saved answers are fetched into everest, then the static field list is fetched,
 * and parseValues inflates one row per field, calling setValues to restore each answer. Two pieces
 * of shared state, auditStatus and driverType, are set while answers are restored or options are
 * picked, and they decide which rows are shown and which are collected on save. Pressing next
 * makes getEverestValues validate and gather the rows; after a successful save, newActivity opens
 * the next page.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three ServerResultReceiver callbacks are built in the instance initializer, so they exist
 * before onCreateView starts any request. Each one runs on the thread that created its Handler,
 * which is the UI thread in every call shown here.
 */
public class EverestInventoryFragment extends Fragment {
    {
        // Holds the saved answers for this visit, each an object with NAME and CONTENTS as read by
        // setValues. parseValues skips every setValues call while this array is empty.
        this.everest = new JSONArray();
        // Starts as with-driver, so the Without driver picker stays hidden and is not required
        // until a restored Driver answer or a radio selection switches it.
        this.driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
        // Empty until a Reason for audit option is restored or picked. Any value other than "true"
        // makes getEverestValues skip most edit, radio and checkbox rows.
        this.auditStatus = "";
        // Handles the reply carrying the static field definitions: on success it builds the form,
        // on failure it reports the error, and every final branch closes the progress dialog.
        this.getevereststaticdataReciever = new ServerResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(final int n, final Bundle bundle) {
                // The initiate code only announces that the request has started, so it is ignored
                // and the dialog stays up.
                if (n != ServerResultReceiver.INITIATE_REQUEST) {
                    if (n == ServerResultReceiver.SUCCESS_RESULT) {
                        // parseValues catches its own JSON errors, so a reply that does not parse
                        // still reaches the dismiss.
                        EverestInventoryFragment.this.parseValues(bundle.getString("RESULT"));
                        EverestInventoryFragment.this.mDialog.dismiss();
                    } else if (n == ServerResultReceiver.FAILURE_RESULT) {
                        // Both the error code and the message are logged; a missing message is
                        // logged as Null ServerResponse.
                        EverestInventoryFragment.log.info("Failure fetching everest static data " + bundle.getInt("error_code"));
                        EverestInventoryFragment.log.info(new StringBuilder().append("Failure fetching everest static data ").append(bundle.getString("error_message") != null ? bundle.getString("error_message") : "Null ServerResponse").toString());
                        EverestInventoryFragment.this.mDialog.dismiss();
                        try {
                            // error_object carries the server's JSON error body. When it has
                            // ErrorDescription, that text is shown and the method returns, so the
                            // reconnect hint below is reached only when there is no description or
                            // the body fails to parse.
                            final JSONObject jsonObject = new JSONObject(bundle.getString("error_object"));
                            if (jsonObject.has("ErrorDescription")) {
                                Toast.makeText(EverestInventoryFragment.this.getActivity(), "Error while fetching everest static data " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                                EverestInventoryFragment.log.info("Error while saving estimate " + jsonObject.getString("ErrorDescription"));
                                return;
                            } else {
                                Toast.makeText(EverestInventoryFragment.this.getActivity(), "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Error code 1000 adds a second toast asking the user to reconnect, after
                        // the generic error toast.
                        if (bundle.getInt("error_code") == 1000) {
                            Toast.makeText(EverestInventoryFragment.this.getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other final code only closes the dialog and logs, so no rows are
                        // built.
                        EverestInventoryFragment.this.mDialog.dismiss();
                        EverestInventoryFragment.log.info("Failure fetching everest static data No result Code satisfied");
                    }
                }
            }
        };
        // Handles the save reply. Only a success moves on, through newActivity; a failure keeps
        // the user on this page with the entered values still in the rows.
        this.saveDetailsReceiver = new ServerResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(final int n, final Bundle bundle) {
                if (n != ServerResultReceiver.INITIATE_REQUEST) {
                    if (n == ServerResultReceiver.SUCCESS_RESULT) {
                        EverestInventoryFragment.this.mDialog.dismiss();
                        EverestInventoryFragment.log.info("Everest response" + bundle.getString("RESULT"));
                        // The next page opens only after the server confirms the save, so the
                        // fuelLevel captured during getEverestValues is the value newActivity
                        // passes on.
                        EverestInventoryFragment.this.newActivity();
                    } else if (n == ServerResultReceiver.FAILURE_RESULT) {
                        EverestInventoryFragment.log.info("Failure saving everest " + bundle.getInt("error_code"));
                        EverestInventoryFragment.log.info(new StringBuilder().append("Failure saving everest ").append(bundle.getString("error_message") != null ? bundle.getString("error_message") : "Null ServerResponse").toString());
                        EverestInventoryFragment.this.mDialog.dismiss();
                        try {
                            final JSONObject jsonObject = new JSONObject(bundle.getString("error_object"));
                            if (jsonObject.has("ErrorDescription")) {
                                Toast.makeText(EverestInventoryFragment.this.getActivity(), "Error while saving everest " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                                EverestInventoryFragment.log.info("Error while saving everest " + jsonObject.getString("ErrorDescription"));
                                return;
                            } else {
                                Toast.makeText(EverestInventoryFragment.this.getActivity(), "Error while saving everest ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Same reconnect hint as in the static-data receiver, reached under the
                        // same conditions.
                        if (bundle.getInt("error_code") == 1000) {
                            Toast.makeText(EverestInventoryFragment.this.getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        EverestInventoryFragment.this.mDialog.dismiss();
                        EverestInventoryFragment.log.info("Failure saving everest No result Code satisfied");
                    }
                }
            }
        };
        // Loads the values saved earlier for this visit into everest, then fetches the static
        // field definitions. A success whose list is missing or does not parse, the failure branch
        // and the unmatched-code branch still fetch them, leaving everest as an empty array so the
        // form comes up blank. Code 2 is ignored.
        this.getsaveDetailsReceiver = new ServerResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(final int n, final Bundle bundle) {
                if (n != ServerResultReceiver.INITIATE_REQUEST) {
                    if (n == ServerResultReceiver.SUCCESS_RESULT) {
                        EverestInventoryFragment.log.info("Everest response" + bundle.getString("RESULT"));
                        try {
                            final JSONObject jsonObject = new JSONObject(bundle.getString("RESULT"));
                            EverestInventoryFragment.this.everest = new JSONArray(jsonObject.getString("everestList"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        EverestInventoryFragment.this.getstaticData();
                    } else if (n == ServerResultReceiver.FAILURE_RESULT) {
                        EverestInventoryFragment.log.info("Failure fetching everest data " + bundle.getInt("error_code"));
                        EverestInventoryFragment.log.info(new StringBuilder().append("Failure fetching everest data ").append(bundle.getString("error_message") != null ? bundle.getString("error_message") : "Null ServerResponse").toString());
                        // The static fetch starts before the error body is inspected, so the early
                        // return below does not stop the form from loading.
                        EverestInventoryFragment.this.getstaticData();
                        try {
                            final JSONObject jsonObject = new JSONObject(bundle.getString("error_object"));
                            if (jsonObject.has("ErrorDescription")) {
                                EverestInventoryFragment.log.info("Error while fetching everest data " + jsonObject.getString("ErrorDescription"));
                                return;
                            }
                        } catch (JSONException ex2) {
                            ex2.printStackTrace();
                        }
                        bundle.getInt("error_code");
                    } else {
                        EverestInventoryFragment.this.getstaticData();
                        EverestInventoryFragment.log.info("Failure fetching everest data No result Code satisfied");
                    }
                }
            }
        };
    }

    static Logger log;
    /**
     * Shared by every instance and readable from other classes. Each time getEverestValues gathers
     * the Driver Reported Vehicle Issue row while auditStatus is "true", it overwrites this text;
     * otherwise the last value stays.
     */
    public static String customerVoice;
    /**
     * Holds the picker opened by the latest spinner click, so onOptionSelected can dismiss it;
     * each click replaces it.
     */
    private CustomSearchListDialog customSearchListDialog;
    /**
     * Received from the previous page and passed on by newActivity. getEverestValues replaces it
     * with the checked radio id of a mandatory Fuel row when audit is on.
     */
    private String fuelLevel;
    private GateInDetails gateInDetails;
    private String gateinVehicle;
    private Button next_button;
    private String inventoryChecklist;
    private String inspectionReportObj;
    /**
     * Page index of this step; the next page receives it plus one.
     */
    private int pageNumber;
    /**
     * Container holding one inflated row per field, in the order of EverestFields; later methods
     * find the controls in each row by id.
     */
    private LinearLayout recyclerView;
    private ProgressDialog mDialog;
    private SaWorklist task;
    private String visitId;
    private JSONArray everest;
    private int driverType;
    private String auditStatus;
    ServerResultReceiver.Receiver getevereststaticdataReciever;
    ServerResultReceiver.Receiver saveDetailsReceiver;
    ServerResultReceiver.Receiver getsaveDetailsReceiver;

    /**
     * Packs the visit task, the page position and the data gathered on earlier pages into the
     * arguments bundle, under the keys onCreateView reads back.
     */
    public static EverestInventoryFragment newInstance(SaWorklist worklist, int pageNumber, String fuelLevel, String inventoryChecklist, String inspectionReportObj, String gateInVehicle, GateInDetails gateInDetails) {
        EverestInventoryFragment createvisitfragment = new EverestInventoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", worklist);
        args.putInt("createPageNumber", pageNumber);
        args.putString("fuelLevel", fuelLevel);
        args.putString("inventoryChecklist", inventoryChecklist);
        args.putString("inspectionReport", inspectionReportObj);
        args.putString("visitDetails", gateInVehicle);
        args.putSerializable("gateInDetails", gateInDetails);
        createvisitfragment.setArguments(args);
        return createvisitfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_everest_inventory, container, false);
        // Each key mirrors newInstance; the visitDetails value is stored as gateinVehicle and sent
        // on under the same key.
        this.task = (SaWorklist) this.getArguments().getSerializable("selectedTask");
        this.pageNumber = this.getArguments().getInt("createPageNumber");
        this.inspectionReportObj = this.getArguments().getString("inspectionReport");
        this.inventoryChecklist = this.getArguments().getString("inventoryChecklist");
        this.gateinVehicle = this.getArguments().getString("visitDetails");
        this.fuelLevel = this.getArguments().getString("fuelLevel");
        this.gateInDetails = (GateInDetails) this.getArguments().getSerializable("gateInDetails");
        // The visit id goes with both the saved-details request and the save request.
        this.visitId = this.task.getVisitId();
        (this.mDialog = new ProgressDialog(this.getActivity())).setCancelable(false);
        this.recyclerView = (LinearLayout) rootView.findViewById(R.id.auditRV);
        (this.next_button = (Button) rootView.findViewById(R.id.next_button)).setOnClickListener(v -> this.saveDetails());
        // Starts the load chain. The static field list is requested only from the saved-details
        // receiver, so everest holds the saved answers before any row is built.
        this.getsavedDetails();
        return rootView;
    }

    /**
     * Requests the field definitions; the reply lands in getevereststaticdataReciever, which calls
     * parseValues.
     */
    private void getstaticData() {
        this.mDialog.setMessage("Fetching details, please wait\u2026");
        this.mDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", PrefUtils.getString(this.getActivity(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this.getActivity(), "authToken"));
            // The request goes to HTTPService as extras named url, receiver, response_key,
            // json_request and controller_name; all three requests in this class use the same set
            // of keys.
            Intent intent = new Intent("android.intent.action.SYNC", null, this.getActivity(), HTTPService.class);
            // new Handler() binds to the calling thread's looper, here the UI thread, so the
            // receiver callbacks can touch views and toasts directly.
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(this.getevereststaticdataReciever);
            intent.putExtra("url", "getstaticdata_everest.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getEverestStaticdata");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            this.getActivity().startService(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores one saved answer into one control. It scans everest for the entry whose trimmed
     * NAME matches value, ignoring case, and applies CONTENTS by type: 1 is edit text, 2 is picker
     * text, 3 is a checkbox, 4 is a radio button. Only the control for that type is used, so the
     * others may be null. The method returns after the first match, and any exception, such as a
     * non-numeric CONTENTS for types 3 and 4, ends the call silently.
     */
    public void setValues(String value, int type, LinearLayout linearLayout, JSONArray everestObj, EditText editText, TextView spinner, RadioButton radioButton, CheckBox tag) {
        try {
            for (int i = 0; i < this.everest.length(); ++i) {
                // Until the match is found, every scanned entry reapplies the current auditStatus
                // to this row's layout: "true" shows it whatever its tag, while "false" hides it
                // only when it is tagged Reason for audit. Because parseValues calls this method
                // field by field in order, an audit answer restored earlier affects the rows built
                // after it.
                if (this.auditStatus.equalsIgnoreCase("true")) {
                    linearLayout.setVisibility(0);
                } else if (this.auditStatus.equalsIgnoreCase("false") && linearLayout.getTag().equals("Reason for audit")) {
                    linearLayout.setVisibility(8);
                }
                if (this.everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase(value)) {
                    if (type == 1) {
                        editText.setText(this.everest.getJSONObject(i).getString("CONTENTS"));
                        return;
                    }
                    if (type == 2) {
                        spinner.setText(this.everest.getJSONObject(i).getString("CONTENTS"));
                        // Restoring the Reason for audit answer also restores auditStatus. The
                        // options in everestObj are searched for one whose text, under key j,
                        // equals the saved text, and that option's showHide value becomes the new
                        // status.
                        if (this.everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Reason for audit")) {
                            for (int j = 0; j < everestObj.length(); ++j) {
                                JSONObject jsonObject = everestObj.getJSONObject(j);
                                if (jsonObject.getString(String.valueOf(j)).equalsIgnoreCase(this.everest.getJSONObject(i).getString("CONTENTS"))) {
                                    this.auditStatus = jsonObject.getString("showHide");
                                }
                            }
                        }
                        // The Without driver row is hidden and cleared while driverType is
                        // with-driver, and shown when it is without-driver. This depends on the
                        // Driver radio row having been restored earlier in the field order.
                        if (this.everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Without driver") && this.driverType == Constants.EverestDriver.WITH_DRIVER.getStatus()) {
                            linearLayout.setVisibility(8);
                            spinner.setText("");
                        } else if (this.everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Without driver") && this.driverType == Constants.EverestDriver.WITHOUT_DRIVER.getStatus()) {
                            linearLayout.setVisibility(0);
                        }
                        return;
                    }
                    if (type == 3) {
                        // Checkbox answers are stored as list text. Example: "[0, 2]" becomes "0,
                        // 2", which splits into "0" and " 2", so the boxes with ids 0 and 2 are
                        // checked. "[10]" also takes this branch, since "10" is longer than one
                        // character.
                        String replace = this.everest.getJSONObject(i).getString("CONTENTS").replace("[", "").replace("]", "");
                        if (replace.length() > 1) {
                            String[] split = replace.split(",");
                            for (int k = 0; k < split.length; ++k) {
                                if (tag.getId() == Integer.parseInt(split[k].trim())) {
                                    tag.setChecked(true);
                                }
                            }
                        } else if (tag.getId() == Integer.parseInt(replace.trim())) {
                            tag.setChecked(true);
                        }
                        return;
                    }
                    if (type == 4) {
                        // A saved Driver answer of "0" (the first radio option) sets with-driver;
                        // any other value sets without-driver, which later rows read through
                        // driverType.
                        if (this.everest.getJSONObject(i).getString("NAME").trim().equalsIgnoreCase("Driver")) {
                            if (this.everest.getJSONObject(i).getString("CONTENTS").equals("0")) {
                                this.driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
                            } else {
                                this.driverType = Constants.EverestDriver.WITHOUT_DRIVER.getStatus();
                            }
                        }
                        // CONTENTS holds the checked button's id, which parseValues set to the
                        // option index; an empty value leaves the button unchecked.
                        if (!this.everest.getJSONObject(i).getString("CONTENTS").equals("") && radioButton.getId() == Integer.parseInt(this.everest.getJSONObject(i).getString("CONTENTS"))) {
                            radioButton.setChecked(true);
                        }
                        return;
                    }
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Applies an audit status to every row. For each child it looks up the checkbox, radio and
     * edit layouts by id and passes any that exist to layoutSetting; picker layouts are not
     * touched.
     */
    public void loadFields(String value) {
        for (int i = 0; i < this.recyclerView.getChildCount(); ++i) {
            View parentlayout = this.recyclerView.getChildAt(i);
            LinearLayout checkboxLayout = (LinearLayout)parentlayout.findViewById(R.id.checkboxLayout);
            LinearLayout radioLayout = (LinearLayout)parentlayout.findViewById(R.id.radioLayout);
            LinearLayout editLayout = (LinearLayout)parentlayout.findViewById(R.id.editLayout);
            if (checkboxLayout != null) {
                this.layoutSetting(checkboxLayout, value);
            }
            if (radioLayout != null) {
                this.layoutSetting(radioLayout, value);
            }
            if (editLayout != null) {
                this.layoutSetting(editLayout, value);
            }
        }
    }

    /**
     * Shows the layout for "true" or hides it for "false", but only when its tag is Reason for
     * audit; any other tag or status leaves it as it is.
     */
    public void layoutSetting(LinearLayout layout, String value) {
        if (value.equalsIgnoreCase("true") && layout.getTag().equals("Reason for audit")) {
            layout.setVisibility(0);
        } else if (value.equalsIgnoreCase("false") && layout.getTag().equals("Reason for audit")) {
            layout.setVisibility(8);
        }
    }

    /**
     * Builds one row per entry of the EverestFields array in the static data, choosing the layout
     * by INPUT_TYPE "1" to "4"; entries of any other type are skipped. Each row keeps its
     * mandatory flag in a control's tag and its label in a layout tag, which getEverestValues and
     * the visibility methods read later. A parse error stops the loop but keeps the rows already
     * added.
     */
    public void parseValues(String staticData) {
        // The first state set is the negation of the second, so the tint list gives checkboxes and
        // radio buttons the lighter color when that state is absent and the darker color when it
        // is present.
        int[][] states = { { -16842912 }, { 16842912 } };
        int[] colors = { Color.rgb(213, 135, 126), Color.rgb(226, 97, 83) };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // Orange asterisk appended to the labels of mandatory fields; getEverestValues strips "*"
        // from the label text before using it as a key.
        Spannable spannable = new SpannableString("*");
        int color = this.getActivity().getResources().getColor(R.color.orange);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 33);
        try {
            // EverestFields is read as text and parsed into an array of field objects with
            // INPUT_TYPE, LABEL, IS_MANDATORY and INPUT_VALUES.
            String everestData = new JSONObject(staticData).getString("EverestFields");
            JSONArray everestArr = new JSONArray(everestData);
            LayoutInflater layoutInflater = (LayoutInflater)this.getActivity().getSystemService("layout_inflater");
            for (int i = 0; i < everestArr.length(); ++i) {
                JSONObject everestObj = everestArr.getJSONObject(i);
                // Edit-text row. Car Number and Km are filled from the task and locked, but the
                // saved value restored further down can still replace this text.
                if (everestObj.getString("INPUT_TYPE").equals("1")) {
                    View parentview = layoutInflater.inflate(R.layout.item_everest_editbox, this.recyclerView, false);
                    TextView heading_txt = (TextView)parentview.findViewById(R.id.title_txt);
                    EditText reasonEdt = (EditText)parentview.findViewById(R.id.reason_edt);
                    LinearLayout editboxLayout = (LinearLayout)parentview.findViewById(R.id.editLayout);
                    if (everestObj.getString("LABEL").equalsIgnoreCase("Car Number")) {
                        reasonEdt.setText(this.task.getVehicleRegNum());
                        reasonEdt.setEnabled(false);
                    }
                    if (everestObj.getString("LABEL").equalsIgnoreCase("Km")) {
                        reasonEdt.setText(this.task.getOdometerReading());
                        reasonEdt.setEnabled(false);
                    }
                    if (everestObj.getString("IS_MANDATORY").equals("1")) {
                        heading_txt.setText(everestObj.getString("LABEL"));
                        heading_txt.append(spannable);
                    } else {
                        heading_txt.setText(everestObj.getString("LABEL"));
                    }
                    // Order matters because contains is case-sensitive and checked top-down: Tyre
                    // Number allows 10 text characters, Battery Number 20, any other label
                    // containing Number 10 characters with number input, and everything else 100
                    // text characters.
                    if (everestObj.getString("LABEL").contains("Tyre Number")) {
                        reasonEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                        reasonEdt.setInputType(1);
                    } else if (everestObj.getString("LABEL").contains("Battery Number")) {
                        reasonEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                        reasonEdt.setInputType(1);
                    } else if (everestObj.getString("LABEL").contains("Number")) {
                        reasonEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                        reasonEdt.setInputType(2);
                    } else {
                        reasonEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
                        reasonEdt.setInputType(1);
                    }
                    // INPUT_VALUES for an edit row is an object with label and enabled. The label
                    // tag lets the audit logic find the Reason for audit row, and enabled sets the
                    // row's starting visibility.
                    String editDataValue = everestObj.getString("INPUT_VALUES");
                    JSONObject editboxObj = new JSONObject(editDataValue);
                    editboxLayout.setTag(editboxObj.getString("label"));
                    if (editboxObj.getBoolean("enabled")) {
                        editboxLayout.setVisibility(0);
                    } else {
                        editboxLayout.setVisibility(8);
                    }
                    // IS_MANDATORY ("1" when required) is kept in the EditText tag for
                    // getEverestValues.
                    reasonEdt.setTag(everestObj.getString("IS_MANDATORY"));
                    if (this.everest.length() != 0) {
                        this.setValues(everestObj.getString("LABEL").trim(), 1, editboxLayout, null, reasonEdt, null, null, null);
                    }
                    this.recyclerView.addView(parentview);
                } else if (everestObj.getString("INPUT_TYPE").equals("2")) {
                    View parentview = layoutInflater.inflate(R.layout.item_everest_spinner, this.recyclerView, false);
                    TextView heading_spinner = (TextView)parentview.findViewById(R.id.title_spinner);
                    LinearLayout spinnerLayout = (LinearLayout)parentview.findViewById(R.id.spinnerLayout);
                    if (everestObj.getString("IS_MANDATORY").equals("1")) {
                        heading_spinner.setText(everestObj.getString("LABEL"));
                        heading_spinner.append(spannable);
                    } else {
                        heading_spinner.setText(everestObj.getString("LABEL"));
                    }
                    TextView spinner = (TextView)parentview.findViewById(R.id.spinner);
                    // The layout is tagged with the field LABEL, which the Driver radio listener
                    // and onOptionSelected compare against Without driver and Reason for audit.
                    spinnerLayout.setTag(everestObj.getString("LABEL"));
                    spinner.setTag(everestObj.getString("IS_MANDATORY"));
                    String spinnerData = everestObj.getString("INPUT_VALUES");
                    JSONObject spinnerObj = new JSONObject(spinnerData);
                    // The options sit in an array under the field's own LABEL inside INPUT_VALUES;
                    // each entry has its text under its index as a string key, plus a showHide
                    // value.
                    JSONArray spinnerArray = spinnerObj.getJSONArray(everestObj.getString("LABEL"));
                    // The last entry holds the field's metadata, not a selectable option
                    spinnerArray.getJSONObject(spinnerArray.length() - 1);
                    ArrayList spinnerOptions = new ArrayList();
                    // Option keys run from index 0 to length-2, so a picked position points to the
                    // same entry in spinnerArray when onOptionSelected reads showHide.
                    for (int c = 0; c < spinnerArray.length() - 1; ++c) {
                        JSONObject object = spinnerArray.getJSONObject(c);
                        KeyValuePair pair = new KeyValuePair();
                        pair.setKey(String.valueOf(c));
                        pair.setValue(object.getString(String.valueOf(c)));
                        spinnerOptions.add(pair);
                    }
                    // The adapter is made once per row, and its selection callback captures this
                    // row's views and arrays.
                    SearchListAdapter adapter = new SearchListAdapter(this.getActivity(), spinnerOptions, 0, position -> this.onOptionSelected(spinner, spinnerOptions, spinnerLayout, spinnerArray, position));
                    // Each click refreshes the adapter and opens a new dialog stored in
                    // customSearchListDialog, which the selection callback closes.
                    spinner.setOnClickListener(v -> {
                        adapter.setAdapter(spinnerOptions);
                        adapter.notifyDataSetChanged();
                        this.customSearchListDialog = new CustomSearchListDialog(this.getActivity(), adapter);
                        this.customSearchListDialog.setCancelable(true);
                        this.customSearchListDialog.show();
                    });
                    // Without driver starts hidden; setValues or the Driver radio listener may
                    // reveal it.
                    if (spinnerLayout.getTag().equals("Without driver")) {
                        spinnerLayout.setVisibility(8);
                    } else {
                        spinnerLayout.setVisibility(0);
                    }
                    if (this.everest.length() != 0) {
                        this.setValues(everestObj.getString("LABEL").trim(), 2, spinnerLayout, spinnerArray, null, spinner, null, null);
                    }
                    this.recyclerView.addView(parentview);
                } else if (everestObj.getString("INPUT_TYPE").equals("3")) {
                    View parentview = layoutInflater.inflate(R.layout.item_everest_checkbox, this.recyclerView, false);
                    TextView checkbox_txt = (TextView)parentview.findViewById(R.id.title_checkbox);
                    LinearLayout checkboxLayout = (LinearLayout)parentview.findViewById(R.id.checkboxLayout);
                    if (everestObj.getString("IS_MANDATORY").equals("1")) {
                        checkbox_txt.setText(everestObj.getString("LABEL"));
                        checkbox_txt.append(spannable);
                    } else {
                        checkbox_txt.setText(everestObj.getString("LABEL"));
                    }
                    LinearLayout parentlayout = (LinearLayout)parentview.findViewById(R.id.linearlayout);
                    parentlayout.setTag(everestObj.getString("IS_MANDATORY"));
                    String checkboxData = everestObj.getString("INPUT_VALUES");
                    JSONObject checkboxObj = new JSONObject(checkboxData);
                    checkboxLayout.setTag(checkboxObj.getString("label"));
                    // INPUT_VALUES is an object holding the options under keys "0", "1" and so on,
                    // plus label, so length-1 boxes are built. Example:
                    // {"0":"A","1":"B","label":"X"} has length 3 and yields boxes A and B with ids
                    // 0 and 1.
                    for (int cc = 0; cc < checkboxObj.length() - 1; ++cc) {
                        CheckBox checkBox = new CheckBox(this.getActivity());
                        checkBox.setId(cc);
                        checkBox.setButtonTintList(colorStateList);
                        checkBox.setText(checkboxObj.getString(String.valueOf(cc)));
                        // The layout is hidden on every pass, before setValues runs, so the last
                        // setValues call decides whether it stays hidden; loadFields can also show
                        // it when audit becomes "true".
                        checkboxLayout.setVisibility(8);
                        if (this.everest.length() != 0) {
                            this.setValues(everestObj.getString("LABEL").trim(), 3, checkboxLayout, null, null, null, null, checkBox);
                        }
                        parentlayout.addView(checkBox);
                    }
                    this.recyclerView.addView(parentview);
                } else if (everestObj.getString("INPUT_TYPE").equals("4")) {
                    View parentview = layoutInflater.inflate(R.layout.item_everest_radiobutton, this.recyclerView, false);
                    TextView radioBtn_txt = (TextView)parentview.findViewById(R.id.title_radio);
                    LinearLayout radioLayout = (LinearLayout)parentview.findViewById(R.id.radioLayout);
                    if (everestObj.getString("IS_MANDATORY").equals("1")) {
                        radioBtn_txt.setText(everestObj.getString("LABEL"));
                        radioBtn_txt.append(spannable);
                    } else {
                        radioBtn_txt.setText(everestObj.getString("LABEL"));
                    }
                    RadioGroup radioGroup = (RadioGroup)parentview.findViewById(R.id.radioGroup);
                    radioGroup.setTag(everestObj.getString("IS_MANDATORY"));
                    String radioData = everestObj.getString("INPUT_VALUES");
                    JSONObject radioObj = new JSONObject(radioData);
                    JSONArray radioBtnArray = radioObj.getJSONArray(everestObj.getString("LABEL"));
                    JSONObject radio = radioBtnArray.getJSONObject(radioBtnArray.length() - 1);
                    radioLayout.setTag(radio.getString("label"));
                    if (radio.getString("label").equalsIgnoreCase("Reason for audit")) {
                        radioLayout.setVisibility(8);
                    } else {
                        radioLayout.setVisibility(0);
                    }
                    // Buttons get ids equal to their option index, so getCheckedRadioButtonId
                    // returns that index (or -1 when none is checked) and saved CONTENTS can be
                    // matched to it.
                    for (int b = 0; b < radioBtnArray.length() - 1; ++b) {
                        JSONObject radioObj2 = radioBtnArray.getJSONObject(b);
                        RadioButton radioButton = new RadioButton(this.getActivity());
                        radioButton.setId(b);
                        radioButton.setButtonTintList(colorStateList);
                        radioButton.setText(radioObj2.getString(String.valueOf(b)));
                        // The button's showHide value tells the listener whether choosing it
                        // should reveal or hide the Without driver row.
                        radioButton.setTag(radioObj2.getString("showHide"));
                        // For the Driver field only, a newly checked button updates the first row
                        // whose picker layout is tagged Without driver and switches driverType,
                        // which getEverestValues uses to decide whether that picker is required.
                        // Unchecking does nothing.
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            try {
                                for (int a = 0; a < this.recyclerView.getChildCount(); ++a) {
                                    View parent = this.recyclerView.getChildAt(a);
                                    LinearLayout hideLayout = (LinearLayout)parent.findViewById(R.id.spinnerLayout);
                                    TextView hideBtn = (TextView)parent.findViewById(R.id.spinner);
                                    if (hideLayout != null && hideLayout.getTag().equals("Without driver") && everestObj.getString("LABEL").trim().equals("Driver")) {
                                        if (radioButton.getTag().equals("true") && isChecked) {
                                            hideLayout.setVisibility(0);
                                            this.driverType = Constants.EverestDriver.WITHOUT_DRIVER.getStatus();
                                        } else if (radioButton.getTag().equals("false") && isChecked) {
                                            hideBtn.setText("");
                                            hideLayout.setVisibility(8);
                                            this.driverType = Constants.EverestDriver.WITH_DRIVER.getStatus();
                                        }
                                        break;
                                    }
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        });
                        // Restoring here can check the button, which fires the listener just
                        // attached. That listener reaches only rows already added to recyclerView;
                        // rows built later rely on driverType inside setValues.
                        if (this.everest.length() != 0) {
                            this.setValues(everestObj.getString("LABEL").trim(), 4, radioLayout, null, null, null, radioButton, null);
                        }
                        radioGroup.addView(radioButton);
                    }
                    this.recyclerView.addView(parentview);
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Shows the chosen option's text. For the Reason for audit picker, it also reads showHide at
     * the same position in spinnerArray into auditStatus and reapplies that status to all rows
     * through loadFields.
     */
    private void onOptionSelected(TextView removebtn, ArrayList<KeyValuePair> spinnerOptions, LinearLayout noDriverLayout, JSONArray spinnerArray, int position) {
        String s2 = spinnerOptions.get(position).getValue();
        removebtn.setText(s2);
        if (noDriverLayout.getTag().equals("Reason for audit")) {
            try {
                this.auditStatus = spinnerArray.getJSONObject(position).getString("showHide");
                this.loadFields(this.auditStatus);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.customSearchListDialog.dismiss();
    }

    /**
     * Validates the rows and gathers them into the save request. Each row adds one object to the
     * Everest array, keyed by its label without the asterisk. At the first required row left empty
     * it shows a toast and returns null, which stops saveDetails; on success it also shows the
     * saving dialog.
     */
    public JSONObject getEverestValues() {
        JSONArray everestJson = new JSONArray();
        JSONObject mainObj = new JSONObject();
        try {
            for (int i = 0; i < this.recyclerView.getChildCount(); ++i) {
                JSONObject object = new JSONObject();
                View parentview = this.recyclerView.getChildAt(i);
                TextView heading_txt = (TextView)parentview.findViewById(R.id.title_txt);
                TextView checkbox_txt = (TextView)parentview.findViewById(R.id.title_checkbox);
                TextView radioBtn_txt = (TextView)parentview.findViewById(R.id.title_radio);
                TextView heading_spinner = (TextView)parentview.findViewById(R.id.title_spinner);
                EditText reasonEdt = (EditText)parentview.findViewById(R.id.reason_edt);
                TextView removebtn = (TextView)parentview.findViewById(R.id.spinner);
                RadioGroup radioGroup = (RadioGroup)parentview.findViewById(R.id.radioGroup);
                LinearLayout parentlayout = (LinearLayout)parentview.findViewById(R.id.linearlayout);
                LinearLayout noDriverLayout = (LinearLayout)parentview.findViewById(R.id.spinnerLayout);
                if (reasonEdt != null) {
                    String s2;
                    String editData;
                    // Car number, Driver contact number and Driver name are always collected and
                    // validated; every other edit row is collected only when auditStatus is
                    // "true".
                    if (!heading_txt.getText().toString().replace("*", "").equalsIgnoreCase("Car number") && !heading_txt.getText().toString().replace("*", "").equalsIgnoreCase("Driver contact number") && !heading_txt.getText().toString().replace("*", "").equalsIgnoreCase("Driver name")) {
                        if (this.auditStatus.equalsIgnoreCase("true")) {
                            if (reasonEdt.getTag().equals("1")) {
                                if (TextUtils.isEmpty(reasonEdt.getText())) {
                                    s2 = "Enter ";
                                    editData = heading_txt.getText().toString().replace("*", "");
                                    Toast.makeText(this.getActivity(), s2 + editData, Toast.LENGTH_LONG).show();
                                    return null;
                                }
                                // Mandatory rows must be non-empty; optional ones send "" when
                                // empty.
                                object.put(heading_txt.getText().toString().replace("*", ""), reasonEdt.getText().toString());
                            } else {
                                object.put(heading_txt.getText().toString().replace("*", ""), TextUtils.isEmpty(reasonEdt.getText()) ? "" : reasonEdt.getText().toString());
                            }
                            // The Driver Reported Vehicle Issue text is also copied into the
                            // static customerVoice.
                            if (heading_txt.getText().toString().replace("*", "").equalsIgnoreCase("Driver Reported Vehicle Issue")) {
                                EverestInventoryFragment.customerVoice = reasonEdt.getText().toString();
                            }
                        }
                    } else if (reasonEdt.getTag().equals("1")) {
                        if (TextUtils.isEmpty(reasonEdt.getText())) {
                            s2 = "Enter ";
                            editData = heading_txt.getText().toString().replace("*", "");
                            Toast.makeText(this.getActivity(), s2 + editData, Toast.LENGTH_LONG).show();
                            return null;
                        }
                        object.put(heading_txt.getText().toString().replace("*", ""), reasonEdt.getText().toString());
                    } else {
                        object.put(heading_txt.getText().toString().replace("*", ""), TextUtils.isEmpty(reasonEdt.getText()) ? "" : reasonEdt.getText().toString());
                    }
                }
                // Picker rows are collected whenever they hold text, whatever the audit status.
                if (removebtn != null) {
                    if (removebtn.getTag().equals("1")) {
                        if (TextUtils.isEmpty(removebtn.getText())) {
                            // && binds tighter than ||, so an empty mandatory picker blocks saving
                            // when it is Without driver while driverType is without-driver, or
                            // when its layout tag is Reason for audit or Location. Any other empty
                            // mandatory picker is left out of the object without a message.
                            if (this.driverType == Constants.EverestDriver.WITHOUT_DRIVER.getStatus() && heading_spinner.getText().toString().replace("*", "").equalsIgnoreCase("Without driver") || noDriverLayout.getTag().equals("Reason for audit") || noDriverLayout.getTag().equals("Location")) {
                                Toast.makeText(this.getActivity(), "Select " + heading_spinner.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                        } else {
                            object.put(heading_spinner.getText().toString().replace("*", ""), removebtn.getText().toString());
                        }
                    } else {
                        object.put(heading_spinner.getText().toString().replace("*", ""), TextUtils.isEmpty(removebtn.getText()) ? "" : removebtn.getText().toString());
                    }
                }
                if (radioGroup != null) {
                    // The Driver radio row is always collected. The checked id is sent as a
                    // number, and an optional row with nothing checked sends "".
                    if (radioBtn_txt.getText().toString().replace("*", "").equalsIgnoreCase("Driver")) {
                        if (radioGroup.getTag().equals("1")) {
                            if (radioGroup.getCheckedRadioButtonId() < 0) {
                                Toast.makeText(this.getActivity(), "Select " + radioBtn_txt.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                            object.put(radioBtn_txt.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId());
                        } else {
                            object.put(radioBtn_txt.getText().toString().replace("*", ""), (radioGroup.getCheckedRadioButtonId() < 0) ? "" : Integer.valueOf(radioGroup.getCheckedRadioButtonId()));
                        }
                    } else if (this.auditStatus.equalsIgnoreCase("true")) {
                        // Other radio rows are collected only when auditStatus is "true".
                        if (radioGroup.getTag().equals("1")) {
                            if (radioGroup.getCheckedRadioButtonId() < 0) {
                                Toast.makeText(this.getActivity(), "Select " + radioBtn_txt.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                                return null;
                            }
                            object.put(radioBtn_txt.getText().toString().replace("*", ""), radioGroup.getCheckedRadioButtonId());
                            // A mandatory row whose label contains Fuel also sets fuelLevel to the
                            // checked index as text (for example, id 2 gives "2"), and newActivity
                            // passes it on.
                            if (radioBtn_txt.getText().toString().replace("*", "").contains("Fuel")) {
                                this.fuelLevel = String.valueOf((radioGroup.getCheckedRadioButtonId() < 0) ? "" : Integer.valueOf(radioGroup.getCheckedRadioButtonId()));
                            }
                        } else {
                            object.put(radioBtn_txt.getText().toString().replace("*", ""), (radioGroup.getCheckedRadioButtonId() < 0) ? "" : Integer.valueOf(radioGroup.getCheckedRadioButtonId()));
                        }
                    }
                }
                ArrayList checklistArra = new ArrayList();
                // Checkbox rows are collected only when auditStatus is "true". Boxes are looked up
                // by ids 0 to childCount-1, matching the ids set in parseValues.
                if (parentlayout != null && this.auditStatus.equalsIgnoreCase("true")) {
                    for (int j = 0; j < parentlayout.getChildCount(); ++j) {
                        CheckBox checkBox = (CheckBox)parentlayout.findViewById(j);
                        if (checkBox.isChecked()) {
                            checklistArra.add(checkBox.getId());
                        }
                    }
                    if (parentlayout.getTag().equals("1")) {
                        if (checklistArra.size() == 0) {
                            Toast.makeText(this.getActivity(), "Select " + checkbox_txt.getText().toString().replace("*", ""), Toast.LENGTH_LONG).show();
                            return null;
                        }
                        // ArrayList.toString gives the "[0, 2]" form that setValues parses when
                        // the answers are restored.
                        object.put(checkbox_txt.getText().toString().replace("*", ""), checklistArra.toString());
                    } else {
                        object.put(checkbox_txt.getText().toString().replace("*", ""), (checklistArra.size() != 0) ? checklistArra.toString() : "");
                    }
                }
                // Each row that is reached adds an entry, even when none of its controls was
                // collected and the object is empty.
                everestJson.put(object);
            }
            // The saving dialog appears only after validation passes, so a blocked save leaves no
            // dialog open.
            this.mDialog.setMessage("Saving details, please wait\u2026");
            this.mDialog.show();
            mainObj.put("UserName", PrefUtils.getString(this.getActivity(), "userid"));
            mainObj.put("AuthenticationToken", PrefUtils.getString(this.getActivity(), "authToken"));
            mainObj.put("VISIT_ID", this.visitId);
            mainObj.put("Everest", everestJson);
            EverestInventoryFragment.log.info("Everest JSON object :" + mainObj);
            return mainObj;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return mainObj;
        }
    }

    /**
     * Sends the gathered values to the save endpoint, with the reply going to saveDetailsReceiver;
     * a null result from validation means nothing is sent.
     */
    public void saveDetails() {
        try {
            JSONObject everestJson = this.getEverestValues();
            if (everestJson != null) {
                Intent intent = new Intent("android.intent.action.SYNC", null, this.getActivity(), HTTPService.class);
                ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
                serverResultReceiver.setReceiver(this.saveDetailsReceiver);
                intent.putExtra("url", "saveeverestdetails.php");
                intent.putExtra("receiver", serverResultReceiver);
                intent.putExtra("response_key", "saveEverest");
                intent.putExtra("json_request", everestJson.toString());
                intent.putExtra("controller_name", GetEstimate.class.getName());
                this.getActivity().startService(intent);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the answers already saved for this visit; every final branch of its receiver goes
     * on to getstaticData.
     */
    public void getsavedDetails() {
        // Only the message is set here; getstaticData is the first to show the dialog.
        this.mDialog.setMessage("Getting details, please wait\u2026");
        try {
            JSONObject object = new JSONObject();
            object.put("UserName", PrefUtils.getString(this.getActivity(), "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(this.getActivity(), "authToken"));
            object.put("VISIT_ID", this.visitId);
            Intent intent = new Intent("android.intent.action.SYNC", null, this.getActivity(), HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(this.getsaveDetailsReceiver);
            intent.putExtra("url", "getEverestlist.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getsaveEverest");
            intent.putExtra("json_request", object.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            this.getActivity().startService(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the next create-visit page chosen by role: ROLE_GI goes to the gate-in activity, and
     * any other role goes to CGCreateVisitActivity. It forwards the extras this fragment received,
     * with the page number advanced by one and fuelLevel possibly updated during the save.
     */
    public void newActivity() {
        Intent detailsIntent;
        if (TextUtils.equals(PrefUtils.getString(this.getContext(), "userRole"), "ROLE_GI")) {
            detailsIntent = new Intent(this.getActivity(), GateInCreateVisitActivity.class);
        } else {
            detailsIntent = new Intent(this.getActivity(), CGCreateVisitActivity.class);
        }
        detailsIntent.putExtra("selectedTask", this.task);
        detailsIntent.putExtra("createPageNumber", this.pageNumber + 1);
        detailsIntent.putExtra("inventoryChecklist", this.inventoryChecklist.toString());
        detailsIntent.putExtra("fuelLevel", this.fuelLevel);
        detailsIntent.putExtra("inspectionReport", this.inspectionReportObj);
        detailsIntent.putExtra("visitDetails", this.gateinVehicle);
        detailsIntent.putExtra("gateInDetails", this.gateInDetails);
        this.startActivity(detailsIntent);
    }

    static {
        // The logger and the shared customerVoice are set once, when the class loads.
        EverestInventoryFragment.log = Logger.getLogger(EverestInventoryFragment.class);
        EverestInventoryFragment.customerVoice = "";
    }
}
