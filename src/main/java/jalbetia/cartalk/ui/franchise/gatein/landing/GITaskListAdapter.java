/*
 * Shows gate-in worklist entries as cards in a RecyclerView and narrows them with a text search.
 * onDataChanged sets the full list, while binding and the item count read a separate filtered list
 * that getFilter replaces with entries matching by vehicle number or phone. Taps on a card or its
 * call icon, and each search's match count, go to the GIAdapterInterface given at construction.
 */
package jalbetia.cartalk.ui.franchise.gatein.landing;

import android.content.Context;
import android.text.TextUtils;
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
import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.util.Utils;

public class GITaskListAdapter extends RecyclerView.Adapter<GITaskListAdapter.ViewHolder> implements Filterable {

    /**
     * The full list, which onDataChanged replaces by reference rather than copying.
     */
    private ArrayList<GateinWorklist> gateinWorklists = new ArrayList<>();
    /**
     * The list actually displayed; it is either the same object as gateinWorklists or a list built
     * by the filter.
     */
    private ArrayList<GateinWorklist> filteredWorklist = new ArrayList<>();
    private GIAdapterInterface giAdapterInterface;
    private Context mContext;

    public GITaskListAdapter(Context mContext, GIAdapterInterface giAdapterInterface) {
        this.mContext = mContext;
        this.giAdapterInterface = giAdapterInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gi_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (Utils.checkNotEmpty(filteredWorklist.get(position).getVehicleNumber())) {
            holder.vehicleRegNo.setText(filteredWorklist.get(position).getVehicleNumber());
        } else {
            // Placeholder shown when the entry has no vehicle number.
            holder.vehicleRegNo.setText("-- No vehicle number --");
        }
        holder.customerName.setText(mContext.getString(R.string.customer_name_and_phone, filteredWorklist.get(position).getCustomerName(), filteredWorklist.get(position).getCustomerPhone()));
        holder.timeElapsed.setText(filteredWorklist.get(position).getBookingDate());
        holder.pickupAddress.setText("Pickup address - " + filteredWorklist.get(position).getPickupAddress());
        // The call icon is hidden when there is no phone number to dial.
        if (Utils.checkNotEmpty(filteredWorklist.get(position).getCustomerPhone())) {
            holder.callCustomer.setVisibility(View.VISIBLE);
        } else {
            holder.callCustomer.setVisibility(View.GONE);
        }

        // The listener keeps the position from bind time and looks it up in whatever
        // filteredWorklist holds when tapped.
        holder.callCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giAdapterInterface.onPhoneClick(filteredWorklist.get(position).getCustomerPhone());
            }
        });
        // Each optional view is set explicitly to VISIBLE or GONE, because recycled holders keep
        // the visibility left by the previous entry.
        if(Utils.checkNotEmpty(filteredWorklist.get(position).getPaymentRemarks())){
            holder.bookingPackage.setVisibility(View.VISIBLE);
            holder.bookingPackage.setText(filteredWorklist.get(position).getPaymentRemarks());
        }else{
            holder.bookingPackage.setVisibility(View.GONE);
        }
        if (Utils.checkNotEmpty(filteredWorklist.get(position).getAmount())) {
            holder.bookingAmount.setVisibility(View.VISIBLE);
            holder.bookingAmount.setText(holder.bookingAmount.getContext().getString(R.string.booking_amount_paid, filteredWorklist.get(position).getAmount()));
        } else {
            holder.bookingAmount.setVisibility(View.GONE);
        }
        // Stores the entry itself on the card so it can be read back from the view.
        holder.parentLayout.setTag(filteredWorklist.get(position));
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giAdapterInterface.onItemClickListener(filteredWorklist.get(position));
            }
        });


    }


    @Override
    public int getItemCount() {
        return filteredWorklist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charSequenceString = charSequence.toString();

                ArrayList<GateinWorklist> result;
                // An empty query restores the full list itself rather than a copy.
                if (charSequenceString.isEmpty()) {
                    result = gateinWorklists;
                } else {
                    ArrayList<GateinWorklist> filteredList = new ArrayList<>();
                    for (GateinWorklist task : gateinWorklists) {
                        // Vehicle numbers match case-insensitively and phones by plain substring;
                        // else-if adds a task once even if both match, so "mh12" matches
                        // "MH12AB1234" and "98" matches any phone containing 98.
                        if (!TextUtils.isEmpty(task.getVehicleNumber()) && task.getVehicleNumber().toLowerCase().contains(charSequenceString.toLowerCase())) {
                            filteredList.add(task);
                        } else if (!TextUtils.isEmpty(task.getCustomerPhone()) && task.getCustomerPhone().contains(charSequenceString)) {
                            filteredList.add(task);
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
                // Filter delivers publishResults on the UI thread, so swapping the displayed list
                // and notifying here is ordered with binding.
                filteredWorklist = (ArrayList<GateinWorklist>) filterResults.values;
                // The match count is reported before the list refreshes; for example, zero matches
                // gives onSearch(0).
                giAdapterInterface.onSearch(filteredWorklist.size());
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Inner, non-static holder that caches the views of gi_list_item once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView parentLayout;
        TextView vehicleRegNo;
        TextView customerName;
        ImageView callCustomer;
        TextView pickupAddress;
        TextView timeElapsed;
        TextView bookingPackage;
        TextView bookingAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = (CardView) itemView.findViewById(R.id.cd_worklist_parent);
            vehicleRegNo = (TextView) itemView.findViewById(R.id.tv_vehicle_number);
            customerName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            callCustomer = (ImageView) itemView.findViewById(R.id.call_customer);
            pickupAddress = (TextView) itemView.findViewById(R.id.text_pickup_address);
            timeElapsed = (TextView) itemView.findViewById(R.id.text_time);
            bookingPackage = (TextView) itemView.findViewById(R.id.tv_booking_package);
            bookingAmount = (TextView) itemView.findViewById(R.id.tv_booking_amount);
        }
    }

    public void onDataChanged(ArrayList<GateinWorklist> worklist) {
        // A non-empty list becomes both the full and the displayed list, dropping any earlier
        // filter result until the filter runs again.
        if (worklist != null && worklist.size() > 0) {
            this.gateinWorklists = worklist;
            filteredWorklist = gateinWorklists;
            notifyDataSetChanged();
        } else {
            // A null or empty update empties both lists; when they are the same object, the second
            // clear acts on an already empty list.
            this.gateinWorklists.clear();
            filteredWorklist.clear();
            notifyDataSetChanged();
        }
    }
}
