/*
 * Binds one offerlist_item_layout view tree, a LinearLayout containing an AppCompatImageView and
 * three CGTextViews, so callers can fill it without repeated id lookups. The inflate overloads
 * build the tree and pass it to bind, or bind can take a tree inflated elsewhere. bind finds cost,
 * description, offerImg and subtitle in that order and throws on the first one missing.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextView;

public final class OfferlistItemLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts it to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CGTextView cost;

  @NonNull
  public final CGTextView description;

  @NonNull
  public final AppCompatImageView offerImg;

  @NonNull
  public final CGTextView subtitle;

  /**
   * Called only from bind with four views that have each passed a null check.
   */
  private OfferlistItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull CGTextView cost,
      @NonNull CGTextView description, @NonNull AppCompatImageView offerImg,
      @NonNull CGTextView subtitle) {
    this.rootView = rootView;
    this.cost = cost;
    this.description = description;
    this.offerImg = offerImg;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferlistItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferlistItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added to it below just when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.offerlist_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferlistItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cost;
      CGTextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.description;
      CGTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.offerImg;
      // The found view is cast to AppCompatImageView on assignment, so a view with this id but
      // another class throws ClassCastException rather than the missing-view error.
      AppCompatImageView offerImg = ViewBindings.findChildViewById(rootView, id);
      if (offerImg == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CGTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new OfferlistItemLayoutBinding((LinearLayout) rootView, cost, description, offerImg,
          subtitle);
    }
    // With cost and description found but offerImg absent, id is R.id.offerImg and the message
    // ends with a name of the form package:id/offerImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
