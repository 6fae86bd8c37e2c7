/*
 * Binds the views of the app_bar_vehicle_history layout to typed public fields, one per required
 * child view, with the CoordinatorLayout root kept private behind getRoot. Both inflate overloads
 * end in bind, which looks up the twelve children by id in a fixed order. It either builds the
 * binding with all of them or throws, naming the first id it could not find. The constructor is
 * private, so bind is the only place a binding is built, and it passes only views that were found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import jalbetia.cartalk.util.ui.fonts.EditTextRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class AppBarVehicleHistoryBinding implements ViewBinding {
  /**
   * Held privately and reached only through getRoot, whose return type narrows the ViewBinding
   * contract to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ImageButton btnVehicleSearch;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextViewRubikMedium errorTxt;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  @NonNull
  public final EditTextRubikMedium vehicleEdit;

  @NonNull
  public final ViewPager vehiclePager;

  @NonNull
  public final LinearLayout vehicleSearchLayout;

  private AppBarVehicleHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ImageButton btnVehicleSearch, @NonNull LinearLayout errorLayout,
      @NonNull TextViewRubikMedium errorTxt, @NonNull LinearLayout loadOrderLayout,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextViewRubikMedium tvTitle,
      @NonNull EditTextRubikMedium vehicleEdit, @NonNull ViewPager vehiclePager,
      @NonNull LinearLayout vehicleSearchLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.btnVehicleSearch = btnVehicleSearch;
    this.errorLayout = errorLayout;
    this.errorTxt = errorTxt;
    this.loadOrderLayout = loadOrderLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.vehicleEdit = vehicleEdit;
    this.vehiclePager = vehiclePager;
    this.vehicleSearchLayout = vehicleSearchLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarVehicleHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not resolved
    // against any parent and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarVehicleHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. So with attachToParent true the parent must not be null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.app_bar_vehicle_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarVehicleHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, while a full
    // set of views returns from inside it. The code after the block therefore runs only when some
    // view is missing.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches beneath rootView and returns null when no view carries the id,
      // and that null is what triggers the break.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backIV;
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_search;
      ImageButton btnVehicleSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicleSearch == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorTxt;
      TextViewRubikMedium errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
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

      id = R.id.vehicleEdit;
      EditTextRubikMedium vehicleEdit = ViewBindings.findChildViewById(rootView, id);
      if (vehicleEdit == null) {
        break missingId;
      }

      id = R.id.vehicle_pager;
      ViewPager vehiclePager = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePager == null) {
        break missingId;
      }

      id = R.id.vehicle_search_layout;
      LinearLayout vehicleSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSearchLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CoordinatorLayout, since
      // rootView itself is never checked by id.
      return new AppBarVehicleHistoryBinding((CoordinatorLayout) rootView, appBarLayout, backIV,
          btnVehicleSearch, errorLayout, errorTxt, loadOrderLayout, tabLayout, toolbar, tvTitle,
          vehicleEdit, vehiclePager, vehicleSearchLayout);
    }
    // id still holds the lookup that failed, because each assignment comes before its check. For
    // example, if tab_layout is absent, the first six lookups pass and the seventh breaks.
    // getResourceName then turns R.id.tab_layout into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
