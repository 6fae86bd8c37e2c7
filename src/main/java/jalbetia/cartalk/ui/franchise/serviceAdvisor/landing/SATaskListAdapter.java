/*
 * Shows a service advisor's worklist of vehicle visits as RecyclerView cards and routes each
 * card's actions (call, camera, archive, open or click, popup menu) either back to the owning
 * screen through SAAdapterInterface or into new activities. The adapter keeps the full list
 * (saWorklist) and the list actually shown (filteredWorklist); binding, clicks and getItemCount
 * all read the shown list. The registration-number search filter and filterDate_Status each
 * replace the shown list and report its new size through onSearch. Archiving stores the item as
 * JSON in preferences and removes it from both lists. The inspector, source-type and make lookups
 * must be supplied before rows are bound, because binding reads them directly.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class SATaskListAdapter extends RecyclerView.Adapter<SATaskListAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private SAAdapterInterface saAdapterInterface;
    /**
     * Full worklist from the last onDataChanged; the search filter and the archive step read it as
     * the source set.
     */
    private ArrayList<SaWorklist> saWorklist = new ArrayList<>();
    /**
     * List the RecyclerView actually renders. After onDataChanged it is the same object as
     * saWorklist, and after filterDate_Status it is the statusWorklist object.
     */
    private ArrayList<SaWorklist> filteredWorklist = new ArrayList<>();
    /**
     * Scratch list that filterDate_Status clears and refills and getDate appends matches to; it
     * then becomes the shown list.
     */
    private ArrayList<SaWorklist> statusWorklist = new ArrayList<>();
    private HashMap<String, String> inspectorMap;
    private HashMap<String, String> sourceTypeMap;
    /**
     * Report base address chosen by the most recent popup report item; the visit id is appended to
     * it when the page is opened.
     */
    private String link = "";
    static String dmsCustomerId;
    private DatabaseHandler mDBHandler;
    private ArrayList<KeyValuePair> makeList;

    /**
     * makeList must not be null, because binding calls size() on it for one build type and the
     * popup menu iterates it when scanning is enabled.
     */
    SATaskListAdapter(Context mContext, SAAdapterInterface saAdapterInterface, ArrayList<KeyValuePair> makeList) {
        this.mContext = mContext;
        this.saAdapterInterface = saAdapterInterface;
        this.makeList = makeList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching (false), so RecyclerView can add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.worklist_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // With a JC status, the visit statuses JC_TO_GENERATE and POST_INSPECTION_COMPLETED show
        // only the JC text; any other status shows the mapped visit status together with the JC
        // status. Without a JC status, only the mapped visit status is shown.
        if (Utils.checkNotEmpty(filteredWorklist.get(position).getJcStatus())) {
            if (TextUtils.equals(filteredWorklist.get(position).getVisitStatus(), "JC_TO_GENERATE") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(), "POST_INSPECTION_COMPLETED")) {

                holder.status.setText(mContext.getString(R.string.jc_status,
                            filteredWorklist.get(position).getJcStatus()));

            } else {
                holder.status.setText(mContext.getString(R.string.combined_status, CGUtilities.getStatus(filteredWorklist.get(position).getVisitStatus()),
                        filteredWorklist.get(position).getJcStatus()));
            }
        } else {
            holder.status.setText(CGUtilities.getStatus(filteredWorklist.get(position).getVisitStatus()));

        }
        holder.vehicleRegNo.setText(filteredWorklist.get(position).getVehicleRegNum());
        holder.timeElapsed.setText(CGUtilities.formatDate(filteredWorklist.get(position).getLastStatusChangedTime()));

        // Only an exact empty string hides the OBD label; any other value, including a non-empty
        // one, makes it visible with that text.
        if (TextUtils.equals(filteredWorklist.get(position).getObdStatus(), "")) {
            holder.obdStatus.setVisibility(View.GONE);
        } else {
            holder.obdStatus.setVisibility(View.VISIBLE);
            holder.obdStatus.setText(filteredWorklist.get(position).getObdStatus());
        }

        // With a non-empty inspector map the assigned technician id is translated to a name.
        // Without one, the raw id is shown. In both branches the literal string "null" is treated
        // as no assignment and shows "NA".
        if (inspectorMap != null && inspectorMap.size() > 0) {
            if (!TextUtils.isEmpty(filteredWorklist.get(position).getAssignedTechnicianId()) && !filteredWorklist.get(position).getAssignedTechnicianId().equals("null")) {
                holder.technicianName.setText(inspectorMap.get(filteredWorklist.get(position).getAssignedTechnicianId()));
            } else {
                holder.technicianName.setText("NA");
            }
        } else {
            if (filteredWorklist.get(position).getAssignedTechnicianId() != null && !filteredWorklist.get(position).getAssignedTechnicianId().equals("null")) {
                holder.technicianName.setText(filteredWorklist.get(position).getAssignedTechnicianId());
            } else {
                holder.technicianName.setText("NA");
            }
        }

        // The QC rejection line appears only when metadata exists and its message is not empty,
        // and it is hidden otherwise, so a recycled view never keeps an older message.
        if (filteredWorklist.get(position).getVisitMetadata() != null && Utils.checkNotEmpty(filteredWorklist.get(position).getVisitMetadata().getQcRejectionMessage())) {
            holder.qcRejectMessage.setVisibility(View.VISIBLE);
            holder.qcRejectMessage.setText(filteredWorklist.get(position).getVisitMetadata().getQcRejectionMessage());
        } else {
            holder.qcRejectMessage.setVisibility(View.GONE);
        }

        if (TextUtils.equals(Utils.getBuildType(mContext), "MOEV")) {
            // The make label is cleared and hidden first because views are recycled. It reappears
            // only when a makeList key matches the visit's make id, compared case-insensitively,
            // and the first match wins.
            holder.tvSunMobManufacuterName.setText("");
            holder.tvSunMobManufacuterName.setVisibility(View.GONE);
            if(Utils.checkNotEmpty(filteredWorklist.get(position).getVehicleMakeId()) &&
                    makeList.size()>0){
                for(int i=0;i<makeList.size();i++){
                    if(makeList.get(i).getKey().equalsIgnoreCase(filteredWorklist.get(position).getVehicleMakeId())){
                        holder.tvSunMobManufacuterName.setText(makeList.get(i).getValue());
                        holder.tvSunMobManufacuterName.setEnabled(true);
                        holder.tvSunMobManufacuterName.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            holder.sunMobSource.setVisibility(View.VISIBLE);
            // Builds the source line from the vehicle-used-by value and the mapped source-type
            // label. For example, with used-by A and label B the text is " - A - B"; with only B
            // it is " - B"; with only A it is " - A - ". sourceTypeMap must have been set through
            // setSourceType.
            String text = "";
            if (filteredWorklist.get(position).getVisitMetadata() != null
                    && !TextUtils.isEmpty(filteredWorklist.get(position).getVisitMetadata().getVehicleUsedBy()) && !filteredWorklist.get(position).getVisitMetadata().getVehicleUsedBy().equals("null")) {
                text = filteredWorklist.get(position).getVisitMetadata().getVehicleUsedBy() + " - ";
            }
            if (!TextUtils.isEmpty(filteredWorklist.get(position).getSourceType()) && !filteredWorklist.get(position).getSourceType().equals("null") && sourceTypeMap.get(filteredWorklist.get(position).getSourceType())!=null) {

                text += sourceTypeMap.get(filteredWorklist.get(position).getSourceType());
            }
            if (!text.isEmpty()) {
                holder.sunMobSource.setText(" - " +text);
            } else {
                holder.sunMobSource.setText("");
            }

        }

        // This block only ever makes the customer section visible; the document type label inside
        // it is shown or hidden per row.
        if (TextUtils.equals(Utils.getBuildType(mContext), "CV")) {
            holder.cvCustomerSection.setVisibility(View.VISIBLE);
            holder.customerName.setText(filteredWorklist.get(position).getCustomerName());
            if (Utils.checkNotEmpty(filteredWorklist.get(position).getDocType())) {
                holder.docType.setVisibility(View.VISIBLE);
                holder.docType.setText(filteredWorklist.get(position).getDocType());
            } else {
                holder.docType.setVisibility(View.GONE);
            }
        }

        // The account type is read from preferences on each bind; any of the three listed values
        // reveals the camera button.
        if (TextUtils.equals(PrefUtils.getString(mContext, "customerAccType"), "2W_SUN") ||
                TextUtils.equals(PrefUtils.getString(mContext, "customerAccType"), "3W_SUN") ||
                TextUtils.equals(PrefUtils.getString(mContext, "customerAccType"), "MOEV")) {
               holder.cameraCustomer.setVisibility(View.VISIBLE);
        }

        holder.callCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row's index in the full list, not in the shown list, as a string.
                // Because indexOf compares with equals, an item missing from saWorklist yields
                // "-1".
                saAdapterInterface.onPhoneClick(String.valueOf(saWorklist.indexOf(filteredWorklist.get(position))));
            }
        });

        holder.cameraCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only the visit id to the camera screen.
                Intent cameraIntent = new Intent(mContext,CameraSunMobilityActivity.class);
                cameraIntent.putExtra("visitId",filteredWorklist.get(position).getVisitId());
                mContext.startActivity(cameraIntent);
            }
        });

        holder.archiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Archiving needs a Yes in the confirmation dialog; No just dismisses it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setMessage("Deactivate and hide this item?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        archiveOrder(position);

                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Stores the row's item on the card view so that it can be read back from the view.
        holder.parentLayout.setTag(filteredWorklist.get(position));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saAdapterInterface.onItemClickListener(filteredWorklist.get(position));

            }
        });

        // No popup menu is offered while the visit is still at walk-in, SA-assigned or
        // gate-in-complete.
        if (TextUtils.equals(filteredWorklist.get(position).getVisitStatus(), "CUSTOMER_WAlKIN")
                || TextUtils.equals(filteredWorklist.get(position).getVisitStatus(), "SA_ASSIGNED")
                || TextUtils.equals(filteredWorklist.get(position).getVisitStatus(), "GATEIN_COMPLETE")) {
            holder.menuView.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
        }
        // The menu is rebuilt on each tap, so item visibility always reflects the row's current
        // statuses and preferences.
        holder.menuView.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(mContext, holder.menuView);
            popup.inflate(R.menu.menu_view_link);
            MenuItem invEstiLink = popup.getMenu().findItem(R.id.inventoryReport);
            MenuItem estiLink = popup.getMenu().findItem(R.id.estimationReport);
            MenuItem finalLink = popup.getMenu().findItem(R.id.finalReport);
            MenuItem scanCodes = popup.getMenu().findItem(R.id.scanCodes);
            MenuItem clearCode = popup.getMenu().findItem(R.id.clearCodes);
            MenuItem sourceType = popup.getMenu().findItem(R.id.sourceType);
            MenuItem finalInspectionImage = popup.getMenu().findItem(R.id.finalInspectionImage);

            // Report links widen as the visit progresses. The inspection or initial-estimate
            // statuses show the inventory report, the estimation or JC_TO_GENERATE statuses add
            // the estimation report, and POST_INSPECTION_COMPLETED adds the final report as well.
            // For example, ESTIMATION_APPROVED shows the inventory and estimation reports but not
            // the final one.
            if (TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                    "POST_INSPECTION_COMPLETED")) {
                invEstiLink.setVisible(true);
                estiLink.setVisible(true);
                finalLink.setVisible(true);
            } else if (TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                    "INITIAL_ESTIMATE_PENDING") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                            "INITIAL_ESTIMATION_IN_PROGRESS") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                            "INITIAL_ESTIMATION_PROVIDED") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                            "INSPECTION_ASSIGNED")) {
                invEstiLink.setVisible(true);
            } else if (TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                    "ESTIMATION_PROVIDED") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                            "ESTIMATION_APPROVED") ||
                    TextUtils.equals(filteredWorklist.get(position).getVisitStatus(),
                            "JC_TO_GENERATE")) {
                invEstiLink.setVisible(true);
                estiLink.setVisible(true);
            }

            // Scan and clear codes are considered only for JC statuses Open, Ready For Billing or
            // Work In Progress. With the preference set to the exact string "true", a make whose
            // label is "others" hides them and any other matching make shows them. With no
            // matching make, their visibility is left unchanged.
            if (TextUtils.equals(filteredWorklist.get(position).getJcStatus(), "Open")
                    || TextUtils.equals(filteredWorklist.get(position).getJcStatus(), "Ready For Billing")
                    || TextUtils.equals(filteredWorklist.get(position).getJcStatus(), "Work In Progress")) {

                if(Objects.equals(PrefUtils.getString(mContext, "carpmscanRequired"), "true")) {

                    makeList.forEach(item -> {
                        if (item.getKey().equalsIgnoreCase(filteredWorklist.get(position).getVehicleMakeId())) {
                            if(item.getValue().equalsIgnoreCase("others")) {
                             
                                scanCodes.setVisible(false);
                                clearCode.setVisible(false);
                            } else {
                           
                                scanCodes.setVisible(true);
                                clearCode.setVisible(true);
                            }
                        }
                    });
                } else {
                
                scanCodes.setVisible(false);
                clearCode.setVisible(false);
                }
            }

            if (TextUtils.equals(Utils.getBuildType(mContext), "MOEV")) {
                sourceType.setVisible(true);
            } else {
                sourceType.setVisible(false);
            }
            
            // The final-inspection image item needs both a Ready For Billing JC status and the
            // build type tested just above.
            if(TextUtils.equals(filteredWorklist.get(position).getJcStatus(), "Ready For Billing") && TextUtils.equals(Utils.getBuildType(mContext), "MOEV")) {
                finalInspectionImage.setVisible(true);
            } else {
                finalInspectionImage.setVisible(false);
            }
            
            popup.setOnMenuItemClickListener(menuItem -> {
                Intent intent;
                boolean launchIntent = false;
                
                // The three report items only record a link and set launchIntent; the shared web
                // view launch below then appends the visit id. The other items act immediately.
                switch (menuItem.getItemId()) {
                    case R.id.inventoryReport:
                        link = "https://reports.example/reporting/vrm/landingpages/estimates/v9/#!/inventory/";
                        launchIntent = true;
                        break;
                    case R.id.estimationReport:
                        link = "https://reports.example/reporting/vrm/landingpages/estimates/v9/#!/main/";
                        launchIntent = true;
                        break;
                    case R.id.finalReport:
                        link = "https://reports.example/reporting/vrm/landingpages/estimates/v9/#!/postApproval/";
                        launchIntent = true;
                        break;
                    case R.id.scanCodes:
                        // Sets the home activity's static visit id before the callback, so the
                        // scan flow can read it.
                        CGServiceAdviserHomeActivity.visitId = filteredWorklist.get(position).getVisitId();
                        saAdapterInterface.scanErrorCode(filteredWorklist.get(position));
                        break;
                    case R.id.clearCodes:
                        CGServiceAdviserHomeActivity.visitId = filteredWorklist.get(position).getVisitId();
                        saAdapterInterface.clearErrorCode(filteredWorklist.get(position));
                        break;
                    case R.id.sourceType:
                        // Requires the adapter's context to be a FragmentActivity; any other
                        // context fails this cast.
                        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
                         SourceTypeChangeFragment.newInstance(filteredWorklist.get(position)).
                                show(fm, "SourceTypeChangeFragment");
                        break;
                    case R.id.finalInspectionImage:
                    	intent = new Intent(mContext, SAInspectionImageActivity.class);
                    	intent.putExtra("SaWorkList", filteredWorklist.get(position));
                        mContext.startActivity(intent);
                        break;
                }
                
                if (launchIntent) {
                	intent = new Intent(mContext, WebviewLandingActivity.class);
                    intent.putExtra("Link", link + filteredWorklist.get(position).getVisitId());
                    mContext.startActivity(intent);
                }
                
                // Returning false reports the menu click as not consumed.
                return false;
            });

            popup.show();
        });


    }

    /**
     * Appends the item to the archived list kept as JSON under the archivedOrders preference. When
     * nothing is stored yet (Gson gives null for a null string) or the stored list is empty, a new
     * one-item parent is created instead. The item is then removed from both lists, the view is
     * refreshed, and the remaining shown list is passed to cancelTask.
     */
    private void archiveOrder(int position) {
        SaWorklist saWorklist = filteredWorklist.get(position);
        SaWorklistParent saWorklistParent = new Gson().fromJson(PrefUtils.getString(mContext,
                "archivedOrders"), SaWorklistParent.class);

        if(saWorklistParent==null || saWorklistParent.getSaWorklist().size()==0) {
            ArrayList<SaWorklist> saWorklists = new ArrayList<>();
            saWorklists.add(saWorklist);
            saWorklistParent = new SaWorklistParent();
            saWorklistParent.setSaWorklist(saWorklists);
        } else {
            saWorklistParent.getSaWorklist().add(saWorklist);
        }

        String archiveWorkList = new Gson().toJson(saWorklistParent, SaWorklistParent.class);
        PrefUtils.setString(mContext, "archivedOrders", archiveWorkList);
        // Removal uses equals and runs after the item was read at the bound position, so the
        // correct entry is written to preferences before it leaves the lists.
        filteredWorklist.remove(saWorklist);
        this.saWorklist.remove(saWorklist);
        notifyDataSetChanged();
        saAdapterInterface.cancelTask(filteredWorklist);
    }

    @Override
    public int getItemCount() {
        // The count follows the shown list, so searches and date or status filters directly change
        // what RecyclerView lays out.
        return filteredWorklist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String string = constraint.toString();
                ArrayList<SaWorklist> result;
                if (string.isEmpty()) {
                    result = saWorklist;
                } else {
                    result = new ArrayList<>();
                    for (SaWorklist saWorklist : saWorklist) {
                        if (!TextUtils.isEmpty(saWorklist.getVehicleRegNum()) && saWorklist.getVehicleRegNum().toLowerCase().contains(string.toLowerCase())) {
                            result.add(saWorklist);

                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredWorklist = (ArrayList<SaWorklist>) results.values;
                saAdapterInterface.onSearch(filteredWorklist.size());
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Without an inspector map, binding shows raw technician ids instead of names.
     */
    void setInspectorMap(HashMap<String, String> inspectorMap) {
        this.inspectorMap = inspectorMap;
    }
    /**
     * Must be called before binding rows for the build type that shows the source line, which
     * reads this map without a null check.
     */
    void setSourceType(HashMap<String, String> sourceType) {
        this.sourceTypeMap = sourceType;
    }

    /**
     * A non-empty list becomes both the full and the shown list (the same object), and its size is
     * reported through onSearch. A null or empty list clears the currently held lists in place,
     * and no count is reported.
     */
    public void onDataChanged(ArrayList<SaWorklist> saWorklist) {
        if (saWorklist != null && saWorklist.size() > 0) {
            this.saWorklist = saWorklist;
            filteredWorklist = saWorklist;
            saAdapterInterface.onSearch(saWorklist.size());
            notifyDataSetChanged();

        } else {
            this.saWorklist.clear();
            filteredWorklist.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Filters the given list by a date window code (see getDate) and/or a set of status labels,
     * then publishes statusWorklist as the shown list. When both are set, a row must match a
     * status and also fall inside the window. Each row's visit status must be the name of a
     * Constants.VisitStatus constant, because valueOf throws on any other value. A row is added
     * once for each entry in status that matches it.
     */
    public void filterDate_Status(int date, List<String> status, ArrayList<SaWorklist> saWorklist) {
        statusWorklist.clear();
        filteredWorklist = saWorklist;

        try {
            for (int i = 0; i < filteredWorklist.size(); i++) {
                if (date > 0 && status.size() > 0) {
                    for (int s = 0; s < status.size(); s++) {
                        if (Constants.VisitStatus.valueOf(filteredWorklist.get(i).getVisitStatus()).getStatus().equals(status.get(s))) {
                            getDate(date, filteredWorklist.get(i).getVisitTimestamp(), i);

                        }
                    }
                } else if (date > 0) {
                    getDate(date, filteredWorklist.get(i).getVisitTimestamp(), i);
                } else if (status.size() > 0) {
                    for (int s = 0; s < status.size(); s++) {
                        if (Constants.VisitStatus.valueOf(filteredWorklist.get(i).getVisitStatus()).getStatus().equals(status.get(s))) {
                            statusWorklist.add(filteredWorklist.get(i));
                        }

                    }
                } else {
                    break;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        filteredWorklist = statusWorklist;
        saAdapterInterface.onSearch(filteredWorklist.size());
        notifyDataSetChanged();
    }

    /**
     * Adds the row at pos to statusWorklist when its timestamp lies in the window from now minus
     * the span for code i up to now, with both ends inclusive. Codes 1, 2, 3 and 4 mean 1 day, 3
     * days, 7 days and one year. For example, a visit from two days ago passes code 2 but fails
     * code 1. Any other code leaves the start equal to now. Timestamps in the future are never
     * added.
     */
    private void getDate(int i, String timeStamp, int pos) throws ParseException {
        // The pattern must match the visit timestamp text exactly; it is parsed in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();

        Calendar calendar = Calendar.getInstance(); // gets a calendar using the default time zone and locale.
        calendar.setTime(currentTime);

        switch (i) {
            case 1: //1 day
                calendar.add(Calendar.DATE, -1);
                break;
            case 2: //3 days
                calendar.add(Calendar.DATE, -3);
                break;
            case 3: //7 days
                calendar.add(Calendar.DATE, -7);
                break;
            case 4: // year
                calendar.add(Calendar.YEAR, -1);
                break;
        }
        Date minusTime = calendar.getTime();
        Date eventDate = sdf.parse(timeStamp);

        if (minusTime.getTime() <= eventDate.getTime() && eventDate.getTime() <= currentTime.getTime()) {
            statusWorklist.add(filteredWorklist.get(pos));
        }
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not repeat
     * findViewById for recycled rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView parentLayout;
        TextView status;
        TextView vehicleRegNo;
        TextView technicianName;
        TextView timeElapsed, docType, customerName;
        TextView obdStatus;
        ImageView menuView,archiveOrder;
        ConstraintLayout cvCustomerSection;

        ImageView callCustomer, cameraCustomer;
        TextView qcRejectMessage;
        TextView sunMobSource, tvSunMobManufacuterName;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.cd_worklist_parent);
            status = itemView.findViewById(R.id.taskStatus);
            vehicleRegNo = itemView.findViewById(R.id.vehicleNumber);
            sunMobSource = itemView.findViewById(R.id.tv_sun_mob_customer);
            technicianName = itemView.findViewById(R.id.tsName);
            timeElapsed = itemView.findViewById(R.id.time);
            archiveOrder = itemView.findViewById(R.id.archive_order);
            obdStatus = itemView.findViewById(R.id.obd_status);
            callCustomer = itemView.findViewById(R.id.call_customer);
            cameraCustomer = itemView.findViewById(R.id.camera_customer);
            qcRejectMessage = itemView.findViewById(R.id.tv_qc_reject);
            customerName = itemView.findViewById(R.id.tv_customer_name);
            docType = itemView.findViewById(R.id.tv_doc_type);
            cvCustomerSection = itemView.findViewById(R.id.sa_worklist_cv_customer);
            menuView = itemView.findViewById(R.id.menuView);
            tvSunMobManufacuterName = itemView.findViewById(R.id.tv_sun_mob_manufacuter_name);
        }
    }
}
