/*
 * Binds the app bar layout named bpcl to typed fields. inflate builds the tree from
 * R.layout.app_bar_bpcl and hands its CoordinatorLayout root to bind. bind fetches a title text, a
 * toolbar and a floating action button by id and stores them in one object of final fields. A
 * layout missing any of the three ids fails in bind with a NullPointerException that names that
 * id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalbetia.cartalk.R;

public final class AppBarBpclBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView titleHeaderName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FloatingActionButton vehicleSearchButton;

  /**
   * Private and reached only through bind, so all three fields are non-null views from one tree.
   */
  private AppBarBpclBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView titleHeaderName, @NonNull Toolbar toolbar,
      @NonNull FloatingActionButton vehicleSearchButton) {
    this.rootView = rootView;
    this.titleHeaderName = titleHeaderName;
    this.toolbar = toolbar;
    this.vehicleSearchButton = vehicleSearchButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBpclBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarBpclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent feeds layout params only. Attaching is done by the addView call below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_bpcl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarBpclBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id holds the id of the current lookup. A break leaves it naming the first missing view in
    // the order title_header_name, toolbar, vehicleSearchButton.
    missingId: {
      id = R.id.title_header_name;
      TextView titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleSearchButton;
      FloatingActionButton vehicleSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSearchButton == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout root. Any other type fails with a
      // ClassCastException.
      return new AppBarBpclBinding((CoordinatorLayout) rootView, titleHeaderName, toolbar,
          vehicleSearchButton);
    }
    // getResourceName gives the full resource name, for example one ending in id/toolbar, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
