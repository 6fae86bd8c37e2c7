/*
 * Binds the views of the dealer customer details layout, whose root is a ScrollView, into one
 * object with a typed field for each view. Callers either call inflate, which always ends in bind,
 * or pass an already inflated root to bind directly. bind looks up thirteen child views by ID in a
 * fixed order and builds the object only if every one is found. The first missing view aborts the
 * call with a NullPointerException that names its resource. The fields are final and set once, so
 * a binding always refers to the views under the root it was made from.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class DealerCustomerDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public view fields are never null after construction, because bind calls the constructor
   * only after every lookup has found its view.
   */
  @NonNull
  public final Spinner assignToSpinner;

  @NonNull
  public final LinearLayout checklistTypeParent;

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

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor itself stores the references without checks.
   */
  private DealerCustomerDetailsBinding(@NonNull ScrollView rootView,
      @NonNull Spinner assignToSpinner, @NonNull LinearLayout checklistTypeParent,
      @NonNull CGTextInputLayout customTextInputLayout, @NonNull TextInputEditText customerName,
      @NonNull TextInputEditText email, @NonNull TextView insuranceDateText,
      @NonNull Spinner makeSpinner, @NonNull TextInputEditText mobile,
      @NonNull Spinner modelSpinner, @NonNull TextInputEditText monthlyUsage,
      @NonNull CGTextInputLayout nameTextInputLayout, @NonNull TextInputEditText odometerReading,
      @NonNull TextInputEditText regNo) {
    this.rootView = rootView;
    this.assignToSpinner = assignToSpinner;
    this.checklistTypeParent = checklistTypeParent;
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

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static DealerCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealerCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, and
    // bind needs that root; parent is still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.dealer_customer_details, parent, false);
    // Attaching by hand keeps the returned view as the inflated root; when attachToParent is true,
    // parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerCustomerDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the error path. Checks run in the listed order, so if both make_spinner and
    // mobile are absent, the error names make_spinner.
    missingId: {
      id = R.id.assign_to_spinner;
      // findChildViewById searches the root's children and returns null, without throwing, when
      // nothing matches.
      Spinner assignToSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assignToSpinner == null) {
        break missingId;
      }

      id = R.id.checklist_type_parent;
      LinearLayout checklistTypeParent = ViewBindings.findChildViewById(rootView, id);
      if (checklistTypeParent == null) {
        break missingId;
      }

      id = R.id.customTextInputLayout;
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

      // The root is cast without a check; a root that is not a ScrollView throws
      // ClassCastException here, after all the child lookups have passed.
      return new DealerCustomerDetailsBinding((ScrollView) rootView, assignToSpinner,
          checklistTypeParent, customTextInputLayout, customerName, email, insuranceDateText,
          makeSpinner, mobile, modelSpinner, monthlyUsage, nameTextInputLayout, odometerReading,
          regNo);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
