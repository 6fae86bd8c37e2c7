/*
 * Shows a manager's gate-in queue from a work list cached in the local database. onCreate reads
 * and Gson-parses the stored work list and keeps its gate-in details. onViewCreated sets the
 * greeting and search box, loads the make list, then parseTaskList builds the adapter. Typing
 * filters the adapter, whose onSearch callback refreshes the count title. Tapping a row opens
 * AssignSAActivity with the entry as JSON. onSearch is the only TSAdapterInterface callback that
 * does anything here.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.ManagerWorkListTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.manager.ManagerWorkLists;
import jalbetia.cartalk.model.security.GateinDetail;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.ui.franchise.manager.assign.AssignSAActivity;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONObject;

public class ManagerGateinFragment extends Fragment implements TSAdapterInterface {

    ProgressDialog mProgressDialog;

    LinearLayout noTaskListLayout;

    RecyclerView taskList;

    private View view;

    private DatabaseHandler mDBHandler;

    /**
     * Shared handle reopened in onViewCreated and parseTaskList, and closed in onPause if still
     * open.
     */
    SQLiteDatabase db = null;

    private ManagerWorkLists managerWorkLists;

    ManagerGateinAdapter securityGateinAdapter;

    /**
     * Raw JSON of the cached manager work list, parsed in onCreate.
     */
    private String managerWorkListDB = "";

    private static final String SECURITYLIST = "gateLists";

    private ArrayList<GateinDetail> gateinDetails;

    private ArrayList<KeyValuePair> makeList;

    private String dmsCustomerId;


    public ManagerGateinFragment() {
    }

    /**
     * An empty Bundle is always attached, so onCreate's getArguments check passes and the cached
     * list is loaded.
     */
    public static ManagerGateinFragment newInstance() {
        ManagerGateinFragment fragment = new ManagerGateinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            try {

                mDBHandler = new DatabaseHandler(requireContext());

                db = mDBHandler.getWritableDatabase();

                // Reads the stored work list JSON for key "1".
                managerWorkListDB = ManagerWorkListTable.getManagerWorkList("1", db);

                managerWorkLists = new Gson().fromJson(managerWorkListDB, ManagerWorkLists.class);

                // Any failure in this block is only printed, which leaves gateinDetails null.
                gateinDetails = managerWorkLists.getGateinDetails();

                // The database is closed right after the read; later steps open their own handles.
                db.close();
                mDBHandler.close();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
      view =   inflater.inflate(R.layout.fragment_security_gatein, container, false);
      return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mDBHandler = new DatabaseHandler(getContext());

        String fname = PrefUtils.getString(getActivity(), "username");

        String name = "Hello " + fname;
        TextView tv = view.findViewById(R.id.title_header_name);
        tv.setText(name);

        noTaskListLayout = view.findViewById(R.id.no_order_layout);

        taskList = view.findViewById(R.id.listView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        taskList.setLayoutManager(mLayoutManager);

        EditText et_search = (EditText) view.findViewById(R.id.et_search);

        // Each text change re-filters. Typing before parseTaskList has created the adapter is
        // ignored by the null check.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (securityGateinAdapter != null)
                    securityGateinAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mDBHandler = new DatabaseHandler(requireContext());
        dmsCustomerId = PrefUtils.getString(requireContext(), "dmsCustomerId");
        db = mDBHandler.getReadableDatabase();
        // Makes are read for the current DMS customer; the adapter uses them to resolve each row's
        // model.
        makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey("Select make *");
        keyValuePair.setValue("Select make *");
        // Placeholder at index 0 with the same key and value. The adapter compares every key,
        // including this one, against the entry's make id.
        makeList.add(0,keyValuePair);

        // Builds the list from the details loaded in onCreate.
        parseTaskList(gateinDetails);


    }

    void parseTaskList(ArrayList<GateinDetail> gateinDetails1) {

        // Local copy of the incoming list. The click handler below indexes this list, not the
        // copies handed to the adapter.
        ArrayList<GateinDetail> gateinDetails = gateinDetails1;

        ArrayList<GateinDetail> gateinDetailsList = new ArrayList<GateinDetail>();

        try {
            mDBHandler = new DatabaseHandler(getContext());

            db = mDBHandler.getReadableDatabase();
            for (int i = 0; i < gateinDetails.size(); i++) {
                // Each entry is rebuilt as a new GateinDetail from its six fields, so the adapter
                // works on its own objects.
                gateinDetailsList.add(new GateinDetail(gateinDetails.get(i).getVisitId(), gateinDetails.get(i).getVehicleNumber(), gateinDetails.get(i).getAssignedSA(), gateinDetails.get(i).getTimeStamp(), gateinDetails.get(i).getMakeId(), gateinDetails.get(i).getModelId()));
            }

            // This fragment is passed as TSAdapterInterface so the adapter's search counts reach
            // onSearch.
            securityGateinAdapter = new ManagerGateinAdapter(requireContext(), dmsCustomerId, db, mDBHandler, makeList, gateinDetailsList, this, new ManagerGateinAdapter.onClickListener() {
                @Override
                public void returnData(int position) {
                    // Puts the tapped entry's visit id, vehicle, timestamp and assigned SA into a
                    // JSON object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("VisitId", gateinDetails.get(position).getVisitId());
                        jsonObject.put("Vehicle", gateinDetails.get(position).getVehicleNumber());
                        jsonObject.put("Timestamp", gateinDetails.get(position).getTimeStamp());
                        jsonObject.put("AssignedSA", gateinDetails.get(position).getAssignedSA());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // AssignSAActivity receives taskType "gatein" and the JSON string as
                    // task_details.
                    Intent intent = new Intent(getContext(), AssignSAActivity.class);
                    intent.putExtra("taskType", "gatein");
                    intent.putExtra("task_details", jsonObject.toString());
                    startActivity(intent);
                }
            });
            taskList.setAdapter(securityGateinAdapter);
            // Only this fragment's handle is closed here. The adapter opens its own handle per
            // model lookup while binding.
            db.close();


            // The adapter starts with no displayed rows. The empty case shows the empty-state
            // layout, and the other case fills the adapter through onDataChanged.
            if (gateinDetailsList.size() == 0) {

                updateTaskCount(gateinDetailsList.size());
                showNoTaskList();

            } else {

                updateTaskCount(gateinDetailsList.size());
                securityGateinAdapter.onDataChanged(gateinDetailsList);
                showTaskList();

            }

        } catch (Exception e) {

            // On failure the list and empty-state views are left as they were.
            e.printStackTrace();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes whichever handle the field holds last, when it is still open.
        if (db.isOpen())
            db.close();
    }

    public void updateTaskCount(int taskCount) {

        TextView title_task_count = view.findViewById(R.id.title_task_count);

        // Uses the taskNumber plurals resource, with the count as both the quantity and the format
        // argument.
        title_task_count.setText(getResources().getQuantityString(R.plurals.taskNumber, taskCount, taskCount));

    }

    public void showTaskList() {

        taskList.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);

    }

    public void showNoTaskList() {

        taskList.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Left empty: gate-in rows have no phone action, and row taps go through onClickListener
     * instead.
     */
    @Override
    public void onPhoneClick(String number) {

    }

    @Override
    public void onItemClickListener(String taskDetails) {
    }

    @Override
    public void cancelTask(ArrayList<TaskListObject> taskListObjects) {

    }

    @Override
    public void RPMErrorCode(ManagerWorkList managerWorkLists, TaskListObject taskListObject, String errocode) {

    }

    @Override
    public void onSearch(int count) {

        // Called by the adapter's publishResults with the size of the filtered list.
        updateTaskCount(count);
    }
}
