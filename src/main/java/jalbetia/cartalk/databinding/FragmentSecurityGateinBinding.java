/*
 * Wraps the view tree inflated from R.layout.fragment_security_gatein, whose root must be a
 * ConstraintLayout, and holds typed references to ten views beneath it. It uses the same ids,
 * field types and lookup order as FragmentSaWorklistBinding, so code written against one binding's
 * fields reads the same on the other. inflate creates the tree and hands it to bind. bind either
 * returns a binding whose fields are all non-null or throws naming the first id it failed to
 * resolve.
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

public final class FragmentSecurityGateinBinding implements ViewBinding {
  /**
   * Root of the tree. Every public field below points at a view found beneath it when bind ran.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final CardView clBase;

  @NonNull
  public final EditTextRubikRegular etSearch;

  @NonNull
  public final ImageView filterIv;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout noOrderLayout;

  /**
   * The only field typed TextViewRubikMedium; the other three text fields are
   * TextViewRubikRegular. Each id must resolve to exactly the class declared here, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextViewRubikMedium titleHeaderName;

  @NonNull
  public final TextViewRubikRegular titleTaskCount;

  @NonNull
  public final TextViewRubikRegular tvHello;

  @NonNull
  public final TextViewRubikRegular tvYouHave;

  /**
   * Only bind constructs this class, so no instance exists with any field left null.
   */
  private FragmentSecurityGateinBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static FragmentSecurityGateinBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is detached, and its root has no layout
    // params taken from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecurityGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; the parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_security_gatein, parent, false);
    if (attachToParent) {
      // Attaching is done here instead, as the parent's last child. It throws NullPointerException
      // when attachToParent is true but parent is null.
      parent.addView(root);
    }
    // The ids are searched beneath the fresh root, so the result is the same whether or not it was
    // attached.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, as long as it is this layout's ConstraintLayout root.
   */
  @NonNull
  public static FragmentSecurityGateinBinding bind(@NonNull View rootView) {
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

      // Reached only when every lookup succeeded. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentSecurityGateinBinding((ConstraintLayout) rootView, cardSearch, clBase,
          etSearch, filterIv, listView, noOrderLayout, titleHeaderName, titleTaskCount, tvHello,
          tvYouHave);
    }
    // Reports the full name, e.g. "jalbetia.cartalk:id/card_search" when the search card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
