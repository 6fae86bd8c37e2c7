/*
 * Binds the layout_sanitize_home screen: a ConstraintLayout root with twelve required children,
 * among them two buttons, three edit fields, a spinner, two input layouts and text labels. Unlike
 * the list-item bindings, no field aliases the root; every child, including the CardView clBase,
 * is found by id below it. inflate builds the tree and hands it to bind, which throws on the first
 * absent child, naming it, so a built binding has every field set.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class LayoutSanitizeHomeBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field points to this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnGetOtp;

  @NonNull
  public final ButtonRubikMedium btnNext;

  /**
   * A descendant CardView found by id, distinct from the ConstraintLayout root.
   */
  @NonNull
  public final CardView clBase;

  @NonNull
  public final EditTextRubikRegular etMobileNumber;

  @NonNull
  public final EditTextRubikRegular etOtp;

  @NonNull
  public final EditTextRubikRegular etVehicleNumber;

  @NonNull
  public final Spinner spinnerSource;

  /**
   * Looked up independently of etMobileNumber; bind checks only that both exist below the root,
   * not how they are nested.
   */
  @NonNull
  public final CGTextInputLayout tilMobileNumber;

  @NonNull
  public final CGTextInputLayout tilVehicleNumber;

  @NonNull
  public final TextViewRubikMedium titleHeaderName;

  @NonNull
  public final TextViewRubikRegular tvHello;

  @NonNull
  public final TextViewRubikMedium tvOtpSuccess;

  /**
   * Only stores references; bind has already confirmed each is present.
   */
  private LayoutSanitizeHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnGetOtp, @NonNull ButtonRubikMedium btnNext,
      @NonNull CardView clBase, @NonNull EditTextRubikRegular etMobileNumber,
      @NonNull EditTextRubikRegular etOtp, @NonNull EditTextRubikRegular etVehicleNumber,
      @NonNull Spinner spinnerSource, @NonNull CGTextInputLayout tilMobileNumber,
      @NonNull CGTextInputLayout tilVehicleNumber, @NonNull TextViewRubikMedium titleHeaderName,
      @NonNull TextViewRubikRegular tvHello, @NonNull TextViewRubikMedium tvOtpSuccess) {
    this.rootView = rootView;
    this.btnGetOtp = btnGetOtp;
    this.btnNext = btnNext;
    this.clBase = clBase;
    this.etMobileNumber = etMobileNumber;
    this.etOtp = etOtp;
    this.etVehicleNumber = etVehicleNumber;
    this.spinnerSource = spinnerSource;
    this.tilMobileNumber = tilMobileNumber;
    this.tilVehicleNumber = tilVehicleNumber;
    this.titleHeaderName = titleHeaderName;
    this.tvHello = tvHello;
    this.tvOtpSuccess = tvOtpSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSanitizeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSanitizeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; any attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_sanitize_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSanitizeHomeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run from btn_get_otp through tv_otp_success in field order, so with several children
    // absent, only the earliest is named.
    missingId: {
      id = R.id.btn_get_otp;
      ButtonRubikMedium btnGetOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOtp == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ButtonRubikMedium btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_base;
      // A view with this id but another class fails with ClassCastException here instead of being
      // reported as missing.
      CardView clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.et_mobile_number;
      EditTextRubikRegular etMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNumber == null) {
        break missingId;
      }

      id = R.id.et_otp;
      EditTextRubikRegular etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.et_vehicle_number;
      EditTextRubikRegular etVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleNumber == null) {
        break missingId;
      }

      id = R.id.spinner_source;
      // A platform Spinner, but it is still required: a layout without spinner_source makes bind
      // throw.
      Spinner spinnerSource = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSource == null) {
        break missingId;
      }

      id = R.id.til_mobile_number;
      CGTextInputLayout tilMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilMobileNumber == null) {
        break missingId;
      }

      id = R.id.til_vehicle_number;
      CGTextInputLayout tilVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilVehicleNumber == null) {
        break missingId;
      }

      id = R.id.title_header_name;
      TextViewRubikMedium titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextViewRubikRegular tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_otp_success;
      TextViewRubikMedium tvOtpSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpSuccess == null) {
        break missingId;
      }

      // The root cast happens only here, after all twelve lookups; a root that is not a
      // ConstraintLayout but has every child still fails, with ClassCastException.
      return new LayoutSanitizeHomeBinding((ConstraintLayout) rootView, btnGetOtp, btnNext, clBase,
          etMobileNumber, etOtp, etVehicleNumber, spinnerSource, tilMobileNumber, tilVehicleNumber,
          titleHeaderName, tvHello, tvOtpSuccess);
    }
    // Maps the failed numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
