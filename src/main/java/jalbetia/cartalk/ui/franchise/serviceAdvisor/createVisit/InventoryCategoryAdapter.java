/*
 * Shows inventory photo categories in a RecyclerView list, one row per CategoryDBList entry with
 * its name and photo count. A coloured marker is tinted green when the category has at least one
 * photo and red when it has none. Row taps are passed to the listener given in the constructor as
 * the adapter position.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.CategoryDBList;

public class InventoryCategoryAdapter extends RecyclerView.Adapter<InventoryCategoryAdapter.ViewHolder> {
    /**
     * Receives row taps; supplied by the owner of the list.
     */
    onClickListener clickListener;
    /**
     * Used as it is passed in, so changes to this list appear only after the owner notifies the
     * adapter.
     */
    private ArrayList<CategoryDBList> categoryForPhotosArrayList;
    public InventoryCategoryAdapter(ArrayList<CategoryDBList> categoryForPhotosArrayList,onClickListener clickListener) {
        this.categoryForPhotosArrayList = categoryForPhotosArrayList;
        this.clickListener=clickListener;
    }
    @NonNull
    @Override
    public InventoryCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inventory_category_item, parent, false);
        return new InventoryCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InventoryCategoryAdapter.ViewHolder holder, int position) {
        holder.nameTv.setText(categoryForPhotosArrayList.get(position).getCategory());
        holder.photoCountTv.setText(String.valueOf(categoryForPhotosArrayList.get(position).getCount()));
        // A count of zero or below gives the red tint, so every category without photos stands
        // out.
        if(categoryForPhotosArrayList.get(position).getCount()>0){
            ViewCompat.setBackgroundTintList(
                    holder.colorTv,   // The target View
                    ColorStateList.valueOf(holder.colorTv.getContext().getResources().getColor(R.color.checklist_green, null)));

        }else{

            ViewCompat.setBackgroundTintList(
                    holder.colorTv,   // The target View
                    ColorStateList.valueOf(holder.colorTv.getContext().getResources().getColor(R.color.checklist_red, null)));

        }
        // The position is captured when the row is bound, so a row that moves without being
        // rebound reports its old index.
        holder.itemView.setOnClickListener(view -> {
            clickListener.itemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        return categoryForPhotosArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv,colorTv,photoCountTv;
        ImageView iconIv;
        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            colorTv = (TextView) view.findViewById(R.id.colorTv);
            photoCountTv=(TextView) view.findViewById(R.id.photoCountTv);
            iconIv=(ImageView) view.findViewById(R.id.iconIv);
        }
    }
    /**
     * Implemented by the screen hosting the list to react to a category being chosen.
     */
    public interface onClickListener{
        public void itemClick(int position);
    }
}
