/*
 * Binds the activity_dealer_vehicle_search layout to typed fields. These cover the search input,
 * the searched-vehicle label, the add-vehicle button, the result panel with its number, last-visit
 * and member-since texts and arrow icon, the no-vehicle panel, the containers, app bar, toolbar
 * and the root. inflate builds the tree and hands its root to bind. bind checks all thirteen
 * required children in field-name order and throws on the first missing one. Because the private
 * constructor runs only after every check passes, each field of a returned instance refers to a
 * view that was found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGButton;
import jalbetia.cartalk.util.ui.CGEditText;
import jalbetia.cartalk.util.ui.CGTextView;

public final class ActivityDealerVehicleSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CGButton addVehicle;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout containerRelative;

  /**
   * The same object as getRoot, since it is taken from a cast of the root and not found by id.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * Required like searchResultLayout: both must exist in the layout, because bind fails on a
   * missing id, whatever either view's visibility is.
   */
  @NonNull
  public final LinearLayout noVehicleLayout;

  @NonNull
  public final RelativeLayout searchResultLayout;

  @NonNull
  public final TextView textLastVisit;

  @NonNull
  public final TextView textMemberSince;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CGEditText vehicleEdit;

  @NonNull
  public final TextView vehicleNumber;

  @NonNull
  public final CGTextView vehicleSearched;

  /**
   * Private, and called only from bind, after all thirteen lookups return views; it stores them as
   * given.
   */
  private ActivityDealerVehicleSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CGButton addVehicle, @NonNull AppBarLayout appbar, @NonNull ImageView arrowIcon,
      @NonNull FrameLayout container, @NonNull RelativeLayout containerRelative,
      @NonNull CoordinatorLayout mainContent, @NonNull LinearLayout noVehicleLayout,
      @NonNull RelativeLayout searchResultLayout, @NonNull TextView textLastVisit,
      @NonNull TextView textMemberSince, @NonNull Toolbar toolbar, @NonNull CGEditText vehicleEdit,
      @NonNull TextView vehicleNumber, @NonNull CGTextView vehicleSearched) {
    this.rootView = rootView;
    this.addVehicle = addVehicle;
    this.appbar = appbar;
    this.arrowIcon = arrowIcon;
    this.container = container;
    this.containerRelative = containerRelative;
    this.mainContent = mainContent;
    this.noVehicleLayout = noVehicleLayout;
    this.searchResultLayout = searchResultLayout;
    this.textLastVisit = textLastVisit;
    this.textMemberSince = textMemberSince;
    this.toolbar = toolbar;
    this.vehicleEdit = vehicleEdit;
    this.vehicleNumber = vehicleNumber;
    this.vehicleSearched = vehicleSearched;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealerVehicleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealerVehicleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it derive the root's layout params
    // from that parent. addView then attaches the root only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_dealer_vehicle_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealerVehicleSearchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in field-name order, so when views are missing, the one reported is the first
      // in this sequence, not the first in the layout file.
      id = R.id.addVehicle;
      // A view that has this id but another class throws ClassCastException at this assignment
      // rather than taking the missing-view path.
      CGButton addVehicle = ViewBindings.findChildViewById(rootView, id);
      if (addVehicle == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_relative;
      RelativeLayout containerRelative = ViewBindings.findChildViewById(rootView, id);
      if (containerRelative == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds container_relative. A root that is not a
      // CoordinatorLayout throws ClassCastException after the first five lookups and before
      // noVehicleLayout is checked.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.noVehicleLayout;
      LinearLayout noVehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (noVehicleLayout == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      RelativeLayout searchResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.text_last_visit;
      TextView textLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (textLastVisit == null) {
        break missingId;
      }

      id = R.id.text_member_since;
      TextView textMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (textMemberSince == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleEdit;
      CGEditText vehicleEdit = ViewBindings.findChildViewById(rootView, id);
      if (vehicleEdit == null) {
        break missingId;
      }

      id = R.id.vehicle_number;
      TextView vehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumber == null) {
        break missingId;
      }

      id = R.id.vehicleSearched;
      CGTextView vehicleSearched = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSearched == null) {
        break missingId;
      }

      // Every null check has passed at this point, so the cast of rootView cannot fail, because
      // the same cast already succeeded for mainContent.
      return new ActivityDealerVehicleSearchBinding((CoordinatorLayout) rootView, addVehicle,
          appbar, arrowIcon, container, containerRelative, mainContent, noVehicleLayout,
          searchResultLayout, textLastVisit, textMemberSince, toolbar, vehicleEdit, vehicleNumber,
          vehicleSearched);
    }
    // The name comes from the last id assigned, e.g. a missing vehicleSearched gives
    // "jalbetia.cartalk:id/vehicleSearched".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so an activity calling inflate or bind fails at that call unless
    // it catches the exception, and the message names the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
