/*
 * Binds the fragment_rating_reason layout, where the FrameLayout root is itself one of the bound
 * views and only the RecyclerView is looked up by ID. inflate builds the tree and hands it to
 * bind, which returns a binding when that child exists and throws otherwise.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentRatingReasonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object that getRoot returns, because bind passes rootView for both
   * constructor arguments.
   */
  @NonNull
  public final FrameLayout frameRatingReason;

  @NonNull
  public final RecyclerView recyclerReasonChecklist;

  private FragmentRatingReasonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameRatingReason, @NonNull RecyclerView recyclerReasonChecklist) {
    this.rootView = rootView;
    this.frameRatingReason = frameRatingReason;
    this.recyclerReasonChecklist = recyclerReasonChecklist;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout parameters; a true attachToParent then
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_rating_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is taken directly as frameRatingReason rather than searched for, because the ID
   * lookup covers only views beneath the root; the cast throws ClassCastException if the root is
   * not a FrameLayout.
   */
  @NonNull
  public static FragmentRatingReasonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout frameRatingReason = (FrameLayout) rootView;

    int id;
    // id is set before the only lookup, so a break always reports recycler_reason_checklist.
    missingId: {
      id = R.id.recycler_reason_checklist;
      RecyclerView recyclerReasonChecklist = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReasonChecklist == null) {
        break missingId;
      }

      // The root appears twice: once as the private root and once as the public frameRatingReason
      // field.
      return new FragmentRatingReasonBinding((FrameLayout) rootView, frameRatingReason,
          recyclerReasonChecklist);
    }
    // A missing RecyclerView raises a NullPointerException whose message holds the resolved
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
