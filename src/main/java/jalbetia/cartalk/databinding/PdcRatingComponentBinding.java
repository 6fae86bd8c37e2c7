/*
 * Gives typed access to the views of the pdc_rating_component layout, so callers reach them
 * without repeated lookups. Callers either use inflate, which inflates the layout and hands its
 * root to bind, or call bind on a root they already have. The constructor is private, so these are
 * the only ways in. bind looks up each required child by id in a fixed order and throws at the
 * first one absent, so a returned instance always has every field set. The root LinearLayout also
 * serves as ratingComponentParent.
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

public final class PdcRatingComponentBinding implements ViewBinding {
  /**
   * The same object as ratingComponentParent, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ratingComponentParent;

  @NonNull
  public final RadioButton ratingGreen;

  @NonNull
  public final TextViewRubikMedium ratingLabel;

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

  /**
   * Private so that bind is the only caller, and it passes only views it has already found
   * non-null.
   */
  private PdcRatingComponentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ratingComponentParent, @NonNull RadioButton ratingGreen,
      @NonNull TextViewRubikMedium ratingLabel, @NonNull RadioGroup ratingRadioGroup,
      @NonNull TextViewRubikRegular ratingReading, @NonNull TextViewRubikRegular ratingReason,
      @NonNull RadioButton ratingRed, @NonNull RadioButton ratingYellow,
      @NonNull LinearLayout readingSection) {
    this.rootView = rootView;
    this.ratingComponentParent = ratingComponentParent;
    this.ratingGreen = ratingGreen;
    this.ratingLabel = ratingLabel;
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
  public static PdcRatingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdcRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent without adding it, and keeps the return value the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.pdc_rating_component, parent, false);
    // A true flag with a null parent calls addView on null and throws NullPointerException, so
    // callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdcRatingComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The root is the parent view itself. This cast runs before any lookup, so a root that is
      // not a LinearLayout fails with ClassCastException rather than the missing-view error.
      LinearLayout ratingComponentParent = (LinearLayout) rootView;

      // Lookups run in this fixed order and stop at the first miss. If rating_label and rating_red
      // are both absent, only rating_label is named in the exception.
      id = R.id.rating_green;
      RadioButton ratingGreen = ViewBindings.findChildViewById(rootView, id);
      if (ratingGreen == null) {
        break missingId;
      }

      id = R.id.rating_label;
      TextViewRubikMedium ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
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
      LinearLayout readingSection = ViewBindings.findChildViewById(rootView, id);
      if (readingSection == null) {
        break missingId;
      }

      return new PdcRatingComponentBinding((LinearLayout) rootView, ratingComponentParent,
          ratingGreen, ratingLabel, ratingRadioGroup, ratingReading, ratingReason, ratingRed,
          ratingYellow, readingSection);
    }
    // getResourceName turns the numeric id into its qualified package:id/name form, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
