/*
 * Binds the fragment_rating layout, made of a FrameLayout root with a LinearLayout and a
 * ScrollView found beneath it. inflate builds the tree and hands it to bind, which resolves both
 * children by ID and throws if either is missing, so a returned binding always holds two non-null
 * views.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout ratingSection;

  @NonNull
  public final ScrollView scrollView;

  private FragmentRatingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout ratingSection,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.ratingSection = ratingSection;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies only layout parameters here. The explicit attach below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before the search, so a break leaves id naming the view
    // that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.rating_section;
      LinearLayout ratingSection = ViewBindings.findChildViewById(rootView, id);
      if (ratingSection == null) {
        break missingId;
      }

      // scroll_view is also an ID in other layouts of this package; the search covers only the
      // tree under rootView, so there is no conflict.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentRatingBinding((FrameLayout) rootView, ratingSection, scrollView);
    }
    // Example: if rating_section is absent, the block exits at once, id still holds
    // R.id.rating_section, and scroll_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
