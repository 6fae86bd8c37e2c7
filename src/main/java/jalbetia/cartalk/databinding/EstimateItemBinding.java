/*
 * Binds the estimate_item layout, a FrameLayout row holding an arrow image, cost and description
 * text, a checkbox, a relative layout and further text fields. inflate builds the view tree,
 * optionally attaches it, and then defers to bind. bind resolves each of the nine child views by
 * ID in a fixed order and builds the holder only if all of them are present. The first missing
 * view stops the search and is reported by resource name in a NullPointerException, and getRoot
 * returns the FrameLayout for the caller to display.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class EstimateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final TextViewRubikBold cost;

  @NonNull
  public final TextViewRubikMedium description;

  @NonNull
  public final CheckBox estimateCheckbox;

  /**
   * A RelativeLayout found by ID among the descendants, separate from the FrameLayout root.
   */
  @NonNull
  public final RelativeLayout estimateRelativeParent;

  @NonNull
  public final TextViewRubikRegular partQuantity;

  @NonNull
  public final TextViewRubikRegular tvOsl;

  @NonNull
  public final TextViewRubikMedium tvStar;

  @NonNull
  public final TextViewRubikRegular warrantytext;

  private EstimateItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView arrow,
      @NonNull TextViewRubikBold cost, @NonNull TextViewRubikMedium description,
      @NonNull CheckBox estimateCheckbox, @NonNull RelativeLayout estimateRelativeParent,
      @NonNull TextViewRubikRegular partQuantity, @NonNull TextViewRubikRegular tvOsl,
      @NonNull TextViewRubikMedium tvStar, @NonNull TextViewRubikRegular warrantytext) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cost = cost;
    this.description = description;
    this.estimateCheckbox = estimateCheckbox;
    this.estimateRelativeParent = estimateRelativeParent;
    this.partQuantity = partQuantity;
    this.tvOsl = tvOsl;
    this.tvStar = tvStar;
    this.warrantytext = warrantytext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must add the result to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching happens below so the returned
    // root is the inflated FrameLayout, not the parent.
    View root = inflater.inflate(R.layout.estimate_item, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        // Leaves the labeled block with id set to R.id.arrow; each later check works the same way,
        // so id always names the view that was not found.
        break missingId;
      }

      id = R.id.cost;
      TextViewRubikBold cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.description;
      TextViewRubikMedium description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.estimate_checkbox;
      CheckBox estimateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (estimateCheckbox == null) {
        break missingId;
      }

      id = R.id.estimate_relative_parent;
      RelativeLayout estimateRelativeParent = ViewBindings.findChildViewById(rootView, id);
      if (estimateRelativeParent == null) {
        break missingId;
      }

      id = R.id.partQuantity;
      TextViewRubikRegular partQuantity = ViewBindings.findChildViewById(rootView, id);
      if (partQuantity == null) {
        break missingId;
      }

      id = R.id.tv_osl;
      TextViewRubikRegular tvOsl = ViewBindings.findChildViewById(rootView, id);
      if (tvOsl == null) {
        break missingId;
      }

      id = R.id.tv_star;
      TextViewRubikMedium tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.warrantytext;
      TextViewRubikRegular warrantytext = ViewBindings.findChildViewById(rootView, id);
      if (warrantytext == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails with
      // ClassCastException even after all children were found.
      return new EstimateItemBinding((FrameLayout) rootView, arrow, cost, description,
          estimateCheckbox, estimateRelativeParent, partQuantity, tvOsl, tvStar, warrantytext);
    }
    // Runs only after a break, and getResourceName turns the integer ID into a readable name, such
    // as one ending in id/tv_star.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
