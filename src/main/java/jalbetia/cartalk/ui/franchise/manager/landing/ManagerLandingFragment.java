/*
 * Drives one page of a manager's landing pager, where the position argument picks the pending work
 * list (0), upcoming leads (1) or appointment bookings (2). onCreate reads a single work-list JSON
 * from the local database, and onCreateView splits its leads into the last two lists.
 * onActivityCreated then loads lookup maps, binds the adapter for the page, wires the search box
 * to that adapter's filter, and switches between an empty-state layout and the list. The adapter
 * calls back through the TSAdapterInterface methods for taps, phone calls, filtered counts and
 * scan requests. Scan and clear requests start the GPro SDK and post STARTED, COMPLETED and final
 * statuses to the server, while progress reported to getScanValues drives a shared progress dialog
 * and the result alerts.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import jalbetia.cartalk.db.ManagerWorkListTable;
import jalbetia.cartalk.db.dmsmaster.LeadDispositionDBTable;
import jalbetia.cartalk.db.dmsmaster.LeadStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.manager.Leads;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.manager.ManagerWorkLists;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.franchise.manager.assign.AssignSAActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc.DentRemovalActivity;
import jalbetia.cartalk.ui.franchise.technician.RPMDialogFragment;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLandingFragment extends Fragment implements TSAdapterInterface {
    private String dmsCustomerId;
    /**
     * Shared by every page instance; it only records the outcome of the status posts sent by
     * carpmStatus.
     */
    static Logger log = Logger.getLogger(ManagerLandingFragment.class);
    private ArrayList<KeyValuePair> makeList;
    /**
     * Holds the most recently shown result alert. The next scan's first progress step dismisses
     * it, and the "Please remove the device" handler dismisses it from its own OK button.
     */
    private AlertDialog mAlertDialgoue;
    /**
     * Created non-cancelable in RPMErrorCode and reused by getScanValues, which creates one lazily
     * only if no scan was started from this fragment.
     */
    private ProgressDialog mDialog;
    private String phoneNumber;
    GProScanProcess gProScanProcess;
    SQLiteDatabase db;
    private DatabaseHandler mDBHandler;
    private ArrayList<Leads> upcomingLeads;
    private ArrayList<Leads> appointmentBookings;
    private BookingListAdapter leadsListAdapter;
    private BookingListAdapter appointmentBookingListAdapter;

    /**
     * Set to SCAN_ERROR_CODE or CLEAR_ERROR_CODE when a request starts. Every later status post
     * for that run reuses it.
     */
    String scanType = "";

    /**
     * Raw JSON text of the stored work list. It is only kept so that onCreate can hand it to Gson.
     */
    private String managerWorkListDB = "";

    /**
     * Overwritten on each onCreateView, so it points at whichever page built its view last, not
     * necessarily the page the user is viewing.
     */
    private static ManagerLandingFragment instance;

    /**
     * The position goes into the arguments bundle so it survives the fragment being recreated.
     * onCreateView reads it back to choose the page's behaviour.
     */
    public static ManagerLandingFragment newInstance(int position) {
        ManagerLandingFragment f = new ManagerLandingFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    private int position;
    private View mView;
    private RecyclerView listView;
    private ManagerListAdapter managerListAdapter;

    private TextView titleTaskCount;

    private ManagerWorkLists managerWorkLists;

    public ManagerLandingFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any failure while reading or parsing is only printed, which leaves managerWorkLists
        // null. Every page then shows zero tasks and the empty-state layout.
        super.onCreate(savedInstanceState);
        try {
            mDBHandler = new DatabaseHandler(requireContext());
            db = mDBHandler.getWritableDatabase();
            // The work list is stored under the key "1". Both handles are closed right after
            // parsing, so later code opens its own database connections.
            managerWorkListDB = ManagerWorkListTable.getManagerWorkList("1", db);
            Gson gson = new Gson();
            managerWorkLists = gson.fromJson(managerWorkListDB, ManagerWorkLists.class);
            db.close();
            mDBHandler.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.manager_pager_content, container, false);
        gProScanProcess = new GProScanProcess(getContext());
        // Saved before the lists are split, so GetInstance callers can reach this page as soon as
        // its view exists.
        instance = this;

        // get position.
        position = getArguments().getInt("position");

        // This must run before onActivityCreated, because setupFragment reads both lists and
        // expects them to be non-null, even when empty.
        setupLeadsAndAppointments();
        return mView;
    }

    private void setupLeadsAndAppointments() {
        // Both lists are recreated on every view creation, so returning to a page never leaves
        // entries from an earlier split.
        upcomingLeads = new ArrayList<>();
        appointmentBookings = new ArrayList<>();
        if (managerWorkLists == null) {
            return;
        }

        for (Leads leads : managerWorkLists.getLeads()) {
            String status = leads.getStatus();
            String disposition = leads.getDisposition();

            // Only a lead whose status is PROG and whose disposition is BOOK counts as an
            // appointment booking. For example, PROG/BOOK goes to the bookings list, while
            // PROG/NEW, or a lead with a null status, goes to upcoming leads.
            if (TextUtils.equals(status, "PROG") && TextUtils.equals(disposition, "BOOK")) {
                appointmentBookings.add(leads);
            } else {
                upcomingLeads.add(leads);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The advisor, lead status and disposition maps are read up front on every page, even
        // though page 0 only uses the advisor map and pages 1 and 2 only use the other two.
        super.onActivityCreated(savedInstanceState);
        DatabaseHandler handler = new DatabaseHandler(getContext());
        SQLiteDatabase db = handler.getReadableDatabase();
        HashMap<String, String> advisormap = InspectorListDBTable.getUserMap(db);

        HashMap<String, String> allLeadStatusMap = LeadStatusDBTable.getAllLeadStatusMap(db);
        HashMap<String, String> leadDispositionMap = LeadDispositionDBTable.getAllLeadDispositionMap(db);

        db.close();
        handler.close();
        String uName = PrefUtils.getString(getContext(), "username");
        String titleuname = "Hello " + uName;
        ((TextView) mView.findViewById(R.id.title_header_name)).setText(titleuname);
        titleTaskCount = mView.findViewById(R.id.title_task_count);
        // These layout fields must be assigned before setupFragment runs, because showNoOrders and
        // showOrders toggle them without null checks.
        noOrderLayout = mView.findViewById(R.id.no_order_layout);
        detailsLayout = mView.findViewById(R.id.constraint_details);
        listView = mView.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each position binds exactly one adapter. A position outside 0 to 2 gets no adapter, and
        // both the search listener and setupFragment then do nothing.
        if (position == 0) {
            mDBHandler = new DatabaseHandler(requireContext());
            dmsCustomerId = PrefUtils.getString(requireContext(), "dmsCustomerId");
            makeList = VehicleMakeMasterDBTable.getAllMake(mDBHandler.getReadableDatabase(), dmsCustomerId);
            KeyValuePair item = new KeyValuePair();
            item.setKey("Select make *");
            item.setValue("Select make *");
            // The placeholder entry is put at index 0, so the real makes start at index 1 in the
            // list the adapter receives.
            makeList.add(0, item);

            managerListAdapter = new ManagerListAdapter(advisormap, this, Utils.isUserMGR(getContext()), getContext(), makeList);
            listView.setAdapter(managerListAdapter);

        } else if (position == 1) {
            leadsListAdapter = new BookingListAdapter(this, position, allLeadStatusMap, leadDispositionMap);
            listView.setAdapter(leadsListAdapter);
        } else if (position == 2) {
            appointmentBookingListAdapter = new BookingListAdapter(this, position, allLeadStatusMap, leadDispositionMap);
            listView.setAdapter(appointmentBookingListAdapter);
        }

        ((EditText) mView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing filters only the adapter of the current page. That adapter is expected to
                // report the filtered size back through onSearch.
                if (position == 0) {
                    managerListAdapter.getFilter().filter(charSequence);
                } else if (position == 1) {
                    leadsListAdapter.getFilter().filter(charSequence);
                } else if (position == 2) {
                    appointmentBookingListAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // Runs last, after the adapter and layout fields exist, because it hands data to the
        // adapter and toggles the layouts.
        setupFragment();

    }

    private void setupFragment() {
        if (position == 0) {
            // A null work list counts as zero tasks. That is why page 0 needs no null check
            // further down, since it only touches the list when the count is above zero.
            int workCount = managerWorkLists == null ? 0 : managerWorkLists.getManagerWorkList().size();
            updateCount(workCount);
            if (workCount == 0) {
                showNoOrders();
            } else {
                showOrders();
                managerListAdapter.onDataChanged(managerWorkLists.getManagerWorkList());
            }
        } else if (position == 1) {
            // Pages 1 and 2 use the lists split in setupLeadsAndAppointments. An empty list shows
            // the no-orders layout, and the adapter is not given any data.
            updateCount(upcomingLeads.size());
            if (upcomingLeads.size() == 0) {
                showNoOrders();
            } else {
                showOrders();
                leadsListAdapter.onDataChanged(upcomingLeads);
            }
        } else if (position == 2) {
            updateCount(appointmentBookings.size());
            if (appointmentBookings.size() == 0) {
                showNoOrders();
            } else {
                showOrders();
                appointmentBookingListAdapter.onDataChanged(appointmentBookings);
            }
        }
    }

    private LinearLayout noOrderLayout;
    private ConstraintLayout detailsLayout;

    private void showNoOrders() {
        noOrderLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
    }

    private void showOrders() {
        noOrderLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelTask(ArrayList<TaskListObject> selectedCancelTask) {

    }

    @Override
    public void onSearch(int count) {
        // The filtered size replaces the header count. For example, a filter leaving 3 rows shows
        // "3 Tasks".
        updateCount(count);
    }

    private void updateCount(int count) {
        String m_title = count + " Tasks";
        titleTaskCount.setText(m_title);
    }

    @Override
    public void onItemClickListener(String taskListObjectString) {
        // Manager users get page-specific routing that passes the raw JSON string through. Any
        // other user has the string parsed as a single ManagerWorkList and goes to
        // DentRemovalActivity, whatever the page.
        if (Utils.isUserMGR(getContext())) {
            if (position == 0) {
                Intent mIntent = new Intent(getContext(), AssignSAActivity.class);
                // Pages 0 and 2 both open AssignSAActivity. Only the taskType extra, "visit" or
                // "booking", tells the two apart.
                mIntent.putExtra("taskType", "visit");
                mIntent.putExtra("task_details", taskListObjectString);
                startActivity(mIntent);
            } else if (position == 1) {
                Toast.makeText(getContext(), "Feature coming soon, please use DMS for now", Toast.LENGTH_LONG).show();
            } else if (position == 2) {
                Intent mIntent = new Intent(getContext(), AssignSAActivity.class);
                mIntent.putExtra("taskType", "booking");
                mIntent.putExtra("task_details", taskListObjectString);
                startActivity(mIntent);
            }
        } else {
            Gson gson = new Gson();
            ManagerWorkList workList = gson.fromJson(taskListObjectString, ManagerWorkList.class);

            Intent intent = new Intent(getContext(), DentRemovalActivity.class);
            intent.putExtra("selectedTask", workList);
            startActivity(intent);
        }
    }

    @Override
    public void onPhoneClick(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // The call is only attempted when Utils.mayRequestContacts returns true. Otherwise nothing
        // happens here, and the stored number stays in the field.
        if (Utils.mayRequestContacts(getActivity())) {
            // do call
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    // The CALL action dials straight away and needs the phone-call permission. A
                    // SecurityException is only printed, so the user sees no message.
                    startActivity(new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + phoneNumber)));
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), "Couldn't find phone number for this customer", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void RPMErrorCode(ManagerWorkList selectedTask, TaskListObject selectedTaskForReport, String type) {
        mDialog = new ProgressDialog(getContext());
        mDialog.setCancelable(false);
        mDBHandler = new DatabaseHandler(getContext());
        db = mDBHandler.getWritableDatabase();
        String dmsCustId = PrefUtils.getString(getContext(), "dmsCustomerId");
        // The vehicle make id is mapped to the make entry for this DMS customer. The value of the
        // first entry is what the SDK receives as the make.
        ArrayList<KeyValuePair> mGetScanCarDetails = VehicleMakeMasterDBTable.getMakeFromId(db, selectedTask.getVECHICLE_MAKE_ID(), dmsCustId);
        // A null lookup result is treated as a stale login and only shows a toast. An empty but
        // non-null list is not handled by this check.
        if (mGetScanCarDetails != null) {

            // Without the rpmLogin preference set to true, the request is silently ignored and no
            // status is sent.
            if (PrefUtils.getBoolean(getContext(), "rpmLogin")) {
                // Published on ManagerLandingActivity as a static field, so other screens can read
                // the visit id of the scan in progress.
                ManagerLandingActivity.visitId = selectedTask.getVISITID();
                // Resetting this lets the coming run send its own COMPLETED status once progress
                // reaches 100.
                isCompleted = false;
                // Only the exact type "scan" starts a code scan. Any other value starts a
                // clear-codes run.
                if (type.equals("scan")) {
                    // scanCarRpmVisitId is set on both paths. The COMPLETED and final statuses
                    // sent from getScanValues always use the visit id of the last scan or clear.
                    scanCarRpmVisitId = selectedTask.getVISITID();
                    gProScanProcess.initScan(mGetScanCarDetails.get(0).getValue(), selectedTask.getVEHICLEREGNO(), selectedTask.getVISITID());
                    scanType = "SCAN_ERROR_CODE";
                    carpmStatus(selectedTask.getVISITID(), scanType, "STARTED");
                } else {
                    scanCarRpmVisitId = selectedTask.getVISITID();
                    gProScanProcess.initClearCodes(mGetScanCarDetails.get(0).getValue(), selectedTask.getVEHICLEREGNO(), selectedTask.getVISITID());
                    scanType = "CLEAR_ERROR_CODE";
                    carpmStatus(selectedTask.getVISITID(), scanType, "STARTED");
                }
            }
            db.close();
        } else {
            Toast.makeText(getContext(), "Please login Again to scan", Toast.LENGTH_SHORT).show();

        }
    }

    private String scanCarRpmVisitId;

    public void carpmStatus(String visitId, String scanType, String status) {
        // The request carries the stored user id and auth token together with the visit id, scan
        // type and status. For example, starting a scan sends status STARTED with scanType
        // SCAN_ERROR_CODE.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            jsonData.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            jsonData.put("visitId", visitId);
            jsonData.put("scanType", scanType);
            jsonData.put("status", status);

            // The post is handed to HTTPService with a result receiver. The call returns at once,
            // and the reply reaches carpmReceiver on the handler created here.
            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            // Receiver for the server's response
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(carpmReceiver);
            serviceIntent.putExtra("url", "savecarpmstatus.php");
            serviceIntent.putExtra("receiver", mServerResultReceiver);
            serviceIntent.putExtra("response_key", "carpmStatus");
            serviceIntent.putExtra("json_request", jsonData.toString());
            serviceIntent.putExtra("controller_name", GenericController.class.getName());
            // getActivity() must be non-null here, so calling this on a fragment that is not
            // attached fails instead of sending.
            getActivity().startService(serviceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ServerResultReceiver.Receiver carpmReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle mResultData) {

            // 2 is ignored, 0 is success, 1 is failure
            switch (resultCode) {
                // No branch changes the UI or retries. Each outcome is only logged, so a failed
                // status post goes unnoticed by the user.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success saving carpm status " + (mResultData.getString("RESULT") != null ? mResultData.getString("RESULT") : "Null ServerResponse"));
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving carpm status " + mResultData.getInt("error_code"));
                    break;
                default:
                    log.info("Failure saving carpm status " + "No result Code satisfied");
            }
        }
    };

    /**
     * Shared with the status-post logic in getScanValues. This field is what limits COMPLETED to a
     * single post per run.
     */
    boolean isCompleted = false;

    /**
     * A value from 1 to 99 shows progress and 100 shows the report-wait message. Once scandata is
     * non-null, a result alert replaces the progress dialog, and its form depends on value: 0, -1
     * or anything else.
     */
    public void getScanValues(final int value, final String scandata, String title, final String status) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(requireContext());
        }
        // All dialog and status work is posted to the UI thread, so this method can be called from
        // any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value of 0, -1 or above 100 leaves the message unchanged here but still sets
                // it as the progress bar's value.
                if (value < 100 && value >= 1)
                    mDialog.setMessage("Please wait scan in progress....");
                else if (value == 100) {
                    // isCompleted makes COMPLETED go out once per scan even though 100 may arrive
                    // many times. It is reset when a scan or clear starts and when the success
                    // dialog's OK is tapped.
                    if (!isCompleted) {
                        carpmStatus(scanCarRpmVisitId, scanType, "COMPLETED");
                        isCompleted = true;
                    }
                    mDialog.setMessage("Please wait Getting Report These may take some time ");
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setProgress(value);
                // The first progress step (value 1) replaces the previous alert, if any, with the
                // progress dialog.
                if (value == 1 && !mDialog.isShowing()) {
                    if (mAlertDialgoue != null)
                        mAlertDialgoue.dismiss();
                    mDialog.show();
                }
                // A non-null scandata ends the progress phase. A null scandata only updates the
                // progress dialog.
                if (scandata != null) {

                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    // Value 0 shows the result with a looping tone that only stops when OK is
                    // tapped. The final status is posted only when status is non-empty.
                    if (value == 0) {
                        final MediaPlayer alerttone = MediaPlayer.create(getContext(),
                                R.raw.notification);
                        alerttone.start();
                        alerttone.setLooping(true);
                        mDialog.dismiss();
                        if (!status.isEmpty()) {
                            carpmStatus(scanCarRpmVisitId, scanType, status);
                        }
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                        mBuilder.setTitle(scandata);
                        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alerttone.stop();
                            }

                        });
                        mAlertDialgoue = mBuilder.create();
                        mAlertDialgoue.show();

                    } else if (value == -1) {
                        // Value -1 shows the result in the same way, then after OK a second alert
                        // asking for the device to be removed. That second alert becomes
                        // mAlertDialgoue, so its own OK dismisses itself.
                        final MediaPlayer alerttone = MediaPlayer.create(getContext(),
                                R.raw.notification);
                        alerttone.start();
                        alerttone.setLooping(true);
                        mDialog.dismiss();
                        if (!status.isEmpty()) {
                            carpmStatus(scanCarRpmVisitId, scanType, status);
                        }
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                        mBuilder.setTitle(scandata);
                        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alerttone.stop();
                                AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(getActivity());
                                mBuilder1.setTitle("Please remove the device");
                                mBuilder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mAlertDialgoue.dismiss();
                                    }
                                });
                                mAlertDialgoue = mBuilder1.create();
                                mAlertDialgoue.show();
                            }
                        });

                        mAlertDialgoue = mBuilder.create();
                        mAlertDialgoue.show();
                    } else {
                        // Any other value plays the tone once without looping and sends no final
                        // status from this branch.
                        final MediaPlayer alerttone = MediaPlayer.create(getContext(),
                                R.raw.notification);
                        alerttone.start();
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                        mBuilder.setTitle(scandata);
                        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only this exact text opens the report dialog for the visit and
                                // clears isCompleted. For any other text, tapping OK does nothing
                                // beyond the usual closing of the dialog.
                                if (scandata.equals("Your scan completed successfully!")) {
                                    RPMDialogFragment rpmDialog = RPMDialogFragment.newInstance(scanCarRpmVisitId);
                                    rpmDialog.show(getParentFragmentManager(), "My  Fragment");
                                    mAlertDialgoue.dismiss();
                                    isCompleted = false;
                                }
                            }

                        });
                        mAlertDialgoue = mBuilder.create();
                        mAlertDialgoue.show();
                    }

                }
            }
        });
    }

    public void getScanModuleList(List<String> arrayList, String dataCatagory) {
        // Only the exact category "Scan" selects scan modules. Any other value, including null
        // since Objects.equals handles it, selects modules for clearing codes.
        if (Objects.equals(dataCatagory, "Scan")) {
            gProScanProcess.selectScanModuleList(arrayList);
        } else {
            gProScanProcess.selectClearModuleList(arrayList);
        }
    }

    /**
     * Returns null until some instance has run onCreateView. Because the field is static, it then
     * refers to the last page to build its view.
     */
    public static ManagerLandingFragment GetInstance() {
        return instance;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the SDK as well, since its scan flow depends on
        // permissions requested through this fragment.
        gProScanProcess.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
