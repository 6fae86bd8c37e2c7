/*
 * Wraps the view tree inflated from R.layout.fragment_security_picture, whose root must be a
 * FrameLayout, with typed references to two ImageButtons, a RecyclerView and a LinearLayout
 * beneath it. inflate creates the tree and passes it to bind. bind resolves the four ids in order
 * and throws naming the first one it cannot find, so any returned binding has all fields set.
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

public final class FragmentSecurityPictureBinding implements ViewBinding {
  /**
   * Root of the tree, exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * Private; bind calls it only after all four views were found.
   */
  private FragmentSecurityPictureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton cameraButton, @NonNull RecyclerView imageGrid,
      @NonNull LinearLayout llCameraButton, @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.imageGrid = imageGrid;
    this.llCameraButton = llCameraButton;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecurityPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the parent, if any, only supplies the root's layout params.
   * With attachToParent true, the root is appended to the parent as its last child. That attach
   * throws NullPointerException if parent is null.
   */
  @NonNull
  public static FragmentSecurityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_security_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches beneath the root itself, so attaching it first does not change which views are
    // found.
    return bind(root);
  }

  /**
   * rootView must be this layout's FrameLayout root, because lookups start beneath it and it is
   * cast at the end.
   */
  @NonNull
  public static FragmentSecurityPictureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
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

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentSecurityPictureBinding((FrameLayout) rootView, cameraButton, imageGrid,
          llCameraButton, uploadButton);
    }
    // For example, "jalbetia.cartalk:id/upload_button" when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
