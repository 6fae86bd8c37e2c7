/*
 * Keeps the full list and a list of the indices it shows. setAdapter and filter rebuild those
 * indices and notify, getItemCount counts them, and each bound row maps back to a full-list index
 * for the click.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import jalbetia.cartalk.databinding.DialogSearchItemSelectionBinding;
import jalbetia.cartalk.model.technician.KeyValuePair;

/**
 * Rows of a searchable pick list, one per pair's value. The search text narrows the rows, and a
 * tap reports the row's position in the full list, so callers index their own list with it.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final onItemClickListener listener;
    /**
     * Not final, because setAdapter swaps it, and always for a non-null list.
     */
    private ArrayList<KeyValuePair> list;
    // Positions in list of the rows shown for the current search text.
    private final ArrayList<Integer> shown = new ArrayList<>();

    /**
     * listType names the caller's field (state, city, make…); every type lists the same way.
     */
    public SearchListAdapter(Context context, ArrayList<KeyValuePair> list, int listType, onItemClickListener listener) {
        this.mContext = context;
        this.listener = listener;
        setAdapter(list);
    }

    /**
     * Replaces the list and clears the search.
     */
    public void setAdapter(ArrayList<KeyValuePair> list) {
        this.list = list == null ? new ArrayList<>() : list;
        // An empty filter fills shown with every index and notifies, so a new list appears at
        // once.
        filter("");
    }

    /**
     * Keeps the rows whose value contains the text, ignoring case. An empty text shows all rows.
     */
    public void filter(String text) {
        // Trimmed and lower-cased, so "  Del " becomes "del".
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i).getValue();
            // With values Goa, Delhi and New Delhi and the text del, shown becomes [1, 2]. A null
            // value is shown only when the text is empty.
            if (query.isEmpty() || (value != null && value.toLowerCase(Locale.getDefault()).contains(query))) {
                shown.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DialogSearchItemSelectionBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // In that example, row 0 maps to index 1 of the full list.
        final int listPosition = shown.get(position);
        holder.binding.tv.setText(list.get(listPosition).getValue());
        // listPosition is fixed at bind, so the click reports the full-list index, which holds
        // only while list is unchanged.
        holder.binding.cl.setOnClickListener(v -> listener.onItemClick(listPosition));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final DialogSearchItemSelectionBinding binding;

        ViewHolder(DialogSearchItemSelectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
