/*
 * Binds the dropdown_item layout, a LinearLayout root wrapping one CGTextView with the ID
 * dropdown_item. inflate delegates to bind, which does that single lookup and either returns the
 * binding or throws a NullPointerException naming the missing ID.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextView;

public final class DropdownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CGTextView dropdownItem;

  private DropdownItemBinding(@NonNull LinearLayout rootView, @NonNull CGTextView dropdownItem) {
    this.rootView = rootView;
    this.dropdownItem = dropdownItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root for bind, and parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dropdown_item;
      // The text view sits inside the LinearLayout rather than being the root, so it is found by
      // lookup and getRoot() returns the wrapper, not the text.
      CGTextView dropdownItem = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItem == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException, even when the
      // child was found.
      return new DropdownItemBinding((LinearLayout) rootView, dropdownItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
