/*
 * Wraps the fragment_moveing_audit_inspection layout as a ConstraintLayout root with a
 * LinearLayout, a nested ConstraintLayout and a submit button. inflate creates the tree and passes
 * its root to bind. bind resolves the three children in a fixed order and throws on the first one
 * that is missing.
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
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;

public final class FragmentMoveingAuditInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout auditRV;

  /**
   * Found by lookup below the root, so it is a separate ConstraintLayout from rootView even though
   * both fields share that type.
   */
  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ButtonRubikMedium submitButton;

  private FragmentMoveingAuditInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout auditRV, @NonNull ConstraintLayout clBottomNav,
      @NonNull ButtonRubikMedium submitButton) {
    this.rootView = rootView;
    this.auditRV = auditRV;
    this.clBottomNav = clBottomNav;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveingAuditInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveingAuditInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root, not the parent, reaches bind;
    // parent still supplies LayoutParams, and a true attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_moveing_audit_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveingAuditInspectionBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path below; reaching the return means all three
    // children were found.
    missingId: {
      id = R.id.auditRV;
      LinearLayout auditRV = ViewBindings.findChildViewById(rootView, id);
      if (auditRV == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ButtonRubikMedium submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException here.
      return new FragmentMoveingAuditInspectionBinding((ConstraintLayout) rootView, auditRV,
          clBottomNav, submitButton);
    }
    // Example: if submit_button is missing, id still holds R.id.submit_button, and the exception
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
