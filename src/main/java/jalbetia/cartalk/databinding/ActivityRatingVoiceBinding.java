/*
 * Holds typed references to the views of the activity_rating_voice layout, whose root is a
 * FrameLayout. Either inflate method inflates the layout and hands its root to bind, or a caller
 * passes an already inflated root straight to bind. bind looks up the five required children by ID
 * and either builds the binding or throws, naming the first view it could not find. The private
 * constructor sets every field once, so a binding stays tied to the one view tree it was built
 * from.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityRatingVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  private ActivityRatingVoiceBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull ButtonRubikMedium nextButton,
      @NonNull LinearLayout ratingSection, @NonNull ScrollView scrollView,
      @NonNull TextViewRubikRegular tvBottomDes) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.nextButton = nextButton;
    this.ratingSection = ratingSection;
    this.scrollView = scrollView;
    this.tvBottomDes = tvBottomDes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached, so the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the next line
    // does the attaching; passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_rating_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view and skips the later checks. For example, if cl_bottom_nav is found but
    // next_button is not, id holds R.id.next_button when control reaches the throw.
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

      id = R.id.rating_section;
      LinearLayout ratingSection = ViewBindings.findChildViewById(rootView, id);
      if (ratingSection == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when all five
      // children were found.
      return new ActivityRatingVoiceBinding((FrameLayout) rootView, clBottomNav, nextButton,
          ratingSection, scrollView, tvBottomDes);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
