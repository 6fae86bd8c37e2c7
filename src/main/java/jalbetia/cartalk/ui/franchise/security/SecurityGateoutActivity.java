/*
 * Runs the security landing screen. It fetches the security task list from the server on every
 * resume and on each sync tap, and switches among a loading layout, an error layout and a tab
 * pager. The request goes through HTTPService, and its receiver parses the reply with Gson into
 * SecurityDetails. On success, setupPager builds a gate-in and a gate-out fragment from that
 * reply's two lists and binds them to the tabs. The navigation drawer sends a log report or help
 * email, opens announcements, or logs out by clearing the stored credentials and returning to
 * login.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.security.SecurityDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Login;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both the drawer items and the sync button click itself, so onNavigationItemSelected and
 * onClick are the entry points for those views.
 */
public class SecurityGateoutActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Static logger for this activity, used by the task-list receiver to record request outcomes.
     */
    static Logger log = Logger.getLogger(SecurityGateoutActivity.class);


    /**
     * Loading layout, shown while a fetch is in flight; one of the three states the show methods
     * switch between.
     */
    private LinearLayout getOrderLayout;
    private LinearLayout errorLayout;

    private TabLayout tabLayout;
    private ViewPager gateoutViewPager;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_landing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the toolbar title so the bar shows no text beside the drawer toggle.
        getSupportActionBar().setTitle(null);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        tabLayout = findViewById(R.id.tab_layout);
        gateoutViewPager = findViewById(R.id.sa_pager);

        FloatingActionButton vehicleSearchButton = findViewById(R.id.vehicleSearchButton);

        // On a two-wheeler outlet the search button gets a bike icon. In either case, tapping it
        // opens the screen for creating a gate-in entry.
        if(Utils.isTwoWheelerOutlet(this))
            vehicleSearchButton.setImageResource(R.drawable.bike_search);

        vehicleSearchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent vehicleSearchIntent =  new Intent(SecurityGateoutActivity.this, CreateSecurityGateinActivity.class);
                startActivity(vehicleSearchIntent);
            }
        });


        // Stays null if the package lookup fails, and the header then reads "App Version v null"
        // followed by the build type.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                SecurityGateoutActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state after the listener
        // is attached.
        toggle.syncState();

        String userName = PrefUtils.getString(this, "username");
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(SecurityGateoutActivity.this);
        View navHeader = navigationView.getHeaderView(0);

        TextView navHeaderText = navHeader.findViewById(R.id.nav_header_text);
        navHeaderText.setText(userName);
        navigationView.setNavigationItemSelectedListener(SecurityGateoutActivity.this);

        TextView app_version = navHeader.findViewById(R.id.app_version);
        app_version.setText("App Version v " + versionName + " " + Utils.getBuildType(this));

        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout =findViewById(R.id.error_layout);
        // The sync button routes to onClick, which refetches the list on demand.
        findViewById(R.id.iv_sync_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means coming back from the gate-in creation screen, or from any
        // other screen, reloads the list with fresh data.
        fetchTaskList();
    }

    /**
     * Shows the loading layout first, then sends the request. If building the JSON throws, the
     * service is never started and the loading layout stays up until the next fetch.
     */
    private void fetchTaskList() {
        showGetOrder();
        JSONObject tasklistJSON = new JSONObject();
        try {
            tasklistJSON.put("UserName", PrefUtils.getString(this, "userid"));
            tasklistJSON.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            Intent syncIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            Handler mHandler = new Handler();
            ServerResultReceiver mReceiver = new ServerResultReceiver(mHandler);
            // The Handler is created on the main thread, since this runs from onResume or a click,
            // so the receiver's callbacks can change views directly.
            mReceiver.setReceiver(securitytaskListReceiver);

            syncIntent.putExtra("url", "getSecurityTasklist.php");
            syncIntent.putExtra("receiver", mReceiver);
            syncIntent.putExtra("response_key", "SecuritytaskList");
            syncIntent.putExtra("json_request", tasklistJSON.toString());
            syncIntent.putExtra("controller_name", Login.class.getName());
            startService(syncIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        // Builds a multi-attachment email whose single attachment is the activity log file under
        // the app's external files directory, shared through a FileProvider content URI so the
        // mail app can read it.
        if (id == R.id.nav_send_report) {

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

            emailIntent.setType("application/image");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Activitity Log from " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Activity Log for Acme Workshop Service Advisor app.");

            ArrayList<Uri> uris = new ArrayList<>();
            String logpath=this.getExternalFilesDir(null) +  File.separator +"CheckGaadi" +
                    File.separator + "logs" +  File.separator + "tvsLogs" +  File.separator + "activitylog.txt";
            uris.add(FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider",new File(logpath)));
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_announcement) {
            Intent announceIntent = new Intent(SecurityGateoutActivity.this, AnnouncementListActivity.class);
            startActivity(announceIntent);
        } else if (id == R.id.nav_help) {
            // Opens a plain-text help email with the user's name in the subject and an empty body,
            // letting the user pick a mail app.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } else if (id == R.id.logout) {

            // Logout removes the token, user id and name from preferences, then finish() takes
            // this screen off the back stack so Back cannot return to it.
            PrefUtils.removeString(this, "authToken");
            PrefUtils.removeString(this, "userid");
            PrefUtils.removeString(this, "username");

            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
        // Every item, including ones with no branch above, closes the drawer, and returning true
        // marks the item as selected.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    ServerResultReceiver.Receiver securitytaskListReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // INITIATE_REQUEST is ignored. Every other code ends on either the tab pager (success)
            // or the error layout.
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                log.info("Success fetching security tasklist " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                try {
                    Gson gson = new Gson();
                    String jsonResponse = resultData.getString("RESULT");

                    // A malformed or empty response throws inside this try and ends on the error
                    // layout.
                    SecurityDetails securityDetails = gson.fromJson(jsonResponse, SecurityDetails.class);
                    // Switches to the tabs and builds fresh fragments from the parsed reply.
                    showTaskList(securityDetails);

                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }

            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure fetching security tasklist " + resultData.getInt("error_code"));
                log.info("Failure fetching security tasklist " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    String jsonErrorResponse = resultData.getString("error_object");
                    JSONObject errorObject = new JSONObject(jsonErrorResponse);
                    // "No results found" shows the error layout without a toast. Any other
                    // ErrorDescription adds a toast and a log line. A missing or unparsable
                    // error_object falls through to the error-code check.
                    if (errorObject.has("ErrorDescription")
                            && TextUtils.equals(errorObject.getString("ErrorDescription"), "No results found")) {
                        showError();
                        return;
                    } else if (errorObject.has("ErrorDescription")) {
                        Toast.makeText(SecurityGateoutActivity.this, "Error while fetching security tasklist " + errorObject
                                .getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while fetching security tasklist " + errorObject.getString("ErrorDescription"));
                        showError();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(SecurityGateoutActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
                // Whatever the error-code check does, every failure that reaches here ends on the
                // error layout.
                showError();
            } else {
                // Unknown result codes are logged and treated as failures.
                log.info("Failure fetching security tasklist No result Code satisfied");
                showError();
            }
        }
    };

    /**
     * Each show method sets all four views, so exactly one state is visible: loading, error, or
     * the tabs with the pager.
     */
    public void showGetOrder() {
        errorLayout.setVisibility(LinearLayout.GONE);
        getOrderLayout.setVisibility(LinearLayout.VISIBLE);

        tabLayout.setVisibility(LinearLayout.GONE);
        gateoutViewPager.setVisibility(ViewPager.GONE);

    }

    public void showError() {
        errorLayout.setVisibility(LinearLayout.VISIBLE);
        getOrderLayout.setVisibility(LinearLayout.GONE);

        tabLayout.setVisibility(LinearLayout.GONE);
        gateoutViewPager.setVisibility(ViewPager.GONE);

    }

    /**
     * Makes the tabs visible before building the pager, so the fragments are attached to a visible
     * ViewPager.
     */
    public void showTaskList(SecurityDetails securityDetails) {
        errorLayout.setVisibility(LinearLayout.GONE);
        getOrderLayout.setVisibility(LinearLayout.GONE);

        tabLayout.setVisibility(LinearLayout.VISIBLE);
        gateoutViewPager.setVisibility(ViewPager.VISIBLE);
        setupPager(securityDetails);
    }

    /**
     * Builds new fragments and a new adapter on every successful fetch. If the gate-in list in the
     * reply is null, SecurityGateinFragment shows its empty layout.
     */
    private void setupPager(SecurityDetails securityDetails) {

        SecurityGateinFragment securityGateinFragment = SecurityGateinFragment.newInstance(securityDetails.getGateinDetails());
        SecurityGateoutFragment securityGateoutFragment = SecurityGateoutFragment.newInstance(securityDetails.getGateoutDetails());

        SecurityPagerAdapter securityPagerAdapter = new SecurityPagerAdapter(
                getSupportFragmentManager(),
                securityGateinFragment,
                securityGateoutFragment, securityDetails, this);

        gateoutViewPager.setAdapter(securityPagerAdapter);
        // Rebuilds the tabs from the adapter's pages each time, so the tab strip matches the
        // fragments just created.
        tabLayout.setupWithViewPager(gateoutViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sync_btn) {
            fetchTaskList();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
            super.onBackPressed();
    }
}
