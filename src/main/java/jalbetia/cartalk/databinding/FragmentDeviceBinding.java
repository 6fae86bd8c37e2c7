/*
 * Gives typed access to a LinearLayout, a Spinner and a ScrollView in R.layout.fragment_device.
 * inflate builds the tree and calls bind, which finds the three views by id in order. bind throws
 * a NullPointerException naming the first id not found; otherwise it stores the views with the
 * FrameLayout root in a new instance.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout deviceParent;

  @NonNull
  public final Spinner deviceSpinner;

  @NonNull
  public final ScrollView scrollView;

  private FragmentDeviceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout deviceParent,
      @NonNull Spinner deviceSpinner, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.deviceParent = deviceParent;
    this.deviceSpinner = deviceSpinner;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root is returned; the parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Checks device_parent, then device_spinner, then scroll_view; id keeps whichever was being
    // looked up when a null result breaks out.
    missingId: {
      id = R.id.device_parent;
      LinearLayout deviceParent = ViewBindings.findChildViewById(rootView, id);
      if (deviceParent == null) {
        break missingId;
      }

      id = R.id.device_spinner;
      Spinner deviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after the three lookups have succeeded.
      return new FragmentDeviceBinding((FrameLayout) rootView, deviceParent, deviceSpinner,
          scrollView);
    }
    // Converts the failing id to its package:type/entry name for the exception message, for
    // example one ending in :id/device_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
