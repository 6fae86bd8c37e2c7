/*
 * Shows the landing screen for manager and quality-inspection users. Each resume asks a background
 * HTTP service for the worklist. Its result receiver either caches the JSON and builds a tabbed
 * pager or a single fragment, or switches to an empty or error panel. The drawer opens other
 * screens, mails the activity log, or clears stored credentials before returning to login. As the
 * scanner SDK listener, it opens Bluetooth or app-settings screens on request and passes scan and
 * clear events to the fragment that ManagerLandingFragment.GetInstance returns.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.veldatia.garageprosdk.GProScanListener;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.ManagerWorkListTable;
import jalbetia.cartalk.model.manager.ManagerWorkLists;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ManagerLandingActivity extends AppCompatActivity  implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener ,GProScanListener{
    /**
     * Static log4j logger shared by every instance and used mainly by the worklist receiver.
     */
    static Logger log = Logger.getLogger(CGServiceAdviserHomeActivity.class);

    public static String visitId = "";
    private LinearLayout getOrderLayout;
    private LinearLayout emptyTaskLayout;
    private FrameLayout qiLayout;
    private LinearLayout errorLayout;
    /**
     * Both launchers are registered in checkPermissions, which onCreate calls.
     * registerForActivityResult must run before the activity reaches STARTED, so moving this later
     * would throw.
     */
    private ActivityResultLauncher<Intent> mBtResultLauncher;
    private ActivityResultLauncher<Intent> mSettingsResultLauncher;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Reassigned on every successful parse and closed straight after the cache write, so neither
     * holds an open database between refreshes.
     */
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;



    /**
     * All panel fields must be assigned here, because onResume runs next and refreshWorkList
     * immediately calls showGetOrder, which touches each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_home);

        this.emptyTaskLayout = (LinearLayout) this.findViewById(R.id.empty_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar window = getSupportActionBar();
        // A null title clears the toolbar's default label.
        window.setTitle(null);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // If the package lookup throws, version stays null and the header text built below
        // contains the word null.
        String version = null;
        try {
            PackageInfo versionObj = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = versionObj.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        viewPager= (ViewPager)findViewById(R.id.manager_pager);



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The stored username appears in the drawer header and is reused in the subjects of both
        // mail intents.
        String userName = PrefUtils.getString(this, "username");

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView navHeaderTextView = (TextView) headerView.findViewById(R.id.nav_header_text);
        navHeaderTextView.setText(userName);

        TextView appVersionView = headerView.findViewById(R.id.app_version);


        navigationView.setNavigationItemSelectedListener(this);

        // The header line joins the fixed prefix, the version name, a space and whatever
        // Utils.getBuildType returns.
        appVersionView.setText("App Version v "+ version + " " + Utils.getBuildType(this));

        // The sync icon goes through onClick, which calls refreshWorkList just as the refresh menu
        // item does.
        this.findViewById(R.id.iv_sync_btn).setOnClickListener(this);
        this.getOrderLayout = (LinearLayout) this.findViewById(R.id.load_order_layout);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.error_layout);
        this.qiLayout = (FrameLayout) this.findViewById(R.id.frame_layout_qi);

        // No permission is requested here. The call only registers the two result launchers that
        // onPermissionRequest uses later.
        checkPermissions();
    }

    /**
     * Registers one launcher for the Bluetooth-enable prompt and one for the app settings screen.
     * Any result other than RESULT_OK goes to onPermissionFailure, which is empty here, so a
     * refusal is only logged.
     */
    public void checkPermissions()
    {
        this.mBtResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                                // RESULT_OK from ACTION_REQUEST_ENABLE means the user turned
                                // Bluetooth on.
                                if (result.getResultCode() ==
                                        Activity.RESULT_OK) {
                            Log.i("TAG", "Bluetooth Enabled!");
                        } else {
                            Log.i("TAG", "Bluetooth NOT Enabled!");
                            onPermissionFailure("scan","Your bluetooth is not ENABLED!");
                        }
                        });

        this.mSettingsResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                                if (result.getResultCode() ==
                                        Activity.RESULT_OK) {
                                    Log.i("TAG", "Permission given!");
                                } else {
                                    Log.i("TAG", "Permission denied!");
                                    onPermissionFailure("scan","Near by devices, bluetooth and location permissions needed for searching and connecting with OBDII scanner.");
                                }
                        });
    }


    /**
     * Receives HTTPService results on the Handler created in refreshWorkList, so UI changes here
     * run on that handler's thread. Success hands the raw RESULT string to parseTaskList. Failure
     * inspects the error_object JSON to choose between the empty and error panels.
     */
    ServerResultReceiver.Receiver getWorklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // 2 = running, 0 = finished, 1 = error
            switch(resultCode) {
                // The loading panel is already visible from showGetOrder, so the start notice
                // changes nothing.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success fetching tasklist ");
                    parseTaskList(resultData.getString("RESULT"));
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting worklist "+resultData.getInt("error_code"));
                    String error = resultData.getString("error_message");
                    log.info("Failure getting worklist "+ (error != null  ?  error : "Null ServerResponse"));
                    try {
                        // If error_object is missing or is not valid JSON, the constructor throws.
                        // The catch below swallows it and control falls through to the generic
                        // error handling.
                        JSONObject errorJson = new JSONObject(resultData.getString("error_object"));
                        // Only the exact description "No results found" counts as an empty
                        // worklist. The return skips the showError call further down.
                        if (errorJson.has("ErrorDescription") && TextUtils.equals(errorJson.getString("ErrorDescription"),"No results found")) {
                            showTaskEmpty();
                            return;
                        }
                        else if (errorJson.has("ErrorDescription")) {
                            Toast.makeText(ManagerLandingActivity.this,"Error while getting worklist " + errorJson.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting worklist " + errorJson.getString("ErrorDescription"));
                            showError();
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // This is reached when the error JSON has no ErrorDescription or could not be
                    // parsed. Error code 1000 adds a connectivity toast before the error panel
                    // shows.
                    if(resultData.getInt("error_code")==1000) {
                        Toast.makeText(ManagerLandingActivity.this,"Please connect to internet and try again",Toast.LENGTH_SHORT).show();
                    }
                    showError();
                    break;
                // An unknown result code also ends on the error panel, so the loading panel never
                // stays up for it.
                default :
                    log.info("Failure getting worklist No result Code satisfied");
                    showError();
                    break;

            }
        }
    };

    /**
     * Runs on first launch and on every return from a child screen, so the list reloads each time
     * the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWorkList();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Shows the loading panel first, then sends the stored user id and auth token as JSON to
     * HTTPService. The endpoint depends on the user's role. getWorklistReceiver decides which
     * panel replaces the loading one. If building the request throws, the exception is printed and
     * the loading panel stays.
     */
    private void refreshWorkList() {
        try {
            this.showGetOrder();
            JSONObject requestObj= new JSONObject();
            requestObj.put("UserName", PrefUtils.getString(this,"userid"));
            requestObj.put("AuthenticationToken",PrefUtils.getString(this,"authToken"));


            Intent taskServiceIntent = new Intent(Intent.ACTION_SYNC ,null, this, HTTPService.class);
            // new Handler() binds to the calling thread's looper. Called from onResume or a click,
            // that is the main thread, which is where the receiver's view changes need to run.
            ServerResultReceiver serviceHandler = new ServerResultReceiver(new Handler());

            serviceHandler.setReceiver(getWorklistReceiver);
            // Manager users hit the manager endpoint and all others the QI endpoint. Both use the
            // same response key and controller, and parseTaskList repeats the same role check to
            // pick the layout.
            if (Utils.isUserMGR(this))
               taskServiceIntent.putExtra("url","getmanagerworklist.php");
           else
                taskServiceIntent.putExtra("url","getqiworklist.php");
            taskServiceIntent.putExtra("receiver",serviceHandler);
            taskServiceIntent.putExtra("response_key","getManagerWorklist");
            taskServiceIntent.putExtra("json_request",requestObj.toString());
            taskServiceIntent.putExtra("controller_name", GetSATaskList.class.getName());
            startService(taskServiceIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back closes an open drawer first and only leaves the activity when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id== R.id.action_refresh){
            refreshWorkList();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_send_report) {
            // Mails the activity log as a stream attachment through a chooser. getUriForFile
            // throws IllegalArgumentException if the authority does not match a declared
            // FileProvider or the file is outside its configured paths.
            Intent emailLogIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailLogIntent.setType("application/image");

            emailLogIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@helpdesk.example"});
            emailLogIntent.putExtra(Intent.EXTRA_SUBJECT, "Activitity Log from "+ PrefUtils.getString(this,"username"));
            emailLogIntent.putExtra(Intent.EXTRA_TEXT   , "Activity Log for Fleetwise Service Advisor app.");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // The log path lies under the app-specific external files directory, with fixed
            // sub-folders ending in the log file name.
            String rootDir = getExternalFilesDir(null)+File.separator+"CheckGaadi"+File.separator+"logs"+File.separator+"tvsLogs";
            File logFile = new File(rootDir + File.separator+"activitylog.txt");
            Uri temp = FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", logFile);

            uris.add(temp);
            emailLogIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
            startActivity(Intent.createChooser(emailLogIntent, "Send mail"));
        }  else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this,AnnouncementListActivity.class));
        } else if (id == R.id.nav_help) {
            Intent contactSupportIntent = new Intent(Intent.ACTION_SEND);
            contactSupportIntent.setType("text/plain");
            contactSupportIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@helpdesk.example"});
            contactSupportIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - "+ PrefUtils.getString(this,"username"));
            contactSupportIntent.putExtra(Intent.EXTRA_TEXT   , "");
            startActivity(Intent.createChooser(contactSupportIntent, "Send mail"));
        }
        else if (id == R.id.logout) {
            // Logout removes the three stored credential keys, then opens login and finishes this
            // screen so Back cannot return to it.
            PrefUtils.removeString(this,"authToken");
            PrefUtils.removeString(this,"userid");
            PrefUtils.removeString(this,"username");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.nav_ts_cancelled) {
            startActivity(new Intent(this, CancelledTasksActivity.class));

        }
        else if (id == R.id.nav_attendance) {
            startActivity(new Intent(this, SigninPhotoActivity.class));

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Both roles deserialise the JSON with Gson before anything else. A malformed payload throws
     * there, is caught below, and leaves the loading panel visible with nothing cached. The raw
     * string, not the parsed object, is saved with the key "1". Managers then get a pager with
     * landing fragments 0 to 2 plus the gate-in fragment. Other roles get landing fragment 0 in
     * the QI frame.
     */
    private void parseTaskList(String orderList){
        try {
            if (Utils.isUserMGR(this)) {
                ManagerWorkLists taskList = new Gson().fromJson(orderList, ManagerWorkLists.class);

                databaseHandler = new DatabaseHandler(ManagerLandingActivity.this);
                db = databaseHandler.getWritableDatabase();
                ManagerWorkListTable.saveManagerWorkList("1", orderList, db);
                db.close();
                databaseHandler.close();

                // Fresh fragment instances and a new adapter are created on every successful
                // refresh, replacing the previous pager contents.
                ManagerPagerAdapter adapter = new ManagerPagerAdapter(getSupportFragmentManager(), ManagerLandingFragment.newInstance(0),
                        ManagerLandingFragment.newInstance(1), ManagerLandingFragment.newInstance(2),
                        ManagerGateinFragment.newInstance());
                viewPager.setAdapter(adapter);
                // With autoRefresh set to true, the tabs rebuild whenever the adapter's data set
                // changes.
                tabLayout.setupWithViewPager(viewPager, true);
                this.showTaskList();
            }
            else
            {
                ManagerWorkLists taskList = new Gson().fromJson(orderList, ManagerWorkLists.class);

                databaseHandler = new DatabaseHandler(ManagerLandingActivity.this);
                db = databaseHandler.getWritableDatabase();
                ManagerWorkListTable.saveManagerWorkList("1", orderList, db);
                db.close();
                databaseHandler.close();

                ManagerLandingFragment qiLandingFragment = ManagerLandingFragment.newInstance(0);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes any fragment already in the QI frame, so repeated refreshes do
                // not stack fragments.
                transaction.replace(qiLayout.getId(),qiLandingFragment);
                transaction.commit();

                this.showQILayout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each of the five show methods sets all six views. The tab layout and pager always move
     * together, so exactly one panel (loading, list, QI, empty or error) is visible afterwards.
     */
    public void showGetOrder(){
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.getOrderLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.qiLayout.setVisibility(View.GONE);
        this.emptyTaskLayout.setVisibility(View.GONE);
    }

    /**
     * Used for manager users after the pager adapter is set.
     */
    public void showTaskList(){
        this.tabLayout.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.getOrderLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.qiLayout.setVisibility(View.GONE);
        this.emptyTaskLayout.setVisibility(View.GONE);
    }

    /**
     * Reached from every failure path of the worklist receiver except the "No results found" case.
     */
    public void showError(){
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.getOrderLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.qiLayout.setVisibility(View.GONE);
        this.emptyTaskLayout.setVisibility(View.GONE);
    }

    /**
     * Reached only when the server reports "No results found".
     */
    public void showTaskEmpty () {
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.getOrderLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.qiLayout.setVisibility(View.GONE);
        this.emptyTaskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for non-manager users after the landing fragment is placed in the QI frame.
     */
    public void showQILayout(){
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.getOrderLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.qiLayout.setVisibility(View.VISIBLE);
        this.emptyTaskLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sync_btn) {
            this.refreshWorkList();
        }
    }

    /**
     * runOnUiThread runs the body on the main thread, at once if already there, so the launchers
     * are always started from the UI thread whichever thread the SDK calls from.
     */
    @Override
    public void onPermissionRequest(String scanType, int requestCode) {
        // 152 and 151 are the only codes acted on; any other request code is ignored.
        runOnUiThread(() -> {
            // 152 = bluetooth not enabled, 151 = permission not granted
            if(requestCode==GlobalStaticKeys.RC_ENABLE_BT)
        {
            // Shows the system prompt to turn Bluetooth on. Its outcome arrives in the Bluetooth
            // launcher's callback.
            Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mBtResultLauncher .launch(bluetoothIntent);
        }
    else if (requestCode==GlobalStaticKeys.RC_ENABLE_LOCATION) {
        // Opens this app's system details page, addressed by a package URI built from its own
        // package name, where the user can grant the needed permissions.
        Intent permissionIntent = new Intent();
        permissionIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        permissionIntent.setData(Uri.fromParts("package", getPackageName(), null));
        mSettingsResultLauncher .launch(permissionIntent);

    }
        });
}

    /**
     * Results are also forwarded to the fragment returned by GetInstance, so that fragment can act
     * on permission requests it started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ManagerLandingFragment.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty, so a refused Bluetooth prompt or settings visit leads to nothing beyond the log
     * line in checkPermissions.
     */
    @Override
    public void onPermissionFailure(String scanType, String message) {
        //Do nothing
    }

    /**
     * The first argument to getScanValues acts as a status: 0 for a connection, -1 for any failure
     * or abort, 100 for completion, and the SDK's own value during progress.
     */
    @Override
    public void onScannerConnectionCompleted(String scanType, String message) {
        ManagerLandingFragment.GetInstance().getScanValues(0, message,"","DEVICE CONNECTED");

    }

    @Override
    public void onScannerConnectionFailed(String scanType, String message) {
        ManagerLandingFragment.GetInstance().getScanValues(-1, message,"","DEVICE CONNECTION FAILURE");
    }

    @Override
    public void onScanAuthenticationFailure(String scanType, String message) {
        //Do nothing
    }

    /**
     * Scan module lists are tagged "Scan" and clear module lists "Clear", so the fragment can tell
     * the two flows apart.
     */
    @Override
    public void onScanModulesList(List<String> modulesList) {
        ManagerLandingFragment.GetInstance().getScanModuleList(modulesList,"Scan");
    }

    @Override
    public void onScanCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId) {
        // The lambda is posted to the main thread with a 25-second delay, so the final value of
        // 100 is delivered after the wait without blocking the calling thread.
        Runnable runnableCode = () -> {
                // The message goes in the message slot, with SCAN_ERROR_CODE as its tag; the
                // scanId parameter is not forwarded.
                ManagerLandingFragment.GetInstance().getScanValues(100, message,"SCAN_ERROR_CODE","");
        };
        new Handler(Looper.getMainLooper()).postDelayed(runnableCode, 25000);

    }

    @Override
    public void onScanAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        // Abort and failure send the same value and tag. Only the last argument, ABRUPTED or
        // FAILED, separates them.
        ManagerLandingFragment.GetInstance().getScanValues(-1,message, "SCAN_ERROR_CODE","ABRUPTED");
    }

    @Override
    public void onScanFailed(String make, String registrationNumber, String jobCardId, String message) {
        ManagerLandingFragment.GetInstance().getScanValues(-1,message,"SCAN_ERROR_CODE","FAILED");
    }

    /**
     * The VIN callbacks and onSyncSuccessful are left empty, so those SDK events cause no UI
     * change on this screen.
     */
    @Override
    public void onVinCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId, String vin, int userCarModelId) {
    }

    @Override
    public void onVinFailed(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    @Override
    public void onVinInProgress(String make, String registrationNumber, String jobCardId, int progress) {
    }

    @Override
    public void onVinAbrupted(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    @Override
    public void onSyncSuccessful() {

    }

    /**
     * Progress updates carry a null message and empty tags, so only the numeric value reaches the
     * fragment.
     */
    @Override
    public void onScanInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        ManagerLandingFragment.GetInstance().getScanValues(progress, null,"","");
    }

    @Override
    public void onClearModulesList(List<String> modulesList) {
        ManagerLandingFragment.GetInstance().getScanModuleList(modulesList,"Clear");
    }

    @Override
    public void onClearCompleted(String make, String registrationNumber, String jobCardId, String message, int clearId) {
        // Same as onScanCompleted, but the message is tagged CLEAR_ERROR_CODE.
        Runnable runnableCode = () -> {
                ManagerLandingFragment.GetInstance().getScanValues(100, message,"CLEAR_ERROR_CODE","");
        };
        new Handler(Looper.getMainLooper()).postDelayed(runnableCode, 25000);
    }

    @Override
    public void onClearAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        // Mirrors onScanAbrupted but tags the message CLEAR_ERROR_CODE.
        ManagerLandingFragment.GetInstance().getScanValues(-1,message,"CLEAR_ERROR_CODE","ABRUPTED");
    }

    @Override
    public void onClearFailed(String make, String registrationNumber, String jobCardId, String message) {
        // Mirrors onScanFailed for the clear flow.
        ManagerLandingFragment.GetInstance().getScanValues(-1,message,"CLEAR_ERROR_CODE","FAILED");
    }

    @Override
    public void onClearInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        // Same forwarding as onScanInProgress, so scan and clear progress are indistinguishable
        // once they reach the fragment.
        ManagerLandingFragment.GetInstance().getScanValues(progress, null,"","");
    }
}
