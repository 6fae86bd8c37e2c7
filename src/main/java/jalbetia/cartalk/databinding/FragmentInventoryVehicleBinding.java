/*
 * Binds the fragment_inventory_vehicle layout, whose root is a CoordinatorLayout, to its two
 * required children. bind finds both views, and it either returns the holder or throws a
 * NullPointerException that names the first id it cannot find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentInventoryVehicleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout everestRV;

  @NonNull
  public final TextViewRubikMedium quickTxt;

  private FragmentInventoryVehicleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout everestRV, @NonNull TextViewRubikMedium quickTxt) {
    this.rootView = rootView;
    this.everestRV = everestRV;
    this.quickTxt = quickTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The return type is narrowed to CoordinatorLayout to match the root that bind casts and
    // stores.
    return rootView;
  }

  @NonNull
  public static FragmentInventoryVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is what bind receives; addView is called
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryVehicleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and the first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.everestRV;
      LinearLayout everestRV = ViewBindings.findChildViewById(rootView, id);
      if (everestRV == null) {
        break missingId;
      }

      id = R.id.quickTxt;
      TextViewRubikMedium quickTxt = ViewBindings.findChildViewById(rootView, id);
      if (quickTxt == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentInventoryVehicleBinding((CoordinatorLayout) rootView, everestRV, quickTxt);
    }
    // Example: if quickTxt is absent, id equals R.id.quickTxt, and the exception message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
