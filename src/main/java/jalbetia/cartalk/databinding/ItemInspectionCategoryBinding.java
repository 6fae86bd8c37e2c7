/*
 * Binds the item_inspection_category layout, a CardView root holding count labels, two image
 * views, a linear layout and a custom-font name label. inflate creates the tree from the layout
 * and passes its root to bind. bind looks up all eight children by ID before building the binding,
 * so a returned binding never has a null field. A layout change that drops or retypes one of these
 * IDs therefore shows up at bind time rather than when a field is first used.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ItemInspectionCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView avgCount;

  @NonNull
  public final TextView badCount;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final TextView goodCount;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView naCount;

  @NonNull
  public final ImageView naImageView;

  @NonNull
  public final TextViewRubikMedium nameTv;

  /**
   * This constructor is private, so bind is the only way to get an instance, which keeps the
   * all-children-found guarantee.
   */
  private ItemInspectionCategoryBinding(@NonNull CardView rootView, @NonNull TextView avgCount,
      @NonNull TextView badCount, @NonNull LinearLayout checkLayout, @NonNull TextView goodCount,
      @NonNull ImageView iconIv, @NonNull TextView naCount, @NonNull ImageView naImageView,
      @NonNull TextViewRubikMedium nameTv) {
    this.rootView = rootView;
    this.avgCount = avgCount;
    this.badCount = badCount;
    this.checkLayout = checkLayout;
    this.goodCount = goodCount;
    this.iconIv = iconIv;
    this.naCount = naCount;
    this.naImageView = naImageView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater ignores the root's layout_ attributes, since it has no container
    // to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. Attaching is done by hand below so the inflated root, not the
    // parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_inspection_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectionCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If both avgCount and badCount were missing, the message would
      // name avgCount, because the first null ends the block.
      id = R.id.avgCount;
      TextView avgCount = ViewBindings.findChildViewById(rootView, id);
      if (avgCount == null) {
        break missingId;
      }

      id = R.id.badCount;
      TextView badCount = ViewBindings.findChildViewById(rootView, id);
      if (badCount == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.goodCount;
      TextView goodCount = ViewBindings.findChildViewById(rootView, id);
      if (goodCount == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.naCount;
      TextView naCount = ViewBindings.findChildViewById(rootView, id);
      if (naCount == null) {
        break missingId;
      }

      id = R.id.naImageView;
      ImageView naImageView = ViewBindings.findChildViewById(rootView, id);
      if (naImageView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextViewRubikMedium nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a CardView.
      return new ItemInspectionCategoryBinding((CardView) rootView, avgCount, badCount, checkLayout,
          goodCount, iconIv, naCount, naImageView, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
