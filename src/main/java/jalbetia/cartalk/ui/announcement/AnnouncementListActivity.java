/*
 * Fetches announcements from the server and shows them in a list, switching between loading,
 * empty, error and list states. onCreate calls fetchList, which shows the loading layout and gives
 * HTTPService a JSON body built from the stored user id and token. The reply comes back through
 * announcementListReceiver. On success, parseAnnouncementList builds the AnnouncementList items
 * and attaches a new adapter. On failure, the error object decides between the empty layout and
 * the error layout. The four show methods are the only places that toggle the three status
 * layouts.
 */
package jalbetia.cartalk.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.AnnouncementList;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementListActivity extends AppCompatActivity {
    static Logger log = Logger.getLogger(AnnouncementListActivity.class);
    RecyclerView announcementRV;
    AnnouncementListAdapter announcementListAdapter;
    LinearLayout noTaskListLayout, getOrderLayout, errorLayout;
    ArrayList<AnnouncementList> announcementLists;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Handles every result code HTTPService sends back for this request. The receiver that wraps
     * it is given a Handler created on the main thread in fetchList.
     */
    ServerResultReceiver.Receiver announcementListReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success fetching announcement list " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // parseAnnouncementList expects this string to be a JSON object that holds an
                    // announcementList array.
                    parseAnnouncementList(resultData.getString("RESULT"));
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure fetching announcement list " + resultData.getInt("error_code"));
                    log.info("Failure fetching announcement list " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // Two kinds of error description are told apart. Exactly "No results found"
                    // means an empty list and shows the no-task layout. Any other description is
                    // shown in a Toast along with the error layout. Both branches return early, so
                    // the generic handling below does not run.
                    try {
                        JSONObject object = new JSONObject(resultData.getString("error_object"));
                        if (object.has("ErrorDescription") && TextUtils.equals(object.getString("ErrorDescription"), "No results found")) {
                            showNoTaskList();
                            return;
                        } else if (object.has("ErrorDescription")) {
                            Toast.makeText(AnnouncementListActivity.this, "Error while fetching announcement list " + object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while fetching announcement list " + object.getString("ErrorDescription"));
                            showError();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 1000 signals that no network connection was available
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(AnnouncementListActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    showError();
                    break;

                case ServerResultReceiver.INITIATE_REQUEST:
                    // Nothing to do here, because fetchList already showed the loading layout
                    // before starting the service.
                    break;

                default:
                    log.info("Failure fetching announcement list No result Code satisfied");
                    showError();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        announcementRV = findViewById(R.id.announcementRV);
        noTaskListLayout = findViewById(R.id.no_order_layout);
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        ImageView backIV = findViewById(R.id.backIV);

        // This runs before the layout manager is set. The adapter is attached only later, in
        // parseAnnouncementList, once the service replies.
        fetchList();

        // Tells RecyclerView that item changes never alter its own size, so it can skip re-laying
        // out its parent.
        announcementRV.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(AnnouncementListActivity.this);
        announcementRV.setLayoutManager(layoutManager);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void fetchList() {
        showGetOrder();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", PrefUtils.getString(AnnouncementListActivity.this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(AnnouncementListActivity.this, "authToken"));
            // returnValues is sent as the string "2", not as a number.
            jsonObject.put("returnValues", "2");
            final Intent service = new Intent("android.intent.action.SYNC", null, AnnouncementListActivity.this, HTTPService.class);
            final ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(announcementListReceiver);
            // The url is a relative path. The response_key value matches the array key that
            // parseAnnouncementList reads.
            service.putExtra("url", "getannouncement.php");
            service.putExtra("receiver", receiver);
            service.putExtra("response_key", "announcementList");
            service.putExtra("json_request", jsonObject.toString());
            // The controller is passed as a fully qualified class name in a String extra.
            service.putExtra("controller_name", GenericController.class.getName());
            startService(service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every item needs id, title, description and link. One missing key throws, drops the whole
     * list, and shows the error layout. An empty array shows the no-tasks layout.
     */
    private void parseAnnouncementList(String result) {
        // A fresh list on each call means each successful reply replaces what is shown rather than
        // adding to it.
        announcementLists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws if the key is absent or is not an array, which leads to the
            // error layout.
            JSONArray jsonArray = jsonObject.getJSONArray("announcementList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject announcementObject = jsonArray.getJSONObject(i);
                announcementLists.add(new AnnouncementList(announcementObject.getString("id"),
                        announcementObject.getString("title"),
                        announcementObject.getString("description"),
                        announcementObject.getString("link")));
            }
            if (announcementLists.size() == 0) {
                showNoTaskList();
            } else {
                showAnnouncementList();
                announcementListAdapter = new AnnouncementListAdapter(AnnouncementListActivity.this, announcementLists);
                announcementRV.setAdapter(announcementListAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError();
        }
    }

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
     * Hides all three status layouts and leaves the RecyclerView, which none of these methods
     * toggle, to show through.
     */
    public void showAnnouncementList() {
        noTaskListLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }

    public void showNoTaskList() {
        noTaskListLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
    }
}
