/*
 * Binds the fragment_inventory_category_item layout, a CardView root holding three TextViews and
 * one ImageView. inflate creates the tree, attaches it to parent only when asked, and hands the
 * root to bind. bind finds the four children in declaration order. The first id not found ends the
 * search and is named in a NullPointerException; otherwise the fields are filled and stay fixed.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentInventoryCategoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView colorTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView photoCountTv;

  private FragmentInventoryCategoryItemBinding(@NonNull CardView rootView,
      @NonNull TextView colorTv, @NonNull ImageView iconIv, @NonNull TextView nameTv,
      @NonNull TextView photoCountTv) {
    this.rootView = rootView;
    this.colorTv = colorTv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.photoCountTv = photoCountTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only for layout parameters; the view is attached, if at all, by
   * addView. A caller that will add the view elsewhere must pass attachToParent as false, because
   * adding a view that already has a parent throws IllegalStateException.
   */
  @NonNull
  public static FragmentInventoryCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inventory_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryCategoryItemBinding bind(@NonNull View rootView) {
    // Tracks the id under test. For example, if colorTv and iconIv resolve but nameTv does not,
    // the break leaves id at nameTv and the error names it.
    int id;
    missingId: {
      id = R.id.colorTv;
      TextView colorTv = ViewBindings.findChildViewById(rootView, id);
      if (colorTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.photoCountTv;
      TextView photoCountTv = ViewBindings.findChildViewById(rootView, id);
      if (photoCountTv == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The CardView cast requires the bound
      // root to be a CardView.
      return new FragmentInventoryCategoryItemBinding((CardView) rootView, colorTv, iconIv, nameTv,
          photoCountTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
