/*
 * Binds the content_landing_smartfit layout: a ConstraintLayout root whose sixteen required
 * descendants include three RecyclerViews, a ViewPager, two nested ConstraintLayouts, three
 * LinearLayout panels and several plain TextViews. The inflate overloads inflate the layout
 * without attaching it through the inflater, attach it by hand if asked, then call bind. bind
 * searches for each view by id in a fixed order and stops at the first one missing, throwing with
 * that view's resource name. It builds the instance only once every lookup has succeeded, so all
 * public fields are non-null.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;

public final class ContentLandingSmartfitBinding implements ViewBinding {
  /**
   * The bound root, returned by getRoot; bind casts to ConstraintLayout, so the layout's root
   * element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clBase;

  @NonNull
  public final ConstraintLayout clRv;

  @NonNull
  public final RecyclerView dropListView;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * Bound from R.id.listview, a different id field from the R.id.listView used by
   * ContentLandingBinding, so the two are matched separately.
   */
  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final RecyclerView pickUpListView;

  @NonNull
  public final ViewPager saPager;

  @NonNull
  public final ConstraintLayout tabSelection;

  @NonNull
  public final TextView titleHeaderName;

  @NonNull
  public final TextView titleTaskCount;

  @NonNull
  public final TextView tvDroplist;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvPickuplist;

  @NonNull
  public final TextView tvYouHave;

  /**
   * Takes the sixteen views in the same order bind finds them; bind is the only caller and checks
   * each one for null first.
   */
  private ContentLandingSmartfitBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView clBase, @NonNull ConstraintLayout clRv,
      @NonNull RecyclerView dropListView, @NonNull LinearLayout errorLayout,
      @NonNull RecyclerView listview, @NonNull LinearLayout loadOrderLayout,
      @NonNull LinearLayout noOrderLayout, @NonNull RecyclerView pickUpListView,
      @NonNull ViewPager saPager, @NonNull ConstraintLayout tabSelection,
      @NonNull TextView titleHeaderName, @NonNull TextView titleTaskCount,
      @NonNull TextView tvDroplist, @NonNull TextView tvHello, @NonNull TextView tvPickuplist,
      @NonNull TextView tvYouHave) {
    this.rootView = rootView;
    this.clBase = clBase;
    this.clRv = clRv;
    this.dropListView = dropListView;
    this.errorLayout = errorLayout;
    this.listview = listview;
    this.loadOrderLayout = loadOrderLayout;
    this.noOrderLayout = noOrderLayout;
    this.pickUpListView = pickUpListView;
    this.saPager = saPager;
    this.tabSelection = tabSelection;
    this.titleHeaderName = titleHeaderName;
    this.titleTaskCount = titleTaskCount;
    this.tvDroplist = tvDroplist;
    this.tvHello = tvHello;
    this.tvPickuplist = tvPickuplist;
    this.tvYouHave = tvYouHave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLandingSmartfitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's XML layout params are not
    // applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLandingSmartfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root instead of the parent.
    // The parent is still used to generate layout params for it.
    View root = inflater.inflate(R.layout.content_landing_smartfit, parent, false);
    // Attaching by hand keeps the root as the view given to bind, and it needs a non-null parent
    // when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLandingSmartfitBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the view that failed. For
    // example, if cl_base, cl_rv and dropListView are found but error_layout is not, id is
    // R.id.error_layout and the twelve later ids are never searched.
    missingId: {
      // Several ids, such as cl_base, error_layout and load_order_layout, are the same R fields
      // used by ContentLandingBinding. Lookups are confined to this rootView, so matches elsewhere
      // do not interfere.
      id = R.id.cl_base;
      CardView clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.cl_rv;
      ConstraintLayout clRv = ViewBindings.findChildViewById(rootView, id);
      if (clRv == null) {
        break missingId;
      }

      id = R.id.dropListView;
      RecyclerView dropListView = ViewBindings.findChildViewById(rootView, id);
      if (dropListView == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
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

      id = R.id.pickUpListView;
      RecyclerView pickUpListView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpListView == null) {
        break missingId;
      }

      id = R.id.sa_pager;
      // A view found under sa_pager that is not a ViewPager fails with ClassCastException at this
      // assignment rather than producing a null.
      ViewPager saPager = ViewBindings.findChildViewById(rootView, id);
      if (saPager == null) {
        break missingId;
      }

      id = R.id.tab_selection;
      ConstraintLayout tabSelection = ViewBindings.findChildViewById(rootView, id);
      if (tabSelection == null) {
        break missingId;
      }

      id = R.id.title_header_name;
      TextView titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.title_task_count;
      TextView titleTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (titleTaskCount == null) {
        break missingId;
      }

      id = R.id.tv_droplist;
      TextView tvDroplist = ViewBindings.findChildViewById(rootView, id);
      if (tvDroplist == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextView tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_pickuplist;
      TextView tvPickuplist = ViewBindings.findChildViewById(rootView, id);
      if (tvPickuplist == null) {
        break missingId;
      }

      id = R.id.tv_you_have;
      TextView tvYouHave = ViewBindings.findChildViewById(rootView, id);
      if (tvYouHave == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ContentLandingSmartfitBinding((ConstraintLayout) rootView, clBase, clRv,
          dropListView, errorLayout, listview, loadOrderLayout, noOrderLayout, pickUpListView,
          saPager, tabSelection, titleHeaderName, titleTaskCount, tvDroplist, tvHello, tvPickuplist,
          tvYouHave);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
