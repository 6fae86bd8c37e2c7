/*
 * Wraps the image_adapter_item layout so callers reach its delete icon, status text and vehicle
 * image through final fields. Both inflate overloads build the view tree and pass its root to
 * bind, which resolves each child by id. An instance therefore exists only once all three views
 * were found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ImageAdapterItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final TextViewRubikMedium statusTxt;

  @NonNull
  public final ImageView vehicleImage;

  private ImageAdapterItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteImage, @NonNull TextViewRubikMedium statusTxt,
      @NonNull ImageView vehicleImage) {
    this.rootView = rootView;
    this.deleteImage = deleteImage;
    this.statusTxt = statusTxt;
    this.vehicleImage = vehicleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout's own root, which bind casts, while a non-null
    // parent still supplies layout params. Attaching happens here instead, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.image_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent view. If delete_image exists but
   * statusTxt does not, id still holds R.id.statusTxt when the block is left, and the message
   * carries that name.
   */
  @NonNull
  public static ImageAdapterItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.delete_image;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.statusTxt;
      TextViewRubikMedium statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after every lookup has
      // succeeded.
      return new ImageAdapterItemBinding((RelativeLayout) rootView, deleteImage, statusTxt,
          vehicleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
