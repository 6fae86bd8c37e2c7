/*
 * Lets a manager assign staff to one piece of work. A booking lead gets a pick-up assignee, a
 * visit gets a service advisor and possibly a technical specialist, and a gate-in entry gets a
 * service advisor. The caller passes a JSON description and a task-type string; onCreateView
 * parses it, fills spinners from the local SQLite user tables behind a placeholder first row, and
 * preselects users already assigned to a visit. The assign button checks that no placeholder is
 * selected, then one of three update methods builds a JSON request and hands it to HTTPService
 * through an intent. A ServerResultReceiver callback reports the outcome, dismisses the progress
 * dialog and, on success, restarts the manager landing screen.
 */
package jalbetia.cartalk.ui.franchise.manager.assign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.model.manager.Leads;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.SpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, but only the assign button is registered with it, and
 * onClick acts only on that button's id.
 */
public class AssignSAFragment extends Fragment implements View.OnClickListener {
    private static Logger log = Logger.getLogger(AssignSAFragment.class);
    private ProgressDialog mProgressDialog;
    private Spinner assignSA, assignTS;
    /**
     * Set only in "visit" mode; selectSA, selectTS, updateVisitDetails and the visit branch of
     * onClick all read it, so they are reached only when taskType is "visit".
     */
    private ManagerWorkList managerWorkList;
    /**
     * Each list backs one spinner and holds a placeholder at index 0 ahead of the users read from
     * the database; only the lists for the current mode are filled, and the others stay null.
     */
    private ArrayList<KeyValuePair> tsList, saList, pickUpList;
    /**
     * Opened in onCreateView and closed at its end, so any lookup through it, such as selectSA and
     * selectTS, must run before that close.
     */
    private SQLiteDatabase db = null;
    /**
     * visitId and vehicle are filled only in "gatein" mode and stay empty strings otherwise;
     * updateGateinDetails sends them as they are.
     */
    private String taskType, visitId = "", vehicle = "";
    private Leads lead;

    /**
     * Both values travel in the arguments bundle, so they are still there when the framework
     * re-creates the fragment. task_details must be JSON that matches taskType: a Leads object for
     * "booking", a ManagerWorkList for "visit", or an object with VisitId and Vehicle for
     * "gatein".
     */
    public static AssignSAFragment newInstance(String object, String taskType) {
        AssignSAFragment fragment = new AssignSAFragment();
        Bundle args = new Bundle();
        args.putString("task_details", object);
        args.putString("taskType", taskType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; all state comes from
     * the arguments set in newInstance.
     */
    public AssignSAFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assign_sa, container, false);
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the back key cannot dismiss it while a request is running; only the
        // receivers and onPause close it.
        mProgressDialog.setCancelable(false);
        // taskType picks one of the three branches below; any other value leaves every spinner
        // without an adapter, and onClick then does nothing.
        taskType = getArguments().getString("taskType");
        TextView tvNumberPlate = (TextView) rootView.findViewById(R.id.tv_number_plate);
        TextView tvCustomerName = (TextView) rootView.findViewById(R.id.tv_customer_name);
        tvNumberPlate.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        Button assignButton = (Button) rootView.findViewById(R.id.button_assign);
        assignButton.setOnClickListener(this);

        ImageView deliveryImage = (ImageView) rootView.findViewById(R.id.iv_sa);
        assignSA = (Spinner) rootView.findViewById(R.id.spinner_sa);

        ImageView inspectionImage = (ImageView) rootView.findViewById(R.id.iv_ts);
        assignTS = (Spinner) rootView.findViewById(R.id.spinner_ts);

        db = databaseHandler.getReadableDatabase();
        Gson gson = new Gson();
        // Booking mode reuses the TS spinner and its image for the pick-up assignee and hides the
        // SA row.
        if (TextUtils.equals(taskType, "booking")) {
            lead = gson.fromJson(getArguments().getString("task_details"), Leads.class);
            // The plate falls back to "NA", and the customer-name row is hidden when the lead has
            // no name.
            if (Utils.checkNotEmpty(lead.getRegistrationNumber())) {
                tvNumberPlate.setText(lead.getRegistrationNumber());
            } else {
                tvNumberPlate.setText("NA");
            }

            if (Utils.checkNotEmpty(lead.getCustomerName())) {
                tvCustomerName.setText("Customer name - " + lead.getCustomerName());
            } else {
                tvCustomerName.setVisibility(View.GONE);
            }
            deliveryImage.setVisibility(View.GONE);
            assignSA.setVisibility(View.GONE);

            inspectionImage.setVisibility(View.VISIBLE);
            assignTS.setVisibility(View.VISIBLE);
            pickUpList = InspectorListDBTable.getPickUpUsersList(db);
            // The placeholder's key and value are the same text because checkAssignedPickUpSpinner
            // compares the selected key against this exact string; changing one means changing the
            // other.
            KeyValuePair selected = new KeyValuePair();
            selected.setKey("Select assignee");
            selected.setValue("Select assignee");
            pickUpList.add(0, selected);
            SpinnerAdapter pickUpAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, pickUpList);
            assignTS.setAdapter(pickUpAdapter);
        } else if (TextUtils.equals(taskType, "visit")) {
            // Visit mode always shows the SA spinner; the TS spinner depends on the visit status
            // below.
            managerWorkList = gson.fromJson(getArguments().getString("task_details"), ManagerWorkList.class);
            tvNumberPlate.setText(managerWorkList.getVEHICLEREGNO());
            tvCustomerName.setVisibility(View.GONE);
            deliveryImage.setVisibility(View.VISIBLE);
            assignSA.setVisibility(View.VISIBLE);

            saList = InspectorListDBTable.getSAList(db);
            KeyValuePair selected = new KeyValuePair();
            selected.setKey("Select Service Advisor");
            selected.setValue("Select Service Advisor");
            saList.add(0, selected);
            SpinnerAdapter saAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, saList);
            assignSA.setAdapter(saAdapter);

