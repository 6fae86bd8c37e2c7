/*
 * Shows lead bookings as cards and lets the user search them by registration number. Two lists are
 * kept: the full list, which is the filter's source, and the filtered list, which backs the item
 * count and binding. onDataChanged replaces both lists, and the Filter narrows only the displayed
 * list and reports its size through TSAdapterInterface.onSearch. Card taps send the bound Leads as
 * Gson JSON and phone taps send the mobile number, both to the same interface. Status text comes
 * from two code-to-label maps supplied at construction.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.manager.Leads;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.Utils;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListAdapter.ViewHolder> implements Filterable {

    /**
     * Receives phone taps, item taps (as JSON) and the result count of each search.
     */
    private TSAdapterInterface tsAdapterInterface;

    /**
     * Full, unfiltered list that performFiltering searches.
     */
    private ArrayList<Leads> bookingLists = new ArrayList<>();

    /**
     * List actually displayed; publishResults and onDataChanged replace it, and getItemCount and
     * onBindViewHolder read it.
     */
    private ArrayList<Leads> filteredBookingList = new ArrayList<>();

    private int tabPosition;

    /**
     * Status code to display label, read when building each row's status line.
     */
    private HashMap<String, String>  leadStatuses;
    /**
     * Disposition code to display label, the second half of the status line.
     */
    private HashMap<String, String> leadDispositions;

    /**
     * Both lists start empty, so the adapter shows zero rows until onDataChanged or a filter
     * result arrives.
     */
    BookingListAdapter(TSAdapterInterface tsAdapterInterface, int tabPosition, HashMap<String, String>  leadStatuses, HashMap<String, String> leadDispositions){

        this.tsAdapterInterface = tsAdapterInterface;
        this.tabPosition = tabPosition;
        this.leadStatuses = leadStatuses;
        this.leadDispositions = leadDispositions;
    }
    /**
     * Provide a reference to the type of views you are using (custom ViewHolder)
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView parentLayout;
        ImageView customerCall, tv_assigned_to, tv_assigned_tech;
        TextView status, vehicleRegNo, assignedSA,  brandModel, bookingAddress, timeElapsed, docType,  assignedTS;
        View v;

        public ViewHolder(View view) {

            super(view);

            // Ids come from manager_list_item, the layout inflated in onCreateViewHolder.
            parentLayout = view.findViewById(R.id.task_list_linear);
            status = view.findViewById(R.id.text_status);
            vehicleRegNo = view.findViewById(R.id.text_reg_no);
            timeElapsed = view.findViewById(R.id.text_time);
            docType = view.findViewById(R.id.tv_doc_type);
            assignedSA = view.findViewById(R.id.tv_assigned_sa);
            assignedTS = view.findViewById(R.id.tv_assigned_ts);
            tv_assigned_tech = view.findViewById(R.id.tv_assigned_tech);
            tv_assigned_to = view.findViewById(R.id.tv_assigned_to);
            bookingAddress = view.findViewById(R.id.tv_booking_address);
            brandModel = view.findViewById(R.id.tv_brand_model);
            customerCall = view.findViewById(R.id.call_customer);
            v = view.findViewById(R.id.v);

        }

    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_list_item, viewGroup, false);

        return new ViewHolder(v);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position){

        // Get element from your data set at this position and replace the
        // contents of the view with that element

        if (Utils.checkNotEmpty(filteredBookingList.get(position).getRegistrationNumber())) {
            // The registration row is shown only when Utils.checkNotEmpty accepts the value;
            // otherwise it is removed from layout with GONE.
            viewHolder.vehicleRegNo.setVisibility(View.VISIBLE);
            viewHolder.vehicleRegNo.setText(filteredBookingList.get(position).getRegistrationNumber());
        } else {
            viewHolder.vehicleRegNo.setVisibility(View.GONE);
        }

        // The customer name goes into the view with the assignedSA id; this layout has no separate
        // customer field.
        viewHolder.assignedSA.setText(filteredBookingList.get(position).getCustomerName());

        String bookingDate = filteredBookingList.get(position).getServiceBookingDate();

        viewHolder.timeElapsed.setText(bookingDate);

        viewHolder.brandModel.setVisibility(View.VISIBLE);
        viewHolder.brandModel.setText(filteredBookingList.get(position).getSource());

        viewHolder.bookingAddress.setVisibility(View.VISIBLE);
        viewHolder.bookingAddress.setText(filteredBookingList.get(position).getCustomerAddress());

        // Joins the two map lookups, so status "1" mapped to "Open" and disposition "5" mapped to
        // "Callback" gives "Open - Callback". A code missing from a map appears as the text
        // "null", because HashMap.get returns null and string concatenation prints it.
        viewHolder.status.setText(leadStatuses.get(filteredBookingList.get(position).getStatus()) + " - " + leadDispositions.get(filteredBookingList.get(position).getDisposition()));
        // These views are hidden on every bind, whatever the data, so booking rows never show
        // technician, document-type or brand/model fields.
        viewHolder.assignedTS.setVisibility(View.GONE);
        viewHolder.tv_assigned_tech.setVisibility(View.GONE);
        viewHolder.docType.setVisibility(View.GONE);
        viewHolder.brandModel.setVisibility(View.GONE);

        // Without a mobile number the listener is cleared, so a recycled holder cannot keep
        // dialing an earlier row's number.
        if (Utils.checkNotEmpty(filteredBookingList.get(position).getCustomerMobileNumber())) {
            viewHolder.customerCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time and reads filteredBookingList when
                    // the tap happens.
                    tsAdapterInterface.onPhoneClick(filteredBookingList.get(position).getCustomerMobileNumber());

                }
            });
        } else {
            viewHolder.customerCall.setOnClickListener(null);
        }

        // The bound Leads object is stored as the tag so the click handler serializes exactly the
        // item shown in this card.
        viewHolder.parentLayout.setTag(filteredBookingList.get(position));
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gson serializes the tag with Leads as the declared type, and the resulting JSON
                // string is passed to the interface.
                tsAdapterInterface.onItemClickListener(new Gson().toJson(view.getTag(), Leads.class));

            }
        });

    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. Android runs performFiltering on a worker thread
        // and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Leads> result;
                // An empty query returns the full list object itself, which restores every
                // booking.
                if (charString.isEmpty()) {
                    result = bookingLists;
                } else {
                    ArrayList<Leads> filteredList = new ArrayList<>();
                    for (Leads leads : bookingLists) {
                        // Leads without a registration number are skipped whenever the query is
                        // non-empty. Matching is a case-insensitive substring test, so "ka01"
                        // matches "KA01AB1234".
                        if (!TextUtils.isEmpty(leads.getRegistrationNumber())) {
                            if (leads.getRegistrationNumber().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(leads);
                            }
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
                // Swaps in the result, reports its size so the count title can update, then
                // redraws all rows.
                filteredBookingList = (ArrayList<Leads>) filterResults.values;
                tsAdapterInterface.onSearch(filteredBookingList.size());
                notifyDataSetChanged();
            }
        };
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return filteredBookingList.size();

    }

    /**
     * A non-null list becomes both the source and the displayed list (the same object), which
     * drops any earlier search result. A null list clears the current lists in place instead.
     */
    public void onDataChanged(ArrayList<Leads> bookingLists) {

        if (bookingLists != null) {

            this.bookingLists = bookingLists;
            this.filteredBookingList = bookingLists;
            notifyDataSetChanged();

        } else {

            this.bookingLists.clear();
            this.filteredBookingList.clear();
            notifyDataSetChanged();

        }

    }
}
