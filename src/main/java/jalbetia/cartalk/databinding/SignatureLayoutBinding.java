/*
 * Gives typed access to the views of the signature_layout resource: a RelativeLayout root holding
 * two SignatureView pads, two clear icons, several Rubik-font text views and their containers.
 * Callers either inflate the layout with one of the two inflate methods or pass an already
 * inflated tree to bind. Both paths end in bind, which looks up each required view by ID and hands
 * them all to the private constructor. A binding is built only when all fourteen child views are
 * found, so every public field is non-null once an instance exists.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.SignatureView;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class SignatureLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageClearCustSign;

  @NonNull
  public final ImageView imageClearInspSign;

  @NonNull
  public final LinearLayout layoutLinearSignature;

  @NonNull
  public final LinearLayout layoutSignatureFoot;

  @NonNull
  public final SignatureView signatureViewCustomer;

  @NonNull
  public final SignatureView signatureViewTechnician;

  @NonNull
  public final TextViewRubikRegular tvCustomerSignature;

  @NonNull
  public final ConstraintLayout tvCustomerSignatureLayout;

  @NonNull
  public final TextViewRubikRegular tvSignatureAddress;

  @NonNull
  public final TextViewRubikRegular tvSignatureTime;

  @NonNull
  public final TextViewRubikRegular tvTechnicianSignature;

  @NonNull
  public final ConstraintLayout tvTechnicianSignatureLayout;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  /**
   * Private so that instances come only from bind, which has already confirmed every argument
   * exists in the tree; the constructor only stores the references.
   */
  private SignatureLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageClearCustSign, @NonNull ImageView imageClearInspSign,
      @NonNull LinearLayout layoutLinearSignature, @NonNull LinearLayout layoutSignatureFoot,
      @NonNull SignatureView signatureViewCustomer, @NonNull SignatureView signatureViewTechnician,
      @NonNull TextViewRubikRegular tvCustomerSignature,
      @NonNull ConstraintLayout tvCustomerSignatureLayout,
      @NonNull TextViewRubikRegular tvSignatureAddress,
      @NonNull TextViewRubikRegular tvSignatureTime,
      @NonNull TextViewRubikRegular tvTechnicianSignature,
      @NonNull ConstraintLayout tvTechnicianSignatureLayout, @NonNull View v1, @NonNull View v2) {
    this.rootView = rootView;
    this.imageClearCustSign = imageClearCustSign;
    this.imageClearInspSign = imageClearInspSign;
    this.layoutLinearSignature = layoutLinearSignature;
    this.layoutSignatureFoot = layoutSignatureFoot;
    this.signatureViewCustomer = signatureViewCustomer;
    this.signatureViewTechnician = signatureViewTechnician;
    this.tvCustomerSignature = tvCustomerSignature;
    this.tvCustomerSignatureLayout = tvCustomerSignatureLayout;
    this.tvSignatureAddress = tvSignatureAddress;
    this.tvSignatureTime = tvSignatureTime;
    this.tvTechnicianSignature = tvTechnicianSignature;
    this.tvTechnicianSignatureLayout = tvTechnicianSignatureLayout;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because inflating with attach set returns
    // the parent rather than the layout's own root, and bind needs that root; parent is still
    // passed so the root receives layout params from it.
    View root = inflater.inflate(R.layout.signature_layout, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, after inflation; parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a single exit: every failed lookup breaks out to the shared error
    // code below, instead of repeating the throw fourteen times.
    missingId: {
      id = R.id.image_clear_cust_sign;
      // findChildViewById returns null when no view with this ID exists under rootView; the null
      // check turns that into a break, with id still set to this lookup's ID.
      ImageView imageClearCustSign = ViewBindings.findChildViewById(rootView, id);
      if (imageClearCustSign == null) {
        break missingId;
      }

      id = R.id.image_clear_insp_sign;
      ImageView imageClearInspSign = ViewBindings.findChildViewById(rootView, id);
      if (imageClearInspSign == null) {
        break missingId;
      }

      id = R.id.layout_linear_signature;
      LinearLayout layoutLinearSignature = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinearSignature == null) {
        break missingId;
      }

      id = R.id.layout_signature_foot;
      LinearLayout layoutSignatureFoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureFoot == null) {
        break missingId;
      }

      id = R.id.signature_view_customer;
      SignatureView signatureViewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewCustomer == null) {
        break missingId;
      }

      id = R.id.signature_view_technician;
      SignatureView signatureViewTechnician = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewTechnician == null) {
        break missingId;
      }

      id = R.id.tv_customer_signature;
      TextViewRubikRegular tvCustomerSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerSignature == null) {
        break missingId;
      }

      id = R.id.tv_customer_signature_layout;
      ConstraintLayout tvCustomerSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerSignatureLayout == null) {
        break missingId;
      }

      id = R.id.tv_signature_address;
      TextViewRubikRegular tvSignatureAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureAddress == null) {
        break missingId;
      }

      id = R.id.tv_signature_time;
      TextViewRubikRegular tvSignatureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureTime == null) {
        break missingId;
      }

      id = R.id.tv_technician_signature;
      TextViewRubikRegular tvTechnicianSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicianSignature == null) {
        break missingId;
      }

      id = R.id.tv_technician_signature_layout;
      ConstraintLayout tvTechnicianSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicianSignatureLayout == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout root is a
      // RelativeLayout.
      return new SignatureLayoutBinding((RelativeLayout) rootView, imageClearCustSign,
          imageClearInspSign, layoutLinearSignature, layoutSignatureFoot, signatureViewCustomer,
          signatureViewTechnician, tvCustomerSignature, tvCustomerSignatureLayout,
          tvSignatureAddress, tvSignatureTime, tvTechnicianSignature,
          tvTechnicianSignatureLayout, v1, v2);
    }
    // id still holds the last value assigned, which is the one whose lookup failed; for example,
    // if image_clear_insp_sign is absent, the break comes right after id was set to
    // R.id.image_clear_insp_sign, so that ID is resolved here to the package:type/entry name that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
