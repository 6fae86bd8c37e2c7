/*
 * Maps the item_select_scanner layout, whose root is a single RadioButton. The binding has no
 * children to look up, so it exposes that same button both through getRoot and as
 * selectScannerRadioButton.
 */
package com.veldatia.garageprosdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldatia.garageprosdk.R;

public final class ItemSelectScannerBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    @NonNull
    public final RadioButton selectScannerRadioButton;

    private ItemSelectScannerBinding(@NonNull RadioButton rootView,
            @NonNull RadioButton selectScannerRadioButton) {
        this.rootView = rootView;
        this.selectScannerRadioButton = selectScannerRadioButton;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_select_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectScannerBinding bind(@NonNull View rootView) {
        // With no child lookups there is no id to report, so a null root is rejected directly with
        // the parameter name as the message. A root of any other class fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RadioButton selectScannerRadioButton = (RadioButton) rootView;

        return new ItemSelectScannerBinding((RadioButton) rootView, selectScannerRadioButton);
    }
}
