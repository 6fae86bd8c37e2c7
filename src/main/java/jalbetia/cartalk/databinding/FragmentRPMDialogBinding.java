/*
 * Binds the fragment_r_p_m_dialog layout, whose ConstraintLayout root holds an ImageView, a
 * RecyclerView, a TextView, a CardView and a ProgressBar. inflate builds the tree and hands it to
 * bind. bind looks up all five children by ID in a fixed order and either returns a binding
 * holding every one of them or throws, naming the first that is absent. The fields are final, so
 * each instance keeps the views it was built with.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentRPMDialogBinding implements ViewBinding {
  /**
   * Handed out only through getRoot; bind casts the supplied root to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView noErrorCodes;

  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final ProgressBar progress;

  private FragmentRPMDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull RecyclerView listView,
      @NonNull TextView noErrorCodes, @NonNull CardView parentLayout,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.listView = listView;
    this.noErrorCodes = noErrorCodes;
    this.parentLayout = parentLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRPMDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRPMDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only shapes the root's layout parameters at this point; attaching happens in the
    // next step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_r_p_m_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRPMDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed. For example, if
    // close_button and listView are found but no_error_codes is not, the message names
    // no_error_codes.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.listView;
      // A view that has this ID but is not a RecyclerView throws ClassCastException at this
      // assignment instead of breaking out.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_error_codes;
      TextView noErrorCodes = ViewBindings.findChildViewById(rootView, id);
      if (noErrorCodes == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      CardView parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null; a root that is not a ConstraintLayout
      // fails the cast here.
      return new FragmentRPMDialogBinding((ConstraintLayout) rootView, closeButton, listView,
          noErrorCodes, parentLayout, progress);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
