/*
 * Binds the views of the activity_moveing_vehicle_detail layout, a ConstraintLayout root with
 * fifteen required descendants, to final typed fields. The inflate overloads create the tree and
 * hand its root to bind. bind records each id in id before searching for it, then either builds
 * the binding in one constructor call or throws, naming the first id it could not find. Each
 * binding only holds references into the one tree it was built from.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ActivityMoveingVehicleDetailBinding implements ViewBinding {
  /**
   * Root of the tree given to bind and returned by getRoot; it is cast to ConstraintLayout only
   * after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * A ConstraintLayout found by id under the root, so it is a different view from rootView even
   * though the two share a type.
   */
  @NonNull
  public final ConstraintLayout screenLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTextFive;

  @NonNull
  public final TextView tvTextFour;

  @NonNull
  public final TextView tvTextOne;

  @NonNull
  public final TextView tvTextThree;

  @NonNull
  public final TextView tvTextTwo;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * The four view* fields are typed as plain View, so a widget of any class with the matching id
   * satisfies the lookup.
   */
  @NonNull
  public final View viewTextFour;

  @NonNull
  public final View viewTextOne;

  @NonNull
  public final View viewTextThree;

  @NonNull
  public final View viewTextTwo;

  /**
   * Only bind calls this, and only after all fifteen views were found.
   */
  private ActivityMoveingVehicleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull FrameLayout fragmentLayout, @NonNull ConstraintLayout screenLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvTextFive, @NonNull TextView tvTextFour,
      @NonNull TextView tvTextOne, @NonNull TextView tvTextThree, @NonNull TextView tvTextTwo,
      @NonNull TextViewRubikMedium tvTitle, @NonNull View viewTextFour, @NonNull View viewTextOne,
      @NonNull View viewTextThree, @NonNull View viewTextTwo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.fragmentLayout = fragmentLayout;
    this.screenLayout = screenLayout;
    this.toolbar = toolbar;
    this.tvTextFive = tvTextFive;
    this.tvTextFour = tvTextFour;
    this.tvTextOne = tvTextOne;
    this.tvTextThree = tvTextThree;
    this.tvTextTwo = tvTextTwo;
    this.tvTitle = tvTitle;
    this.viewTextFour = viewTextFour;
    this.viewTextOne = viewTextOne;
    this.viewTextThree = viewTextThree;
    this.viewTextTwo = viewTextTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveingVehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveingVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached because attaching in the inflate call would make it return parent rather
    // than this root; parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_moveing_vehicle_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, as long as its root is a ConstraintLayout that holds every
   * required id.
   */
  @NonNull
  public static ActivityMoveingVehicleDetailBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order below decides which id is reported: if tv_text_one and tv_text_five are both
      // missing, tv_text_five is named, because its lookup comes first.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backIV;
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.screen_layout;
      ConstraintLayout screenLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_text_five;
      TextView tvTextFive = ViewBindings.findChildViewById(rootView, id);
      if (tvTextFive == null) {
        break missingId;
      }

      id = R.id.tv_text_four;
      TextView tvTextFour = ViewBindings.findChildViewById(rootView, id);
      if (tvTextFour == null) {
        break missingId;
      }

      id = R.id.tv_text_one;
      TextView tvTextOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOne == null) {
        break missingId;
      }

      id = R.id.tv_text_three;
      TextView tvTextThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTextThree == null) {
        break missingId;
      }

      id = R.id.tv_text_two;
      TextView tvTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTwo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // A view with this id but a different class is not reported as missing: the generic result
      // is cast on assignment and throws ClassCastException instead.
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_text_four;
      View viewTextFour = ViewBindings.findChildViewById(rootView, id);
      if (viewTextFour == null) {
        break missingId;
      }

      id = R.id.view_text_one;
      View viewTextOne = ViewBindings.findChildViewById(rootView, id);
      if (viewTextOne == null) {
        break missingId;
      }

      id = R.id.view_text_three;
      View viewTextThree = ViewBindings.findChildViewById(rootView, id);
      if (viewTextThree == null) {
        break missingId;
      }

      id = R.id.view_text_two;
      View viewTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTextTwo == null) {
        break missingId;
      }

      // The root cast happens only here, so a root of the wrong type passes every lookup and then
      // throws ClassCastException.
      return new ActivityMoveingVehicleDetailBinding((ConstraintLayout) rootView, appBarLayout,
          backIV, fragmentLayout, screenLayout, toolbar, tvTextFive, tvTextFour, tvTextOne,
          tvTextThree, tvTextTwo, tvTitle, viewTextFour, viewTextOne, viewTextThree, viewTextTwo);
    }
    // Reached only through a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
