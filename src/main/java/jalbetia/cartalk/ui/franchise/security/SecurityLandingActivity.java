/*
 * Shows the security task list, which it loads from the server, in two tabs: gate-in and gate-out.
 * onResume and the sync button both call fetchTaskList, which shows the loading layout and starts
 * HTTPService with a result receiver. securitytaskListReceiver then either builds the pager
 * through showTaskList and setupPager or switches to the error layout. The last parsed
 * SecurityDetails and the current tab index are kept in fields so the floating button can open
 * CreateSecurityGateinActivity with them. A navigation drawer offers log mailing, announcements,
 * help mail, attendance and logout.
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
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityLandingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    static Logger log = Logger.getLogger(SecurityLandingActivity.class);
    private TabLayout tabLayout;
    private ViewPager securityViewPager;
    /**
     * Index of the tab whose page is shown. It is reset to 0 whenever the pager is rebuilt, and
     * the floating button reads it at click time, so the button follows the latest tab selection.
     */
    private int selectedFragment = 0;
    private LinearLayout errorLayout, getOrderLayout;
    /**
     * Holds the last successfully parsed response. It is assigned only after showTaskList returns,
     * so a failed build leaves the previous value in place. The tab 1 floating button passes its
     * gate-out list on.
     */
    private SecurityDetails fragmentSecurityDetails;
    private ProgressDialog mProgressDialog;
    /**
     * Handles each HTTPService callback for the task-list request and picks the screen state. A
     * parsed body shows the tabs, and every other outcome ends in showError. Callbacks run on the
     * Handler created in fetchTaskList, so the view changes happen on the thread that started the
     * fetch.
     */
    ServerResultReceiver.Receiver securitytaskListReceiver=new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Result codes: 2 = running, 0 = finished, 1 = error
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                // Nothing to do at request start, because fetchTaskList has already shown the
                // loading layout.
                return;
            }else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                log.info("Success fetching security tasklist " + (resultData.getString("RESULT")!=null?resultData.getString("RESULT"):"Null ServerResponse"));
                try {
                    String json = resultData.getString("RESULT");
                    // Gson returns null for a null body, so an empty RESULT makes showTaskList
                    // throw. That case and any malformed JSON both land in the catch and show the
                    // error layout.
                    SecurityDetails securityDetails = new Gson().fromJson(json, SecurityDetails.class);
                    showTaskList(securityDetails);
                    // Stored only after the pager is built, so if building throws, the old details
                    // stay.
                    fragmentSecurityDetails=securityDetails;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure fetching security tasklist " + resultData.getInt("error_code"));
                log.info("Failure fetching security tasklist " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    // A null or non-JSON error_object throws here. The catch only prints the stack
                    // trace, and handling falls through to the error-code check below.
                    JSONObject jsonObject=new JSONObject(resultData.getString("error_object"));
                    // An empty result is a normal outcome, so it shows the error layout without a
                    // toast. Any other server description is also toasted and logged before the
                    // error layout.
                    if(jsonObject.has("ErrorDescription")&& TextUtils.equals(jsonObject.getString("ErrorDescription"),"No results found")){
                        showError();
                        return;
                    }else if(jsonObject.has("ErrorDescription")){
                        Toast.makeText(SecurityLandingActivity.this, "Error while fetching security tasklist " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while fetching security tasklist " + jsonObject.getString("ErrorDescription"));
                        showError();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached only when error_object had no ErrorDescription or could not be parsed.
                // Code 1000 adds a connectivity toast before the error layout is shown.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(SecurityLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
                showError();
            }else {
                // Any result code other than the three handled ones is treated as a failure.
                log.info("Failure fetching security tasklist " + "No result Code satisfied");
                showError();
                return;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_landing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        tabLayout = findViewById(R.id.tab_layout);
        securityViewPager = findViewById(R.id.sa_pager);
        FloatingActionButton fab = findViewById(R.id.vehicleSearchButton);
        if(Utils.isTwoWheelerOutlet(this)){
            fab.setImageResource(R.drawable.bike_search);
        }
        // Stays null if the package lookup fails, and string concatenation then puts "null" in the
        // header where the version would be.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        String username = PrefUtils.getString(this, "username");
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView textview = (TextView) header.findViewById(R.id.nav_header_text);
        textview.setText(username);
        navigationView.setNavigationItemSelectedListener(this);
        ((TextView) header.findViewById(R.id.app_version)).setText("App Version v " + versionName + " " + Utils.getBuildType(this));
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        findViewById(R.id.iv_sync_btn).setOnClickListener(this);
        // The floating button gets its click listener only in this listener, so it does nothing
        // until a tab is selected. Each new selection replaces the previous listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        selectedFragment = 0;
                        fab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resets the static photo counter on CreateSecurityGateinActivity
                                // so the new entry starts from zero photos.
                                CreateSecurityGateinActivity.photoCount=0;
                                Intent intent = new Intent(SecurityLandingActivity.this, CreateSecurityGateinActivity.class);
                                intent.putExtra("SelectedFragment", selectedFragment);
                                startActivity(intent);
                            }
                        });
                        break;
                    case 1:
                        selectedFragment = 1;
                        fab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CreateSecurityGateinActivity.photoCount=0;
                                Intent intent = new Intent(SecurityLandingActivity.this, CreateSecurityGateinActivity.class);
                                intent.putExtra("SelectedFragment", selectedFragment);
                                // Hands the gate-out list from the last successful fetch to the
                                // next screen.
                                intent.putExtra("SecurityDetails",fragmentSecurityDetails.getGateoutDetails());
                                startActivity(intent);
                            }
                        });
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchTaskList();
    }

    /**
     * Builds a JSON body from the stored user id and token and sends it to HTTPService as an
     * ACTION_SYNC intent. The extras name the endpoint, the response key and the controller class
     * for the service. A new receiver is made per call, but each one forwards to
     * securitytaskListReceiver. A JSONException only prints the stack trace and leaves the loading
     * layout showing.
     */
    private void fetchTaskList() {
        showGetOrder();
        JSONObject object = new JSONObject();
        try {
            object.put("UserName", PrefUtils.getString(SecurityLandingActivity.this, "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(SecurityLandingActivity.this, "authToken"));
            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, SecurityLandingActivity.this, HTTPService.class);
            // Handler() binds to the calling thread's Looper. fetchTaskList is called from
            // onResume and onClick, both of which run on the main thread.
            ServerResultReceiver mReceiver=new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(securitytaskListReceiver);
            serviceIntent.putExtra("url", "getsecuritytasklist.php");
            serviceIntent.putExtra("receiver", mReceiver);
            serviceIntent.putExtra("response_key", "securitytaskList");
            serviceIntent.putExtra("json_request", object.toString());
            serviceIntent.putExtra("controller_name", Login.class.getName());
            startService(serviceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id=item.getItemId();
        if (id == R.id.nav_send_report) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/image");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            String username = PrefUtils.getString(this, "username");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Activitity Log from " + username);
            intent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Acme Service Advisor app.");
            ArrayList<Uri> uris = new ArrayList<>();
            String path;
            // Builds the path of the activity log under the app-specific external files directory.
            // FileProvider turns this path into a content Uri that is attached to the mail intent.
            path = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
            Uri uri = FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", new File(path));
            uris.add(uri);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, "Send mail"));
        } else if (id == R.id.nav_upload) {
        } else if (id == R.id.nav_announcement) {
            Intent intent = new Intent(this, AnnouncementListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_help) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - " + PrefUtils.getString(this, "username"));
            email.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(email, "Send mail"));

        } else if (id == R.id.logout) {
            // Removes the stored credentials, then finishes the activity so the back button does
            // not return here after login opens.
            PrefUtils.removeString(this, "authToken");
            PrefUtils.removeString(this, "userid");
            PrefUtils.removeString(this, "username");
            Intent intent1 = new Intent(this, LoginActivity.class);
            startActivity(intent1);
            finish();
        } else if (id == R.id.nav_attendance) {
            Intent intent1 = new Intent(this, SigninPhotoActivity.class);
            startActivity(intent1);

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * showGetOrder, showError and showTaskList each make one of the loading, error and tab states
     * visible and hide the others.
     */
    public void showGetOrder() {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        securityViewPager.setVisibility(View.GONE);
    }


    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        securityViewPager.setVisibility(View.GONE);
    }

    public void showTaskList(SecurityDetails securityDetails) {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        securityViewPager.setVisibility(View.VISIBLE);
        setupPager(securityDetails);
    }

    /**
     * Rebuilds the adapter with new fragment instances on every successful fetch, replacing any
     * earlier pages. setupWithViewPager then recreates the tabs with their count titles.
     * selectedFragment is reset to match the first page.
     */
    private void setupPager(SecurityDetails securityDetails) {
        selectedFragment=0;
        SecurityPagerAdapter securityPagerAdapter = new SecurityPagerAdapter(getSupportFragmentManager(),
                SecurityGateinFragment.newInstance(securityDetails.getGateinDetails()),
                SecurityGateoutFragment.newInstance(securityDetails.getGateoutDetails()),
                securityDetails,
                this);
        securityViewPager.setAdapter(securityPagerAdapter);
        tabLayout.setupWithViewPager(securityViewPager);

    }

    @Override
    public void onClick(View v) {
        // The sync button reruns the same fetch, which shows the loading layout again.
        if (v.getId() == R.id.iv_sync_btn) {
            fetchTaskList();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
