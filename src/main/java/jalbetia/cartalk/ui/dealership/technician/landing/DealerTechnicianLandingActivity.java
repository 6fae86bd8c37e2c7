/*
 * Landing screen for a technician: it sets up the toolbar and navigation drawer, requests the
 * inspector worklist through HTTPService and shows the tasks in a RecyclerView. fetchTaskList
 * sends the request with credentials from preferences, and taskListReceiver handles the reply by
 * passing the body to parseTaskList or by choosing the error or empty view. parseTaskList hides
 * visits that match entries stored under archivedOrders and rewrites that preference with only the
 * matched entries before feeding the rest to TaskListAdapter. Four show methods switch between the
 * loading, error, empty and list states, and the drawer opens mail, help, announcements, logout
 * and other screens.
 */
package jalbetia.cartalk.ui.dealership.technician.landing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Login;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.landing.DealerSAHomeActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks.CancelledTasksActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the adapter for task cancellations so the count header can be refreshed.
 */
public class DealerTechnicianLandingActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, TaskCancelListener {

	private TextView bodyTaskCount, titleTaskCount;
	RecyclerView taskList;

	RecyclerView.LayoutManager layoutManager;
	TaskListAdapter mTaskListAdapter;

	/**
	 * log4j logger shared by all instances, used to record fetch outcomes.
	 */
	static Logger log = Logger.getLogger(DealerTechnicianLandingActivity.class);

	/**
	 * Status layouts; the show methods leave at most one of them visible, and none while tasks are
	 * listed.
	 */
	LinearLayout noTaskListLayout, errorLayout, getOrderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(null);

		// Version name shown in the drawer header.
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		View nav_header = navigationView.getHeaderView(0);

		TextView nav_header_text = nav_header.findViewById(R.id.nav_header_text);
		String userName = PrefUtils.getString(this, "username");
		nav_header_text.setText(userName);
		navigationView.setNavigationItemSelectedListener(this);
		TextView app_version = nav_header.findViewById(R.id.app_version);
		app_version.setText("App Version " + "v " + versionName);
		TextView header_name = findViewById(R.id.title_header_name);
		header_name.setText("Hello " + userName);
		Menu menu = navigationView.getMenu();
		// The role-specific menu group is made visible only for users whose stored role is
		// ROLE_SA.
		if (TextUtils.equals(PrefUtils.getString(this, "userRole"), "ROLE_SA")) {
			menu.setGroupVisible(R.id.nav_group_role, true);
		}

		titleTaskCount = findViewById(R.id.title_task_count);
		noTaskListLayout = findViewById(R.id.no_order_layout);
		getOrderLayout = findViewById(R.id.load_order_layout);
		errorLayout = findViewById(R.id.error_layout);
		fetchTaskList();

		taskList = (RecyclerView) findViewById(R.id.listView);

