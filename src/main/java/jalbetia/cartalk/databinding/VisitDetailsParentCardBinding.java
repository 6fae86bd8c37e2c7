/*
 * Binds visit_details_parent_card, a CardView root holding an expand icon, a title frame with a
 * TextViewRubikMedium, and a LinearLayout for details. bind, reached from both inflate methods,
 * finds four children by ID. itemCardView needs no lookup because it is the root itself, so it and
 * getRoot share one object. A binding exists only when all four lookups succeed.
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

public final class VisitDetailsParentCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expandView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final FrameLayout referenceLayoutTitle;

  @NonNull
  public final TextViewRubikMedium textVisitDetails;

  /**
   * A LinearLayout container; this binding holds no references to its children.
   */
  @NonNull
  public final LinearLayout visitDetails;

  private VisitDetailsParentCardBinding(@NonNull CardView rootView,
      @NonNull ImageView expandView, @NonNull CardView itemCardView,
      @NonNull FrameLayout referenceLayoutTitle, @NonNull TextViewRubikMedium textVisitDetails,
      @NonNull LinearLayout visitDetails) {
    this.rootView = rootView;
    this.expandView = expandView;
    this.itemCardView = itemCardView;
    this.referenceLayoutTitle = referenceLayoutTitle;
    this.textVisitDetails = textVisitDetails;
    this.visitDetails = visitDetails;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitDetailsParentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitDetailsParentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind gets the card root, not parent.
    View root = inflater.inflate(R.layout.visit_details_parent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitDetailsParentCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand_view;
      ImageView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      // Uses a cast instead of a lookup, so this step never breaks out of the block; a root that
      // is not a CardView fails here with a ClassCastException before reference_layout_title is
      // looked up.
      CardView itemCardView = (CardView) rootView;

      id = R.id.reference_layout_title;
      FrameLayout referenceLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutTitle == null) {
        break missingId;
      }

      id = R.id.text_visit_details;
      TextViewRubikMedium textVisitDetails = ViewBindings.findChildViewById(rootView, id);
      if (textVisitDetails == null) {
        break missingId;
      }

      id = R.id.visit_details;
      LinearLayout visitDetails = ViewBindings.findChildViewById(rootView, id);
      if (visitDetails == null) {
        break missingId;
      }

      return new VisitDetailsParentCardBinding((CardView) rootView, expandView, itemCardView,
          referenceLayoutTitle, textVisitDetails, visitDetails);
    }
    // id still holds the ID whose lookup failed; for example, a missing visit_details leaves
    // R.id.visit_details here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
