/*
 * Binds the fragment_everest_inventory layout to a LinearLayout root holding a LinearLayout
 * auditRV and a ConstraintLayout clBottomLayer. bind resolves the two ids in that order. inflate
 * builds the view tree first and can attach it to a parent before binding.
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

public final class FragmentEverestInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id as the auditRV field of the edit-vehicle binding. Each binding resolves ids
   * only beneath its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final LinearLayout auditRV;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  private FragmentEverestInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout auditRV, @NonNull ConstraintLayout clBottomLayer) {
    this.rootView = rootView;
    this.auditRV = auditRV;
    this.clBottomLayer = clBottomLayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEverestInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEverestInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_everest_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEverestInventoryBinding bind(@NonNull View rootView) {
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

      return new FragmentEverestInventoryBinding((LinearLayout) rootView, auditRV, clBottomLayer);
    }
    // Runs only after a break. id then holds the first missing view's id, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
