/*
 * Maps the views of the fragment_dialog_estimates layout to typed fields, so callers can reach its
 * two buttons, two edit texts, radio group, two radio buttons and four text views without
 * searching the view tree. A caller either inflates the layout through one of the inflate
 * overloads or passes an already inflated root to bind. Both paths end in bind, which resolves
 * every field once and returns an immutable holder. Because all fields are final, a binding stays
 * tied to the one tree it was built from, and a new tree needs a new binding.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Holds the root of one inflated layout plus its eleven required children. An instance exists only
 * if bind found every one of them.
 */
public final class FragmentDialogEstimatesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancel;

  @NonNull
  public final ButtonRubikMedium btnOk;

  @NonNull
  public final EditTextRubikMedium etEstimatePhone;

  @NonNull
  public final EditTextRubikRegular etSaRemarks;

  @NonNull
  public final RadioButton rbApproveNow;

  @NonNull
  public final RadioButton rbSendToCustomer;

  @NonNull
  public final RadioGroup rgEstimateDialog;

  @NonNull
  public final TextViewRubikMedium tvCompletionDate;

  @NonNull
  public final TextViewRubikMedium tvCompletionTime;

  @NonNull
  public final TextViewRubikRegular tvDateLabel;

  @NonNull
  public final TextViewRubikRegular tvEstimatePhone;

  /**
   * Private, so the only way to get an instance is bind, which has already checked that each
   * argument is non-null.
   */
  private FragmentDialogEstimatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnCancel, @NonNull ButtonRubikMedium btnOk,
      @NonNull EditTextRubikMedium etEstimatePhone, @NonNull EditTextRubikRegular etSaRemarks,
      @NonNull RadioButton rbApproveNow, @NonNull RadioButton rbSendToCustomer,
      @NonNull RadioGroup rgEstimateDialog, @NonNull TextViewRubikMedium tvCompletionDate,
      @NonNull TextViewRubikMedium tvCompletionTime, @NonNull TextViewRubikRegular tvDateLabel,
      @NonNull TextViewRubikRegular tvEstimatePhone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etEstimatePhone = etEstimatePhone;
    this.etSaRemarks = etSaRemarks;
    this.rbApproveNow = rbApproveNow;
    this.rbSendToCustomer = rbSendToCustomer;
    this.rgEstimateDialog = rgEstimateDialog;
    this.tvCompletionDate = tvCompletionDate;
    this.tvCompletionTime = tvCompletionTime;
    this.tvDateLabel = tvDateLabel;
    this.tvEstimatePhone = tvEstimatePhone;
  }

  /**
   * Returns exactly the view that was passed to bind. Every public field lives somewhere beneath
   * it, so this is the view a caller attaches or shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * has no container to build the root's layout_* attributes into LayoutParams.
   */
  @NonNull
  public static FragmentDialogEstimatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogEstimatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater returns the layout's own root rather than the
    // parent, and bind searches and casts the right view. A non-null parent still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_dialog_estimates, parent, false);
    // Attaching happens only after inflation and calls addView on parent directly, so
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id in a fixed order and throws on the first one that is
   * absent. A layout that matches only in part never yields a binding.
   */
  @NonNull
  public static FragmentDialogEstimatesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides which id is reported. If both btn_ok and tv_date_label
      // are missing, the message names btn_ok because its check runs first.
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

      id = R.id.et_estimate_phone;
      EditTextRubikMedium etEstimatePhone = ViewBindings.findChildViewById(rootView, id);
      if (etEstimatePhone == null) {
        break missingId;
      }

      id = R.id.et_sa_remarks;
      EditTextRubikRegular etSaRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etSaRemarks == null) {
        break missingId;
      }

      id = R.id.rb_approve_now;
      RadioButton rbApproveNow = ViewBindings.findChildViewById(rootView, id);
      if (rbApproveNow == null) {
        break missingId;
      }

      id = R.id.rb_send_to_customer;
      RadioButton rbSendToCustomer = ViewBindings.findChildViewById(rootView, id);
      if (rbSendToCustomer == null) {
        break missingId;
      }

      id = R.id.rg_estimate_dialog;
      RadioGroup rgEstimateDialog = ViewBindings.findChildViewById(rootView, id);
      if (rgEstimateDialog == null) {
        break missingId;
      }

      id = R.id.tv_completion_date;
      TextViewRubikMedium tvCompletionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionDate == null) {
        break missingId;
      }

      id = R.id.tv_completion_time;
      TextViewRubikMedium tvCompletionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionTime == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      TextViewRubikRegular tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_estimate_phone;
      TextViewRubikRegular tvEstimatePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatePhone == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new FragmentDialogEstimatesBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etEstimatePhone, etSaRemarks, rbApproveNow, rbSendToCustomer, rgEstimateDialog,
          tvCompletionDate, tvCompletionTime, tvDateLabel, tvEstimatePhone);
    }
    // Reached only through a break, so id still holds the resource id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, e.g. "Missing required view with ID:
    // jalbetia.cartalk:id/btn_ok".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
