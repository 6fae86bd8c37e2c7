/*
 * Binds the activity_signin_photo layout, which has a CoordinatorLayout root, to fourteen typed
 * child views: an app bar with toolbar, back image and title, an image grid, camera and upload
 * buttons, progress and status views, and a bottom layer. Either inflate method inflates the
 * layout and passes the root to bind. bind checks each child by ID in the order the fields are
 * declared and stops at the first missing one, so it returns only a binding whose fields are all
 * non-null. The private constructor only stores the views bind found, and no field changes
 * afterwards.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

public final class ActivitySigninPhotoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  /**
   * cameraButton and uploadButton share the ImageButton type, so only their IDs tell them apart; a
   * layout that swapped those IDs would still bind.
   */
  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final ImageView ivGreenTick;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final ProgressBar locationProgressBar;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tvContent, tvLocationLoading and tvTitle are all TextViewRubikMedium, so a mix-up between
   * their IDs in the layout would also go undetected here.
   */
  @NonNull
  public final TextViewRubikMedium tvContent;

  @NonNull
  public final TextViewRubikMedium tvLocationLoading;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * The argument order must match the order of the lookups in bind, because several arguments
   * share a type and a misplaced one would still compile.
   */
  private ActivitySigninPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ImageButton cameraButton, @NonNull ConstraintLayout clBottomLayer,
      @NonNull RecyclerView imageGrid, @NonNull ImageView ivGreenTick,
      @NonNull LinearLayout llCameraButton, @NonNull ProgressBar locationProgressBar,
      @NonNull LinearLayout noOrderLayout, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikMedium tvContent, @NonNull TextViewRubikMedium tvLocationLoading,
      @NonNull TextViewRubikMedium tvTitle, @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.cameraButton = cameraButton;
    this.clBottomLayer = clBottomLayer;
    this.imageGrid = imageGrid;
    this.ivGreenTick = ivGreenTick;
    this.llCameraButton = llCameraButton;
    this.locationProgressBar = locationProgressBar;
    this.noOrderLayout = noOrderLayout;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvLocationLoading = tvLocationLoading;
    this.tvTitle = tvTitle;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container or
    // set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. The addView below
    // does the attaching, which means attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_signin_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned just before each of the fourteen lookups, so a break leaves it naming the
    // first view not found. For example, if app_bar_layout, backIV and camera_button are found but
    // cl_bottom_layer is not, the message names cl_bottom_layer, and image_grid and the lookups
    // after it never run.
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

      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cl_bottom_layer;
      ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayer == null) {
        break missingId;
      }

      // Only the RecyclerView is located; no adapter or layout manager is set here.
      id = R.id.image_grid;
      RecyclerView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.iv_green_tick;
      ImageView ivGreenTick = ViewBindings.findChildViewById(rootView, id);
      if (ivGreenTick == null) {
        break missingId;
      }

      id = R.id.ll_camera_button;
      LinearLayout llCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (llCameraButton == null) {
        break missingId;
      }

      id = R.id.location_progress_bar;
      ProgressBar locationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (locationProgressBar == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextViewRubikMedium tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_location_loading;
      TextViewRubikMedium tvLocationLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLoading == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The last check; reaching the constructor below requires all fourteen lookups to succeed.
      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even though
      // every child was found.
      return new ActivitySigninPhotoBinding((CoordinatorLayout) rootView, appBarLayout, backIV,
          cameraButton, clBottomLayer, imageGrid, ivGreenTick, llCameraButton, locationProgressBar,
          noOrderLayout, toolbar, tvContent, tvLocationLoading, tvTitle, uploadButton);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the first
    // missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
