/*
 * Binds the item_everest_spinner layout, whose root is a LinearLayout holding two custom-font text
 * views. inflate creates the tree and passes its root to bind, which resolves the children by ID
 * and keeps them with the root in final fields. The root is stored twice, once as rootView and
 * once as spinnerLayout.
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

public final class ItemEverestSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRubikRegular spinner;

  @NonNull
  public final LinearLayout spinnerLayout;

  @NonNull
  public final TextViewRubikRegular titleSpinner;

  private ItemEverestSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRubikRegular spinner, @NonNull LinearLayout spinnerLayout,
      @NonNull TextViewRubikRegular titleSpinner) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.spinnerLayout = spinnerLayout;
    this.titleSpinner = titleSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEverestSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverestSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the inflater build fitting layout params, while attachToRoot stays false
    // so the layout's own root comes back for bind.
    View root = inflater.inflate(R.layout.item_everest_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverestSpinnerBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.spinner;
      TextViewRubikRegular spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // spinnerLayout needs no lookup because it is the root itself, so it can never trigger the
      // missing-ID exception. A root of another type fails here with ClassCastException instead.
      LinearLayout spinnerLayout = (LinearLayout) rootView;

      id = R.id.title_spinner;
      TextViewRubikRegular titleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (titleSpinner == null) {
        break missingId;
      }

      return new ItemEverestSpinnerBinding((LinearLayout) rootView, spinner, spinnerLayout,
          titleSpinner);
    }
    // id still holds the last ID tried, which is the one that came back null. getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
