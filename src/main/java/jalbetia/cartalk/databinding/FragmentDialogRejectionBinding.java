/*
 * Maps the fragment_dialog_rejection layout to typed fields for its two buttons, one remarks edit
 * text and a LinearLayout. Either inflate overload ends in bind, which resolves the four children
 * in field order and throws on the first missing one. The returned holder is immutable and tied to
 * that single view tree.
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
import jalbetia.cartalk.util.ui.fonts.EditTextRubikMedium;

/**
 * A binding exists only when all four children are present; getRoot returns the ConstraintLayout
 * that contains them.
 */
public final class FragmentDialogRejectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancel;

  @NonNull
  public final ButtonRubikMedium btnOk;

  @NonNull
  public final EditTextRubikMedium etQiRemarks;

  @NonNull
  public final LinearLayout ll1;

  /**
   * Private, so callers must go through bind, where each argument has already been checked for
   * null.
   */
  private FragmentDialogRejectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnCancel, @NonNull ButtonRubikMedium btnOk,
      @NonNull EditTextRubikMedium etQiRemarks, @NonNull LinearLayout ll1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etQiRemarks = etQiRemarks;
    this.ll1 = ll1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogRejectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRejectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, which bind needs; adding it to parent
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_rejection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRejectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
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

      // The remarks field is looked up before ll1, so a layout missing both reports et_qi_remarks.
      id = R.id.et_qi_remarks;
      EditTextRubikMedium etQiRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etQiRemarks == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentDialogRejectionBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etQiRemarks, ll1);
    }
    // id is left at the failed lookup, so the message names the first missing child and no later
    // ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
