/*
 * Binds the content_manager_home layout: a ConstraintLayout root with three LinearLayout panels, a
 * FrameLayout and a ViewPager beneath it. The inflate overloads inflate the layout, attach it to
 * the parent by hand if asked, and pass the root to bind. bind looks up the five views in order
 * and either builds the instance with all of them or throws with the name of the first one
 * missing.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jalbetia.cartalk.R;

public final class ContentManagerHomeBinding implements ViewBinding {
  /**
   * The root returned by getRoot; the five public views are all found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyTask;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final FrameLayout frameLayoutQi;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final ViewPager managerPager;

  private ContentManagerHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyTask, @NonNull LinearLayout errorLayout,
      @NonNull FrameLayout frameLayoutQi, @NonNull LinearLayout loadOrderLayout,
      @NonNull ViewPager managerPager) {
    this.rootView = rootView;
    this.emptyTask = emptyTask;
    this.errorLayout = errorLayout;
    this.frameLayoutQi = frameLayoutQi;
    this.loadOrderLayout = loadOrderLayout;
    this.managerPager = managerPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentManagerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentManagerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout root that bind needs.
    // Attaching is handled on the next lines, which need a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.content_manager_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentManagerHomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction. id still holds the id that failed, for
    // example R.id.frame_layout_qi when the two LinearLayouts before it were found.
    missingId: {
      id = R.id.empty_task;
      LinearLayout emptyTask = ViewBindings.findChildViewById(rootView, id);
      if (emptyTask == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout_qi;
      FrameLayout frameLayoutQi = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutQi == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.manager_pager;
      ViewPager managerPager = ViewBindings.findChildViewById(rootView, id);
      if (managerPager == null) {
        break missingId;
      }

      // Runs only when all five lookups found a view; the cast requires the root to be a
      // ConstraintLayout.
      return new ContentManagerHomeBinding((ConstraintLayout) rootView, emptyTask, errorLayout,
          frameLayoutQi, loadOrderLayout, managerPager);
    }
    // Maps the failing id to its resource name, so the NullPointerException reports which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
