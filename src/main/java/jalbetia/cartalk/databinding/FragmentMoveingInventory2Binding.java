/*
 * Wraps the fragment_moveing_inventory2 layout, whose root is a LinearLayout, and exposes its one
 * required child, auditRV. inflate builds the tree and passes the root to bind, which finds
 * auditRV or throws if it is absent.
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

public final class FragmentMoveingInventory2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout auditRV;

  private FragmentMoveingInventory2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout auditRV) {
    this.rootView = rootView;
    this.auditRV = auditRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveingInventory2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveingInventory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand afterwards keeps bind working on the
    // layout's root rather than on parent. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_moveing_inventory2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveingInventory2Binding bind(@NonNull View rootView) {
    // With only one ID to check, a failed lookup goes straight to the exception, without the
    // labeled block the longer bind methods use to track which ID failed.
    LinearLayout auditRV = ViewBindings.findChildViewById(rootView, R.id.auditRV);
    if (auditRV == null) {
      String missingId = rootView.getResources().getResourceName(R.id.auditRV);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires rootView to be a LinearLayout, or a ClassCastException follows.
    return new FragmentMoveingInventory2Binding((LinearLayout) rootView, auditRV);
  }
}
