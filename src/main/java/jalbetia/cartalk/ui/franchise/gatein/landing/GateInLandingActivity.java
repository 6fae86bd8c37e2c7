/*
 * Drives the gate-in home screen: it loads the signed-in user's pick-up and drop-off bookings into
 * two tabbed fragments, lets the user call a customer or pick a booking, and turns the chosen
 * booking into a visit passed to GateInCreateVisitActivity. Picking a booking stores it with a
 * selectedValue tag, then runs a vehicle search by registration number. If that search fails,
 * other than by an open-order error or error code 1000, a customer search by phone follows, and
 * its result or null goes to startNextActivity. Layouts, tab views and the fetched lists sit in
 * static fields read by the static refresh and show methods, so onCreate must run before any of
 * them. Every request carries the stored user id and auth token.
 */
package jalbetia.cartalk.ui.franchise.gatein.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.model.gatein.GateinWorklistParent;
import jalbetia.cartalk.model.serviceAdvisor.LeadDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pickupdrop.AdapterTabLayout;
import jalbetia.cartalk.service.pickupdrop.dropOff.DropAdapter;
import jalbetia.cartalk.service.pickupdrop.dropOff.DropList;
import jalbetia.cartalk.service.pickupdrop.dropOff.dropOffFragment;
import jalbetia.cartalk.service.pickupdrop.pickUp.PickUpAdapter;
import jalbetia.cartalk.service.pickupdrop.pickUp.PickUpList;
import jalbetia.cartalk.service.pickupdrop.pickUp.pickUpDropParent;
import jalbetia.cartalk.service.pickupdrop.pickUp.pickUpFragment;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.retrofit.APIClient;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGVehicleSearchActivity;
import jalbetia.cartalk.ui.sunmobsignin.SigninPhotoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.ProgressDialog;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for drawer menu items, view clicks and adapter callbacks (search count, phone taps, item
 * taps) from the worklist, pick-up and drop-off adapters, which receive this activity as their
 * GIAdapterInterface.
 */
public class GateInLandingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, GIAdapterInterface {

    static Logger log = Logger.getLogger(GateInLandingActivity.class);

    /**
     * Shared progress dialog shown by searchVehicleVRM and dismissed by whichever search receiver
     * finishes the chain.
     */
    private ProgressDialog mDialog;
    /**
     * Backs the gate-in worklist RecyclerView; the search box filters it and it reports match
     * counts back through onSearch.
     */
    private GITaskListAdapter mAdapter;
    /**
     * Retrofit service built in onCreate and passed into the static refreshPickDropList and the
     * adapters it creates.
     */
    APIInterface apiInterface;
    private RecyclerView workListView;
    private RecyclerView PickUpListView;
    private RecyclerView DropListView;

    /**
     * Last parsed gate-in worklist; showTaskList reads its size, so it must be set before that
     * method runs.
     */
    private GateinWorklistParent workList;
    /**
     * The booking the user last tapped in each list, kept for the search chain and
     * startNextActivity, which read whichever one selectedValue names.
     */
    private GateinWorklist gateinWorklist;
    private PickUpList pickUpList;
    private DropList dropList;

    /**
     * Static so the static show and refresh methods can toggle them without an instance; all are
     * assigned in onCreate, and calling those methods earlier hits null views.
     */
    public static LinearLayout noTaskListLayout, getOrderLayout, errorLayout;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Set to this activity in onCreate; updateTaskCount reads its resources for the plural title.
     */
    public static Context context;
    public static TextView title_task_count;
    /**
     * Holds the number from the last phone tap; onResume uses a non-empty value to skip one
     * refresh after the call screen, and the permission callback dials it.
     */
    private String phoneNumber;
    TextView tvDrop;
    TextView tvPickUp;
    /**
     * Tracks which toggle (pick-up or drop) was tapped last; only onClick writes it.
     */
    boolean selectedPickup = true;
    AdapterTabLayout viewPagerAdapter;
    /**
     * Replaced wholesale by each successful pick/drop fetch; the show methods count them for the
     * title.
     */
    public static ArrayList<PickUpList> pickUpLists = new ArrayList<>();
    public static ArrayList<DropList> dropLists = new ArrayList<>();
    /**
     * One of "gateIn", "pickUp" or "dropOff", set by the item-click callbacks; every switch in the
     * search and hand-off code branches on it, and an unmatched value adds no booking data.
     */
    String selectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated before any findViewById, and the static
        // view fields below must be bound before onResume triggers refreshPickDropList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gatein_home);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(null);

        // The Retrofit client is created once per activity instance and reused for every pick/drop
        // refresh.
        apiInterface = APIClient.getAPIClient(this).create(APIInterface.class);
        mDialog = new ProgressDialog(this);

        // Stays null if the package lookup fails, so the header then shows the literal text null
        // before the build type.
        String appVersionName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The floating button opens the vehicle search screen directly, outside the booking flow.
        FloatingActionButton fab = findViewById(R.id.vehicleSearchButton);
        fab.setOnClickListener(view -> startActivity(new Intent(GateInLandingActivity.this,
            CGVehicleSearchActivity.class)));

        // The toggle ties the toolbar's hamburger icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Username comes from saved preferences and is shown in both the drawer header and the
        // greeting.
        String username = PrefUtils.getString(this, "username");
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        TextView nav_user = hView.findViewById(R.id.nav_header_text);
        nav_user.setText(username);
        navigationView.setNavigationItemSelectedListener(this);
        TextView appVersion = hView.findViewById(R.id.app_version);
        appVersion.setText("App Version v " + appVersionName + " " + Utils.getBuildType(this));

