/*
 * Binds the fragment_obd layout: inflate builds the tree and hands it to bind, which finds four
 * required child views by ID and wraps them together with the FrameLayout root. bind throws as
 * soon as one ID is missing, so every field of a returned instance is a non-null view.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentObdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Spinner obdDongleSpinner;

  @NonNull
  public final LinearLayout obdParent;

  @NonNull
  public final ScrollView scrollView;

  private FragmentObdBinding(@NonNull FrameLayout rootView, @NonNull Button nextButton,
      @NonNull Spinner obdDongleSpinner, @NonNull LinearLayout obdParent,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.obdDongleSpinner = obdDongleSpinner;
    this.obdParent = obdParent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here. The view is added below when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_obd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID of the lookup in progress. Example: if next_button is found but
    // obd_dongle_spinner is not, the block exits with id set to obd_dongle_spinner, and that is
    // the name the message reports.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.obd_dongle_spinner;
      Spinner obdDongleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (obdDongleSpinner == null) {
        break missingId;
      }

      id = R.id.obd_parent;
      LinearLayout obdParent = ViewBindings.findChildViewById(rootView, id);
      if (obdParent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; any other root class throws ClassCastException
      // here.
      return new FragmentObdBinding((FrameLayout) rootView, nextButton, obdDongleSpinner, obdParent,
          scrollView);
    }
    // Only the first missing ID is reported, as its full resource name in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
