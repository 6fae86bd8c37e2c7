/*
 * Shows technician tasks in a RecyclerView, binding each row from filteredTaskList while mTaskList
 * keeps the full list set by onDataChanged, so onDataChanged must run before a text search has
 * anything to match. getFilter narrows the rows by registration number, and filterDate_Status
 * narrows a supplied list by visit age and status, collecting matches in statusTasklist. Each
 * row's popup menu forwards scan or clear code requests to the host, or arms the row's archive
 * icon. A confirmed archive saves the task as JSON in preferences, drops it from the lists and
 * hands the remaining rows back to the host.
 */
package jalbetia.cartalk.ui.franchise.technician.landing;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> implements Filterable {
    /**
     * Full, unfiltered task list; the text search in getFilter always reads from here.
     */
    private ArrayList<TaskListObject> mTaskList = new ArrayList<>();
    /**
     * Rows actually displayed and counted by getItemCount; after onDataChanged or an empty search
     * this is the same list object as mTaskList.
     */
    private ArrayList<TaskListObject> filteredTaskList = new ArrayList<>();
    /**
     * Accumulator for filterDate_Status: cleared at the start of each call, filled by matches,
     * then made the displayed list.
     */
    private ArrayList<TaskListObject> statusTasklist = new ArrayList<>();
    private Context mContext;
    private TSAdapterInterface mTSAdapterInterface;
    /**
     * Make id to make name pairs; a vehicle whose matching entry has the value "others" gets no
     * scan or clear options.
     */
    private ArrayList<KeyValuePair> makeList;
    private DatabaseHandler mDBHandler;
    static String dmsCustomerId;
    private SQLiteDatabase db = null;

    TaskListAdapter(Context context, TSAdapterInterface tsAdapterInterface, ArrayList<KeyValuePair> mList) {
        mContext = context;
        mTSAdapterInterface = tsAdapterInterface;
        makeList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.status.setText(Utils.getStatus(filteredTaskList.get(position).getVISITSTATUS()));
        holder.vehicleRegNo.setText(filteredTaskList.get(position).getVEHICLEREGNO());
        // The technician name comes from the stored "username" preference, so every row shows the
        // same name.
        holder.technicianName.setText(PrefUtils.getString(mContext, "username"));
        holder.timeElapsed.setText(CGUtilities.formatDate(filteredTaskList.get(position).getVISITLASTSTATUSCHANGEDTIMESTAMP()));
        // Only an empty string hides the OBD label; a null status fails this equality check, so
        // the label is shown with no text.
        if (TextUtils.equals(filteredTaskList.get(position).getoBDSTATUS(), "")) {
            holder.obdStatus.setVisibility(View.GONE);
        } else {
            holder.obdStatus.setVisibility(View.VISIBLE);
            holder.obdStatus.setText(filteredTaskList.get(position).getoBDSTATUS());
        }
        holder.menuView.setOnClickListener(v -> {
            // A new popup is built on each tap, so menu visibility is recomputed from the current
            // preferences every time.
            PopupMenu popup = new PopupMenu(mContext, holder.menuView);
            popup.inflate(R.menu.menu_view_link);
            MenuItem scanItem = popup.getMenu().findItem(R.id.scanCodes);
            MenuItem clearCodes = popup.getMenu().findItem(R.id.clearCodes);
            MenuItem deactivate = popup.getMenu().findItem(R.id.deactivate_order);
            String carpmscanRequired = PrefUtils.getString(mContext, "carpmscanRequired");
            // Code options depend on the "carpmscanRequired" preference being exactly "true" and
            // on a case-insensitive make id match; if no entry matches, both items keep the
            // visibility set by the menu resource, and if several match the last one wins.
            if (Objects.equals(carpmscanRequired, "true")) {
                makeList.forEach(item -> {
                    if (item.getKey().equalsIgnoreCase(filteredTaskList.get(position).getvEHICLEMAKEID())) {
                        if (item.getValue().equalsIgnoreCase("others")) {
                            scanItem.setVisible(false);
                            clearCodes.setVisible(false);
                        } else {
                            scanItem.setVisible(true);
                            clearCodes.setVisible(true);
                        }
                    }
                });
            } else {
                scanItem.setVisible(false);
                clearCodes.setVisible(false);
            }

            deactivate.setVisible(true);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.scanCodes:
                        // No manager worklist is passed; the option string "scan" or "clear" tells
                        // the host which operation to run on the task.
                        mTSAdapterInterface.RPMErrorCode(null, filteredTaskList.get(position), "scan");
                        break;

                    case R.id.clearCodes:
                        mTSAdapterInterface.RPMErrorCode(null, filteredTaskList.get(position), "clear");
                        break;
                    case R.id.deactivate_order:
                        // Picking deactivate archives nothing yet: it only attaches a listener to
                        // this row's archive icon, and the task is captured so the later
                        // confirmation can check that the row still shows it.
                        final TaskListObject armedTask = filteredTaskList.get(position);
                        holder.archiveOrder.setOnClickListener(v1 -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Deactivate and hide this item?");
                            builder.setPositiveButton("Yes", (dialog, which) -> {
                                dialog.dismiss();
                                // The position is read again at confirm time because a search,
                                // filter or archive may have shifted rows since binding; archiving
                                // happens only if the same task object is still at that position,
                                // otherwise the confirmation does nothing.
                                int current = holder.getAdapterPosition();
                                if (current != RecyclerView.NO_POSITION && current < filteredTaskList.size()
                                        && filteredTaskList.get(current) == armedTask) {
                                    archiveOrder(current);
                                }
                            });
                            builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                            builder.show();
                        });
                    default:
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            });
            popup.show();
        });
        holder.parentLayout.setTag(filteredTaskList.get(position));
        holder.parentLayout.setOnClickListener(v -> {
            // The tapped task is serialised to JSON with Gson and handed over as a string instead
            // of the object.
            String taskDetailsJson = new Gson().toJson(filteredTaskList.get(position), TaskListObject.class);
            mTSAdapterInterface.onItemClickListener(taskDetailsJson);
        });
    }

    /**
     * Appends the task, converted to the service advisor worklist shape, to the JSON list stored
     * under "archivedOrders", then removes it from the displayed rows.
     */
    private void archiveOrder(int position) {
        TaskListObject taskListObject = filteredTaskList.get(position);
        SaWorklist worklist = Utils.convertTStoSA(taskListObject, mContext);
        SaWorklistParent listParent = new Gson().fromJson(PrefUtils.getString(mContext, "archivedOrders"), SaWorklistParent.class);
        // When nothing is stored yet Gson yields null, and an empty stored list is treated the
        // same way: a fresh parent holding just this worklist is built.
        if (listParent == null || listParent.getSaWorklist().size() == 0) {
            ArrayList<SaWorklist> worklistsArray = new ArrayList<>();
            worklistsArray.add(worklist);
            listParent = new SaWorklistParent();
            listParent.setSaWorklist(worklistsArray);
        } else {
            listParent.getSaWorklist().add(worklist);
        }
        PrefUtils.setString(mContext, "archivedOrders", new Gson().toJson(listParent, SaWorklistParent.class));
        // Removal is by object identity; when both fields refer to the same list, the second
        // remove finds nothing and leaves the list unchanged.
        filteredTaskList.remove(taskListObject);
        mTaskList.remove(taskListObject);
        TaskListAdapter.this.notifyDataSetChanged();
        // The host receives the list that is still displayed, not the full list.
        mTSAdapterInterface.cancelTask(filteredTaskList);
    }

    /**
     * Holds the row views, looked up once when the row layout is inflated and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView parentLayout;
        TextView status;
        TextView vehicleRegNo;
        TextView technicianName;
        TextView timeElapsed;
        ImageView archiveOrder;
        TextView obdStatus;
        ImageView menuView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.task_list_linear);
            status = itemView.findViewById(R.id.text_status);
            vehicleRegNo = itemView.findViewById(R.id.text_reg_no);
            technicianName = itemView.findViewById(R.id.text_technician_name);
            timeElapsed = itemView.findViewById(R.id.text_time);
            archiveOrder = itemView.findViewById(R.id.archive_order);
            obdStatus = itemView.findViewById(R.id.obd_status);
            menuView = itemView.findViewById(R.id.menuView);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread, so only publishResults touches the displayed list.
                String charString = constraint.toString();
                ArrayList<TaskListObject> filtered;
                if (charString.isEmpty()) {
                    // An empty query returns mTaskList itself, so the displayed list becomes that
                    // same object again.
                    filtered = mTaskList;
                } else {
                    filtered = new ArrayList<>();
                    for (TaskListObject worklist1 : mTaskList) {
                        // Case-insensitive substring match on the registration number, so "ab12"
                        // matches "XAB123"; tasks with a null or empty number never match a
                        // non-empty query.
                        if (!TextUtils.isEmpty(worklist1.getVEHICLEREGNO()) && worklist1.getVEHICLEREGNO().toLowerCase().contains(charString.toLowerCase())) {
                            filtered.add(worklist1);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredTaskList = (ArrayList<TaskListObject>) results.values;
                // The host is told the new row count before the view refreshes.
                mTSAdapterInterface.onSearch(filteredTaskList.size());
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredTaskList.size();
    }

    /**
     * Both fields are set to the caller's list object, so later removals during archiving change
     * that list too.
     */
    public void onDataChanged(ArrayList<TaskListObject> workLists) {
        if (workLists != null) {
            filteredTaskList = workLists;
            mTaskList = workLists;
            mTSAdapterInterface.onSearch(workLists.size());
            notifyDataSetChanged();
        } else {
            // A null argument clears the current lists in place, which also empties any list
            // object passed in earlier; no count is reported to the host in this case.
            filteredTaskList.clear();
            mTaskList.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Filters the given list, not mTaskList: date is a range code (1 = last day, 2 = last 3 days,
     * 3 = last 7 days, 4 = last year, 0 = none) and jobStatus holds status labels; with both set,
     * a task must match a label and fall inside the range.
     */
    public void filterDate_Status(int date, List<String> jobStatus, ArrayList<TaskListObject> workList) {

        statusTasklist.clear();
        filteredTaskList = workList;
        try {
            int i = 0;

            while (i < filteredTaskList.size()) {

                if (date > 0 && jobStatus.size() > 0) {
                    for (int j = 0; j < jobStatus.size(); j++) {
                        // The raw visit status names an enum constant whose label is compared with
                        // each selected label; a label listed twice adds the same task twice.
                        if (Constants.VisitStatus.valueOf(filteredTaskList.get(i).getVISITSTATUS()).getStatus().equals(jobStatus.get(j))) {

                            getDate(date, filteredTaskList.get(i).getVISITTIMESTAMP(), i);
                        }
                    }

                } else if (date > 0) {
                    getDate(date, filteredTaskList.get(i).getVISITTIMESTAMP(), i);

                } else if (jobStatus.size() > 0) {
                    for (int j = 0; j < jobStatus.size(); j++) {
                        if (Constants.VisitStatus.valueOf(filteredTaskList.get(i).getVISITSTATUS()).getStatus().equals(jobStatus.get(j))) {

                            statusTasklist.add(filteredTaskList.get(i));
                        }
                    }

                } else {
                    // With no date code and no labels the loop stops at once, so statusTasklist
                    // stays empty and zero rows are shown.
                    break;
                }
                i++;
            }
        } catch (ParseException e) {
            // A timestamp that fails to parse ends the loop here; the tasks collected before it
            // are still shown below.
            e.printStackTrace();
        }
        filteredTaskList = statusTasklist;
        mTSAdapterInterface.onSearch(filteredTaskList.size());
        notifyDataSetChanged();

    }

    /**
     * Adds the task at the given index to statusTasklist when its visit time lies between the
     * start of the chosen range and now, both ends inclusive.
     */
    private void getDate(int date, String visitTimeStamp, int index) throws ParseException {

        //convert timestamp string to date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // presentTime
        Date presentTime = new Date();
        // start of the selected date range
        Calendar cal = Calendar.getInstance();
        cal.setTime(presentTime);
        // The range start is now minus the chosen span; if now is day 10 at 14:00, code 2 gives
        // day 7 at 14:00. Any code not listed leaves the start equal to now.
        switch (date) {
            case 1:
                cal.add(Calendar.DATE, -1);
                break;
            case 2:
                cal.add(Calendar.DATE, -3);
                break;
            case 3:
                cal.add(Calendar.DATE, -7);

                break;
            case 4:
                cal.add(Calendar.YEAR, -1);

        }


        Date dateBefore = cal.getTime();
        // The text must match the pattern above and is read in the device's default time zone; a
        // mismatch throws ParseException to filterDate_Status.
        Date timeStamp = simpleDateFormat.parse(visitTimeStamp);
        // Visit times later than now are rejected as well as those before the range start.
        if (dateBefore.getTime() <= timeStamp.getTime() && (timeStamp.getTime() <= presentTime.getTime())) {

            statusTasklist.add(filteredTaskList.get(index));

        }
    }
}
