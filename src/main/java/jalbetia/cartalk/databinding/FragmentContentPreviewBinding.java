package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * Wraps the view tree of the fragment_content_preview layout, whose root is a RelativeLayout,
 * giving typed access to five children: a back button, two FrameLayout containers, an ImageView
 * and a VideoView. inflate loads the layout and passes its root to bind. bind looks up each id in
 * order and throws, naming the first missing one, before any instance exists.
 */
public final class FragmentContentPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final FrameLayout frameImage;

  @NonNull
  public final FrameLayout frameVideo;

  @NonNull
  public final ImageView imageCameraImage;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so each instance is built by bind only after all five views were found.
   */
  private FragmentContentPreviewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
      @NonNull FrameLayout frameImage, @NonNull FrameLayout frameVideo,
      @NonNull ImageView imageCameraImage, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.frameImage = frameImage;
    this.frameVideo = frameVideo;
    this.imageCameraImage = imageCameraImage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout root. The parent, if any, only
    // supplies layout params, and the addView below attaches.
    View root = inflater.inflate(R.layout.fragment_content_preview, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value after a break names the missing id.
    int id;
    missingId: {
      id = R.id.btn_back;
      // Null here means no view with this id lies below rootView, and control jumps to the throw.
      // A wrong view class throws ClassCastException instead.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.frame_image;
      FrameLayout frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = R.id.frame_video;
      FrameLayout frameVideo = ViewBindings.findChildViewById(rootView, id);
      if (frameVideo == null) {
        break missingId;
      }

      id = R.id.image_camera_image;
      ImageView imageCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (imageCameraImage == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentContentPreviewBinding((RelativeLayout) rootView, btnBack, frameImage,
          frameVideo, imageCameraImage, videoView);
    }
    // Example: with btn_back and frame_image found but frame_video missing, id equals
    // R.id.frame_video here, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
