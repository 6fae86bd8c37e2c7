/*
 * Binds estimate_parts_adapter_item, a FrameLayout row for a part with an editable quantity field,
 * text for cost, description, brand, number and warranty, a checkbox and an arrow image. inflate
 * creates the tree, attaches it only when asked, and passes the root to bind. bind checks the
 * eleven child IDs in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that ID's resource name. Otherwise it returns a holder that does not
 * change, and its getRoot is the FrameLayout.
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
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class EstimatePartsAdapterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final TextViewRubikBold cost;

  @NonNull
  public final TextViewRubikRegular description;

  @NonNull
  public final CheckBox estimateCheckbox;

  @NonNull
  public final RelativeLayout estimateRelativeParent;

  /**
   * The one EditTextRubikRegular in the row; every other text child is one of the TextViewRubik
   * types.
   */
  @NonNull
  public final EditTextRubikRegular etQuantity;

  @NonNull
  public final TextViewRubikRegular partBrand;

  @NonNull
  public final TextViewRubikRegular partNo;

  @NonNull
  public final TextViewRubikRegular quanity;

  @NonNull
  public final TextViewRubikRegular tvOsl;

  @NonNull
  public final TextViewRubikRegular warrantytext;

  private EstimatePartsAdapterItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull TextViewRubikBold cost,
      @NonNull TextViewRubikRegular description, @NonNull CheckBox estimateCheckbox,
      @NonNull RelativeLayout estimateRelativeParent,
      @NonNull EditTextRubikRegular etQuantity, @NonNull TextViewRubikRegular partBrand,
      @NonNull TextViewRubikRegular partNo, @NonNull TextViewRubikRegular quanity,
      @NonNull TextViewRubikRegular tvOsl, @NonNull TextViewRubikRegular warrantytext) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cost = cost;
    this.description = description;
    this.estimateCheckbox = estimateCheckbox;
    this.estimateRelativeParent = estimateRelativeParent;
    this.etQuantity = etQuantity;
    this.partBrand = partBrand;
    this.partNo = partNo;
    this.quanity = quanity;
    this.tvOsl = tvOsl;
    this.warrantytext = warrantytext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimatePartsAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller is responsible for adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimatePartsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root take its layout params from it, while attachment stays
    // under this method's control so bind gets the row root.
    View root = inflater.inflate(R.layout.estimate_parts_adapter_item, parent, false);
    // Requires a non-null parent when true, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimatePartsAdapterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, so if both partBrand and partNo are absent the error names
    // partBrand, the first one checked.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cost;
      TextViewRubikBold cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.description;
      TextViewRubikRegular description = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.et_quantity;
      EditTextRubikRegular etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        // A break here skips partBrand through warrantytext, and nothing is half built because the
        // constructor runs only at the end.
        break missingId;
      }

      id = R.id.partBrand;
      TextViewRubikRegular partBrand = ViewBindings.findChildViewById(rootView, id);
      if (partBrand == null) {
        break missingId;
      }

      id = R.id.partNo;
      TextViewRubikRegular partNo = ViewBindings.findChildViewById(rootView, id);
      if (partNo == null) {
        break missingId;
      }

      id = R.id.quanity;
      TextViewRubikRegular quanity = ViewBindings.findChildViewById(rootView, id);
      if (quanity == null) {
        break missingId;
      }

      id = R.id.tv_osl;
      TextViewRubikRegular tvOsl = ViewBindings.findChildViewById(rootView, id);
      if (tvOsl == null) {
        break missingId;
      }

      id = R.id.warrantytext;
      TextViewRubikRegular warrantytext = ViewBindings.findChildViewById(rootView, id);
      if (warrantytext == null) {
        break missingId;
      }

      // Built only after all eleven lookups pass, and the cast needs the root to be a FrameLayout.
      return new EstimatePartsAdapterItemBinding((FrameLayout) rootView, arrow, cost, description,
          estimateCheckbox, estimateRelativeParent, etQuantity, partBrand, partNo, quanity, tvOsl,
          warrantytext);
    }
    // Converts the int ID kept at the failing step to its resource name, for example a name ending
    // in id/et_quantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
