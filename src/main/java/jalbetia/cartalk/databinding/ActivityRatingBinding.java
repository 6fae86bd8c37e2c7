/*
 * Binds the activity_rating layout, a FrameLayout root with four required descendants including a
 * ViewPager, to final typed fields. The inflate overloads build the tree and defer to bind, which
 * checks each id in order and either returns a complete binding or throws naming the first id it
 * could not find.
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
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityRatingBinding implements ViewBinding {
  /**
   * Root of the bound tree and returned by getRoot; bind casts it to FrameLayout only once every
   * lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final ViewPager ratingPager;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivityRatingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ButtonRubikMedium nextButton,
      @NonNull ViewPager ratingPager, @NonNull TextViewRubikRegular tvBottomDes) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.nextButton = nextButton;
    this.ratingPager = ratingPager;
    this.tvBottomDes = tvBottomDes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, since attaching here would make inflate return parent rather than this
    // root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The sequence fixes which id is reported: with rating_pager and tv_bottom_des both missing,
      // rating_pager is named.
      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.next_button;
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rating_pager;
      ViewPager ratingPager = ViewBindings.findChildViewById(rootView, id);
      if (ratingPager == null) {
        break missingId;
      }

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      return new ActivityRatingBinding((FrameLayout) rootView, clBottomNav, nextButton, ratingPager,
          tvBottomDes);
    }
    // id is the one from the failed lookup, and getResourceName expands it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
