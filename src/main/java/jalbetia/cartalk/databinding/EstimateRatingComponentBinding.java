/*
 * Binds estimate_rating_component, a LinearLayout holding a label, a radio group, four radio
 * buttons, a reading section layout, and reading and reason text. As in the other bindings, both
 * inflate variants lead into bind. bind first takes the root as ratingComponentParent and then
 * resolves nine children by ID, aborting on the first missing one with a NullPointerException that
 * names it. The result does not change and exposes the root through getRoot.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class EstimateRatingComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout ratingComponentParent;

  /**
   * Each of the four buttons is found by its own ID, independently of ratingRadioGroup, so callers
   * can reach any single choice directly.
   */
  @NonNull
  public final RadioButton ratingGreen;

  @NonNull
  public final TextViewRubikMedium ratingLabel;

  @NonNull
  public final RadioButton ratingNa;

  @NonNull
  public final RadioGroup ratingRadioGroup;

  @NonNull
  public final TextViewRubikRegular ratingReading;

  @NonNull
  public final TextViewRubikRegular ratingReason;

  @NonNull
  public final RadioButton ratingRed;

  @NonNull
  public final RadioButton ratingYellow;

  @NonNull
  public final LinearLayout readingSection;

  private EstimateRatingComponentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ratingComponentParent, @NonNull RadioButton ratingGreen,
      @NonNull TextViewRubikMedium ratingLabel, @NonNull RadioButton ratingNa,
      @NonNull RadioGroup ratingRadioGroup, @NonNull TextViewRubikRegular ratingReading,
      @NonNull TextViewRubikRegular ratingReason, @NonNull RadioButton ratingRed,
      @NonNull RadioButton ratingYellow, @NonNull LinearLayout readingSection) {
    this.rootView = rootView;
    this.ratingComponentParent = ratingComponentParent;
    this.ratingGreen = ratingGreen;
    this.ratingLabel = ratingLabel;
    this.ratingNa = ratingNa;
    this.ratingRadioGroup = ratingRadioGroup;
    this.ratingReading = ratingReading;
    this.ratingReason = ratingReason;
    this.ratingRed = ratingRed;
    this.ratingYellow = ratingYellow;
    this.readingSection = readingSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimateRatingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so getRoot must be added to a container
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimateRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so bind always gets the LinearLayout
    // root.
    View root = inflater.inflate(R.layout.estimate_rating_component, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimateRatingComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Runs before any ID is set, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view message.
      LinearLayout ratingComponentParent = (LinearLayout) rootView;

      id = R.id.rating_green;
      RadioButton ratingGreen = ViewBindings.findChildViewById(rootView, id);
      if (ratingGreen == null) {
        // The break leaves id at R.id.rating_green, and later checks overwrite id before each
        // lookup, so the reported name is always the view that failed.
        break missingId;
      }

      id = R.id.rating_label;
      TextViewRubikMedium ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.rating_na;
      RadioButton ratingNa = ViewBindings.findChildViewById(rootView, id);
      if (ratingNa == null) {
        break missingId;
      }

      id = R.id.rating_radio_group;
      RadioGroup ratingRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingRadioGroup == null) {
        break missingId;
      }

      id = R.id.rating_reading;
      TextViewRubikRegular ratingReading = ViewBindings.findChildViewById(rootView, id);
      if (ratingReading == null) {
        break missingId;
      }

      id = R.id.rating_reason;
      TextViewRubikRegular ratingReason = ViewBindings.findChildViewById(rootView, id);
      if (ratingReason == null) {
        break missingId;
      }

      id = R.id.rating_red;
      RadioButton ratingRed = ViewBindings.findChildViewById(rootView, id);
      if (ratingRed == null) {
        break missingId;
      }

      id = R.id.rating_yellow;
      RadioButton ratingYellow = ViewBindings.findChildViewById(rootView, id);
      if (ratingYellow == null) {
        break missingId;
      }

      id = R.id.reading_section;
      // Last lookup; a layout missing only reading_section still builds nothing and reports that
      // ID.
      LinearLayout readingSection = ViewBindings.findChildViewById(rootView, id);
      if (readingSection == null) {
        break missingId;
      }

      // Reached only when all nine children exist.
      return new EstimateRatingComponentBinding((LinearLayout) rootView, ratingComponentParent,
          ratingGreen, ratingLabel, ratingNa, ratingRadioGroup, ratingReading, ratingReason,
          ratingRed, ratingYellow, readingSection);
    }
    // getResourceName maps the failing ID, such as the one for rating_yellow, to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
