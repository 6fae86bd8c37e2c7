package jalbetia.cartalk.ui.franchise.manager.assign;

import android.os.Bundle;
import android.view.MenuItem;

import jalbetia.cartalk.base.GenericActivity;

/**
 * Hosts AssignSAFragment for the task in the "task_details" extra (JSON). "taskType" is "visit",
 * "booking" or "gatein" and picks what the fragment assigns.
 */
public class AssignSAActivity extends GenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Assign");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getBodyLayout().getId(), AssignSAFragment.newInstance(
                            getIntent().getStringExtra("task_details"), getIntent().getStringExtra("taskType")))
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
