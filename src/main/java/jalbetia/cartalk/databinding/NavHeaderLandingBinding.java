/*
 * Wraps the nav_header_landing layout: a LinearLayout root with the two TextViews app_version and
 * nav_header_text exposed as fields. Inflation goes through inflate, which forwards to bind; bind
 * alone creates instances, and only after both views are found, otherwise throwing a
 * NullPointerException that names the missing id.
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

public final class NavHeaderLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView navHeaderText;

  /**
   * Only bind constructs this, so both fields are always the views it found.
   */
  private NavHeaderLandingBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull TextView navHeaderText) {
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
  public static NavHeaderLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate arrives here with a null parent, so the root gets no parent layout
    // params and is not attached.
    View root = inflater.inflate(R.layout.nav_header_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderLandingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block means a lookup failed, because its only normal exit is the return at its
    // end.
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

      // getRoot later returns this same root, cast once here.
      return new NavHeaderLandingBinding((LinearLayout) rootView, appVersion, navHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
