/*
 * Binds the OTP verification layout. inflate builds R.layout.activity_bpclotp_verify, and bind
 * resolves the app bar, cancel and next buttons, container, OTP input, resend text and toolbar
 * below a CoordinatorLayout root. mainContent is the root itself rather than a looked-up child.
 * The first id that finds no view ends the lookups and is named in a NullPointerException, so a
 * returned binding has all eight public fields non-null.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;

public final class ActivityBpclotpVerifyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * otpEdit is typed EditText, so any EditText subclass at otp_edit satisfies the assignment. A
   * view that is not an EditText throws ClassCastException.
   */
  @NonNull
  public final EditText otpEdit;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBpclotpVerifyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button buttonCancel, @NonNull Button buttonNext,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout mainContent,
      @NonNull EditText otpEdit, @NonNull TextView resendOtp, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.container = container;
    this.mainContent = mainContent;
    this.otpEdit = otpEdit;
    this.resendOtp = resendOtp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpclotpVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpclotpVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and then added manually, so bind gets the layout
    // root. parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bpclotp_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpclotpVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in field order. For example, if resend_otp and toolbar are both missing, id still
    // equals R.id.resend_otp at the break, and only that name appears in the message.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // There is no lookup and no id update here, so mainContent and the value getRoot returns are
      // the same object.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.otp_edit;
      EditText otpEdit = ViewBindings.findChildViewById(rootView, id);
      if (otpEdit == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBpclotpVerifyBinding((CoordinatorLayout) rootView, appbar, buttonCancel,
          buttonNext, container, mainContent, otpEdit, resendOtp, toolbar);
    }
    // getResourceName converts the failed int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
