/*
 * Runs the technician's landing screen: it fetches the assigned task list from the server through
 * HTTPService, drops visits already stored under the "archivedOrders" preference, and shows the
 * rest in a searchable, filterable RecyclerView with a task count. Tapping a task opens
 * DetailsActivity or TSPreviousActivity, depending on the task's visit status. A task can also
 * start a Bluetooth OBD error-code scan or code clear through GProScanProcess. The SDK reports
 * progress and outcome through the GProScanListener callbacks here; these drive one shared
 * ProgressDialog and AlertDialog and report each stage to the server through carpmStatus.
 * RPMErrorCode has to run before those callbacks, since it creates mDialog and sets visitId,
 * scanType and scanCarRpmVisitId, which they read.
 */
package jalbetia.cartalk.ui.franchise.technician.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.veldatia.garageprosdk.GProScanListener;
import com.veldatia.garageprosdk.GProScanProcess;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.Login;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.franchise.technician.DetailsActivity;
import jalbetia.cartalk.ui.franchise.technician.RPMDialogFragment;
import jalbetia.cartalk.ui.franchise.technician.previousReport.TSPreviousActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer's item listener, the task adapter's callback (TSAdapterInterface), the filter
 * dialog's callback and the scan SDK's listener, so all of these events arrive at this one
 * instance and share its fields.
 */
public class TechnicianLandingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TSAdapterInterface, View.OnClickListener, TechnicianTaskFilterDialogFragment.dialogCallback, GProScanListener {

    /**
     * Log4j logger for server request outcomes; the Bluetooth and permission launchers log through
     * android.util.Log instead.
     */
    static Logger log = Logger.getLogger(TechnicianLandingActivity.class);

    /**
     * Three status panels; each show* method below sets all three, so whichever of them ran last
     * decides which panel is visible.
     */
    LinearLayout noTaskListLayout, getOrderLayout, errorLayout;

    RecyclerView taskList;
    RecyclerView.LayoutManager layoutManager;
    TaskListAdapter mTaskListAdapter;
    /**
     * Full, unfiltered result of the last successful parse, null until parseTaskList first runs;
     * returnData filters from this list, so it must not be replaced by a filtered subset.
     */
    ArrayList<TaskListObject> mTaskListObjects;


    private TextView titleTaskCount;
    /**
     * Created in onCreate with this activity, which implements GProScanListener, so the SDK's scan
     * and clear events come back to the callbacks below.
     */
    GProScanProcess gProScanProcess;
    private String dmsCustomerId;

    /**
     * Opened readable in onCreate for the make list, then reopened writable in RPMErrorCode, which
     * closes it after the make lookup succeeds.
     */
    SQLiteDatabase db = null;
    private DatabaseHandler mDBHandler;
    /**
     * Set in RPMErrorCode to SCAN_ERROR_CODE or CLEAR_ERROR_CODE; carpmStatus sends this field, so
     * it has to be assigned before the first status report of an operation.
     */
    String scanType = "";

    /**
     * Vehicle makes from the local master table for the stored DMS customer, with a "Select make
     * *" entry at index 0; the list is handed to the adapter.
     */
    private ArrayList<KeyValuePair> makeList;
    private ImageView filterIV;

    /**
     * Progress dialog for a running scan or clear, replaced on every RPMErrorCode call; all scan
     * and clear callbacks update, show or dismiss this same instance.
     */
    private ProgressDialog mDialog;
    /**
     * Holds the same visit id as visitId once an operation starts.
     */
    private String scanCarRpmVisitId;

