/*
 * Shows the gate-out entries passed in at creation, lets the user search them by vehicle number,
 * and opens CreateSecurityGateoutActivity for a tapped entry. The list travels through the
 * fragment arguments: newInstance stores it, onCreate reads it back, and onViewCreated hands it to
 * parseTaskList. parseTaskList adds each entry's model name from the local database and builds the
 * adapter. After every filter pass the adapter calls back through onSearch, so the count header
 * tracks the visible rows. The readable database opened during parsing stays open until onPause
 * closes it.
 */
package jalbetia.cartalk.ui.franchise.security;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.security.GateoutDetail;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.PrefUtils;

public class SecurityGateoutFragment extends Fragment implements TSAdapterInterface {

    ProgressDialog mProgressDialog;
    TextView titleTaskCount;
    RecyclerView taskList;

    LinearLayout noTaskListLayout;
    SecurityGateoutAdapter securityGateoutAdapter;
    /**
     * Root view from onCreateView. updateTaskCount looks up the count header inside it, so that
     * method needs onCreateView to have run first.
     */
    private View v;

    private static final String SECURITYLIST = "gateLists";
    private ArrayList<GateoutDetail> gateoutDetails;
    private DatabaseHandler mDBHandler;
    /**
     * Opened in parseTaskList and closed in onPause.
     */
    SQLiteDatabase db = null;

    /**
     * Stores the list under SECURITYLIST in the arguments, where onCreate reads it back.
     */
    public static SecurityGateoutFragment newInstance(ArrayList<GateoutDetail> gateoutDetails) {
        SecurityGateoutFragment securityGateoutFragment = new SecurityGateoutFragment();
        Bundle args = new Bundle();
        args.putSerializable(SECURITYLIST, gateoutDetails);
        securityGateoutFragment.setArguments(args);
        return securityGateoutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v =  inflater.inflate(R.layout.fragment_security_gatein, container, false);
        return  v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, gateoutDetails stays null and onViewCreated shows the empty state.
        if(getArguments() != null)
        {
            gateoutDetails =(ArrayList<GateoutDetail>) getArguments().getSerializable(SECURITYLIST);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        mDBHandler = new DatabaseHandler(getContext());

        String welcomeMessage = "Hello " + PrefUtils.getString(getActivity(),"username");
        ((TextView) view.findViewById(R.id.title_header_name)).setText(welcomeMessage);

        noTaskListLayout = (LinearLayout) view.findViewById(R.id.no_order_layout);
        taskList = (RecyclerView) view.findViewById(R.id.listView);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(linearLayout);

        // Only a non-null list is parsed. For null the adapter is never created, so
        // securityGateoutAdapter stays null.
        if(gateoutDetails != null){
            parseTaskList(gateoutDetails);
        }else{
            showNoTaskList();
        }


        EditText search = view.findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null when no list arrived or parseTaskList threw before creating
                // it; typing then does nothing. Otherwise each keystroke reruns the filter over
                // the whole list.
                if (securityGateoutAdapter != null) {
                    securityGateoutAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new list, so the adapter does not hold taskLists itself. Any exception is printed
     * and stops the remaining steps; the views stay as the steps before it left them.
     */
    void parseTaskList(ArrayList<GateoutDetail> taskLists) {

        ArrayList<GateoutDetail> gateoutDetail = new ArrayList<GateoutDetail>();

        try {

            mDBHandler = new DatabaseHandler(getContext());
            db = mDBHandler.getReadableDatabase();

            //work around for getting the vehicle model name
            for(int i = 0; i < taskLists.size(); i++){
                // Builds a copy of each entry. The model name, looked up by make id and model id,
                // goes in the fourth constructor argument; the other values come from the source
                // entry.
                gateoutDetail.add(new GateoutDetail(taskLists.get(i).getVehicleNumber(), taskLists.get(i).getKiloMeter(),
                        taskLists.get(i).getMakeId(),VehicleModelMasterDBTable.getModel(db,taskLists.get(i).getMakeId(),taskLists.get(i).getModelId()),
                        taskLists.get(i).getAssignedSA(), taskLists.get(i).getVisitId(), taskLists.get(i).getTimeStamp()));
            }


            // The callback receives an index into gateoutDetail, which is the adapter's full list.
            // get(position) therefore finds the tapped entry even while a search hides other rows.
            // Its visit id and vehicle number go to the next screen as "visitId" and "regn_no".
            securityGateoutAdapter = new SecurityGateoutAdapter(gateoutDetail, this, position -> {
                startActivity(new Intent(getActivity(), CreateSecurityGateoutActivity.class)
                        .putExtra("visitId",gateoutDetail.get(position).getVisitId())
                        .putExtra("regn_no",gateoutDetail.get(position).getVehicleNumber()));
            });
            taskList.setAdapter(securityGateoutAdapter);

            // With no entries, showNoTaskList already sets the count to 0. The next call sets it
            // again from the field's size, which is also 0 here because one entry is built per
            // input entry.
            if (gateoutDetail.size() == 0) {
                showNoTaskList();
                updateTaskCount(gateoutDetails.size());
            } else {
                showTaskList();
                updateTaskCount(gateoutDetails.size());
                // No row appears without this call, because the adapter shows only its filtered
                // list and that list starts empty.
                securityGateoutAdapter.onDataChanged(gateoutDetail);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (db != null && db.isOpen() == true) {
            db.close();
        }
    }

    /**
     * Sets the header from the taskNumber plural resource. count is passed both to choose the
     * plural form and as the format argument, so 1 and 5 can produce different wordings.
     */
    public void updateTaskCount(int count) {
        ((TextView) v.findViewById(R.id.title_task_count)).setText(getResources().getQuantityString(R.plurals.taskNumber, count, count));
    }

    /**
     * Of the TSAdapterInterface callbacks, only onSearch does anything in this fragment; the
     * others are empty.
     */
    @Override
    public void RPMErrorCode(ManagerWorkList rpmErrorCode, TaskListObject taskObject, String errorDescription) {

    }

    @Override
    public void cancelTask(ArrayList<TaskListObject> taskList) {

    }

    @Override
    public void onItemClickListener(String visitId) {

    }

    @Override
    public void onPhoneClick(String phoneNumber) {

    }

    /**
     * The adapter calls this after each filter pass with the number of visible rows.
     */
    @Override
    public void onSearch(int size) {
        updateTaskCount(size);
    }


    public void showTaskList() {
        taskList.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
    }

    /**
     * Also resets the count header to 0.
     */
    public void showNoTaskList() {
        taskList.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);
        updateTaskCount(0);
    }
}
