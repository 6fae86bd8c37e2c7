/*
 * Binds the estimation_parent_card layout to typed view references. inflate builds the view tree
 * and passes its root to bind. bind finds each required child by id and either returns a binding
 * holding them or throws, naming the first id it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class EstimationParentCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout checklistDetails;

  @NonNull
  public final ImageView expandView;

  /**
   * Filled with the root itself rather than found by a lookup, so it is the same view as rootView.
   */
  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final FrameLayout referenceLayoutTitle;

  @NonNull
  public final TextViewRubikMedium textChecklistType;

  private EstimationParentCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout checklistDetails, @NonNull ImageView expandView,
      @NonNull CardView itemCardView, @NonNull FrameLayout referenceLayoutTitle,
      @NonNull TextViewRubikMedium textChecklistType) {
    this.rootView = rootView;
    this.checklistDetails = checklistDetails;
    this.expandView = expandView;
    this.itemCardView = itemCardView;
    this.referenceLayoutTitle = referenceLayoutTitle;
    this.textChecklistType = textChecklistType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimationParentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the root nor gives the inflater a parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimationParentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the card, not the parent, while parent still
    // supplies layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.estimation_parent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimationParentCardBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // id is set before each lookup, so at a break it holds the failed one. If checklist_details is
    // found but expand_view is not, the error names expand_view.
    missingId: {
      id = R.id.checklist_details;
      LinearLayout checklistDetails = ViewBindings.findChildViewById(rootView, id);
      if (checklistDetails == null) {
        break missingId;
      }

      id = R.id.expand_view;
      ImageView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with a ClassCastException, not with the
      // missing-view error.
      CardView itemCardView = (CardView) rootView;

      id = R.id.reference_layout_title;
      FrameLayout referenceLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutTitle == null) {
        break missingId;
      }

      id = R.id.text_checklist_type;
      TextViewRubikMedium textChecklistType = ViewBindings.findChildViewById(rootView, id);
      if (textChecklistType == null) {
        break missingId;
      }

      return new EstimationParentCardBinding((CardView) rootView, checklistDetails, expandView,
          itemCardView, referenceLayoutTitle, textChecklistType);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
