/*
 * Binds the fragment_camera_tabs layout: inflate builds a LinearLayout tree and passes it to bind.
 * bind finds a RecyclerView and a LinearLayout by id and either returns a binding holding them or
 * throws, naming the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentCameraTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final LinearLayout noOrderLayout;

  private FragmentCameraTabsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imageGrid, @NonNull LinearLayout noOrderLayout) {
    this.rootView = rootView;
    this.imageGrid = imageGrid;
    this.noOrderLayout = noOrderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root rather than parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_camera_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraTabsBinding bind(@NonNull View rootView) {
    // Any required view that is missing jumps to the error below.
    int id;
    // If image_grid is found but no_order_layout is not, id is left on no_order_layout and the
    // message names it.
    missingId: {
      id = R.id.image_grid;
      RecyclerView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentCameraTabsBinding((LinearLayout) rootView, imageGrid, noOrderLayout);
    }
    // getResourceName makes the failed id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
