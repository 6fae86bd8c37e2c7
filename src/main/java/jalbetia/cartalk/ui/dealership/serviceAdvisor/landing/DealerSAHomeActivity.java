/*
 * Shows the logged-in service advisor's worklist of vehicle visits, with a navigation drawer, a
 * vehicle search button, and call and hide actions on each row. Each resume opens the local
 * database and, unless the screen is returning from a call, asks HTTPService for the list. The
 * reply lands in getSaWorklistReceiver, which stores it in the SA task table, reads it back, drops
 * tasks the user hid, and switches the screen to the list, empty or error state. Hidden tasks are
 * kept as Gson JSON under the "archivedOrders" preference, which both removeArchivedTasks and the
 * adapter's archiveOrder read and write. The taskList field holds what the adapter draws, so every
 * reload reassigns it and then sets the adapter again.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.landing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.db.SAListDBTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit.DealerVehicleSearchActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.postInspection.DealerPostInspectionActivity;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class DealerSAHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static Logger log = Logger.getLogger(DealerSAHomeActivity.class);

    /**
     * Created once in onCreate but attached to the list only after data has loaded, so the list
     * shows no rows until the first server reply or filter choice.
     */
    private WorkListAdapter mAdapter;

    private ListView workListView;
    /**
     * Tasks read by the adapter and by the item click handler; every reload replaces it, and
     * hidden tasks are taken out of it before anything is drawn.
     */
    private SaWorklistParent taskList;

    private String filter = "All";
    /**
     * Set when a row is tapped so that a second tap cannot launch a screen twice; onResume clears
     * it when the user comes back.
     */
    boolean clicked;
    /**
     * Number of the customer last called from a row; while it is set, the next onResume skips the
     * worklist refresh and clears it, and the permission result dials it.
     */
    private String phoneNumber;
    LinearLayout noTaskListLayout;
    LinearLayout getOrderLayout;
    LinearLayout errorLayout;

    /**
     * Open only between onResume and onPause; the filter menu and the server callback read and
     * write the task table through this handle.
     */
    SQLiteDatabase db = null;
    private DatabaseHandler mDBHandler;

    /**
     * Map from technician id to display name, reloaded from the inspector table on each resume;
     * when it is null, the adapter shows raw ids instead.
     */
    HashMap<String, String> inspectorMap;

    /**
     * Builds the static screen only: toolbar, drawer, header texts, list header and click
     * handlers. It loads no data, because the first fetch happens in onResume, which always
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgservice_adviser_home);

        mDBHandler = new DatabaseHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(null);

        FloatingActionButton vehicleSearchButton = findViewById(R.id.vehicleSearchButton);
        vehicleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent vehicleSearchIntent = new Intent(DealerSAHomeActivity.this, DealerVehicleSearchActivity.class);
                startActivity(vehicleSearchIntent);
            }
        });

        // Stays null if the package lookup fails, and the drawer then shows null after the version
        // prefix.
        String appVersion = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Ties the drawer to the toolbar's home icon; syncState makes the icon match whether the
        // drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The stored username fills both the drawer header and the greeting line.
        final String userName = PrefUtils.getString(DealerSAHomeActivity.this, "username");


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView storeName = header.findViewById(R.id.nav_header_text);
        storeName.setText(userName);
        navigationView.setNavigationItemSelectedListener(this);
        TextView appVersionText = header.findViewById(R.id.app_version);
        String version = "App Version v " + appVersion;
        appVersionText.setText(version);
        TextView greetings = findViewById(R.id.title_header_name);
        String userNameDisplay = "Hello " + userName;
        greetings.setText(userNameDisplay);

        noTaskListLayout = findViewById(R.id.no_order_layout);
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);

        taskList = new SaWorklistParent();
        workListView = findViewById(R.id.listView);
        // Added as a list header, so it takes position 0 in item clicks, and its taskNo text is
        // later found through workListView.
        View headerWorklist = LayoutInflater.from(this).inflate(R.layout.worklist_header,null);
        workListView.addHeaderView(headerWorklist);

        mAdapter = new WorkListAdapter();


        View filterButton = headerWorklist.findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu filterMenu = new PopupMenu(DealerSAHomeActivity.this, v);
                MenuInflater inflater = filterMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_cgworklist_filter, filterMenu.getMenu());
                filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        filter = item.getTitle().toString();
                        taskList = new SaWorklistParent();
                        // Reloads the copy saved by the last successful server fetch, so picking a
                        // filter makes no network call. The tasks are then stripped of hidden
                        // ones, recounted and redrawn by setting the adapter again.
                        taskList = SAListDBTable.getSATasks(db);
                        removeArchivedTasks();
                        updateTaskCount();
                        workListView.setAdapter(mAdapter);
                        return true;
                    }
                });
                filterMenu.show();

            }
        });


        // Clicks are ignored while clicked is true, which blocks repeated launches until onResume
        // resets the flag.
        workListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!clicked) {
                    // position 0 is the list header
                    if (position == 0) {
                        return;
                    } else {
                        // Subtracts one for the header row; for example, a tap on position 3 picks
                        // the task at index 2.
                        SaWorklist selectedList = (SaWorklist) taskList.getSaWorklist().get(position -1);

                        clicked = true;

                        // Only INSPECTION_COMPLETED opens a screen. For every other status,
                        // clicked is reset right away.
                        if (TextUtils.equals(selectedList.getVisitStatus(), "INSPECTION_COMPLETED")) {
                            // The whole SaWorklist goes in as an extra under selectedWorkListItem,
                            // so it must remain a type that putExtra accepts, such as Serializable
                            // or Parcelable.
                            Intent postInspectionIntent = new Intent(DealerSAHomeActivity.this, DealerPostInspectionActivity.class);
                            postInspectionIntent.putExtra("selectedWorkListItem", selectedList);
                            startActivity(postInspectionIntent);

                        } else if (TextUtils.equals(selectedList.getVisitStatus(), "INSPECTION_ASSIGNED")) {
                            Toast.makeText(DealerSAHomeActivity.this, "Please get the inspection completed", Toast.LENGTH_SHORT).show();
                            clicked = false;
                        } else {
                            clicked = false;
                        }
                    }
                }

            }
        });
    }

    /**
     * Handles every callback from the worklist request. It runs on the main thread through the
     * Handler created in refreshWorkList, so it can update views directly.
     */
    ServerResultReceiver.Receiver getSaWorklistReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // 2: progress update, 0: success, 1: failure
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
            } else {
                String serverResponse = "Null ServerResponse";
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    try {
                        if (resultData.getString("RESULT") != null)
                            serverResponse = resultData.getString("RESULT");
                        log.info("Success getting worklist " + serverResponse);

                        taskList = new SaWorklistParent();
                        // What the server sent replaces the local table, and the list is read
                        // back from it.
                        SAListDBTable.setSATasks(db, new Gson().fromJson(serverResponse, SaWorklistParent.class));
                        taskList = SAListDBTable.getSATasks(db);

                        removeArchivedTasks();

                        // Same two count updates as updateTaskCount, done after hidden tasks are
                        // removed so that they are not counted.
                        TextView orderNo = findViewById(R.id.title_task_count);
                        String quantity = getResources().getQuantityString(R.plurals.taskNumber, taskList.getSaWorklist().size(), taskList.getSaWorklist().size());
                        orderNo.setText(quantity);
                        TextView orderNoList = workListView.findViewById(R.id.taskNo);
                        orderNoList.setText("(" +taskList.getSaWorklist().size() + ")");
                        // Setting the adapter again makes the list redraw from the newly assigned
                        // taskList.
                        workListView.setAdapter(mAdapter);
                        // A list that becomes empty once hidden tasks are removed also gets the
                        // empty view.
                        if (taskList.getSaWorklist().size() == 0) {
                            showNoTaskList();
                        } else {
                            showTaskList();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    log.info("Failure getting worklist " + resultData.getInt("error_code"));
                    if (resultData.getString("error_message") != null)
                        serverResponse = resultData.getString("error_message");
                    log.info("Failure getting worklist " + serverResponse);
                    try {
                        // error_object is parsed as JSON. A description of No results found is
                        // treated as an empty worklist; any other description is shown in a toast
                        // and ends on the error view. If the object is missing or cannot be
                        // parsed, the exception is printed and the checks below run instead.
                        JSONObject res = new JSONObject(resultData.getString("error_object"));
                        if (res.has("ErrorDescription") && TextUtils.equals(res.getString("ErrorDescription"),
                                "No results found")) {
                            showNoTaskList();
                            return;
                        } else if (res.has("ErrorDescription")) {
                            Toast.makeText(DealerSAHomeActivity.this, "Error while getting worklist " + res.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting worklist " + res.getString("ErrorDescription"));
                            showError();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 adds a connectivity toast; every path that reaches this
                    // point ends on the error view.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(DealerSAHomeActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    showError();
                } else {
                    log.info("Failure getting worklist No result Code satisfied");
                    showError();
                }
            }
        }
    };


    /**
     * Opens the database before anything reads from it, clears the double-tap guard and reloads
     * technician names. A set phoneNumber means a row started a call or a permission prompt, so
     * the refresh is skipped once and the number is cleared; otherwise the worklist is fetched
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        db = mDBHandler.getWritableDatabase();
        clicked = false;
        inspectorMap = InspectorListDBTable.getUserMap(db);
       if (TextUtils.isEmpty(phoneNumber)) {
           refreshWorkList();
       } else {
           phoneNumber = null;
       }
    }

    /**
     * Closes the handle opened in onResume; the next resume opens a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        db.close();
    }

    /**
     * For request code 1234, checks Utils.mayRequestContacts again and, if it returns true, dials
     * the number that the tapped row stored in phoneNumber.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1234) {
            if (Utils.mayRequestContacts(DealerSAHomeActivity.this)) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            }
        }
    }

    /**
     * Puts the screen in its loading state, then asks HTTPService to post to getsaworklist.php
     * with the stored user id and token. GetSATaskList is named as the controller, and the answer
     * comes back to getSaWorklistReceiver.
     */
    private void refreshWorkList() {
        try {
            showGetOrder();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(DealerSAHomeActivity.this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(DealerSAHomeActivity.this, "authToken"));


            Intent intentWorkListSync = new Intent(Intent.ACTION_SYNC, null, DealerSAHomeActivity.this, HTTPService.class);
            // A Handler created here is bound to this thread's looper, so results are delivered on
            // the UI thread.
            ServerResultReceiver worklistReceiver = new ServerResultReceiver(new Handler());
            worklistReceiver.setReceiver(getSaWorklistReceiver);
            intentWorkListSync.putExtra("url", "getsaworklist.php");
            intentWorkListSync.putExtra("receiver", worklistReceiver);
            intentWorkListSync.putExtra("response_key", "getSaWorklist");
            intentWorkListSync.putExtra("json_request", jsonObject.toString());
            intentWorkListSync.putExtra("controller_name", GetSATaskList.class.getName());
            startService(intentWorkListSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already shut.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dealer_sa_home, menu);
        return true;
    }

    /**
     * The refresh action fetches from the server again, unlike the filter menu, which reloads the
     * local copy.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            refreshWorkList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every branch ends by closing the drawer and returning true, which marks the tapped item as
     * selected; the dashboard and upload entries do nothing else.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_sa_dashboard) {

        } else if (id == R.id.nav_tech_assist) {
            Utils.startTechAssistActivity(DealerSAHomeActivity.this);

        } else if (id == R.id.nav_ts_worklist) {
            // Clearing the task leaves the technician worklist as the only screen, so pressing
            // back there does not return here.
            Intent intent = new Intent(DealerSAHomeActivity.this, DealerTechnicianLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_send_report) {
            // Attaches the activity log file through the app's FileProvider authority; the read
            // grant flag lets the chosen mail app open the content URI.
            Intent sendActivityLogIntent = new Intent(Intent.ACTION_SEND);
            sendActivityLogIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendActivityLogIntent.setType("vnd.android.cursor.dir/email");
            sendActivityLogIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            sendActivityLogIntent.putExtra(Intent.EXTRA_SUBJECT, "Activity Log from " + PrefUtils.getString(DealerSAHomeActivity.this, "username"));
            sendActivityLogIntent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Acme Service Advisor app.");
            String FILE = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
            Uri path = FileProvider.getUriForFile(DealerSAHomeActivity.this, "jalbetia.cartalk.fit.service.provider", new File(FILE));
            sendActivityLogIntent.putExtra(Intent.EXTRA_STREAM, path);
            log.info("URIS ARE " + path);
            startActivity(Intent.createChooser(sendActivityLogIntent, "Send mail"));
        } else if (id == R.id.nav_announcement) {
            Intent intent = new Intent(DealerSAHomeActivity.this, AnnouncementListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_upload) {

        } else if (id == R.id.nav_help) {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            it.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - " + PrefUtils.getString(DealerSAHomeActivity.this, "username"));
            it.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(it, "Send mail"));
        } else if (id == R.id.logout) {
            PrefUtils.removeString(DealerSAHomeActivity.this, "authToken");
            PrefUtils.removeString(DealerSAHomeActivity.this, "userid");
            PrefUtils.removeString(DealerSAHomeActivity.this, "username");
            startActivity(new Intent(DealerSAHomeActivity.this, LoginActivity.class));
            finish();
        } else if (id == R.id.nav_ts_cancelled) {
            Intent cancelledTasksIntent = new Intent(DealerSAHomeActivity.this, CancelledTasksActivity.class);
            startActivity(cancelledTasksIntent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Takes every hidden task out of taskList and prunes the saved hidden list down to tasks still
     * in the current list. Matching uses List.contains, so it depends on SaWorklist equality. For
     * example, tasks A, B, C with saved hidden B, D save only B back and leave A and C to show. If
     * Gson yields nothing, or the saved list is empty, taskList is left as it is.
     */
    private void removeArchivedTasks() {

        String existingArchivedOrders = PrefUtils.getString(DealerSAHomeActivity.this, "archivedOrders");
        Gson gson = new Gson();
        SaWorklistParent existingArchivedTasks = gson.fromJson(existingArchivedOrders, SaWorklistParent.class);
        if (existingArchivedTasks == null || existingArchivedTasks.getSaWorklist().size() == 0) {
            return;
        }
        ArrayList<SaWorklist> stillRelevantTasks = new ArrayList<>();
        for (SaWorklist currentInMemory : existingArchivedTasks.getSaWorklist()) {
            if (taskList.getSaWorklist().contains(currentInMemory)) {
                stillRelevantTasks.add(currentInMemory);
            }
        }
        SaWorklistParent currentArchivedTasks = new SaWorklistParent();
        currentArchivedTasks.setSaWorklist(stillRelevantTasks);
        // Writing back only the matches stops entries for tasks the server no longer sends from
        // piling up in the preference.
        PrefUtils.setString(DealerSAHomeActivity.this, "archivedOrders", gson.toJson(currentArchivedTasks, SaWorklistParent.class));

        SaWorklistParent nonArchivedTasks = new SaWorklistParent();
        for (SaWorklist currentTask : taskList.getSaWorklist()) {
            if (!stillRelevantTasks.contains(currentTask)) {
                nonArchivedTasks.getSaWorklist().add(currentTask);
            }
        }
        taskList = nonArchivedTasks;
    }

    /**
     * The title count and the header's bracketed count both come from the current taskList size;
     * the plural resource picks the wording for that count, such as one task versus several.
     */
    public void updateTaskCount() {
        TextView orderNo = findViewById(R.id.title_task_count);
        String quantity = getResources().getQuantityString(R.plurals.taskNumber, taskList.getSaWorklist().size(), taskList.getSaWorklist().size());
        orderNo.setText(quantity);
        TextView orderNoList = workListView.findViewById(R.id.taskNo);
        orderNoList.setText("(" + taskList.getSaWorklist().size() + ")");
    }

    /**
     * Each of the four show methods makes exactly one of the list, empty, error and loading views
     * visible and hides the other three.
     */
    public void showGetOrder() {
        workListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
    }

    public void showError() {
        workListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
    }

    public void showTaskList() {
        workListView.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    public void showNoTaskList() {
        workListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }



    /**
     * Reads the outer taskList field on every call, so it reflects any reassignment once the list
     * view is told to redraw.
     */
    private class WorkListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return taskList.getSaWorklist().size();
        }

        @Override
        public Object getItem(int position) {
            return taskList.getSaWorklist().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row returns 0.
            return 0;
        }

        /**
         * Keeps a row's child views in the row's tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView taskStatus;
            TextView tsName;
            TextView vehicleNumber;
            TextView time;
            ImageView archiveOrder;
            ImageView callCustomer;
            TextView obdStatus;
        }

        /**
         * Reassigned on every getView call, so it only ever refers to the holder of the row
         * currently being bound.
         */
        ViewHolder viewHolder;

        /**
         * Reuses a recycled row when one is given, then fills status, vehicle number, time, OBD
         * status and technician name from the task at this position. The call and hide listeners
         * are set again on every bind and replace those left from the row's earlier task.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DealerSAHomeActivity.this).inflate(R.layout.worklist_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.taskStatus = convertView.findViewById(R.id.taskStatus);
                viewHolder.tsName = convertView.findViewById(R.id.tsName);
                viewHolder.vehicleNumber = convertView.findViewById(R.id.vehicleNumber);
                viewHolder.time = convertView.findViewById(R.id.time);
                viewHolder.archiveOrder = convertView.findViewById(R.id.archive_order);
                viewHolder.callCustomer = convertView.findViewById(R.id.call_customer);
                viewHolder.obdStatus = convertView.findViewById(R.id.obd_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SaWorklist task = (SaWorklist) taskList.getSaWorklist().get(position);
            viewHolder.taskStatus.setText(Utils.getStatusForDealer(task.getVisitStatus()));
            viewHolder.vehicleNumber.setText(task.getVehicleRegNum());
            viewHolder.time.setText(CGUtilities.formatDate(task.getLastStatusChangedTime()));
            // Visibility is set on both paths because a recycled row may come from a task whose
            // OBD label was hidden.
            if (TextUtils.equals(task.getObdStatus(), "")) {
                viewHolder.obdStatus.setVisibility(View.GONE);
            } else {
                viewHolder.obdStatus.setVisibility(View.VISIBLE);
                viewHolder.obdStatus.setText(task.getObdStatus());
            }

            if (inspectorMap != null) {
                // A null id or the literal text null shows NA; otherwise the name from
                // inspectorMap is shown, or the raw id when no map was loaded.
                if (task.getAssignedTechnicianId() == null || task.getAssignedTechnicianId().equals("null")) {
                    viewHolder.tsName.setText("NA");
                } else {
                    viewHolder.tsName.setText(inspectorMap.get(task.getAssignedTechnicianId()));
                }
            } else {
                if (task.getAssignedTechnicianId() == null || task.getAssignedTechnicianId().equals("null")) {
                    viewHolder.tsName.setText("NA");
                } else {
                    viewHolder.tsName.setText(task.getAssignedTechnicianId());
                }
            }


            viewHolder.callCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the permission check, so the resume that follows the call does
                    // not refresh the list, and so onRequestPermissionsResult can dial the number
                    // later.
                    phoneNumber = task.getCustomerMobileNumber();
                    if (Utils.mayRequestContacts(DealerSAHomeActivity.this)) {
                        if (!TextUtils.isEmpty(task.getCustomerMobileNumber())) {
                            try {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + task.getCustomerMobileNumber()));
                                startActivity(callIntent);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(DealerSAHomeActivity.this, "Couldn't find phone number for this customer", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DealerSAHomeActivity.this, "No permission to call", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // position is captured at bind time; the dialog asks for confirmation before
            // archiveOrder hides that row's task.
            viewHolder.archiveOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(DealerSAHomeActivity.this);
                    alert.setMessage("Deactivate and hide this item?");

                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            archiveOrder(position);
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            });
            return convertView;
        }

        /**
         * Appends the task at position to the saved hidden list, creating a new list when none is
         * saved or the saved one is empty, then removes the task from taskList and redraws the
         * rows and counts. For example, hiding the second of three tasks saves it and leaves two
         * rows with a count of 2. Later loads keep the task hidden through removeArchivedTasks as
         * long as it compares equal to the server's copy.
         */
        private void archiveOrder(int position) {
            SaWorklist taskToBeArchived = (SaWorklist) taskList.getSaWorklist().get(position);

            SaWorklistParent existingArchivedTasks;
            String existingArchivedOrders = PrefUtils.getString(DealerSAHomeActivity.this, "archivedOrders");
            Gson gson = new Gson();
            existingArchivedTasks = gson.fromJson(existingArchivedOrders, SaWorklistParent.class);


            if (existingArchivedTasks == null || existingArchivedTasks.getSaWorklist().size() == 0) {
                ArrayList<SaWorklist> archivedTasksList = new ArrayList<>();
                archivedTasksList.add(taskToBeArchived);
                existingArchivedTasks = new SaWorklistParent();
                existingArchivedTasks.setSaWorklist(archivedTasksList);
            } else {
                existingArchivedTasks.getSaWorklist().add(taskToBeArchived);
            }

            PrefUtils.setString(DealerSAHomeActivity.this, "archivedOrders", gson.toJson(existingArchivedTasks, SaWorklistParent.class));
            taskList.getSaWorklist().remove(taskToBeArchived);
            notifyDataSetChanged();
            updateTaskCount();
        }
    }
}
