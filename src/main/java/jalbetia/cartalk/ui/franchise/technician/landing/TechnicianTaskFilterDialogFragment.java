/*
 * Dialog offering date and job status filters in an expandable list, with groups and choices taken
 * from SATaskFilterListItems and shown through SATaskFilterListAdapter. Apply reads the selected
 * date code and status labels from the adapter, works out whether any filter was chosen and passes
 * all three to the hosting activity through dialogCallback before dismissing. Reset only clears
 * the checks, and cancel dismisses without calling back. The callback is picked up in onAttach and
 * dropped in onDetach.
 */
package jalbetia.cartalk.ui.franchise.technician.landing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.SATaskFilterListAdapter;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.SATaskFilterListItems;

import org.apache.log4j.Logger;

public class TechnicianTaskFilterDialogFragment extends DialogFragment implements  View.OnClickListener {
   static Logger log = Logger.getLogger(TechnicianTaskFilterDialogFragment.class);
    ExpandableListView expandLv;
    TextView resetTxt;
    Button applylBtn, cancelBtn;
    HashMap<String, List<String>> itemList;
    List<String> titleList;
    ExpandableListAdapter expandableListAdapter;
    /**
     * The hosting activity, set in onAttach; it stays null when the activity does not implement
     * dialogCallback, and apply then just dismisses.
     */
    public dialogCallback callbackListener;
    /**
     * False only when no date code and no status label are selected.
     */
    private boolean filter = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_s_a_task_filter_dialog, container, false);
        expandLv = view.findViewById(R.id.expandLv);
        resetTxt = view.findViewById(R.id.resetTxt);
        applylBtn = view.findViewById(R.id.applylBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        itemList = SATaskFilterListItems.getData();
        // Group titles follow HashMap key iteration order, which is unspecified and not the order
        // the data was added.
        titleList = new ArrayList<>(itemList.keySet());
        expandableListAdapter = new SATaskFilterListAdapter(getActivity(), titleList, itemList);
        expandLv.setAdapter((SATaskFilterListAdapter)expandableListAdapter);

        resetTxt.setOnClickListener(this);
        applylBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetTxt:
                ((SATaskFilterListAdapter)expandableListAdapter).clearCheck();
                break;
            case R.id.applylBtn:
                //ApplyFilter
                int date = ((SATaskFilterListAdapter)expandableListAdapter).getDate();
                List<String> job_status = ((SATaskFilterListAdapter)expandableListAdapter).getJobStatus();
                // For example, date 0 with an empty status list gives false, so the host can treat
                // the result as clearing the filters.
                if (date== 0 && job_status.size() == 0){
                    filter = false;
                }else filter = true;


                //Return the data using Interface
                if (callbackListener!=null){
                    // The callback runs before dismiss, while the fragment is still attached.
                    callbackListener.returnData(date,job_status, filter);
                }
                dismiss();

                break;

            case R.id.cancelBtn:
               dismiss();
                break;


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The callback is taken from the activity rather than from the context passed in; a
            // ClassCastException is only logged and leaves callbackListener null.
            callbackListener = (dialogCallback) getActivity();
        } catch (ClassCastException e) {
            log.info("Dialog FragmentonAttach: ClassCastException : "+e.getMessage());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that nothing from this dialog calls an activity it has already left.
        callbackListener = null;
    }

    /**
     * Implemented by the hosting activity; date is 0 and the status list is empty when nothing was
     * selected.
     */
    public interface dialogCallback {
        void returnData(int date, List<String> jobstatus, boolean filter);
    }
}
