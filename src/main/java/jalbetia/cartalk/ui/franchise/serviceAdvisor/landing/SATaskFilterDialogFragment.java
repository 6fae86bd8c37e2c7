/*
 * Lets the user pick a job card date range and any number of job card statuses from an expandable
 * list, then reports the choice to the target fragment. SATaskFilterListItems supplies the data
 * and SATaskFilterListAdapter shows it and keeps the selection. Apply reads that selection back,
 * decides whether a filter is active and passes all three values through dialogCallback. The
 * target fragment must be set before the dialog attaches, since onAttach is the only place the
 * callback is obtained.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalbetia.cartalk.R;

import org.apache.log4j.Logger;

public class SATaskFilterDialogFragment extends DialogFragment implements View.OnClickListener {
    static Logger log = Logger.getLogger(SATaskFilterDialogFragment.class);
    ExpandableListView expandLv;
    TextView resetTxt;
    Button applylBtn,cancelBtn;
    List<String> titleList;
    HashMap<String, List<String>> itemList;
    ExpandableListAdapter expandableListAdapter;
    /**
     * True only when apply saw a date or at least one status. Reset clears it, but only apply
     * reports it.
     */
    private boolean filter = false;
    public dialogCallback callbackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_s_a_task_filter_dialog, container, false);
        expandLv = root.findViewById(R.id.expandLv);
        resetTxt = root.findViewById(R.id.resetTxt);
        applylBtn = root.findViewById(R.id.applylBtn);
        cancelBtn = root.findViewById(R.id.cancelBtn);

        itemList = SATaskFilterListItems.getData();
        // Group order follows the map's key iteration order, and the adapter picks the row widget
        // by group position.
        titleList = new ArrayList<String>(itemList.keySet());
        expandableListAdapter = new SATaskFilterListAdapter(getActivity(), titleList, itemList);
        expandLv.setAdapter(expandableListAdapter);

        resetTxt.setOnClickListener(this);
        applylBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetTxt:
                ((SATaskFilterListAdapter) expandableListAdapter).clearCheck();
                filter = false;
                break;
            case R.id.applylBtn:
                int dateData = ((SATaskFilterListAdapter) expandableListAdapter).getDate();
                List<String> checkedData = ((SATaskFilterListAdapter) expandableListAdapter).getJobStatus();
                // Example: no date (0) and no status checked gives filter false; picking "> 7
                // days" alone gives date 4 and filter true.
                if (dateData == 0 && checkedData.size() == 0) {
                    filter = false;
                } else {
                    filter = true;
                }
                if (callbackListener != null) {
                    // checkedData is the adapter's own list, not a copy.
                    callbackListener.returnData(dateData, checkedData, filter);
                }
                // Dismissed even when there is no listener; the selection is then dropped.
                this.dismiss();
                break;
            case R.id.cancelBtn:
                this.dismiss();
                break;
        }
    }

    /**
     * Receives the date option (0 for none, otherwise 1-based), the checked status texts and
     * whether any filter applies.
     */
    public interface dialogCallback {
        void returnData(int checkedPosition, List<String> checkedValues, boolean isFilterApplied);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A null target casts to null. A target that does not implement the interface throws
            // ClassCastException, which is only logged, so the listener stays null and apply sends
            // nothing.
            callbackListener = (dialogCallback ) getTargetFragment();
        } catch (ClassCastException e) {
            log.info("SAtask filter Dialog FragmentonAttach: ClassCastException : " + e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to the target after detaching.
        callbackListener = null;
    }
}
