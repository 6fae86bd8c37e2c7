/*
 * Binds the dialog_recycler layout into typed fields: a RelativeLayout root holding a cancel
 * button, a RecyclerView, a divider view and a title text. inflate always goes through bind, which
 * finds the four children by ID in declaration order. A missing child makes bind throw a
 * NullPointerException naming it; otherwise all four fields are set and non-null.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class DialogRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancelDialog;

  @NonNull
  public final RecyclerView calGrid;

  @NonNull
  public final View divider;

  @NonNull
  public final TextViewRubikMedium tvDialogTitle;

  /**
   * Only bind calls this, after each argument has been found.
   */
  private DialogRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonRubikMedium btnCancelDialog, @NonNull RecyclerView calGrid,
      @NonNull View divider, @NonNull TextViewRubikMedium tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancelDialog = btnCancelDialog;
    this.calGrid = calGrid;
    this.divider = divider;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root; with true the inflater would
    // return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecyclerBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path reports the view that failed. For
    // example, a missing cal_grid stops the search before divider and tv_dialog_title are tried.
    int id;
    missingId: {
      id = R.id.btn_cancel_dialog;
      ButtonRubikMedium btnCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.cal_grid;
      RecyclerView calGrid = ViewBindings.findChildViewById(rootView, id);
      if (calGrid == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextViewRubikMedium tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Only this cast checks that the root is a RelativeLayout.
      return new DialogRecyclerBinding((RelativeLayout) rootView, btnCancelDialog, calGrid, divider,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
