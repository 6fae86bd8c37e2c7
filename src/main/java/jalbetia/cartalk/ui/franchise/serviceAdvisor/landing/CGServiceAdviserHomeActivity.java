/*
 * Runs the service advisor's home screen: a toolbar with a navigation drawer, a floating button
 * that opens vehicle search, and a tabbed pager of worklist and appointment fragments. On every
 * resume, and on each tap of the sync icon, refreshWorkList sends the stored user id and auth
 * token to HTTPService. getSaWorklistReceiver then parses the reply into saWorklistParent, saves
 * the raw JSON in the local database and switches between the loading, error and task-list panes.
 * The activity is also the scanner SDK's listener: it forwards connection, scan, clear and
 * progress events to the SAWorklistFragment singleton. When the SDK asks, it opens the
 * Bluetooth-enable or app-settings screen through launchers registered in onCreate.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.veldatia.garageprosdk.GProScanListener;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import java.io.File;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.SAWorklistTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGVehicleSearchActivity;
import jalbetia.cartalk.ui.franchise.technician.landing.TechnicianLandingActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.ui.vehiclehistory.VehicleHistoryActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Acts as drawer menu listener, click listener for the sync icon, and scanner SDK callback target
 * all at once, so each of those sources lands in a method of this class.
 */
public class CGServiceAdviserHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, GProScanListener {

    /**
     * One log4j logger shared by all instances; it records worklist failures and the details of
     * failed or abrupted clear operations.
     */
    static Logger log = Logger.getLogger(CGServiceAdviserHomeActivity.class);

    /**
     * Parsed worklist reply; assigned only in the success branch of getSaWorklistReceiver and read
     * by setupPager, so the pager can only be built after a successful fetch.
     */
    SaWorklistParent saWorklistParent;

    TabLayout tabLayout;

    ViewPager saViewPager;

    ProgressDialog mProgressDialog;

    /**
     * Created, used and closed inside each successful worklist reply; nothing keeps the database
     * open between fetches.
     */
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;


    /**
     * Public and static, so it is shared across instances; it starts as an empty string and is not
     * written anywhere in this class.
     */
    public static String visitId = "";


    /**
     * The loading and error panes; together with tabLayout and saViewPager they form the four
     * views the show* methods toggle.
     */
    LinearLayout getOrderLayout,errorLayout;

    /**
     * Both launchers are created in checkPermissions and only launched from onPermissionRequest.
     */
    private ActivityResultLauncher<Intent> mBtResultLauncher;
    private ActivityResultLauncher<Intent> mSettingsResultLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_cgservice_adviser_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Clears the toolbar title so only the toolbar's own layout content shows.
        getSupportActionBar().setTitle(null);

