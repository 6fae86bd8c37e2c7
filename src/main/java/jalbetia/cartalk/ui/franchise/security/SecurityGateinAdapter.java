/*
 * Lists gate-in records in a RecyclerView with a case-insensitive filter on vehicle number. Rows
 * are bound from filteredWorkLists, which starts empty, so nothing shows until onDataChanged or a
 * filter run fills it. Each filter result reports its size through TSAdapterInterface.onSearch. A
 * row tap reports the record's index in the full list through onclick.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.security.GateinDetail;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.CGUtilities;

public class SecurityGateinAdapter extends RecyclerView.Adapter<SecurityGateinAdapter.ViewHolder> implements Filterable {

    private ArrayList<GateinDetail> gateinDetails;
    /**
     * The rows on screen. After onDataChanged, or after a filter with an empty query, this is the
     * same list object as gateinDetails.
     */
    private ArrayList<GateinDetail> filteredWorkLists = new ArrayList<>();
    private  TSAdapterInterface tsAdapterInterface;

    onclick click;

    /**
     * Receives the tapped record's index in gateinDetails.
     */
    interface onclick {
        void returnPos(int pos);
    }

    public SecurityGateinAdapter(ArrayList<GateinDetail> gateinDetails, TSAdapterInterface tsAdapterInterface, onclick clickInterface) {
        this.gateinDetails = gateinDetails;
        this.click = clickInterface;
        this.tsAdapterInterface = tsAdapterInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_security_gatein, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Per the calls below, kmTxt shows the formatted timestamp, modelTxt the kilometre reading
        // with " Km" appended, and pickupTxt the assigned SA.
        holder.regNoTxt.setText(filteredWorkLists.get(position).getVehicleNumber());
        holder.kmTxt.setText(CGUtilities.formatDate(filteredWorkLists.get(position).getTimeStamp()));
        holder.modelTxt.setText(filteredWorkLists.get(position).getKiloMeter() + " Km");
        holder.pickupTxt.setText(filteredWorkLists.get(position).getAssignedSA());

        // The status icon is hidden for every row.
        holder.statusImg.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's index in gateinDetails, the full list, also when a filter shows
                // it at another position.
                click.returnPos(gateinDetails.indexOf(filteredWorkLists.get(position)));
            }
        });
    }


    @Override
    public int getItemCount() {
        return filteredWorkLists.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<GateinDetail> resultList;

                // An empty query shows the full list object itself. Otherwise a record matches
                // when its vehicle number is non-empty and contains the query, ignoring case. For
                // example, "ab" matches "KA01AB1234", while a record with no vehicle number is
                // skipped.
                if (charString.isEmpty()) {
                    resultList = gateinDetails;
                } else {

                    ArrayList<GateinDetail> filteredList = new ArrayList<>();

                    for (GateinDetail gateinDetail : gateinDetails) {
                        if (!TextUtils.isEmpty(gateinDetail.getVehicleNumber()) && gateinDetail.getVehicleNumber().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(gateinDetail);
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredWorkLists = (ArrayList<GateinDetail>) filterResults.values;
                tsAdapterInterface.onSearch(filteredWorkLists.size());
                notifyDataSetChanged();
            }
        };
    }
    /**
     * A non-null list becomes both the full and the shown list. A null argument clears the current
     * lists in place, which also empties the list object a caller passed in earlier.
     */
    public void onDataChanged(ArrayList<GateinDetail> gateinDetailsNew) {
        if (gateinDetailsNew != null) {
            gateinDetails = gateinDetailsNew;
            filteredWorkLists = gateinDetailsNew;
            notifyDataSetChanged();
        } else {
            gateinDetails.clear();
            filteredWorkLists.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once so binding doesn't have to search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView regNoTxt;
        private TextView kmTxt;
        private TextView modelTxt;
        private TextView pickupTxt;
        private TextView view1;
        private ImageView statusImg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.regNoTxt = itemView.findViewById(R.id.regNoTxt);
            this.kmTxt = itemView.findViewById(R.id.kmTxt);
            this.modelTxt = itemView.findViewById(R.id.modelTxt);
            this.pickupTxt = itemView.findViewById(R.id.pickupTxt);
            this.view1 = itemView.findViewById(R.id.view1);
            this.statusImg = itemView.findViewById(R.id.statusImg);


        }
    }
}