    /**
     * Single reference shared by every alert the scan callbacks build; each new alert overwrites
     * it, so a button handler dismisses whichever alert was created last.
     */
    private AlertDialog mAlertDialgoue;
    /**
     * Visit id sent with every carpmStatus report; it is empty until RPMErrorCode sets it.
     */
    private String visitId = "";
    /**
     * Both launchers are registered in checkPermissions during onCreate, since the Activity Result
     * API only accepts registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> mBtResultLauncher;
    private ActivityResultLauncher<Intent> mSettingsResultLauncher;

    /**
     * Builds the toolbar and drawer, fills the header with the stored user name and app version,
     * starts the task fetch, loads the make list from SQLite, then wires up the adapter, the
     * search box and the filter icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // The action bar comes from the Toolbar that was just set, so it is non-null here; the
        // greeting in title_header_name is shown instead of a title.
        actionBar.setTitle(null);
        // The launchers must exist before GProScanProcess can ask for Bluetooth or settings
        // through onPermissionRequest, so they are registered before the SDK object is created.
        checkPermissions();
        gProScanProcess = new GProScanProcess(this);

        // Stays null if the package lookup fails, in which case the header reads "App Version v
        // null".
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // setDrawerListener replaces any listener already set; syncState then matches the toggle
        // icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Index 0 is the navigation view's first header; the name and version views below are
        // looked up inside it, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);

        TextView navHeaderTextView = headerView.findViewById(R.id.nav_header_text);
        // The stored user name is read once and used for both the drawer header and the "Hello"
        // greeting.
        String userName = PrefUtils.getString(this, "username");
        navHeaderTextView.setText(userName);
        navigationView.setNavigationItemSelectedListener(this);

        TextView tvAppversion = headerView.findViewById(R.id.app_version);
        String appVersionSetText = "App Version v " + appVersion;
        tvAppversion.setText(appVersionSetText);

        TextView headerTxtView = findViewById(R.id.title_header_name);
        String headerNameText = "Hello " + userName;
        headerTxtView.setText(headerNameText);

        Menu nav_Menu = navigationView.getMenu();
        String userRole = PrefUtils.getString(this, "userRole");
        // The role-specific menu group is made visible only for ROLE_SA; for any other role it
        // keeps the visibility set in the menu resource.
        if (TextUtils.equals(userRole, "ROLE_SA")) {
            nav_Menu.setGroupVisible(R.id.nav_group_role, true);
        }

        titleTaskCount = findViewById(R.id.title_task_count);
        noTaskListLayout = findViewById(R.id.no_order_layout);
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);

        // The reply comes through a Handler on this main thread, so it cannot be handled until
        // onCreate returns; by then mTaskListAdapter, which parseTaskList uses, has been built.
        fetchTaskList();
        filterIV = findViewById(R.id.filterIv);
        taskList = findViewById(R.id.listView);
        // Tells the RecyclerView that changes to adapter content never change its own size, so
        // item updates do not trigger a re-layout of the view itself.
        taskList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        taskList.setLayoutManager(layoutManager);

        mDBHandler = new DatabaseHandler(this);
        db = mDBHandler.getReadableDatabase();
        dmsCustomerId = PrefUtils.getString(TechnicianLandingActivity.this, "dmsCustomerId");
        // Makes are read for the stored dmsCustomerId; the prompt entry is inserted at index 0, so
        // the first item is never a real make.
        makeList = VehicleMakeMasterDBTable.getAllMake(db,dmsCustomerId);
        KeyValuePair emptyObj = new KeyValuePair();
        emptyObj.setKey("Select make *");
        emptyObj.setValue("Select make *");
        makeList.add(0,emptyObj);

        // The adapter gets this activity both as context and as its TSAdapterInterface callback,
        // plus the make list with its prompt entry.
        mTaskListAdapter = new TaskListAdapter(this, this, makeList);
        taskList.setAdapter(mTaskListAdapter);
        findViewById(R.id.iv_sync_btn).setOnClickListener(this);

        EditText search = (EditText) findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each text change re-runs the adapter's Filter on the full current text, so
                // deleting characters widens the result again.
                mTaskListAdapter.getFilter().filter(s);
            }
        });

        filterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user's choice comes back through returnData, this activity's dialogCallback
                // implementation.
                TechnicianTaskFilterDialogFragment sortDialog = new TechnicianTaskFilterDialogFragment();
                sortDialog.show(getSupportFragmentManager(), "Dialog Fragment");
            }
        });
    }

    /**
     * Requests no permissions itself; it only registers the two result launchers that
     * onPermissionRequest launches later.
     */
    public void checkPermissions() {
        mBtResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RESULT_OK from the system enable-Bluetooth prompt means Bluetooth was turned
                    // on; any other result goes to onPermissionFailure, whose body is empty, so
                    // only the log line remains.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // User enabled bluetooth
                        Log.i("TAG", "Bluetooth Enabled!");
                    } else {
                        // User denied to enable bluetooth
                        Log.i("TAG", "Bluetooth NOT Enabled!");
                        onPermissionFailure("scan", "Your bluetooth is not ENABLED!");
                    }
                });

        mSettingsResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any result other than RESULT_OK from the app-settings screen goes to
                    // onPermissionFailure with the permissions message.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // User granted permissions
                        Log.i("TAG", "Permission given!");
                    } else {
                        // User denied permission
                        Log.i("TAG", "Permission denied!");
                        onPermissionFailure("scan", "Near by devices, bluetooth and location permissions needed for searching " +
                                "and connecting with OBDII scanner.");
                    }
                });
    }

    /**
     * Shows the loading panel, then has HTTPService post the user id and auth token to
     * getinspectorworklist.php; the reply reaches taskListReceiver under the response key
     * "taskList", handled with the Login controller.
     */
    private void fetchTaskList() {
        showGetOrder();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserName", PrefUtils.getString(this, "userid"));
            requestObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // The Handler binds to the calling thread's looper; since this runs on the main
            // thread, results arrive where views may be touched.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(taskListReceiver);
            mServiceIntent.putExtra("url", "getinspectorworklist.php");
            mServiceIntent.putExtra("receiver", mReceiver);
            mServiceIntent.putExtra("response_key", "taskList");
            mServiceIntent.putExtra("json_request", requestObject.toString());
            mServiceIntent.putExtra("controller_name", Login.class.getName());
            startService(mServiceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each server outcome to a status panel; SUCCESS_RESULT is the only case that parses
     * tasks.
     */
    ServerResultReceiver.Receiver taskListReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    // no handling for this result code
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success fetching tasklist " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    parseTaskList(resultData.getString("RESULT"));
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure fetching tasklist " + resultData.getInt("error_code"));
                    log.info("Failure fetching tasklist " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        // error_object is parsed as JSON; if that fails, the catch swallows the
                        // exception and the generic failure path below runs.
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        // The server reports an empty worklist as a failure whose ErrorDescription
                        // is "No results found"; that case shows the empty panel and "0 Tasks"
                        // instead of an error.
                        if (errorObj.has("ErrorDescription") && TextUtils.equals(errorObj.getString("ErrorDescription"), "No results found")) {
                            showNoTaskList();
                            titleTaskCount.setText("0 Tasks");
                            return;
                        } else if (errorObj.has("ErrorDescription")) {
                            Toast.makeText(TechnicianLandingActivity.this, "Error while fetching tasklist " + errorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while fetching tasklist " + errorObj.getString("ErrorDescription"));
                            showError();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only error code 1000 gets the internet toast; every failure that reaches
                    // this point ends on the error panel.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(TechnicianLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    showError();
                    break;
                default:
                    log.info("Failure fetching tasklist No result Code satisfied");
                    // An unknown result code resets the count to "0 Tasks" and shows the error
                    // panel.
                    titleTaskCount.setText("0 Tasks");
                    showError();
                    break;
            }
        }
    };

    /**
     * Turns the InspectorWorkList array into TaskListObjects. It drops any task whose VISITID
     * matches an entry in the archivedOrders preference, then rewrites that preference so it keeps
     * only the archived entries still present in the server list. Example: the server sends visits
     * 11, 12 and 13, and the archive holds 12 and 40; the list shows 11 and 13, and the archive
     * becomes just 12.
     */
    private void parseTaskList(String serverResponse) {
        // A fresh list on every parse, so the adapter and the filter callback never mix tasks from
        // an earlier fetch.
        mTaskListObjects = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(serverResponse);
            JSONArray taskListArray = jObject.getJSONArray("InspectorWorkList");

            String string = PrefUtils.getString(TechnicianLandingActivity.this, "archivedOrders");
            Gson gson = new Gson();
            // Gson yields null for a null or empty string, which the null check inside the loop
            // covers.
            SaWorklistParent worklistParent = gson.fromJson(string, SaWorklistParent.class);
            ArrayList<SaWorklist> archivedTaskList = new ArrayList<>();

            for (int i = 0; i < taskListArray.length(); i++) {
                boolean add = true;
                JSONObject jsobTask = taskListArray.getJSONObject(i);
                TaskListObject obj = new Gson().fromJson(jsobTask.toString(), TaskListObject.class);
                // The inner loop does not stop at a match, so every archived entry with this visit
                // id is carried over; a visit the server lists twice adds its archived entry
                // twice.
                if (worklistParent != null && worklistParent.getSaWorklist().size() != 0) {
                    for (SaWorklist task : worklistParent.getSaWorklist()) {
                        // The archived id is turned into text with String.valueOf and compared to
                        // VISITID as a string, so both sides need the same text form to match.
                        if (TextUtils.equals(obj.getVISITID(), String.valueOf(task.getVisitId()))) {
                            add = false;
                            archivedTaskList.add(task);
                        }
                    }
                }
                if (add)
                    mTaskListObjects.add(obj);
            }

            SaWorklistParent worklistParent1 = new SaWorklistParent();
            worklistParent1.setSaWorklist(archivedTaskList);
            // Writing back only the matched entries prunes archived visits that the server no
            // longer returns; this also happens when every task was archived.
            PrefUtils.setString(TechnicianLandingActivity.this, "archivedOrders", new Gson().toJson(worklistParent1, SaWorklistParent.class));

            // Reached when the array is empty or every task was archived; the empty panel and "0
            // Tasks" are shown.
            if (mTaskListObjects.size() == 0) {
                showNoTaskList();
                titleTaskCount.setText("0 Tasks");
            } else {
                showTaskList();
                String taskCount = mTaskListObjects.size() + " Tasks";
                titleTaskCount.setText(taskCount);

                String taskCountinString = "( " + String.valueOf(mTaskListObjects.size()) + " )";
                // The adapter receives the full list; search and the filter dialog narrow it from
                // there.
                mTaskListAdapter.onDataChanged(mTaskListObjects);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Back first closes an open drawer; only when the drawer is closed does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh reloads the list and still falls through to the superclass, whose result is
        // returned.
        if (id == R.id.action_refresh) {
            fetchTaskList();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each item starts its own screen or intent; whatever the item, the drawer is then closed and
     * true is returned, so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_send_report) {
            // The activity log under the app's external files directory is attached as a
            // FileProvider content URI, and the read-grant flag lets the receiving mail app open
            // it.
            Intent intent = new Intent (Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("vnd.android.cursor.dir/email");
            String to[] = {"support@helpdesk.example"};
            intent.putExtra (Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Activity Log from " +
                    PrefUtils.getString(TechnicianLandingActivity.this, "username"));
            intent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Workshop Service Advisor app.");
            String filePath = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                    "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
            File file = new File(filePath);
            // The authority must match a FileProvider declared in the manifest, and the log path
            // must fall under its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(TechnicianLandingActivity.this, "jalbetia.cartalk.fit.service.provider", file);
            intent.putExtra(Intent.EXTRA_STREAM , uri);
            log.info("URIS ARE " + uri);
            startActivity(Intent.createChooser(intent, "Send mail"));

        }else if (id == R.id.nav_tech_assist){
            Utils.startTechAssistActivity(this);

        }else if (id == R.id.nav_attendance) {
            startActivity(new Intent(TechnicianLandingActivity.this, SigninPhotoActivity.class));

        }else if (id == R.id.nav_announcement) {
            startActivity(new Intent(TechnicianLandingActivity.this, AnnouncementListActivity.class));

        } else if (id == R.id.nav_need_help){
            Intent intent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 limits the chooser to mail handlers; an ActivityNotFoundException is
            // turned into a toast instead of crashing the screen.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    "support@helpdesk.example"
            });
            // The subject carries the stored user name, so the recipient can tell which technician
            // wrote.
            String userId =  PrefUtils.getString(this,"username");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding technician app - "+userId);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.nav_upload_data){
            // nothing to do

        }else if (id == R.id.nav_logout) {
            callLogout();

        }else if (id == R.id.nav_sa_dashboard) {
            // NEW_TASK with CLEAR_TASK replaces the whole back stack, so Back from the SA
            // dashboard does not return to this screen.
            Intent intent = new Intent(TechnicianLandingActivity.this, CGServiceAdviserHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }else if (id == R.id.nav_ts_cancelled) {
            startActivity(new Intent(TechnicianLandingActivity.this, CancelledTasksActivity.class));

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Removes the auth token, user id and user name from preferences, then opens LoginActivity on
     * a cleared task, so no screen from this session stays on the back stack. Other keys, such as
     * userRole, dmsCustomerId, rpmLogin and archivedOrders, are left in place.
     */
    private void callLogout() {
        PrefUtils.removeString(TechnicianLandingActivity.this, "authToken");
        PrefUtils.removeString(TechnicianLandingActivity.this, "userid");
        PrefUtils.removeString(TechnicianLandingActivity.this, "username");
        Intent loginIntent = new Intent(TechnicianLandingActivity.this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
    }

    /**
     * Loading state: only the loading panel is visible.
     */
    public void showGetOrder() {
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
    }

    public void showError() {
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Hides all three panels, so the task list is the only content left in view.
     */
    public void showTaskList(){
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Empty state, used both when the server reports no results and when every task was archived.
     */
    public void showNoTaskList(){
        noTaskListLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter reports the list left after a cancellation; only the header count is refreshed
     * from its size, e.g. 4 remaining tasks gives "4 Tasks".
     */
    @Override
    public void cancelTask(ArrayList<TaskListObject> taskList) {
        String taskCount = taskList.size() + " Tasks";
        titleTaskCount.setText(taskCount);

        String taskCountinString = "( " + taskList.size() + " )";
    }

    /**
     * Sets the header to the size of the current search result, e.g. 3 matches gives "3 Tasks".
     */
    @Override
    public void onSearch(int size) {
        String taskCount = size + " Tasks";
        titleTaskCount.setText(taskCount);

        String taskCountinString = "( " + size + " )";
    }

    /**
     * The adapter passes the tapped task as JSON. A task whose OBD status is DTC_REQUESTED is
     * blocked with a toast. INSPECTION_ASSIGNED tasks open DetailsActivity, and every other status
     * opens TSPreviousActivity; both get the task re-serialised under "task_details".
     */
    @Override
    public void onItemClickListener(String taskJsonString) {
        TaskListObject mTaskListObject = new Gson().fromJson(taskJsonString, TaskListObject.class);

        boolean isDTCRequested = TextUtils.equals(mTaskListObject.getoBDSTATUS(), "DTC_REQUESTED")?true:false;
        if (isDTCRequested){
            Toast.makeText(this, "DTC read in progress, please try later..", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals(mTaskListObject.getVISITSTATUS(), "INSPECTION_ASSIGNED")) {
            Intent intent = new Intent(TechnicianLandingActivity.this, DetailsActivity.class);
            intent.putExtra("task_details", new Gson().toJson(mTaskListObject, TaskListObject.class));
            startActivity(intent);
        }else{
            Intent intent = new Intent(TechnicianLandingActivity.this, TSPreviousActivity.class);
            intent.putExtra("task_details", new Gson().toJson(mTaskListObject, TaskListObject.class));
            startActivity(intent);
        }
    }

    /**
     * Starts an OBD error-code scan when action is "scan" and a code clear for any other action,
     * using the vehicle make looked up from the task's make id. It needs a matching make and the
     * rpmLogin flag. With no make it asks the user to log in again; with rpmLogin false nothing
     * starts and no message is shown.
     */
    @Override
    public void RPMErrorCode(ManagerWorkList workList, TaskListObject mTaskListObject, String action) {
        // Non-cancelable, so Back cannot dismiss it while the scanner works; the progress
        // callbacks show it on their first update.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        // A new handler with a writable database replaces the one opened in onCreate; the lookup
        // needs the stored customer id as well as the make id.
        mDBHandler = new DatabaseHandler(this);
        db = mDBHandler.getWritableDatabase();
        String dmsCustomerId = PrefUtils.getString(TechnicianLandingActivity.this, "dmsCustomerId");
        ArrayList<KeyValuePair> carMake = VehicleMakeMasterDBTable.getMakeFromId(db,mTaskListObject.getvEHICLEMAKEID(),dmsCustomerId);
        if(carMake != null) {
            // With rpmLogin false the database is still closed below, but no scan, clear or status
            // report happens.
            if (PrefUtils.getBoolean(TechnicianLandingActivity.this, "rpmLogin")) {
                visitId = mTaskListObject.getVISITID();
                if (action.equals("scan")) {
                    // Both paths record this id, which onScanCompleted and onClearCompleted read
                    // when they open RPMDialogFragment.
                    scanCarRpmVisitId = mTaskListObject.getVISITID();
                    // The first make row's value, the registration number and the visit id go to
                    // the SDK, which then calls onScanModulesList and the scan progress callbacks.
                    gProScanProcess.initScan(carMake.get(0).getValue(), mTaskListObject.getVEHICLEREGNO(), mTaskListObject.getVISITID());
                    scanType = "SCAN_ERROR_CODE";
                    // The scanType field must be set first; reporting STARTED before that
                    // assignment would send the previous operation's type.
                    carpmStatus("SCAN_ERROR_CODE", "STARTED");
                } else {
                    scanCarRpmVisitId = mTaskListObject.getVISITID();
                    gProScanProcess.initClearCodes(carMake.get(0).getValue(), mTaskListObject.getVEHICLEREGNO(), mTaskListObject.getVISITID());
                    scanType = "CLEAR_ERROR_CODE";
                    carpmStatus("CLEAR_ERROR_CODE", "STARTED");
                }
            }
            db.close();
        }else{
            Toast.makeText(this, "Please login Again to scan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts one status event for the current visit to savecarpmstatus.php through HTTPService with
     * the generic controller; the reply goes to carpmReceiver. Example: a connection that succeeds
     * during a scan calls this with DEVICE_CONNECTION, yet the request carries scanType
     * SCAN_ERROR_CODE and status DEVICE CONNECTED.
     */
    public void carpmStatus(String scanType, String status){
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("UserName", PrefUtils.getString(TechnicianLandingActivity.this, "userid"));
            requestObject.put("AuthenticationToken", PrefUtils.getString(TechnicianLandingActivity.this, "authToken"));
            requestObject.put("visitId", visitId);
            // the scan type sent is the one of the current scan, not the parameter
            requestObject.put("scanType", this.scanType);
            requestObject.put("status", status);

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, TechnicianLandingActivity.this, HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(carpmReceiver);
            mServiceIntent.putExtra("url", "savecarpmstatus.php");
            mServiceIntent.putExtra("receiver", mReceiver);
            mServiceIntent.putExtra("response_key", "carpmStatus");
            mServiceIntent.putExtra("json_request", requestObject.toString());
            mServiceIntent.putExtra("controller_name", GenericController.class.getName());
            startService(mServiceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outcomes are only logged; a failed status report is neither retried nor shown to the user.
     */
    ServerResultReceiver.Receiver carpmReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    // no handling for this result code
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success saving carpm status " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving carpm status " + resultData.getInt("error_code"));

                    break;
                default:
                    log.info("Failure saving carpm status No result Code satisfied");

                    break;
            }
        }
    };

    /**
     * Phone taps from the adapter are ignored on this screen.
     */
    @Override
    public void onPhoneClick(String phoneNo) {}

    /**
     * Only the sync icon is registered with this listener; it reloads the list, as the refresh
     * menu item does.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_sync_btn:
                fetchTaskList();
                break;
        }
    }

    /**
     * With filter type 0 and no selected values the adapter gets the full list back; otherwise the
     * adapter filters mTaskListObjects by the given type and values. The icon then follows
     * isFilterApplied alone, whichever branch ran.
     */
    @Override
    public void returnData(int filterType,List<String> dataList,boolean isFilterApplied) {
        if(filterType == 0 && dataList.size() == 0)
            mTaskListAdapter.onDataChanged(mTaskListObjects);
        else
            mTaskListAdapter.filterDate_Status(filterType,dataList,mTaskListObjects);

        if(isFilterApplied)
            filterIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_selected));
        else
            filterIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
    }

    @Override
    public void onSyncSuccessful() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the SDK, which issued the runtime permission request through
        // this activity.
        gProScanProcess.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionFailure(String scanType, String message) {
    }

    /**
     * Always switches to the UI thread before launching. RC_ENABLE_BT opens the system Bluetooth
     * prompt; RC_ENABLE_LOCATION opens this app's details page in Settings, where permissions can
     * be granted by hand; any other code is ignored.
     */
    @Override
    public void onPermissionRequest(String scanType, int requestCode) {
        // For Bluetooth and all permission of app
        this.runOnUiThread(() -> {
            if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                mBtResultLauncher.launch(intent);
            } else if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                mSettingsResultLauncher.launch(intent);
            }
        });
    }

    @Override
    public void onScanAuthenticationFailure(String scanType, String message) {
    }

    @Override
    public void onScanModulesList(List<String> moduleList) {
        // The SDK's module list is handed straight back, so every offered module is selected
        // without asking the user.
        gProScanProcess.selectScanModuleList(moduleList);
    }

    /**
     * VIN callbacks are left empty; this screen only reacts to scan and clear events.
     */
    @Override
    public void onVinInProgress(String make, String registrationNumber, String jobCardId, int progress) {
    }

    @Override
    public void onVinCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId, String vin, int userCarModelId) {
    }

    @Override
    public void onVinAbrupted(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    @Override
    public void onVinFailed(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    /**
     * Reports the connection to the server first, then on the UI thread replaces the progress
     * dialog with a "Scanner Connected" alert. Its OK dismisses through mAlertDialgoue, which
     * points at this alert unless a later callback has built a newer one.
     */
    @Override
    public void onScannerConnectionCompleted(String scanType, String message) {
        carpmStatus("DEVICE_CONNECTION", "DEVICE CONNECTED");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the progress dialog if it is up, so the alert is not stacked over it.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle("Scanner Connected");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialgoue.dismiss();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });
    }

    @Override
    public void onScanInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message depends on progress: below 100 it says a scan is running, exactly
                // 100 switches to the report-wait text, and a value above 100 keeps the previous
                // message.
                if (progress < 100) {
                    mDialog.setMessage("Please wait scan in progress....");
                } else if (progress == 100) {
                    mDialog.setMessage("Please wait Getting Report These may take some time ");
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setProgress(progress);
                // The first update after connecting swaps the connection alert for the progress
                // dialog; later updates only change its message and bar.
                if (mDialog.isShowing() == false) {
                    mAlertDialgoue.dismiss();
                    mDialog.show();
                }
            }
        });
    }

    /**
     * Waits 25000 ms (25 s) on the main looper before reacting. It then plays the notification
     * once, closes the progress dialog, reports COMPLETED with the current scanType, and shows the
     * SDK's message; OK on that alert opens RPMDialogFragment.
     */
    @Override
    public void onScanCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                        // Not looped here, unlike the failure paths, so the sound stops by itself.
                        MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                        mp.start();
                        mDialog.dismiss();
                        carpmStatus("SCAN_ERROR_CODE", "COMPLETED");
                        AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                        builder.setTitle(message);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                RPMDialogFragment sortDialog = RPMDialogFragment.newInstance(scanCarRpmVisitId);
                                sortDialog.show(getSupportFragmentManager(), "RPMDialogFragment");
                                mAlertDialgoue.dismiss();
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                }
            }, 25000);

    }

    /**
     * Shows the SDK's message while a notification sound loops. OK stops the sound and asks the
     * user to remove the device; only OK on that second alert reports ABRUPTED to the server.
     */
    @Override
    public void onScanAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Looping is switched on after start, so the sound repeats until the first OK
                // calls stop.
                MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                mp.start();
                mp.setLooping(true);
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle(message);
                // Captured for the nested builder, because inside the anonymous listener "this"
                // refers to the listener, not the activity.
                Context context = TechnicianLandingActivity.this;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Please remove the device");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialgoue.dismiss();
                                carpmStatus("SCAN_ERROR_CODE", "ABRUPTED");
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });
    }

    /**
     * Same two-step dialog as onScanAbrupted, but the status sent after the second OK is FAILED.
     */
    @Override
    public void onScanFailed(String make, String registrationNumber, String jobCardId, String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                mp.start();
                mp.setLooping(true);
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle(message);
                Context context = TechnicianLandingActivity.this;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Please remove the device");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialgoue.dismiss();
                                carpmStatus("SCAN_ERROR_CODE", "FAILED");
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });
    }

    /**
     * Reports the connection failure right away, before any dialog, then shows the same
     * looping-sound and remove-device alerts as the scan failures; the second OK sends no further
     * status.
     */
    @Override
    public void onScannerConnectionFailed(String scanType, String message) {

        carpmStatus("DEVICE_CONNECTION", "DEVICE CONNECTION FAILURE");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                mp.start();
                mp.setLooping(true);
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle(message);
                Context context = TechnicianLandingActivity.this;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Please remove the device");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialgoue.dismiss();
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });
    }

    @Override
    public void onClearModulesList(List<String> modules) {
        // As with scanning, every module the SDK offers for clearing is selected without user
        // input.
        gProScanProcess.selectClearModuleList(modules);
    }

    /**
     * Mirrors onScanInProgress for the clear operation, including its scanning message and its
     * switch to the progress dialog on the first update.
     */
    @Override
    public void onClearInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress < 100) {
                    mDialog.setMessage("Please wait scan in progress....");
                } else if (progress == 100) {
                    mDialog.setMessage("Please wait Getting Report These may take some time ");
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setProgress(progress);
                if (mDialog.isShowing() == false) {
                    mAlertDialgoue.dismiss();
                    mDialog.show();
                }
            }
        });

    }

    /**
     * Same 25 s delay and alert as onScanCompleted, but COMPLETED is reported only when the user
     * taps OK, after RPMDialogFragment is opened, not as soon as the alert appears.
     */
    @Override
    public void onClearCompleted(String make, String registrationNumber, String jobCardId, String message, int clearId) {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                    MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                    mp.start();
                    mDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                    builder.setTitle(message);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RPMDialogFragment sortDialog = RPMDialogFragment.newInstance(scanCarRpmVisitId);
                            sortDialog.show(getSupportFragmentManager(), "RPMDialogFragment");
                            mAlertDialgoue.dismiss();
                            carpmStatus("CLEAR_ERROR_CODE", "COMPLETED");
                        }
                    });
                    mAlertDialgoue = builder.create();
                    mAlertDialgoue.show();
            }
        }, 25000);

    }

    /**
     * Same two-step dialog as onScanAbrupted; the second OK reports ABRUPTED with the scanType
     * field, which is CLEAR_ERROR_CODE after a clear started from RPMErrorCode.
     */
    @Override
    public void onClearAbrupted(String make, String registrationNumber, String jobCardId, String message) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                mp.start();
                mp.setLooping(true);
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle(message);
                Context context = TechnicianLandingActivity.this;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Please remove the device");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialgoue.dismiss();
                                carpmStatus("CLEAR_ERROR_CODE", "ABRUPTED");
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });
    }

    /**
     * Same as onClearAbrupted, except that the status sent after the remove-device prompt is
     * confirmed is FAILED.
     */
    @Override
    public void onClearFailed(String make, String registrationNumber, String jobCardId, String message) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                MediaPlayer mp = MediaPlayer.create(TechnicianLandingActivity.this,R.raw.notification);
                mp.start();
                mp.setLooping(true);
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(TechnicianLandingActivity.this);
                builder.setTitle(message);
                Context context = TechnicianLandingActivity.this;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Please remove the device");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialgoue.dismiss();
                                carpmStatus("CLEAR_ERROR_CODE", "FAILED");
                            }
                        });
                        mAlertDialgoue = builder.create();
                        mAlertDialgoue.show();
                    }
                });
                mAlertDialgoue = builder.create();
                mAlertDialgoue.show();
            }
        });


    }

}
