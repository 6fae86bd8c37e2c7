/*
 * Maps fragment_dialog_sa_filter_list_group, rooted in a LinearLayout, to a title TextView and an
 * indicator ImageView. inflate creates the tree without attaching it and then calls bind, which
 * requires both children and throws if either is missing.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * ElvTitle keeps the capitalised id exactly as it stands, so code refers to this field as
 * ElvTitle.
 */
public final class FragmentDialogSaFilterListGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ElvTitle;

  @NonNull
  public final ImageView indicatorIV;

  private FragmentDialogSaFilterListGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ElvTitle, @NonNull ImageView indicatorIV) {
    this.rootView = rootView;
    this.ElvTitle = ElvTitle;
    this.indicatorIV = indicatorIV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSaFilterListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into LayoutParams; an overload
    // taking a container supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSaFilterListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; if attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_dialog_sa_filter_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSaFilterListGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // ElvTitle is checked first, so a layout missing both children reports ElvTitle.
      id = R.id.ElvTitle;
      TextView ElvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ElvTitle == null) {
        break missingId;
      }

      id = R.id.indicatorIV;
      ImageView indicatorIV = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIV == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentDialogSaFilterListGroupBinding((LinearLayout) rootView, ElvTitle,
          indicatorIV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
