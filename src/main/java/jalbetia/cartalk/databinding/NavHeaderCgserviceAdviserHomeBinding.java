/*
 * Gives typed access to the two TextViews, app_version and nav_header_text, of the
 * nav_header_cgservice_adviser_home layout, whose root is a LinearLayout. Either inflate overload
 * builds the view tree and hands it to bind, which checks both ids in turn and fails with a
 * NullPointerException on the first that is absent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class NavHeaderCgserviceAdviserHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView navHeaderText;

  /**
   * Private; bind calls it only once both TextViews have been found, so neither field is ever
   * null.
   */
  private NavHeaderCgserviceAdviserHomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVersion, @NonNull TextView navHeaderText) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.navHeaderText = navHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderCgserviceAdviserHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderCgserviceAdviserHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view the parent's layout params; a true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.nav_header_cgservice_adviser_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderCgserviceAdviserHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // app_version is checked before nav_header_text, so if both are missing the error names
    // app_version.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.nav_header_text;
      TextView navHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new NavHeaderCgserviceAdviserHomeBinding((LinearLayout) rootView, appVersion,
          navHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
