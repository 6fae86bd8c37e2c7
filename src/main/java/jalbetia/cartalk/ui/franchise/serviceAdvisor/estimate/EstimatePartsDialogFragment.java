/*
 * Shows the given parts in a dialog that cannot be cancelled, lets the user tick them, and hands
 * the ticked ones back to the host activity. Ticking a row stores its checked state in that item's
 * warranty status through the adapter callback. OK gathers every item whose warranty status is
 * set, together with its item id, and passes both lists plus the labour codes to dialogCallback.
 * The parts list and the labour codes travel in the fragment arguments, set by newInstance and
 * read back in onCreate and onCreateView.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;

public class EstimatePartsDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView estimateRV;
    private EstimatePartsAdapter estimatePartsAdapter;
    private ArrayList<PartEstimateItem> partEstimateItems;
    private String laborId;
    private ArrayList<PartEstimateItem> selectedPartsItem = new ArrayList<>();
    private ArrayList<String> partIdList = new ArrayList<>();

    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    public dialogCallback callbackListener;

    public interface dialogCallback {
        void returnData(ArrayList<PartEstimateItem> selectedPartsItem, ArrayList<String> partIdList, String labourCodes);
    }


    /**
     * Use this factory so that onCreate and onCreateView find the partItem and labourCodes
     * arguments.
     */
    static EstimatePartsDialogFragment newInstance(ArrayList<PartEstimateItem> partItem, String labourCodes) {
        EstimatePartsDialogFragment fragment = new EstimatePartsDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("partItem", (Serializable) partItem);
        args.putSerializable("labourCodes", labourCodes);
        fragment.setArguments(args);

        return fragment;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement dialogCallback, the exception is only printed and
            // the listener stays null.
            callbackListener = (dialogCallback) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This list from the arguments is the one the adapter shows and that the check callback
        // changes.
        partEstimateItems = (ArrayList<PartEstimateItem>) getArguments().getSerializable("partItem");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_dialog_estimates_parts, container, false);
        // Back presses and outside taps do not close the dialog; only Cancel, or OK with at least
        // one part ticked, dismisses it.
        setCancelable(false);
        estimateRV = rootView.findViewById(R.id.estimateRV);
        Button cancel = rootView.findViewById(R.id.btn_cancel);
        Button ok = rootView.findViewById(R.id.btn_ok);

        // A grid with a single column, so rows stack like a list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        estimateRV.setLayoutManager(gridLayoutManager);

        // The checked state is stored in each item's warranty status, which the OK handler reads.
        estimatePartsAdapter = new EstimatePartsAdapter(getContext(), partEstimateItems, (position, isChecked) -> {
            partEstimateItems.get(position).setWarrantyStatus(isChecked);

        });
        estimateRV.setAdapter(estimatePartsAdapter);

        laborId = getArguments().getString("labourCodes");

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs after onStart, so the height set here replaces the WRAP_CONTENT set there. For
        // a display 1920 pixels tall, the dialog is 1440 pixels tall.
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int height = size.y;

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (height * 0.75));
        window.setGravity(Gravity.CENTER);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callbackListener = null;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {

            dismiss();

        } else if (view.getId() == R.id.btn_ok) {
            // Walks the list in order, so selectedPartsItem and partIdList line up index by index.
            for (int i = 0; i < partEstimateItems.size(); i++) {
                if (partEstimateItems.get(i).isWarrantyStatus()) {
                    selectedPartsItem.add(partEstimateItems.get(i));
                    partIdList.add(partEstimateItems.get(i).getItemId());
                }
            }
            // With nothing ticked, the dialog stays open and only a toast is shown.
            if (selectedPartsItem.size() == 0) {
                Toast.makeText(getContext(), "No items selected to save", Toast.LENGTH_LONG).show();
            } else {
                callbackListener.returnData(selectedPartsItem, partIdList, laborId);
                dismiss();
            }
        }
    }

}
