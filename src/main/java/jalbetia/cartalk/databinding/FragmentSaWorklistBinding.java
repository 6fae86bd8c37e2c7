/*
 * Wraps the view tree inflated from R.layout.fragment_sa_worklist, whose root must be a
 * ConstraintLayout, and holds typed references to ten views beneath it. Several of those views use
 * the app's own text and edit-text classes. Callers get an instance from either inflate overload,
 * or from bind on a tree they already hold, and every path ends in bind. bind resolves the ids in
 * declaration order and throws on the first one it cannot find. The ids, field types and order
 * match FragmentSecurityGateinBinding, which differs only in the layout resource it inflates.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentSaWorklistBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot. It is private, so callers reach the root only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final CardView clBase;

  /**
   * Declared as EditTextRubikRegular, so the layout must put that class under et_search. A
   * different class under this id makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final EditTextRubikRegular etSearch;

  @NonNull
  public final ImageView filterIv;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final TextViewRubikMedium titleHeaderName;

  @NonNull
  public final TextViewRubikRegular titleTaskCount;

  @NonNull
  public final TextViewRubikRegular tvHello;

  @NonNull
  public final TextViewRubikRegular tvYouHave;

  /**
   * Private constructor. bind is its only caller and passes ten views that were each checked for
   * null.
   */
  private FragmentSaWorklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSearch, @NonNull CardView clBase, @NonNull EditTextRubikRegular etSearch,
      @NonNull ImageView filterIv, @NonNull RecyclerView listView,
      @NonNull LinearLayout noOrderLayout, @NonNull TextViewRubikMedium titleHeaderName,
      @NonNull TextViewRubikRegular titleTaskCount, @NonNull TextViewRubikRegular tvHello,
      @NonNull TextViewRubikRegular tvYouHave) {
    this.rootView = rootView;
    this.cardSearch = cardSearch;
    this.clBase = clBase;
    this.etSearch = etSearch;
    this.filterIv = filterIv;
    this.listView = listView;
    this.noOrderLayout = noOrderLayout;
    this.titleHeaderName = titleHeaderName;
    this.titleTaskCount = titleTaskCount;
    this.tvHello = tvHello;
    this.tvYouHave = tvYouHave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the root gets no layout params from its XML layout_ attributes and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentSaWorklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaWorklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is passed. The parent only shapes the
    // root's layout params, and attaching waits for the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_sa_worklist, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child. With attachToParent true and a null
      // parent, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout. The lookups search only beneath it,
   * and it is cast to ConstraintLayout at the end.
   */
  @NonNull
  public static FragmentSaWorklistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.card_search;
      CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardSearch == null) {
        break missingId;
      }

      id = R.id.cl_base;
      CardView clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filterIv;
      ImageView filterIv = ViewBindings.findChildViewById(rootView, id);
      if (filterIv == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      id = R.id.title_header_name;
      TextViewRubikMedium titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.title_task_count;
      TextViewRubikRegular titleTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (titleTaskCount == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextViewRubikRegular tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_you_have;
      TextViewRubikRegular tvYouHave = ViewBindings.findChildViewById(rootView, id);
      if (tvYouHave == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views. The cast throws
      // ClassCastException if the root is some other layout class.
      return new FragmentSaWorklistBinding((ConstraintLayout) rootView, cardSearch, clBase,
          etSearch, filterIv, listView, noOrderLayout, titleHeaderName, titleTaskCount, tvHello,
          tvYouHave);
    }
    // For example, a layout without the empty-state block reports
    // "jalbetia.cartalk:id/no_order_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
