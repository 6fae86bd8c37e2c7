/*
 * Binds inspection categories to list rows, pairing each category name with the rating tallies at
 * the same index in a second list. Each row shows good, bad and average counts, plus an N/A count
 * only for one checklist type read from DetailsFragment's static field. Taps go back to the host
 * through the onClickListener callback with the tapped position.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCount;
import jalbetia.cartalk.ui.franchise.technician.DetailsFragment;

public class InspectionCategoryAdapter extends RecyclerView.Adapter<InspectionCategoryAdapter.ViewHolder> {

    private ArrayList<KeyValuePair> arrayList;
    onClickListener clickListener;
    /**
     * Tallies are read at the same index as arrayList, so this list must hold at least as many
     * entries as arrayList; getItemCount uses only arrayList's size.
     */
    private ArrayList<RatingCount> countArrayList;


    public InspectionCategoryAdapter(ArrayList<KeyValuePair> arrayList,ArrayList<RatingCount> countArrayList, onClickListener clickListener){
        this.arrayList = arrayList;
        this.countArrayList = countArrayList;
        this.clickListener= clickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_category,parent,false);
        return new InspectionCategoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameTv.setText(arrayList.get(position).getValue());
        holder.goodCount.setText(String.valueOf(countArrayList.get(position).getGood()));
        holder.badCount.setText(String.valueOf(countArrayList.get(position).getBad()));
        holder.avgCount.setText(String.valueOf(countArrayList.get(position).getAvg()));
        // The N/A count is only shown for the major CV checklist
        if (TextUtils.equals(DetailsFragment.checkListTypeName,"CHK_LIST_CV_MAJ")) {
            holder.naImageView.setVisibility(View.VISIBLE);
            holder.naCount.setVisibility(View.VISIBLE);
            holder.naCount.setText(String.valueOf(countArrayList.get(position).getNa()));
        }else {
            // Hiding is set explicitly because a recycled holder may still show the N/A views from
            // an earlier bind.
            holder.naImageView.setVisibility(View.GONE);
            holder.naCount.setVisibility(View.GONE);
        }
        // checkLayout is shown only when the tally is flagged as total; MajorCVRatingFragment sets
        // that flag when every row got a bad, average or good rating.
        if (countArrayList.get(position).isTotal()){
            holder.checkLayout.setVisibility(View.VISIBLE);
        }else {
            holder.checkLayout.setVisibility(View.GONE);
        }
        // The lambda captures the position at bind time, so the callback gets the index this row
        // had when it was last bound.
        holder.itemView.setOnClickListener(view -> clickListener.itemclick(position));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView nameTv,goodCount,avgCount,badCount,naCount;
        ImageView iconIv,naImageView;
        LinearLayout checkLayout;
        public ViewHolder(View itemView){
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            iconIv = itemView.findViewById(R.id.iconIv);
            naImageView = itemView.findViewById(R.id.naImageView);
            goodCount = itemView.findViewById(R.id.goodCount);
            avgCount = itemView.findViewById(R.id.avgCount);
            badCount = itemView.findViewById(R.id.badCount);
            naCount = itemView.findViewById(R.id.naCount);
            checkLayout = itemView.findViewById(R.id.checkLayout);

        }
    }
    /**
     * Callback the hosting screen supplies to learn which category row was tapped.
     */
    public interface onClickListener {
        void itemclick(int position);
    }
}
