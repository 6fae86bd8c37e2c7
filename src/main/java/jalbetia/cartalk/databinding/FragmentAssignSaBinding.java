/*
 * Binds the fragment_assign_sa layout: a ConstraintLayout root holding an assign button, a nested
 * ConstraintLayout, five ImageViews, two Spinners and two text views. inflate builds the tree and
 * passes its root to bind. bind looks up all eleven children by id in a fixed order. It either
 * returns a binding with every field set or throws, naming the first id not found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentAssignSaBinding implements ViewBinding {
  /**
   * Typed root returned by getRoot; unlike the child fields, it is not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium buttonAssign;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ImageView imageAssignArrow;

  @NonNull
  public final ImageView imageAssignIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSa;

  @NonNull
  public final ImageView ivTs;

  @NonNull
  public final Spinner spinnerSa;

  @NonNull
  public final Spinner spinnerTs;

  @NonNull
  public final TextViewRubikMedium tvCustomerName;

  @NonNull
  public final TextViewRubikMedium tvNumberPlate;

  private FragmentAssignSaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium buttonAssign, @NonNull ConstraintLayout clBottomNav,
      @NonNull ImageView imageAssignArrow, @NonNull ImageView imageAssignIcon,
      @NonNull ImageView ivLogo, @NonNull ImageView ivSa, @NonNull ImageView ivTs,
      @NonNull Spinner spinnerSa, @NonNull Spinner spinnerTs,
      @NonNull TextViewRubikMedium tvCustomerName, @NonNull TextViewRubikMedium tvNumberPlate) {
    this.rootView = rootView;
    this.buttonAssign = buttonAssign;
    this.clBottomNav = clBottomNav;
    this.imageAssignArrow = imageAssignArrow;
    this.imageAssignIcon = imageAssignIcon;
    this.ivLogo = ivLogo;
    this.ivSa = ivSa;
    this.ivTs = ivTs;
    this.spinnerSa = spinnerSa;
    this.spinnerTs = spinnerTs;
    this.tvCustomerName = tvCustomerName;
    this.tvNumberPlate = tvNumberPlate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignSaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignSaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the inflated root instead of parent. Attaching is done
    // by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_assign_sa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignSaBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failed one. If
    // button_assign and cl_bottom_nav are found but image_assign_arrow is missing, the message
    // names image_assign_arrow and the later eight are never searched.
    missingId: {
      id = R.id.button_assign;
      // The lookup searches the root's descendants and yields null when no view has this id. A
      // view with the id but another class makes this assignment throw ClassCastException.
      ButtonRubikMedium buttonAssign = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssign == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.image_assign_arrow;
      ImageView imageAssignArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageAssignArrow == null) {
        break missingId;
      }

      id = R.id.image_assign_icon;
      ImageView imageAssignIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageAssignIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_sa;
      ImageView ivSa = ViewBindings.findChildViewById(rootView, id);
      if (ivSa == null) {
        break missingId;
      }

      id = R.id.iv_ts;
      ImageView ivTs = ViewBindings.findChildViewById(rootView, id);
      if (ivTs == null) {
        break missingId;
      }

      id = R.id.spinner_sa;
      Spinner spinnerSa = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSa == null) {
        break missingId;
      }

      id = R.id.spinner_ts;
      Spinner spinnerTs = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTs == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextViewRubikMedium tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_number_plate;
      TextViewRubikMedium tvNumberPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberPlate == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentAssignSaBinding((ConstraintLayout) rootView, buttonAssign, clBottomNav,
          imageAssignArrow, imageAssignIcon, ivLogo, ivSa, ivTs, spinnerSa, spinnerTs,
          tvCustomerName, tvNumberPlate);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
