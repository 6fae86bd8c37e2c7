/*
 * Screen that reads the orders stored as JSON under "archivedOrders" and shows them through
 * CancelledTaskAdapter, or shows an empty-state layout when there are none. onCreate sets up the
 * toolbar and attaches the adapter before loading, so the data has somewhere to go. The data is
 * read only once, in onCreate.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.util.PrefUtils;

public class CancelledTasksActivity extends AppCompatActivity {

    LinearLayout noTasks;

    RecyclerView cancelledList;

    CancelledTaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_tasks);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow enabled here sends android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is blanked because the text is shown in the toolbar's own tv_title
        // view.
        getSupportActionBar().setTitle("");
        TextView toolBarText = toolbar.findViewById(R.id.tv_title);
        toolBarText.setText("Cancelled Tasks");

        noTasks = findViewById(R.id.no_cancelled_layout);
        cancelledList = findViewById(R.id.cancelled_tasks);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        cancelledList.setLayoutManager(layoutManager);
        // The activity passes itself so the adapter can build its confirmation dialogs on it.
        mAdapter = new CancelledTaskAdapter(this);
        cancelledList.setAdapter(mAdapter);

        getCancelledTasks();
    }

    private void getCancelledTasks() {
        Gson gson = new Gson();
        // If the stored string comes back null, Gson returns null, which the check below treats as
        // no tasks.
        SaWorklistParent saWorklistParent = gson.fromJson(PrefUtils.getString(this, "archivedOrders"), SaWorklistParent.class);
        // An empty parsed worklist is treated like nothing stored, so the empty layout shows, for
        // example after the adapter removes the last order.
        if (saWorklistParent != null && saWorklistParent.getSaWorklist().size() != 0) {
            noTasks.setVisibility(View.GONE);
            cancelledList.setVisibility(View.VISIBLE);
            mAdapter.onDataChanged(saWorklistParent);
        } else {
            noTasks.setVisibility(View.VISIBLE);
            cancelledList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity; other items go to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
