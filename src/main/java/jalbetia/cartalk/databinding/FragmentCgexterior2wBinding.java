/*
 * Binds the fragment_cgexterior_2w layout to fifteen typed child views, among them a CarView, a
 * Guideline and several ConstraintLayout and text views. Both inflate overloads end in bind, which
 * searches each id in a fixed order. It constructs the binding only after all fifteen lookups
 * succeed, so the public fields are never null on a returned instance. The first absent id ends
 * binding with a NullPointerException carrying its resource name, and no partial binding is
 * returned.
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

public final class FragmentCgexterior2wBinding implements ViewBinding {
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

  /**
   * A Guideline is a View object in the tree, so it is found by id like any widget even though it
   * draws nothing.
   */
  @NonNull
  public final Guideline glVertical;

  /**
   * The field is named image but typed as the app's CarView, so CarView's own methods are
   * reachable without a cast.
   */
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
   * Private: only bind calls this, with references it has already checked for null.
   */
  private FragmentCgexterior2wBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ConstraintLayout clDamage,
      @NonNull ConstraintLayout clDent, @NonNull ConstraintLayout clErase,
      @NonNull ConstraintLayout clScratch, @NonNull TextViewRubikRegular damageText,
      @NonNull TextViewRubikRegular dentText, @NonNull TextViewRubikRegular eraseText,
      @NonNull Guideline glVertical, @NonNull CarView image,
      @NonNull LinearLayout llCondition, @NonNull ButtonRubikMedium nextButton,
      @NonNull TextViewRubikRegular scratchText, @NonNull TextViewRubikRegular tvCustDetails,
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
    this.tvCustDetails = tvCustDetails;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCgexterior2wBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToParent false, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCgexterior2wBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the binding wraps the layout root rather than parent.
    // addView then attaches it, and throws a NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_cgexterior_2w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree lacking gl_vertical but holding the other views passes the first eight
   * lookups. It then breaks with id set to R.id.gl_vertical, so the exception names that view.
   */
  @NonNull
  public static FragmentCgexterior2wBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_bottom_nav;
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
      // A view with the id image but of another class raises a ClassCastException at this
      // assignment rather than breaking, because the generic return value is cast here.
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

      // All fifteen lookups passed. The root cast assumes a ConstraintLayout root, which is the
      // type getRoot returns.
      return new FragmentCgexterior2wBinding((ConstraintLayout) rootView, clBottomNav, clDamage,
          clDent, clErase, clScratch, damageText, dentText, eraseText, glVertical, image,
          llCondition, nextButton, scratchText, tvCustDetails, view1);
    }
    // Gives the full resource name, e.g. "jalbetia.cartalk:id/cl_damage".
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so id holds the id of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
