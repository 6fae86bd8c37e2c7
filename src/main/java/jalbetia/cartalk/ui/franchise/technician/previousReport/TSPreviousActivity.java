/*
 * Shows a past inspection report for one visit as three tabs: checklist, estimates and photos.
 * onCreate parses the task passed as JSON and calls getReport, which asks HTTPService for the
 * inspection report. getInspectionReportReceiver stores the reply in inspectionChecklist. Unless
 * the visit is already INSPECTION_COMPLETED, it then calls fetchExistingEstimates, whose receiver
 * stores estimates; otherwise it goes straight to setupTabs. setupTabs reads both stored strings
 * and attaches one of two pager adapters, switching between the loading, empty and tabbed views.
 */
package jalbetia.cartalk.ui.franchise.technician.previousReport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryRefPictureFragment;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TSPreviousActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One logger shared by every instance; both receivers write their success and failure details
     * to it.
     */
    static Logger log = Logger.getLogger(TSPreviousActivity.class);
    TabLayout tabLayout;
    ViewPager inventoryPager;
    /**
     * Set once in onCreate; both requests read its visit id, and the report receiver reads its
     * visit status.
     */
    private TaskListObject taskListObject;
    /**
     * Two overlay panels. showInventoryView and showNoInventory hide both of them; showNoInventory
     * then shows the empty panel again.
     */
    LinearLayout loadingInventory, noInventory;
    TextView gettingInspection, inspectionError;
    /**
     * Raw JSON strings from the two receivers. Both stay null until a reply arrives, and setupTabs
     * shows the empty view only when both are empty.
     */
    private String inspectionChecklist, estimates;
    DatabaseHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_reference);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The Up arrow reaches onOptionsItemSelected as android.R.id.home and closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Gson gson = new Gson();
        // The caller must put the task under the extra "task_details" as a JSON string; every
        // request below depends on the object parsed here.
        taskListObject = gson.fromJson(getIntent().getExtras().getString("task_details"), TaskListObject.class);
        TextView title = (TextView) toolbar.findViewById(R.id.tv_title);

        // Clears the default activity title so only the custom tv_title text appears in the
        // toolbar.
        setTitle("");
        title.setText("Inspection Report");


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        inventoryPager = (ViewPager) findViewById(R.id.inventory_pager);
        noInventory = (LinearLayout) findViewById(R.id.no_inventory);
        loadingInventory = (LinearLayout) findViewById(R.id.getting_inventory);

        gettingInspection = (TextView) findViewById(R.id.tv_getting_inventory);
        inspectionError = (TextView) findViewById(R.id.tv_no_inventory);
        // The layout's loading and empty labels are replaced with inspection wording.
        gettingInspection.setText(getResources().getString(R.string.getting_inspection));
        inspectionError.setText(getResources().getString(R.string.no_inspection_found));

        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        dbHandler = new DatabaseHandler(this);

        // Runs last because the callbacks use the views and taskListObject, which are set above.
        getReport();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the stored user id, auth token, visit id and mode PRE_INSPECTION into a JSON body. Any
     * exception is only printed, which leaves the loading panel as it was.
     */
    private void getReport() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("VISIT_ID", taskListObject.getVISITID());
            jsonObject.put("INSPECTION_MODE", "PRE_INSPECTION");

            // The service is addressed by class, and the extras give it the endpoint, the
            // receiver, a response key, the JSON body and the controller class name.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // The Handler is built on the main thread, so callbacks run there and may update views
            // directly.
            ServerResultReceiver getInspectionReportReceiver = new ServerResultReceiver(new Handler());
            getInspectionReportReceiver.setReceiver(this.getInspectionReportReceiver);
            intent.putExtra("url", "getinspectionreport.php");
            intent.putExtra("receiver", getInspectionReportReceiver);
            intent.putExtra("response_key", "getInspectionReport");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get inspection report
     */
    ServerResultReceiver.Receiver getInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Only a success result can lead to the estimate request, so estimates are never
            // fetched without a checklist reply.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    // RESULT may be null; it is stored as is, and setupTabs checks it for
                    // emptiness.
                    inspectionChecklist = resultData.getString("RESULT");
                    log.info("Success getting inspection report " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // Estimates are only fetched while the inspection is not completed
                    if (!TextUtils.equals(taskListObject.getVISITSTATUS(), "INSPECTION_COMPLETED")) {
                        fetchExistingEstimates();
                    } else {
                        // estimates is still null here, so the estimate tab receives no data.
                        setupTabs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                String errorDescription = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                log.info("Failure getting inspection report " + resultData.getInt("error_code"));
                log.info("Failure getting inspection report " + errorDescription);
                // Shown first, so the screen leaves the loading state whatever the error object
                // holds.
                showNoInventory();
                try {
                    // A missing or non-JSON error_object throws; the catch below prints it and
                    // falls through to the error-code check.
                    JSONObject jsonError = new JSONObject(resultData.getString("error_object"));

                    if (jsonError.has("ErrorDescription")) {
                        // A "No results found" description is only logged, since the empty panel
                        // already says so; any other description is also toasted.
                        if (TextUtils.equals(jsonError.getString("ErrorDescription"), "No results found")) {
                            log.info("Error while getting inspection report " + jsonError.getString("ErrorDescription"));
                        } else {
                            Toast.makeText(TSPreviousActivity.this, "Error while getting inspection report " + jsonError.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting inspection report " + jsonError.getString("ErrorDescription"));
                        }
                        // Whenever ErrorDescription is present, this return skips the error-code
                        // toast below.
                        return;
                    } else {
                        Toast.makeText(TSPreviousActivity.this, "Error while getting inspection report ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when the error object has no ErrorDescription or could not be
                // parsed; error_code 1000 adds a toast asking the user to reconnect.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(TSPreviousActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }


            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                // Result code 2 is ignored
                showNoInventory();
                // Any result code other than success, failure or INITIATE_REQUEST lands here; the
                // empty panel is shown just above.
                log.info("Failure getting inspection report No result Code satisfied");
            }
        }
    };

    /**
     * Get existing estimates
     */
    private void fetchExistingEstimates() {
        // Sends the same credentials and visit id as getReport but no inspection mode, and routes
        // the reply to getEstimationReceiver.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("VISIT_ID", taskListObject.getVISITID());


            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // Called from the report callback, which runs on the main thread, so this Handler also
            // delivers on the main thread.
            ServerResultReceiver getEstimationReceiver = new ServerResultReceiver(new Handler());
            getEstimationReceiver.setReceiver(this.getEstimationReceiver);
            intent.putExtra("url", "getestimation.php");
            intent.putExtra("receiver", getEstimationReceiver);
            intent.putExtra("response_key", "getEstimate");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get estimation
     */

    ServerResultReceiver.Receiver getEstimationReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                // A null RESULT leaves the estimate tab empty, but the tabs are still built from
                // the stored checklist.
                estimates = resultData.getString("RESULT");
                log.info("Success getting estimate " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                setupTabs();

            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure getting estimate " + resultData.getInt("error_code"));
                log.info("Failure getting estimate " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                // Tabs are built even when the estimate request fails, so the checklist and photos
                // still show, with estimates left null.
                setupTabs();

                try {
                    // Parse failures are caught below, and the error-code check runs after them.
                    JSONObject jsonError = new JSONObject(resultData.getString("error_object"));

                    if (jsonError.has("ErrorDescription")) {
                        setupTabs();
                        Toast.makeText(TSPreviousActivity.this, "Error while getting estimate " + jsonError.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while getting estimate " + jsonError.getString("ErrorDescription"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when there is no ErrorDescription or the error object could not be
                // parsed.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(TSPreviousActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }


            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                // Result code 2 is ignored
                setupTabs();
                // Unrecognised result codes still build the tabs from whatever checklist is
                // stored.
                log.info("Failure getting estimate No result Code satisfied");
            }
        }
    };


    /**
     * Setting up tab
     */

    private void setupTabs() {
        // Falls to the tab branch when either string has content. That branch needs
        // inspectionChecklist to be a JSON object with a string "inspectionPhotos"; if parsing
        // fails, the exception is printed and the visibility stays unchanged.
        if (TextUtils.isEmpty(inspectionChecklist) && TextUtils.isEmpty(estimates)) {
            showNoInventory();
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(inspectionChecklist);

                // The estimate tab is built the same way in both layouts, with "estimateItem" as
                // its mode and the raw estimates string.
                TSPreviousFragment estimateFragment = TSPreviousFragment.newInstance(taskListObject, "estimateItem", estimates, "ROLE_TS", "");
                InventoryRefPictureFragment pictureFragment = InventoryRefPictureFragment.newInstance(jsonObject.getString("inspectionPhotos"), taskListObject.getVISITID(), "inspectionPicture");
                // A plain substring test on the raw reply. "EverestChecklist" appearing anywhere,
                // as a key or a value, picks the Everest fragment for the first tab.
                if(inspectionChecklist.contains("EverestChecklist")){
                    PreviousEverestFragment everestFragment = PreviousEverestFragment.newInstance(inspectionChecklist,taskListObject.getVISITID());
                    // The two adapters differ only in the fragment type at position 0.
                    InspectionRefPagerAdapter2 pagerAdapter = new InspectionRefPagerAdapter2(getSupportFragmentManager(), everestFragment, estimateFragment, pictureFragment);
                    inventoryPager.setAdapter(pagerAdapter);
                }else{
                    TSPreviousFragment inspectionFragment = TSPreviousFragment.newInstance(taskListObject, "inspectionReport", inspectionChecklist, "ROLE_TS", "");
                    InspectionRefPagerAdapter pagerAdapter = new InspectionRefPagerAdapter(getSupportFragmentManager(), inspectionFragment, estimateFragment, pictureFragment);
                    inventoryPager.setAdapter(pagerAdapter);
                }

                // Tab labels come from the adapter's getPageTitle; passing true makes the tabs
                // refresh when the adapter's data changes.
                tabLayout.setupWithViewPager(inventoryPager, true);
                showInventoryView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows inventory view
     */
    private void showInventoryView() {
        // Pager and tabs are shown together, and both overlay panels are hidden, so only one state
        // is visible at a time.
        inventoryPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        loadingInventory.setVisibility(View.GONE);
        noInventory.setVisibility(View.GONE);
    }

    /**
     * Show no inventory view
     */
    private void showNoInventory() {
        // Mirror of showInventoryView: only the empty panel stays visible.
        inventoryPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        loadingInventory.setVisibility(View.GONE);
        noInventory.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Same effect as the toolbar Up arrow: the activity closes.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Serves three fragments built by setupTabs. getItem returns the same instances for positions
     * 0 to 2, so a page rebuilt by the pager reuses the fragment passed in here.
     */
    public class InspectionRefPagerAdapter extends FragmentStatePagerAdapter {

        private TSPreviousFragment inspectionFragment, estimateFragment;
        private InventoryRefPictureFragment pictureFragment;

        InspectionRefPagerAdapter(FragmentManager fm, TSPreviousFragment inspectionFragment, TSPreviousFragment estimateFragment, InventoryRefPictureFragment pictureFragment) {
            super(fm);
            this.inspectionFragment = inspectionFragment;
            this.estimateFragment = estimateFragment;
            this.pictureFragment = pictureFragment;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return inspectionFragment;
            } else if (position == 1) {
                return estimateFragment;
            } else if (position == 2) {
                return pictureFragment;
            }

            // Unreachable while getCount returns 3, since the pager only asks for positions 0 to
            // 2.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Checklist";
            } else if (position == 1) {
                return "Estimates";
            } else if (position == 2) {
                return "Photos";
            }
            // Same position-to-title mapping as getItem; the TabLayout uses these as tab labels.
            return null;
        }
    }

    /**
     * Same three-page layout as InspectionRefPagerAdapter, but with a PreviousEverestFragment as
     * the checklist page.
     */
    public class InspectionRefPagerAdapter2 extends FragmentStatePagerAdapter {

        private TSPreviousFragment estimateFragment;
        private PreviousEverestFragment inspectionFragment;
        private InventoryRefPictureFragment pictureFragment;

        InspectionRefPagerAdapter2(FragmentManager fm, PreviousEverestFragment inspectionFragment, TSPreviousFragment estimateFragment, InventoryRefPictureFragment pictureFragment) {
            super(fm);
            this.inspectionFragment = inspectionFragment;
            this.estimateFragment = estimateFragment;
            this.pictureFragment = pictureFragment;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return inspectionFragment;
            } else if (position == 1) {
                return estimateFragment;
            } else if (position == 2) {
                return pictureFragment;
            }

            // Unreachable while getCount returns 3.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Checklist";
            } else if (position == 1) {
                return "Estimates";
            } else if (position == 2) {
                return "Photos";
            }
            // The titles match InspectionRefPagerAdapter, so the tab labels look the same
            // whichever adapter is used.
            return null;
        }
    }

}
