/*
 * Wraps the activity_security_landing layout, whose root is a DrawerLayout holding a
 * NavigationView. The inflate methods inflate the layout and delegate to bind. bind checks the
 * single required child, nav_view, and throws if it is absent. The root is exposed twice, as
 * getRoot and as drawerLayout.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import jalbetia.cartalk.R;

public final class ActivitySecurityLandingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivitySecurityLandingBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
    // rootView and drawerLayout are one and the same instance, since bind supplies the root for
    // both arguments.
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root stays detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params here; attaching happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_security_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityLandingBinding bind(@NonNull View rootView) {
    // A root that is not a DrawerLayout fails this cast with ClassCastException before the child
    // lookup runs.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.nav_view;
      // The only required lookup; if it returns null, control falls through to the throw with id
      // set to nav_view.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivitySecurityLandingBinding((DrawerLayout) rootView, drawerLayout, navView);
    }
    // Builds the message from the resource name of nav_view, the only ID that can reach this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
