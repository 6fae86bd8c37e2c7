/*
 * Holds typed references to the views of the disposition screen: a spinner, an assign button and a
 * bottom bar layout. The inflate methods produce the tree and pass it to bind. bind looks up each
 * of the three children and returns a binding only if all of them exist; otherwise it throws an
 * exception naming the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;

public final class ActivityManageDispositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium buttonAssign;

  /**
   * A ConstraintLayout nested inside the root, found by id, and a separate object from the root
   * layout.
   */
  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final Spinner spinnerDisposition;

  /**
   * Only bind constructs instances, once the three lookups have succeeded.
   */
  private ActivityManageDispositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium buttonAssign, @NonNull ConstraintLayout clBottomNav,
      @NonNull Spinner spinnerDisposition) {
    this.rootView = rootView;
    this.buttonAssign = buttonAssign;
    this.clBottomNav = clBottomNav;
    this.spinnerDisposition = spinnerDisposition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageDispositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageDispositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; when attachToParent is true, the
    // manual add below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_disposition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageDispositionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // The three ids are checked in the order button_assign, cl_bottom_nav, spinner_disposition,
    // and id keeps the first one that fails. If only the spinner is missing, the exception reports
    // spinner_disposition.
    missingId: {
      id = R.id.button_assign;
      ButtonRubikMedium buttonAssign = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssign == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.spinner_disposition;
      Spinner spinnerDisposition = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDisposition == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children were found.
      return new ActivityManageDispositionBinding((ConstraintLayout) rootView, buttonAssign,
          clBottomNav, spinnerDisposition);
    }
    // Reached only by a break, so the message is built from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
