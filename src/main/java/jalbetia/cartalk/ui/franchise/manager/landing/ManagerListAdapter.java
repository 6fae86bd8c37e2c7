/*
 * Shows a filterable list of ManagerWorkList entries as cards with status, registration number,
 * last change time, document type and assigned user names. onDataChanged sets the source list and
 * resets the displayed list to it; getFilter narrows the displayed list by a case-insensitive
 * substring match on registration number and reports the new count through
 * tsAdapterInterface.onSearch. Binding reads only filteredWorkLists, so every adapter position
 * indexes the displayed list, not the source. A card tap sends the entry as JSON to
 * onItemClickListener, and on eligible rows a popup menu routes scan or clear actions to
 * RPMErrorCode.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.ui.franchise.technician.landing.TSAdapterInterface;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class ManagerListAdapter extends RecyclerView.Adapter<ManagerListAdapter.ViewHolder> implements Filterable {

    private HashMap<String, String> userMap = new HashMap<>();
    /**
     * Source list that the filter searches; after onDataChanged this and filteredWorkLists refer
     * to the same list object until a non-empty query replaces the displayed one.
     */
    private ArrayList<ManagerWorkList> managerWorkLists = new ArrayList<>();
    /**
     * Displayed list that getItemCount, binding and click handlers read.
     */
    private ArrayList<ManagerWorkList> filteredWorkLists = new ArrayList<>();
    private TSAdapterInterface tsAdapterInterface;
    private Context mContext;
    /**
     * When false, the technician column and its icon are hidden on every bound row that has user
     * names.
     */
    private  boolean isUserMgr;
    /**
     * Entries whose key matches a row's make id, ignoring case, decide the scan and clear menu
     * items; a value of "others" hides them.
     */
    private ArrayList<KeyValuePair> makeList;

    /**
     * Both lists start empty, so nothing shows until onDataChanged is called.
     */
    ManagerListAdapter(HashMap<String, String> userMap, TSAdapterInterface tsAdapterInterface, boolean isUserMgr, Context mContext, ArrayList<KeyValuePair> makeList) {
        this.userMap = userMap;
        this.tsAdapterInterface = tsAdapterInterface;
        this.isUserMgr = isUserMgr;
        this.mContext = mContext;
        this.makeList = makeList;
    }

    @Override
    public ManagerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_list_item, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Status text example: JC status "Delivered" gives "PDC pending"; JC status "Open" with
        // visit status JC_TO_GENERATE gives the jc_status string with "Open"; "Open" with any
        // other visit status gives combined_status with CGUtilities.getStatus of the visit status
        // plus "Open"; an empty JC status uses Utils.getStatus of the visit status alone.
        if(Utils.checkNotEmpty(filteredWorkLists.get(position).getJC_STATUS())){
            if(TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(),"Delivered")){
                holder.status.setText("PDC pending");
            } else if(TextUtils.equals(filteredWorkLists.get(position).getVISITSTATUS(),"JC_TO_GENERATE")
                    || TextUtils.equals(filteredWorkLists.get(position).getVISITSTATUS(),"POST_INSPECTION_COMPLETED")
                    ){
                holder.status.setText(mContext.getString(R.string.jc_status, filteredWorkLists.get(position).getJC_STATUS()));
            } else {
                holder.status.setText(mContext.getString(R.string.combined_status,
                        CGUtilities.getStatus(filteredWorkLists.get(position).getVISITSTATUS()), filteredWorkLists.get(position).getJC_STATUS()));
            }
        } else
            holder.status.setText(Utils.getStatus(filteredWorkLists.get(position).getVISITSTATUS()));

        holder.vehicleRegNo.setText(filteredWorkLists.get(position).getVEHICLEREGNO());
        holder.timeElapsed.setText(CGUtilities.formatDate(filteredWorkLists.get(position).getVISITLASTSTATUSCHANGEDTIMESTAMP()));
        // Visibility is set in both branches because a recycled holder may keep GONE from an
        // earlier row.
        if(Utils.checkNotEmpty(filteredWorkLists.get(position).getDOCTYPE())){
            holder.docType.setVisibility(View.VISIBLE);
            holder.docType.setText(filteredWorkLists.get(position).getDOCTYPE());
        } else
            holder.docType.setVisibility(View.GONE);
        // The menu icon appears only when the stored userRole is "ROLE_QI" and the JC status is
        // Open, Ready For Billing or Work In Progress, so the popup can open only for those rows.
        if(TextUtils.equals(PrefUtils.getString(mContext, "userRole"), "ROLE_QI") && (TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Open") ||
                TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Ready For Billing") ||
                TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Work In Progress"))){
            holder.menuView.setVisibility(View.VISIBLE);
        } else {
            holder.menuView.setVisibility(View.GONE);
        }
        holder.menuView.setOnClickListener(view -> {
            // A new popup is built on each click, so item visibility is decided afresh every time.
            PopupMenu popup = new PopupMenu(mContext, holder.menuView);
            popup.inflate(R.menu.menu_view_link);
            MenuItem scan = popup.getMenu().findItem(R.id.scanCodes);
            MenuItem clear = popup.getMenu().findItem(R.id.clearCodes);
            if (TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Open") ||
                    TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Ready For Billing") ||
                    TextUtils.equals(filteredWorkLists.get(position).getJC_STATUS(), "Work In Progress")
            ) {
                // With the preference "true", visibility follows the make entry; a make id with no
                // match in makeList leaves both items as the menu resource declares them.
                if (Objects.equals(PrefUtils.getString(mContext, "carpmscanRequired"), "true")) {
                    // Every entry is checked, so if several keys match the make id, the last match
                    // decides.
                    makeList.forEach(keyValuePair -> {
                        if (keyValuePair.getKey().equalsIgnoreCase(filteredWorkLists.get(position).getVECHICLE_MAKE_ID())) {
                            if (keyValuePair.getValue().equalsIgnoreCase("others")) {
                                scan.setVisible(false);
                                clear.setVisible(false);
                            } else {
                                scan.setVisible(true);
                                clear.setVisible(true);
                            }
                        }
                    });
                } else {
                    scan.setVisible(false);
                    clear.setVisible(false);
                }
            }
            // Both actions pass the row's entry, null and an action string of "clear" or "scan";
            // returning false marks the click as not consumed.
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.clearCodes:
                        tsAdapterInterface.RPMErrorCode(filteredWorkLists.get(position), null, "clear");
                        break;

                    case R.id.scanCodes:
                        tsAdapterInterface.RPMErrorCode(filteredWorkLists.get(position), null, "scan");
                        break;

                }
                return false;
            });
            popup.show();
        });
        // Names come from userMap by user id; an id missing from the map gives null text, an empty
        // id shows "-", and a null or empty map shows "-" in both columns.
        if(userMap != null && userMap.size() >0) {
            if(Utils.checkNotEmpty(filteredWorkLists.get(position).getASSIGNEDSAUSERID()))
                holder.assignedSA.setText(userMap.get(filteredWorkLists.get(position).getASSIGNEDSAUSERID()));
            else
                holder.assignedSA.setText("-");
            if (isUserMgr) {
                if (Utils.checkNotEmpty(filteredWorkLists.get(position).getASSIGNEDTECHUSERID()))
                    holder.assignedTS.setText(userMap.get(filteredWorkLists.get(position).getASSIGNEDTECHUSERID()));
                else
                    holder.assignedTS.setText("-");
            } else {
                holder.assignedTS.setVisibility(View.GONE);
                holder.tv_assigned_tech.setVisibility(View.GONE);
            }
        } else {
            holder.assignedSA.setText("-");
            holder.assignedTS.setText("-");
        }
        // The entry is stored as the card's tag so the click handler reads it from the view
        // instead of from a position.
        holder.parentLayout.setTag(filteredWorkLists.get(position));
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // Gson writes the tagged entry as a ManagerWorkList JSON string for the listener.
                tsAdapterInterface.onItemClickListener(gson.toJson(v.getTag(), ManagerWorkList.class));
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Example: query "ka01" keeps "KA01AB1234" and drops "MH12CD5678"; an empty query
                // returns the source list itself rather than a copy.
                String charString = charSequence.toString();
                ArrayList<ManagerWorkList> resultList;
                if (charString.isEmpty()) {
                    resultList = managerWorkLists;
                } else {
                    ArrayList<ManagerWorkList> filteredList = new ArrayList<>();
                    for (ManagerWorkList appWorklist : managerWorkLists) {
                        // Entries with a null or empty registration number never match a non-empty
                        // query.
                        if (!TextUtils.isEmpty(appWorklist.getVEHICLEREGNO())) {
                            if (appWorklist.getVEHICLEREGNO().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(appWorklist);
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
                // Runs on the UI thread after filtering: swaps the displayed list, reports its
                // size, then redraws all rows.
                filteredWorkLists = (ArrayList<ManagerWorkList>) filterResults.values;
                tsAdapterInterface.onSearch(filteredWorkLists.size());
                notifyDataSetChanged();
            }
        };
    }

    // Counts the number of items in the list
    @Override
    public int getItemCount() {
        return filteredWorkLists.size();
    }

    /*
    Stores and recycles views as they are scrolled off screen
    */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView parentLayout;
        TextView status;
        TextView vehicleRegNo;
        TextView timeElapsed;
        TextView docType;
        TextView assignedSA;
        TextView assignedTS;
        ImageView tv_assigned_tech, menuView;
        ImageView customerCall;

        public ViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = itemView.findViewById(R.id.text_status);
            vehicleRegNo = itemView.findViewById(R.id.text_reg_no);
            timeElapsed = itemView.findViewById(R.id.text_time);
            docType = itemView.findViewById(R.id.tv_doc_type);
            assignedSA = itemView.findViewById(R.id.tv_assigned_sa);
            assignedTS = itemView.findViewById(R.id.tv_assigned_ts);
            tv_assigned_tech = itemView.findViewById(R.id.tv_assigned_tech);
            customerCall = itemView.findViewById(R.id.call_customer);
            // The call button is hidden for every row when the holder is created and is never
            // shown by this adapter.
            customerCall.setVisibility(View.GONE);
            menuView = itemView.findViewById(R.id.menuView);
        }
    }

    /**
     * A non-null list becomes both source and displayed list by reference; null empties the
     * current lists in place instead.
     */
    public void onDataChanged(ArrayList<ManagerWorkList> managerWorkLists) {
        if(managerWorkLists!= null) {
            this.managerWorkLists = managerWorkLists;
            this.filteredWorkLists = managerWorkLists;
            notifyDataSetChanged();
        } else {
            this.managerWorkLists.clear();
            this.filteredWorkLists.clear();
            notifyDataSetChanged();
        }

    }
}
