/*
 * Binds the fragment_cancel_dialog layout: inflate builds a ConstraintLayout tree and hands it to
 * bind. bind finds two buttons, an edit text and a LinearLayout by id and either returns a binding
 * holding them or throws, naming the first id not found.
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

public final class FragmentCancelDialogBinding implements ViewBinding {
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

  private FragmentCancelDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the root nor lets the inflater resolve its layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_cancel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelDialogBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // Checks run in the order btn_cancel, btn_ok, et_qi_remarks, ll1. If btn_cancel and btn_ok are
    // found but et_qi_remarks is missing, id stays on et_qi_remarks and ll1 is never searched.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentCancelDialogBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etQiRemarks, ll1);
    }
    // getResourceName turns the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
