/*
 * Gives typed, non-null handles to the views of the content_gatein layout, whose root is a
 * FrameLayout. Both inflate overloads end in bind, which can also be called directly on a root
 * inflated elsewhere. bind looks up eight descendants by id and builds the instance only when it
 * finds every one of them.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class ContentGateinBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; every public field below is a view found beneath
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final TextView btnVehicleNumber;

  @NonNull
  public final EditText etRegNo;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout llSearchLayout;

  @NonNull
  public final LinearLayout noVehicleLayout;

  @NonNull
  public final LinearLayout vehicleExistsLayout;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private ContentGateinBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageButton btnSearch, @NonNull TextView btnVehicleNumber,
      @NonNull EditText etRegNo, @NonNull LinearLayout llButtons,
      @NonNull RelativeLayout llSearchLayout, @NonNull LinearLayout noVehicleLayout,
      @NonNull LinearLayout vehicleExistsLayout) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSearch = btnSearch;
    this.btnVehicleNumber = btnVehicleNumber;
    this.etRegNo = etRegNo;
    this.llButtons = llButtons;
    this.llSearchLayout = llSearchLayout;
    this.noVehicleLayout = noVehicleLayout;
    this.vehicleExistsLayout = vehicleExistsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGateinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because LayoutInflater would then
    // return the parent rather than the layout's own root, which bind needs. The parent is still
    // passed so the root's XML layout params are resolved against it.
    View root = inflater.inflate(R.layout.content_gatein, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGateinBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id holding the first view
    // not found. For example, if btn_action is found but btn_search is not, id holds
    // R.id.btn_search and et_reg_no is never looked up.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_number;
      TextView btnVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicleNumber == null) {
        break missingId;
      }

      id = R.id.et_reg_no;
      EditText etRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etRegNo == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_search_layout;
      RelativeLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      id = R.id.noVehicleLayout;
      LinearLayout noVehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (noVehicleLayout == null) {
        break missingId;
      }

      id = R.id.vehicleExistsLayout;
      LinearLayout vehicleExistsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleExistsLayout == null) {
        break missingId;
      }

      return new ContentGateinBinding((FrameLayout) rootView, btnAction, btnSearch,
          btnVehicleNumber, etRegNo, llButtons, llSearchLayout, noVehicleLayout,
          vehicleExistsLayout);
    }
    // Turns the failing integer id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
