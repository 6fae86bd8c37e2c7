/*
 * Gives typed access to the views of the rating_component layout. Its LinearLayout root holds a
 * label, an info button, a radio group with red, yellow, green and na buttons, value and
 * other-reason text fields, a reason text view and a reason container. inflate inflates the layout
 * and passes the root to bind, or bind wraps an existing root. bind looks up each of the eleven
 * children in a fixed order and throws on the first one absent, so every public field of a
 * returned instance is non-null. ratingComponentParent and the private root refer to the same
 * view.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class RatingComponentBinding implements ViewBinding {
  /**
   * The same object as ratingComponentParent, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgChecklistInfo;

  @NonNull
  public final LinearLayout ratingComponentParent;

  @NonNull
  public final RadioButton ratingGreen;

  @NonNull
  public final TextViewRubikMedium ratingLabel;

  @NonNull
  public final RadioButton ratingNa;

  @NonNull
  public final EditTextRubikRegular ratingOtherReason;

  @NonNull
  public final RadioGroup ratingRadioGroup;

  @NonNull
  public final RadioButton ratingRed;

  @NonNull
  public final TextView ratingSpinnerReason;

  @NonNull
  public final EditTextRubikRegular ratingValue;

  @NonNull
  public final RadioButton ratingYellow;

  @NonNull
  public final LinearLayout reasonContainer;

  /**
   * Private so that only bind creates instances, after each child lookup has succeeded.
   */
  private RatingComponentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imgChecklistInfo, @NonNull LinearLayout ratingComponentParent,
      @NonNull RadioButton ratingGreen, @NonNull TextViewRubikMedium ratingLabel,
      @NonNull RadioButton ratingNa, @NonNull EditTextRubikRegular ratingOtherReason,
      @NonNull RadioGroup ratingRadioGroup, @NonNull RadioButton ratingRed,
      @NonNull TextView ratingSpinnerReason, @NonNull EditTextRubikRegular ratingValue,
      @NonNull RadioButton ratingYellow, @NonNull LinearLayout reasonContainer) {
    this.rootView = rootView;
    this.imgChecklistInfo = imgChecklistInfo;
    this.ratingComponentParent = ratingComponentParent;
    this.ratingGreen = ratingGreen;
    this.ratingLabel = ratingLabel;
    this.ratingNa = ratingNa;
    this.ratingOtherReason = ratingOtherReason;
    this.ratingRadioGroup = ratingRadioGroup;
    this.ratingRed = ratingRed;
    this.ratingSpinnerReason = ratingSpinnerReason;
    this.ratingValue = ratingValue;
    this.ratingYellow = ratingYellow;
    this.reasonContainer = reasonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no params from a container, and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.rating_component, parent, false);
    // A true flag requires a non-null parent; otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // This lookup comes before the root cast. If img_checklist_info is absent, the missing-view
      // error is thrown even when the root is not a LinearLayout.
      id = R.id.img_checklist_info;
      ImageButton imgChecklistInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgChecklistInfo == null) {
        break missingId;
      }

      // No lookup here: the root is the parent view, and the cast throws ClassCastException for
      // any other root type.
      LinearLayout ratingComponentParent = (LinearLayout) rootView;

      // The remaining lookups run in this order and stop at the first miss. With rating_na and
      // reason_container both absent, the message names rating_na.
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

      id = R.id.rating_na;
      RadioButton ratingNa = ViewBindings.findChildViewById(rootView, id);
      if (ratingNa == null) {
        break missingId;
      }

      id = R.id.rating_other_reason;
      EditTextRubikRegular ratingOtherReason = ViewBindings.findChildViewById(rootView, id);
      if (ratingOtherReason == null) {
        break missingId;
      }

      id = R.id.rating_radio_group;
      RadioGroup ratingRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingRadioGroup == null) {
        break missingId;
      }

      id = R.id.rating_red;
      RadioButton ratingRed = ViewBindings.findChildViewById(rootView, id);
      if (ratingRed == null) {
        break missingId;
      }

      id = R.id.rating_spinner_reason;
      TextView ratingSpinnerReason = ViewBindings.findChildViewById(rootView, id);
      if (ratingSpinnerReason == null) {
        break missingId;
      }

      id = R.id.rating_value;
      EditTextRubikRegular ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.rating_yellow;
      RadioButton ratingYellow = ViewBindings.findChildViewById(rootView, id);
      if (ratingYellow == null) {
        break missingId;
      }

      id = R.id.reason_container;
      LinearLayout reasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (reasonContainer == null) {
        break missingId;
      }

      return new RatingComponentBinding((LinearLayout) rootView, imgChecklistInfo,
          ratingComponentParent, ratingGreen, ratingLabel, ratingNa, ratingOtherReason,
          ratingRadioGroup, ratingRed, ratingSpinnerReason, ratingValue, ratingYellow,
          reasonContainer);
    }
    // The numeric id of the first missing view is converted to its qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
