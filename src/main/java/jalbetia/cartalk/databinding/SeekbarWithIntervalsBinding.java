/*
 * Gives typed access to the seekbar-with-intervals layout: a RelativeLayout root holding an
 * intervals container and the base SeekBar. Inflation and binding follow the same path as the
 * other bindings, with bind checking that both children exist before the private constructor is
 * called.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class SeekbarWithIntervalsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found as a child, distinct from the RelativeLayout root.
   */
  @NonNull
  public final RelativeLayout intervals;

  @NonNull
  public final SeekBar seekBarBase;

  private SeekbarWithIntervalsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout intervals, @NonNull SeekBar seekBarBase) {
    this.rootView = rootView;
    this.intervals = intervals;
    this.seekBarBase = seekBarBase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarWithIntervalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarWithIntervalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. If attachToParent is true, parent must not be null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.seekbar_with_intervals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarWithIntervalsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.intervals;
      RelativeLayout intervals = ViewBindings.findChildViewById(rootView, id);
      if (intervals == null) {
        break missingId;
      }

      id = R.id.seek_bar_base;
      SeekBar seekBarBase = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBase == null) {
        break missingId;
      }

      // The root cast happens last, so a layout that has both ids but a different root type fails
      // with ClassCastException rather than the missing-view message.
      return new SeekbarWithIntervalsBinding((RelativeLayout) rootView, intervals, seekBarBase);
    }
    // Reached only through a break; id is intervals if that lookup failed, otherwise
    // seek_bar_base.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
