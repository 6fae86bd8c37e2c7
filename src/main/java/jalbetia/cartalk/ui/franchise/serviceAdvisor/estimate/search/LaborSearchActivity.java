/*
 * Shows a searchable list of labour or part estimate items and returns the one the user taps to
 * the calling activity. The caller passes searchCode, searchType ("l" for labour, "p" for parts)
 * and, for labour, vehicleNumber. onCreate wires the views and both adapters, then getLabourItems
 * posts the search to HTTPService. getSearchReceiver takes the reply, and parseLabourData or
 * parsePartsData builds a model list, attaches the matching adapter and fills it. A card tap comes
 * back through LaborCardClick and finishes with RESULT_OK and the item, while the back button, the
 * home arrow and system back finish with RESULT_CANCELED.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both adapters get this activity as their click listener, so a tap in either list ends in
 * sendLabourResult or sendPartResult.
 */
public class LaborSearchActivity extends GenericActivity implements  LaborCardClick{

    static Logger log = Logger.getLogger(LaborSearchActivity.class);

    RecyclerView searchList;
    LaborSearchAdapter laborSearchAdapter;
    PartSearchAdapter partSearchAdapter;
    ArrayList<LaborEstimateItem> labourModels;
    ArrayList<PartEstimateItem> partModels;

    TextView loadingText, errorText;
    LinearLayout getLabourLayout, noLabourLayout, errorLayout;

    /**
     * Sent to the server as searchKey.
     */
    String searchCode = null;

    /**
     * Read from the intent only for labour searches, so it stays null for parts and is sent only
     * when searchType is "l".
     */
    String vehicleNumber = null;

    /**
     * Decides the loading and error texts, the request body and which adapter the search box
     * filters; a value other than "l" or "p" matches none of those branches.
     */
    String searchType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search");
        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
       // Inflated against the body layout from GenericActivity without attaching, then added by
       // hand on the next line.
       View layout = LayoutInflater.from(this).inflate(R.layout.activity_labor_search,getBodyLayout(),false);
       getBodyLayout().addView(layout);

        loadingText = (TextView) layout.findViewById(R.id.tv_labour_search_loading);
        errorText = (TextView) layout.findViewById(R.id.tv_search_error);

       searchCode = getIntent().getExtras().getString("searchCode");

       searchType = getIntent().getExtras().getString("searchType");

       // Any other searchType leaves the loading and error texts as the layout defines them.
       if(TextUtils.equals(searchType,"l")){
           vehicleNumber = getIntent().getExtras().getString("vehicleNumber");
           loadingText.setText(getResources().getString(R.string.getting_labour_items));
           errorText.setText(getResources().getString(R.string.error_getting_labour));
       }else if(TextUtils.equals(searchType,"p")){
           loadingText.setText(getResources().getString(R.string.getting_part_items));
           errorText.setText(getResources().getString(R.string.error_getting_part));
       }

       getLabourLayout = (LinearLayout)layout.findViewById(R.id.load_order_layout);
        errorLayout = (LinearLayout)layout.findViewById(R.id.error_layout);
        noLabourLayout = (LinearLayout)layout.findViewById(R.id.no_order_layout);

