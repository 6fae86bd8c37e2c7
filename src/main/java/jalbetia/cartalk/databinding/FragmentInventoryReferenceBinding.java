/*
 * Exposes the fragment_inventory_reference layout as a FrameLayout root with two LinearLayouts and
 * a ScrollView. bind looks each child up in a fixed order and returns the object only when all
 * three are found, so a caller never sees a partly filled instance. inflate always ends in bind.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentInventoryReferenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout inventoryParent;

  @NonNull
  public final ScrollView inventoryScrollView;

  @NonNull
  public final LinearLayout noInventory;

  private FragmentInventoryReferenceBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout inventoryParent, @NonNull ScrollView inventoryScrollView,
      @NonNull LinearLayout noInventory) {
    this.rootView = rootView;
    this.inventoryParent = inventoryParent;
    this.inventoryScrollView = inventoryScrollView;
    this.noInventory = noInventory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the layout's own root reaches bind, then adds that
    // root to parent by hand when asked; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryReferenceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every null lookup breaks out to the shared error path, and only a full set of
    // children reaches the return.
    missingId: {
      id = R.id.inventory_parent;
      LinearLayout inventoryParent = ViewBindings.findChildViewById(rootView, id);
      if (inventoryParent == null) {
        break missingId;
      }

      id = R.id.inventory_scroll_view;
      ScrollView inventoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryScrollView == null) {
        break missingId;
      }

      id = R.id.no_inventory;
      LinearLayout noInventory = ViewBindings.findChildViewById(rootView, id);
      if (noInventory == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root throws
      // ClassCastException here.
      return new FragmentInventoryReferenceBinding((FrameLayout) rootView, inventoryParent,
          inventoryScrollView, noInventory);
    }
    // Example: if no_inventory is missing while the other two exist, id still holds
    // R.id.no_inventory, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
