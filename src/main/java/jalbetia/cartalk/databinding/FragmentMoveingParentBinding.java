/*
 * Holds typed references to the nine required child views of the fragment_moveing_parent layout,
 * among them an AppBarLayout, a Toolbar, a TabLayout, a ViewPager and a bottom button. inflate
 * builds the tree from that layout and passes its root to bind. bind looks up each child in a
 * fixed order and stops at the first one missing, throwing with that view's resource name. Only a
 * complete set of lookups reaches the private constructor, so every public field of a returned
 * binding is a non-null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentMoveingParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ConstraintLayout cvLayoutBottom;

  @NonNull
  public final ViewPager inventoryPager;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * Private, so instances come only from bind once all nine views have been found. The constructor
   * only stores the references.
   */
  private FragmentMoveingParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ConstraintLayout cvLayoutBottom, @NonNull ViewPager inventoryPager,
      @NonNull ButtonRubikMedium nextButton, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikRegular tvBottomDes, @NonNull TextViewRubikMedium tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.cvLayoutBottom = cvLayoutBottom;
    this.inventoryPager = inventoryPager;
    this.nextButton = nextButton;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvBottomDes = tvBottomDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveingParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveingParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root even when parent is given.
    // That root is what bind needs, and parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_moveing_parent, parent, false);
    // This branch calls addView on parent directly, so attachToParent being true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveingParentBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup after a break, so the exception below can name the first
    // view that was not found.
    int id;
    // A null result breaks out at once and skips the later lookups. Example: if app_bar_layout is
    // found but backIV is not, id equals R.id.backIV, the message names backIV, and
    // cv_layout_bottom through tv_title are never searched.
    missingId: {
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

      id = R.id.cv_layout_bottom;
      ConstraintLayout cvLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvLayoutBottom == null) {
        break missingId;
      }

      id = R.id.inventory_pager;
      ViewPager inventoryPager = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPager == null) {
        break missingId;
      }

      id = R.id.next_button;
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views. The cast requires the root to
      // be a ConstraintLayout.
      return new FragmentMoveingParentBinding((ConstraintLayout) rootView, appBarLayout, backIV,
          cvLayoutBottom, inventoryPager, nextButton, tabLayout, toolbar, tvBottomDes, tvTitle);
    }
    // The resource name comes from the ID held at the break. Throwing keeps bind from ever
    // returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
