/*
 * Binds the vehicle search home layout and exposes seventeen child views plus the ConstraintLayout
 * root through final fields. inflate builds the view tree and passes it to bind. bind searches for
 * each child by ID in the order the fields are declared and stops at the first one that is absent.
 * It throws a NullPointerException naming that ID, so callers receive either a fully filled
 * binding or an exception, never a partial one. Several fields are custom font view classes, and
 * each lookup's declared type must match the class used in the layout.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Every view reference is final and is set once by the private constructor, which only bind calls
 * after all seventeen lookups succeed.
 */
public final class ActivityVehicleSearchHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewRubikMedium btnAction;

  @NonNull
  public final TextViewRubikRegular btnVehicleNumber;

  @NonNull
  public final Button btnVehicleSearch;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as ConstraintLayout. The child with this ID must be of that class, or bind fails at the
   * assignment with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llButtons;

  @NonNull
  public final LinearLayout noVehicleLayout;

  @NonNull
  public final RelativeLayout rlVehicleSearchLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvSearchLabel;

  @NonNull
  public final TextViewRubikMedium tvVehicleFound;

  @NonNull
  public final TextViewRubikMedium tvVehicleNotFound;

  /**
   * Typed as plain View, so bind accepts any view class for this ID.
   */
  @NonNull
  public final View v1;

  /**
   * The typed field for the layout's editable input, a custom font class. A child with this ID of
   * any other class fails in bind with ClassCastException.
   */
  @NonNull
  public final EditTextRubikMedium vehicleEdit;

  @NonNull
  public final LinearLayout vehicleExistsLayout;

  @NonNull
  public final FrameLayout vehicleFoundLayout;

  private ActivityVehicleSearchHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewRubikMedium btnAction, @NonNull TextViewRubikRegular btnVehicleNumber,
      @NonNull Button btnVehicleSearch, @NonNull LinearLayout container, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout llButtons, @NonNull LinearLayout noVehicleLayout,
      @NonNull RelativeLayout rlVehicleSearchLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextViewRubikMedium tvSearchLabel,
      @NonNull TextViewRubikMedium tvVehicleFound, @NonNull TextViewRubikMedium tvVehicleNotFound,
      @NonNull View v1, @NonNull EditTextRubikMedium vehicleEdit,
      @NonNull LinearLayout vehicleExistsLayout, @NonNull FrameLayout vehicleFoundLayout) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnVehicleNumber = btnVehicleNumber;
    this.btnVehicleSearch = btnVehicleSearch;
    this.container = container;
    this.ivClose = ivClose;
    this.llButtons = llButtons;
    this.noVehicleLayout = noVehicleLayout;
    this.rlVehicleSearchLayout = rlVehicleSearchLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvSearchLabel = tvSearchLabel;
    this.tvVehicleFound = tvVehicleFound;
    this.tvVehicleNotFound = tvVehicleNotFound;
    this.v1 = v1;
    this.vehicleEdit = vehicleEdit;
    this.vehicleExistsLayout = vehicleExistsLayout;
    this.vehicleFoundLayout = vehicleFoundLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVehicleSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root keeps no container-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is added with addView only when
    // attachToParent is true, and parent must then be non-null. Passing parent still lets the
    // inflater derive the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_vehicle_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVehicleSearchHomeBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for, so that after a break it names the missing view.
    int id;
    // Breaking out of this labeled block is the only failure path. Falling through to the return
    // at its end is the only success path.
    missingId: {
      id = R.id.btn_action;
      TextViewRubikMedium btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_number;
      TextViewRubikRegular btnVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicleNumber == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_search;
      Button btnVehicleSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicleSearch == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      ConstraintLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      // The resource IDs in this layout mix camelCase entries, such as this one and vehicleEdit,
      // with snake_case entries. Each constant must match the layout's ID exactly, or the build
      // cannot resolve it.
      id = R.id.noVehicleLayout;
      LinearLayout noVehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (noVehicleLayout == null) {
        break missingId;
      }

      id = R.id.rl_vehicle_search_layout;
      RelativeLayout rlVehicleSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlVehicleSearchLayout == null) {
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

      id = R.id.tv_search_label;
      TextViewRubikMedium tvSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLabel == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_found;
      TextViewRubikMedium tvVehicleFound = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleFound == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_not_found;
      TextViewRubikMedium tvVehicleNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNotFound == null) {
        break missingId;
      }

      // A lookup for any view class. A null result still stops the binding, so this view is as
      // required as the typed ones.
      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.vehicleEdit;
      EditTextRubikMedium vehicleEdit = ViewBindings.findChildViewById(rootView, id);
      if (vehicleEdit == null) {
        break missingId;
      }

      id = R.id.vehicleExistsLayout;
      LinearLayout vehicleExistsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleExistsLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_found_layout;
      FrameLayout vehicleFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFoundLayout == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view. The root is cast to
      // ConstraintLayout, which throws ClassCastException if the layout's root is of another type.
      return new ActivityVehicleSearchHomeBinding((ConstraintLayout) rootView, btnAction,
          btnVehicleNumber, btnVehicleSearch, container, ivClose, llButtons, noVehicleLayout,
          rlVehicleSearchLayout, tabLayout, toolbar, tvSearchLabel, tvVehicleFound,
          tvVehicleNotFound, v1, vehicleEdit, vehicleExistsLayout, vehicleFoundLayout);
    }
    // Converts the numeric ID of the first missing view into its resource name, so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