        // Registers the two result launchers; AndroidX requires registerForActivityResult to run
        // before the activity is STARTED, which is why it happens here rather than when a request
        // arrives.
        checkPermissions();
        // The dialog is built as non-cancelable but is never shown by this class.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        tabLayout = findViewById(R.id.tab_layout);
        saViewPager = findViewById(R.id.sa_pager);
        FloatingActionButton vehicleSearchButton = (FloatingActionButton) findViewById(R.id.vehicleSearchButton);
        // Two-wheeler outlets get a bike icon on the vehicle search button; all other outlets keep
        // the layout's default image.
        if (Utils.isTwoWheelerOutlet(this)) vehicleSearchButton.setImageResource(R.drawable.bike_search);
        vehicleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent createVisitIntent = new Intent(CGServiceAdviserHomeActivity.this, CGVehicleSearchActivity.class);
                startActivity(createVisitIntent);
            }
        });

        // Stays null if the package lookup fails, in which case the drawer header shows the text
        // "v null".
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's hamburger icon; syncState makes the icon
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The same "username" preference is removed on logout and reused as the subject suffix of
        // the report and help emails.
        String username = PrefUtils.getString(this, "username");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View navHeader = navigationView.getHeaderView(0);
        TextView textViewUserName = (TextView) navHeader.findViewById(R.id.nav_header_text);
        textViewUserName.setText(username);

        // Navdrawer
        navigationView.setNavigationItemSelectedListener(this);
        TextView textViewAppName = (TextView) navHeader.findViewById(R.id.app_version);
        // The header text joins the version name and build type, e.g. version "2.1" and build type
        // "debug" give "App Version v 2.1 debug".
        textViewAppName.setText("App Version v " + appVersion + " " + Utils.getBuildType(this));
        // Navdrawer

        navigationView.getMenu();

        // These panes must be found here, because onResume runs after onCreate and immediately
        // calls showGetOrder, which dereferences them.
        getOrderLayout = (LinearLayout) findViewById(R.id.load_order_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        // The sync icon is routed to this activity's onClick, which refetches the worklist.
        findViewById(R.id.iv_sync_btn).setOnClickListener(this);
    }

    /**
     * Only registers callbacks and requests nothing itself; permission prompts start later, when
     * the SDK calls onPermissionRequest.
     */
    public void checkPermissions() {
        // Result of the system Bluetooth-enable prompt; a non-OK result is passed to
        // onPermissionFailure, which is empty here, so in practice only the log line records it.
        mBtResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Log.i("TAG", "Bluetooth Enabled!");
                    } else {
                        Log.i("TAG", "Bluetooth NOT Enabled!");
                        onPermissionFailure("scan","Your bluetooth is not ENABLED!");
                    }
                }
        );

        // Result of returning from the app-details settings screen; as with Bluetooth, a non-OK
        // result only ends in a log entry because onPermissionFailure does nothing.
        mSettingsResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Log.i("TAG", "Permission given!");
                    } else {
                        Log.i("TAG", "Permission denied!");
                        onPermissionFailure("scan","Near by devices, bluetooth and location permissions needed " +
                                "for searching and connecting with OBDII scanner.");
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means the list is reloaded on first start and again whenever
        // the user returns from another screen.
        refreshWorkList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the loading pane first, then builds a JSON body with UserName and AuthenticationToken
     * from preferences and starts HTTPService with the relative URL, response key, controller
     * class and a result receiver. new Handler() binds to the calling thread's looper, here the
     * main thread, so the reply callbacks can touch views. An exception here is only printed,
     * leaving the loading pane on screen.
     */
    void refreshWorkList() {
        try {
            showGetOrder();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mActivityRsultReceiver = new ServerResultReceiver(new Handler());
            mActivityRsultReceiver.setReceiver(getSaWorklistReceiver);
            serviceIntent.putExtra("url", "getsaworklist.php");
            serviceIntent.putExtra("receiver", mActivityRsultReceiver);
            serviceIntent.putExtra("response_key", "getSaWorklist");
            serviceIntent.putExtra("json_request", jsonObject.toString());
            serviceIntent.putExtra("controller_name", GetSATaskList.class.getName());
            startService(serviceIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Branches on resultCode: success fills and shows the list, failure shows toasts and the error
     * pane, and any other code except INITIATE_REQUEST also shows the error pane.
     */
    ServerResultReceiver.Receiver getSaWorklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    String result = resultData.getString("RESULT");
                    // Gson maps the raw reply onto SaWorklistParent, and the same raw string is
                    // then stored in SAWorklistTable, always under the key "1".
                    saWorklistParent = new Gson().fromJson(result, SaWorklistParent.class);
                    databaseHandler = new DatabaseHandler(CGServiceAdviserHomeActivity.this);
                    db = databaseHandler.getWritableDatabase();
                    SAWorklistTable.saveSAWorkList("1", result, db);
                    // The database and handler are closed right after the save, before any UI
                    // work.
                    db.close();
                    databaseHandler.close();
                    // Any exception earlier in this block, such as malformed JSON, skips this call
                    // and leaves the loading pane visible with no error shown.
                    showTaskList();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure getting worklist " + resultData.getInt("error_code"));
                // Falls back to the literal "Null ServerResponse" when the failure bundle carries
                // no message.
                String errorMessage = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                log.info("Failure getting worklist " + errorMessage);
                try {
                    // If error_object is missing or not valid JSON, the exception is printed and
                    // control falls through to the error-code check below.
                    JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                    // A server ErrorDescription produces a toast, a log entry and the error pane,
                    // then returns early, so the connectivity toast below is not shown as well.
                    if (errorObject.has("ErrorDescription")) {
                        Toast toast = Toast.makeText(CGServiceAdviserHomeActivity.this, "Error while getting worklist " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG);
                        toast.show();
                        log.info("Error while getting worklist " + errorObject.getString("ErrorDescription"));
                        showError();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error code 1000 adds a short "connect to internet" toast; every other code shows
                // only the error pane.
                if (resultData.getInt("error_code") == 1000) {
                    Toast toast = Toast.makeText(CGServiceAdviserHomeActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT);
                    toast.show();
                }
                showError();
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                // result code 2 is ignored
                log.info("Failure getting worklist " + "No result Code satisfied");
                showError();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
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


    /**
     * Each branch starts a screen or an email for its menu item; the dashboard and upload items do
     * nothing but close the drawer. The method always returns true, so the tapped item is
     * displayed as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_sa_dashboard) {
        }  else if (id == R.id.nav_attendance) {
            startActivity(new Intent(this, SigninPhotoActivity.class));
        } else if (id == R.id.nav_tech_assist) {
            Utils.startTechAssistActivity(this);
        } else if (id == R.id.nav_ts_worklist) {
            Intent intent = new Intent(this, TechnicianLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(new Intent(this, TechnicianLandingActivity.class));
        } else if (id == R.id.nav_send_report) {
            // Builds a report email with the activity log file attached;
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving mail app read the content URI.
            Intent reportIntent = new Intent(Intent.ACTION_SEND);
            reportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            reportIntent.setType("vnd.android.cursor.dir/email");
            String to[] = {"support@service.example"};
            reportIntent.putExtra(Intent.EXTRA_EMAIL, to);
            reportIntent.putExtra(Intent.EXTRA_SUBJECT, "Activitity Log from " + PrefUtils.getString(this, "username"));
            reportIntent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Workshop Service Advisor app.");
            File logPath = new File(getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt");
            // getUriForFile throws IllegalArgumentException when the authority or path does not
            // match a configured FileProvider, and nothing here catches it.
            Uri uri = FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", logPath);
            reportIntent.putExtra(Intent.EXTRA_STREAM, uri);
            log.info("URIS ARE " + uri);
            startActivity(Intent.createChooser(reportIntent, "Send mail"));
        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this, AnnouncementListActivity.class));
        } else if (id == R.id.nav_vehicle_history) {
            startActivity(new Intent(this, VehicleHistoryActivity.class));
        } else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_help) {
            // The help email has an empty body and a subject ending with the stored username.
            Intent helpIntent = new Intent(Intent.ACTION_SEND);
            helpIntent.setType("text/plain");
            String[] to = {"support@service.example"};
            helpIntent.putExtra(Intent.EXTRA_EMAIL, to);
            helpIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - " + PrefUtils.getString(this, "username"));
            helpIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(helpIntent, "Send mail"));
        } else if (id == R.id.logout) {
                // Removing the token, user id and username means the next worklist fetch has no
                // credentials; finish() takes this screen off the back stack, so Back from login
                // does not return here.
                PrefUtils.removeString(this, "authToken");
                PrefUtils.removeString(this, "userid");
                PrefUtils.removeString(this, "username");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
        } else if (id == R.id.nav_ts_cancelled) {
            startActivity(new Intent(this, CancelledTasksActivity.class));
        }
        // The drawer is closed after every item, including logout, which has already called
        // finish().
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each show* method sets all four views, so exactly one of loading, error or the
     * tabs-plus-pager pair is visible at a time.
     */
    public void showGetOrder() {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        saViewPager.setVisibility(View.GONE);
    }

    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        saViewPager.setVisibility(View.GONE);
    }

    public void showTaskList() {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        saViewPager.setVisibility(View.VISIBLE);
        // A new adapter is built on every successful fetch, so the tabs always reflect the latest
        // saWorklistParent.
        setupPager();
    }

    private void setupPager() {
        // The adapter receives the sizes of the worklist and appointment lists; a null list in the
        // reply throws here, and the receiver's catch then leaves the loading pane up.
        SAPagerAdapter saPagerAdapter = new SAPagerAdapter(getSupportFragmentManager(), SAWorklistFragment.newInstance(), SAAppointmentFragment.newInstance()
                , saWorklistParent.getSaWorklist().size(), saWorklistParent.getSaAppointments().size(), this);
        saViewPager.setAdapter(saPagerAdapter);
        tabLayout.setupWithViewPager(saViewPager);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sync_btn) {
            refreshWorkList();
        }
    }

    @Override
    public void onScannerConnectionCompleted(String scanType, String message) {
        // Scanner events reach the worklist fragment through getScanValues(progress, message, tag,
        // status); a successful connection sends progress 0 with status "DEVICE CONNECTED".
        SAWorklistFragment.GetInstance().getScanValues(0, message,"","DEVICE CONNECTED");
    }

    @Override
    public void onSyncSuccessful() {
    }

    @Override
    public void onScannerConnectionFailed(String scanType, String message) {
        // A connection failure is reported as progress -1 with status "DEVICE CONNECTION FAILURE".
        SAWorklistFragment.GetInstance().getScanValues(-1, message,"","DEVICE CONNECTION FAILURE");
    }

    @Override
    public void onScanAuthenticationFailure(String scanType, String message) {

    }

    @Override
    public void onScanModulesList(List<String> moduleList) {

        // Module lists from a scan are tagged "Scan"; onClearModulesList passes the same kind of
        // list tagged "Clear", so the fragment can tell the two operations apart.
        SAWorklistFragment.GetInstance().getScanModuleList(moduleList, "Scan");

    }

    @Override
    public void onScanInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        // Plain progress updates carry no message and empty tag and status strings.
        SAWorklistFragment.GetInstance().getScanValues(progress,null,"","");
    }

    /**
     * Completion passes the message with progress 100 and the tag "SCAN_ERROR_CODE". The clear
     * callbacks use "CLEAR_ERROR_CODE" instead.
     */
    @Override
    public void onScanCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId) {
        // Posting to the main looper runs the update on the UI thread whatever thread the SDK
        // calls from; the update is delayed by 25000 ms, i.e. 25 seconds.
        new Handler(Looper.getMainLooper()).postDelayed(() -> SAWorklistFragment.GetInstance().getScanValues(100, message,"SCAN_ERROR_CODE",""), 25000);
    }

    @Override
    public void onScanAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        // Abrupted and failed scans both send progress -1 with the SCAN_ERROR_CODE tag and differ
        // only in the status string, "ABRUPTED" or "FAILED".
        SAWorklistFragment.GetInstance().getScanValues(-1, message,"SCAN_ERROR_CODE","ABRUPTED");
    }

    @Override
    public void onScanFailed(String make, String registrationNumber, String jobCardId, String message) {
        SAWorklistFragment.GetInstance().getScanValues(-1, message,"SCAN_ERROR_CODE","FAILED");
    }

    @Override
    public void onClearModulesList(List<String> moduleList) {
        SAWorklistFragment.GetInstance().getScanModuleList(moduleList, "Clear");
    }

    @Override
    public void onClearInProgress(String make, String registrationNumber, String jobCardId, int progress) {
        // Clear progress is forwarded exactly like scan progress, so the fragment cannot tell the
        // two apart from these calls alone.
        SAWorklistFragment.GetInstance().getScanValues(progress,null,"","");
    }

    @Override
    public void onClearCompleted(String make, String registrationNumber, String jobCardId, String message, int clearId) {
        // Like onScanCompleted, this posts progress 100 to the main looper after 25 seconds, but
        // tagged CLEAR_ERROR_CODE.
        new Handler(Looper.getMainLooper()).postDelayed(() -> SAWorklistFragment.GetInstance().getScanValues(100, message,"CLEAR_ERROR_CODE",""), 25000);
    }

    @Override
    public void onClearAbrupted(String make, String registrationNumber, String jobCardId, String message) {
        // Each argument is logged on its own line before the fragment is told the clear was
        // abrupted.
        log.info("CGS onClearAbrupted s " + make);
        log.info("CGS onClearAbrupted s " + registrationNumber);
        log.info("CGS onClearAbrupted s " + jobCardId);
        log.info("CGS onClearAbrupted s " + message);

        SAWorklistFragment.GetInstance().getScanValues(-1, message,"CLEAR_ERROR_CODE","ABRUPTED");
    }

    @Override
    public void onClearFailed(String make, String registrationNumber, String jobCardId, String message) {

        // Logs each argument separately, then reports progress -1 with CLEAR_ERROR_CODE and status
        // "FAILED".
        log.info("CGS onClearFailed s " + make);
        log.info("CGS onClearFailed s " + registrationNumber);
        log.info("CGS onClearFailed s " + jobCardId);
        log.info("CGS onClearFailed s " + message);

        SAWorklistFragment.GetInstance().getScanValues(-1, message,"CLEAR_ERROR_CODE","FAILED");
    }
    /**
     * The VIN callbacks are accepted but ignored on this screen.
     */
    @Override
    public void onVinCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId, String vin, int userCarModelId) {

    }

    @Override
    public void onVinAbrupted(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }

    @Override
    public void onVinFailed(String make, String registrationNumber, String jobCardId, String message, int userCarModelId) {
    }
    @Override
    public void onVinInProgress(String make, String registrationNumber, String jobCardId, int progress) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the superclass first and are then passed on to the worklist
        // fragment's singleton.
        SAWorklistFragment.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionFailure(String scanType, String message) {

    }
    @Override
    public void onPermissionRequest(String scanType, int requestCode) {
        // Launching on the UI thread through runOnUiThread lets this method be called from any
        // thread; request codes other than the two checked are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 152: bluetooth must be enabled, 151: app permissions must be granted in settings
                if (requestCode == GlobalStaticKeys.RC_ENABLE_BT) {
                    Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    mBtResultLauncher.launch(btIntent);
                } else if (requestCode == GlobalStaticKeys.RC_ENABLE_LOCATION) {
                    // Opens this app's page in system settings using a "package:" URI built from
                    // the package name; the outcome arrives at mSettingsResultLauncher.
                    Intent settingsIntent = new Intent();
                    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    settingsIntent.setData(uri);
                    mSettingsResultLauncher.launch(settingsIntent);
                }
            }
        });
    }
}
