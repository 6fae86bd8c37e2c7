/*
 * Shows gate-out entries in a RecyclerView and narrows them with a vehicle-number search. It keeps
 * two lists: gateoutDetails holds every entry, and filteredWorkLists holds the rows on screen,
 * which the count and the binding read. Rows appear only after onDataChanged or a filter pass
 * fills filteredWorkLists. A row tap gives the onclick callback the entry's index in the full
 * list. After each filter pass the adapter reports the row count through
 * TSAdapterInterface.onSearch.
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
import jalbetia.cartalk.model.security.GateoutDetail;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.CGUtilities;

public class SecurityGateoutAdapter extends RecyclerView.Adapter<SecurityGateoutAdapter.ViewHolder> implements Filterable {

    onclick click;

    /**
     * Row-tap callback, passed as the constructor's third argument.
     */
    interface onclick{
        void returnPos(int position);
    }

    /**
     * Rows on screen. It starts empty, so getItemCount is 0 until onDataChanged or publishResults
     * assigns a list. After an empty query it is the same object as gateoutDetails.
     */
    private ArrayList<GateoutDetail> filteredWorkLists = new ArrayList<>();
    private ArrayList<GateoutDetail> gateoutDetails;

    private TSAdapterInterface tsAdapterInterface;

    /**
     * Only stores the list. The caller must still call onDataChanged or run a filter before any
     * row appears.
     */
    SecurityGateoutAdapter(ArrayList<GateoutDetail> gateoutDetails, TSAdapterInterface tsAdapterInterface, onclick click) {
        this.gateoutDetails = gateoutDetails;
        this.click = click;
        this.tsAdapterInterface = tsAdapterInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView regNoTxt;
        private TextView kmTxt;
        private TextView modelTxt;
        private TextView pickupTxt;
        private TextView view1;
        private ImageView statusImg;

        public ViewHolder(View view) {
            super(view);
            regNoTxt = (TextView) view.findViewById(R.id.regNoTxt);
            kmTxt = (TextView) view.findViewById(R.id.kmTxt);
            modelTxt = (TextView) view.findViewById(R.id.modelTxt);
            pickupTxt = (TextView) view.findViewById(R.id.pickupTxt);
            view1 = (TextView) view.findViewById(R.id.view1);
            statusImg = (ImageView) view.findViewById(R.id.statusImg);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_gatein, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // kmTxt gets the formatted time stamp and modelTxt gets the kilometre reading plus a " Km"
        // suffix, so a reading of 12000 shows as "12000 Km".
        holder.regNoTxt.setText(filteredWorkLists.get(position).getVehicleNumber());
        holder.kmTxt.setText(CGUtilities.formatDate(filteredWorkLists.get(position).getTimeStamp()));
        holder.modelTxt.setText(filteredWorkLists.get(position).getKiloMeter() +" Km");
        holder.pickupTxt.setText(filteredWorkLists.get(position).getAssignedSA());
        holder.statusImg.setVisibility(View.GONE);
        // Passes the row's index in gateoutDetails, the full list, also when a filter shows it at
        // another position.
        holder.itemView.setOnClickListener(v -> click.returnPos(gateoutDetails.indexOf(filteredWorkLists.get(position))));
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
                ArrayList<GateoutDetail> results;
                if (charString.isEmpty()) {
                    results = gateoutDetails;
                } else {
                    results = new ArrayList<>();
                    // A row with a null or empty vehicle number never matches a non-empty query.
                    // The query "ka01" matches "KA01AB1234" because both sides are lower-cased
                    // first.
                    for (GateoutDetail row : gateoutDetails) {
                        // case-insensitive match on the vehicle number
                        if ((!TextUtils.isEmpty(row.getVehicleNumber())) && row.getVehicleNumber().toLowerCase().contains(charString.toLowerCase())) {
                            results.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredWorkLists = (ArrayList<GateoutDetail>) filterResults.values;
                tsAdapterInterface.onSearch(filteredWorkLists.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A non-null list becomes both the full list and the shown list, which drops any active
     * filter. Null instead empties, in place, the lists the adapter already holds.
     */
    public void onDataChanged(ArrayList<GateoutDetail> gateoutDetails) {
        if (gateoutDetails != null) {
            this.gateoutDetails = gateoutDetails;
            filteredWorkLists = gateoutDetails;
            notifyDataSetChanged();
        } else {
            this.gateoutDetails.clear();
            filteredWorkLists.clear();
            notifyDataSetChanged();
        }
    }
}
