/*
 * Wraps the fragment_inventory_parent layout: its FrameLayout root plus a ViewPager, a button and
 * a bottom text view, held as final fields. inflate creates the tree and hands its root to bind,
 * which looks up the three children in order and throws if any one of them is missing.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentInventoryParentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager inventoryPager;

  @NonNull
  public final ButtonRubikMedium nextButton;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  private FragmentInventoryParentBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager inventoryPager, @NonNull ButtonRubikMedium nextButton,
      @NonNull TextViewRubikRegular tvBottomDes) {
    this.rootView = rootView;
    this.inventoryPager = inventoryPager;
    this.nextButton = nextButton;
    this.tvBottomDes = tvBottomDes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the returned view. Attaching is
    // then done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryParentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so the break on a null result leaves behind the id
    // that failed.
    missingId: {
      id = R.id.inventory_pager;
      ViewPager inventoryPager = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPager == null) {
        break missingId;
      }

      id = R.id.next_button;
      // The found view is cast to ButtonRubikMedium on assignment, so a next_button of another
      // type throws ClassCastException rather than the missing-view error.
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      return new FragmentInventoryParentBinding((FrameLayout) rootView, inventoryPager, nextButton,
          tvBottomDes);
    }
    // Example: with tv_bottom_des absent, both earlier lookups succeed, id ends as
    // R.id.tv_bottom_des, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
