/*
 * Turns the fragment_inventory_category_picture layout into one object that holds its FrameLayout
 * root and thirteen child views as typed fields. inflate creates the view tree and passes its root
 * to bind, and bind can also be called on a tree that already exists. bind looks up every required
 * child once, in a fixed order, and then either builds the object through the private constructor
 * or throws on the first child it cannot find. All references are final, so later changes to the
 * view tree are not reflected here.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentInventoryCategoryPictureBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final LinearLayout llCapturePhoto;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikMedium tvNoImage;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * Private so that instances come only from bind, which has already confirmed that every argument
   * was found; the constructor just stores them.
   */
  private FragmentInventoryCategoryPictureBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backIV,
      @NonNull ImageButton cameraButton, @NonNull ImageButton closeButton,
      @NonNull RecyclerView imageGrid, @NonNull LinearLayout llCameraButton,
      @NonNull LinearLayout llCapturePhoto, @NonNull ImageButton nextButton,
      @NonNull ImageButton previousButton, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikMedium tvNoImage, @NonNull TextViewRubikMedium tvTitle,
      @NonNull ImageButton uploadButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.cameraButton = cameraButton;
    this.closeButton = closeButton;
    this.imageGrid = imageGrid;
    this.llCameraButton = llCameraButton;
    this.llCapturePhoto = llCapturePhoto;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.toolbar = toolbar;
    this.tvNoImage = tvNoImage;
    this.tvTitle = tvTitle;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryCategoryPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a container, and the caller must
    // place the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryCategoryPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout's own root, which bind needs. When a parent is given, it still
    // supplies the root's LayoutParams. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_category_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryCategoryPictureBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the lookup that failed.
    int id;
    // Each failed lookup breaks out of this labeled block to the single error path below; the only
    // normal exit is the return at its end.
    missingId: {
      id = R.id.app_bar_layout;
      // Lookups stop at the first miss, so when several views are absent only the earliest in this
      // order is reported.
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

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_image;
      TextViewRubikMedium tvNoImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImage == null) {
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

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentInventoryCategoryPictureBinding((FrameLayout) rootView, appBarLayout,
          backIV, cameraButton, closeButton, imageGrid, llCameraButton, llCapturePhoto, nextButton,
          previousButton, toolbar, tvNoImage, tvTitle, uploadButton);
    }
    // Reached only through a break. Example: if close_button is absent, id still equals
    // R.id.close_button, and getResourceName gives a name of the form package:id/close_button for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
