/*
 * Binds the views of the bpcl_customer_details layout, a ScrollView holding text fields, two
 * spinners and two CGTextInputLayout wrappers, to typed public fields. Inflation goes through
 * bind, which resolves the eleven required children by id in the order of its checks. It either
 * returns a complete binding or throws naming the first missing id, so no public field is left
 * null.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;

public final class BpclCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CGTextInputLayout customTextInputLayout;

  @NonNull
  public final TextInputEditText customerName;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextView insuranceDateText;

  @NonNull
  public final Spinner makeSpinner;

  @NonNull
  public final TextInputEditText mobile;

  @NonNull
  public final Spinner modelSpinner;

  @NonNull
  public final TextInputEditText monthlyUsage;

  @NonNull
  public final CGTextInputLayout nameTextInputLayout;

  @NonNull
  public final TextInputEditText odometerReading;

  @NonNull
  public final TextInputEditText regNo;

  private BpclCustomerDetailsBinding(@NonNull ScrollView rootView,
      @NonNull CGTextInputLayout customTextInputLayout, @NonNull TextInputEditText customerName,
      @NonNull TextInputEditText email, @NonNull TextView insuranceDateText,
      @NonNull Spinner makeSpinner, @NonNull TextInputEditText mobile,
      @NonNull Spinner modelSpinner, @NonNull TextInputEditText monthlyUsage,
      @NonNull CGTextInputLayout nameTextInputLayout,
      @NonNull TextInputEditText odometerReading, @NonNull TextInputEditText regNo) {
    this.rootView = rootView;
    this.customTextInputLayout = customTextInputLayout;
    this.customerName = customerName;
    this.email = email;
    this.insuranceDateText = insuranceDateText;
    this.makeSpinner = makeSpinner;
    this.mobile = mobile;
    this.modelSpinner = modelSpinner;
    this.monthlyUsage = monthlyUsage;
    this.nameTextInputLayout = nameTextInputLayout;
    this.odometerReading = odometerReading;
    this.regNo = regNo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BpclCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so the root's
    // layout params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpclCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so bind receives the layout's own root
    // rather than the parent. The flag is honoured by the explicit addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bpcl_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpclCustomerDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and lands on the exception, so reaching the code
    // after it means at least one lookup returned null.
    missingId: {
      id = R.id.customTextInputLayout;
      // The declared type of each local decides what the generic lookup returns. A view found with
      // this id but of another class fails here with ClassCastException rather than being reported
      // as missing.
      CGTextInputLayout customTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTextInputLayout == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextInputEditText customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.insurance_date_text;
      TextView insuranceDateText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDateText == null) {
        break missingId;
      }

      id = R.id.make_spinner;
      Spinner makeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (makeSpinner == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextInputEditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.model_spinner;
      Spinner modelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modelSpinner == null) {
        break missingId;
      }

      id = R.id.monthlyUsage;
      TextInputEditText monthlyUsage = ViewBindings.findChildViewById(rootView, id);
      if (monthlyUsage == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      CGTextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.odometerReading;
      TextInputEditText odometerReading = ViewBindings.findChildViewById(rootView, id);
      if (odometerReading == null) {
        break missingId;
      }

      id = R.id.regNo;
      TextInputEditText regNo = ViewBindings.findChildViewById(rootView, id);
      if (regNo == null) {
        break missingId;
      }

      // Casting rootView to ScrollView throws ClassCastException if bind is handed a view of
      // another type, even when all eleven children were found.
      return new BpclCustomerDetailsBinding((ScrollView) rootView, customTextInputLayout,
          customerName, email, insuranceDateText, makeSpinner, mobile, modelSpinner, monthlyUsage,
          nameTextInputLayout, odometerReading, regNo);
    }
    // Only the first absent id in check order is reported. With both email and regNo missing, the
    // checks stop at email, the third one, and the message names email alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
