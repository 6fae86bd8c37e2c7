/*
 * Holds typed references to the views of the reason checklist card so an adapter or screen can
 * fill them without repeated id searches. Either inflate method inflates the card layout and hands
 * the root to bind, which checks that the four child views exist before building the binding.
 * Callers that already have the view call bind directly. All fields are final and non-null once
 * construction succeeds.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * || Reason Checklist Adapter card
 */
public final class ReasonChecklistAdapterCardBinding implements ViewBinding {
  /**
   * Same object as cardRating, because bind casts the root for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardRating;

  @NonNull
  public final RelativeLayout consParent;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final TextView tvErrorCount;

  @NonNull
  public final TextView tvParamName;

  private ReasonChecklistAdapterCardBinding(@NonNull CardView rootView,
      @NonNull CardView cardRating, @NonNull RelativeLayout consParent,
      @NonNull ImageView ivRating, @NonNull TextView tvErrorCount, @NonNull TextView tvParamName) {
    this.rootView = rootView;
    this.cardRating = cardRating;
    this.consParent = consParent;
    this.ivRating = ivRating;
    this.tvErrorCount = tvErrorCount;
    this.tvParamName = tvParamName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonChecklistAdapterCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonChecklistAdapterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is used only to derive the root's layout params. When attachToParent is true,
    // parent must be non-null, since the root is then added to it explicitly.
    View root = inflater.inflate(R.layout.reason_checklist_adapter_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonChecklistAdapterCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // cardRating is the root card itself, cast before any lookup. A root of another type
      // therefore fails with ClassCastException before any id is checked.
      CardView cardRating = (CardView) rootView;

      id = R.id.cons_parent;
      RelativeLayout consParent = ViewBindings.findChildViewById(rootView, id);
      if (consParent == null) {
        break missingId;
      }

      id = R.id.iv_rating;
      ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
      if (ivRating == null) {
        break missingId;
      }

      id = R.id.tv_error_count;
      TextView tvErrorCount = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCount == null) {
        break missingId;
      }

      id = R.id.tv_param_name;
      TextView tvParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvParamName == null) {
        break missingId;
      }

      return new ReasonChecklistAdapterCardBinding((CardView) rootView, cardRating, consParent,
          ivRating, tvErrorCount, tvParamName);
    }
    // Only reached through a break, with id set to the first missing child in lookup order. For
    // example, if iv_rating is absent, the message names iv_rating even when tv_error_count and
    // tv_param_name are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
