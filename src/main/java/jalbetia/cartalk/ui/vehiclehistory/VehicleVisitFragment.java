/*
 * Shows a list of past visits read from the local SQLite store. onCreateView prepares a progress
 * dialog and the RecyclerView, then starts AsyncTaskRunner. That task shows the dialog, reads the
 * visit JSON string into jsonData on a background thread through getDataFromDB, and then calls
 * populateList on the main thread. populateList passes the "VisitDetails" array to
 * handleVisitDetails, which builds SaWorklist rows and shows either the list or the empty-state
 * layout. jsonData is the only state shared between the background read and the main-thread parse,
 * so populateList must run after getDataFromDB has finished. Tapping a row opens
 * VehicleHistoryDetailActivity with that visit's id and state.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleVisitFragment extends Fragment {

    /**
     * Written on the background thread and read on the main thread. If the database query throws,
     * it keeps its previous value, and populateList parses that value instead.
     */
    private String jsonData = "";
    private RecyclerView listView;
    private ProgressDialog progressDialog;
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;
    private LinearLayout noOrderLayout;
    private VehicleVisitListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vehicle_visit, container, false);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching details, please wait…");
        noOrderLayout = view.findViewById(R.id.no_order_layout);
        listView = view.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new task starts each time the view is created. The "" argument is ignored by
        // doInBackground.
        new AsyncTaskRunner().execute("");
        return view;
    }

    /**
     * Runs inside doInBackground, off the main thread. Any exception from the query is caught and
     * printed, so execution always reaches the two close calls below once the database has opened.
     */
    private void getDataFromDB() {
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        try {
            jsonData = PastVisitTable.getPastVisitDetails("1", db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        databaseHandler.close();
    }

    private void populateList() {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Only the "VisitDetails" key is used and every other key is skipped. If that key
                // is absent, neither the list nor the empty layout changes visibility.
                if (TextUtils.equals(key, "VisitDetails")) {
                    handleVisitDetails(jsonObject.getJSONArray(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether the parse succeeds or throws, so the screen never
            // stays blocked after the task has finished.
            progressDialog.dismiss();
        }
    }

    private void handleVisitDetails(JSONArray array) {
        final ArrayList<SaWorklist> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                SaWorklist saWorklist = new SaWorklist();
                saWorklist.setVisitId(array.getJSONObject(i).getString("VISIT_ID"));
                // isNull is true both for a missing key and for a JSON null, and either case shows
                // the " - " placeholder.
                if (array.getJSONObject(i).isNull("JC_NUMBER")) {
                    saWorklist.setDmsCustomerId(" - ");
                } else {
                    saWorklist.setDmsCustomerId(array.getJSONObject(i).getString("JC_NUMBER"));
                }
                // getString throws for a missing key. The catch at the end of the method then
                // abandons every row, and no adapter or visibility change is made.
                saWorklist.setCustomerName(array.getJSONObject(i).getString("USER_NAME"));
                saWorklist.setState(array.getJSONObject(i).getString("STATE"));
                saWorklist.setAssignedTechnicianId(array.getJSONObject(i).getString("ASSIGNED_SA_USER_ID"));
                saWorklist.setVisitTimestamp(array.getJSONObject(i).getString("CREATED_DATE"));
                saWorklist.setCity(array.getJSONObject(i).getString("OUTLET_NAME"));
                list.add(saWorklist);
            }
            // An empty array shows the no-order layout instead of an empty list.
            if (list.size() == 0) {
                noOrderLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noOrderLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The click lambda captures the same list the adapter holds, so the position it
                // receives indexes the row that was tapped.
                adapter = new VehicleVisitListAdapter(list, position -> {
                    Intent intent = new Intent(getActivity(), VehicleHistoryDetailActivity.class);
                    intent.putExtra("visitId", list.get(position).getVisitId());
                    intent.putExtra("state", list.get(position).getState());
                    startActivity(intent);
                });
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * AsyncTask guarantees the call order onPreExecute, then doInBackground, then onPostExecute.
     * The first and last run on the main thread, which is why the dialog and view changes happen
     * there.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            getDataFromDB();
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after doInBackground returns, so jsonData already holds the result of the read.
            populateList();
        }

        @Override
        protected void onProgressUpdate(String... text) {
            super.onProgressUpdate(text);
        }
    }

}
