/*
 * Shows the estimate tab of a vehicle's history. On view creation it shows a blocking progress
 * dialog and reads the stored past-visit JSON under key "1" from the local database on a
 * background thread. Back on the UI thread it picks out the "Estimation" array, turns its entries
 * into LaborEstimateItem rows, and hands them to EstimateListAdapter. The search box filters those
 * rows by code once the adapter exists, and an empty result shows the no-order layout instead of
 * the list. VehicleHistoryActivity saves that JSON under the same key before it builds the pager
 * holding this fragment.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleEstimateFragment extends Fragment {

    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after the
     * background step finishes.
     */
    private String jsonData = "";
    private ProgressDialog progressDialog;
    private RecyclerView listView;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private CardView cardSearch;
    private LinearLayout noOrderLayout;
    private EstimateListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_visit, container,false);
        cardSearch = view.findViewById(R.id.card_search);
        // The layout is shared with the visit tab, and the search card is made visible for this
        // one.
        cardSearch.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(getContext());
        // Not cancelable; populateList dismisses it after parsing, whether parsing succeeds or
        // throws JSONException.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching details, please wait…");

        noOrderLayout = view.findViewById(R.id.no_order_layout);
        listView = view.findViewById(R.id.listView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        EditText editText = view.findViewById(R.id.et_search);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter only exists once estimates have been loaded
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The argument is ignored, because doInBackground only reads the database.
        new AsyncTaskRunner().execute("");
        return  view;
    }

    private void getDataFromDB() {
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        try {
            // Key "1" matches the one VehicleHistoryActivity saves the server response under.
            jsonData = PastVisitTable.getPastVisitDetails("1", db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the read throws, because that exception is caught above, so the
        // database is always closed.
        db.close();
        databaseHandler.close();
    }

    private void populateList() {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator jsonObjectKeys = jsonObject.keys();
            // Keys are unique in a JSONObject, so handleVisitDetails runs at most once.
            while (jsonObjectKeys.hasNext()) {
                String propertyName = jsonObjectKeys.next().toString();
                if (TextUtils.equals(propertyName, "Estimation")) {
                    JSONArray estimation = jsonObject.getJSONArray(propertyName);
                    handleVisitDetails(estimation);
                }
            }

            progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    private void handleVisitDetails(JSONArray estimation) {
        ArrayList<LaborEstimateItem> estimateValues = new ArrayList<>();
        try {
            for(int index=0;index<estimation.length();index++) {
                // Estimation is an array of arrays, and each inner element is one estimate object.
                JSONArray jsonArray = estimation.getJSONArray(index);
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Entries with no ESTIMATION_OBJECT and entries of type "OSL" are left out of
                    // the list.
                    if (!jsonArray.getJSONObject(j).isNull("ESTIMATION_OBJECT") && !jsonArray.getJSONObject(j).getString("ESTIMATION_TYPE").equals("OSL")) {
                        LaborEstimateItem currentItems = new LaborEstimateItem();
                        currentItems.setId(jsonArray.getJSONObject(j).getString("ESTIMATE_ID"));
                        // The type and the update time go into the additionalMargin and manHours
                        // slots, which EstimateListAdapter shows as type and formatted time.
                        currentItems.setAdditionalMargin(jsonArray.getJSONObject(j).getString("ESTIMATION_TYPE"));
                        currentItems.setApprovalStatus(jsonArray.getJSONObject(j).getInt("ESTIMATION_APPROVAL_STATUS"));
                        currentItems.setManHours(jsonArray.getJSONObject(j).getString("UPDATED_DATETIME"));

                        JSONObject estimationJson = jsonArray.getJSONObject(j).getJSONObject("ESTIMATION_OBJECT");
                        // LABOUR and PARTS objects use different field names for the same slots;
                        // any other type keeps only the common fields set above.
                        if (jsonArray.getJSONObject(j).getString("ESTIMATION_TYPE").equals("LABOUR")) {
                            currentItems.setLabourId(estimationJson.getString("laborId"));
                            currentItems.setCode(estimationJson.getString("laborCode"));
                            currentItems.setDescription(estimationJson.getString("laborDescription"));
                            currentItems.setQuantity(estimationJson.getString("quantity"));
                            currentItems.setCost(estimationJson.getString("laborTotal"));
                        } else if (jsonArray.getJSONObject(j).getString("ESTIMATION_TYPE").equals("PARTS")) {
                            currentItems.setLabourId(estimationJson.getString("partId"));
                            currentItems.setCode(estimationJson.getString("partNo"));
                            currentItems.setDescription(estimationJson.getString("partDescription"));
                            currentItems.setQuantity(estimationJson.getString("requestedQuantity"));
                            // A part's total is used when present; otherwise its rate stands in as
                            // the cost.
                            if (estimationJson.has("partTotal"))
                                currentItems.setCost(estimationJson.getString("partTotal"));
                            else
                                currentItems.setCost(estimationJson.getString("rate"));
                        }
                        estimateValues.add(currentItems);
                    }
                }
            }

            if(estimateValues.size() == 0) {
                noOrderLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noOrderLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The adapter field is only set here, which is what lets the search watcher start
                // filtering.
                adapter = new EstimateListAdapter( estimateValues);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Only the database read runs off the UI thread; parsing and view changes wait for
            // onPostExecute because views must be touched on the UI thread.
            getDataFromDB();
            return "";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            populateList();
        }
    }
}
