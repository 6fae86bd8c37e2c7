/*
 * Shows a service advisor's worklist of vehicle visits and routes a tap on a visit to the next
 * screen, based on its visit status and job card status. onCreate parses a JSON snapshot from
 * SAWorklistTable into worklist. onViewCreated removes archived visits, hands the list to
 * SATaskListAdapter, and wires the search box and the filter dialog, which narrow what the adapter
 * shows. Network work is sent as Intents to HTTPService, each carrying a ServerResultReceiver
 * whose callback field (callrecordReceiver, updateGateinReceiver, getVahanData, gatePassReceiver,
 * carpmReceiver) handles the reply. Shared fields link the steps: clicked blocks repeated taps
 * until a branch or reply clears it, mSaWorklist holds the visit waiting on the gate-in reply, and
 * scanCarRpmVisitId, scanType and isCompleted follow the current scan run that getScanValues
 * reports.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldatia.garageprosdk.GProScanProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.db.SAWorklistTable;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VahanDetails;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGCreateVisitActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.CGEstimateActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc.DentRemovalActivity;
import jalbetia.cartalk.ui.franchise.technician.DetailsActivity;
import jalbetia.cartalk.ui.franchise.technician.RPMDialogFragment;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives adapter callbacks (item tap, phone tap, search count, cancel, scan and clear) through
 * SAAdapterInterface, and filter choices through returnData from SATaskFilterDialogFragment.
 */
