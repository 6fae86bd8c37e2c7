/*
 * Shows each string of a JSON array as a checkbox row. It records which rows are ticked, keyed by
 * adapter position, in a SparseBooleanArray that the activity reads through getCheckedState. The
 * holder's checkbox listener writes this state, and onBindViewHolder restores it when a row view
 * is reused. The remarks field in each row is hidden.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.recommendation;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalbetia.cartalk.R;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.ViewHolder> {

    JSONArray recommendations;
    /**
     * Maps each position to whether it is ticked; positions absent from it count as unticked.
     */
    SparseBooleanArray itemStateArray;

    RecommendationAdapter(JSONArray recommendations) {
        this.recommendations = recommendations;
        itemStateArray = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public RecommendationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_component, parent, false);
        return new RecommendationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendationAdapter.ViewHolder holder, int position) {
        // Restores the saved tick so a recycled checkbox does not keep another row's state.
        if (itemStateArray.get(position, false) != true) {
            holder.recommendationCheckbox.setChecked(false);
        } else {
            holder.recommendationCheckbox.setChecked(true);
        }

        try {
            // A missing entry leaves the label as it was, and the exception is only printed.
            holder.recommendationCheckbox.setText(recommendations.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live array, not a copy, so later ticks show up in it.
     */
    public SparseBooleanArray getCheckedState() {
        return itemStateArray;
    }

    @Override
    public int getItemCount() {
        return recommendations.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox recommendationCheckbox;
        EditText remarks;

        ViewHolder(View view) {
            super(view);
            recommendationCheckbox = view.findViewById(R.id.pdc_checkbox);
            // The listener is attached once per holder. It fires on any change of the checked
            // state, including the setChecked calls in onBindViewHolder.
            recommendationCheckbox.setOnCheckedChangeListener(this);

            remarks = view.findViewById(R.id.pdc_edittext);
            remarks.setVisibility(View.GONE);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Stores the tick under the holder's current adapter position.
            if (isChecked)
                itemStateArray.put(getAdapterPosition(), true);
            else
                itemStateArray.put(getAdapterPosition(), false);
        }
    }
}
