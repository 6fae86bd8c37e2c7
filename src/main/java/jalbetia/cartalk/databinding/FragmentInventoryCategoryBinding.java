/*
 * Binds the fragment_inventory_category layout, a FrameLayout root with one required RecyclerView,
 * categoryRV. inflate builds the tree, attaches it to a parent if asked, and then bind looks up
 * categoryRV, throwing if it is absent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentInventoryCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView categoryRV;

  private FragmentInventoryCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView categoryRV) {
    this.rootView = rootView;
    this.categoryRV = categoryRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToRoot to false keeps the returned view as the FrameLayout root, which bind
    // casts. Attaching to parent is done afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_inventory_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure reports categoryRV in the exception message.
      id = R.id.categoryRV;
      RecyclerView categoryRV = ViewBindings.findChildViewById(rootView, id);
      if (categoryRV == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout means bind throws ClassCastException if it is given a root
      // of another type.
      return new FragmentInventoryCategoryBinding((FrameLayout) rootView, categoryRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
