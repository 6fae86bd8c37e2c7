/*
 * Binds the fragment_editor_landing layout, whose ConstraintLayout root must contain a
 * RecyclerView listView and a LinearLayout noOrderLayout. inflate creates the tree and hands it to
 * bind. bind resolves both ids in order and either builds the binding or throws for the first one
 * that is absent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentEditorLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout noOrderLayout;

  private FragmentEditorLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull LinearLayout noOrderLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.noOrderLayout = noOrderLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params for the root, even though attaching
    // is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_editor_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById returns its result as the type of the variable it is assigned to. A view
      // found under this id that is not a RecyclerView therefore fails here with
      // ClassCastException, not with the missing-view error.
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      return new FragmentEditorLandingBinding((ConstraintLayout) rootView, listView, noOrderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
