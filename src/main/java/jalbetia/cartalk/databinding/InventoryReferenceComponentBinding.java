/*
 * Wraps the inventory_reference_component layout, holding a title, a remark, a RadioGroup and
 * three condition radio buttons as final fields. It shares field names with
 * InventoryComponentBinding, but here the remark is a TextViewRubikRegular instead of an edit box,
 * and there is no separate remarks label. Both inflate overloads end in bind, which requires all
 * six children to be present.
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

public final class InventoryReferenceComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRubikRegular inventoryRemark;

  @NonNull
  public final TextViewRubikMedium inventoryTitle;

  @NonNull
  public final RadioButton rbBadCondition;

  @NonNull
  public final RadioButton rbGoodCondition;

  @NonNull
  public final RadioButton rbNotAvailable;

  @NonNull
  public final RadioGroup rgInventory;

  private InventoryReferenceComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRubikRegular inventoryRemark, @NonNull TextViewRubikMedium inventoryTitle,
      @NonNull RadioButton rbBadCondition, @NonNull RadioButton rbGoodCondition,
      @NonNull RadioButton rbNotAvailable, @NonNull RadioGroup rgInventory) {
    this.rootView = rootView;
    this.inventoryRemark = inventoryRemark;
    this.inventoryTitle = inventoryTitle;
    this.rbBadCondition = rbBadCondition;
    this.rbGoodCondition = rbGoodCondition;
    this.rbNotAvailable = rbNotAvailable;
    this.rgInventory = rgInventory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given and nothing is attached, so the caller places the returned root itself.
   */
  @NonNull
  public static InventoryReferenceComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryReferenceComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps inflate returning the layout root rather than the parent. Attaching
    // afterwards by hand means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.inventory_reference_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the six children in the listed order and reports only the first one absent. For
   * example, a layout lacking inventory_title gets an error for inventory_title, since
   * inventory_remark was found and the lookups after it never run.
   */
  @NonNull
  public static InventoryReferenceComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.inventory_remark;
      // The found view is assigned straight to its declared type, so an id bound to a different
      // view class throws ClassCastException rather than the missing-view error.
      TextViewRubikRegular inventoryRemark = ViewBindings.findChildViewById(rootView, id);
      if (inventoryRemark == null) {
        break missingId;
      }

      id = R.id.inventory_title;
      TextViewRubikMedium inventoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (inventoryTitle == null) {
        break missingId;
      }

      id = R.id.rb_bad_condition;
      RadioButton rbBadCondition = ViewBindings.findChildViewById(rootView, id);
      if (rbBadCondition == null) {
        break missingId;
      }

      id = R.id.rb_good_condition;
      RadioButton rbGoodCondition = ViewBindings.findChildViewById(rootView, id);
      if (rbGoodCondition == null) {
        break missingId;
      }

      id = R.id.rb_not_available;
      RadioButton rbNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (rbNotAvailable == null) {
        break missingId;
      }

      id = R.id.rg_inventory;
      RadioGroup rgInventory = ViewBindings.findChildViewById(rootView, id);
      if (rgInventory == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root must also be a LinearLayout
      // for this cast.
      return new InventoryReferenceComponentBinding((LinearLayout) rootView, inventoryRemark,
          inventoryTitle, rbBadCondition, rbGoodCondition, rbNotAvailable, rgInventory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
