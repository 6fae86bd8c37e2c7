/*
 * Binds the alert bottom dialog layout and exposes its ConstraintLayout root and six children,
 * including a RecyclerView, an ImageView and two TextViews. inflate passes the inflated root to
 * bind. bind searches for each ID in declaration order and throws naming the first missing one, so
 * callers get either a fully filled binding or an exception.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * All six child references are final and are set only through the private constructor, which bind
 * calls after every lookup has succeeded.
 */
public final class AdapterAlertBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintValues;

  @NonNull
  public final ImageView ivDismissAlert;

  @NonNull
  public final RecyclerView rvAlertList;

  @NonNull
  public final TextView tvNoDataFound;

  @NonNull
  public final TextView tvVechAlertTitle;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewTop;

  private AdapterAlertBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintValues, @NonNull ImageView ivDismissAlert,
      @NonNull RecyclerView rvAlertList, @NonNull TextView tvNoDataFound,
      @NonNull TextView tvVechAlertTitle, @NonNull View viewTop) {
    this.rootView = rootView;
    this.constraintValues = constraintValues;
    this.ivDismissAlert = ivDismissAlert;
    this.rvAlertList = rvAlertList;
    this.tvNoDataFound = tvNoDataFound;
    this.tvVechAlertTitle = tvVechAlertTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAlertBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlertBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView runs only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.adapter_alert_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlertBottomDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the first view that was not found.
    int id;
    missingId: {
      id = R.id.constraint_values;
      ConstraintLayout constraintValues = ViewBindings.findChildViewById(rootView, id);
      if (constraintValues == null) {
        break missingId;
      }

      id = R.id.iv_dismiss_alert;
      ImageView ivDismissAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivDismissAlert == null) {
        break missingId;
      }

      id = R.id.rv_alert_list;
      RecyclerView rvAlertList = ViewBindings.findChildViewById(rootView, id);
      if (rvAlertList == null) {
        break missingId;
      }

      id = R.id.tv_no_data_found;
      TextView tvNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataFound == null) {
        break missingId;
      }

      id = R.id.tv_vech_alert_title;
      TextView tvVechAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVechAlertTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The root is cast to ConstraintLayout,
      // which throws ClassCastException for a root of another type.
      return new AdapterAlertBottomDialogBinding((ConstraintLayout) rootView, constraintValues,
          ivDismissAlert, rvAlertList, tvNoDataFound, tvVechAlertTitle, viewTop);
    }
    // Looks up the resource name for the missing ID, so the exception message names the entry
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
