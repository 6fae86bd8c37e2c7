/*
 * Holds typed references to the fragment_moveing_picture layout: a FrameLayout root and seven
 * required children, namely two ImageButtons, a RecyclerView, two LinearLayouts and two text
 * views. inflate builds the tree and passes the root to bind. bind looks the children up in a
 * fixed order and throws on the first one missing, naming it by resource name. The private
 * constructor runs only after every lookup succeeds.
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

public final class FragmentMoveingPictureBinding implements ViewBinding {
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
   * Private, so instances come only from bind, with all seven views already checked for null.
   */
  private FragmentMoveingPictureBinding(@NonNull FrameLayout rootView,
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
  public static FragmentMoveingPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveingPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root that bind expects, while parent
    // can still shape its layout parameters. The view is attached separately below.
    View root = inflater.inflate(R.layout.fragment_moveing_picture, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveingPictureBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break, the exception reports which
    // view failed.
    int id;
    // Each null result leaves the block at once. Example: if camera_button and image_grid are
    // found but ll_camera_button is not, id equals R.id.ll_camera_button, the message names it,
    // and the last four lookups do not run.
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

      // Reached only when all seven lookups succeed. The cast requires the root to be a
      // FrameLayout.
      return new FragmentMoveingPictureBinding((FrameLayout) rootView, cameraButton, imageGrid,
          llCameraButton, llCapturePhoto, tvMinPhoto, tvNoImage, uploadButton);
    }
    // Converts the failed ID into its full resource name for the message. Throwing means no
    // binding is returned with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
