/*
 * Gives typed access to the previous_image_activity layout: a LinearLayout root and its required
 * RecyclerView child image_grid. inflate inflates the layout, attaches it to a parent only on
 * request, and passes the root to bind. bind looks up image_grid and throws if it is absent.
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

public final class PreviousImageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageGrid;

  private PreviousImageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imageGrid) {
    this.rootView = rootView;
    this.imageGrid = imageGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root pointing at the inflated LinearLayout rather than the parent,
    // which bind needs; attaching follows only if asked.
    View root = inflater.inflate(R.layout.previous_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousImageActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.image_grid;
      // Searches only beneath rootView, not the root itself.
      RecyclerView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a non-LinearLayout root that has the child fails
      // here with ClassCastException.
      return new PreviousImageActivityBinding((LinearLayout) rootView, imageGrid);
    }
    // The message ends with the qualified name of image_grid, the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
