/*
 * A fragment that shows the pre-inspection report for one visit and lets the technician re-run or
 * clear a vehicle diagnostic job through an OBD dongle. onCreateView parses the task passed by
 * newInstance and calls getReport. Its receiver hands the response to populateChecklist, which
 * builds major and minor checklist cards by joining report entries to checklist rows read from
 * SQLite. It then adds one diagnostic card chosen by the task's OBD status. A Retry or Clear press
 * first checks the dongle's status, then starts or clears a job, then posts the new OBD status
 * with updateDTCInVRM, whose success returns to the landing screen. The card builders set the
 * shared spinner and button fields that the later receivers read.
 */
package jalbetia.cartalk.ui.dealership.technician.previousReport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.SpurtreeController;
import jalbetia.cartalk.service.controllers.SpurtreeDeviceController;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the report screen. It is its own click listener only for the back button; the diagnostic
 * card buttons get their own anonymous listeners.
 */
public class TSDealerPreviousFragment extends Fragment implements View.OnClickListener
{
    /**
     * The first four keys name the fields of each row object that fetchChecklist stores in
     * dbChecklist and addViews reads back.
     */
    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SUBSYSTEM_ID = "subsystemID";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    /**
     * RETRY and CLEAR are the values checkDeviceStatus compares against to pick which
     * device-status receiver continues the flow.
     */
    public static final String RETRY = "retry";
    public static final String CLEAR = "clear";
    /**
     * Parsed from the "task_details" argument in onCreateView. Its visit id goes into every
     * request, and its OBD status decides which diagnostic card is built.
     */
    TaskListObject taskListObject;
    /**
     * Opened and closed again within each fetchChecklist call.
     */
    SQLiteDatabase db = null;
    /**
     * Replaced by every sortResponseArray call and read by the addViews call that fetchChecklist
     * makes right after. The two calls must stay paired, or one card would render another
     * checklist's entries.
     */
    private JSONArray sortedArray;
    /**
     * Assigned only when a card with a Retry or Clear action is built. Every DTC-related receiver
     * re-enables it, because the click handler disables it until a result arrives.
     */
    private Button clearDTC;
    private DatabaseHandler mDBHandler;
    /**
     * Maps checklist row ID to its row object. It is never cleared, so after both the major and
     * minor fetches it holds the rows of both types.
     */
    JSONObject dbChecklist;
    /**
     * The container to which each checklist and diagnostic card is appended, in the order the
     * cards are created.
     */
    LinearLayout postInspectionLayout;
    /**
     * The selected item's text is used as the device id in the status URL and in the job requests,
     * so it must not be the placeholder when a request starts.
     */
    Spinner obdSpinner;
    StringSpinnerAdapter dongleAdapter;
    /**
     * Created non-cancelable in onCreateView and shared by every request. One request chain can
     * therefore keep it up across several receivers.
     */
    ProgressDialog mProgressDialog;
    static Logger log = Logger.getLogger(TSDealerPreviousFragment.class);


    public TSDealerPreviousFragment() {
        // Required empty public constructor
    }

