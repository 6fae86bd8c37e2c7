/*
 * Wraps the announcement-list layout, whose root is a LinearLayout and which has no other bound
 * views. inflate builds R.layout.activity_announcement_list, and bind wraps the root it is given.
 * The private rootView and the public drawerLayout refer to the same root object, so no child
 * lookup can fail.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;

public final class ActivityAnnouncementListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerLayout;

  private ActivityAnnouncementListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_announcement_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementListBinding bind(@NonNull View rootView) {
    // This explicit check reports a null root as a NullPointerException named "rootView", because
    // there is no child lookup that would dereference it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout drawerLayout = (LinearLayout) rootView;

    return new ActivityAnnouncementListBinding((LinearLayout) rootView, drawerLayout);
  }
}
