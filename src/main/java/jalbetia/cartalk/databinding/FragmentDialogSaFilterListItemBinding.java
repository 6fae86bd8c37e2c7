/*
 * Maps fragment_dialog_sa_filter_list_item, rooted in a LinearLayout, to a CheckBox and a
 * RadioButton. bind requires both children to be present, so each item layout carries both
 * controls. Which one is used or shown is decided by callers. Both inflate overloads end in bind.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * Holds both selection controls at once; a binding is never built with only one of them.
 */
public final class FragmentDialogSaFilterListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ElvCheckItems;

  @NonNull
  public final RadioButton ElvRadioItems;

  private FragmentDialogSaFilterListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox ElvCheckItems, @NonNull RadioButton ElvRadioItems) {
    this.rootView = rootView;
    this.ElvCheckItems = ElvCheckItems;
    this.ElvRadioItems = ElvRadioItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSaFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_* attributes are not resolved into
    // LayoutParams for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSaFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attaching with attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_sa_filter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSaFilterListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The CheckBox is checked before the RadioButton, so a layout lacking both reports
      // ElvCheckItems.
      id = R.id.ElvCheckItems;
      CheckBox ElvCheckItems = ViewBindings.findChildViewById(rootView, id);
      if (ElvCheckItems == null) {
        break missingId;
      }

      id = R.id.ElvRadioItems;
      RadioButton ElvRadioItems = ViewBindings.findChildViewById(rootView, id);
      if (ElvRadioItems == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and otherwise throws ClassCastException.
      return new FragmentDialogSaFilterListItemBinding((LinearLayout) rootView, ElvCheckItems,
          ElvRadioItems);
    }
    // Reached only by a break, so id names the single child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
