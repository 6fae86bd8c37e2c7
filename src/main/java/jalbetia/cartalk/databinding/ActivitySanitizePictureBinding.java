/*
 * Holds the three required views of the activity_sanitize_picture layout, a next button, a picture
 * frame and an info text, under a ConstraintLayout root. Each inflate method inflates the layout
 * and passes its root to bind. bind either builds the binding from all three views or throws,
 * naming the first one it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;

public final class ActivitySanitizePictureBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot hands back this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnNext;

  @NonNull
  public final FrameLayout framePicture;

  @NonNull
  public final TextView tvPictureInfo;

  private ActivitySanitizePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnNext, @NonNull FrameLayout framePicture,
      @NonNull TextView tvPictureInfo) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.framePicture = framePicture;
    this.tvPictureInfo = tvPictureInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySanitizePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySanitizePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is attached only by the addView call below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sanitize_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySanitizePictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written to id before its lookup, so a break leaves the first missing view's ID
    // there. For example, when btn_next is present but frame_picture is not, frame_picture is
    // named and tv_picture_info is never checked.
    missingId: {
      id = R.id.btn_next;
      ButtonRubikMedium btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.frame_picture;
      FrameLayout framePicture = ViewBindings.findChildViewById(rootView, id);
      if (framePicture == null) {
        break missingId;
      }

      id = R.id.tv_picture_info;
      // tvPictureInfo is a plain TextView, unlike the custom font views used by the sibling
      // bindings.
      TextView tvPictureInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureInfo == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySanitizePictureBinding((ConstraintLayout) rootView, btnNext, framePicture,
          tvPictureInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
