/*
 * Wraps the view tree of the fragment_cgexterior_cv layout in an object holding typed references
 * to fifteen child views, reached through public final fields. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each child id in turn and builds the instance
 * only when all are present; otherwise it throws, naming the first missing id. Unlike
 * FragmentCgexteriorBinding, it makes no tv_bottom_text lookup, so that id may be absent from this
 * layout without error.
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

public final class FragmentCgexteriorCvBinding implements ViewBinding {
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
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final View view1;

  /**
   * Stores the root and the fifteen children exactly as bind passes them, with no null checks of
   * its own. Being private, it is only reached after bind has resolved every view.
   */
  private FragmentCgexteriorCvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ConstraintLayout clDamage,
      @NonNull ConstraintLayout clDent, @NonNull ConstraintLayout clErase,
      @NonNull ConstraintLayout clScratch, @NonNull TextViewRubikRegular damageText,
      @NonNull TextViewRubikRegular dentText, @NonNull TextViewRubikRegular eraseText,
      @NonNull Guideline glVertical, @NonNull CarView image, @NonNull LinearLayout llCondition,
      @NonNull ButtonRubikMedium nextButton, @NonNull TextViewRubikRegular scratchText,
      @NonNull TextViewRubikRegular tvCustDetails, @NonNull View view1) {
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
    this.tvCustDetails = tvCustDetails;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCgexteriorCvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes get no container to build params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCgexteriorCvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the value returned is the layout root and not the
    // parent. The parent, if given, still supplies layout params for it, and attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_cgexterior_cv, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null. The exception
      // comes before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCgexteriorCvBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its last value survives a break and names the id that
    // failed.
    int id;
    missingId: {
      id = R.id.cl_bottom_nav;
      // Yields null when no view below rootView carries this id, which sends control past the
      // block to the throw. A view with this id but of another class throws ClassCastException at
      // this assignment instead.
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

      // Reached only once all fifteen lookups returned views, so every field of the new instance
      // is non-null.
      return new FragmentCgexteriorCvBinding((ConstraintLayout) rootView, clBottomNav, clDamage,
          clDent, clErase, clScratch, damageText, dentText, eraseText, glVertical, image,
          llCondition, nextButton, scratchText, tvCustDetails, view1);
    }
    // Example: with cl_bottom_nav through scratch_text all found but tv_cust_details missing, id
    // equals R.id.tv_cust_details here. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A root already added to the parent by inflate stays attached when this exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
