/*
 * Binds the web view landing layout. Its LinearLayout root is exposed both as the root and as
 * drawerLayout, and its single required child is the WebView. bind casts the root before any
 * lookup, then throws with the WebView's resource name if that child is absent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class ActivityWebviewLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerLayout;

  @NonNull
  public final WebView webview;

  private ActivityWebviewLandingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLandingBinding bind(@NonNull View rootView) {
    // The cast happens outside the labeled block, so a root of the wrong type throws
    // ClassCastException before the WebView is searched for.
    LinearLayout drawerLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // This is the only lookup, so any break from this block reports the webview ID.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView and drawerLayout receive the same root object.
      return new ActivityWebviewLandingBinding((LinearLayout) rootView, drawerLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
