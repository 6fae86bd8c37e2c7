package jalbetia.cartalk.ui.dealership.technician;

import android.os.Bundle;
import android.view.MenuItem;

import jalbetia.cartalk.base.GenericActivity;

/**
 * Hosts DealerDetailsFragment for the task in the "task_details" extra (TaskListObject JSON).
 */
public class DealerDetailsActivity extends GenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getBodyLayout().getId(), DealerDetailsFragment.newInstance(getIntent().getStringExtra("task_details")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
