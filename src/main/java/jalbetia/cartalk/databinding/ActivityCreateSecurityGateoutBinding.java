/*
 * Binds the views of the activity_create_security_gateout layout to typed fields: the app bar,
 * back image, camera and upload buttons, the camera button's container, bottom layer, image grid,
 * toolbar and title. The inflate overloads create the view tree and delegate to bind, which checks
 * each required child in field-name order. The first absent view stops the checks with an
 * exception naming its id. Otherwise bind builds the binding, so all nine view fields of a
 * returned instance refer to found views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ActivityCreateSecurityGateoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  /**
   * Has the same declared type as uploadButton, so the type checks alone cannot tell the two
   * apart; only their ids can.
   */
  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * Private and reached only from bind; it keeps the references exactly as passed.
   */
  private ActivityCreateSecurityGateoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ImageButton cameraButton, @NonNull ConstraintLayout clBottomLayer,
      @NonNull RecyclerView imageGrid, @NonNull LinearLayout llCameraButton,
      @NonNull Toolbar toolbar, @NonNull TextViewRubikMedium tvTitle,
      @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.cameraButton = cameraButton;
    this.clBottomLayer = clBottomLayer;
    this.imageGrid = imageGrid;
    this.llCameraButton = llCameraButton;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSecurityGateoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller must add getRoot to a container or set it
    // as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSecurityGateoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can make layout params for the root; false keeps it
    // detached until the addView below.
    View root = inflater.inflate(R.layout.activity_create_security_gateout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSecurityGateoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Each lookup sets id first, so that when a later null check breaks out, id names the view
      // that was absent.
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

      id = R.id.camera_button;
      // A view that carries this id but is not an ImageButton throws ClassCastException at this
      // assignment.
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cl_bottom_layer;
      ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayer == null) {
        break missingId;
      }

      id = R.id.image_grid;
      RecyclerView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.ll_camera_button;
      LinearLayout llCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (llCameraButton == null) {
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

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // Only after all nine checks pass does the root get cast; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new ActivityCreateSecurityGateoutBinding((CoordinatorLayout) rootView, appBarLayout,
          backIV, cameraButton, clBottomLayer, imageGrid, llCameraButton, toolbar, tvTitle,
          uploadButton);
    }
    // getResourceName turns the failed id into a readable name, e.g.
    // "jalbetia.cartalk:id/upload_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
