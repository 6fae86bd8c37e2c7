/*
 * Binds the activity_pdc_pictures layout, a ConstraintLayout root with four required descendants,
 * to final typed fields. Both inflate overloads end in bind, which checks the ids in order and
 * either builds the binding in one call or throws with the name of the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityPdcPicturesBinding implements ViewBinding {
  /**
   * Root of the tree given to bind; it is cast to ConstraintLayout only after every lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final FrameLayout frameImagePdc;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final TextViewRubikRegular tvBottomText;

  /**
   * Called only by bind, with views that are already checked to be non-null.
   */
  private ActivityPdcPicturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull FrameLayout frameImagePdc,
      @NonNull ButtonRubikMedium nextButton, @NonNull TextViewRubikRegular tvBottomText) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.frameImagePdc = frameImagePdc;
    this.nextButton = nextButton;
    this.tvBottomText = tvBottomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdcPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdcPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns this root, not parent; parent still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_pdc_pictures, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdcPicturesBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Order decides the report: if next_button and tv_bottom_text are both absent, next_button
      // is named.
      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.frame_image_pdc;
      FrameLayout frameImagePdc = ViewBindings.findChildViewById(rootView, id);
      if (frameImagePdc == null) {
        break missingId;
      }

      id = R.id.next_button;
      // A view with this id but another class throws ClassCastException on assignment instead of
      // counting as missing.
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tv_bottom_text;
      TextViewRubikRegular tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      return new ActivityPdcPicturesBinding((ConstraintLayout) rootView, clBottomNav, frameImagePdc,
          nextButton, tvBottomText);
    }
    // id holds the failing lookup's value here, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
