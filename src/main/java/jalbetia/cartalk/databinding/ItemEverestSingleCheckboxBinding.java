/*
 * Binds the item_everest_single_checkbox layout: inflate builds the view tree from that layout and
 * hands its root to bind, which finds the two required children by ID and stores them, with the
 * root, in final fields. The binding keeps no other state. Callers reach the views through its
 * public fields and pass getRoot to whatever container shows the item.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class ItemEverestSingleCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkboxLinearlayout;

  @NonNull
  public final CheckBox titleSingleCheckbox;

  private ItemEverestSingleCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkboxLinearlayout, @NonNull CheckBox titleSingleCheckbox) {
    this.rootView = rootView;
    this.checkboxLinearlayout = checkboxLinearlayout;
    this.titleSingleCheckbox = titleSingleCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEverestSingleCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverestSingleCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the next step so the returned root is this layout's top view and not the parent.
    View root = inflater.inflate(R.layout.item_everest_single_checkbox, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverestSingleCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checkboxLinearlayout;
      LinearLayout checkboxLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLinearlayout == null) {
        break missingId;
      }

      id = R.id.title_single_checkbox;
      CheckBox titleSingleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (titleSingleCheckbox == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemEverestSingleCheckboxBinding((LinearLayout) rootView, checkboxLinearlayout,
          titleSingleCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
