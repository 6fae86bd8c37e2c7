/*
 * Wraps the prev_estimate_label layout, whose root is a single TextViewRubikRegular with no child
 * lookups. inflate inflates it and passes it to bind, which checks for null and casts.
 * tvEstimateLabel and the root are the same view.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class PrevEstimateLabelBinding implements ViewBinding {
  @NonNull
  private final TextViewRubikRegular rootView;

  @NonNull
  public final TextViewRubikRegular tvEstimateLabel;

  private PrevEstimateLabelBinding(@NonNull TextViewRubikRegular rootView,
      @NonNull TextViewRubikRegular tvEstimateLabel) {
    this.rootView = rootView;
    this.tvEstimateLabel = tvEstimateLabel;
  }

  @Override
  @NonNull
  public TextViewRubikRegular getRoot() {
    return rootView;
  }

  @NonNull
  public static PrevEstimateLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrevEstimateLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prev_estimate_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrevEstimateLabelBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only non-null guard, and it throws with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    TextViewRubikRegular tvEstimateLabel = (TextViewRubikRegular) rootView;

    // Both constructor arguments are the same object, so getRoot and tvEstimateLabel return one
    // view.
    return new PrevEstimateLabelBinding((TextViewRubikRegular) rootView, tvEstimateLabel);
  }
}
