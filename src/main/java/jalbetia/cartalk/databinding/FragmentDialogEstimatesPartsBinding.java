/*
 * Maps the fragment_dialog_estimates_parts layout to typed fields for its two buttons, a
 * RecyclerView and a date text view. The inflate overloads build the tree without letting
 * LayoutInflater attach it, add it to a parent only on request, and pass it to bind. bind resolves
 * all four children or throws, so a returned binding has no null field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

/**
 * Here the date label is a TextViewRubikMedium, while the estimates dialog binding types the same
 * tv_date_label id as TextViewRubikRegular. Code shared between the two dialogs cannot assume a
 * single type for it.
 */
public final class FragmentDialogEstimatesPartsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancel;

  @NonNull
  public final ButtonRubikMedium btnOk;

  @NonNull
  public final RecyclerView estimateRV;

  @NonNull
  public final TextViewRubikMedium tvDateLabel;

  private FragmentDialogEstimatesPartsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnCancel, @NonNull ButtonRubikMedium btnOk,
      @NonNull RecyclerView estimateRV, @NonNull TextViewRubikMedium tvDateLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.estimateRV = estimateRV;
    this.tvDateLabel = tvDateLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogEstimatesPartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogEstimatesPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout root that bind expects. Attaching, if
    // requested, is done afterwards with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_estimates_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogEstimatesPartsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order, so the NullPointerException names the earliest missing id among
    // btn_cancel, btn_ok, estimateRV and tv_date_label.
    missingId: {
      id = R.id.btn_cancel;
      ButtonRubikMedium btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      ButtonRubikMedium btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.estimateRV;
      // The RecyclerView is only located here. It shows no rows until a caller sets a layout
      // manager and an adapter on it.
      RecyclerView estimateRV = ViewBindings.findChildViewById(rootView, id);
      if (estimateRV == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      TextViewRubikMedium tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentDialogEstimatesPartsBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          estimateRV, tvDateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
