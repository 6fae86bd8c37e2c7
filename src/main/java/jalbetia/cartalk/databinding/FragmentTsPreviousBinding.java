/*
 * Binds the fragment_ts_previous layout to typed fields: a FrameLayout root holding a scroll view,
 * two linear layouts and a medium-weight Rubik text view. inflate builds the tree and passes its
 * root to bind. bind finds the four children by id in order and throws a NullPointerException
 * naming the first one it cannot find.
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
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentTsPreviousBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final LinearLayout postInspectionParent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextViewRubikMedium tvNoData;

  private FragmentTsPreviousBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llNoData,
      @NonNull LinearLayout postInspectionParent, @NonNull ScrollView scrollView,
      @NonNull TextViewRubikMedium tvNoData) {
    this.rootView = rootView;
    this.llNoData = llNoData;
    this.postInspectionParent = postInspectionParent;
    this.scrollView = scrollView;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTsPreviousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTsPreviousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ts_previous, parent, false);
    // The parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTsPreviousBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the missing id. If only scroll_view is
    // absent, the message ends in id/scroll_view.
    int id;
    missingId: {
      id = R.id.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.post_inspection_parent;
      LinearLayout postInspectionParent = ViewBindings.findChildViewById(rootView, id);
      if (postInspectionParent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextViewRubikMedium tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups succeed. A layout with any other top
      // element fails here with a ClassCastException.
      return new FragmentTsPreviousBinding((FrameLayout) rootView, llNoData, postInspectionParent,
          scrollView, tvNoData);
    }
    // Reached only through a break. getResourceName turns the int id into its readable
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