        searchList = (RecyclerView) layout.findViewById(R.id.labor_search_list);
        Button backButton =  (Button) layout.findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCancelledResult();
            }
        });

        labourModels = new ArrayList<>();
        partModels = new ArrayList<>();

        // The adapters must exist before the request starts, because the receiver's parse methods
        // attach and fill them.
        setupAdapter();

        getLabourItems();
    }

    /**
     * Creates both adapters up front but attaches neither; the parse method for the returned type
     * picks one once results arrive.
     */
    private void setupAdapter() {

        searchList.setLayoutManager(new LinearLayoutManager(this));
        laborSearchAdapter = new LaborSearchAdapter(this,this);
        partSearchAdapter = new PartSearchAdapter(this, this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_labor_search, menu);
        // The filter listener is attached only when the options menu is built, so filtering works
        // only after the menu exists.
        search((SearchView)menu.findItem(R.id.action_search).getActionView());
        return true;
    }

    private void search(final SearchView searchView){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Uses the searchType from the intent, not the one echoed by the server, to choose
                // which adapter to filter.
                if(TextUtils.equals("l",searchType)){
                    laborSearchAdapter.getFilter().filter((s));

                }else if(TextUtils.equals("p",searchType)){
                    partSearchAdapter.getFilter().filter((s));
                }

                return true;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            sendCancelledResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Switches to the loading view first, then sends the search; the reply arrives later through
     * getSearchReceiver.
     */
    private void getLabourItems(){
        showGetItems();

        try {
            JSONObject labourObject = new JSONObject();
            // Credentials come from stored preferences under the keys "userid" and "authToken".
            labourObject.put("UserName", PrefUtils.getString(this, "userid"));
            labourObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            labourObject.put("searchKey",searchCode);
            labourObject.put("searchType",searchType);

            if(TextUtils.equals(searchType,"l")){
                labourObject.put("vehicleNumber",vehicleNumber);
            }

            // The receiver's Handler is created on the thread running onCreate, so callbacks come
            // back on the UI thread and may change views directly.
            Intent in = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getSearchReceiver);
            // The service gets the endpoint, the receiver, the response key, the JSON body and the
            // controller class name as extras.
            in.putExtra("url", "searchestimateitem.php");
            in.putExtra("receiver", serverResultReceiver);
            in.putExtra("response_key", "getEstimate");
            in.putExtra("json_request", labourObject.toString());
            in.putExtra("controller_name", GenericController.class.getName());
            startService(in);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles every callback from the search request and moves the screen to the list, empty or
     * error state.
     */
    ServerResultReceiver.Receiver getSearchReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // result code 2 is ignored
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                // If RESULT is not valid JSON, this empty object survives; isNull then returns
                // true for the missing "searchResult" key and the empty state is shown.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(resultData.getString("RESULT"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                log.info("Success getting estimate search result");
                try {

                    // org.json isNull is true both for a missing key and for an explicit null, and
                    // either case counts as no results.
                    if(jsonObject.isNull("searchResult")){
                        showNoItems();
                    }else {
                        // Chooses the parser from the searchType in the response; if it is neither
                        // "l" nor "p", no view changes and the loading view stays visible.
                        if (TextUtils.equals("l", jsonObject.getString("searchType"))) {
                            parseLabourData(jsonObject.getJSONArray("searchResult"));
                        } else if (TextUtils.equals("p", jsonObject.getString("searchType"))) {
                            parsePartsData(jsonObject.getJSONArray("searchResult"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure getting estimate " + resultData.getInt("error_code"));
                log.info("Failure getting estimate " + (resultData.getString("error_message") != null ?
                        resultData.getString("error_message") : "Null ServerResponse"));
                // The error view is shown before the details are read, so at most one toast
                // follows on top of it.
                showError();
                try {
                    // A missing error_object is read as "{}", which has no ErrorDescription, so
                    // control falls through to the error-code check.
                    JSONObject errorObject = new JSONObject(resultData.getString("error_object") != null ?
                            resultData.getString("error_object") : "{}");
                    if (errorObject.has("ErrorDescription")) {
                        Toast.makeText(LaborSearchActivity.this, "Error while search " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while getting estimate " + errorObject.getString("ErrorDescription"));
                        // Returning here skips the error-code check, so a described server error
                        // never also shows the connection toast.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Bundle.getInt returns 0 when the key is absent, so only an explicit code of 1000
                // shows the connect-to-internet toast.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(LaborSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            }else {
                showError();
                log.info("Failure while search No result Code satisfied");
            }
        }
    };

    /**
     * Builds one LaborEstimateItem per array element. getString and getBoolean throw on a missing
     * key, and the catch below then leaves the screen as it was (still loading), with no list
     * attached.
     */
    private void parseLabourData(JSONArray jsonArray) {
        try {
            ArrayList<LaborEstimateItem> items = new ArrayList<>();

            for (int i = 0 ;i< jsonArray.length() ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                LaborEstimateItem scheduleModel = new LaborEstimateItem();

                scheduleModel.setLabourId(jsonObject.getString("id"));
                scheduleModel.setCode(jsonObject.getString("labourCode"));
                scheduleModel.setDescription(jsonObject.getString("labourDescription"));
                scheduleModel.setSacCode(jsonObject.getString("sacCode"));
                scheduleModel.setManHours(jsonObject.getString("standardManHrs"));
                scheduleModel.setOsl(jsonObject.getBoolean("osl"));
                scheduleModel.setSgst(jsonObject.getString("sgst"));
                scheduleModel.setCgst(jsonObject.getString("cgst"));
                scheduleModel.setIgst(jsonObject.getString("igst"));

                // OSL items take their cost from "price", the others from "labourPrice"; for
                // example {"osl":true,"price":"500","labourPrice":"300"} gives a cost of "500".
                if(scheduleModel.isOsl()){
                    scheduleModel.setCost(jsonObject.getString("price"));
                }else {
                    scheduleModel.setCost(jsonObject.getString("labourPrice"));
                }

                // partsMapping is optional and defaults to false when the key is absent.
                if(jsonObject.has("partsMapping")){
                    scheduleModel.setPartsMapping(jsonObject.getBoolean("partsMapping"));
                }else {
                    scheduleModel.setPartsMapping(false);
                }

                // Every returned item starts with the CHECKED approval status.
                scheduleModel.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
                items.add(scheduleModel);
            }
            // The list is shown and the labour adapter attached only after the whole array parsed,
            // so a failure partway shows nothing from it.
            showTaskList();
            searchList.setAdapter(laborSearchAdapter);
            laborSearchAdapter.onDataChanged(items);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as parseLabourData for parts; every key read with getString is required, and
     * any missing one aborts the whole list.
     */
    private void parsePartsData(JSONArray jsonArray) {
        try {
            ArrayList<PartEstimateItem> items = new ArrayList<>();
            for (int i = 0 ;i< jsonArray.length() ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PartEstimateItem partItemModel = new PartEstimateItem();
                partItemModel.setItemId(jsonObject.getString("itemId"));
                partItemModel.setItemCode(jsonObject.getString("itemCode"));
                partItemModel.setItemName(jsonObject.getString("itemName"));
                partItemModel.setItemDescription(jsonObject.getString("itemDescription"));
                partItemModel.setHsnCode(jsonObject.getString("hsnCode"));
                partItemModel.setItemGroup(jsonObject.getString("itemGroup"));
                partItemModel.setItemCategory(jsonObject.getString("itemCategory"));

                partItemModel.setItemMake(jsonObject.getString("itemMake"));
                partItemModel.setItemModel(jsonObject.getString("itemModel"));
                partItemModel.setAggregate(jsonObject.getString("aggregate"));
                partItemModel.setSubAggregate(jsonObject.getString("subAggregate"));

                partItemModel.setListPrice(jsonObject.getString("listPrice"));
                partItemModel.setMrp(jsonObject.getString("mrp"));
                partItemModel.setCost(jsonObject.getString("cost"));
                partItemModel.setSgst(jsonObject.getString("sgst"));
                partItemModel.setCgst(jsonObject.getString("cgst"));
                partItemModel.setIgst(jsonObject.getString("igst"));

                // Both flags are optional: when absent or null the setter is skipped and the model
                // keeps its own default.
                if(jsonObject.has("dockCheckList") && !jsonObject.isNull("dockCheckList"))
                    partItemModel.setDockCheckList(jsonObject.getBoolean("dockCheckList"));

                if(jsonObject.has("aaRepairtype") && !jsonObject.isNull("aaRepairtype"))
                    partItemModel.setAaRepairtype(jsonObject.getBoolean("aaRepairtype"));

                partItemModel.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());

                items.add(partItemModel);
            }
            // Attaching the part adapter here replaces whatever adapter the list had before.
            showTaskList();
            searchList.setAdapter(partSearchAdapter);
            partSearchAdapter.onDataChanged(items);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Back goes through sendCancelledResult rather than the default handling, so the caller always
     * receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        sendCancelledResult();
    }

    /**
     * Returns an empty intent with RESULT_CANCELED and closes the screen.
     */
    private void sendCancelledResult(){
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Forces the tapped item's quantity to "1" before returning it under "selectedLabourSchedule"
     * with RESULT_OK.
     */
    private void sendLabourResult(LaborEstimateItem item){
        Intent intent = new Intent();
        item.setQuantity("1");
        intent.putExtra("selectedLabourSchedule",item);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Same as sendLabourResult for parts, returning the item under "selectedPartEstimate".
     */
    private void sendPartResult(PartEstimateItem item){
        Intent intent = new Intent();
        item.setQuantity("1");
        intent.putExtra("selectedPartEstimate",item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLaborCardClick(LaborEstimateItem laborScheduleModel) {
        sendLabourResult(laborScheduleModel);
    }

    @Override
    public void onPartCardClick(PartEstimateItem partItemModel) {
        sendPartResult(partItemModel);
    }
    /**
     * This and the next three show methods each make exactly one of the four views visible and
     * hide the other three, so the last one called decides what the screen shows.
     */
    public void showGetItems() {
        searchList.setVisibility(View.GONE);
        noLabourLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getLabourLayout.setVisibility(View.VISIBLE);
    }

    public void showError() {
        searchList.setVisibility(View.GONE);
        noLabourLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        getLabourLayout.setVisibility(View.GONE);
    }

    public void showTaskList() {
        searchList.setVisibility(View.VISIBLE);
        noLabourLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getLabourLayout.setVisibility(View.GONE);
    }

    public void showNoItems() {
        searchList.setVisibility(View.GONE);
        noLabourLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getLabourLayout.setVisibility(View.GONE);

    }
}
