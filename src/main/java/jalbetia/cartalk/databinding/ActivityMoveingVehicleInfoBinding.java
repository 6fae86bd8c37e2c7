/*
 * Binds the activity_moveing_vehicle_info layout, a ConstraintLayout root with four required
 * descendants, to final typed fields. Inflating and binding both end in bind, which looks the ids
 * up in order and either returns a complete binding or throws naming the first one that is absent.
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

public final class ActivityMoveingVehicleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout; a view with this id but another class makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LinearLayout auditRV;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final TextViewRubikRegular tvVehicleDetails;

  /**
   * Plain View, so any widget with the view1 id is accepted.
   */
  @NonNull
  public final View view1;

  /**
   * Receives only views that bind has already checked, so every public field is non-null.
   */
  private ActivityMoveingVehicleInfoBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityMoveingVehicleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveingVehicleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns this root and not parent; attachment is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_moveing_vehicle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveingVehicleInfoBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // If several ids are absent, the earliest in this sequence is reported: with auditRV present
      // and both cl_bottom_layer and view1 missing, cl_bottom_layer is named.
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

      return new ActivityMoveingVehicleInfoBinding((ConstraintLayout) rootView, auditRV,
          clBottomLayer, tvVehicleDetails, view1);
    }
    // id still holds the value from the failed lookup, and getResourceName expands it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
