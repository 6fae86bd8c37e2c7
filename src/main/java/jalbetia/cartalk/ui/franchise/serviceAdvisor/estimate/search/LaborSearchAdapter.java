/*
 * Shows labour estimate items as cards in a RecyclerView and narrows them with a text filter.
 * labourModels holds the full list from onDataChanged and filteredLabourModels holds the rows on
 * screen; getItemCount and onBindViewHolder read only the filtered list. The filter builds its
 * result from labourModels and publishResults swaps it in. onDataChanged sets both fields to the
 * new list, which drops any active filter. A card tap passes its item to the LaborCardClick
 * listener.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;

public class LaborSearchAdapter extends RecyclerView.Adapter<LaborSearchAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<LaborEstimateItem> labourModels;
    private ArrayList<LaborEstimateItem> filteredLabourModels;
    private LaborCardClick laborCardClick;

    LaborSearchAdapter(Context c,LaborCardClick listener){
        context = c;
        labourModels = new ArrayList<>();
        // Both fields start as the same empty list, so the count is 0 until onDataChanged supplies
        // items.
        filteredLabourModels = labourModels;

        this.laborCardClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.labor_schedule_list_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.laborCode.setText(filteredLabourModels.get(position).getCode());
        holder.laborDesc.setText(filteredLabourModels.get(position).getDescription());

        // The OSL badge appears only for items whose isOsl is true, and is hidden again when a
        // recycled row binds a non-OSL item.
        if(filteredLabourModels.get(position).isOsl()){
            holder.osl.setVisibility(View.VISIBLE);
        }else {
            holder.osl.setVisibility(View.GONE);
        }

        // The listener reads the item from the filtered list at tap time and hands it on; in the
        // activity this finishes with that item as the result.
        holder.laborCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laborCardClick.onLaborCardClick(filteredLabourModels.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredLabourModels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<LaborEstimateItem> result;
                // An empty query returns labourModels itself, so the full and filtered fields
                // point to the same list again.
                if (charString.isEmpty()) {
                    result = labourModels;
                } else {
                    ArrayList<LaborEstimateItem> filteredList = new ArrayList<>();
                    for (LaborEstimateItem row : labourModels) {
                        // Case-insensitive substring match on code or description; for example,
                        // the query "Oil" becomes "oil" and keeps a row whose code is "ENG-OIL".
                        if (row.getCode().toLowerCase().contains(charString.toLowerCase()) || row.getDescription().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering finishes on a worker thread, then
                // redraws with the new rows.
                filteredLabourModels = (ArrayList<LaborEstimateItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A non-null list is kept by reference as both the full and filtered list. For null, both
     * current lists are emptied in place, including any list an earlier call passed in.
     */
    public void onDataChanged(ArrayList<LaborEstimateItem> items){
        if(items != null) {
            this.labourModels = items;
            filteredLabourModels = items;
            notifyDataSetChanged();
        }else {
            labourModels.clear();
            filteredLabourModels.clear();
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CardView laborCard;
        TextView laborCode;
        TextView laborDesc;
        ImageView arrow;
        TextView osl;

        ViewHolder(View v){
            super(v);
            laborCard = (CardView) v.findViewById(R.id.labor_card);
            laborCode = (TextView) v.findViewById(R.id.labor_code);
            laborDesc = (TextView) v.findViewById(R.id.labor_description);
            arrow = (ImageView) v.findViewById(R.id.arrow);
            osl = (TextView) v.findViewById(R.id.tv_osl);
        }
    }
}
