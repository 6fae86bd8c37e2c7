/*
 * Lets the user pick secondary reasons for one rating parameter and hands the edited parameter
 * back to the caller. onCreate reads the parameter and its list position from the launching intent
 * and shows the parameter's reasons in a RecyclerView. The OK button rebuilds the parameter's
 * rating from the selected reasons and returns the parameter with RESULT_OK. Cancel and the Up
 * button return RESULT_CANCELED with no data. The position is sent back unchanged so the caller
 * can put the result in the right slot.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.SecondaryReasons;

public class ReasonListActivity extends GenericActivity implements View.OnClickListener {

    private RatingCreator mRatingCreator;
    private ReasonListAdapter adapter;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRatingCreator = (RatingCreator) getIntent().getSerializableExtra("ratingCreator");
        // Defaults to -1 when the extra is absent; it is only passed back in the result and not
        // used otherwise.
        position = getIntent().getIntExtra("position", -1);
        setTitle(mRatingCreator.getParamName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_reason_list,
                getBodyLayout(), false);
        getBodyLayout().addView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_reason_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReasonListAdapter(this, mRatingCreator.getSecondaryDetailsReasons());
        recyclerView.setAdapter(adapter);

        Button cancel = view.findViewById(R.id.btn_cancel);
        Button ok = view.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            sendCancelledResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            sendCancelledResult();
        } else if (v.getId() == R.id.btn_ok) {
            sendRatingCreator();
        }
    }

    private void sendCancelledResult() {
        // An empty intent is sent, so the caller gets no edited parameter and keeps its own copy.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void sendRatingCreator() {
        Intent returnIntent = new Intent();
        // Takes the reasons, with the user's selections, from the adapter before they are scanned
        // below.
        mRatingCreator.setSecondaryDetailsReasons(adapter.getRatingCreator());
        // The rating becomes the highest criticality among the selected reasons. Selected
        // criticalities "2" and "3" give 3, and no selection gives 0. Each selected reason's
        // criticality must parse as an integer, or parseInt throws.
        int highValue = 0;
        for (SecondaryReasons secondaryReasons : mRatingCreator.getSecondaryDetailsReasons()) {
            if (secondaryReasons.isSelected() && Integer.parseInt(secondaryReasons.getCriticality()) > highValue) {
                highValue = Integer.parseInt(secondaryReasons.getCriticality());
            }
        }
        mRatingCreator.setRating(highValue);
        returnIntent.putExtra("ratingCreator", mRatingCreator);
        returnIntent.putExtra("position", position);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
