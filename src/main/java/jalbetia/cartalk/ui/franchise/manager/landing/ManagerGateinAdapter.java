/*
 * Lists gate-in entries with vehicle number, assigned SA, a reformatted timestamp and a model
 * name. The model name is found by matching the entry's make id against the make list and then
 * reading that make's models from the local model master table. The displayed list starts empty
 * and is filled only by onDataChanged or a filter result. The search filter matches vehicle
 * numbers, and result counts go to TSAdapterInterface.onSearch. Row taps report the bound position
 * through onClickListener.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.security.GateinDetail;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.PrefUtils;

public class ManagerGateinAdapter extends RecyclerView.Adapter<ManagerGateinAdapter.ViewHolder> implements Filterable {

    /**
     * Rows actually displayed; empty until onDataChanged or publishResults assigns a list.
     */
    private ArrayList<GateinDetail> filteredWorkLists = new ArrayList<>();

    /**
     * Source list for the filter, set by the constructor and by onDataChanged.
     */
    private ArrayList<GateinDetail> gateinDetails;

    private TSAdapterInterface tsAdapterInterface;

    private Context mContext;

    /**
     * Overwritten from preferences during each make match in onBindViewHolder.
     */
    private String dmsCustomerId;

    /**
     * makeList keys are make ids matched against each entry. modelsList is rebuilt whenever a
     * row's make matches.
     */
    private ArrayList<KeyValuePair> makeList, modelsList;

    private DatabaseHandler mDBHandler;

    onClickListener listener;

    SQLiteDatabase db;

    /**
     * Callback that receives the bind-time adapter position of a tapped row.
     */
    interface onClickListener{
        void returnData(int position);
    }

    /**
     * Only the source list is stored here; the displayed list stays empty, so the caller must call
     * onDataChanged before any rows appear.
     */
    public ManagerGateinAdapter(Context context, String  dmsCustomerId, SQLiteDatabase db, DatabaseHandler mDBHandler, ArrayList<KeyValuePair> makeList, ArrayList<GateinDetail> gateinDetails, TSAdapterInterface tsAdapterInterface, onClickListener listener){

        this.gateinDetails = gateinDetails;
        this.listener = listener;
        this.tsAdapterInterface = tsAdapterInterface;
        this.makeList = makeList;
        this.db = db;
        this.mDBHandler = mDBHandler;
        this.dmsCustomerId = dmsCustomerId;
        this.mContext = context;

    }

    /**
     * Provide a reference to the type of views you are using (custom ViewHolder)
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_reg_no, tv_assigned_sa, text_time, make, model;

        public ViewHolder(View view) {

            super(view);

            text_reg_no = view.findViewById(R.id.text_reg_no);
            tv_assigned_sa = view.findViewById(R.id.tv_assigned_sa);
            text_time = view.findViewById(R.id.text_time);
            make = view.findViewById(R.id.make);
            model = view.findViewById(R.id.model);
        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ManagerGateinAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_manage_gatein, viewGroup, false);

        return new ManagerGateinAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ManagerGateinAdapter.ViewHolder viewHolder, final int position) {

        viewHolder.text_reg_no.setText(filteredWorkLists.get(position).getVehicleNumber());
        viewHolder.tv_assigned_sa.setText(filteredWorkLists.get(position).getAssignedSA());

        String originalDateTime = filteredWorkLists.get(position).getTimeStamp();
        // Converts a stored "yyyy-MM-dd HH:mm:ss" timestamp to "dd-MMM-yyyy HH:mm:ss". The month
        // becomes a short name in the device's default locale.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        String formattedDateTime;
        try {
            Date date = originalFormat.parse(originalDateTime);
            formattedDateTime = targetFormat.format(date);
        } catch (ParseException e) {
            // An unparseable timestamp is rethrown unchecked, so binding that row fails instead of
            // showing raw text.
            throw new RuntimeException(e);
        }

        viewHolder.text_time.setText(formattedDateTime);
        // Only the model view is used; the make view stays hidden.
        viewHolder.make.setVisibility(View.GONE);

        // Look up the model name for this entry's make and model ids
        makeList.forEach(
                value -> {
                    // Make ids are compared without regard to case. A row runs a database read
                    // only when its make id matches a key.
                    if (value.getKey().equalsIgnoreCase(filteredWorkLists.get(position).getMakeId())){
                        // Each matching make opens a fresh handler and readable database, and
                        // closes them once the models are read.
                        DatabaseHandler modelDBHandler = new DatabaseHandler(mContext);
                        // Reads the customer id from preferences so the model query is scoped to
                        // the current DMS customer.
                        dmsCustomerId = PrefUtils.getString(mContext, "dmsCustomerId");
                        SQLiteDatabase modelDb = modelDBHandler.getReadableDatabase();

                        modelsList = VehicleModelMasterDBTable.getModelsByMakeID(modelDb, value.getKey(), dmsCustomerId);
                        modelDBHandler.close();

                        KeyValuePair keyValuePair = new KeyValuePair();
                        keyValuePair.setKey("Select model *");
                        keyValuePair.setValue("Select model *");
                        // The "Select model *" placeholder is placed first to mirror the make
                        // list's layout. The placeholder's key is also checked against the entry's
                        // model id.
                        modelsList.add(0,keyValuePair);

                        modelsList.forEach(
                                value1 -> {
                                    // The model view is set only when a model key matches the
                                    // entry's model id; otherwise this bind leaves its text
                                    // unchanged.
                                    if (value1.getKey().equalsIgnoreCase(filteredWorkLists.get(position).getModelId()))
                                        viewHolder.model.setText(value1.getValue());
                                }
                        );

                    }
                }
        );

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position within the displayed list as it was when this row was bound.
                listener.returnData(position);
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
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<GateinDetail> resultList;
                // An empty query restores the source list object itself.
                if (charString.isEmpty()) {
                    resultList = gateinDetails;
                } else {
                    ArrayList<GateinDetail> filteredList = new ArrayList<>();
                    for (GateinDetail gatein : gateinDetails) {
                        // Entries without a vehicle number are excluded from any non-empty search.
                        // Matching is a case-insensitive substring test.
                        if (!TextUtils.isEmpty(gatein.getVehicleNumber())) {
                            if (gatein.getVehicleNumber().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(gatein);
                            }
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
                // Replaces the displayed rows, reports how many matched, then redraws.
                filteredWorkLists = (ArrayList<GateinDetail>) filterResults.values;
                tsAdapterInterface.onSearch(filteredWorkLists.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A non-null list becomes both source and displayed list (the same object). A null list clears
     * the current lists in place.
     */
    public void onDataChanged(ArrayList<GateinDetail> gateinDetails) {

        if (gateinDetails != null) {

            this.gateinDetails = gateinDetails;
            this.filteredWorkLists = gateinDetails;
            notifyDataSetChanged();

        } else {

            this.gateinDetails.clear();
            this.filteredWorkLists.clear();
            notifyDataSetChanged();

        }

    }
}
