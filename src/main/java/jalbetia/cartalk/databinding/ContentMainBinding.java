/*
 * Binds the content_main layout, whose only bound view is its FrameLayout root, so bind searches
 * nothing and reuses that root as bodyLayout.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bodyLayout;

  private ContentMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bodyLayout) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check turns a null argument into
    // an exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The body layout is the root itself, not a child, so bodyLayout and getRoot return the same
    // view. A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout bodyLayout = (FrameLayout) rootView;

    return new ContentMainBinding((FrameLayout) rootView, bodyLayout);
  }
}
