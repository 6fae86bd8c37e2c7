/*
 * Shows a list of stored orders as cards and lets the user remove any of them after a confirmation
 * dialog. Each row shows the order's status text, registration number and formatted
 * last-status-change time, plus the user name saved in preferences. The data arrives through
 * onDataChanged, and each removal writes the remaining list back as JSON under the
 * "archivedOrders" preference, the same key CancelledTasksActivity reads on start, so a removal
 * still holds the next time the screen opens.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class CancelledTaskAdapter extends RecyclerView.Adapter<CancelledTaskAdapter.ViewHolder> {

    /**
     * Starts as an empty parent, so the adapter reports zero rows until onDataChanged supplies
     * data.
     */
    private SaWorklistParent mTaskList = new SaWorklistParent();
    private Context mContext;

    CancelledTaskAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.status.setText(Utils.getStatus(mTaskList.getSaWorklist().get(position).getVisitStatus()));
        viewHolder.vehicleRegNo.setText(mTaskList.getSaWorklist().get(position).getVehicleRegNum());
        // The same stored user name goes on every row; it does not come from the order.
        viewHolder.technicianName.setText(PrefUtils.getString(mContext, "username"));
        viewHolder.timeElapsed.setText(CGUtilities.formatDate(mTaskList.getSaWorklist().get(position).getLastStatusChangedTime()));
        // The order object, not its position, is kept so the Yes handler can find it again when
        // the dialog is answered, however much later that is.
        final Object order = mTaskList.getSaWorklist().get(position);
        viewHolder.archiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the adapter's context, which CancelledTasksActivity
                // supplies as itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Remove the order from this list?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Looks up the order's current index, since an earlier removal may have
                        // shifted it or already taken it out of the list.
                        int index = mTaskList.getSaWorklist().indexOf(order);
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
     * Removes the entry, then serialises the whole remaining parent over the stored value; for
     * example, removing index 1 of three orders stores JSON holding two. When the last order goes,
     * an empty worklist is stored, and the activity shows its empty layout on the next opening.
     */
    private void unarchiveOrder(int position) {
        mTaskList.getSaWorklist().remove(position);
        PrefUtils.setString(mContext, "archivedOrders", new Gson().toJson(mTaskList, SaWorklistParent.class));
        // Rebinds every row rather than animating one removal, so all rows take their new
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards both a null parent and a null inner list, so either counts as zero rows.
        return mTaskList == null || mTaskList.getSaWorklist() == null ? 0 : mTaskList.getSaWorklist().size();
    }

    /**
     * Keeps the caller's parent object itself, so later removals change that same instance. A null
     * argument is replaced with an empty parent, which clears the list.
     */
    public void onDataChanged(SaWorklistParent taskList) {
        if (taskList != null) {
            mTaskList = new SaWorklistParent();
            mTaskList = taskList;
            notifyDataSetChanged();
        } else {
            mTaskList = new SaWorklistParent();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView parentLayout;
        TextView status;
        TextView vehicleRegNo;
        TextView technicianName;
        TextView timeElapsed;
        ImageView archiveOrder;

        public ViewHolder(@NonNull View itemView) {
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
