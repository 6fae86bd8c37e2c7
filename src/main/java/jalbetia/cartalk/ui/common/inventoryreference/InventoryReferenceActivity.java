/*
 * Fetches one visit's inventory from the server and shows it as Checklist and Photos tabs.
 * onCreate reads the selected task, binds the views and calls fetchInventoryFromServer. That
 * method starts HTTPService with a JSON request and a ServerResultReceiver that delivers results
 * to getInventoryReceiver. The receiver stores the response in inventoryArray and photoArray, then
 * calls populateInventory to build both fragments into the pager, or showNoInventory. Both show
 * methods switch the same four views and hide the loading panel.
 */
package jalbetia.cartalk.ui.common.inventoryreference;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryReferenceActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(InventoryReferenceActivity.class);

    SaWorklist task;
    TabLayout tabLayout;
    ViewPager inventoryPager;
    LinearLayout noInventory;
    LinearLayout loadingInventory;
    /**
     * inventoryArray and photoArray are written by getInventoryReceiver and read by
     * populateInventory. photoArray keeps the raw photo text, which InventoryRefPictureFragment
     * parses itself.
     */
    JSONArray inventoryArray;
    String photoArray;

    DatabaseHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_reference);

        if(getIntent() !=null && getIntent().getExtras()!= null) task = (SaWorklist) getIntent().getExtras().getSerializable("selectedTask");
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView title =  toolbar.findViewById(R.id.tv_title);
        title.setText("Inventory Reference");
        tabLayout = findViewById(R.id.tab_layout);
        inventoryPager = findViewById(R.id.inventory_pager);
        noInventory = findViewById(R.id.no_inventory);
        loadingInventory = findViewById(R.id.getting_inventory);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        dbHandler = new DatabaseHandler(this);
        fetchInventoryFromServer();


    }

    private void fetchInventoryFromServer() {
        try{
            JSONObject jsonObject = new JSONObject();
            // The user id and token are read from preferences under "userid" and "authToken" and
            // sent with the visit id.
            jsonObject.put("UserName", PrefUtils.getString(this,"userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this,"authToken"));
            jsonObject.put("VisitId",task.getVisitId());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // A ResultReceiver built with a new Handler on the main thread posts its results to
            // that thread. The receiver can therefore change views directly.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getInventoryReceiver);
            intent.putExtra("url", "getinventorydetails.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "getInventory");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void populateInventory(){
        try{
            showInventoryView();
            // Each call builds new fragment instances and a new pager adapter, replacing any that
            // were shown before.
            InventoryRefChecklistFragment inventoryRefChecklistFragment = InventoryRefChecklistFragment.newInstance(inventoryArray);
            InventoryRefPictureFragment inventoryRefPictureFragment = InventoryRefPictureFragment.newInstance(photoArray,task.getVisitId(),"inventoryPicture");
            InventoryRefPagerAdapter inventoryRefPagerAdapter = new InventoryRefPagerAdapter(getSupportFragmentManager(),inventoryRefChecklistFragment,inventoryRefPictureFragment);
            inventoryPager.setAdapter(inventoryRefPagerAdapter);
            // With autoRefresh true, the tabs follow the adapter, and the titles come from
            // getPageTitle.
            tabLayout.setupWithViewPager(inventoryPager,true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }

    ServerResultReceiver.Receiver getInventoryReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // INITIATE_REQUEST changes no views, so the loading panel stays until a later result
            // arrives.
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                // no server response: leave the views as they are
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {

                // The empty default means a RESULT that fails to parse has neither key and falls
                // through to showNoInventory.
                JSONObject fullResponse = new JSONObject();
                try{
                    fullResponse = new JSONObject(resultData.getString("RESULT"));
                }
                catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }

                log.info("Success getting inventory " + (resultData.getString("RESULT") != null ?
                        resultData.getString("RESULT") : "Null ServerResponse" ));

                try{
                    if(fullResponse.has("InventoryReport") || fullResponse.has("inventoryPhotos")){
                        // Both keys are read whenever either one exists; a missing key reads as
                        // empty. If InventoryReport is not an array, this throws, the catch below
                        // takes it, and the views are left as they were.
                        inventoryArray = fullResponse.has("InventoryReport") ? fullResponse.getJSONArray("InventoryReport") : new JSONArray();
                        // optString returns "" when the key is missing, and returns the JSON text
                        // when the value is an array. For example, a response with only
                        // InventoryReport: [] gets photo text "", and both being empty leads to
                        // showNoInventory.
                        photoArray = fullResponse.optString("inventoryPhotos");

                        // If both the list and the photo text are empty, the no-inventory view is
                        // shown.
                        if((inventoryArray != null && inventoryArray.length()>0 ) || (photoArray != null && photoArray.length()>0)){
                            populateInventory();
                        }
                        else{
                            showNoInventory();
                        }
                    }
                    else{
                        showNoInventory();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure getting inventory " + resultData.getInt("error_code"));
                log.info("Failure getting inventory " + (resultData.getString("error_message") !=
                        null ? resultData.getString("error_message") : "Null ServerResponse"));
                // The empty panel is shown before any error toast, so the screen leaves the
                // loading state even when error_object cannot be parsed.
                showNoInventory();

                try {
                    // When ErrorDescription is present, its toast is shown and the return skips
                    // the code check below. A parse failure falls through to that check.
                    JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                    if (errorObj.has("ErrorDescription")) {
                        Toast.makeText(InventoryReferenceActivity.this, "Error while getting inventory " + errorObj.getString("ErrorDescription"),
                                Toast.LENGTH_LONG).show();
                        log.info("Error while getting inventory " + errorObj.getString("ErrorDescription"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only error code 1000 gets the connection message; other codes show no toast.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(InventoryReferenceActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // Any other result code ends the loading state with the empty panel.
                showNoInventory();
                log.info("Failure getting estimate No result Code satisfied");
            }
        }
    };

    /**
     * Serves the two pre-built fragments by position: 0 is the checklist and 1 is the photos.
     * getCount is fixed at 2, so other positions are not requested.
     */
    public class InventoryRefPagerAdapter extends FragmentStatePagerAdapter{

        private InventoryRefChecklistFragment checklistFragment;
        private InventoryRefPictureFragment pictureFragment;

        public InventoryRefPagerAdapter(FragmentManager fm, InventoryRefChecklistFragment checklistFragment,
                                        InventoryRefPictureFragment pictureFragment) {
            super(fm);
            this.checklistFragment = checklistFragment;
            this.pictureFragment = pictureFragment;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0) return checklistFragment;
            else if(position == 1) return pictureFragment;
            else return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)return "Checklist";
            else if(position == 1) return "Photos";
            else return null;
        }
    }

    /**
     * Called by populateInventory before the fragments are attached to the pager.
     */
    private void showInventoryView(){
        inventoryPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        loadingInventory.setVisibility(View.GONE);
        noInventory.setVisibility(View.GONE);
    }
    /**
     * Reached for an empty response, an unparsable response, a failure result or an unknown result
     * code.
     */
    private void showNoInventory(){
        inventoryPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        loadingInventory.setVisibility(View.GONE);
        noInventory.setVisibility(View.VISIBLE);

    }

}
