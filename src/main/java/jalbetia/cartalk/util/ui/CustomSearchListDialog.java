/*
 * Builds its views in onCreate from a binding and sizes the window. It then wires the search box
 * to the adapter it was given, and that adapter's filter and click listener do the rest.
 */
package jalbetia.cartalk.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import jalbetia.cartalk.databinding.DialogSearchLayoutBinding;

/**
 * A pick list with a search box above it. Typing narrows the adapter's rows; the adapter's click
 * listener decides what a pick does, and dismisses this dialog.
 */
public class CustomSearchListDialog extends Dialog {

    private final SearchListAdapter adapter;

    public CustomSearchListDialog(Context context, SearchListAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogSearchLayoutBinding binding = DialogSearchLayoutBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Seventy percent of the screen height, so a 2000 px screen gives 1400.
        int height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
        // Full width and a fixed height, so a long list scrolls inside the RecyclerView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        binding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvList.setAdapter(adapter);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change of text filters the adapter's full list again, so deleting
                // characters brings rows back.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
