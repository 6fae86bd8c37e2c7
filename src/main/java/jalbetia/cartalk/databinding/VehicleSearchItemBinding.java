/*
 * Binds vehicle_search_item, a RelativeLayout row holding an arrow image and three CGTextView
 * fields. Both inflate methods finish in bind, which requires all four children and otherwise
 * throws, naming the first one that is missing.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextView;

public final class VehicleSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An AppCompatImageView rather than a plain ImageView; the lookup in bind uses the same type.
   */
  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final CGTextView cost;

  @NonNull
  public final CGTextView description;

  @NonNull
  public final CGTextView partQuantity;

  private VehicleSearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull CGTextView cost, @NonNull CGTextView description,
      @NonNull CGTextView partQuantity) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cost = cost;
    this.description = description;
    this.partQuantity = partQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the row root rather than parent; attaching, when
    // requested, happens on the next line and then needs a non-null parent.
    View root = inflater.inflate(R.layout.vehicle_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleSearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cost;
      CGTextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.description;
      CGTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.partQuantity;
      CGTextView partQuantity = ViewBindings.findChildViewById(rootView, id);
      if (partQuantity == null) {
        break missingId;
      }

      return new VehicleSearchItemBinding((RelativeLayout) rootView, arrow, cost, description,
          partQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
