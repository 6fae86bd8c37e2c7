/*
 * Wraps the view tree inflated from R.layout.fragment_signature, whose root must be a
 * ConstraintLayout, and holds typed references to eight views beneath it. Among them are the app's
 * SignatureLayout and a nested ConstraintLayout. Either inflate overload creates the tree and
 * calls bind. bind looks up each id in declaration order and returns a binding only when all eight
 * resolve; otherwise it throws naming the first unresolved id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.SignatureLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentSignatureBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot. It is a separate ConstraintLayout from clBottomNav, which is
   * looked up beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnSubmit;

  @NonNull
  public final CheckBox checkboxTnc;

  /**
   * Found by id beneath the root, not by type. Sharing the ConstraintLayout class with the root
   * does not let either stand in for the other.
   */
  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ImageView imageSignature;

  @NonNull
  public final LinearLayout llTnc;

  /**
   * Declared as the app's SignatureLayout, so the layout must use that class under
   * signature_layout. Any other class there makes bind throw ClassCastException.
   */
  @NonNull
  public final SignatureLayout signatureLayout;

  @NonNull
  public final RelativeLayout signatureParent;

  @NonNull
  public final TextViewRubikRegular tvTnc;

  /**
   * Private; bind is the only caller and passes eight views already checked for null.
   */
  private FragmentSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnSubmit, @NonNull CheckBox checkboxTnc,
      @NonNull ConstraintLayout clBottomNav, @NonNull ImageView imageSignature,
      @NonNull LinearLayout llTnc, @NonNull SignatureLayout signatureLayout,
      @NonNull RelativeLayout signatureParent, @NonNull TextViewRubikRegular tvTnc) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.checkboxTnc = checkboxTnc;
    this.clBottomNav = clBottomNav;
    this.imageSignature = imageSignature;
    this.llTnc = llTnc;
    this.signatureLayout = signatureLayout;
    this.signatureParent = signatureParent;
    this.tvTnc = tvTnc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root therefore gets no layout params from its
    // XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params because attachToRoot is false.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_signature, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child. It throws NullPointerException when
      // attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root, because every id is searched beneath it
   * and the root is cast at the end.
   */
  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_submit;
      ButtonRubikMedium btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox_tnc;
      CheckBox checkboxTnc = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTnc == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.image_signature;
      ImageView imageSignature = ViewBindings.findChildViewById(rootView, id);
      if (imageSignature == null) {
        break missingId;
      }

      id = R.id.ll_tnc;
      LinearLayout llTnc = ViewBindings.findChildViewById(rootView, id);
      if (llTnc == null) {
        break missingId;
      }

      id = R.id.signature_layout;
      SignatureLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.signature_parent;
      RelativeLayout signatureParent = ViewBindings.findChildViewById(rootView, id);
      if (signatureParent == null) {
        break missingId;
      }

      id = R.id.tv_tnc;
      TextViewRubikRegular tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded. The cast throws ClassCastException if the
      // root is some other class.
      return new FragmentSignatureBinding((ConstraintLayout) rootView, btnSubmit, checkboxTnc,
          clBottomNav, imageSignature, llTnc, signatureLayout, signatureParent, tvTnc);
    }
    // For example, "jalbetia.cartalk:id/checkbox_tnc" when the terms checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
