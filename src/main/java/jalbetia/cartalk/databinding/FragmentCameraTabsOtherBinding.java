/*
 * Binds the fragment_camera_tabs_other layout, whose CoordinatorLayout root holds two image
 * buttons, an image grid, two LinearLayouts and a ConstraintLayout. inflate builds the tree and
 * hands its root to bind. bind looks up all six children by id in a fixed order and either returns
 * a binding holding them or throws, naming the first id it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentCameraTabsOtherBinding implements ViewBinding {
  /**
   * Typed root for getRoot; bind casts the view it is passed to CoordinatorLayout to fill it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ConstraintLayout clBottomLayer;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final ImageButton uploadButton;

  private FragmentCameraTabsOtherBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton cameraButton, @NonNull ConstraintLayout clBottomLayer,
      @NonNull RecyclerView imageGrid, @NonNull LinearLayout llCameraButton,
      @NonNull LinearLayout noOrderLayout, @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.clBottomLayer = clBottomLayer;
    this.imageGrid = imageGrid;
    this.llCameraButton = llCameraButton;
    this.noOrderLayout = noOrderLayout;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraTabsOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraTabsOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the root, not parent. The manual addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_tabs_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraTabsOtherBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // A lookup miss breaks out with id still set to it. If camera_button and cl_bottom_layer exist
    // but image_grid does not, the error names image_grid and the remaining three are skipped.
    missingId: {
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

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root of another class throws
      // ClassCastException on the cast.
      return new FragmentCameraTabsOtherBinding((CoordinatorLayout) rootView, cameraButton,
          clBottomLayer, imageGrid, llCameraButton, noOrderLayout, uploadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
