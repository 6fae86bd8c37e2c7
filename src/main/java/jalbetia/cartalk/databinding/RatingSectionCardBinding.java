/*
 * Holds typed references to the views of the rating section card layout so callers can reach them
 * without searching by id. A caller either inflates the layout through one of the inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. The root must be a
 * CardView that holds the four looked-up children. bind checks each child once, so after
 * construction every public field is non-null and stays fixed for the life of the binding.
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

/**
 * Rating Section Card information
 */
public final class RatingSectionCardBinding implements ViewBinding {
  /**
   * The inflated root; itemCardView refers to this same object, since bind casts the root for
   * both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expandView;

  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final FrameLayout referenceLayoutTitle;

  @NonNull
  public final LinearLayout sectionRatingLayout;

  @NonNull
  public final TextViewRubikMedium textSectionType;

  private RatingSectionCardBinding(@NonNull CardView rootView, @NonNull ImageView expandView,
      @NonNull CardView itemCardView, @NonNull FrameLayout referenceLayoutTitle,
      @NonNull LinearLayout sectionRatingLayout, @NonNull TextViewRubikMedium textSectionType) {
    this.rootView = rootView;
    this.expandView = expandView;
    this.itemCardView = itemCardView;
    this.referenceLayoutTitle = referenceLayoutTitle;
    this.sectionRatingLayout = sectionRatingLayout;
    this.textSectionType = textSectionType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingSectionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingSectionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container, while
    // false keeps the root detached. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.rating_section_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingSectionCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.expand_view;
      ImageView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      // The card is the root itself, not a child, so it is cast rather than looked up. A root that
      // is not a CardView throws ClassCastException here, after expand_view has already been
      // found.
      CardView itemCardView = (CardView) rootView;

      id = R.id.reference_layout_title;
      FrameLayout referenceLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutTitle == null) {
        break missingId;
      }

      id = R.id.section_rating_layout;
      LinearLayout sectionRatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionRatingLayout == null) {
        break missingId;
      }

      id = R.id.text_section_type;
      TextViewRubikMedium textSectionType = ViewBindings.findChildViewById(rootView, id);
      if (textSectionType == null) {
        break missingId;
      }

      return new RatingSectionCardBinding((CardView) rootView, expandView, itemCardView,
          referenceLayoutTitle, sectionRatingLayout, textSectionType);
    }
    // Reached only through a break, so id holds the first lookup that failed, in the order above.
    // getResourceName turns that int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
