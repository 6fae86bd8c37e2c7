/*
 * Builds the page in onCreateView. The mode argument picks showReport or showEstimates; each
 * appends cards to the post_inspection_parent layout and returns whether it added anything. A
 * false result, empty JSON or any parse error swaps the scroll view for the no-data message, whose
 * text depends on the mode. The arguments bundle carries the task, mode, JSON and remarks set by
 * newInstance, and addCard and addRow build the diagnostic and remarks cards.
 */
package jalbetia.cartalk.ui.franchise.technician.previousReport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.ManagePreviousRatingViews;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only page of a previous visit. In mode "inspectionReport" it shows the checklists of the
 * report (through ManagePreviousRatingViews), the diagnostic status of the task and the remarks
 * passed in; in mode "estimateItem" it shows the labour estimates, approved ones starred, and the
 * approved parts. With nothing to show it shows the no-data message.
 */
public class TSPreviousFragment extends Fragment {

    /**
     * Any other mode value, including null, is treated as the estimate mode.
     */
    private static final String INSPECTION_REPORT = "inspectionReport";

    /**
     * json is the getinspectionreport.php or getestimation.php result, and may be null. role is
     * the viewer's (ROLE_TS or ROLE_SA), who both see the same cards; remarks are the
     * technician's, or "".
     */
    public static TSPreviousFragment newInstance(TaskListObject task, String mode, String json, String role, String remarks) {
        TSPreviousFragment fragment = new TSPreviousFragment();
        Bundle args = new Bundle();
        args.putSerializable("task", task);
        args.putString("mode", mode);
        args.putString("json", json);
        args.putString("remarks", remarks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ts_previous, container, false);
        LinearLayout parent = view.findViewById(R.id.post_inspection_parent);
        boolean inspectionMode = TextUtils.equals(getArguments().getString("mode"), INSPECTION_REPORT);
        boolean hasData = false;
        try {
            String json = getArguments().getString("json");
            if (!TextUtils.isEmpty(json)) {
                // JSONObject's constructor and the getters throw on malformed or incomplete JSON,
                // and the catch below then leaves hasData false; any cards added before the
                // exception stay inside the hidden scroll view.
                hasData = inspectionMode ? showReport(new JSONObject(json), parent) : showEstimates(new JSONObject(json), parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for null or empty json, for a report with nothing to show, and after any
        // exception, since hasData is only set when a call completes.
        if (!hasData) {
            view.findViewById(R.id.scroll_view).setVisibility(View.GONE);
            view.findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_no_data)).setText(inspectionMode ? R.string.no_inspection_found : R.string.no_estimates_found);
        }
        return view;
    }

    private boolean showReport(JSONObject report, LinearLayout parent) throws Exception {
        // The checklist cards come first and their result seeds hasData, so a report with only
        // checklists still counts as data; setupChecklists gets a writable database from a new
        // DatabaseHandler.
        boolean hasData = ManagePreviousRatingViews.setupChecklists(report, new DatabaseHandler(getActivity()).getWritableDatabase(),
                getActivity(), parent, false, null);
        TaskListObject task = (TaskListObject) getArguments().getSerializable("task");
        JSONArray dtcs = report.optJSONArray("OBDChecklist");
        // A non-empty OBDChecklist takes precedence: each entry becomes one row with code,
        // description and an "Intensity : " line, and getString throws if an entry lacks any of
        // the three keys.
        if (dtcs != null && dtcs.length() > 0) {
            LinearLayout details = addCard(parent, getString(R.string.diagnostic_report));
            for (int i = 0; i < dtcs.length(); i++) {
                JSONObject dtc = dtcs.getJSONObject(i);
                addRow(details, dtc.getString("DTC_CODE"), dtc.getString("DTC_DESCRIPTION"), "Intensity : " + dtc.getString("FAULT_INTENSITY"));
            }
            hasData = true;
        } else if (task != null && !TextUtils.isEmpty(task.getoBDSTATUS())) {
            addRow(addCard(parent, getString(R.string.diagnostic_report)), obdStatusText(task.getoBDSTATUS()), null, null);
            hasData = true;
        }
        String remarks = getArguments().getString("remarks");
        // The remarks card is added whether or not the diagnostic card was.
        if (!TextUtils.isEmpty(remarks)) {
            addRow(addCard(parent, getString(R.string.vehicle_health_summary)), remarks, null, null);
            hasData = true;
        }
        return hasData;
    }

    private boolean showEstimates(JSONObject estimates, LinearLayout parent) throws Exception {
        ArrayList<LaborEstimateItem> labour = new ArrayList<>();
        ArrayList<LaborEstimateItem> approvedLabour = new ArrayList<>();
        ArrayList<PartEstimateItem> approvedParts = new ArrayList<>();
        // optJSONArray gives null for a missing key; the loop condition then stops at once, all
        // lists stay empty, and the method returns false.
        JSONArray lines = estimates.optJSONArray("Estimation");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = line.getJSONObject("ESTIMATION_OBJECT");
            // Approval is compared as text, so the status must arrive as exactly the string that
            // String.valueOf makes of the APPROVED status.
            boolean approved = TextUtils.equals(line.getString("ESTIMATION_APPROVAL_STATUS"),
                    String.valueOf(Constants.EstimationStatus.APPROVED.getStatus()));
            // Parts are kept only when approved; every other type, including OSL, is handled as
            // labour, with OSL kept as a flag on the item.
            if (TextUtils.equals(line.getString("ESTIMATION_TYPE"), "PARTS")) {
                if (approved) {
                    PartEstimateItem part = new PartEstimateItem();
                    part.setItemCode(item.optString("partNo"));
                    part.setItemDescription(item.optString("partDescription"));
                    approvedParts.add(part);
                }
            } else {
                LaborEstimateItem labourItem = new LaborEstimateItem();
                labourItem.setCode(item.optString("laborCode"));
                labourItem.setDescription(item.optString("laborDescription"));
                labourItem.setOsl(TextUtils.equals(line.getString("ESTIMATION_TYPE"), "OSL"));
                // The approved list holds the same objects as the full list, so
                // addApprovedLabourEstimates can match them by identity or by content.
                labour.add(labourItem);
                if (approved) {
                    approvedLabour.add(labourItem);
                }
            }
        }
        if (!labour.isEmpty()) {
            ManagePreviousRatingViews.addApprovedLabourEstimates(getActivity(), parent, labour, approvedLabour);
        }
        if (!approvedParts.isEmpty()) {
            ManagePreviousRatingViews.addApprovedPartEstimates(getActivity(), parent, approvedParts);
        }
        // Example: two unapproved PARTS lines and nothing else leave both lists empty, so the
        // result is false and the no-data page shows.
        return !labour.isEmpty() || !approvedParts.isEmpty();
    }

