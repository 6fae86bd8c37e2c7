/*
 * Wraps the view tree of the fragment_cgexterior layout in one object that holds a typed reference
 * to each of sixteen child views, so callers reach them through fields instead of repeated id
 * searches. Both inflate overloads lead into bind. bind resolves every child id in a fixed order
 * and only then calls the private constructor, so a returned instance never holds a null field. If
 * any id is absent, bind stops at that id and throws with its resource name.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CarView;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentCgexteriorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ConstraintLayout clDamage;

  @NonNull
  public final ConstraintLayout clDent;

  @NonNull
  public final ConstraintLayout clErase;

  @NonNull
  public final ConstraintLayout clScratch;

  @NonNull
  public final TextViewRubikRegular damageText;

  @NonNull
  public final TextViewRubikRegular dentText;

  @NonNull
  public final TextViewRubikRegular eraseText;

  @NonNull
  public final Guideline glVertical;

  @NonNull
  public final CarView image;

  @NonNull
  public final LinearLayout llCondition;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final TextViewRubikRegular scratchText;

  @NonNull
  public final TextViewRubikRegular tvBottomText;

  @NonNull
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final View view1;

  /**
   * Takes the root and then the children in the same order bind looks them up. It stores them
   * without checks, which is why it is private and reached only through bind after every lookup
   * has succeeded.
   */
  private FragmentCgexteriorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ConstraintLayout clDamage,
      @NonNull ConstraintLayout clDent, @NonNull ConstraintLayout clErase,
      @NonNull ConstraintLayout clScratch, @NonNull TextViewRubikRegular damageText,
      @NonNull TextViewRubikRegular dentText, @NonNull TextViewRubikRegular eraseText,
      @NonNull Guideline glVertical, @NonNull CarView image, @NonNull LinearLayout llCondition,
      @NonNull ButtonRubikMedium nextButton, @NonNull TextViewRubikRegular scratchText,
      @NonNull TextViewRubikRegular tvBottomText, @NonNull TextViewRubikRegular tvCustDetails,
      @NonNull View view1) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.clDamage = clDamage;
    this.clDent = clDent;
    this.clErase = clErase;
    this.clScratch = clScratch;
    this.damageText = damageText;
    this.dentText = dentText;
    this.eraseText = eraseText;
    this.glVertical = glVertical;
    this.image = image;
    this.llCondition = llCondition;
    this.nextButton = nextButton;
    this.scratchText = scratchText;
    this.tvBottomText = tvBottomText;
    this.tvCustDetails = tvCustDetails;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was given to bind, on every call.
    return rootView;
  }

  @NonNull
  public static FragmentCgexteriorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere. Use the three-argument form when a container's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCgexteriorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params of the parent's type for the root. The addView below then
    // does any attaching, so bind receives the layout root rather than the parent in both cases.
    View root = inflater.inflate(R.layout.fragment_cgexterior, parent, false);
    if (attachToParent) {
      // parent is nullable, but a null parent together with attachToParent true throws a
      // NullPointerException here, before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCgexteriorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the first id that
    // was not found.
    int id;
    missingId: {
      id = R.id.cl_bottom_nav;
      // findChildViewById searches below rootView for this id and yields null when nothing
      // matches. Assigning to a typed local also casts, so a view with the right id but the wrong
      // class throws ClassCastException instead of breaking out.
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.cl_damage;
      ConstraintLayout clDamage = ViewBindings.findChildViewById(rootView, id);
      if (clDamage == null) {
        break missingId;
      }

      id = R.id.cl_dent;
      ConstraintLayout clDent = ViewBindings.findChildViewById(rootView, id);
      if (clDent == null) {
        break missingId;
      }

      id = R.id.cl_erase;
      ConstraintLayout clErase = ViewBindings.findChildViewById(rootView, id);
      if (clErase == null) {
        break missingId;
      }

      id = R.id.cl_scratch;
      ConstraintLayout clScratch = ViewBindings.findChildViewById(rootView, id);
      if (clScratch == null) {
        break missingId;
      }

      id = R.id.damage_text;
      TextViewRubikRegular damageText = ViewBindings.findChildViewById(rootView, id);
      if (damageText == null) {
        break missingId;
      }

      id = R.id.dent_text;
      TextViewRubikRegular dentText = ViewBindings.findChildViewById(rootView, id);
      if (dentText == null) {
        break missingId;
      }

      id = R.id.erase_text;
      TextViewRubikRegular eraseText = ViewBindings.findChildViewById(rootView, id);
      if (eraseText == null) {
        break missingId;
      }

      id = R.id.gl_vertical;
      Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
      if (glVertical == null) {
        break missingId;
      }

      id = R.id.image;
      CarView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_condition;
      LinearLayout llCondition = ViewBindings.findChildViewById(rootView, id);
      if (llCondition == null) {
        break missingId;
      }

      id = R.id.next_button;
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.scratch_text;
      TextViewRubikRegular scratchText = ViewBindings.findChildViewById(rootView, id);
      if (scratchText == null) {
        break missingId;
      }

      id = R.id.tv_bottom_text;
      TextViewRubikRegular tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tv_cust_details;
      TextViewRubikRegular tvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCustDetails == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The arguments follow the same order as
      // the lookups and the constructor parameters.
      return new FragmentCgexteriorBinding((ConstraintLayout) rootView, clBottomNav, clDamage,
          clDent, clErase, clScratch, damageText, dentText, eraseText, glVertical, image,
          llCondition, nextButton, scratchText, tvBottomText, tvCustDetails, view1);
    }
    // Example: if cl_bottom_nav, cl_damage and cl_dent resolve but cl_erase does not, id still
    // equals R.id.cl_erase here. getResourceName then yields its full package:id/cl_erase form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // If inflate was called with attachToParent true, the root is already in the parent when this
    // exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
