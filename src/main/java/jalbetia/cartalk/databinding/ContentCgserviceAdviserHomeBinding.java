/*
 * Binds the content_cgservice_adviser_home layout, a ConstraintLayout root holding two
 * LinearLayouts and a ViewPager. Inflation ends in bind, which finds the three children by id in
 * order and returns them together, or throws naming the first one absent. The constructor is
 * private, so bind alone builds a binding and passes it only views that were found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;

public final class ContentCgserviceAdviserHomeBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the ConstraintLayout type rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final ViewPager saPager;

  private ContentCgserviceAdviserHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout errorLayout, @NonNull LinearLayout loadOrderLayout,
      @NonNull ViewPager saPager) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.loadOrderLayout = loadOrderLayout;
    this.saPager = saPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCgserviceAdviserHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCgserviceAdviserHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_cgservice_adviser_home, parent, false);
    // The root was inflated with attachToRoot false, so it is added here only when asked. A null
    // parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCgserviceAdviserHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.sa_pager;
      ViewPager saPager = ViewBindings.findChildViewById(rootView, id);
      if (saPager == null) {
        break missingId;
      }

      return new ContentCgserviceAdviserHomeBinding((ConstraintLayout) rootView, errorLayout,
          loadOrderLayout, saPager);
    }
    // Runs only after a break, with id left at the failed lookup. If sa_pager alone is missing,
    // both earlier checks pass and the message names sa_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
