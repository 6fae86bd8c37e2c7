/*
 * Wraps the layout_gatein_home tree as a LinearLayout root with no child fields, so binding
 * reduces to a null check and a cast.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;

public final class LayoutGateinHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutGateinHomeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGateinHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGateinHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gatein_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGateinHomeBinding bind(@NonNull View rootView) {
    // Checked explicitly because the annotation does not stop a null at runtime; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new LayoutGateinHomeBinding((LinearLayout) rootView);
  }
}
