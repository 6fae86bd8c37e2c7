/*
 * Gives typed access to the views of the manager_pager_content layout, whose root is a
 * ConstraintLayout holding two CardViews, a nested ConstraintLayout, an EditTextRubikRegular, a
 * RecyclerView, a LinearLayout and four text views. Callers either use one of the inflate
 * overloads, both of which end in bind, or call bind on a view tree they already have. bind finds
 * every required child by id and passes them to the private constructor, so an instance exists
 * only when all ten views were found. The root comes back from getRoot, and the children are
 * public final fields.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ManagerPagerContentBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private so it is reached only through getRoot; bind casts
   * whatever root it receives to ConstraintLayout, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final CardView clBase;

  @NonNull
  public final ConstraintLayout constraintDetails;

  @NonNull
  public final EditTextRubikRegular etSearch;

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

  private ManagerPagerContentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardSearch,
      @NonNull CardView clBase, @NonNull ConstraintLayout constraintDetails,
      @NonNull EditTextRubikRegular etSearch, @NonNull RecyclerView listView,
      @NonNull LinearLayout noOrderLayout, @NonNull TextViewRubikMedium titleHeaderName,
      @NonNull TextViewRubikRegular titleTaskCount, @NonNull TextViewRubikRegular tvHello,
      @NonNull TextViewRubikRegular tvYouHave) {
    this.rootView = rootView;
    this.cardSearch = cardSearch;
    this.clBase = clBase;
    this.constraintDetails = constraintDetails;
    this.etSearch = etSearch;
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
  public static ManagerPagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerPagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; the add happens below only on request, and a null parent with
    // attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.manager_pager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerPagerContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left early, id
    // still holds the id of the view that was missing.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: with card_search present and
      // cl_base absent, the lookups from constraint_details onward never run and the error names
      // cl_base.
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

      id = R.id.constraint_details;
      ConstraintLayout constraintDetails = ViewBindings.findChildViewById(rootView, id);
      if (constraintDetails == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      return new ManagerPagerContentBinding((ConstraintLayout) rootView, cardSearch, clBase,
          constraintDetails, etSearch, listView, noOrderLayout, titleHeaderName, titleTaskCount,
          tvHello, tvYouHave);
    }
    // Reached only by a break; getResourceName turns the numeric id into a readable name of the
    // form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
