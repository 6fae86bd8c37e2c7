/*
 * Shares its row layout with SearchListAdapter but has no filter. The list is kept as given, so a
 * caller that changes it must notify the adapter.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.databinding.DialogSearchItemSelectionBinding;

/**
 * One cell per string, for a pick grid such as the manufacturing years. A tap hands the string to
 * the parent.
 */
public class DataDialogAdapter extends RecyclerView.Adapter<DataDialogAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> items;
    private final RecyclerAdapterParentClick parentClick;

    public DataDialogAdapter(Context context, ArrayList<String> items, RecyclerAdapterParentClick parentClick) {
        this.mContext = context;
        this.items = items;
        this.parentClick = parentClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        return new ViewHolder(DialogSearchItemSelectionBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured at each bind, so a recycled row reports the string it was bound to last, not
        // the one it first showed.
        final String item = items.get(position);
        holder.binding.tv.setText(item);
        // The callback takes Object, so the receiver casts it back to String.
        holder.binding.cl.setOnClickListener(v -> parentClick.adapterParentClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final DialogSearchItemSelectionBinding binding;

        ViewHolder(DialogSearchItemSelectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
