/*
 * Binds the estimate_obd_component layout, a LinearLayout with three text children. Both inflate
 * paths end in bind, which looks up the descriptionObd, ratingLabelObd and severityObd views and
 * takes the root itself as ratingComponentParent. The first missing child aborts with a
 * NullPointerException naming its ID.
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

public final class EstimateObdComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRubikRegular descriptionObd;

  /**
   * Refers to the root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout ratingComponentParent;

  @NonNull
  public final TextViewRubikMedium ratingLabelObd;

  @NonNull
  public final TextViewRubikRegular severityObd;

  private EstimateObdComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRubikRegular descriptionObd,
      @NonNull LinearLayout ratingComponentParent, @NonNull TextViewRubikMedium ratingLabelObd,
      @NonNull TextViewRubikRegular severityObd) {
    this.rootView = rootView;
    this.descriptionObd = descriptionObd;
    this.ratingComponentParent = ratingComponentParent;
    this.ratingLabelObd = ratingLabelObd;
    this.severityObd = severityObd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EstimateObdComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EstimateObdComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through, so bind always receives the inflated LinearLayout; a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.estimate_obd_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EstimateObdComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.description_obd;
      TextViewRubikRegular descriptionObd = ViewBindings.findChildViewById(rootView, id);
      if (descriptionObd == null) {
        break missingId;
      }

      // Cast rather than looked up because this view is the root; a root that is not a
      // LinearLayout throws ClassCastException before the remaining lookups run.
      LinearLayout ratingComponentParent = (LinearLayout) rootView;

      id = R.id.rating_label_obd;
      TextViewRubikMedium ratingLabelObd = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabelObd == null) {
        break missingId;
      }

      id = R.id.severity_obd;
      TextViewRubikRegular severityObd = ViewBindings.findChildViewById(rootView, id);
      if (severityObd == null) {
        break missingId;
      }

      return new EstimateObdComponentBinding((LinearLayout) rootView, descriptionObd,
          ratingComponentParent, ratingLabelObd, severityObd);
    }
    // id still holds the last ID tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