public class SAWorklistFragment extends Fragment implements SAAdapterInterface,
        SATaskFilterDialogFragment.dialogCallback {
    private static final String SA_WORKLIST = "saWorklist";
    /**
     * Set in onViewCreated and returned by GetInstance, so it points at the fragment whose view
     * was created most recently; it is null until the first one is.
     */
    private static SAWorklistFragment instance;
    static Logger log = Logger.getLogger(SAWorklistFragment.class);
    /**
     * Loaded lazily in onResume and passed to the adapter; it is reloaded only while it is null or
     * empty.
     */
    HashMap<String, String> inspectorMap;
    HashMap<String, String> sourceTypes;
    SQLiteDatabase db = null;
    GProScanProcess gProScanProcess;

    /**
     * Tap guard for onItemClickListener. It is set when a tap is accepted. It is cleared by
     * branches that stay on this screen, by the gate-in and vehicle-lookup replies, and by
     * onResume after a started activity returns.
     */
    boolean clicked;
    ProgressDialog mProgressDialog;
    LinearLayout noTaskListLayout;
    /**
     * Visit id of the latest scan or clear run; getScanValues uses it for status posts and for the
     * report dialog.
     */
    private String scanCarRpmVisitId;
    /**
     * Progress dialog for scan runs, kept apart from mProgressDialog, which covers network
     * requests.
     */
    private ProgressDialog mDialog;
    /**
     * Full, unfiltered list of visits after archived ones are removed; the string positions given
     * to onPhoneClick are parsed and used as indexes into it.
     */
    private ArrayList<SaWorklist> worklist;
    private RecyclerView workListView;
    private SATaskListAdapter mAdapter;
    private ImageView filterIV;
    private boolean filter = false;
    private DatabaseHandler mDBHandler;
    private String dmsCustomerId;
    private View view;
    /**
     * Holds "SCAN_ERROR_CODE" or "CLEAR_ERROR_CODE" and is sent with every status post for the
     * run.
     */
    String scanType = "";
    private String saWorklistDB = "";
    boolean isCompleted = false;
    /**
     * Replaced with the parsed lookup result in getVahanData before it is attached as the
     * "vahanDetail" extra.
     */
    private VahanDetails vahan = new VahanDetails();
    /**
     * Visit picked in the SA_ASSIGNED branch; updateGateinReceiver and getVahanData read it later
     * to build the create-visit Intent.
     */
    private SaWorklist mSaWorklist = new SaWorklist();
    private ArrayList<KeyValuePair> makeList;
    private String mKeyType;
    /**
     * Latest alert built in getScanValues; when a new run reports progress 1, it is dismissed
     * before the progress dialog shows.
     */
    private AlertDialog mAlertDialgoue;
    private SearchResult searchResult;
    /**
     * Handles the savecallrecord.php reply. Success and failure both go on to dial phoneNumber, so
     * a call is placed whether or not the record was saved. Only an unknown result code closes the
     * dialog without dialing.
     */
    ServerResultReceiver.Receiver callrecordReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        mProgressDialog.dismiss();
                        // The parsed reply is used only for logging. If RESULT is not valid JSON,
                        // the exception skips the dial below.
                        JSONObject responseObject = new JSONObject(resultData.getString("RESULT"));
                        log.info("save call record response is " + responseObject.toString());
                        // phoneNumber is read when the reply arrives, not when the request was
                        // sent; onPhoneClick sets it and onResume clears it.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    mProgressDialog.dismiss();
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(callIntent);
                    // Error code 1000 is only logged here; the call has already been started.
                    if (resultData.getInt("error_code") == 1000) {
                        log.info("Please connect to internet and try again.");
                    }
                    break;
                default:
                    log.info("Failure :Call record not saved");
                    mProgressDialog.dismiss();
                    break;
            }
        }
    };
    private String phoneNumber;
    /**
     * Handles the searchGateinVehicleStatus.php reply for the visit in mSaWorklist. Registration
     * goes ahead only when the reply has allowRegister set to true.
     */
    private ServerResultReceiver.Receiver updateGateinReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        JSONObject obj = new JSONObject(resultData.getString("RESULT"));
                        // getBoolean throws when the key is missing; the catch below then closes
                        // the dialog and clears clicked.
                        if (obj.getBoolean("allowRegister")) {
                            // With a chassis number, the create-visit screen opens straight away.
                            // Without one, vehicle data is requested first, and getVahanData opens
                            // the screen.
                            if (mSaWorklist.getVehicleChassisNum() != null && !mSaWorklist.getVehicleChassisNum().isEmpty()) {
                                Intent intent = new Intent(getActivity(), CGCreateVisitActivity.class);
                                intent.putExtra("isB2B", mSaWorklist.getIsB2b());
                                intent.putExtra("selectedTask", mSaWorklist);
                                intent.putExtra("isNewVehicle", false);
                                startActivity(intent);
                                mProgressDialog.dismiss();
                            } else {
                                // The dialog stays up, and clicked stays set, until the
                                // getVahanData receiver handles the lookup reply.
                                mProgressDialog.setMessage("Fetching data Please wait...");
                                mProgressDialog.show();
                                navigateToCreateVisitActivity(mSaWorklist);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            // Cleared so the user can tap the visit again after the refusal
                            // message.
                            clicked = false;
                            if (obj.has("message"))
                                Toast.makeText(requireActivity(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            else
                            Toast.makeText(requireActivity(),"Vehicle is not allowed to register", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mProgressDialog.dismiss();
                        clicked = false;
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while updating gatein " + resultData.getInt("error_code"));
                    // Falls back to a fixed text when the reply has no error message, so the log
                    // line is never built from null.
                    String errorMessage = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure while updating gatein " + errorMessage);
                    mProgressDialog.dismiss();
                    clicked = false;
                    try {
                        // Parse failures are caught here, so the internet check below still runs.
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(requireActivity(), "Error while Getting Result " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(requireActivity(), "Error while getting Result ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(requireActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The request-started signal is ignored, and the progress dialog stays open.
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    mProgressDialog.dismiss();
                    clicked = false;
                    log.info("Failure while updating gatein No result Code satisfied");
                    break;
            }
        }
    };

    public static SAWorklistFragment newInstance() {
        return new SAWorklistFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mDBHandler = new DatabaseHandler(getActivity());
            db = mDBHandler.getWritableDatabase();
            // The row key "1" is passed as is; the database and handler are closed straight after
            // the read.
            saWorklistDB = SAWorklistTable.getSAWorkList("1", db);
            db.close();
            mDBHandler.close();
            // Gson maps the JSON onto SaWorklistParent, and its list becomes the working list.
            worklist = new Gson().fromJson(saWorklistDB, SaWorklistParent.class).getSaWorklist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because updateTaskCount looks up the count TextView through it.
        view = inflater.inflate(R.layout.fragment_sa_worklist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        // The scan helper is built from the context; permission results reach it through
        // onRequestPermissionsResult.
        gProScanProcess = new GProScanProcess(getContext());
        mKeyType = "scan";
        // Not cancelable, so the user cannot close it while a request runs; each receiver closes
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        mDBHandler = new DatabaseHandler(getContext());
        dmsCustomerId = PrefUtils.getString(getActivity(), "dmsCustomerId");
        String name = "Hello " + PrefUtils.getString(getActivity(), "username");
        TextView driverNameTextView = view.findViewById(R.id.title_header_name);
        driverNameTextView.setText(name);
        noTaskListLayout = view.findViewById(R.id.no_order_layout);
        filterIV = view.findViewById(R.id.filterIv);
        workListView = view.findViewById(R.id.listView);
        // This handler is the one kept in mDBHandler for onResume, scanErrorCode and
        // clearErrorCode; createGatePass swaps in a new one.
        mDBHandler = new DatabaseHandler(requireContext());
        dmsCustomerId = PrefUtils.getString(requireContext(), "dmsCustomerId");
        db = mDBHandler.getReadableDatabase();
        // Makes are read from the master table, filtered by the customer id in preferences.
        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);
        // A placeholder goes in at index 0, so the adapter's first entry is the prompt. For
        // example, makes [A, B] become ["Select make *", A, B].
        KeyValuePair makekeypair = new KeyValuePair();
        makekeypair.setKey("Select make *");
        makekeypair.setValue("Select make *");
        makeList.add(0, makekeypair);
        mAdapter = new SATaskListAdapter(getActivity(), this, makeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        workListView.setLayoutManager(layoutManager);
        workListView.setAdapter(mAdapter);
        // Runs before the list reaches the adapter or the count, so archived visits are never
        // shown or counted.
        removeArchivedTasks();
        // An empty list shows the no-task layout; otherwise the count and adapter data are set
        // from the same list.
        if (worklist.size() == 0) {
            showNoTaskList();
        } else {
            updateTaskCount(worklist.size());
            showTaskList();
            mAdapter.onDataChanged(worklist);
        }
        EditText editText = (EditText) view.findViewById(R.id.et_search);
        // On every text change, the full current text is passed to the adapter's filter; onSearch
        // is the callback through which the count is updated.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }
        });
        filterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this fragment as the target lets the dialog deliver its choice back
                // through returnData.
                SATaskFilterDialogFragment popUp =
                        new SATaskFilterDialogFragment();
                popUp.setTargetFragment(SAWorklistFragment.this, 0);
                popUp.show(getFragmentManager(), "Dialog Fragment");

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        clicked = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = null;
        }
        try {
            db = mDBHandler.getReadableDatabase();
            // Both maps are read once and reused, and they are handed to the adapter when they
            // load; they are read again only while null or empty.
            if (inspectorMap == null || inspectorMap.size() <= 0) {
                inspectorMap = InspectorListDBTable.getUserMap(db);
                mAdapter.setInspectorMap(inspectorMap);
            }
            if (sourceTypes == null || sourceTypes.size() <= 0) {
                sourceTypes = SourceTypeMasterDBTable.getAllSourceTypes(db, PrefUtils.getString(getContext(), "dmsCustomerId"));
                mAdapter.setSourceType(sourceTypes);
            }
            // The database and its handler are closed after the lookups; later users reopen them
            // through getReadableDatabase or getWritableDatabase.
            db.close();
            mDBHandler.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        db.close();
    }


    /**
     * Uses a plurals resource, with size as both the quantity and the format argument. For
     * example, a size of 1 picks the singular form and inserts "1".
     */
    public void updateTaskCount(int size) {
        TextView taskCountTv = view.findViewById(R.id.title_task_count);
        String taskCount = getResources().getQuantityString(R.plurals.taskNumber, size, size);
        taskCountTv.setText(taskCount);
    }

    @Override
    public void cancelTask(ArrayList<SaWorklist> orders) {
        worklist = orders;
    }

    @Override
    public void onSearch(int listSize) {
        updateTaskCount(listSize);

    }

    @Override
    public void onPhoneClick(String pos) {
        phoneNumber = worklist.get(Integer.parseInt(pos)).getCustomerMobileNumber();
        if (Utils.mayRequestContacts(getActivity())) {
            if (!(TextUtils.isEmpty(phoneNumber))) {
                try {
                    sendCallRecord(pos);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Couldn't find phone number for this customer", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a call record for the visit at pos, then leaves dialing to callrecordReceiver. The
     * progress dialog shown here stays until that receiver closes it.
     */
    private void sendCallRecord(String pos) {
        try {
            mProgressDialog.setMessage("Saving details..");
            mProgressDialog.show();
            JSONObject data = new JSONObject();
            data.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            data.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            data.put("VISIT_ID", worklist.get(Integer.parseInt(pos)).getVisitId());
            data.put("PHONE", worklist.get(Integer.parseInt(pos)).getCustomerMobileNumber());

            // Every request in this class follows the same pattern: an ACTION_SYNC Intent to
            // HTTPService carrying the endpoint, a ServerResultReceiver bound to a new Handler on
            // the calling thread, the response key, the JSON body and the controller class name.
            Intent service = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(callrecordReceiver);
            service.putExtra("url", "savecallrecord.php");
            service.putExtra("receiver", mServerResultReceiver);
            service.putExtra("response_key", "callrecords");
            service.putExtra("json_request", data.toString());
            service.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(final SaWorklist selectedTask) {
        if (!clicked) {
            clicked = true;

            // Checked first, so a pending DTC read blocks the visit whatever its visit status is.
            if (TextUtils.equals(selectedTask.getObdStatus(), "DTC_REQUESTED")) {
                Toast.makeText(getActivity(), "DTC read in progress, please try later..", Toast.LENGTH_SHORT).show();
                clicked = false;
            }
        else if (TextUtils.equals(selectedTask.getVisitStatus(), "CUSTOMER_WALKIN")) {
            // Walk-in visits open the create-visit screen directly as an existing vehicle, with no
            // gate-in check.
            Intent intent = new Intent(getActivity(), CGCreateVisitActivity.class);
            intent.putExtra("isB2B", selectedTask.getIsB2b());
            intent.putExtra("selectedTask", selectedTask);
            intent.putExtra("isNewVehicle", false);
            startActivity(intent);
        } else if (TextUtils.equals(selectedTask.getVisitStatus(), "INSPECTION_COMPLETED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "ESTIMATION_IN_PROGRESS")
                || TextUtils.equals(selectedTask.getVisitStatus(), "INITIAL_ESTIMATE_PENDING")
                || TextUtils.equals(selectedTask.getVisitStatus(), "INITIAL_ESTIMATION_IN_PROGRESS")
                || TextUtils.equals(selectedTask.getVisitStatus(), "INITIAL_ESTIMATION_PROVIDED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "INITIAL_CALLBACK_REQUESTED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "CALLBACK_REQUESTED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "ESTIMATION_PROVIDED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "ESTIMATION_APPROVED")
                || TextUtils.equals(selectedTask.getVisitStatus(), "JC_TO_GENERATE")
                && (TextUtils.equals(selectedTask.getJcStatus(), "Open") || TextUtils.equals(selectedTask.getJcStatus(), "Work In Progress"))) {
            // && binds tighter than ||, so the job card check applies only to JC_TO_GENERATE. The
            // other nine statuses open the estimate screen whatever the job card status. For
            // example, ESTIMATION_APPROVED with "Billing" opens the estimate, while JC_TO_GENERATE
            // with "Ready For Billing" fails here and falls through to the next branch.
            Intent intent = new Intent(getActivity(), CGEstimateActivity.class);
            intent.putExtra("selectedTask", selectedTask);
            startActivity(intent);
        } else if (TextUtils.equals(selectedTask.getVisitStatus(), "JC_TO_GENERATE") && TextUtils.equals(selectedTask.getJcStatus(), "Ready For Billing")) {
            // Only dmsCustomerId "3" opens DentRemovalActivity; every other customer gets the
            // final-inspection message, and the tap guard is cleared.
            if (TextUtils.equals(dmsCustomerId, "3")) {
                // The visit is copied field by field into a ManagerWorkList, with the current
                // user's id as the assigned SA, because DentRemovalActivity reads that type from
                // the "selectedTask" extra.
                ManagerWorkList selectedworklist = new ManagerWorkList();
                selectedworklist.setASSIGNEDSAUSERID(PrefUtils.getString(getActivity(), "userid"));
                selectedworklist.setASSIGNEDTECHUSERID(selectedTask.getAssignedTechnicianId());
                selectedworklist.setJC_STATUS(selectedTask.getJcStatus());
                selectedworklist.setOBD_STATUS(selectedTask.getObdStatus());
                selectedworklist.setVEHICLEREGNO(selectedTask.getVehicleRegNum());
                selectedworklist.setVISITID(selectedTask.getVisitId());
                selectedworklist.setVISITLASTSTATUSCHANGEDTIMESTAMP(selectedTask.getLastStatusChangedTime());
                selectedworklist.setVISITSTATUS(selectedTask.getVisitStatus());
                selectedworklist.setVISITTIMESTAMP(selectedTask.getVisitTimestamp());
                Intent intent = new Intent(getActivity(), DentRemovalActivity.class);
                intent.putExtra("selectedTask", selectedworklist);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Please get the final inspection done", Toast.LENGTH_SHORT).show();
                clicked = false;
            }

        } else if (TextUtils.equals(selectedTask.getVisitStatus(), "INSPECTION_ASSIGNED")) {
            // Only the "MOEV" account type opens the inspection details; it passes the visit as
            // TaskListObject JSON. Both outcomes clear clicked.
            if (TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV")) {
                Intent mIntent = new Intent(getContext(), DetailsActivity.class);
                mIntent.putExtra("task_details", new Gson().toJson(convertSAWorklistToTaskListObject(selectedTask), TaskListObject.class));
                getContext().startActivity(mIntent);
            } else {
                Toast.makeText(getActivity(), "Please get the inspection completed", Toast.LENGTH_SHORT).show();
            }
            clicked = false;
        } else if (TextUtils.equals(selectedTask.getVisitStatus(), "SA_ASSIGNED")) {
            // Starts the gate-in check. mSaWorklist is set on the next line, and it is read only
            // when the reply is handled later through the receiver.
            searchVehicleStatus("gateInCheck",selectedTask);
            mSaWorklist = selectedTask;
        } else if (TextUtils.equals(selectedTask.getVisitStatus(), "POST_INSPECTION_COMPLETED") && TextUtils.equals(selectedTask.getJcStatus(), "Ready For Billing")) {
            // A visit ready for billing must be billed before a gate pass can be made, so only a
            // message is shown.
            Toast.makeText(getActivity(), "Generate the bill and try again", Toast.LENGTH_SHORT).show();
            clicked = false;
        }  else if (TextUtils.equals(selectedTask.getVisitStatus(), "POST_INSPECTION_COMPLETED") && TextUtils.equals(selectedTask.getJcStatus(), "Billing")) {
            // A billed visit asks for confirmation before creating a gate pass.
            showGatePassAlert(selectedTask);
            clicked = false;
        } else {
            // Statuses not matched above do nothing but clear the tap guard.
            clicked = false;
        }
        }
    }

    /**
     * Sends the trimmed registration number and the gate status for a gate-in check, and shows the
     * progress dialog before the service starts. Any exception while building the request is
     * printed, and no request is sent.
     */
    private void searchVehicleStatus(String status, SaWorklist selectedTask) {
        try {
            JSONObject data = new JSONObject();
            data.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            data.put("AuthenticationToken", PrefUtils.getString(requireContext(), "authToken"));
            data.put("Vehicle_Number", selectedTask.getVehicleRegNum().trim());
            data.put("Gate_Status", status);
            mProgressDialog.setMessage("Fetching data Please wait...");
            mProgressDialog.show();
            Intent service = new Intent(Intent.ACTION_SYNC, null, requireActivity(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(updateGateinReceiver);
            service.putExtra("url", "searchGateinVehicleStatus.php");
            service.putExtra("receiver", mServerResultReceiver);
            service.putExtra("response_key", "searchVehicle");
            service.putExtra("json_request", data.toString());
            service.putExtra("controller_name", GenericController.class.getName());
            requireActivity().startService(service);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the visit onto the technician task type used by DetailsActivity. The checklist type is
     * set to null first and then to the one-element list ["CHK_LIST_MOEV"], which is the value
     * that stays. The customer voice is left empty.
     */
    private TaskListObject convertSAWorklistToTaskListObject(SaWorklist selectedTask) {
        ArrayList<String> checklistTypes = new ArrayList<>();
        checklistTypes.add("CHK_LIST_MOEV");
        TaskListObject mTaskList = new TaskListObject();
        mTaskList.setVEHICLEREGNO(selectedTask.getVehicleRegNum());
        mTaskList.setCUSTOMERMOBILENUMBER(selectedTask.getCustomerMobileNumber());
        mTaskList.setcUSTOMERNAME(selectedTask.getCustomerName());
        mTaskList.setvEHICLEMONTHLYUSAGE(selectedTask.getMonthlyUsage());
        mTaskList.setVEHICLEKMREADING(selectedTask.getOdometerReading());
        mTaskList.setCUSTOMERVOICE("");
        mTaskList.setCHECKLISTTYPECODE(null);
        mTaskList.setvEHICLEMAKEID(selectedTask.getVehicleMakeId());
        mTaskList.setvEHICLEMODELID(selectedTask.getVehicleModelId());
        mTaskList.setVISITID(selectedTask.getVisitId());
        mTaskList.setCHECKLISTTYPECODE(checklistTypes);
        return mTaskList;
    }

    /**
     * Returns the fragment most recently through onViewCreated, or null before any has been.
     */
    public static SAWorklistFragment GetInstance() {
        return instance;
    }

    /**
     * Only sends the getVahanData.php lookup for the registration number. The screen opens in the
     * getVahanData receiver, which reads mSaWorklist rather than this argument, so callers set
     * that field to the same visit.
     */
    public void navigateToCreateVisitActivity(SaWorklist selectedTask) {
        try {
            JSONObject data = new JSONObject();
            data.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            data.put("AuthenticationToken", PrefUtils.getString(requireContext(), "authToken"));
            data.put("VehicleRegNo", selectedTask.getVehicleRegNum());
            Intent service = new Intent(Intent.ACTION_SYNC, null, requireContext(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(getVahanData);
            service.putExtra("url", "getVahanData.php");
            service.putExtra("receiver", mServerResultReceiver);
            service.putExtra("response_key", "getVahanData");
            service.putExtra("json_request", data.toString());
            service.putExtra("controller_name", GenericController.class.getName());
            getContext().startService(service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the vehicle lookup. Success opens the create-visit screen with the parsed details as
     * "vahanDetail". A parse error only logs and closes the dialog. Failure shows a message and
     * still opens the screen, without details.
     */
    ServerResultReceiver.Receiver getVahanData = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:

                    // Cleared before parsing, so a new tap is possible whichever way the reply
                    // ends.
                    clicked = false;
                    try {
                        JSONObject obj = new JSONObject(resultData.getString("RESULT"));
                        // getString throws when "vahanData" is missing, which sends control to the
                        // catch below, and no screen opens.
                        if (obj.getString("vahanData") != null) {
                            vahan = new Gson().fromJson(obj.getString("vahanData"), VahanDetails.class);
                        }
                        Intent intent = new Intent(getActivity(), CGCreateVisitActivity.class);
                        intent.putExtra("isB2B", mSaWorklist.getIsB2b());
                        intent.putExtra("selectedTask", mSaWorklist);
                        intent.putExtra("isNewVehicle", false);
                        intent.putExtra("vahanDetail", vahan);
                        startActivity(intent);
                        mProgressDialog.dismiss();

                    } catch (JSONException e) {
                        String responseString = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                        log.info("Error for vehicle search vrm " + responseString);
                        e.printStackTrace();
                        mProgressDialog.dismiss();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                    String response = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure in vehicle search vrm " + response);
                    mProgressDialog.dismiss();
                    try {
                        mProgressDialog.dismiss();
                        clicked = false;
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(requireContext(), "Error while vehicle search " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            mProgressDialog.dismiss();
                        } else {
                            Toast.makeText(requireContext(), "Error while vehicle search ", Toast.LENGTH_LONG).show();
                        }
                        // Even after a failed lookup, the create-visit screen opens for the stored
                        // visit, just without vehicle details.
                        Intent intent = new Intent(getActivity(), CGCreateVisitActivity.class);
                        intent.putExtra("isB2B", mSaWorklist.getIsB2b());
                        intent.putExtra("selectedTask", mSaWorklist);
                        intent.putExtra("isNewVehicle", false);
                        startActivity(intent);
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Code 1000 adds a connectivity message on top of the error message above.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(requireContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    clicked = false;
                    mProgressDialog.dismiss();
                    log.info("Failure in vehicle search vrm No result Code satisfied");
                    break;
            }
        }

    };

    @Override
    public void scanErrorCode(SaWorklist worklist) {
        mDialog = new ProgressDialog(requireContext());
        mDialog.setCancelable(false);
        db = mDBHandler.getWritableDatabase();
        String customerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        ArrayList<KeyValuePair> vehicleMake = VehicleMakeMasterDBTable.getMakeFromId(db, worklist.getVehicleMakeId(), customerId);
        if (vehicleMake != null) {
            if (PrefUtils.getBoolean(getActivity(), "rpmLogin")) {
                scanCarRpmVisitId = worklist.getVisitId();
                isCompleted = false;
                // The scan uses the value of the first make returned, together with the
                // registration number and the visit id.
                gProScanProcess.initScan(vehicleMake.get(0).getValue(), worklist.getVehicleRegNum(), worklist.getVisitId());
                scanType = "SCAN_ERROR_CODE";
                carpmStatus(worklist.getVisitId(), "SCAN_ERROR_CODE", "STARTED");
            }
            db.close();
        } else {
            Toast.makeText(getActivity(), "Please login Again to scan", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void clearErrorCode(SaWorklist worklist) {
        mDialog = new ProgressDialog(requireContext());
        mDialog.setCancelable(false);
        db = mDBHandler.getWritableDatabase();
        String customerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        ArrayList<KeyValuePair> vehicleMake = VehicleMakeMasterDBTable.getMakeFromId(db, worklist.getVehicleMakeId(), customerId);
        if (vehicleMake != null) {
            if (PrefUtils.getBoolean(getActivity(), "rpmLogin")) {
                // The clear run reports its status under scanType CLEAR_ERROR_CODE for this visit.
                scanCarRpmVisitId = worklist.getVisitId();
                isCompleted = false;
                gProScanProcess.initClearCodes(vehicleMake.get(0).getValue(), worklist.getVehicleRegNum(), worklist.getVisitId());
                scanType = "CLEAR_ERROR_CODE";
                carpmStatus(worklist.getVisitId(), "CLEAR_ERROR_CODE", "STARTED");
            }
            db.close();
        } else {
            Toast.makeText(getActivity(), "Please login Again to scan", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reports scan progress on the UI thread. Values 1 to 99 show the in-progress text, and 100
     * shows the report text. A non-null valueString marks the end: 0 and -1 play a looping alert
     * and post the given status, and -1 also asks the user to remove the device. Any other value
     * plays the alert once.
     */
    public void getScanValues(int value, String valueString, String statusMessage, String status) {
        // Created here when progress arrives before scanErrorCode or clearErrorCode has built the
        // dialog.
        if (mDialog == null) mDialog = new ProgressDialog(requireContext());
        // Dialogs and views must be touched on the UI thread; runOnUiThread runs the block right
        // away when already on it.
        getActivity().runOnUiThread(new Runnable() {
            AlertDialog.Builder alertDialog;
            MediaPlayer ring;

            @Override
            public void run() {
                if (value < 100 && value >= 1)
                    mDialog.setMessage("Please wait scan in progress....");
                else if (value == 100) {
                    // isCompleted makes the COMPLETED status post once per scan even if 100 is
                    // reported more than once. It is cleared when a scan or clear run starts and
                    // after the success dialog opens the RPM report.
                    if (!isCompleted) {
                        carpmStatus(scanCarRpmVisitId, scanType, "COMPLETED");
                        isCompleted = true;
                    }
                    mDialog.setMessage("Please wait Getting Report These may take some time ");
                }
                // Style and progress are set on every call, so the bar follows each reported
                // value, for example 45 fills 45 of 100.
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setProgress(value);
                // The first progress step of a run closes the previous run's result alert and
                // shows the progress dialog.
                if (value == 1 && !mDialog.isShowing()) {
                    mAlertDialgoue.dismiss();
                    mDialog.show();
                }

                // A result text ends the run, so the progress dialog is closed before the result
                // alert.
                if (valueString != null) {
                    if (mDialog.isShowing()) mDialog.dismiss();
                    if (value == 0) {
                        // The Runnable holds the player in a field so the OK handler can stop the
                        // looping sound.
                        ring = MediaPlayer.create(getContext(), R.raw.notification);
                        ring.start();
                        ring.setLooping(true);
                        mDialog.dismiss();
                        // An empty status posts nothing; a non-empty one is sent with the stored
                        // visit id and run type.
                        if (!status.isEmpty()) {
                            carpmStatus(scanCarRpmVisitId, scanType, status);
                        }
                        alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(valueString);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ring.stop();
                            }
                        });
                        mAlertDialgoue = alertDialog.create();
                        mAlertDialgoue.show();

                    } else if (value == -1) {
                        ring = MediaPlayer.create(getContext(), R.raw.notification);
                        ring.start();
                        ring.setLooping(true);
                        mDialog.dismiss();
                        if (!status.isEmpty()) {
                            carpmStatus(scanCarRpmVisitId, scanType, status);
                        }
                        alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(valueString);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ring.stop();
                                // After OK, a second dialog asks for the device to be removed.
                                // mAlertDialgoue is reassigned to it, so its Ok button dismisses
                                // that dialog.
                                alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Please remove the device");
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialgoue.dismiss();
                                    }
                                });
                                mAlertDialgoue = alertDialog.create();
                                mAlertDialgoue.show();

                            }
                        });
                        mAlertDialgoue = alertDialog.create();
                        mAlertDialgoue.show();
                    } else {
                        // Plays once without looping, so no stop is needed on OK.
                        MediaPlayer ring = MediaPlayer.create(getContext(), R.raw.notification);
                        ring.start();
                        alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(valueString);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only this exact text opens the RPM report for the stored visit,
                                // and it clears the completion flag for the next run.
                                if (valueString.equals("Your scan completed successfully!")) {
                                    RPMDialogFragment
                                            .newInstance(scanCarRpmVisitId)
                                            .show(getParentFragmentManager(), "My  Fragment");
                                    isCompleted = false;
                                }
                            }
                        });
                        mAlertDialgoue = alertDialog.create();
                        mAlertDialgoue.show();

                    }
                }
            }
        });
    }

    /**
     * Objects.equals compares without failing on null, so exactly "Scan" selects scan modules; any
     * other value, null included, selects clear modules.
     */
    public void getScanModuleList(List<String> arrayList, String status) {
        if (Objects.equals(status, "Scan")) {
            gProScanProcess.selectScanModuleList(arrayList);
        } else {
            gProScanProcess.selectClearModuleList(arrayList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        gProScanProcess.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Yes runs createGatePass. No passes a null listener, so the dialog only closes.
     */
    private void showGatePassAlert(SaWorklist selectedTask) {
        String title = getResources().getString(R.string.create_gate_pass);
        String positiveButton = "Yes";
        String negativeButton = "No";
        CGUtilities.showAlert(getActivity(), title, positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                createGatePass(selectedTask);
            }
        }, negativeButton, null);
    }

    /**
     * Marks the visit's job card as "Delivered" to create a gate pass. The status id comes from
     * the local JC status table. Unlike the other requests here, this one goes to
     * updatejcstatus.php with the GetSATaskList controller.
     */
    private void createGatePass(SaWorklist selectedTask) {
        try {
            mDBHandler = new DatabaseHandler(getActivity());
            db = mDBHandler.getReadableDatabase();
            String statusId = JCStatusDBTable.getJCIDFromStatus(db, "Delivered");
            db.close();
            mDBHandler.close();
            // Without an id for "Delivered", nothing is sent, and a message is shown.
            if (Utils.checkNotEmpty(statusId)) {
                JSONObject data = new JSONObject();
                data.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                data.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                data.put("visitId", selectedTask.getVisitId());
                data.put("jcStatusId", statusId);
                data.put("jcStatusName", "Delivered");
                Intent service = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
                ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
                mServerResultReceiver.setReceiver(gatePassReceiver);
                mProgressDialog.setMessage("Creating Gate pass..");
                mProgressDialog.show();
                service.putExtra("url", "updatejcstatus.php");
                service.putExtra("receiver", mServerResultReceiver);
                service.putExtra("response_key", "updateJCStatus");
                service.putExtra("json_request", data.toString());
                service.putExtra("controller_name", GetSATaskList.class.getName());

                getActivity().startService(service);
            } else {
                Toast.makeText(getActivity(), "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the gate pass reply. On success, it asks the host activity to reload the worklist,
     * which assumes the host is CGServiceAdviserHomeActivity.
     */
    ServerResultReceiver.Receiver gatePassReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:

                    String result = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                    log.info("Success creating gate pass " + result);
                    Toast.makeText(getActivity(), "Gate pass created successfully", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    ((CGServiceAdviserHomeActivity) getActivity()).refreshWorkList();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure creating gate pass " + resultData.getInt("error_code"));
                    String response = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure creating gate pass " + response);
                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")) {
                            Toast.makeText(getActivity(), "Error while getting worklist " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while creating gate pass " + errorObject.getString("ErrorDescription"));
                            mProgressDialog.dismiss();
                            // This break leaves the switch from inside the try, so the
                            // connectivity check and the later dismiss are skipped once an
                            // ErrorDescription is shown.
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mProgressDialog.dismiss();
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    log.info("Failure creating gate pass No result Code satisfied");
                    mProgressDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Reads the "archivedOrders" preference. It keeps only archived visits still in worklist,
     * saves that smaller list back, and drops them from worklist. Matching relies on
     * SaWorklist.equals. For example, archived [A, X] and worklist [A, B] save [A] and leave
     * worklist [B]. A null or empty archive leaves everything unchanged.
     */
    private void removeArchivedTasks() {
        SaWorklistParent archivedList = new Gson().fromJson(PrefUtils.getString(getActivity(), "archivedOrders"), SaWorklistParent.class);
        if (archivedList != null && archivedList.getSaWorklist().size() != 0) {
            ArrayList<SaWorklist> archivedOrders = new ArrayList<>();
            for (SaWorklist archive : archivedList.getSaWorklist()) {
                if (worklist.contains(archive))
                    archivedOrders.add(archive);
            }
            SaWorklistParent newArchived = new SaWorklistParent();
            newArchived.setSaWorklist(archivedOrders);
            PrefUtils.setString(getActivity(), "archivedOrders", new Gson().toJson(newArchived, SaWorklistParent.class));
            ArrayList<SaWorklist> updatedTaskList = new ArrayList<>();
            for (SaWorklist task : worklist) {
                if (!archivedOrders.contains(task))
                    updatedTaskList.add(task);
            }
            worklist = updatedTaskList;
        }
    }

    /**
     * Shows the list and hides the empty-state layout; showNoTaskList does the reverse.
     */
    public void showTaskList() {
        workListView.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
    }

    public void showNoTaskList() {
        workListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnData(int filterType, List<String> selectedStatus, boolean isFilterSelected) {
        if (filterType == 0 && selectedStatus.size() == 0) {
            mAdapter.onDataChanged(worklist);
        } else {
            mAdapter.filterDate_Status(filterType, selectedStatus, worklist);
        }
        if (isFilterSelected)
            filterIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_selected));
        else
            filterIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
    }

    /**
     * Handles status posts from carpmStatus. Results are only logged; nothing on screen changes.
     */
    ServerResultReceiver.Receiver carpmReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:

                    String result = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                    log.info("Success saving carpm status " + result);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving carpm status " + resultData.getInt("error_code"));
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    log.info("Failure saving carpm status No result Code satisfied");
                    break;
            }
        }

    };


    /**
     * Posts the visit id, run type and status to savecarpmstatus.php without a progress dialog.
     * The calls in this class send STARTED, COMPLETED, and whatever status getScanValues passes.
     */
    public void carpmStatus(String visitId, String scanType, String status) {
        JSONObject data = new JSONObject();
        try {
            data.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            data.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            data.put("visitId", visitId);
            data.put("scanType", scanType);
            data.put("status", status);
            Intent service = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(carpmReceiver);
            service.putExtra("url", "savecarpmstatus.php");
            service.putExtra("receiver", mServerResultReceiver);
            service.putExtra("response_key", "carpmStatus");
            service.putExtra("json_request", data.toString());
            service.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
