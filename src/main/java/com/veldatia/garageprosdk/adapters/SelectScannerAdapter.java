/*
 * Lists scanners as radio buttons, one per name added through addScanner, and reports a checked
 * row's name and address to the listener. A row is checked when its address equals the preselected
 * address or its position is the last one checked. refreshRecyclerView drops the preselection, so
 * only the last checked row stays checked.
 */
package com.veldatia.garageprosdk.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldatia.garageprosdk.R;
import com.veldatia.garageprosdk.SelectScannerInteractionListener;

import java.util.ArrayList;
import java.util.List;

public class SelectScannerAdapter extends RecyclerView.Adapter<SelectScannerAdapter.SelectScannerViewHolder> {

    private static final String TAG = SelectScannerAdapter.class.getSimpleName();

    /**
     * Names and addresses are parallel lists: index i of each belongs to the same scanner, and
     * addScanner keeps them in step by appending to both.
     */
    private List<String> mScannerDisplayNames = new ArrayList<>();
    private List<String> mScannerAddresses = new ArrayList<>();

    private String mPreselectedScannerAddress;
    /**
     * -1 means no row has been checked yet.
     */
    private int mSelectedPosition;

    private SelectScannerInteractionListener mSelectScannerListener;

    public SelectScannerAdapter(String preselectedScannerAddress, SelectScannerInteractionListener selectScannerListener) {
        this.mPreselectedScannerAddress = preselectedScannerAddress;
        this.mSelectScannerListener = selectScannerListener;
        this.mSelectedPosition = -1;
    }

    @NonNull
    @Override
    public SelectScannerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_scanner,
                viewGroup, false);

        return new SelectScannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectScannerViewHolder selectScannerViewHolder, int i) {

        selectScannerViewHolder.mRadioButton.setText(mScannerDisplayNames.get(i));
        Log.d(TAG, "Scanner adapter notify data set changed");

        // Attaching the listener before setChecked means that checking the preselected row while
        // binding also reports it and records its position. getAdapterPosition is read at tap
        // time, so the holder reports the row it is bound to then.
        selectScannerViewHolder.mRadioButton.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked && mSelectScannerListener != null) {
                mSelectedPosition = selectScannerViewHolder.getAdapterPosition();
                mSelectScannerListener.onScannerRadioSelected(mScannerDisplayNames.get(selectScannerViewHolder.getAdapterPosition()), mScannerAddresses.get(selectScannerViewHolder.getAdapterPosition()));
            }
        });

        // A null preselected address matches no row.
        if (mScannerAddresses.get(i).equals(mPreselectedScannerAddress)) {
            selectScannerViewHolder.mRadioButton.setChecked(true);
        } else {
            // For example, with addresses A, B and C, no preselection, and B checked last, binding
            // checks only B's button.
            selectScannerViewHolder.mRadioButton.setChecked(i == mSelectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mScannerDisplayNames.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same row.
        return position;
    }

    public void refreshRecyclerView() {
        mPreselectedScannerAddress = null;
        notifyDataSetChanged();
    }

    /**
     * Duplicate entries are kept, and each call rebinds the whole list.
     */
    public void addScanner(String displayName, String address) {
        mScannerDisplayNames.add(displayName);
        mScannerAddresses.add(address);
        notifyDataSetChanged();
    }

    static class SelectScannerViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton mRadioButton;

        public SelectScannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mRadioButton = itemView.findViewById(R.id.select_scanner_radioButton);
        }
    }
}
