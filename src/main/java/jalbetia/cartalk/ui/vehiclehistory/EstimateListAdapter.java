/*
 * Shows estimate line items with code, description and quantity, type and rupee cost, formatted
 * update time, and an approval checkbox, and lets them be filtered by code. filterEstimateList
 * starts as the same list object as estimateList, and every row is drawn from it. The Filter
 * builds a new list of rows whose code contains the query, ignoring case, or reuses the full list
 * for an empty query. publishResults then swaps that list in and redraws.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;

public class EstimateListAdapter extends RecyclerView.Adapter<EstimateListAdapter.ViewHolder> implements Filterable {
    /**
     * Full list that every filter pass starts from; the adapter itself never changes it.
     */
    private ArrayList<LaborEstimateItem> estimateList;
    private ArrayList<LaborEstimateItem> filterEstimateList;

    EstimateListAdapter(ArrayList<LaborEstimateItem> estimateList) {
        this.estimateList = estimateList;
        // Both fields point at one list at first, so the full set is shown before any search.
        this.filterEstimateList = estimateList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_estimate_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.id.setText(filterEstimateList.get(position).getCode());
        holder.description.setText(filterEstimateList.get(position).getDescription()+"\nQty. "+filterEstimateList.get(position).getQuantity());
        // additionalMargin carries the estimate type here, set from ESTIMATION_TYPE when the list
        // is built, so a row reads e.g. "LABOUR - ₹ 450".
        holder.status.setText(filterEstimateList.get(position).getAdditionalMargin()+" - ₹ "+ filterEstimateList.get(position).getCost());
        // manHours carries the update date-time string, and an empty one skips formatting.
        if(!filterEstimateList.get(position).getManHours().equals("")){
            String upDateTime=CGUtilities.formatDate(filterEstimateList.get(position).getManHours());
            holder.timeElapsed.setText(upDateTime);
        }

        // Only items whose integer status equals the CHECKED status get a ticked, enabled box with
        // the blue drawable.
        if(filterEstimateList.get(position).getApprovalStatus()==Constants.EstimationStatus.CHECKED.getStatus()){
            holder.approved.setChecked(true);
            holder.approved.setEnabled(true);
            holder.approved.setButtonDrawable(R.drawable.estimate_checkbox_blue);
        } else {
            holder.approved.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return filterEstimateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView parentLayout;
        TextView status, id, description, timeElapsed;
        CheckBox approved;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = itemView.findViewById(R.id.text_status);
            id = itemView.findViewById(R.id.idTxt);
            description = itemView.findViewById(R.id.descTxt);
            timeElapsed = itemView.findViewById(R.id.text_time);
            approved = itemView.findViewById(R.id.tv_assigned_to);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread, so this only reads estimateList
                // and builds a new result list.
                String charString = charSequence.toString();
                ArrayList<LaborEstimateItem> result;
                if (charString.isEmpty()) {
                    result = estimateList;
                } else {
                    result = new ArrayList<>();
                    for (LaborEstimateItem row : estimateList) {
                        // Rows with an empty or null code never match a non-empty query. Example:
                        // query "ab" matches code "LAB12" but not "PRT01".
                        if (!TextUtils.isEmpty(row.getCode()) && row.getCode().toLowerCase().contains(charString.toLowerCase())) {
                            result.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so the list can be swapped and redrawn
                // here.
                filterEstimateList = (ArrayList<LaborEstimateItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
