/*
 * Shows a technician's tasks in a RecyclerView, one row per TaskListObject, and lets the user open
 * or archive each one. Rows are bound from mTaskList, which the owning screen replaces through
 * onDataChanged. Tapping a row turns its task into JSON and opens either a details screen for
 * tasks awaiting inspection or a previous-report screen for the rest. Archiving first asks for
 * confirmation. It then appends a converted copy of the task to the JSON archive kept in
 * preferences under "archivedOrders", drops the row, and hands the shorter list back through
 * TaskCancelListener.
 */
package jalbetia.cartalk.ui.dealership.technician.landing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.ui.dealership.technician.DealerDetailsActivity;
import jalbetia.cartalk.ui.dealership.technician.previousReport.TSDealerPreviousActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first onDataChanged; after that call it is
     * the very list object the caller passed in.
     */
    private ArrayList<TaskListObject> mTaskList = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the remaining list after each archive so the owner can update its own state.
     */
    private TaskCancelListener mTaskCancelListener;

    TaskListAdapter(Context context, TaskCancelListener cancelListener) {
        this.mContext = context;
        mTaskCancelListener = cancelListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.status.setText(Utils.getStatusForDealer(mTaskList.get(position).getVISITSTATUS()));
        holder.vehicleRegNo.setText(mTaskList.get(position).getVEHICLEREGNO());
        // The technician label shows the logged-in "username" preference, not a field of the task.
        holder.technicianName.setText(PrefUtils.getString(mContext,"username"));
        holder.timeElapsed.setText(CGUtilities.formatDate(mTaskList.get(position).getVISITLASTSTATUSCHANGEDTIMESTAMP()));
        // Only an exactly empty string hides the label; TextUtils.equals treats null as different
        // from "", so a null status leaves the label visible.
        if(TextUtils.equals(mTaskList.get(position).getoBDSTATUS(),"")) {
            holder.obdParent.setVisibility(View.GONE);
        }
        else {
            holder.obdParent.setVisibility(View.VISIBLE);
            holder.obdStatus.setText(mTaskList.get(position).getoBDSTATUS());
        }

        // The click handler captures the position from bind time; Yes archives that index, while
        // No only closes the dialog.
        holder.archiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Deactivate and hide this item?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        archiveOrder(position);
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

        // The task is stored as the row's tag so the click handler serializes the same object that
        // was bound.
        holder.parentLayout.setTag(mTaskList.get(position));
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact status "INSPECTION_ASSIGNED" opens DealerDetailsActivity; every
                // other status, including null, opens TSDealerPreviousActivity. Both receive the
                // task as JSON under "task_details".
                if(TextUtils.equals(mTaskList.get(position).getVISITSTATUS(), "INSPECTION_ASSIGNED")) {
                    Intent intent = new Intent(v.getContext(), DealerDetailsActivity.class);
                    intent.putExtra("task_details", new Gson().toJson(v.getTag(),TaskListObject.class));
                    v.getContext().startActivity(intent);
                }
                else {
                    Intent intent = new Intent(v.getContext(), TSDealerPreviousActivity.class);
                    intent.putExtra("task_details",new Gson().toJson(v.getTag(),TaskListObject.class));
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Converts the task with Utils.convertTStoSA and appends it to the stored archive. When
     * nothing is stored yet, or the stored list is empty, a new SaWorklistParent holding only this
     * entry is written instead. The archive is saved before the row is removed, and the listener
     * gets the list after the removal.
     */
    private void archiveOrder(int position) {
        TaskListObject taskObject = mTaskList.get(position);
        SaWorklist worklist =Utils.convertTStoSA(taskObject, mContext);

        SaWorklistParent worklistParent = new Gson().fromJson(PrefUtils.getString(mContext, "archivedOrders"), SaWorklistParent.class);
        if (worklistParent != null && worklistParent.getSaWorklist().size()!=0) {
            worklistParent.getSaWorklist().add(worklist);
        }
        else {
            ArrayList<SaWorklist> list = new ArrayList<>();
            list.add(worklist);
            worklistParent = new SaWorklistParent();
            worklistParent.setSaWorklist(list);
        }
        PrefUtils.setString(mContext,"archivedOrders",new Gson().toJson(worklistParent,SaWorklistParent.class));
        mTaskList.remove(taskObject);
        notifyDataSetChanged();
        mTaskCancelListener.cancelTask(mTaskList);
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives 0 either way.
        if (mTaskList.size() > 0) {
            return mTaskList.size();
        } else {
            return 0;
        }
    }

    /**
     * Clears the current list before swapping references, so the list object from the previous
     * call is emptied too. A null argument empties the adapter but keeps the same list object.
     */
    public void onDataChanged(ArrayList<TaskListObject> list) {
        if (list != null) {
            mTaskList.clear();
            mTaskList = list;
            notifyDataSetChanged();
        } else {
            mTaskList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding needs no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleRegNo;
        TextView status;
        TextView technicianName;
        TextView timeElapsed;
        View parentLayout;
        ImageView archiveOrder;
        TextView obdStatus;
        View obdParent;
        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = (TextView) itemView.findViewById(R.id.text_status);
            vehicleRegNo = (TextView) itemView.findViewById(R.id.text_reg_no);
            technicianName = (TextView) itemView.findViewById(R.id.text_technician_name);
            timeElapsed = (TextView) itemView.findViewById(R.id.text_time);
            archiveOrder = (ImageView) itemView.findViewById(R.id.archive_order);
            obdStatus = (TextView) itemView.findViewById(R.id.obd_status);
            // The row has no separate OBD parent: the status label itself is shown or hidden.
            obdParent = obdStatus;
        }

    }
}
