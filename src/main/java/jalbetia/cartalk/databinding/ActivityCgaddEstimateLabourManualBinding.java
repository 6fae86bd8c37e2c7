/*
 * Binds the views of the activity_cgadd_estimate_labour_manual layout to typed final fields.
 * inflate builds the tree and passes its root to bind, which finds each required view by id and
 * hands them to the private constructor, or throws naming the first view it could not find; the
 * root, a CoordinatorLayout, serves as both getRoot and mainContent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGButton;
import jalbetia.cartalk.util.ui.CGEditText;
import jalbetia.cartalk.util.ui.CGTextInputLayout;

public final class ActivityCgaddEstimateLabourManualBinding implements ViewBinding {
  /**
   * Same object as mainContent; bind stores the root in both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CGEditText cost;

  @NonNull
  public final CGTextInputLayout costParent;

  @NonNull
  public final EditText description;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final CGEditText quantityLabor;

  @NonNull
  public final CGTextInputLayout quantityParent;

  @NonNull
  public final CGButton submit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup succeeded, so no field of a binding is null.
   */
  private ActivityCgaddEstimateLabourManualBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout container, @NonNull CGEditText cost,
      @NonNull CGTextInputLayout costParent, @NonNull EditText description,
      @NonNull CoordinatorLayout mainContent, @NonNull CGEditText quantityLabor,
      @NonNull CGTextInputLayout quantityParent, @NonNull CGButton submit,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.cost = cost;
    this.costParent = costParent;
    this.description = description;
    this.mainContent = mainContent;
    this.quantityLabor = quantityLabor;
    this.quantityParent = quantityParent;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCgaddEstimateLabourManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it; the
   * binding is returned either way.
   */
  @NonNull
  public static ActivityCgaddEstimateLabourManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs, while parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_cgadd_estimate_labour_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCgaddEstimateLabourManualBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it on the failed id; lookups follow
      // field order, so with both cost and description absent, cost is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cost;
      CGEditText cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.cost_parent;
      CGTextInputLayout costParent = ViewBindings.findChildViewById(rootView, id);
      if (costParent == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root itself rather than a lookup: it cannot be null, but the cast throws
      // ClassCastException if the layout's root is another kind of view.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.quantity_labor;
      CGEditText quantityLabor = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabor == null) {
        break missingId;
      }

      id = R.id.quantity_parent;
      CGTextInputLayout quantityParent = ViewBindings.findChildViewById(rootView, id);
      if (quantityParent == null) {
        break missingId;
      }

      id = R.id.submit;
      CGButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block.
      return new ActivityCgaddEstimateLabourManualBinding((CoordinatorLayout) rootView, appbar,
          container, cost, costParent, description, mainContent, quantityLabor, quantityParent,
          submit, toolbar);
    }
    // For a missing quantity_parent, say, getResourceName yields a name like
    // <package>:id/quantity_parent, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
