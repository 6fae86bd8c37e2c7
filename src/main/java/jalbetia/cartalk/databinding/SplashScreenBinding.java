/*
 * Binds the splash_screen layout: a RelativeLayout root with a LinearLayout container, an
 * ImageView and a ProgressBar. Both inflate methods inflate the layout and then call bind, which
 * looks up all three by ID. Construction succeeds only when all three are found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerWidget;

  @NonNull
  public final ImageView imgSplash;

  /**
   * Typed as ProgressBar, matching the view found under R.id.textView1, so callers must use it as
   * a progress indicator.
   */
  @NonNull
  public final ProgressBar textView1;

  private SplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerWidget, @NonNull ImageView imgSplash,
      @NonNull ProgressBar textView1) {
    this.rootView = rootView;
    this.containerWidget = containerWidget;
    this.imgSplash = imgSplash;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false so the returned view is the layout root, not parent;
    // the root is added to parent afterwards only when requested.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_widget;
      LinearLayout containerWidget = ViewBindings.findChildViewById(rootView, id);
      if (containerWidget == null) {
        break missingId;
      }

      id = R.id.imgSplash;
      ImageView imgSplash = ViewBindings.findChildViewById(rootView, id);
      if (imgSplash == null) {
        break missingId;
      }

      id = R.id.textView1;
      ProgressBar textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new SplashScreenBinding((RelativeLayout) rootView, containerWidget, imgSplash,
          textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
