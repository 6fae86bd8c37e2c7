/*
 * Gives typed access to the past_estimate_total layout: a LinearLayout root holding two
 * LinearLayouts, barsLayout and costBar, and three cost text views. Either inflate overload
 * inflates the layout and passes it to bind; bind can also take a view inflated elsewhere. bind
 * resolves the five ids in declaration order, constructs the binding only if each is found, and
 * otherwise throws a NullPointerException that names the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class PastEstimateTotalBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; the cast in bind requires this root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barsLayout;

  @NonNull
  public final LinearLayout costBar;

  @NonNull
  public final TextViewRubikRegular labourCost;

  @NonNull
  public final TextViewRubikRegular partsCost;

  @NonNull
  public final TextViewRubikMedium totalCost;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private PastEstimateTotalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barsLayout, @NonNull LinearLayout costBar,
      @NonNull TextViewRubikRegular labourCost, @NonNull TextViewRubikRegular partsCost,
      @NonNull TextViewRubikMedium totalCost) {
    this.rootView = rootView;
    this.barsLayout = barsLayout;
    this.costBar = costBar;
    this.labourCost = labourCost;
    this.partsCost = partsCost;
    this.totalCost = totalCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastEstimateTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastEstimateTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation; the view joins parent below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.past_estimate_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastEstimateTotalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks out of this block to the error code, with id still holding the
    // id searched for.
    missingId: {
      // barsLayout and costBar are each found by their own id, so bind does not depend on how the
      // two are nested in the layout.
      id = R.id.barsLayout;
      LinearLayout barsLayout = ViewBindings.findChildViewById(rootView, id);
      if (barsLayout == null) {
        break missingId;
      }

      id = R.id.costBar;
      LinearLayout costBar = ViewBindings.findChildViewById(rootView, id);
      if (costBar == null) {
        break missingId;
      }

      id = R.id.labourCost;
      TextViewRubikRegular labourCost = ViewBindings.findChildViewById(rootView, id);
      if (labourCost == null) {
        break missingId;
      }

      id = R.id.partsCost;
      TextViewRubikRegular partsCost = ViewBindings.findChildViewById(rootView, id);
      if (partsCost == null) {
        break missingId;
      }

      id = R.id.totalCost;
      TextViewRubikMedium totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      // The five children have all been found, so the binding is built with no null field.
      return new PastEstimateTotalBinding((LinearLayout) rootView, barsLayout, costBar, labourCost,
          partsCost, totalCost);
    }
    // With barsLayout and costBar present but labourCost missing, id is R.id.labourCost and the
    // message ends with a name of the form package:id/labourCost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