    /**
     * Known status codes become a readable sentence, and any other value is shown unchanged; the
     * caller passes only non-empty values, since a switch on null throws.
     */
    private static String obdStatusText(String status) {
        switch (status) {
            case "DTC_CLEARED":
                return "DTCs have been cleared";
            case "DTC_NOT_PRESENT":
                return "No DTCs present";
            case "DTC_REQUESTED":
                return "DTCs requested";
            case "DTC_UNABLE_TO_READ":
                return "Unable to read DTCs";
            case "DTC_OBD_COMM_ERROR":
                return "OBD unable to communicate with ECU";
            case "DTC_READ_FINISHED":
                return "DTC read finished";
            default:
                return status;
        }
    }

    /**
     * Adds an open card with the given title and returns the layout that holds its rows.
     */
    private LinearLayout addCard(LinearLayout parent, String title) {
        // Inflated without attaching, so the layout params come from parent, then added by hand;
        // the details layout is made visible whatever the card layout sets.
        View card = LayoutInflater.from(getActivity()).inflate(R.layout.estimation_parent_card, parent, false);
        ((TextView) card.findViewById(R.id.text_checklist_type)).setText(title);
        LinearLayout details = card.findViewById(R.id.checklist_details);
        details.setVisibility(View.VISIBLE);
        parent.addView(card);
        return details;
    }

    private void addRow(LinearLayout details, String label, String description, String severity) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.estimate_obd_component, details, false);
        ((TextView) row.findViewById(R.id.rating_label_obd)).setText(label);
        TextView descriptionView = row.findViewById(R.id.description_obd);
        TextView severityView = row.findViewById(R.id.severity_obd);
        descriptionView.setText(description);
        severityView.setText(severity);
        // A null description or severity hides its view, so one row layout serves both the
        // three-part DTC rows and the single-line status and remarks rows.
        descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
        severityView.setVisibility(severity == null ? View.GONE : View.VISIBLE);
        details.addView(row);
    }
}
