/*
 * Gives typed access to the progress_dailog layout: a LinearLayout root holding one required
 * TextView, tv_progress_message. inflate inflates the layout, attaches it only when asked, and
 * hands the root to bind. bind finds the text view and throws a NullPointerException naming the id
 * if it is missing.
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

public final class ProgressDailogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProgressMessage;

  private ProgressDailogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvProgressMessage) {
    this.rootView = rootView;
    this.tvProgressMessage = tvProgressMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated root rather than the parent. A true
    // attachToParent with a null parent then throws at addView.
    View root = inflater.inflate(R.layout.progress_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDailogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.tv_progress_message;
      // Searches only the children of rootView, so the root is never matched against this id.
      TextView tvProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root of another type that does have the child
      // fails with ClassCastException.
      return new ProgressDailogBinding((LinearLayout) rootView, tvProgressMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the qualified name of tv_progress_message, the only id that can reach
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
