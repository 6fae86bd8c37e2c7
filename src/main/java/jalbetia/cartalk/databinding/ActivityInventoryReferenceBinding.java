/*
 * Holds typed references to the views of the inventory-reference screen layout, so callers do not
 * have to look each view up by id. Callers either inflate the layout with one of the two inflate
 * methods, both of which end in bind, or pass an existing root view straight to bind. bind looks
 * up every required id in a fixed order. It then either builds the object with all eleven public
 * view fields filled, or throws an exception that names the first id it could not find. Every
 * field is final, so the references stay fixed for the life of the object.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ActivityInventoryReferenceBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; mainContent holds this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ButtonRubikMedium btnBack;

  @NonNull
  public final LinearLayout gettingInventory;

  @NonNull
  public final ViewPager inventoryPager;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LinearLayout noInventory;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvGettingInventory;

  @NonNull
  public final TextViewRubikMedium tvNoInventory;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityInventoryReferenceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ButtonRubikMedium btnBack,
      @NonNull LinearLayout gettingInventory, @NonNull ViewPager inventoryPager,
      @NonNull CoordinatorLayout mainContent, @NonNull LinearLayout noInventory,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikMedium tvGettingInventory, @NonNull TextViewRubikMedium tvNoInventory,
      @NonNull TextViewRubikMedium tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnBack = btnBack;
    this.gettingInventory = gettingInventory;
    this.inventoryPager = inventoryPager;
    this.mainContent = mainContent;
    this.noInventory = noInventory;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvGettingInventory = tvGettingInventory;
    this.tvNoInventory = tvNoInventory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventoryReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventoryReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while false keeps
    // the root detached. Attaching is done by hand below, and that step needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inventory_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventoryReferenceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // Each lookup stores its id before checking the result, so when a check fails and breaks out,
    // id still names the missing view. For example, if appbar and btn_back are found but
    // getting_inventory is not, the message reports getting_inventory and no later id is tried.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ButtonRubikMedium btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.getting_inventory;
      LinearLayout gettingInventory = ViewBindings.findChildViewById(rootView, id);
      if (gettingInventory == null) {
        break missingId;
      }

      id = R.id.inventory_pager;
      ViewPager inventoryPager = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPager == null) {
        break missingId;
      }

      // The root itself serves as main_content, so this step needs no lookup and no null check.
      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.no_inventory;
      LinearLayout noInventory = ViewBindings.findChildViewById(rootView, id);
      if (noInventory == null) {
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

      id = R.id.tv_getting_inventory;
      TextViewRubikMedium tvGettingInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvGettingInventory == null) {
        break missingId;
      }

      id = R.id.tv_no_inventory;
      TextViewRubikMedium tvNoInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInventory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups succeeded, so every argument passed to the
      // constructor is non-null.
      return new ActivityInventoryReferenceBinding((CoordinatorLayout) rootView, appbar, btnBack,
          gettingInventory, inventoryPager, mainContent, noInventory, tabLayout, toolbar,
          tvGettingInventory, tvNoInventory, tvTitle);
    }
    // Reached only through a break, so id holds the id of the failed lookup; getResourceName turns
    // it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails here, at bind time, and never produces
    // an object with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
