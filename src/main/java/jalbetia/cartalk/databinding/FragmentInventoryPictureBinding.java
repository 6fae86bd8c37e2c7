/*
 * Maps the fragment_inventory_picture layout to a FrameLayout root and seven typed child
 * references, which include an image grid, camera and upload buttons, and two text views. Callers
 * get an instance from inflate, which inflates the layout and delegates to bind, or from bind on
 * an existing tree. bind finds the children in declaration order and builds the object only when
 * every one of them is present; otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentInventoryPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final LinearLayout llCapturePhoto;

  @NonNull
  public final TextViewRubikMedium tvMinPhoto;

  @NonNull
  public final TextViewRubikMedium tvNoImage;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * Private, so the only way to get an instance is through bind, after all seven lookups have
   * returned non-null views.
   */
  private FragmentInventoryPictureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton cameraButton, @NonNull RecyclerView imageGrid,
      @NonNull LinearLayout llCameraButton, @NonNull LinearLayout llCapturePhoto,
      @NonNull TextViewRubikMedium tvMinPhoto, @NonNull TextViewRubikMedium tvNoImage,
      @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.imageGrid = imageGrid;
    this.llCameraButton = llCameraButton;
    this.llCapturePhoto = llCapturePhoto;
    this.tvMinPhoto = tvMinPhoto;
    this.tvNoImage = tvNoImage;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root has no container LayoutParams until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is always the layout
    // root; parent only contributes LayoutParams, unless it is added to below.
    View root = inflater.inflate(R.layout.fragment_inventory_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryPictureBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return to the error path after the block, with id
    // still set to the id that was just tried.
    missingId: {
      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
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

      id = R.id.ll_capture_photo;
      LinearLayout llCapturePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llCapturePhoto == null) {
        break missingId;
      }

      // The order here decides which id is reported: if both tv_min_photo and upload_button are
      // missing, only tv_min_photo is named.
      id = R.id.tv_min_photo;
      TextViewRubikMedium tvMinPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPhoto == null) {
        break missingId;
      }

      id = R.id.tv_no_image;
      TextViewRubikMedium tvNoImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImage == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentInventoryPictureBinding((FrameLayout) rootView, cameraButton, imageGrid,
          llCameraButton, llCapturePhoto, tvMinPhoto, tvNoImage, uploadButton);
    }
    // getResourceName turns the numeric id into a readable package:id/name string, for example
    // ending in id/tv_no_image when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
