/*
 * Wraps the item_everest_checkbox layout, exposing its root, a nested linearlayout and a title
 * text as final fields. Both inflate overloads end in bind, which takes the root directly and
 * finds the two children by id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemEverestCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkboxLayout;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final TextViewRubikRegular titleCheckbox;

  private ItemEverestCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkboxLayout, @NonNull LinearLayout linearlayout,
      @NonNull TextViewRubikRegular titleCheckbox) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.linearlayout = linearlayout;
    this.titleCheckbox = titleCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed and nothing is attached, leaving the caller to place the root.
   */
  @NonNull
  public static ItemEverestCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverestCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's own root for bind. Because attaching is done by hand,
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_everest_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverestCheckboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // checkboxLayout is the root itself, so getRoot() and checkboxLayout are one object. It
      // needs no lookup and cannot cause the missing-view error, but a non-LinearLayout root
      // throws ClassCastException here.
      LinearLayout checkboxLayout = (LinearLayout) rootView;

      // Only linearlayout and title_checkbox are searched, in that order, and the first absent one
      // is named in the exception.
      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.title_checkbox;
      TextViewRubikRegular titleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (titleCheckbox == null) {
        break missingId;
      }

      return new ItemEverestCheckboxBinding((LinearLayout) rootView, checkboxLayout, linearlayout,
          titleCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
