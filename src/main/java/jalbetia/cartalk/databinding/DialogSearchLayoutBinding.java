/*
 * Binds the dialog_search_layout layout: a RelativeLayout root, reused as clPopup, holding a
 * search field, a RecyclerView list and a plain view named v. bind casts the root, then looks up
 * the three children in order and throws a NullPointerException naming the first missing one.
 * inflate always delegates to bind.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;

public final class DialogSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root; bind fills it by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout clPopup;

  @NonNull
  public final EditTextRubikRegular etSearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final View v;

  private DialogSearchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clPopup, @NonNull EditTextRubikRegular etSearch,
      @NonNull RecyclerView rvList, @NonNull View v) {
    this.rootView = rootView;
    this.clPopup = clPopup;
    this.etSearch = etSearch;
    this.rvList = rvList;
    this.v = v;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root itself, which is what bind expects; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run et_search, rv_list, v. If rv_list and v are both missing, id stays at rv_list
    // and only that name is reported.
    missingId: {
      RelativeLayout clPopup = (RelativeLayout) rootView;

      id = R.id.et_search;
      EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // The root is cast twice, once for clPopup and once here for rootView, and both casts yield
      // the same reference.
      return new DialogSearchLayoutBinding((RelativeLayout) rootView, clPopup, etSearch, rvList, v);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
