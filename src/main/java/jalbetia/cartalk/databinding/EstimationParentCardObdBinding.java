/*
 * Binds the estimation_parent_card_obd layout, which has the views of the plain estimation card
 * plus a button, a second LinearLayout and a Spinner. inflate builds the tree and passes its root
 * to bind. bind looks up seven children by id and takes the root itself as the item card. It
 * either returns a binding with every field set or throws, naming the first id it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class EstimationParentCardObdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ButtonRubikMedium buttonClearObd;

  @NonNull
  public final LinearLayout checklistDetails;

  @NonNull
  public final LinearLayout clearObdLayout;

  @NonNull
  public final ImageView expandView;

  /**
   * Not found by id: bind stores the root here, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final FrameLayout referenceLayoutTitle;

  @NonNull
  public final Spinner spinnerObdClear;

  @NonNull
  public final TextViewRubikMedium textChecklistType;

  private EstimationParentCardObdBinding(@NonNull CardView rootView,
      @NonNull ButtonRubikMedium buttonClearObd, @NonNull LinearLayout checklistDetails,
      @NonNull LinearLayout clearObdLayout, @NonNull ImageView expandView,
      @NonNull CardView itemCardView, @NonNull FrameLayout referenceLayoutTitle,
      @NonNull Spinner spinnerObdClear, @NonNull TextViewRubikMedium textChecklistType) {
    this.rootView = rootView;
    this.buttonClearObd = buttonClearObd;
    this.checklistDetails = checklistDetails;
    this.clearObdLayout = clearObdLayout;
    this.expandView = expandView;
    this.itemCardView = itemCardView;
    this.referenceLayoutTitle = referenceLayoutTitle;
    this.spinnerObdClear = spinnerObdClear;
    this.textChecklistType = textChecklistType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimationParentCardObdBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimationParentCardObdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated card rather than parent. When
    // attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.estimation_parent_card_obd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimationParentCardObdBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // Lookups run in field order and stop at the first miss. With two views missing, only the
    // earlier one is reported, for example button_clear_obd before spinner_obd_clear.
    missingId: {
      id = R.id.button_clear_obd;
      ButtonRubikMedium buttonClearObd = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearObd == null) {
        break missingId;
      }

      id = R.id.checklist_details;
      LinearLayout checklistDetails = ViewBindings.findChildViewById(rootView, id);
      if (checklistDetails == null) {
        break missingId;
      }

      id = R.id.clear_obd_layout;
      LinearLayout clearObdLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearObdLayout == null) {
        break missingId;
      }

      id = R.id.expand_view;
      ImageView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      // Casting the root skips the child search, and a root that is not a CardView throws
      // ClassCastException here.
      CardView itemCardView = (CardView) rootView;

      id = R.id.reference_layout_title;
      FrameLayout referenceLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutTitle == null) {
        break missingId;
      }

      id = R.id.spinner_obd_clear;
      Spinner spinnerObdClear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerObdClear == null) {
        break missingId;
      }

      id = R.id.text_checklist_type;
      TextViewRubikMedium textChecklistType = ViewBindings.findChildViewById(rootView, id);
      if (textChecklistType == null) {
        break missingId;
      }

      // rootView is cast a second time for the typed root, so both card arguments end up as the
      // same view.
      return new EstimationParentCardObdBinding((CardView) rootView, buttonClearObd,
          checklistDetails, clearObdLayout, expandView, itemCardView, referenceLayoutTitle,
          spinnerObdClear, textChecklistType);
    }
    // id still holds the failed lookup, which getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
