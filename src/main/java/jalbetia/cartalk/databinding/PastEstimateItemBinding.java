/*
 * Holds the views of one past_estimate_item row: a RelativeLayout root containing a CheckBox, a
 * TextViewRubikMedium for cost and three TextViewRubikRegular views. Inflating through either
 * overload ends in bind, and bind can also wrap a row view that already exists. bind looks up the
 * five ids in a fixed order, stops at the first one missing and throws a NullPointerException
 * naming it; otherwise it builds the binding with every field set.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class PastEstimateItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to RelativeLayout, so this binding cannot wrap
   * a row whose top view is of another type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextViewRubikMedium cost;

  @NonNull
  public final TextViewRubikRegular description;

  @NonNull
  public final CheckBox estimateCheckbox;

  @NonNull
  public final TextViewRubikRegular partQuantity;

  @NonNull
  public final TextViewRubikRegular tvOsl;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private PastEstimateItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewRubikMedium cost, @NonNull TextViewRubikRegular description,
      @NonNull CheckBox estimateCheckbox, @NonNull TextViewRubikRegular partQuantity,
      @NonNull TextViewRubikRegular tvOsl) {
    this.rootView = rootView;
    this.cost = cost;
    this.description = description;
    this.estimateCheckbox = estimateCheckbox;
    this.partQuantity = partQuantity;
    this.tvOsl = tvOsl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastEstimateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastEstimateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the view is only added to parent below when asked;
    // attachToParent true with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.past_estimate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastEstimateItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break leaves it naming the first view not found.
    missingId: {
      id = R.id.cost;
      // The id cost is also read, as a CGTextView, by OfferlistItemLayoutBinding; here the found
      // view must be a TextViewRubikMedium or the assignment's cast throws ClassCastException.
      TextViewRubikMedium cost = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all five checks pass, so no field is null.
      return new PastEstimateItemBinding((RelativeLayout) rootView, cost, description,
          estimateCheckbox, partQuantity, tvOsl);
    }
    // For example, a row with everything except partQuantity ends here with id set to
    // R.id.partQuantity, and the message carries its package:id/partQuantity name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
