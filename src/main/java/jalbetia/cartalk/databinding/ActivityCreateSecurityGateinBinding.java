/*
 * Binds the views of the activity_create_security_gatein layout to typed fields: the app bar, back
 * image, bottom layer, pager, tab strip, toolbar and title. inflate builds the tree and passes its
 * root to bind. bind resolves each child in field-name order and throws on the first missing one,
 * so a binding exists only when all of them were found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ActivityCreateSecurityGateinBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final ViewPager saPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * Private; only bind calls it, after every lookup has returned a view, so no field is ever null.
   */
  private ActivityCreateSecurityGateinBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ConstraintLayout clBottomLayer, @NonNull ViewPager saPager,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikMedium tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.clBottomLayer = clBottomLayer;
    this.saPager = saPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSecurityGateinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSecurityGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root for that parent; attaching is
    // left to addView, which runs only when the caller asks.
    View root = inflater.inflate(R.layout.activity_create_security_gatein, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSecurityGateinBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Only the first absent view in this order is reported. If several are missing, correcting
      // one can bring the next to light on the following run.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backIV;
      // A view with this id but not of the declared type throws ClassCastException here rather
      // than the missing-view exception.
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.cl_bottom_layer;
      ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayer == null) {
        break missingId;
      }

      id = R.id.sa_pager;
      ViewPager saPager = ViewBindings.findChildViewById(rootView, id);
      if (saPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups, so a root that is not a
      // CoordinatorLayout fails with ClassCastException once every child has been found.
      return new ActivityCreateSecurityGateinBinding((CoordinatorLayout) rootView, appBarLayout,
          backIV, clBottomLayer, saPager, tabLayout, toolbar, tvTitle);
    }
    // For example, a missing R.id.tab_layout is reported as "Missing required view with ID:
    // jalbetia.cartalk:id/tab_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
