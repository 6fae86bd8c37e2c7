/*
 * Shows part estimate items as cards and filters them by typed text, in the same way as the labour
 * adapter. partModels holds the full list from onDataChanged and filteredPartModels holds what is
 * displayed; binding and the count use only the filtered list. A filter run builds a new list from
 * partModels and publishResults swaps it in, while onDataChanged resets both fields and so clears
 * any filter. A tap sends the item to the listener's onPartCardClick.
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
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;

public class PartSearchAdapter extends RecyclerView.Adapter<PartSearchAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<PartEstimateItem> partModels;
    private ArrayList<PartEstimateItem> filteredPartModels;
    private LaborCardClick laborCardClick;

    PartSearchAdapter(Context c, LaborCardClick listener){
        context = c;
        partModels = new ArrayList<>();
        // Starts with both fields on the same empty list, so nothing is displayed until
        // onDataChanged runs.
        filteredPartModels = partModels;

        this.laborCardClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the labour card layout and its view ids; the code and description fields show the
        // part's item code and description.
        View v = LayoutInflater.from(context).inflate(R.layout.labor_schedule_list_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.laborCode.setText(filteredPartModels.get(position).getItemCode());
        holder.laborDesc.setText(filteredPartModels.get(position).getItemDescription());

        holder.laborCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the item from the filtered list when tapped and passes it to
                // onPartCardClick, which finishes the activity with it.
                laborCardClick.onPartCardClick(filteredPartModels.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredPartModels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<PartEstimateItem> resultList;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = partModels;
                } else {
                    ArrayList<PartEstimateItem> filteredList = new ArrayList<>();
                    for (PartEstimateItem row : partModels) {
                        // Keeps rows whose item code or description contains the query, ignoring
                        // case; for example, the query "pad" keeps an item described as "Brake
                        // Pad".
                        if (row.getItemCode().toLowerCase().contains(charString.toLowerCase()) || row.getItemDescription().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the UI thread with the worker-thread result, replacing the displayed
                // list and redrawing.
                filteredPartModels = (ArrayList<PartEstimateItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Non-null input becomes both lists by reference; null empties the current lists in place.
     */
    public void onDataChanged(ArrayList<PartEstimateItem> items){
        if(items != null) {
            this.partModels = items;
            filteredPartModels = items;
            notifyDataSetChanged();
        }else {
            partModels.clear();
            filteredPartModels.clear();
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CardView laborCard;
        TextView laborCode;
        TextView laborDesc;
        ImageView arrow;

        ViewHolder(View v){
            super(v);
            laborCard = (CardView) v.findViewById(R.id.labor_card);
            laborCode = (TextView) v.findViewById(R.id.labor_code);
            laborDesc = (TextView) v.findViewById(R.id.labor_description);
            arrow = (ImageView) v.findViewById(R.id.arrow);

        }
    }
}
