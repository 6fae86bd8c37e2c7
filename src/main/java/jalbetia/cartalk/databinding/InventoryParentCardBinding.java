/*
 * Wraps the inventory_parent_card layout, whose CardView root contains a title frame, a checklist
 * type label, an expand icon and a details container. Both inflate overloads pass the inflated
 * root to bind. Bind resolves the four children by id and fills a fifth field with the root
 * itself.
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

public final class InventoryParentCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout checklistDetails;

  @NonNull
  public final ImageView expandView;

  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final FrameLayout referenceLayoutTitle;

  @NonNull
  public final TextViewRubikMedium textChecklistType;

  private InventoryParentCardBinding(@NonNull CardView rootView,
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
  public static InventoryParentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryParentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the card itself rather than the parent, as bind expects.
    // The manual addView below means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.inventory_parent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks checklist_details, expand_view, reference_layout_title and text_checklist_type in turn.
   * If expand_view is the first absent one, the exception names expand_view even when later views
   * are missing too.
   */
  @NonNull
  public static InventoryParentCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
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

      // itemCardView is the root view, not a child, so it needs no lookup and cannot trigger the
      // missing-view error. id is left untouched here, still naming expand_view until the next
      // lookup overwrites it.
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

      // rootView is cast to the same CardView again, so getRoot() and itemCardView return one
      // object.
      return new InventoryParentCardBinding((CardView) rootView, checklistDetails, expandView,
          itemCardView, referenceLayoutTitle, textChecklistType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
