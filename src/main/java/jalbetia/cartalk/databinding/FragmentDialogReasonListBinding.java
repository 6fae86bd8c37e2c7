/*
 * Maps fragment_dialog_reason_list, whose root is a FrameLayout, to two Button fields and a
 * RecyclerView. inflate builds the tree without attaching it, adds it to a parent only on request,
 * and passes it to bind. bind returns a binding only when all three children are found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * Unlike the other dialog bindings here, the buttons are plain android.widget.Button and the root
 * is a FrameLayout, so getRoot returns FrameLayout.
 */
public final class FragmentDialogReasonListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RecyclerView recyclerReasonList;

  private FragmentDialogReasonListBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk,
      @NonNull RecyclerView recyclerReasonList) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.recyclerReasonList = recyclerReasonList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogReasonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogReasonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_dialog_reason_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogReasonListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so with both btn_ok and recycler_reason_list absent the error
      // names btn_ok.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.recycler_reason_list;
      RecyclerView recyclerReasonList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReasonList == null) {
        break missingId;
      }

      // Requires a FrameLayout root; a different root type throws ClassCastException here.
      return new FragmentDialogReasonListBinding((FrameLayout) rootView, btnCancel, btnOk,
          recyclerReasonList);
    }
    // Reached only by a break, so id is the resource id of the child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
