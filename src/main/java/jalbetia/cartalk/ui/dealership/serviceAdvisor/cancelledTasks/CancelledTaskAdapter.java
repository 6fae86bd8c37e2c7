/*
 * A RecyclerView adapter lists archived service-advisor orders and lets the user remove one after
 * a yes/no dialog. onDataChanged supplies the list. Each row shows the visit status mapped through
 * Utils, the registration number, the stored username and the formatted time of the last status
 * change. A confirmed removal calls unarchiveOrder, which writes the remaining list back to
 * preferences under "archivedOrders" as Gson JSON of SaWorklistParent and refreshes the rows.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.cancelledTasks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class CancelledTaskAdapter extends RecyclerView.Adapter<CancelledTaskAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until onDataChanged supplies a list. After that the
     * field holds the caller's list object itself, not a copy.
     */
    private ArrayList<SaWorklist> mTaskList = new ArrayList<>();
    private Context mContext;

    CancelledTaskAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.status.setText(Utils.getStatusForDealer(
                mTaskList.get(position).getVisitStatus()));
        holder.vehicleRegNo.setText(mTaskList.get(position).getVehicleRegNum());
        // Every row shows the same logged-in username from preferences, not a value taken from the
        // order.
        holder.technicianName.setText(PrefUtils.getString(mContext, "username"));
        holder.timeElapsed.setText(CGUtilities.formatDate(mTaskList.get(position).getLastStatusChangedTime()));
        // The click captures the order object rather than its position, because positions shift
        // once other rows are removed.
        final SaWorklist order = mTaskList.get(position);
        holder.archiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Remove the order from this list?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // indexOf finds the first element equal to the order under SaWorklist's
                        // equals. It returns -1 if the order has already left the list, and the
                        // removal is then skipped.
                        int index = mTaskList.indexOf(order);
                        if (index != -1) {
                            unarchiveOrder(index);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
    }

    /**
     * Removes the entry and rewrites the whole stored list. For example, removing index 1 from
     * three orders stores two. Removing the last one stores a parent with an empty list, which
     * CancelledTasksActivity shows as the empty layout the next time it loads.
     */
    private void unarchiveOrder(int pos) {
        mTaskList.remove(pos);
        SaWorklistParent jobs = new SaWorklistParent();
        jobs.setSaWorklist(mTaskList);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(jobs, SaWorklistParent.class);
        PrefUtils.setString(mContext, "archivedOrders", jsonStr);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTaskList.size();
    }

    public void onDataChanged(ArrayList<SaWorklist> data) {
        if (data != null) {
            // The old list is cleared only when it is a different object. Clearing when the same
            // list is passed back would empty the new data as well.
            if (mTaskList != data) mTaskList.clear();
            mTaskList = data;
            this.notifyDataSetChanged();
        } else {
            // A null argument empties the current list instead of replacing it.
            mTaskList.clear();
            this.notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView status;
        TextView vehicleRegNo;
        TextView technicianName;
        TextView timeElapsed;
        ImageView archiveOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = itemView.findViewById(R.id.text_status);
            vehicleRegNo = itemView.findViewById(R.id.text_reg_no);
            technicianName = itemView.findViewById(R.id.text_technician_name);
            timeElapsed = itemView.findViewById(R.id.text_time);
            archiveOrder = itemView.findViewById(R.id.archive_order);
        }
    }
}
