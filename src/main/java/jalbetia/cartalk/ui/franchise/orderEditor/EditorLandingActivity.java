/*
 * Drives a screen where the user types a vehicle number and sees that vehicle's past visits. A tap
 * on the search button saves the number in the static vehicleNumber and calls getVehicleDetails.
 * That method switches to the loading view and starts HTTPService with a JSON request carrying the
 * stored user id, auth token and number. The answer arrives asynchronously in
 * getVehiclelistReceiver, which either loads an EditorLandingFragment into the QI frame or shows
 * the error view. onResume repeats the last search while vehicleNumber is non-empty, and the
 * navigation drawer offers mail, other screens and logout.
 */
package jalbetia.cartalk.ui.franchise.orderEditor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.VehicleDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class EditorLandingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    static Logger log = Logger.getLogger(CGServiceAdviserHomeActivity.class);
    private EditText et_search;
    private Button searchBtn;
    private LinearLayout getOrderLayout, errorLayout;
    private FrameLayout qiLayout;
    /**
     * Static, so the last searched number outlives this activity instance for the life of the
     * process; an empty string means no search has run yet, and onResume reads it to rerun the
     * search.
     */
    static String vehicleNumber = "";
    private TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_landing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        tabLayout = findViewById(R.id.tab_layout);

        // If the package lookup fails, version stays null and the header shows the text "App
        // Version v null" followed by the build type.
        PackageInfo pInfo = null;
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        String name = PrefUtils.getString(this, "username");

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView usernameHeader = headerView.findViewById(R.id.nav_header_text);
        usernameHeader.setText(name);
        navigationView.setNavigationItemSelectedListener(this);
        TextView appVersion = headerView.findViewById(R.id.app_version);
        appVersion.setText("App Version v " + version + " " + Utils.getBuildType(this));

        et_search = findViewById(R.id.et_search);
        searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);

        findViewById(R.id.iv_sync_btn).setOnClickListener(this);

        // These three containers plus tabLayout are the four areas the show methods switch
        // between. They must be found here before any search runs, because getVehicleDetails calls
        // showGetOrder first and onResume always runs after onCreate.
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        qiLayout = findViewById(R.id.frame_layout_qi);
    }

    /**
     * Sends one lookup for number. The result does not come back as a return value but later,
     * through getVehiclelistReceiver. Empty input is sent as is.
     */
    private void getVehicleDetails(String number) {
        try {
            // Switching to the loading layout first hides any earlier list or error while the
            // request is pending.
            showGetOrder();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", PrefUtils.getString(this, "userid"));
            jsonRequest.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonRequest.put("VehicleNumber", number);

            // The service takes the endpoint, the receiver to answer, the response key, the
            // request body and the controller class name from these extras.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // new Handler() binds to the looper of the calling thread, which is the main thread
            // here because both callers run inside UI callbacks.
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(getVehiclelistReceiver);
            intent.putExtra("url", "getvehiclepastvisit.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "getVehicleVisit");
            intent.putExtra("json_request", jsonRequest.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each status the service reports for a lookup. Every branch except INITIATE_REQUEST
     * ends by showing either the QI frame or the error view.
     */
    ServerResultReceiver.Receiver getVehiclelistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    // request still running, nothing to show yet
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success fetching vehiclelist ");
                    // RESULT holds JSON for the whole VehicleDetails, including its list of
                    // visits, which Gson maps onto the model class.
                    VehicleDetails vehicleDetails = new Gson().fromJson(resultData.getString("RESULT"), VehicleDetails.class);
                    Fragment fragment = EditorLandingFragment.newInstance(vehicleDetails, qiLayout.getId());
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace removes any fragment left from an earlier search, so only the newest
                    // list is shown in the frame.
                    fragmentTransaction.replace(qiLayout.getId(), fragment);
                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // when the answer arrives after the activity has saved its state, at the cost
                    // of losing this transaction if that state is later restored.
                    fragmentTransaction.commitAllowingStateLoss();
                    showQILayout();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting vehiclelist " + resultData.getInt("error_code"));
                    log.info("Failure getting vehiclelist " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    // Errors are checked in order. A "No results found" description shows the
                    // error view without a toast, and any other description is toasted and logged
                    // first. If error_object is missing or is not JSON, the exception is caught
                    // and control falls through to the error-code check below.
                    try {
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        if (errorObj.has("ErrorDescription") && TextUtils.equals(errorObj.getString("ErrorDescription"), "No results found")) {
                            showError();
                            return;
                        }
                        if (errorObj.has("ErrorDescription")) {
                            // The literal 1 passed as the duration equals Toast.LENGTH_LONG.
                            Toast toast = Toast.makeText(EditorLandingActivity.this, "Error while getting vehiclelist " + errorObj.getString("ErrorDescription"), 1);
                            toast.show();
                            log.info("Error while getting vehiclelist " + errorObj.getString("ErrorDescription"));
                            showError();
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when no ErrorDescription was found. Error code 1000 adds a
                    // connectivity hint before the error view is shown.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(EditorLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    showError();
                    break;
                default:
                    log.info("Failure getting vehiclelist No result Code satisfied");
                    showError();
                    break;
            }
        }
    };

    /**
     * Acts on the chosen drawer item, then closes the drawer on every path and returns true so the
     * item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_send_report) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("application/image");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Activitity Log from " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Fleet Service Advisor app.");
            ArrayList<Uri> uris = new ArrayList<>();

            // The activity log is read from a fixed path under the app's external files directory.
            File location = new File(getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs" + File.separator + "tvsLogs"
                    + File.separator + "activitylog.txt");
            // FileProvider turns the file into a content URI that the chosen mail app can read.
            // getUriForFile throws if the authority or path is not covered by a declared provider.
            uris.add(FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", location));
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this, AnnouncementListActivity.class));
        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - " + PrefUtils.getString(this, "username"));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send mail"));
        } else if (id == R.id.logout) {
            // Clears the stored token, user id and name that every request reads. finish keeps
            // Back from returning to this screen after LoginActivity opens.
            PrefUtils.removeString(this, "authToken");
            PrefUtils.removeString(this, "userid");
            PrefUtils.removeString(this, "username");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (id == R.id.nav_ts_cancelled) {
            startActivity(new Intent(this, CancelledTasksActivity.class));
        } else if (id == R.id.nav_attendance) {
            startActivity(new Intent(this, SigninPhotoActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each show method makes exactly one of the four areas visible and hides the other three; this
     * one shows the loading layout.
     */
    public void showGetOrder() {
        tabLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        qiLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the tab bar.
     */
    public void showTaskList() {
        tabLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        qiLayout.setVisibility(View.GONE);
    }

    public void showError() {
        tabLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        qiLayout.setVisibility(View.GONE);
    }

    public void showQILayout() {
        tabLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        qiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the search button is handled. The typed text is saved into vehicleNumber before the
     * request so that onResume can repeat it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBtn:
                vehicleNumber = et_search.getText().toString();
                getVehicleDetails(vehicleNumber);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because vehicleNumber is static, this also runs right after onCreate, so a new instance
        // puts the previous instance's number back in the field and searches for it again.
        if (!vehicleNumber.equals("")) {
            et_search.setText(vehicleNumber);
            getVehicleDetails(vehicleNumber);
        }
    }
}
