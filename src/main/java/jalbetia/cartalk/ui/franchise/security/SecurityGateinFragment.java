/*
 * Shows the gate-in entries passed in through the fragment arguments as a searchable list, and
 * lets the user confirm a status change for one entry. newInstance stores the list in the
 * arguments and onCreate reads it back. onViewCreated then either shows the empty layout or hands
 * the list to parseTaskList, which builds display rows with names looked up in the local database
 * and attaches the adapter. Confirming a row records its index in pos and posts the entry's
 * details through HTTPService. On success, the result receiver removes the entry at pos from both
 * the display list and the argument list.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.PickupTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.security.GateinDetail;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Login;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter callback interface so the adapter can receive this fragment; only
 * onSearch does anything here, and the other callbacks are empty.
 */
public class SecurityGateinFragment extends Fragment implements TSAdapterInterface {


    /**
     * Bundle key for the entry list; newInstance writes under it and onCreate reads under it, so
     * both must use the same key.
     */
    private static final String SECURITYLIST = "gateLists";

    /**
     * The entries as received, holding raw ids for pickup type, make and model. The success
     * handler removes from this list at pos, in step with gateinDetailsArrayList.
     */
    private ArrayList<GateinDetail> gateinDetails;

    private View view;
    /**
     * Index of the row last confirmed with Yes, set before the request goes out and read by the
     * success handler to know which row to drop.
     */
    private int pos = 0;

    LinearLayout noTaskListLayout;
    RecyclerView taskList;
    ProgressDialog mProgressDialog;
    /**
     * Opened in parseTaskList and closed there after the lookups; onPause closes it only if it is
     * still open.
     */
    SQLiteDatabase db = null;

    private DatabaseHandler mDBHandler;


    public SecurityGateinFragment() {

    }