		taskList.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(this);
		taskList.setLayoutManager(layoutManager);
		mTaskListAdapter = new TaskListAdapter(this, this);
		taskList.setAdapter(mTaskListAdapter);
	}

	/**
	 * Shows the loading layout, then starts HTTPService with the worklist endpoint, the JSON
	 * credentials, the receiver that gets the reply and the controller class name.
	 */
	private void fetchTaskList() {
		showGetOrder();
		JSONObject requestJSON = new JSONObject();
		try {
			requestJSON.put("UserName", PrefUtils.getString(this, "userid"));
			requestJSON.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
			Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
			ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
			mReceiver.setReceiver(taskListReceiver);
			serviceIntent.putExtra("url", "getinspectorworklist.php");
			serviceIntent.putExtra("receiver", mReceiver);
			serviceIntent.putExtra("response_key", "taskList");
			serviceIntent.putExtra("json_request", requestJSON.toString());
			serviceIntent.putExtra("controller_name", Login.class.getName());
			startService(serviceIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores the INITIATE_REQUEST callback. On success it parses RESULT. On failure, an
	 * ErrorDescription of "No results found" means an empty worklist, and any other description is
	 * shown in a toast before the error view. Without a description, error code 1000 adds a
	 * connectivity toast before the error view. Any other result code also shows the error view.
	 */
	ServerResultReceiver.Receiver taskListReceiver = new ServerResultReceiver.Receiver() {
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
				return;
			}
			if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
				log.info("Success fetching tasklist " + (resultData.getString("RESULT") != null ?
						resultData.getString("RESULT") : "Null ServerResponse"));

				parseTaskList(resultData.getString("RESULT"));
			} else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
				log.info("Failure fetching tasklist " + resultData.getInt("error_code"));
				log.info("Failure fetching tasklist " + (resultData.getString("error_message") != null ?
						resultData.getString("error_message") : "Null ServerResponse"));
				// If error_object cannot be parsed, the exception is printed and handling falls
				// through to the error-code check.
				try {
					JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
					if (errorObject.has("ErrorDescription") && TextUtils.equals(errorObject.getString("ErrorDescription"), "No results found")) {
						showNoTaskList();
						titleTaskCount.setText("0 Tasks");
						return;
					}
					if (errorObject.has("ErrorDescription")) {
						Toast.makeText(DealerTechnicianLandingActivity.this, "Error while fetching tasklist " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
						log.info("Error while fetching tasklist " + errorObject.getString("ErrorDescription"));
						showError();
						return;
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				if (resultData.getInt("error_code") == 1000) {
					Toast.makeText(DealerTechnicianLandingActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();

				}
				showError();
			} else {
				log.info("Failure fetching tasklist No result Code satisfied");
				showError();
			}
		}

	};

	/**
	 * Example: the server returns visits 1, 2 and 3, and archivedOrders holds entries for visits 2
	 * and 9. Visits 1 and 3 are listed, and archivedOrders is rewritten to hold only the entry for
	 * visit 2, so the entry for 9 is dropped.
	 */
	private void parseTaskList(String mResult) {
		ArrayList<TaskListObject> mTaskListObject = new ArrayList<>();
		try {
			JSONArray array = new JSONObject(mResult).getJSONArray("InspectorWorkList");
			String archivedOrders = PrefUtils.getString(this, "archivedOrders");
			// Null when nothing can be decoded from the stored string, which the check below
			// allows for.
			SaWorklistParent saWorklistParent = new Gson().fromJson(archivedOrders, SaWorklistParent.class);
			ArrayList<SaWorklist> saWorklists = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TaskListObject temp = new Gson().fromJson(object.toString(), TaskListObject.class);
				boolean fetched = true;
				// A visit that matches any archived entry is hidden, and every matching entry is
				// kept for the rewritten preference, so duplicate archived entries for one visit
				// are all kept.
				if (saWorklistParent != null && saWorklistParent.getSaWorklist().size() != 0) {
					for (SaWorklist saWorklist : saWorklistParent.getSaWorklist()) {
						// String.valueOf lets the archived visit id be compared as text with the
						// server's visit id.
						if (TextUtils.equals(temp.getVISITID(), String.valueOf(saWorklist.getVisitId()))) {
							fetched = false;
							saWorklists.add(saWorklist);
						}
					}

				}
				if (fetched) {
					mTaskListObject.add(temp);
				}
			}
			SaWorklistParent saWorklistParent1 = new SaWorklistParent();
			saWorklistParent1.setSaWorklist(saWorklists);
			// Saved even when empty, which clears archived entries whose visits no longer come
			// back from the server.
			PrefUtils.setString(this, "archivedOrders", new Gson().toJson(saWorklistParent1, SaWorklistParent.class));
			if (mTaskListObject.size() == 0) {
				showNoTaskList();
				titleTaskCount.setText("0 Tasks");
			} else {
				showTaskList();
				titleTaskCount.setText(mTaskListObject.size() + " Tasks");
				if (bodyTaskCount != null) {
					bodyTaskCount.setText("( " + mTaskListObject.size() + " )");
				}
				mTaskListAdapter.onDataChanged(mTaskListObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showError();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only otherwise leaves the screen.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.nav_send_report) {
			Intent sendIntent =
					new Intent(android.content.Intent.ACTION_SEND);
			// The grant flag lets the chosen mail app read the log file through the FileProvider
			// URI built below.
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setType("vnd.android.cursor.dir/email");
			String to[] = {"support@mail.example"};
			sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Activity Log from " + PrefUtils.getString(this, "username"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Activity Log for Acme Service Advisor app.");
			String logFilePath = getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
			Uri uri = FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", new File(logFilePath));
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			log.info("URIS ARE " + uri);
			startActivity(Intent.createChooser(sendIntent, "Send mail"));
        } else if (id == R.id.nav_tech_assist) {
            Utils.startTechAssistActivity(this);
		} else if (id == R.id.nav_need_help) {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
			email.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding technician app - " + PrefUtils.getString(this, "username"));
			email.putExtra(Intent.EXTRA_TEXT, "");
			// This branch catches the case where no app can handle the mail intent and shows a
			// toast instead.
			try {
				startActivity(Intent.createChooser(email, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.nav_announcement) {
			Intent i = new Intent(DealerTechnicianLandingActivity.this, AnnouncementListActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_upload_data) {
			// nothing to do for this entry
		} else if (id == R.id.nav_logout) {
			callLogout();
		} else if (id == R.id.nav_sa_dashboard) {
			// Clear-task with new-task replaces the current back stack with the SA home screen.
			Intent i = new Intent(this, DealerSAHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (id == R.id.nav_ts_cancelled) {
			Intent i = new Intent(this, CancelledTasksActivity.class);
			startActivity(i);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Removes the stored token, user id and user name, then opens login on a cleared task so back
	 * cannot return here. Other preferences, such as archivedOrders and userRole, stay in place.
	 */
	private void callLogout() {
		PrefUtils.removeString(this, "authToken");
		PrefUtils.removeString(this, "userid");
		PrefUtils.removeString(this, "username");
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Loading state: only the fetch progress layout is visible.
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
	 * Hides all three status layouts so the task list is what remains on screen.
	 */
	public void showTaskList() {
		noTaskListLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		getOrderLayout.setVisibility(View.GONE);

	}

	public void showNoTaskList() {
		noTaskListLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		getOrderLayout.setVisibility(View.GONE);
	}

	@Override
	public void cancelTask(ArrayList<TaskListObject> taskList) {

		titleTaskCount.setText(taskList.size() + " Tasks");
		if (bodyTaskCount != null) {
			bodyTaskCount.setText("( " + taskList.size() + " )");
		}

	}
}
