/*
 * Binds the activity_sainspection_image layout, whose root is a ConstraintLayout, to typed fields
 * for a bottom bar, a next button, a ViewPager and two text views. The inflate methods inflate the
 * layout and delegate to bind. bind finds each required child by ID in a set order and throws on
 * the first one it cannot find, so every field of a returned binding is non-null. The private
 * constructor only stores what bind found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivitySainspectionImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final ViewPager ratingPager;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  @NonNull
  public final TextViewRubikMedium tvPhoto;

  private ActivitySainspectionImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ButtonRubikMedium nextButton,
      @NonNull ViewPager ratingPager, @NonNull TextViewRubikRegular tvBottomDes,
      @NonNull TextViewRubikMedium tvPhoto) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.nextButton = nextButton;
    this.ratingPager = ratingPager;
    this.tvBottomDes = tvBottomDes;
    this.tvPhoto = tvPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySainspectionImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySainspectionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only for layout params; the addView below does the attaching, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sainspection_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySainspectionImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID of the first view
    // found missing. The order is cl_bottom_nav, next_button, rating_pager, tv_bottom_des,
    // tv_photo. If both rating_pager and tv_photo are absent, only rating_pager is reported.
    missingId: {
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
      // The ViewPager is only located here; no adapter or pages are set by this class.
      ViewPager ratingPager = ViewBindings.findChildViewById(rootView, id);
      if (ratingPager == null) {
        break missingId;
      }

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextViewRubikMedium tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivitySainspectionImageBinding((ConstraintLayout) rootView, clBottomNav,
          nextButton, ratingPager, tvBottomDes, tvPhoto);
    }
    // Only a break reaches here; the message carries the resource name of the missing ID, not its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