    /**
     * The list goes in with putSerializable, so its GateinDetail elements must be Serializable for
     * the arguments bundle to be saved and restored.
     */
    public static SecurityGateinFragment newInstance(ArrayList<GateinDetail> gateinDetails) {
        SecurityGateinFragment fragment = new SecurityGateinFragment();
        Bundle args = new Bundle();
        args.putSerializable(SECURITYLIST,gateinDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment comes from the empty constructor,
        // gateinDetails stays null and onViewCreated shows the empty layout.
        if (getArguments() != null){
           gateinDetails = (ArrayList<GateinDetail>) getArguments().getSerializable(SECURITYLIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because updateTaskCount finds the count header through it, so the count
        // can only be set after this runs.
        view =inflater.inflate(R.layout.fragment_security_gatein, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mDBHandler = new DatabaseHandler(getContext());

        String welcome = "Hello " + PrefUtils.getString(getActivity(), "username");
        TextView userName = view.findViewById(R.id.title_header_name);
        userName.setText(welcome);

        noTaskListLayout = view.findViewById(R.id.no_order_layout);
        taskList = view.findViewById(R.id.listView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(linearLayout);

        // A null list shows the empty layout directly. An empty but non-null list still goes
        // through parseTaskList, which attaches an adapter with no rows and then shows the empty
        // layout with a count of 0.
        if (gateinDetails == null) {
            showNoTaskList();
        } else {
            parseTaskList(gateinDetails);
        }

        EditText filterText =view.findViewById(R.id.et_search);
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The adapter is null until parseTaskList gets as far as creating it, so typing
                // before then, or after a parse that failed early, filters nothing.
                if (securityGateinAdapter != null)
                    securityGateinAdapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }

        });
    }



    /**
     * Replaced by a new adapter each time parseTaskList runs; the search listener always filters
     * whichever adapter is current.
     */
    SecurityGateinAdapter securityGateinAdapter;
    /**
     * Display rows, built index by index from gateinDetails, so position j in this list and in
     * gateinDetails refer to the same entry as long as removals hit both at the same index.
     */
    ArrayList<GateinDetail> gateinDetailsArrayList = new ArrayList<>();

    /**
     * Builds display rows, resolving the model name and pickup type from local master tables by
     * their ids. gateinDetailsArrayList is cleared first and the rows are then appended to it.
     */
    void parseTaskList(ArrayList<GateinDetail> gateinDetails) {
        try {
            // Opens a readable database for the master-table lookups in the loop; it is closed
            // right after the adapter is set, so every lookup must happen before that.
            mDBHandler = new DatabaseHandler(getContext());
            db = mDBHandler.getReadableDatabase();

            gateinDetailsArrayList.clear();
            // For each entry, the pickup id is turned into a pickup type and the make and model
            // ids into a model through the master tables; the other fields are copied. Kilometers
            // are set afterwards because the six-argument constructor does not take them.
            for (int j = 0; j < gateinDetails.size(); j++) {
                GateinDetail gateinDetailer = new GateinDetail(
                        gateinDetails.get(j).getVisitId(),
                        gateinDetails.get(j).getVehicleNumber(),
                        PickupTypeDBTable.getPickupTypeFromId(db,gateinDetails.get(j).getPickupId()),
                        gateinDetails.get(j).getTimeStamp(),
                        gateinDetails.get(j).getMakeId(),
                        VehicleModelMasterDBTable.getModel(db,gateinDetails.get(j).getMakeId(),gateinDetails.get(j).getModelId())
                );
                gateinDetailer.setKiloMeter(gateinDetails.get(j).getKiloMeter());
                gateinDetailsArrayList.add(gateinDetailer);
            }

            // The click callback receives the row position and asks for confirmation; only Yes
            // sends a request, and No just closes the dialog.
            securityGateinAdapter = new SecurityGateinAdapter(gateinDetailsArrayList, SecurityGateinFragment.this, position -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("Change gatein status");
                alert.setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    // The position is stored before the request is sent, so the asynchronous
                    // success handler can later remove that same row.
                    pos =position;
                    JSONObject vehicleDetails = new JSONObject();
                    try {
                        // Fields are read from the list passed in, at the position the adapter
                        // reported, not from the display row built above.
                        vehicleDetails.put("VisitId",gateinDetails.get(position).getVisitId());
                        vehicleDetails.put("Vehicle",gateinDetails.get(position).getVehicleNumber());
                        vehicleDetails.put("kilometer",gateinDetails.get(position).getKiloMeter());
                        vehicleDetails.put("MakeId",gateinDetails.get(position).getMakeId());
                        vehicleDetails.put("ModelId",gateinDetails.get(position).getModelId());
                        vehicleDetails.put("Assigned_SA",gateinDetails.get(position).getAssignedSA());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateStatus(vehicleDetails);
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            });

            this.taskList.setAdapter(securityGateinAdapter);
            db.close();
            // The count header takes the row count, for example 3 rows gives updateTaskCount(3).
            // An empty list gives 0 and the empty layout instead of the list.
            if (gateinDetailsArrayList.size() == 0) {
                updateTaskCount(0);
                showNoTaskList();
            } else {
                updateTaskCount(gateinDetailsArrayList.size());
                securityGateinAdapter.onDataChanged(gateinDetailsArrayList);
                showTaskList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //update vehicle status
    private void updateStatus(JSONObject vehicleDetails) {
        JSONObject tasklistJSON = new JSONObject();
        try {
            tasklistJSON.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            tasklistJSON.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            tasklistJSON.put("VehicleDetails", vehicleDetails);

            Intent syncIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            Handler mHandler = new Handler();
            ServerResultReceiver mReceiver = new ServerResultReceiver(mHandler);
            mReceiver.setReceiver(updategateinStatusReceiver);

            // HTTPService reads these extras: the endpoint path, the receiver for replies, a
            // response key, the request JSON and a controller class name.
            syncIntent.putExtra("url", "updategateinStatus.php");
            syncIntent.putExtra("receiver", mReceiver);
            syncIntent.putExtra("response_key", "taskList");
            syncIntent.putExtra("json_request", tasklistJSON.toString());
            syncIntent.putExtra("controller_name", Login.class.getName());
            getActivity().startService(syncIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
     * Handling result
     * */
    ServerResultReceiver.Receiver updategateinStatusReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // INITIATE_REQUEST is ignored. Success drops the confirmed row, failure shows a toast
            // depending on the error, and any other code is only logged.
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                SecurityLandingActivity.log.info("Success updating gatein status " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                try {
                    String jsonResponse = resultData.getString("RESULT");
                    // The toast is shown before the removal; if removing at pos throws, the
                    // exception is only printed and both lists keep the row.
                    Toast.makeText(getActivity(), "Status updated successfully", Toast.LENGTH_LONG).show();
                    // Removes the row at pos, the index recorded when Yes was tapped, from both
                    // lists, so they stay in step for the next row confirmed.
                    gateinDetailsArrayList.remove(pos);
                    gateinDetails.remove(pos);
                    securityGateinAdapter.onDataChanged(gateinDetailsArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                SecurityLandingActivity.log.info("Failure updating gatein status " + resultData.getInt("error_code"));
                SecurityLandingActivity.log.info("Failure updating gatein status " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    String jsonErrorResponse = resultData.getString("error_object");
                    JSONObject errorObject = new JSONObject(jsonErrorResponse);
                    // A "No results found" description returns silently. Any other
                    // ErrorDescription is shown in a toast, logged, and returns. If error_object
                    // is missing, unparsable or lacks the key, the exception or check falls
                    // through to the error-code check below.
                    if (errorObject.has("ErrorDescription")
                            && TextUtils.equals(errorObject.getString("ErrorDescription"), "No results found")) {
                        return;
                    } else if (errorObject.has("ErrorDescription")) {
                        Toast.makeText(getActivity(), "Error while updating gatein status " + errorObject
                                .getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        SecurityLandingActivity.log.info("Error while updating gatein status " + errorObject.getString("ErrorDescription"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when no ErrorDescription was handled above; this one error code
                // gets a toast asking the user to connect and retry.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any unrecognised result code is only logged and the list is left unchanged.
                SecurityLandingActivity.log.info("Failure updating gatein status No result Code satisfied");
            }
        }
    };


    /**
     * Adapter callbacks this screen has no use for; they are left empty.
     */
    @Override
    public void RPMErrorCode(ManagerWorkList removeVehicleObject, TaskListObject vehicles, String ErrReason) {

    }

    @Override
    public void onPhoneClick(String phoneNumber) {

    }

    @Override
    public void cancelTask(ArrayList<TaskListObject> taskID) {

    }

    @Override
    public void onItemClickListener(String vechileNumber) {

    }

    /**
     * parseTaskList normally closes db already, so this only matters if it was left open, for
     * example after an exception before the close.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Picks the plural form for count and also passes count as the format argument, so 1 and 5 can
     * produce differently worded headers. This needs view to be set, so it only works after
     * onCreateView.
     */
    public void updateTaskCount(int count){
        TextView title_count = view.findViewById(R.id.title_task_count);
        title_count.setText(getResources().getQuantityString(R.plurals.taskNumber, count, count));
    }

    @Override
    public void onSearch(int count) {
        updateTaskCount(count);
    }

    public void showTaskList(){
        taskList.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
    }

    /**
     * Also resets the count to 0, so the header never shows a stale number while the empty layout
     * is visible.
     */
    public void showNoTaskList(){
        taskList.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);
        updateTaskCount(0);
    }

}
