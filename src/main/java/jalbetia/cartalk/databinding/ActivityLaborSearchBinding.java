/*
 * Holds typed references to the views of the labor-search screen: a back button, the result list,
 * and the error, loading and empty-state layouts with their texts. The two inflate methods build
 * the view tree from the layout and hand it to bind; callers that already have a root view can
 * call bind directly. bind finds the seven required views one after another and, if any one is
 * absent, throws an exception that names its id instead of returning an object.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class ActivityLaborSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonRubikMedium backButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final RecyclerView laborSearchList;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final TextViewRubikMedium tvLabourSearchLoading;

  @NonNull
  public final TextViewRubikMedium tvSearchError;

  /**
   * Only bind calls this constructor, after each of the seven lookups has returned a view.
   */
  private ActivityLaborSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonRubikMedium backButton, @NonNull LinearLayout errorLayout,
      @NonNull RecyclerView laborSearchList, @NonNull LinearLayout loadOrderLayout,
      @NonNull LinearLayout noOrderLayout, @NonNull TextViewRubikMedium tvLabourSearchLoading,
      @NonNull TextViewRubikMedium tvSearchError) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorLayout = errorLayout;
    this.laborSearchList = laborSearchList;
    this.loadOrderLayout = loadOrderLayout;
    this.noOrderLayout = noOrderLayout;
    this.tvLabourSearchLoading = tvLabourSearchLoading;
    this.tvSearchError = tvSearchError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaborSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the result comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaborSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; the attach below does that, and it requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_labor_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaborSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // Lookups run in declaration order and stop at the first miss, with id left pointing at it. If
    // back_button and error_layout exist but labor_search_list does not, the exception names
    // labor_search_list, and the remaining four ids are never checked.
    missingId: {
      id = R.id.back_button;
      ButtonRubikMedium backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.labor_search_list;
      // The declared type fixes the cast applied to the generic lookup result, so a view of an
      // unrelated class under this id fails with ClassCastException here rather than later.
      RecyclerView laborSearchList = ViewBindings.findChildViewById(rootView, id);
      if (laborSearchList == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      id = R.id.tv_labour_search_loading;
      TextViewRubikMedium tvLabourSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLabourSearchLoading == null) {
        break missingId;
      }

      id = R.id.tv_search_error;
      TextViewRubikMedium tvSearchError = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchError == null) {
        break missingId;
      }

      // The root is cast only now, after every child was found, so a wrong root type shows up as
      // ClassCastException only in a layout that has all seven views.
      return new ActivityLaborSearchBinding((FrameLayout) rootView, backButton, errorLayout,
          laborSearchList, loadOrderLayout, noOrderLayout, tvLabourSearchLoading, tvSearchError);
    }
    // Only a break leads here; id still holds the last id that was tried, and it is turned into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