        String greeting = "Hello " + username;
        ((TextView) findViewById(R.id.title_header_name)).setText(greeting);

        // Binds the shared status layouts and tab views into the static fields used by the show
        // methods.
        noTaskListLayout = findViewById(R.id.no_order_layout);
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        workListView = findViewById(R.id.listview);
        PickUpListView = findViewById(R.id.pickUpListView);
        DropListView = findViewById(R.id.dropListView);
        tvPickUp = findViewById(R.id.tv_pickuplist);
        tvDrop = findViewById(R.id.tv_droplist);
        title_task_count = findViewById(R.id.title_task_count);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.sa_pager);

        // Hides the soft keyboard only if some view already holds focus; with no focus there is no
        // window token to hide from.
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // Closes the keyboard whenever a tab is picked so it does not cover the newly shown list;
        // unselect and reselect need no action.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                InputMethodManager imm = (InputMethodManager) GateInLandingActivity.this
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tabLayout.getWindowToken(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter is attached before the search listener so the first typed character already
        // has a filter to run against.
        mAdapter = new GITaskListAdapter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        workListView.setLayoutManager(layoutManager);
        workListView.setAdapter(mAdapter);
        EditText et_search = findViewById(R.id.et_search);
        // Every text change re-runs the adapter filter with the full current query, e.g. typing
        // "K" then "A" filters on "K" and then "KA".
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sync button and the two list toggles all route to onClick(View), which switches on the
        // view id.
        findViewById(R.id.iv_sync_btn).setOnClickListener(this);
        tvDrop.setOnClickListener(this);
        tvPickUp.setOnClickListener(this);

        // Two fixed pages, pick-up at index 0 and drop-off at index 1, in the order they are
        // added.
        viewPagerAdapter = new AdapterTabLayout(getSupportFragmentManager());
        viewPagerAdapter.add(new pickUpFragment(),"Pick Up");
        viewPagerAdapter.add(new dropOffFragment(),"Drop Off");

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Setting the offscreen limit to the page count (2) keeps both fragments alive, so their
        // bindings remain in place when the sync button rebuilds their adapters.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
    }

    /**
     * Runs after onCreate and on each return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A stored phone number means the user is coming back from a call, so the refresh is
        // skipped once and the number is cleared; the next resume refreshes again. Passing false
        // only updates the lists and layouts, without rebuilding the fragment adapters.
        if (TextUtils.isEmpty(phoneNumber)){
            boolean isneedToRefresh = false;
            refreshPickDropList(apiInterface, this, isneedToRefresh);
        }else {
            phoneNumber = null;
        }
    }

    /**
     * Handles the result of refreshWorkList, mapping success, empty and error responses onto the
     * status layouts.
     */
    ServerResultReceiver.Receiver getSaWorklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The start-of-request signal carries no data and needs no UI change.
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }

            // The RESULT string is parsed by Gson into the worklist parent; an empty list shows
            // the no-task layout, otherwise the adapter gets the new list and the count is
            // updated.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT)
                try {
                    workList = new GateinWorklistParent();
                    Gson gson = new Gson();
                    workList = gson.fromJson(resultData.getString("RESULT"), GateinWorklistParent.class);
                    if (workList.getGateinWorklist().size() == 0) {
                        showNoTaskList();
                    } else {
                        showTaskList();
                        mAdapter.onDataChanged(workList.getGateinWorklist());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                // Failure path: the server's error object is checked first, so "No results found"
                // is shown as an empty list, not an error.
                log.info("Failure getting worklist " + resultData.getInt("error_code"));
                log.info("Failure getting worklist " + ((resultData.getString("error_message") != null)
                        ? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    // A missing or unparseable error_object throws here and is caught, falling
                    // through to the generic error handling below.
                    JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                    if (jsonObject.has("ErrorDescription") &&
                            TextUtils.equals(jsonObject.getString("ErrorDescription"), "No results found")){
                        showNoTaskList();
                        return;
                    }
                    else if (jsonObject.has("ErrorDescription")) {
                        Toast.makeText(GateInLandingActivity.this, "Error while getting worklist " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while getting worklist " + jsonObject.getString("ErrorDescription"));
                        showError();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error code 1000 adds a connect-to-internet toast before the error layout.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(GateInLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
                showError();
            } else {
                // Any result code other than initiate, success or failure is treated as an error.
                log.info("Failure getting worklist No result Code satisfied");
                showError();
            }
        }
    };

    /**
     * Asks HTTPService for the gate-in worklist; the answer arrives on getSaWorklistReceiver.
     */
    private void refreshWorkList() {
        try {
            showGetOrder();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            // HTTPService reads these extras: endpoint url, the receiver to report to, a response
            // key, the JSON body and the controller class name it should use.
            Intent sSetPinIntent = new Intent("android.intent.action.SYNC", null, this, HTTPService.class);
            // The Handler is created on the calling thread, here the main thread, where the
            // receiver is given it.
            ServerResultReceiver mSetPinRec = new ServerResultReceiver(new Handler());
            mSetPinRec.setReceiver(getSaWorklistReceiver);
            sSetPinIntent.putExtra("url", "getgiworklist.php");
            sSetPinIntent.putExtra("receiver", mSetPinRec);
            sSetPinIntent.putExtra("response_key", "getGIWorklist");
            sSetPinIntent.putExtra("json_request", jsonObject.toString());
            sSetPinIntent.putExtra("controller_name", GenericController.class.getName());
            startService(sSetPinIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches pick-up and drop-off bookings through Retrofit. With isneedToRefresh false it only
     * swaps the static lists and shows the tabs; with true it also builds new adapters and binds
     * them into both fragments' static bindings. Needs onCreate to have bound tabLayout, and the
     * fragment views to exist when refreshing.
     */
    public static void refreshPickDropList(APIInterface apiInterface, Context context, boolean isneedToRefresh ) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Closes the keyboard and shows the loading layout before the request goes out.
        imm.hideSoftInputFromWindow(tabLayout.getWindowToken(), 0);
        showGetOrder();

        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(context, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(context, "authToken"));

        // enqueue runs the call off the main thread; Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, so the views can be touched directly.
        Call<pickUpDropParent> call = apiInterface.getPickUpDropList(jsonRequest);
        call.enqueue(new Callback<pickUpDropParent>() {
            @Override
            public void onResponse(Call<pickUpDropParent> call, Response<pickUpDropParent> response) {
                // Any HTTP status outside 200..299 shows the no-task layout rather than the error
                // layout.
                if (response.isSuccessful()) {
                    // Both static lists are replaced with the response's lists before the tabs
                    // become visible.
                    pickUpLists = response.body().getPickUpLists();
                    dropLists = response.body().getDropLists();
                    showTaskListNew();

                    // New adapters are created and stored in the fragments' static fields so later
                    // fragment code uses the same instances bound here.
                    if (isneedToRefresh){
                        PickUpAdapter adapter = new PickUpAdapter(
                                apiInterface,
                                context,
                                (GIAdapterInterface)context
                        );
                        pickUpFragment.mPickUpAdapter = adapter;

                        LinearLayoutManager layoutManagerPickup = new LinearLayoutManager(context);
                        pickUpFragment.binding.pickUpListView.setLayoutManager(layoutManagerPickup);
                        pickUpFragment.binding.pickUpListView.setAdapter(adapter);

                        adapter.onDataChanged(pickUpLists);
                        adapter.notifyDataSetChanged();
                        // The plural title takes the count twice: once to pick the quantity form,
                        // once as the format argument, e.g. 3 items picks the plural form with 3
                        // filled in.
                        String title = context.getResources().getQuantityString(R.plurals.taskNumber, pickUpLists.size(), pickUpLists.size());
                        pickUpFragment.binding.titleTaskCount.setText(title);

                        // Drop-off gets the same treatment as pick-up, with its own adapter,
                        // layout manager and count title.
                        DropAdapter adapter1 = new DropAdapter(
                                apiInterface,
                                context,
                                (GIAdapterInterface)context
                        );
                        dropOffFragment.mDropAdapter = adapter1;

                        LinearLayoutManager layoutManagerDrop = new LinearLayoutManager(context);
                        dropOffFragment.dropOffBinding.dropListView.setLayoutManager(layoutManagerDrop);
                        dropOffFragment.dropOffBinding.dropListView.setAdapter(adapter1);

                        adapter1.onDataChanged(dropLists);
                        adapter1.notifyDataSetChanged();
                        String title1 = context.getResources().getQuantityString(R.plurals.taskNumber, dropLists.size(), dropLists.size());
                        dropOffFragment.dropOffBinding.titleTaskCount.setText(title1);
                    }

                }else {
                    // Covers only a completed HTTP exchange that was not successful; network or
                    // conversion failures go to onFailure.
                    showNoTaskList();
                }
            }

            @Override
            public void onFailure(Call<pickUpDropParent> call, Throwable t) {
                // A transport failure shows the error layout, which also zeroes the task count.
                showError();
            }
        });
    }

    /**
     * Formats the header count with the taskNumber plural, e.g. 0 and 1 can pick different
     * wording; uses the static context and title view set in onCreate.
     */
    public static void updateTaskCount(int no) {
        String title = context.getResources().getQuantityString(R.plurals.taskNumber, no, no);
        title_task_count.setText(title);
    }

    /**
     * Loading state: hides the tabs, pager and the other status layouts so only the loading layout
     * shows.
     */
    public static void showGetOrder() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Zeroes the count and shows the error layout; the tab layout and pager keep their current
     * visibility, which after showGetOrder is hidden.
     */
    public static void showError() {
        updateTaskCount(0);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the tabbed pick-up/drop-off pager and hides every status layout; the task count is not
     * changed here.
     */
    public static void showTaskListNew() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Empty state: hides the tabs, zeroes the count and shows the no-task layout.
     */
    public static void showNoTaskList() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        updateTaskCount(0);
        noTaskListLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Worklist state: count comes from workList, so this must follow a successful parse.
     */
    public void showTaskList() {
        updateTaskCount(workList.getGateinWorklist().size());
        workListView.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Highlights the pick-up toggle by swapping primary and white colours between the two labels,
     * then shows the pick-up list with its count.
     */
    public void showPickUpList() {
        tvPickUp.setTextColor(getColor(R.color.white));
        tvPickUp.setBackgroundColor(getColor(R.color.primaryColor));
        tvDrop.setTextColor(getColor(R.color.primaryColor));
        tvDrop.setBackgroundColor(getColor(R.color.white));
        updateTaskCount(pickUpLists.size());
        PickUpListView.setVisibility(View.VISIBLE);
        DropListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of showPickUpList for the drop list, with colours swapped the other way.
     */
    public void showDropList() {
        tvDrop.setTextColor(getColor(R.color.white));
        tvDrop.setBackgroundColor(getColor(R.color.primaryColor));
        tvPickUp.setTextColor(getColor(R.color.primaryColor));
        tvPickUp.setBackgroundColor(getColor(R.color.white));
        updateTaskCount(dropLists.size());
        PickUpListView.setVisibility(View.GONE);
        DropListView.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Called by an adapter after filtering, so the header shows the number of matching rows.
     */
    @Override
    public void onSearch(int taskNumber) {
        updateTaskCount(taskNumber);
    }

    /**
     * Interface callback with no work here.
     */
    @Override
    public void onClick() {

    }

    /**
     * Stores the number before the permission check so the permission callback can dial it and
     * onResume skips its refresh on return.
     */
    @Override
    public void onPhoneClick(String mobileNumber) {
        this.phoneNumber = mobileNumber;
        // When the check passes, ACTION_CALL dials immediately; a SecurityException (call
        // permission not held) is caught and the call is skipped.
        if (Utils.mayRequestContacts(this)) {
            if (!TextUtils.isEmpty(mobileNumber)) {
                try {
                    startActivity(new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + mobileNumber)));
                } catch (SecurityException exception) {
                    exception.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Couldn't find phone number for this customer",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only results for request code 1234 are handled; if the check now passes, the saved number is
     * dialed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234) {
            if (Utils.mayRequestContacts(this)) {
                startActivity(new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phoneNumber)));
            }
        }
    }

    /**
     * Records the tapped gate-in booking and tag; no search is started from here.
     */
    @Override
    public void onItemClickListener(GateinWorklist gateinWorklistPara) {
        this.gateinWorklist = gateinWorklistPara;
        selectedValue = "gateIn";
    }

    /**
     * Records the tapped pick-up booking and starts the vehicle search chain for it.
     */
    @Override
    public void onItemClickListenerPickUp(PickUpList pickUpListPara) {
        this.pickUpList = pickUpListPara;
        selectedValue = "pickUp";
        searchVehicleVRM();
    }

    /**
     * Records the tapped drop-off booking and starts the vehicle search chain for it.
     */
    @Override
    public void onItemClickListenerDrop(DropList dropListPara) {
        this.dropList = dropListPara;
        selectedValue = "dropOff";
        searchVehicleVRM();
    }

    /**
     * Reassigned by each convertBooking method, which return that same object.
     */
    SaWorklist saWorklist = new SaWorklist();
    /**
     * Builds the visit for a booking with no search match: vehicle, customer, pin code and DMS
     * source fields copy from the booking, and a fresh VisitMetadata holds the pin code.
     */
    private SaWorklist convertBookingToSA(GateinWorklist gateinWorklist) {
        saWorklist = new SaWorklist();
        saWorklist.setVehicleRegNum(gateinWorklist.getVehicleNumber());
        saWorklist.setCustomerName(gateinWorklist.getCustomerName());
        saWorklist.setCustomerMobileNumber(gateinWorklist.getCustomerPhone());
        saWorklist.setVehicleMakeId(gateinWorklist.getVehicleMake());
        saWorklist.setVehicleModelId(gateinWorklist.getVehicleModel());
        saWorklist.setVisitMetadata(new VisitMetadata());
        saWorklist.getVisitMetadata().setPinCode(gateinWorklist.getCustomerPincode());
        saWorklist.setSource(gateinWorklist.getDmsSource());
        saWorklist.setSourceType(gateinWorklist.getDmsSourceType());
        return saWorklist;
    }

    /**
     * Same field copy as convertBookingToSA, reading from a pick-up booking.
     */
    private SaWorklist convertBookingToPickUp(PickUpList pickUpList) {
        saWorklist = new SaWorklist();
        saWorklist.setVehicleRegNum(pickUpList.getVehicleNumber());
        saWorklist.setCustomerName(pickUpList.getCustomerName());
        saWorklist.setCustomerMobileNumber(pickUpList.getCustomerPhone());
        saWorklist.setVehicleMakeId(pickUpList.getVehicleMake());
        saWorklist.setVehicleModelId(pickUpList.getVehicleModel());
        saWorklist.setVisitMetadata(new VisitMetadata());
        saWorklist.getVisitMetadata().setPinCode(pickUpList.getCustomerPincode());
        saWorklist.setSource(pickUpList.getDmsSource());
        saWorklist.setSourceType(pickUpList.getDmsSourceType());
        return saWorklist;
    }

    /**
     * Same field copy as convertBookingToSA, reading from a drop-off booking.
     */
    private SaWorklist convertBookingToDropOff(DropList dropList) {
        saWorklist = new SaWorklist();
        saWorklist.setVehicleRegNum(dropList.getVehicleNumber());
        saWorklist.setCustomerName(dropList.getCustomerName());
        saWorklist.setCustomerMobileNumber(dropList.getCustomerPhone());
        saWorklist.setVehicleMakeId(dropList.getVehicleMake());
        saWorklist.setVehicleModelId(dropList.getVehicleModel());
        saWorklist.setVisitMetadata(new VisitMetadata());
        saWorklist.getVisitMetadata().setPinCode(dropList.getCustomerPincode());
        saWorklist.setSource(dropList.getDmsSource());
        saWorklist.setSourceType(dropList.getDmsSourceType());
        return saWorklist;
    }

    /**
     * Each branch starts its own screen or share intent; every item then closes the drawer, and
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();



        if (id == R.id.nav_send_report) {
            // Builds a multi-file share with the activity log attached for sending by email.
            Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
            i.setType("application/image");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Activity Log from " + PrefUtils.getString(this, "username"));
            i.putExtra(Intent.EXTRA_TEXT, "Activity Log for TVS FIT");
            ArrayList<Uri> files = new ArrayList<>();
            // The log path sits under the app's external files directory; getExternalFilesDir can
            // return null, in which case the path begins with "null".
            String directory_path = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs"
                    + File.separator + "tvsLogs" + File.separator + "activitylog.txt";

            // FileProvider turns the file into a content URI that other apps can read; the
            // authority string must match a provider declared in the manifest, or getUriForFile
            // throws.
            files.add(FileProvider.getUriForFile(this,
                    "jalbetia.cartalk.fit.service.provider", new File(directory_path)));
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(Intent.createChooser(i, "Send mail"));
        } else if (id == R.id.nav_help) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding TVS FIT - " + PrefUtils.getString(this, "username"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this, (AnnouncementListActivity.class)));
        } else if (id == R.id.logout) {

            // Logout clears the stored token, user id and name before opening the login screen,
            // then finishes this activity so back does not return to it.
            PrefUtils.removeString(this, "authToken");
            PrefUtils.removeString(this, "userid");
            PrefUtils.removeString(this, "username");
            startActivity(new Intent(this, (LoginActivity.class)));
            finish();
        }
        else if (id == R.id.nav_attendance) {
            startActivity(new Intent(this, SigninPhotoActivity.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it leave the screen.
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

    /**
     * Dispatches the three clickable views set in onCreate by their view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pickuplist: {
                selectedPickup = true;
                showPickUpList();
                break;
            }
            case R.id.tv_droplist: {
                selectedPickup = false;
                showDropList();
                break;
            }
            case R.id.iv_sync_btn: {
                // A manual sync passes true so both fragments get freshly built adapters, not just
                // updated lists.
                boolean isneedToRefresh = true;
                refreshPickDropList(apiInterface, this, isneedToRefresh);

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tabLayout.getWindowToken(), 0);
                break;
            }
        }
    }


    /**
     * First step of the booking hand-off: shows the progress dialog and asks getpreviousvisits.php
     * about the selected booking's vehicle; vehicleSearchReceiverVRM handles the answer.
     */
    private void searchVehicleVRM() {
        try {
            mDialog.show();
            mDialog.setMessage("Getting order details, please wait");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            // The registration number is upper-cased, e.g. "ka01ab1234" is sent as "KA01AB1234".
            // For pick-up and drop-off a null number leaves VehicleRegNo out of the request, and
            // IsNewVehicle is stored only when a number is present.
            switch (selectedValue) {
                case "pickUp":
                    if (pickUpList.getVehicleNumber() != null) {
                        PrefUtils.setString(this, "IsNewVehicle", "Pickup");
                        jsonObject.put("VehicleRegNo", pickUpList.getVehicleNumber().toUpperCase());
                    }
                    break;
                case "dropOff":
                    if (dropList.getVehicleNumber() != null) {
                        PrefUtils.setString(this, "IsNewVehicle", "DropOff");
                        jsonObject.put("VehicleRegNo", dropList.getVehicleNumber().toUpperCase());
                    }
                    break;
                case "gateIn":
                    jsonObject.put("VehicleRegNo", gateinWorklist.getVehicleNumber().toUpperCase());
                    break;
            }

            // Same HTTPService extras pattern as refreshWorkList, reporting to
            // vehicleSearchReceiverVRM.
            Intent sGetVehicleSearchIntent = new Intent("android.intent.action.SYNC", null, this, HTTPService.class);
            ServerResultReceiver mGetVehicleSearchRec = new ServerResultReceiver(new Handler());
            mGetVehicleSearchRec.setReceiver(vehicleSearchReceiverVRM);
            sGetVehicleSearchIntent.putExtra("url", "getpreviousvisits.php");
            sGetVehicleSearchIntent.putExtra("receiver", mGetVehicleSearchRec);
            sGetVehicleSearchIntent.putExtra("response_key", "vrmVehicleSearch");
            sGetVehicleSearchIntent.putExtra("json_request", jsonObject.toString());
            sGetVehicleSearchIntent.putExtra("controller_name", GenericController.class.getName());
            startService(sGetVehicleSearchIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second search step, reached only from vehicleSearchReceiverVRM: searches customers by the
     * booking's phone number; the progress dialog from the first step is still showing.
     */
    private void searchCustomerVRM() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            // IsNewVehicle is stored before the request so later screens see the booking type even
            // if this search fails.
            switch (selectedValue) {
                case "pickUp":
                    PrefUtils.setString(this, "IsNewVehicle", "Pickup");
                    jsonObject.put("searchKey", pickUpList.getCustomerPhone());
                    break;
                case "dropOff":
                    PrefUtils.setString(this, "IsNewVehicle", "DropOff");
                    jsonObject.put("searchKey", dropList.getCustomerPhone());

                    break;
                case "gateIn":
                    jsonObject.put("searchKey", gateinWorklist.getCustomerPhone());
                    break;
            }

            // Result goes to customerSearchReceiver, which ends the chain.
            Intent sSearchCustomerIntent = new Intent("android.intent.action.SYNC", null, this, HTTPService.class);
            ServerResultReceiver mSetCustomerSearchRec = new ServerResultReceiver(new Handler());
            mSetCustomerSearchRec.setReceiver(customerSearchReceiver);
            sSearchCustomerIntent.putExtra("url", "searchcustomer.php");
            sSearchCustomerIntent.putExtra("receiver", mSetCustomerSearchRec);
            sSearchCustomerIntent.putExtra("response_key", "customerSearch");
            sSearchCustomerIntent.putExtra("json_request", jsonObject.toString());
            sSearchCustomerIntent.putExtra("controller_name", GenericController.class.getName());
            startService(sSearchCustomerIntent);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Ends the search chain: a found customer or a failure both lead to startNextActivity, except
     * error code 1000, which stops with a toast.
     */
    ServerResultReceiver.Receiver customerSearchReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }

            // RESULT is parsed first to JSONObject and then by Gson into SearchResult; a
            // JSONException is logged and no screen opens.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                    log.info("Success for customer search " + ((resultData.getString("RESULT") != null)
                            ? resultData.getString("RESULT") : "Null ServerResponse"));
                    mDialog.dismiss();

                    Gson gson = new Gson();
                    SearchResult searchResult = gson.fromJson(jsonObject.toString(), SearchResult.class);
                    startNextActivity(searchResult);

                } catch (JSONException e) {
                    log.info("Error for customer search " + ((resultData.getString("RESULT") != null)
                            ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                // Logs the failure code and message, dismissing the dialog before the decision.
                log.info("Failure in customer search " + resultData.getInt("error_code"));
                log.info("Failure in customer search " + ((resultData.getString("error_message") != null)
                        ? resultData.getString("error_message") : "Null ServerResponse"));
                mDialog.dismiss();
                // Error code 1000 gets a connect-to-internet toast and stops without opening a
                // screen.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(GateInLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any other failure proceeds as a new vehicle: startNextActivity(null) fills the
                // visit from the booking.
                startNextActivity(null);
            } else {
                // An unknown result code is also treated as no match.
                mDialog.dismiss();
                log.info("Failure in customer search No result Code satisfied");
                startNextActivity(null);
            }
        }
    };

    /**
     * Handles the vehicle search: success opens the visit with the match, an existing open order
     * or error code 1000 stops with a toast, and any other outcome moves on to searchCustomerVRM.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }

            // A JSONException on the RESULT string is logged and ends the chain without a screen.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                    log.info("Success for vehicle search vrm " + ((resultData.getString("RESULT") != null)
                            ? resultData.getString("RESULT") : "Null ServerResponse"));
                    mDialog.dismiss();

                    Gson gson = new Gson();
                    SearchResult searchResult = gson.fromJson(jsonObject.toString(), SearchResult.class);
                    startNextActivity(searchResult);

                } catch (JSONException e) {
                    log.info("Error for vehicle search vrm " + ((resultData.getString("RESULT") != null)
                            ? resultData.getString("RESULT") : "Null ServerResponse"));
                    e.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                log.info("Failure in vehicle search vrm " + ((resultData.getString("error_message") != null)
                        ? resultData.getString("error_message") : "Null ServerResponse"));
                // Stops with a toast only when the error object has ErrorDescription and
                // orderDetails.vehicleExists is true; a missing or malformed object throws, is
                // caught, and the checks below still run.
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                    if (jsonObject.has("ErrorDescription") && jsonObject.has("orderDetails") && jsonObject.getJSONObject("orderDetails")
                            .has("vehicleExists") && jsonObject.getJSONObject("orderDetails").getBoolean("vehicleExists")) {
                        mDialog.dismiss();
                        Toast.makeText(GateInLandingActivity.this, "Open order for vehicle alredy exists. Please contact team", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error code 1000 is checked after the open-order case and also ends the chain.
                if (resultData.getInt("error_code") == 1000) {
                    mDialog.dismiss();
                    Toast.makeText(GateInLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is left showing here; customerSearchReceiver dismisses it when the
                // customer search ends.
                searchCustomerVRM();
            } else {
                // An unknown result code also falls back to the customer search.
                log.info("Failure in vehicle search vrm No result Code satisfied");
                searchCustomerVRM();
            }
        }
    };

    /**
     * Builds the intent for GateInCreateVisitActivity. A null result marks a new vehicle and
     * converts the booking itself; otherwise the search result is converted. The booking number
     * and, for pick-up or drop-off, the stored IsNewVehicle and dms_booking_id are added for all
     * cases.
     */
    private void startNextActivity(SearchResult searchResult) {
        Intent startCGCreateVisitIntent = new Intent(this, GateInCreateVisitActivity.class);
        // No match: isB2B is always "0", and the selectedTask comes from the booking type named by
        // selectedValue.
        if (searchResult == null) {
            startCGCreateVisitIntent.putExtra("isNewVehicle", true);
            switch (selectedValue) {
                case "gateIn":
                    startCGCreateVisitIntent.putExtra("selectedTask", convertBookingToSA(gateinWorklist));
                    break;
                case "pickUp":
                    PrefUtils.setString(this, "IsNewVehicle", "Pickup");
                    startCGCreateVisitIntent.putExtra("selectedTask", convertBookingToPickUp(pickUpList));
                    break;
                case "dropOff":
                    PrefUtils.setString(this, "IsNewVehicle", "DropOff");
                    startCGCreateVisitIntent.putExtra("selectedTask", convertBookingToDropOff(dropList));
                    break;
            }

            startCGCreateVisitIntent.putExtra("isB2B", "0");
        } else {
            // Match found: isB2B takes the customer's B2B approval value when customer details and
            // that value exist, otherwise "0".
            startCGCreateVisitIntent.putExtra("isNewVehicle", false);
            startCGCreateVisitIntent.putExtra("selectedTask", convertSearchToSA(searchResult));
            if (searchResult.getCustomerDetails() != null && searchResult.getCustomerDetails().getB2bApprove() != null) {
                startCGCreateVisitIntent.putExtra("isB2B", searchResult.getCustomerDetails().getB2bApprove());
            } else {
                startCGCreateVisitIntent.putExtra("isB2B", "0");
            }
        }

        // The booking number goes into the isBooking extra for every type; only pick-up and
        // drop-off also save it in preferences.
        switch (selectedValue) {
            case "gateIn":
                startCGCreateVisitIntent.putExtra("isBooking", gateinWorklist.getBookingNumber());
                break;
            case "pickUp":
                startCGCreateVisitIntent.putExtra("isBooking", pickUpList.getBookingNumber());
                PrefUtils.setString(this, "IsNewVehicle", "Pickup");
                PrefUtils.setString(this, "dms_booking_id", pickUpList.getBookingNumber());
                break;
            case "dropOff":
                startCGCreateVisitIntent.putExtra("isBooking", dropList.getBookingNumber());
                PrefUtils.setString(this, "IsNewVehicle", "DropOff");
                PrefUtils.setString(this, "dms_booking_id", dropList.getBookingNumber());
                break;
        }

        startActivity(startCGCreateVisitIntent);
    }

    /**
     * Merges a search result with the selected booking into a visit. Vehicle data comes from the
     * search when present, otherwise from the booking. Customer data comes from customer details,
     * or else from the first lead. Null metadata fields are then filled from the result's visit
     * metadata, and a non-empty booking DMS source overrides the source.
     */
    private SaWorklist convertSearchToSA(SearchResult searchResult) {
        SaWorklist saWorklist1;
        saWorklist1 = new SaWorklist();
        saWorklist1.setVisitMetadata(new VisitMetadata());

        // With vehicle details present, every vehicle field comes from the search; the insurance
        // company is set only when the provider is non-null, so a null stays open for the metadata
        // fill below.
        if (searchResult.getVehicleDetails() != null) {
            saWorklist1.setVehicleRegNum(searchResult.getVehicleDetails().getVehicleNumber());
            saWorklist1.setVehicleMakeId(searchResult.getVehicleDetails().getMakeId());
            saWorklist1.setVehicleModelId(searchResult.getVehicleDetails().getModelId());
            saWorklist1.setOdometerReading(searchResult.getVehicleDetails().getOdometerReading());
            saWorklist1.setVehicleEngineNum(searchResult.getVehicleDetails().getEngineNumber());
            saWorklist1.setVehicleChassisNum(searchResult.getVehicleDetails().getChassisNumber());
            saWorklist1.setVehicleVariantId(searchResult.getVehicleDetails().getVariantId());
            saWorklist1.setVehicleFuelType(searchResult.getVehicleDetails().getFuelType());
            saWorklist1.setInsuranceExpiryDate(searchResult.getVehicleDetails().getInsuranceExpDate());
            saWorklist1.setDmsVehicleId(searchResult.getVehicleDetails().getVehicleID());
            if (searchResult.getVehicleDetails().getInsuranceProvider() != null)
                saWorklist1.getVisitMetadata().setInsuranceCompany(searchResult.getVehicleDetails().getInsuranceProvider());
        } else {
            // Without vehicle details, only registration, make and model come from the booking.
            switch (selectedValue) {
                case "gateIn":
                    saWorklist1.setVehicleRegNum(gateinWorklist.getVehicleNumber());
                    saWorklist1.setVehicleMakeId(gateinWorklist.getVehicleMake());
                    saWorklist1.setVehicleModelId(gateinWorklist.getVehicleModel());
                    break;
                case "pickUp":
                    saWorklist1.setVehicleRegNum(pickUpList.getVehicleNumber());
                    saWorklist1.setVehicleMakeId(pickUpList.getVehicleMake());
                    saWorklist1.setVehicleModelId(pickUpList.getVehicleModel());
                    break;
                case "dropOff":
                    saWorklist1.setVehicleRegNum(dropList.getVehicleNumber());
                    saWorklist1.setVehicleMakeId(dropList.getVehicleMake());
                    saWorklist1.setVehicleModelId(dropList.getVehicleModel());
                    break;
            }

            saWorklist1.setVisitMetadata(new VisitMetadata());
        }

        // Any exception in this block, such as a null or empty lead list, is swallowed, and the
        // visit is returned with whatever fields were set before it.
        try {
            // No customer record: the first lead supplies phone, name, address, state, city, pin
            // and source. Code, email, DMS id, alternate number, GSTIN and category are set to "",
            // which is not null, so the metadata fill below leaves them as "".
            if (searchResult.getCustomerDetails() == null) {
                LeadDetails leadDetails = (LeadDetails) searchResult.getLeadDetails().get(0);
                saWorklist1.setCustomerMobileNumber(leadDetails.getCustomerPhone());
                saWorklist1.setCustomerCode("");
                saWorklist1.setCustomerName(Utils.checkNotNull(leadDetails.getCustomerName()));
                saWorklist1.setCustomerAddress(Utils.checkNotNull(Utils.checkNotNull(leadDetails.getCustomerAddress())));
                saWorklist1.setCustomerEmail("");
                saWorklist1.setDmsCustomerId("");
                saWorklist1.setState(Utils.checkNotNull(leadDetails.getCustomerState()));
                saWorklist1.setCity(Utils.checkNotNull(leadDetails.getCustomerCity()));
                saWorklist1.getVisitMetadata().setPinCode(Utils.checkNotNull(leadDetails.getCustomerPincode()));
                saWorklist1.setSource(Utils.checkNotNull(leadDetails.getDmsSource()));
                saWorklist1.setSourceType(Utils.checkNotNull(leadDetails.getDmsSourceType()));
                saWorklist1.getVisitMetadata().setAlternateNumber("");
                saWorklist1.getVisitMetadata().setGstinNumber("");
                saWorklist1.getVisitMetadata().setCustomerCategory("");

            } else {
                // Customer record: name is first and last name joined by a space and address is
                // both lines joined by a space, e.g. "Ravi" and a null last name give "Ravi "
                // after checkNotNull.
                saWorklist1.setCustomerMobileNumber(searchResult.getCustomerDetails().getPhoneNumber());
                saWorklist1.setCustomerCode(searchResult.getCustomerDetails().getCustomerCode());
                saWorklist1.setCustomerName(Utils.checkNotNull(searchResult.getCustomerDetails().getCustomerFirstName()) + " " +
                        Utils.checkNotNull(searchResult.getCustomerDetails().getCustomerLastName()));
                saWorklist1.setCustomerAddress(Utils.checkNotNull(searchResult.getCustomerDetails().getAddressLine1()) + " " +
                        Utils.checkNotNull(searchResult.getCustomerDetails().getAddressLine2()));
                saWorklist1.setCustomerEmail(searchResult.getCustomerDetails().getEmailId());
                saWorklist1.setDmsCustomerId(searchResult.getCustomerDetails().getCustomerID());
                saWorklist1.setState(searchResult.getCustomerDetails().getState());
                saWorklist1.setCity(searchResult.getCustomerDetails().getCity());
                saWorklist1.getVisitMetadata().setPinCode(searchResult.getCustomerDetails().getPinCode());
                saWorklist1.setSource(searchResult.getCustomerDetails().getSource());
                saWorklist1.setSourceType(searchResult.getCustomerDetails().getSourceType());
                saWorklist1.getVisitMetadata().setAlternateNumber(searchResult.getCustomerDetails().getContactPersonNumber());
                saWorklist1.getVisitMetadata().setGstinNumber(searchResult.getCustomerDetails().getGstinNumber());
                saWorklist1.getVisitMetadata().setCustomerCategory(searchResult.getCustomerDetails().getCustomerCategory());

            }

            // Fills only fields still null, so values from vehicle or customer details win. For
            // example, a customer GSTIN of null takes the GSTIN from the result's visit metadata,
            // while a lead's "" is kept.
            if (searchResult.getVisitMetadata() != null) {
                if (saWorklist1.getVisitMetadata().getInsuranceCompany() == null)
                    saWorklist1.getVisitMetadata().setInsuranceCompany(searchResult.getVisitMetadata().getInsuranceCompany());
                if (saWorklist1.getVisitMetadata().getGstinNumber() == null)
                    saWorklist1.getVisitMetadata().setGstinNumber(searchResult.getVisitMetadata().getGstinNumber());
                if (saWorklist1.getVisitMetadata().getManufacturingYear() == null)
                    saWorklist1.getVisitMetadata().setManufacturingYear(searchResult.getVisitMetadata().getManufacturingYear());
                if (saWorklist1.getVisitMetadata().getCustomerCategory() == null)
                    saWorklist1.getVisitMetadata().setCustomerCategory(searchResult.getVisitMetadata().getCustomerCategory());
                if (saWorklist1.getVisitMetadata().getAlternateNumber() == null)
                    saWorklist1.getVisitMetadata().setAlternateNumber(searchResult.getVisitMetadata().getAlternateNumber());
                if (saWorklist1.getVisitMetadata().getPinCode() == null)
                    saWorklist1.getVisitMetadata().setPinCode(searchResult.getVisitMetadata().getPinCode());
            }

            // The booking's DMS source and source type win over the search values only when
            // non-empty, so a blank booking field keeps what the search set.
            switch (selectedValue) {
                case "gateIn":
                    if (Utils.checkNotEmpty(gateinWorklist.getDmsSource()))
                        saWorklist1.setSource(gateinWorklist.getDmsSource());
                    if (Utils.checkNotEmpty(gateinWorklist.getDmsSourceType()))
                        saWorklist1.setSourceType(gateinWorklist.getDmsSourceType());
                    break;
                case "pickUp":
                    if (Utils.checkNotEmpty(pickUpList.getDmsSource()))
                        saWorklist1.setSource(pickUpList.getDmsSource());
                    if (Utils.checkNotEmpty(pickUpList.getDmsSourceType()))
                        saWorklist1.setSourceType(pickUpList.getDmsSourceType());
                    break;
                case "dropOff":
                    if (Utils.checkNotEmpty(dropList.getDmsSource()))
                        saWorklist1.setSource(dropList.getDmsSource());
                    if (Utils.checkNotEmpty(dropList.getDmsSourceType()))
                        saWorklist1.setSourceType(dropList.getDmsSourceType());
                    break;
            }

        } catch (Exception e){}

        // Also reached after a swallowed exception, so the visit may be only partly filled.
        return saWorklist1;
    }

}
