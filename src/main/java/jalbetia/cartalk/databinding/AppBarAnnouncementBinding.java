/*
 * Binds the announcement screen layout to typed fields. The layout has a CoordinatorLayout root,
 * an app bar with a toolbar, title and back image, a RecyclerView, and three LinearLayouts.
 * inflate builds the tree from R.layout.app_bar_announcement and hands the root to bind. bind
 * looks up all eight child views by id and stores them in one object of final fields. A layout
 * lacking any of these ids fails in bind with a NullPointerException that names the first missing
 * one.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class AppBarAnnouncementBinding implements ViewBinding {
  /**
   * The inflated CoordinatorLayout. getRoot returns it for use as content or as a parent's child.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView announcementRV;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * Private and called only from bind, so each field is a non-null view found under the same root.
   */
  private AppBarAnnouncementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView announcementRV, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backIV, @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout loadOrderLayout, @NonNull LinearLayout noOrderLayout,
      @NonNull Toolbar toolbar, @NonNull TextViewRubikMedium tvTitle) {
    this.rootView = rootView;
    this.announcementRV = announcementRV;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.errorLayout = errorLayout;
    this.loadOrderLayout = loadOrderLayout;
    this.noOrderLayout = noOrderLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only to derive layout params. Attaching is done through
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarAnnouncementBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is assigned before each lookup. After a break, it names the first view, in the order of
    // the lookups below, that was not found.
    missingId: {
      id = R.id.announcementRV;
      RecyclerView announcementRV = ViewBindings.findChildViewById(rootView, id);
      if (announcementRV == null) {
        break missingId;
      }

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

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      // R.id.toolbar and R.id.tv_title are also used by other bindings. The search is limited to
      // this root's descendants, so only this layout's views are matched.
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

      // The root cast assumes a CoordinatorLayout root. Any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new AppBarAnnouncementBinding((CoordinatorLayout) rootView, announcementRV,
          appBarLayout, backIV, errorLayout, loadOrderLayout, noOrderLayout, toolbar, tvTitle);
    }
    // getResourceName turns the id into its resource name, for example one ending in
    // id/error_layout, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