    /**
     * Handles the report request from getReport. On success it parses RESULT and passes the
     * re-serialised JSON to populateChecklist. A parse failure is caught and only printed, so
     * nothing is rendered.
     */
    ServerResultReceiver.Receiver getInspectionReportReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Used only for log text. It keeps this placeholder when the bundle has no RESULT or
            // error_message.
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                // The dialog is left showing here. Only the success, failure and unknown-code
                // branches hide it.
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    JSONObject objectInspectionReportSuccess;
                    try {
                        // The RESULT string is parsed before the null check below. A null or
                        // malformed value therefore goes straight to the catch block.
                        objectInspectionReportSuccess = new JSONObject(resultData.getString("RESULT"));
                        if (resultData.getString("RESULT") != null)
                            serverResult = resultData.getString("RESULT");
                        log.info("Success getting inspection report " + serverResult);
                        populateChecklist(objectInspectionReportSuccess.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // An error_object whose ErrorDescription is exactly "No results found" is treated
                // as an empty report. populateChecklist("") then renders only the diagnostic card
                // for the task's OBD status. Any other description is shown in a toast.
                case ServerResultReceiver.FAILURE_RESULT:
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Failure getting inspection report " + resultData.getInt("error_code"));
                    log.info("Failure getting inspection report " + serverResult);
                    hideProgressDialog();
                    try {
                        JSONObject obj = new JSONObject(resultData.getString("error_object"));

                        if (obj.has("ErrorDescription")) {
                            if (TextUtils.equals(obj.getString("ErrorDescription"), "No results found")) {
                                log.info("Error while getting inspection report " + obj.getString("ErrorDescription"));
                                populateChecklist("");
                                // Leaving the callback here skips the code-1000 check below. That
                                // check runs only when error_object is missing, unparsable or has
                                // no ErrorDescription.
                                return;
                            }
                            Toast.makeText(getActivity(), "Error while getting inspection report " + obj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting inspection report " + obj.getString("ErrorDescription"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Code 1000 gets the no-internet hint. Other codes produce only log lines.
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    hideProgressDialog();
                    log.info("Failure getting inspection report " + "No result Code satisfied");
            }


        }
    };

    /**
     * Continues a Retry press after checkDeviceStatus(RETRY). A reported "error" or a device
     * flagged as busy ends the flow with a toast. An idle device leads on to retryDTCAPI.
     */
    ServerResultReceiver.Receiver deviceStatusReceiverRetry = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    // Re-enabled at the start of every branch, so the user can press again
                    // whatever the outcome.
                    clearDTC.setEnabled(true);
                    JSONObject objectInspectionReportSuccess;
                    try {
                        objectInspectionReportSuccess = new JSONObject(resultData.getString("RESULT"));

                        if (objectInspectionReportSuccess.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while checking device status " + objectInspectionReportSuccess.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while checking device status " + objectInspectionReportSuccess.getString("error"));
                        } else if (objectInspectionReportSuccess.getBoolean("usedByJob") || objectInspectionReportSuccess.getBoolean("usedByClearDTC")) {
                            hideProgressDialog();
                            // The wait time shown is the same diagnosticTimeout preference that
                            // retryDTCAPI and clearDTCAPI send as the job duration.
                            Toast.makeText(getContext(), "Device in use, please try in " + PrefUtils.getString(getContext(), "diagnosticTimeout") + " mins", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog stays up on purpose. retryDtcReceiver, or a failure
                            // inside retryDTCAPI, hides it later.
                            retryDTCAPI();
                            if (resultData.getString("RESULT") != null)
                                serverResult = resultData.getString("RESULT");
                            log.info("Success checking device status " + serverResult);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Error while checking device status " + resultData.getInt("error_code"));
                    log.info("Error while checking device status " + serverResult);
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while checking device status " + "No result Code satisfied");
            }


        }
    };

    /**
     * Matches deviceStatusReceiverRetry branch for branch. The only difference is that an idle
     * device leads to clearDTCAPI, which is how a Clear press gets past the status check.
     */
    ServerResultReceiver.Receiver deviceStatusReceiverClear = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    clearDTC.setEnabled(true);
                    JSONObject objectInspectionReportSuccess;
                    try {
                        objectInspectionReportSuccess = new JSONObject(resultData.getString("RESULT"));

                        if (objectInspectionReportSuccess.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while checking device status " + objectInspectionReportSuccess.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while checking device status " + objectInspectionReportSuccess.getString("error"));
                        } else if (objectInspectionReportSuccess.getBoolean("usedByJob") || objectInspectionReportSuccess.getBoolean("usedByClearDTC")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Device in use, please try in " + PrefUtils.getString(getContext(), "diagnosticTimeout") + " mins", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog is left showing here. The clear request's own receiver,
                            // or clearDTCAPI's catch block, closes it.
                            clearDTCAPI();
                            if (resultData.getString("RESULT") != null)
                                serverResult = resultData.getString("RESULT");
                            log.info("Success checking device status " + serverResult);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Error while checking device status " + resultData.getInt("error_code"));
                    log.info("Error while checking device status " + serverResult);
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while checking device status " + "No result Code satisfied");
            }


        }
    };

    /**
     * Handles the job/start response from retryDTCAPI. On success it saves the returned job id for
     * this visit, then reports DTC_REQUESTED through updateDTCInVRM. The dialog stays up until
     * that update returns.
     */
    ServerResultReceiver.Receiver retryDtcReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    clearDTC.setEnabled(true);
                    JSONObject objectInspectionReportSuccess;
                    try {
                        objectInspectionReportSuccess = new JSONObject(resultData.getString("RESULT"));

                        if (objectInspectionReportSuccess.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while creating DTC request " + objectInspectionReportSuccess.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while creating DTC request " + objectInspectionReportSuccess.getString("error"));

                        } else {
                            if (resultData.getString("RESULT") != null)
                                serverResult = resultData.getString("RESULT");
                            log.info("Success creating DTC request " + serverResult);
                            // Remember the job id per visit so a later clear request can reference it
                            String jobIdMapString = PrefUtils.getString(getContext(), "dtcJobIDMap");
                            JSONObject jobIdMap;
                            // An empty preference starts a new map. Otherwise the existing entries
                            // are kept and extended.
                            if (TextUtils.isEmpty(jobIdMapString)) {
                                jobIdMap = new JSONObject();
                            } else {
                                jobIdMap = new JSONObject(jobIdMapString);
                            }
                            // Keyed by the response's uId, which retryDTCAPI set to the visit id.
                            // Example: stored {"V10":"J3"} and a response with uId "V12" and id
                            // "J7" give {"V10":"J3","V12":"J7"}. A second job for V12 overwrites
                            // J7.
                            jobIdMap.put(objectInspectionReportSuccess.getString("uId"), objectInspectionReportSuccess.getString("id"));
                            PrefUtils.setString(getContext(), "dtcJobIDMap", jobIdMap.toString());
                            updateDTCInVRM("DTC_REQUESTED");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Error while creating DTC request " + resultData.getInt("error_code"));
                    log.info("Error while creating DTC request " + serverResult);
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while creating DTC request " + "No result Code satisfied");
            }


        }
    };


    /**
     * Handles the cleardtcnew response from clearDTCAPI. On success it reports DTC_CLEARED through
     * updateDTCInVRM, which later closes the dialog and moves on.
     */
    ServerResultReceiver.Receiver dtcReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    clearDTC.setEnabled(true);
                    JSONObject objectInspectionReportSuccess;
                    try {
                        objectInspectionReportSuccess = new JSONObject(resultData.getString("RESULT"));

                        // The presence check uses the "error" key, but the message is read from
                        // "error_message". If that key is absent, getString throws and the catch
                        // below runs.
                        if (objectInspectionReportSuccess.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while clearing DTC " + objectInspectionReportSuccess.getString("error_message"), Toast.LENGTH_LONG).show();
                            log.info("Error while clearing DTC " + objectInspectionReportSuccess.getString("error_message"));

                        } else {
                            if (resultData.getString("RESULT") != null)
                                serverResult = resultData.getString("RESULT");
                            log.info("Success clearing DTC  " + serverResult);
                            Toast.makeText(getActivity(), "DTC request cleared successfully", Toast.LENGTH_SHORT).show();
                            updateDTCInVRM("DTC_CLEARED");
                        }

                    } catch (JSONException e) {
                        // Unlike the other receivers, this catch also hides the dialog, so a JSON
                        // failure here does not leave it up.
                        hideProgressDialog();
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Error while clearing DTC request " + resultData.getInt("error_code"));
                    log.info("Error while clearing DTC request " + serverResult);
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while clearing DTC request " + "No result Code satisfied");
            }


        }
    };

    /**
     * The only way the fragment receives its task: onCreateView reads the "task_details" argument
     * unconditionally. taskData must be JSON that Gson can map onto TaskListObject.
     */
    public static TSDealerPreviousFragment newInstance(String taskData) {
        TSDealerPreviousFragment fragment = new TSDealerPreviousFragment();
        Bundle args = new Bundle();
        args.putString("task_details", taskData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ts_previous, null);
        // These fields must be set before getReport. getReport shows mProgressDialog and reads the
        // visit id, and its receiver appends cards to postInspectionLayout.
        mDBHandler = new DatabaseHandler(getActivity());
        dbChecklist = new JSONObject();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        postInspectionLayout = root.findViewById(R.id.post_inspection_parent);
        taskListObject = new Gson().fromJson(getArguments().getString("task_details"), TaskListObject.class);
        getReport();
        ((Button) root.findViewById(R.id.button_back)).setOnClickListener(this);
        return root;
    }

    /**
     * Sends the report request for this visit in PRE_INSPECTION mode, with the stored user id and
     * auth token. HTTPService is told the endpoint, response key and controller class. Results
     * come back through a ServerResultReceiver whose Handler is created on the calling thread, so
     * callbacks run on the UI thread.
     */
    private void getReport() {
        try {
            showProgressDialog("Loading data, please wait…");
            JSONObject request = new JSONObject();
            request.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            request.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            request.put("VISIT_ID", taskListObject.getVISITID());
            request.put("INSPECTION_MODE", "PRE_INSPECTION");
            // The same ACTION_SYNC intent shape is used for every request in this class. Only the
            // extras and the receiver differ.
            Intent inspectionReportIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(getInspectionReportReceiver);
            inspectionReportIntent.putExtra("url", "getinspectionreport.php");
            inspectionReportIntent.putExtra("receiver",
                    receiver);
            inspectionReportIntent.putExtra("response_key", "getInspectionReport");
            inspectionReportIntent.putExtra("json_request",
                    request.toString());
            inspectionReportIntent.putExtra("controller_name",
                    GenericController.class.getName());
            getActivity().startService(inspectionReportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the report. For an empty response, only the OBD status card is added. Otherwise a
     * card is added for each MajorChecklist or MinorChecklist key, in the order keys() returns
     * them, followed by the status card. Each status picks at most one card, and a status that
     * matches no branch adds none.
     */
    private void populateChecklist(String details) {
        try {
            // Without report data, DTC_READ_FINISHED can only show its text. There is no
            // OBDChecklist to list, so no Clear action is offered.
            if (TextUtils.isEmpty(details)) {
                if (!TextUtils.isEmpty(taskListObject.getoBDSTATUS()))
                {
                    if (TextUtils.equals("DTC_CLEARED", taskListObject.getoBDSTATUS())) {
                        handleOBDStatus("DTCs have been cleared");
                    } else if (TextUtils.equals("DTC_NOT_PRESENT", taskListObject.getoBDSTATUS())) {
                        // DTC_NOT_PRESENT, DTC_UNABLE_TO_READ and DTC_OBD_COMM_ERROR go to the
                        // card with the Retry action. The cleared, requested and finished statuses
                        // go to the text-only card.
                        handleDTCUnableToRead("No DTCs present");
                    } else if (TextUtils.equals("DTC_REQUESTED", taskListObject.getoBDSTATUS())) {
                        handleOBDStatus("DTCs requested");
                    }else if (TextUtils.equals("DTC_READ_FINISHED", taskListObject.getoBDSTATUS())) {
                        handleOBDStatus("DTC read finished");
                    }else if (TextUtils.equals("DTC_UNABLE_TO_READ", taskListObject.getoBDSTATUS())) {
                        handleDTCUnableToRead("Unable to read DTCs");
                    }else if (TextUtils.equals("DTC_OBD_COMM_ERROR", taskListObject.getoBDSTATUS())) {
                        handleDTCUnableToRead("DTC unable to communicate with ECU");
                    }


                }
            } else {
                JSONObject responseObject = new JSONObject(details);
                Iterator<?> keys = responseObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    if (TextUtils.equals(key, "MajorChecklist")) {
                        // Sorting fills the sortedArray field, which fetchChecklist's addViews
                        // reads. That is why the two calls sit together for each checklist key.
                        sortResponseArray(responseObject.getJSONArray(key));
                        fetchChecklist("CHK_LIST_MAJOR");
                    } else if (TextUtils.equals(key, "MinorChecklist")) {
                        sortResponseArray(responseObject.getJSONArray(key));
                        fetchChecklist("CHK_LIST_MINOR");
                    }
                }
                if (!TextUtils.isEmpty(taskListObject.getoBDSTATUS()))
                {
                    if (TextUtils.equals("DTC_CLEARED", taskListObject.getoBDSTATUS())) {
                        handleOBDStatus("DTCs have been cleared");
                    } else if (TextUtils.equals("DTC_NOT_PRESENT", taskListObject.getoBDSTATUS())) {
                        handleDTCUnableToRead("No DTCs present");
                    } else if (TextUtils.equals("DTC_REQUESTED", taskListObject.getoBDSTATUS())) {
                        handleOBDStatus("DTCs requested");
                    }else if (TextUtils.equals("DTC_UNABLE_TO_READ", taskListObject.getoBDSTATUS())) {
                        handleDTCUnableToRead("Unable to read DTCs");
                    }else if (TextUtils.equals("DTC_OBD_COMM_ERROR", taskListObject.getoBDSTATUS())) {
                        handleDTCUnableToRead("DTC unable to communicate with ECU");
                    }else if (TextUtils.equals("DTC_READ_FINISHED", taskListObject.getoBDSTATUS()) && responseObject.has("OBDChecklist")) {
                        handleOBDChecklist(responseObject.getJSONArray("OBDChecklist"));
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the "Diagnostic Report" card for a status that allows a new read. It shows the
     * message in red, hides the description and severity fields, and exposes the dongle spinner
     * with the button relabelled "Retry". This reassigns the shared obdSpinner and clearDTC
     * fields.
     */
    private void handleDTCUnableToRead(String message) {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View checklistParent = inflater.inflate(R.layout.estimation_parent_card_obd, postInspectionLayout, false);
            TextView parentName = (TextView) checklistParent.findViewById(R.id.text_checklist_type);
            parentName.setText("Diagnostic Report");
            LinearLayout checkListDetail = (LinearLayout) checklistParent.findViewById(R.id.checklist_details);
            ImageView expandView = (ImageView) checklistParent.findViewById(R.id.expand_view);
            LinearLayout clearObdLayout = (LinearLayout) checklistParent.findViewById(R.id.clear_obd_layout);
            clearObdLayout.setVisibility(View.VISIBLE);
            obdSpinner = checklistParent.findViewById(R.id.spinner_obd_clear);
            clearDTC = checklistParent.findViewById(R.id.button_clear_obd);
            clearDTC.setText("Retry");
            setupDongleList();
            clearDTC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_clear_obd) {
                        // Index 0 is the placeholder that setupDongleList inserts. Rejecting it
                        // keeps the placeholder text out of the device URL.
                        if (obdSpinner.getSelectedItem().toString().equals("Select Dongle ID")) {
                            Toast.makeText(getActivity(),
                                    "Please select a dongle from the list", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // checkDeviceStatus shows the dialog, and the button stays disabled until
                        // one of the receivers re-enables it.
                        checkDeviceStatus(RETRY);
                        clearDTC.setEnabled(false);
                    }

                }
            });
            FrameLayout reference_title_layout = (FrameLayout) checklistParent.findViewById(R.id.reference_layout_title);
            // Tapping the header toggles the details between GONE and VISIBLE and flips the arrow
            // icon. Any other visibility state is left untouched.
            reference_title_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkListDetail.getVisibility() == View.GONE) {
                        checkListDetail.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (checkListDetail.getVisibility() == View.VISIBLE) {
                        checkListDetail.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            View obdComponent = inflater.inflate(R.layout.estimate_obd_component, checkListDetail, false);
            TextView titleObd = (TextView) obdComponent.findViewById(R.id.rating_label_obd);
            titleObd.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            // Style 0 is Typeface.NORMAL, so the status message is not bold.
            titleObd.setTypeface(null, 0);
            titleObd.setText(message);
            TextView descriptionObd = (TextView) obdComponent.findViewById(R.id.description_obd);
            descriptionObd.setVisibility(View.GONE);
            TextView severityObd = (TextView) obdComponent.findViewById(R.id.severity_obd);
            severityObd.setVisibility(View.GONE);
            checkListDetail.addView(obdComponent);

            // The card is added only after its single row is built. An exception before this point
            // leaves no diagnostic card.
            postInspectionLayout.addView(checklistParent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds sortedArray as a copy of the entries ordered by PARAM_RATING compared as strings.
     * Example: ratings "3","1","2" come out as "1","2","3", which puts red before yellow before
     * green. The cast requires string values. If a lookup throws a JSONException, the affected
     * value stays an empty string and sorts first.
     */
    private void sortResponseArray(JSONArray responseArray) throws JSONException {
        sortedArray = new JSONArray();
        List<JSONObject> jsonArray = new ArrayList<JSONObject>();
        for (int i = 0; i < responseArray.length(); i++) {
            jsonArray.add(responseArray.getJSONObject(i));
        }
        // Collections.sort is stable, so entries with equal ratings keep their order from the
        // response.
        Collections.sort(jsonArray, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "PARAM_RATING";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                } catch (JSONException e) {
                }

                return valA.compareTo(valB);
            }
        });

        // The list holds exactly responseArray.length() items, so the same bound copies every
        // sorted entry.
        for (int i = 0; i < responseArray.length(); i++) {
            sortedArray.put(jsonArray.get(i));
        }

    }

    /**
     * Loads the local checklist rows whose type code equals tag into dbChecklist, keyed by row ID,
     * then always calls addViews. A JSON failure while reading rows still leads to a card built
     * from the rows already stored.
     */
    private void fetchChecklist(String tag) {
        try {
            db = mDBHandler.getWritableDatabase();
            String query = "SELECT "
                    + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName()
                    + " FROM inspectionChecklistTable WHERE " +
                    InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = '" + tag + "'";


            Cursor cursor = db.rawQuery(query, null);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and the card will have no rows.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject listObject = new JSONObject();
                listObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                listObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                listObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                listObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                // A repeated ID replaces the earlier row object, so the last row read wins.
                dbChecklist.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), listObject);
                cursor.moveToNext();
            }

            cursor.close();
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addViews(tag);


    }

    /**
     * Builds one checklist card. Each sorted report entry whose PARAM_CODE is a key in dbChecklist
     * and whose rating is not "0" becomes a row. The row shows the stored name, the rating as a
     * selected radio button, an optional reason and an optional reading with units. Entries
     * without a matching local row are skipped.
     */
    private void addViews(String tag) {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View checklistParent = inflater.inflate(R.layout.estimation_parent_card, postInspectionLayout, false);
            TextView parentName = (TextView) checklistParent.findViewById(R.id.text_checklist_type);
            if (TextUtils.equals(tag, "CHK_LIST_MAJOR")) {
                parentName.setText("Major Checklist");
            } else if (TextUtils.equals(tag, "CHK_LIST_MINOR")) {
                parentName.setText("Minor Checklist");
            }
            LinearLayout checkListDetail = (LinearLayout) checklistParent.findViewById(R.id.checklist_details);
            ImageView expandView = (ImageView) checklistParent.findViewById(R.id.expand_view);
            FrameLayout reference_title_layout = (FrameLayout) checklistParent.findViewById(R.id.reference_layout_title);
            reference_title_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkListDetail.getVisibility() == View.GONE) {
                        checkListDetail.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (checkListDetail.getVisibility() == View.VISIBLE) {
                        checkListDetail.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });


            // Because dbChecklist holds rows of both types after the second fetch, matching is by
            // PARAM_CODE alone and does not check the card's tag.
            for (int i = 0; i < sortedArray.length(); i++) {
                JSONObject jsonObject = sortedArray.getJSONObject(i);
                if (dbChecklist.has(jsonObject.getString("PARAM_CODE"))) {
                    // A rating of "0" drops the entry entirely. The values 3, 2 and 1 select
                    // green, yellow and red, and any other value leaves no button checked.
                    if (!TextUtils.equals(jsonObject.getString("PARAM_RATING"), "0")) {
                        JSONObject savedObject = dbChecklist.getJSONObject(jsonObject.getString("PARAM_CODE"));
                        View ratingComponent = inflater.inflate(R.layout.estimate_rating_component, checkListDetail, false);
                        LinearLayout ratingParent = ratingComponent.findViewById(R.id.rating_component_parent);
                        // The row object and its ID are attached as view tags, so the views carry
                        // the local row they were built from.
                        ratingParent.setTag(savedObject);
                        TextView checkListParam = ratingComponent.findViewById(R.id.rating_label);
                        checkListParam.setText(savedObject.getString(PARAM_NAME));
                        checkListParam.setTag(savedObject.getString(KEY));
                        RadioGroup ratingRadioGroup = ratingComponent.findViewById(R.id.rating_radio_group);
                        if (TextUtils.equals(jsonObject.getString("PARAM_RATING"), "3")) {
                            ratingRadioGroup.check(R.id.rating_green);
                        } else if (TextUtils.equals(jsonObject.getString("PARAM_RATING"), "2")) {
                            ratingRadioGroup.check(R.id.rating_yellow);
                        } else if (TextUtils.equals(jsonObject.getString("PARAM_RATING"), "1")) {
                            ratingRadioGroup.check(R.id.rating_red);
                        }
                        TextView ratingReason = ratingComponent.findViewById(R.id.rating_reason);
                        // A reason is shown only when the code is non-empty, is not the literal
                        // text "null", and the rating is not 3. Green rows never show a reason.
                        if (!TextUtils.isEmpty(jsonObject.getString("RATING_REASON_CODE")) && !TextUtils.equals(jsonObject.getString("RATING_REASON_CODE"), "null") && !TextUtils.equals(jsonObject.getString("PARAM_RATING"), "3")) {
                            ratingReason.setVisibility(View.VISIBLE);
                            // SECONDARY_DETAILS is parsed as a JSON object that maps reason codes
                            // to display text. For example, {"R1":"text"} with code "R1" shows
                            // "text". The code "Other" shows RATING_REASON_REMARKS instead.
                            JSONObject secondaryObject = new JSONObject(savedObject.getString(SECONDARY_DETAILS));
                            if (TextUtils.equals(jsonObject.getString("RATING_REASON_CODE"), "Other")) {
                                ratingReason.setText(jsonObject.getString("RATING_REASON_REMARKS"));
                            } else {
                                ratingReason.setText(secondaryObject.getString(jsonObject.getString("RATING_REASON_CODE")));
                            }
                        }
                        LinearLayout readingSection = ratingComponent.findViewById(R.id.reading_section);
                        // The reading is hidden when it is empty, the text "null", or exactly
                        // "0.00". Other spellings of zero, such as "0", are still shown.
                        if (!TextUtils.isEmpty(jsonObject.getString("MEASUREMENT_READING")) && !TextUtils.equals(jsonObject.getString("MEASUREMENT_READING"), "null") && !TextUtils.equals(jsonObject.getString("MEASUREMENT_READING"), "0.00")) {
                            readingSection.setVisibility(View.VISIBLE);
                            TextView readingText = ratingComponent.findViewById(R.id.rating_reading);
                            String units = "";
                            // Units depend on PARAM_CODE. Example: reading "12.60" for
                            // MAJORCHK_BATTERY_VOLTAGE displays "12.60 volts". Tread, brake
                            // pad/disc and brake shoe codes get " mm", and every other code shows
                            // the bare number.
                            if (TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_BATTERY_VOLTAGE") || TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_ALTERNATOR")) {
                                units = " volts";
                            } else if (TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_FRONT_TIRE_TREAD") || TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_REAR_TIRE_TREAD") || TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_FRONT_BRAKE_PAD_DISC") || TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_REAR_BRAKE_PAD_DISC") || TextUtils.equals(jsonObject.getString("PARAM_CODE"), "MAJORCHK_BRAKE_SHOE_CONDITION")) {
                                units = " mm";
                            }
                            readingText.setText(jsonObject.getString("MEASUREMENT_READING") + units);
                        }


                        checkListDetail.addView(ratingComponent);
                    }
                }


            }
            // The card is attached only after every row is built. An exception partway through,
            // such as a missing reason code in SECONDARY_DETAILS, drops the whole card.
            postInspectionLayout.addView(checklistParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the text-only "Diagnostic Report" card. The action row is hidden, so obdSpinner and
     * clearDTC are not assigned here.
     */
    private void handleOBDStatus(String message) {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View checklistParent = inflater.inflate(R.layout.estimation_parent_card_obd, postInspectionLayout, false);
            TextView parentName = (TextView) checklistParent.findViewById(R.id.text_checklist_type);
            parentName.setText("Diagnostic Report");
            LinearLayout checkListDetail = (LinearLayout) checklistParent.findViewById(R.id.checklist_details);
            ImageView expandView = (ImageView) checklistParent.findViewById(R.id.expand_view);
            LinearLayout clearObdLayout = (LinearLayout) checklistParent.findViewById(R.id.clear_obd_layout);
            clearObdLayout.setVisibility(View.GONE);
            FrameLayout reference_title_layout = (FrameLayout) checklistParent.findViewById(R.id.reference_layout_title);
            reference_title_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkListDetail.getVisibility() == View.GONE) {
                        checkListDetail.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (checkListDetail.getVisibility() == View.VISIBLE) {
                        checkListDetail.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            View obdComponent = inflater.inflate(R.layout.estimate_obd_component, checkListDetail, false);
            TextView titleObd = (TextView) obdComponent.findViewById(R.id.rating_label_obd);
            titleObd.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            titleObd.setTypeface(null, 0);
            titleObd.setText(message);
            TextView descriptionObd = (TextView) obdComponent.findViewById(R.id.description_obd);
            descriptionObd.setVisibility(View.GONE);
            TextView severityObd = (TextView) obdComponent.findViewById(R.id.severity_obd);
            severityObd.setVisibility(View.GONE);
            checkListDetail.addView(obdComponent);

            postInspectionLayout.addView(checklistParent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the "Diagnostic Report" card that lists each entry of OBDChecklist as a row with its
     * code, description and "Intensity : " plus FAULT_INTENSITY. When the task status is
     * DTC_READ_FINISHED, it also shows the spinner and a Clear button, reusing the shared field
     * pattern of handleDTCUnableToRead.
     */
    private void handleOBDChecklist(JSONArray obdChecklist) {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View checklistParent = inflater.inflate(R.layout.estimation_parent_card_obd, postInspectionLayout, false);
            TextView parentName = (TextView) checklistParent.findViewById(R.id.text_checklist_type);
            parentName.setText("Diagnostic Report");
            LinearLayout checkListDetail = (LinearLayout) checklistParent.findViewById(R.id.checklist_details);
            ImageView expandView = (ImageView) checklistParent.findViewById(R.id.expand_view);
            LinearLayout clearObdLayout = (LinearLayout) checklistParent.findViewById(R.id.clear_obd_layout);
            if (TextUtils.equals(taskListObject.getoBDSTATUS(), "DTC_READ_FINISHED")) {
                clearObdLayout.setVisibility(View.VISIBLE);
                obdSpinner = checklistParent.findViewById(R.id.spinner_obd_clear);
                clearDTC = checklistParent.findViewById(R.id.button_clear_obd);
                setupDongleList();
                clearDTC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.button_clear_obd) {
                            if (obdSpinner.getSelectedItem().toString().equals("Select Dongle ID")) {
                                Toast.makeText(getActivity(),
                                        "Please select a dongle from the list", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // CLEAR routes the status result to deviceStatusReceiverClear, whose
                            // idle-device branch calls clearDTCAPI.
                            checkDeviceStatus(CLEAR);
                            clearDTC.setEnabled(false);
                        }

                    }
                });
            } else {
                clearObdLayout.setVisibility(View.GONE);
            }
            FrameLayout reference_title_layout = (FrameLayout) checklistParent.findViewById(R.id.reference_layout_title);
            reference_title_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkListDetail.getVisibility() == View.GONE) {
                        checkListDetail.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (checkListDetail.getVisibility() == View.VISIBLE) {
                        checkListDetail.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });


            // A missing key in any entry throws out of the loop. The catch then skips adding the
            // card, so no partial list is shown.
            for (int i = 0; i < obdChecklist.length(); i++) {
                JSONObject jsonObject = obdChecklist.getJSONObject(i);
                View obdComponent = inflater.inflate(R.layout.estimate_obd_component, checkListDetail, false);
                TextView titleObd = (TextView) obdComponent.findViewById(R.id.rating_label_obd);
                titleObd.setText(jsonObject.getString("DTC_CODE"));
                TextView descriptionObd = (TextView) obdComponent.findViewById(R.id.description_obd);
                descriptionObd.setText(jsonObject.getString("DTC_DESCRIPTION"));
                TextView severityObd = (TextView) obdComponent.findViewById(R.id.severity_obd);
                severityObd.setText("Intensity : " + jsonObject.getString("FAULT_INTENSITY"));
                checkListDetail.addView(obdComponent);
            }


            postInspectionLayout.addView(checklistParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner with the values of the JSON object stored in "obdDongleIds", in keys()
     * order, behind a placeholder at index 0. Example: {"a":"D1","b":"D2"} gives "Select Dongle
     * ID", "D1", "D2". If the stored text does not parse, only the placeholder is listed, so every
     * press shows the selection toast.
     */
    private void setupDongleList() {
        ArrayList<String> listItems = new ArrayList<String>();
        try {
            JSONObject dongleObject = new JSONObject(PrefUtils.getString(getActivity(), "obdDongleIds"));
            Iterator<?> keys = dongleObject.keys();

            while( keys.hasNext() ) {
                String key = keys.next().toString();
                listItems.add(dongleObject.getString(key));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listItems.add(0, "Select Dongle ID");
        dongleAdapter = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, listItems);
        obdSpinner.setAdapter(dongleAdapter);
    }

    /**
     * Asks the dongle service about the selected device by putting its id in the path
     * "device/<id>". No JSON body is sent. The call argument chooses the receiver and shows the
     * dialog. Any other value leaves the receiver without a listener and shows no dialog.
     */
    private void checkDeviceStatus(String call) {
        try {
            Intent dtcIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            if (TextUtils.equals(call, RETRY)) {
                receiver.setReceiver(deviceStatusReceiverRetry);
                showProgressDialog("Sending request, please wait…");
            } else if (TextUtils.equals(call, CLEAR)) {
                receiver.setReceiver(deviceStatusReceiverClear);
                showProgressDialog("Sending request, please wait…");
            }
            dtcIntent.putExtra("url", "device/" + obdSpinner.getSelectedItem().toString());
            dtcIntent.putExtra("receiver",
                    receiver);
            // The same dtc_base_required and response_key extras appear on all three
            // dongle-service requests, unlike the visit requests, which use GenericController
            // without these extras.
            dtcIntent.putExtra("dtc_base_required", "yes");
            dtcIntent.putExtra("response_key", "redsunAPI");
            dtcIntent.putExtra("controller_name",
                    SpurtreeDeviceController.class.getName());

            getActivity().startService(dtcIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a diagnostic job for the visit on the selected dongle. The callback URL is built from
     * the stored baseURL. startDate is the current epoch milliseconds, and duration is the
     * diagnosticTimeout preference as an integer. Example: a preference of "15" sends 15, the same
     * number the busy-device toast reports as minutes.
     */
    private void retryDTCAPI() {
        JSONObject dtcRequest = new JSONObject();
        try {
            // Epoch milliseconds do not depend on the calendar's time zone, so the UTC calendar
            // still yields the same instant.
            long timeInMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            dtcRequest.put("deviceId", obdSpinner.getSelectedItem().toString());
            dtcRequest.put("uId", taskListObject.getVISITID());
            dtcRequest.put("callbackUrl", PrefUtils.getString(getActivity(), "baseURL")  + "savevehicledtcinfo_autosense.php");
            dtcRequest.put("startDate", timeInMillis);
            // A non-numeric preference makes Integer.valueOf throw. The catch then hides the
            // dialog and sends nothing.
            dtcRequest.put("duration", Integer.valueOf(PrefUtils.getString(getContext(), "diagnosticTimeout")));

            Intent dtcIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(retryDtcReceiver);
            dtcIntent.putExtra("url", "job/start");
            dtcIntent.putExtra("receiver",
                    receiver);
            dtcIntent.putExtra("dtc_base_required", "yes");
            dtcIntent.putExtra("response_key", "redsunAPI");
            dtcIntent.putExtra("json_request",
                    dtcRequest.toString());
            dtcIntent.putExtra("controller_name",
                    SpurtreeController.class.getName());

            getActivity().startService(dtcIntent);
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Clears the job stored for this visit. The job id comes from the dtcJobIDMap preference
     * written by retryDtcReceiver. If the preference is empty or has no entry for the visit, a
     * JSONException ends the call in the catch: the dialog closes and no request is sent.
     */
    private void clearDTCAPI() {
        JSONObject dtcRequest = new JSONObject();
        try {
            long timeInMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            String jobIdMapString = PrefUtils.getString(getContext(), "dtcJobIDMap");
            JSONObject jobIdMap = new JSONObject(jobIdMapString);
            dtcRequest.put("deviceId", obdSpinner.getSelectedItem().toString());
            // Keyed by the visit id, matching the uId that retryDTCAPI sent and that
            // retryDtcReceiver stored the returned id under.
            dtcRequest.put("jobId", jobIdMap.getString(taskListObject.getVISITID()));
            dtcRequest.put("startDate", timeInMillis);
            dtcRequest.put("duration", Integer.valueOf(PrefUtils.getString(getContext(), "diagnosticTimeout")));

            Intent dtcIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(dtcReceiver);
            dtcIntent.putExtra("url", "cleardtcnew");
            dtcIntent.putExtra("receiver",
                    receiver);
            dtcIntent.putExtra("dtc_base_required", "yes");
            dtcIntent.putExtra("response_key", "redsunAPI");
            dtcIntent.putExtra("json_request",
                    dtcRequest.toString());
            dtcIntent.putExtra("controller_name",
                    SpurtreeController.class.getName());

            getActivity().startService(dtcIntent);
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the new OBD status for the visit to updatevisitstatus.php inside a "Parent" object,
     * with the stored credentials. Called with DTC_REQUESTED after a job starts and with
     * DTC_CLEARED after a clear succeeds.
     */
    private void updateDTCInVRM(String val) {
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            rootObject.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            rootObject.put("VISIT_ID", taskListObject.getVISITID());
            JSONObject parentObject = new JSONObject();
            parentObject.put("OBD_STATUS",val);
            rootObject.put("Parent", parentObject);
            Intent estimateIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(dtcVRMReceiver);
            estimateIntent.putExtra("url", "updatevisitstatus.php");
            estimateIntent.putExtra("receiver",
                    receiver);
            estimateIntent.putExtra("response_key", "updateVisitStatus");
            estimateIntent.putExtra("json_request",
                    rootObject.toString());
            estimateIntent.putExtra("controller_name",
                    GenericController.class.getName());

            getActivity().startService(estimateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Ends both DTC chains. It closes the dialog and re-enables the button on every path. On a
     * "Success" status it opens the landing activity, and on any other outcome it shows a toast.
     */
    private ServerResultReceiver.Receiver dtcVRMReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String serverResult = "Null ServerResponse";
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    clearDTC.setEnabled(true);
                    JSONObject objectSaveInstructionSuccess;
                    hideProgressDialog();
                    try {
                        objectSaveInstructionSuccess = new JSONObject(resultData.getString("RESULT"));
                        // "Failed" is checked first. A response without status, or with any value
                        // other than "Success", falls through to the generic error toast below.
                        if (objectSaveInstructionSuccess.has("status") && objectSaveInstructionSuccess.getString("status").equals("Failed")) {
                            Toast.makeText(getContext(), "Error while updating DTC " + objectSaveInstructionSuccess.getString("error_message"), Toast.LENGTH_LONG).show();
                            log.info("Error while updating DTC " + objectSaveInstructionSuccess.getString("error_message"));

                        } else {
                            if (resultData.getString("RESULT") != null)
                                serverResult = resultData.getString("RESULT");
                            log.info("Success updating DTC " + serverResult);
                            if (objectSaveInstructionSuccess.has("status") && objectSaveInstructionSuccess.getString("status").equals("Success")) {
                                Toast.makeText(getActivity(), "DTC updated successfully", Toast.LENGTH_SHORT).show();
                                Intent homeIntent = new Intent(getActivity(), DealerTechnicianLandingActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts the landing activity in
                                // a fresh task and removes the current activities, so the back
                                // button cannot return to this report.
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(homeIntent);
                            } else {
                                Toast.makeText(getContext(), "Error while updating DTC", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    if (resultData.getString("error_message") != null)
                        serverResult = resultData.getString("error_message");
                    log.info("Error updating DTC " + resultData.getInt("error_code"));
                    log.info("Error updating DTC " + serverResult);
                    // An error_object with ErrorDescription adds that text to the toast. A missing
                    // or unparsable object is printed and leaves only the code-1000 check.
                    try {
                        JSONObject job;
                        job = new JSONObject(resultData.getString("error_object"));
                        if (job.has("ErrorDescription")) {
                            Toast.makeText(getContext(), "Error while updating DTC " + job.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), "Error while updating DTC ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    clearDTC.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error updating DTC " + "No result Code satisfied");
            }


        }
    };

    /**
     * Only the back button is registered here. It closes the host activity rather than popping the
     * fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                getActivity().finish();
                break;
        }
    }
    /**
     * Every request path sets its own message first, because the same dialog instance is reused.
     */
    private void showProgressDialog(String message)
    {

        mProgressDialog.setMessage(message);

        mProgressDialog.show();
    }
    /**
     * hide keeps the dialog instance so the next showProgressDialog can display it again.
     */
    private void hideProgressDialog()
    {
        mProgressDialog.hide();
    }

    /**
     * Dismissing on pause keeps the dialog window from staying up once the screen is no longer in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        mProgressDialog.dismiss();
    }
}
