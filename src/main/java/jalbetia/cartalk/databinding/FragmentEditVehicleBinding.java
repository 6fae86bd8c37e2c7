/*
 * Wraps the fragment_edit_vehicle layout: the inflate overloads build the view tree and pass its
 * root to bind, which looks up four required descendants and stores them in final fields next to
 * the ConstraintLayout root. Callers reach the widgets through the public fields and the root
 * through getRoot. If any required id cannot be found, bind throws a NullPointerException that
 * names the first missing one.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentEditVehicleBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout, so passing a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout auditRV;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final TextViewRubikRegular tvVehicleDetails;

  @NonNull
  public final View view1;

  private FragmentEditVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout auditRV, @NonNull ConstraintLayout clBottomLayer,
      @NonNull TextViewRubikRegular tvVehicleDetails, @NonNull View view1) {
    this.rootView = rootView;
    this.auditRV = auditRV;
    this.clBottomLayer = clBottomLayer;
    this.tvVehicleDetails = tvVehicleDetails;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false so the inflater returns the layout's own root rather
   * than parent, then attaches that root by hand. parent must be non-null whenever attachToParent
   * is true, because addView is called on it.
   */
  @NonNull
  public static FragmentEditVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVehicleBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing. For
    // example, if auditRV and cl_bottom_layer are found but tv_vehicle_details is not, the message
    // reports tv_vehicle_details.
    int id;
    missingId: {
      id = R.id.auditRV;
      LinearLayout auditRV = ViewBindings.findChildViewById(rootView, id);
      if (auditRV == null) {
        break missingId;
      }

      id = R.id.cl_bottom_layer;
      ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayer == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_details;
      TextViewRubikRegular tvVehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleDetails == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new FragmentEditVehicleBinding((ConstraintLayout) rootView, auditRV, clBottomLayer,
          tvVehicleDetails, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
