/*
 * Binds each visit in a VehicleDetails to a row showing registration, assigned adviser and
 * technician, outlet, timestamp, document type and status. Row taps are reported by index through
 * the onClickListener interface. The visit list is read from the VehicleDetails on every bind and
 * every count, so the rows follow that object's current list.
 */
package jalbetia.cartalk.ui.franchise.orderEditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.VehicleDetails;
import jalbetia.cartalk.util.Utils;

public class EditorListAdapter extends RecyclerView.Adapter<EditorListAdapter.ViewHolder> {
    private VehicleDetails vehicleDetailsArrayList;
    private Context mContext;
    onClickListener clickListener;

    EditorListAdapter(Context context, VehicleDetails vehicleDetailsArrayList, onClickListener clickListener) {
        this.mContext = context;
        this.vehicleDetailsArrayList = vehicleDetailsArrayList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into getVisitDetails, so it must stay below the size that
        // getItemCount reports from the same list.
        List<VehicleDetails.VisitDetail> visitDetails = vehicleDetailsArrayList.getVisitDetails();

        holder.vehicleRegNo.setText(visitDetails.get(position).getVehicleRegNo());
        // Adviser and technician lines read as a name followed by the user id in parentheses, for
        // example "Name (42)".
        holder.assignedSA.setText(visitDetails.get(position).getAssignedSaName() + " (" + visitDetails.get(position).getAssignedSaUserId() + ")");
        holder.assignedTS.setText(visitDetails.get(position).getAssignedTsName() + " (" + visitDetails.get(position).getAssignedTechUserId() + ")");
        holder.outletName.setText(visitDetails.get(position).getOutletName());
        holder.timeElapsed.setText(visitDetails.get(position).getVisitTimestamp());
        holder.docType.setText(visitDetails.get(position).getDocType());
        // The raw visit status is turned into display text by Utils.getStatus.
        holder.status.setText(Utils.getStatus(visitDetails.get(position).getVisitStatus()));
        // Both branches are needed because holders are recycled. A row hidden for a null doc type
        // would otherwise stay hidden when it is reused for a visit that has one.
        if (visitDetails.get(position).getDocType() == null) {
            holder.docType.setVisibility(View.GONE);
        } else {
            holder.docType.setVisibility(View.VISIBLE);
        }

        // The listener captures the position at bind time, so the callback receives the index this
        // row was last bound for. Each rebind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.itemclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the visit list.
        return vehicleDetailsArrayList.getVisitDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView vehicleRegNo;
        TextView timeElapsed;
        TextView docType;
        TextView outletName;
        TextView assignedSA;
        TextView assignedTS;

        public ViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.tv_status);
            vehicleRegNo = view.findViewById(R.id.tv_reg_no);
            timeElapsed = view.findViewById(R.id.tv_time);
            docType = view.findViewById(R.id.tv_doc_type);
            outletName = view.findViewById(R.id.tv_outlet_name);
            assignedSA = view.findViewById(R.id.tv_assigned_sa);
            assignedTS = view.findViewById(R.id.tv_assigned_ts);
        }
    }

    /**
     * Callback the owner supplies to learn which visit index was tapped; EditorLandingFragment
     * passes a lambda that opens the detail dialog.
     */
    public interface onClickListener {
        void itemclick(int position);
    }
}
