/*
 * Binds each SaWorklist visit to a row inflated from item_vehicle_list. A tap on a row is reported
 * as its position through AdapterCallback. In the fragment that callback opens the visit detail
 * screen. The row fields are filled from the model as follows: getDmsCustomerId goes into the
 * registration field, getCustomerName into the technician field, and getCity into the status
 * field.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.util.CGUtilities;

public class VehicleVisitListAdapter  extends RecyclerView.Adapter<VehicleVisitListAdapter.ViewHolder>
{
    private ArrayList<SaWorklist> visitList;
    private AdapterCallback adapterCallback;

    /**
     * Stores the caller's list reference without copying it. Later changes to that list become
     * visible to the adapter only after it is notified.
     */
    VehicleVisitListAdapter(ArrayList<SaWorklist> worklist, AdapterCallback adapterCallbackArg) {
        adapterCallback = adapterCallbackArg;
        visitList = worklist;
    }

    @Override
    public VehicleVisitListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_list, parent, false);
        return new VehicleVisitListAdapter.ViewHolder(view);
    }

    /**
     * The single callback the adapter uses to report which row was tapped.
     */
    public interface AdapterCallback{
        public void viewDetails(int position);
    }

    @Override
    public void onBindViewHolder(VehicleVisitListAdapter.ViewHolder holder, final int position) {
        holder.vehicleRegNo.setText(visitList.get(position).getDmsCustomerId());
        holder.technicianName.setText(visitList.get(position).getCustomerName());
        holder.status.setText(visitList.get(position).getCity());
        // formatDate returns relative text such as "3 hours ago", or a date for older visits. It
        // returns "" when the timestamp cannot be parsed.
        holder.timeElapsed.setText(CGUtilities.formatDate(visitList.get(position).getVisitTimestamp()));

        // The position is captured at bind time. If items move without being rebound, the callback
        // can receive the old index.
        holder.itemView.setOnClickListener((View view) -> adapterCallback.viewDetails(position));
    }

    @Override
    public int getItemCount() {
        return this.visitList.size();
    }

    /**
     * Looks up every child view once per holder, so binding does no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView vehicleRegNo;
        TextView technicianName;
        TextView timeElapsed;
        ImageView archiveOrder;
        CardView parentLayout;
        TextView obdStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = itemView.findViewById(R.id.text_status);
            vehicleRegNo = itemView.findViewById(R.id.text_reg_no);
            technicianName = itemView.findViewById(R.id.text_technician_name);
            timeElapsed = itemView.findViewById(R.id.text_time);
            archiveOrder = itemView.findViewById(R.id.archive_order);
            obdStatus = itemView.findViewById(R.id.obd_status);
        }
    }
}
