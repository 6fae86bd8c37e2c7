/*
 * Shows the archived orders kept in preferences under "archivedOrders". onCreate attaches an empty
 * CancelledTaskAdapter to the list, and getCancelledTasks then parses the stored JSON. It either
 * shows the empty-state layout or passes the orders to the adapter. The toolbar home arrow simply
 * finishes the activity.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.cancelledTasks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.util.PrefUtils;

public class CancelledTasksActivity extends AppCompatActivity {

    RecyclerView cancelledList;
    LinearLayout noTasks;
    CancelledTaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_tasks);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cancelled Tasks");

        noTasks = findViewById(R.id.no_cancelled_layout);
        cancelledList = findViewById(R.id.cancelled_tasks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cancelledList.setLayoutManager(layoutManager);
        // The adapter is attached before any data loads, so the RecyclerView always has an
        // adapter, even when the empty layout is shown.
        mAdapter = new CancelledTaskAdapter(this);
        cancelledList.setAdapter(mAdapter);
        getCancelledTasks();
    }

    private void getCancelledTasks() {
        String jsonStr = PrefUtils.getString(this, "archivedOrders");
        Gson gson = new Gson();
        SaWorklistParent saWorklistParent = gson.fromJson(jsonStr, SaWorklistParent.class);
        // Gson returns null when nothing usable is stored. That case, like an empty list, shows
        // the no-tasks layout and hides the list. The choice is made only here, once per onCreate.
        if (saWorklistParent == null || saWorklistParent.getSaWorklist().size() == 0) {
            noTasks.setVisibility(View.VISIBLE);
            cancelledList.setVisibility(View.GONE);
        } else {
            noTasks.setVisibility(View.GONE);
            cancelledList.setVisibility(View.VISIBLE);
            // The adapter keeps this parsed list object and edits it directly when orders are
            // removed.
            mAdapter.onDataChanged(saWorklistParent.getSaWorklist());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
