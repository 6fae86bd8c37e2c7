/*
 * Wraps the activity_recommendation layout, which has a ConstraintLayout root, as one object with
 * a typed field for each of six required views. Callers either inflate the layout through one of
 * the inflate methods or call bind on a root inflated elsewhere; both routes end in bind. bind
 * either returns a fully populated binding or throws, so a caller never holds one with a null
 * field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityRecommendationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnAdd;

  @NonNull
  public final ButtonRubikMedium btnSkip;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final RecyclerView recyclerRecommendation;

  @NonNull
  public final TextViewRubikMedium tvError;

  @NonNull
  public final TextViewRubikRegular tvInstruction;

  private ActivityRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnAdd, @NonNull ButtonRubikMedium btnSkip,
      @NonNull ConstraintLayout buttonLayout, @NonNull RecyclerView recyclerRecommendation,
      @NonNull TextViewRubikMedium tvError, @NonNull TextViewRubikRegular tvInstruction) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnSkip = btnSkip;
    this.buttonLayout = buttonLayout;
    this.recyclerRecommendation = recyclerRecommendation;
    this.tvError = tvError;
    this.tvInstruction = tvInstruction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent without attaching it, which gives it the parent's
    // layout params. Attaching is done separately below, so attachToParent true also needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, each writing its ID to id first. The first lookup that
    // returns null breaks out with id still naming that view. If btn_add exists but btn_skip does
    // not, the loop stops at btn_skip, and the checks for button_layout and later views never run.
    missingId: {
      id = R.id.btn_add;
      // btnAdd and btnSkip share a type, so only their IDs tell them apart; a layout that swapped
      // the two IDs would still bind without error.
      ButtonRubikMedium btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      ButtonRubikMedium btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.recycler_recommendation;
      RecyclerView recyclerRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendation == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextViewRubikMedium tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextViewRubikRegular tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // six lookups have passed.
      return new ActivityRecommendationBinding((ConstraintLayout) rootView, btnAdd, btnSkip,
          buttonLayout, recyclerRecommendation, tvError, tvInstruction);
    }
    // Runs only after a break and turns id into its resource name, giving a message such as the
    // prefix followed by the package, type and entry of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
