/*
 * Wraps the inventory_component layout, exposing as final fields its title, remarks label, remarks
 * edit box, a RadioGroup and three condition radio buttons. Both inflate overloads inflate the
 * layout and pass its root to bind. Bind finds each of the seven children by id before the
 * constructor runs, so no field of a built instance is null. The first child that cannot be found
 * aborts the whole bind with a NullPointerException naming its id.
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
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class InventoryComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextRubikRegular inventoryEdittext;

  @NonNull
  public final TextViewRubikMedium inventoryTextViewRemarks;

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

  private InventoryComponentBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextRubikRegular inventoryEdittext,
      @NonNull TextViewRubikMedium inventoryTextViewRemarks,
      @NonNull TextViewRubikMedium inventoryTitle, @NonNull RadioButton rbBadCondition,
      @NonNull RadioButton rbGoodCondition, @NonNull RadioButton rbNotAvailable,
      @NonNull RadioGroup rgInventory) {
    this.rootView = rootView;
    this.inventoryEdittext = inventoryEdittext;
    this.inventoryTextViewRemarks = inventoryTextViewRemarks;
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
   * Neither a parent nor attaching is used, so the root gets no layout params from a container and
   * the caller must add it to one.
   */
  @NonNull
  public static InventoryComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root instead of the parent, which bind
    // relies on, while a given parent still shapes the layout params. Because attaching is done by
    // hand, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.inventory_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches in the order the ids are listed below, so when several views are absent only the
   * first is reported. For example, a layout missing both rb_good_condition and rg_inventory
   * yields an error naming rb_good_condition only.
   */
  @NonNull
  public static InventoryComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.inventory_edittext;
      // findChildViewById returns the result already typed, so a view with this id but of another
      // class throws ClassCastException on assignment rather than the missing-view error.
      EditTextRubikRegular inventoryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (inventoryEdittext == null) {
        break missingId;
      }

      id = R.id.inventory_text_view_remarks;
      TextViewRubikMedium inventoryTextViewRemarks = ViewBindings.findChildViewById(rootView, id);
      if (inventoryTextViewRemarks == null) {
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

      // The root must itself be a LinearLayout for this cast to pass.
      return new InventoryComponentBinding((LinearLayout) rootView, inventoryEdittext,
          inventoryTextViewRemarks, inventoryTitle, rbBadCondition, rbGoodCondition, rbNotAvailable,
          rgInventory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
