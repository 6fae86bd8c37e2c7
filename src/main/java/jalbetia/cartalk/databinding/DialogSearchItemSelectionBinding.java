/*
 * Binds the dialog_search_item_selection layout, whose ConstraintLayout root is itself exposed as
 * cl beside a single TextViewRubikMedium child named tv. bind makes only one lookup, and inflate
 * always ends there.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class DialogSearchItemSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final TextViewRubikMedium tv;

  private DialogSearchItemSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull TextViewRubikMedium tv) {
    this.rootView = rootView;
    this.cl = cl;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_search_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchItemSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as cl, so it is cast rather than looked up; findChildViewById searches
      // only the root's children and would not return the root itself.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.tv;
      TextViewRubikMedium tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // rootView and cl end up as the same object, so getRoot() and cl are interchangeable.
      return new DialogSearchItemSelectionBinding((ConstraintLayout) rootView, cl, tv);
    }
    // Reached only when tv is absent, since that is the single lookup that can break the block; id
    // then holds R.id.tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