            // Runs while db is still open; it moves the SA spinner to the user already recorded on
            // the work list, if there is one.
            selectSA();

            // The technical-specialist spinner appears only for INSPECTION_ASSIGNED visits; for
            // any other status it stays hidden, and onClick and updateVisitDetails skip the TS
            // value.
            if (TextUtils.equals(managerWorkList.getVISITSTATUS(), "INSPECTION_ASSIGNED")) {
                inspectionImage.setVisibility(View.VISIBLE);
                assignTS.setVisibility(View.VISIBLE);
                tsList = InspectorListDBTable.getInspectorList(db);
                selected = new KeyValuePair();
                selected.setKey("Select Technical Specialist");
                selected.setValue("Select Technical Specialist");
                tsList.add(0, selected);
                SpinnerAdapter tsAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, tsList);
                assignTS.setAdapter(tsAdapter);
                selectTS();
            } else {
                inspectionImage.setVisibility(View.GONE);
                assignTS.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(taskType, "gatein")) {
            try {
                // Gate-in mode parses with org.json, whose getString throws when VisitId or
                // Vehicle is missing; the catch only prints the trace, and the view is returned
                // with whatever was set before the throw.
                JSONObject gateInObject = new JSONObject(getArguments().getString("task_details"));
                visitId = gateInObject.getString("VisitId");
                vehicle = gateInObject.getString("Vehicle");
                tvNumberPlate.setText(vehicle);
                tvCustomerName.setVisibility(View.GONE);
                inspectionImage.setVisibility(View.GONE);
                assignTS.setVisibility(View.GONE);

                deliveryImage.setVisibility(View.VISIBLE);
                assignSA.setVisibility(View.VISIBLE);

                saList = InspectorListDBTable.getSAList(db);
                KeyValuePair selected = new KeyValuePair();
                selected.setKey("Select Service Advisor");
                selected.setValue("Select Service Advisor");
                saList.add(0, selected);
                SpinnerAdapter saAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, saList);
                assignSA.setAdapter(saAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both handles are closed only after every list query and the selectSA and selectTS
        // lookups above have run.
        databaseHandler.close();
        db.close();

        return rootView;
    }

    /**
     * Looks up the assigned technician id and selects the first match. ArrayList.indexOf uses
     * equals, so the returned pair must compare equal to an entry in tsList; a match sits at
     * position 1 or later, behind the placeholder.
     */
    private void selectTS() {
        if (Utils.checkNotEmpty(managerWorkList.getASSIGNEDTECHUSERID())) {
            ArrayList<KeyValuePair> keyValuePairs = InspectorListDBTable.getUserFromId(db,
                    managerWorkList.getASSIGNEDTECHUSERID());
            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                assignTS.setSelection(tsList.indexOf(keyValuePairs.get(0)));
            }
        }
    }

    /**
     * Same lookup as selectTS, for the assigned service-advisor id against saList.
     */
    private void selectSA() {
        if (Utils.checkNotEmpty(managerWorkList.getASSIGNEDSAUSERID())) {
            ArrayList<KeyValuePair> keyValuePairs = InspectorListDBTable.getUserFromId(db,
                    managerWorkList.getASSIGNEDSAUSERID());
            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                assignSA.setSelection(saList.indexOf(keyValuePairs.get(0)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Validation differs by mode: booking needs an assignee, visit needs an SA and sometimes a
        // TS, and gate-in needs an SA. The request is sent only when the mode's checks pass.
        if (v.getId() == R.id.button_assign) {
            if (TextUtils.equals(taskType, "booking")) {
                if (checkAssignedPickUpSpinner()) {
                    Toast.makeText(getContext(), "Please select Assignee", Toast.LENGTH_SHORT).show();
                } else {
                    updateBookingDetails();
                }
            } else if (TextUtils.equals(taskType, "visit")) {
                if (checkAssignedSpinner()) {
                    Toast.makeText(getContext(), "Please select SA to continue", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(managerWorkList.getVISITSTATUS(), "INSPECTION_ASSIGNED")
                        && checkAssignedTSSpinner()) {
                    Toast.makeText(getContext(), "Please select TS to continue", Toast.LENGTH_SHORT).show();
                } else {
                    updateVisitDetails();
                }
            } else if (TextUtils.equals(taskType, "gatein")) {
                if (checkAssignedSpinner()) {
                    Toast.makeText(getContext(), "Please select SA to continue", Toast.LENGTH_SHORT).show();
                } else {
                    updateGateinDetails();
                }
            }
        }
    }

    /**
     * Each check returns true while its spinner still shows the placeholder, found by comparing
     * the selected item's key with the placeholder text set in onCreateView; the spinner must
     * already have an adapter and a selection.
     */
    private boolean checkAssignedPickUpSpinner() {
        KeyValuePair keyValuePair = (KeyValuePair) assignTS.getSelectedItem();
        return TextUtils.equals("Select assignee", keyValuePair.getKey());
    }

    private boolean checkAssignedSpinner() {
        KeyValuePair keyValuePair = (KeyValuePair) assignSA.getSelectedItem();
        return TextUtils.equals("Select Service Advisor", keyValuePair.getKey());
    }

    private boolean checkAssignedTSSpinner() {
        KeyValuePair keyValuePair = (KeyValuePair) assignTS.getSelectedItem();
        return TextUtils.equals("Select Technical Specialist", keyValuePair.getKey());
    }

    // Result codes: 0 = success, 1 = failure, 2 = progress
    private ServerResultReceiver.Receiver updatePickUpReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // The request-start callback is ignored; the progress dialog is already showing
                // from updateBookingDetails.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                // On success the dialog is closed before startLandingActivity clears the task and
                // replaces this screen.
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success assigning Pick up " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    Toast.makeText(getContext(), "Pick up driver assigned successfully", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    startLandingActivity();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    // Both the numeric error_code and the message are logged before any
                    // user-facing toast.
                    log.info("Failure while assigning Pick up driver " + resultData.getInt("error_code"));
                    log.info("Failure while assigning Pick up driver " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    hideProgressDialog();
                    try {
                        // error_object is expected to be a JSON string; when it carries
                        // ErrorDescription, that server text is appended to the toast.
                        JSONObject object = new JSONObject(resultData.getString("error_object"));
                        if (object.has("ErrorDescription")) {
                            Toast.makeText(getActivity(), "Error while assigning Pick up driver " + object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            // This return skips the error_code 1000 check below, so a server
                            // description replaces the connectivity hint.
                            return;
                        } else {
                            Toast.makeText(getActivity(), "Error while assigning Pick up driver", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        log.info("Error while assigning Pick up driver " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    // Example: error_code 1000 with an error_object that lacks ErrorDescription
                    // shows the generic toast and then the connectivity toast.
                    if (resultData.getInt("error_code") == 1000) {

                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any other code just closes the dialog and logs; the screen stays open so the
                // manager can retry.
                default:
                    hideProgressDialog();
                    log.info("Failure while assigning Pick up driver No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Sends the whole lead back with the chosen assignee added, under the logged-in user's
     * credentials read from preferences.
     */
    private void updateBookingDetails() {
        try {
            JSONObject object = new JSONObject();
            object.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));

            // serializeNulls keeps null lead fields as explicit keys, so the server receives the
            // full lead shape, with assignedId added beside them.
            Gson leadGson = new GsonBuilder().serializeNulls().create();
            JSONObject leadObject = new JSONObject(leadGson.toJson(lead, Leads.class));

            KeyValuePair pickUp = (KeyValuePair) assignTS.getSelectedItem();
            // The selected entry's key is the assignee id; the placeholder cannot reach here
            // because onClick checked first.
            leadObject.put("assignedId", pickUp.getKey());

            object.put("leadDetails", leadObject);

            // The intent carries the endpoint, response key, request body, controller class name
            // and receiver; the receiver's Handler is created on the calling thread, so callbacks
            // are delivered there.
            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(updatePickUpReceiver);

            mServiceIntent.putExtra("url", "updatebookingdetails.php");
            mServiceIntent.putExtra("receiver", serverResultReceiver);
            mServiceIntent.putExtra("response_key", "updatebookingdetails");
            mServiceIntent.putExtra("json_request",  object.toString());
            mServiceIntent.putExtra("controller_name", GenericController.class.getName());
            // The dialog is shown before startService so that it is already up when any callback
            // arrives.
            showProgressDialog("Saving details, please wait..");
            getActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the visit and gate-in submits, so both report as an SA assignment; its flow
     * matches updatePickUpReceiver, including the early return when ErrorDescription is present.
     */
    private ServerResultReceiver.Receiver updateCustomerVisitReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success assigning SA " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    Toast.makeText(getContext(), "SA assigned successfully", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    startLandingActivity();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while assigning SA " + resultData.getInt("error_code"));
                    log.info("Failure while assigning Sa " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    hideProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(getActivity(), "Error while assigning SA " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Toast.makeText(getActivity(), "Error while assigning SA", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        log.info("Error while assigning SA " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {

                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    hideProgressDialog();
                    log.info("Failure while assigning SA No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Builds the visit update from the current status of the parsed work list and the spinner
     * selections, then posts it to managerassignsa.php.
     */
    private void updateVisitDetails() {
        try {
            KeyValuePair sa = (KeyValuePair) assignSA.getSelectedItem();

            JSONObject visitRequestObject = new JSONObject();

            // The status is moved to SA_ASSIGNED only from GATEIN_COMPLETE; for any other status
            // the request carries no VISIT_STATUS key.
            if (TextUtils.equals(managerWorkList.getVISITSTATUS(), "GATEIN_COMPLETE")) {
                visitRequestObject.put("VISIT_STATUS", "SA_ASSIGNED");
            }

            visitRequestObject.put("ASSIGNED_SA_USER_ID", sa.getKey());

            // Uses the same condition as the TS validation in onClick, so a TS key is read only
            // when that spinner was filled and checked.
            if (TextUtils.equals(managerWorkList.getVISITSTATUS(), "INSPECTION_ASSIGNED")) {
                KeyValuePair ts = (KeyValuePair) assignTS.getSelectedItem();
                visitRequestObject.put("ASSIGNED_TECH_USER_ID", ts.getKey());
            }

            // Example: with status GATEIN_COMPLETE and SA key "42", Parent holds
            // [{"VISIT_STATUS":"SA_ASSIGNED","ASSIGNED_SA_USER_ID":"42"}], with UserName,
            // AuthenticationToken and VisitId at the top level.
            JSONArray array = new JSONArray();
            array.put(visitRequestObject);

            JSONObject object = new JSONObject();
            object.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            object.put("VisitId", managerWorkList.getVISITID());
            object.put("Parent", array);

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(updateCustomerVisitReceiver);

            mServiceIntent.putExtra("url", "managerassignsa.php");
            mServiceIntent.putExtra("receiver", serverResultReceiver);
            mServiceIntent.putExtra("response_key", "managerassignsa");
            mServiceIntent.putExtra("json_request",  object.toString());
            mServiceIntent.putExtra("controller_name", GenericController.class.getName());
            showProgressDialog("Saving details, please wait..");
            getActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the visitId and vehicle parsed in onCreateView with the selected SA key as
     * ASSIGNED_SA, and reuses updateCustomerVisitReceiver for the result.
     */
    private void updateGateinDetails() {
        try {
            KeyValuePair sa = (KeyValuePair) assignSA.getSelectedItem();

            JSONObject object = new JSONObject();
            object.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            object.put("VisitId", visitId);
            object.put("Vehicle", vehicle);
            object.put("ASSIGNED_SA", sa.getKey());

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(updateCustomerVisitReceiver);

            mServiceIntent.putExtra("url", "managergateinassignsa.php");
            mServiceIntent.putExtra("receiver", serverResultReceiver);
            mServiceIntent.putExtra("response_key", "managergateinassignsa");
            mServiceIntent.putExtra("json_request",  object.toString());
            mServiceIntent.putExtra("controller_name", GenericController.class.getName());
            showProgressDialog("Saving details, please wait..");
            getActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so the landing activity becomes
     * its root and Back cannot return to this fragment.
     */
    private void startLandingActivity() {
        Intent landingActivity = new Intent(getActivity(), ManagerLandingActivity.class);
        landingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        landingActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(landingActivity);
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Dismissing here keeps the dialog from outliving the visible screen; the started service
     * request is not stopped here.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }
}
