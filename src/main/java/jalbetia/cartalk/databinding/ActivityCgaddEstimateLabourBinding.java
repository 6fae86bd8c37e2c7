/*
 * Binds the views of the activity_cgadd_estimate_labour layout to typed final fields, so callers
 * can reach them without their own id lookups. inflate builds the view tree from that layout and
 * hands its root to bind. bind finds each required view by id in a fixed order and passes them all
 * to the private constructor. One missing view makes bind throw instead of returning a partly
 * filled object, so every field of a returned instance is non-null. The root must be a
 * CoordinatorLayout, and it backs both getRoot and mainContent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityCgaddEstimateLabourBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind stores the same object here and in mainContent,
   * so the two are always one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditTextRubikRegular etCgst;

  @NonNull
  public final EditTextRubikRegular etCode;

  @NonNull
  public final EditTextRubikRegular etCost;

  @NonNull
  public final EditTextRubikRegular etDescription;

  @NonNull
  public final EditTextRubikRegular etDiscount;

  @NonNull
  public final EditTextRubikRegular etIgst;

  @NonNull
  public final EditTextRubikRegular etMargin;

  @NonNull
  public final EditTextRubikRegular etQuantity;

  @NonNull
  public final EditTextRubikRegular etSgst;

  @NonNull
  public final FloatingActionButton fabLabourSearchButton;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout llIgst;

  @NonNull
  public final LinearLayout llSgst;

  /**
   * Not looked up by id like the other fields: bind fills it with the root view itself, cast to
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Spinner spinnerOslVendor;

  @NonNull
  public final ButtonRubikMedium submit;

  @NonNull
  public final CGTextInputLayout tilCgst;

  @NonNull
  public final CGTextInputLayout tilCost;

  @NonNull
  public final CGTextInputLayout tilDiscount;

  @NonNull
  public final CGTextInputLayout tilIgst;

  @NonNull
  public final CGTextInputLayout tilMargin;

  @NonNull
  public final CGTextInputLayout tilQuantity;

  @NonNull
  public final CGTextInputLayout tilSgst;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikRegular tvOsl;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * Private so that only bind creates instances, and bind calls it only after every lookup
   * succeeded; a binding therefore never holds a null field.
   */
  private ActivityCgaddEstimateLabourBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout container,
      @NonNull EditTextRubikRegular etCgst, @NonNull EditTextRubikRegular etCode,
      @NonNull EditTextRubikRegular etCost, @NonNull EditTextRubikRegular etDescription,
      @NonNull EditTextRubikRegular etDiscount, @NonNull EditTextRubikRegular etIgst,
      @NonNull EditTextRubikRegular etMargin, @NonNull EditTextRubikRegular etQuantity,
      @NonNull EditTextRubikRegular etSgst, @NonNull FloatingActionButton fabLabourSearchButton,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout llIgst,
      @NonNull LinearLayout llSgst, @NonNull CoordinatorLayout mainContent,
      @NonNull Spinner spinnerOslVendor, @NonNull ButtonRubikMedium submit,
      @NonNull CGTextInputLayout tilCgst, @NonNull CGTextInputLayout tilCost,
      @NonNull CGTextInputLayout tilDiscount, @NonNull CGTextInputLayout tilIgst,
      @NonNull CGTextInputLayout tilMargin, @NonNull CGTextInputLayout tilQuantity,
      @NonNull CGTextInputLayout tilSgst, @NonNull Toolbar toolbar,
      @NonNull TextViewRubikRegular tvOsl, @NonNull TextViewRubikMedium tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.etCgst = etCgst;
    this.etCode = etCode;
    this.etCost = etCost;
    this.etDescription = etDescription;
    this.etDiscount = etDiscount;
    this.etIgst = etIgst;
    this.etMargin = etMargin;
    this.etQuantity = etQuantity;
    this.etSgst = etSgst;
    this.fabLabourSearchButton = fabLabourSearchButton;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llIgst = llIgst;
    this.llSgst = llSgst;
    this.mainContent = mainContent;
    this.spinnerOslVendor = spinnerOslVendor;
    this.submit = submit;
    this.tilCgst = tilCgst;
    this.tilCost = tilCost;
    this.tilDiscount = tilDiscount;
    this.tilIgst = tilIgst;
    this.tilMargin = tilMargin;
    this.tilQuantity = tilQuantity;
    this.tilSgst = tilSgst;
    this.toolbar = toolbar;
    this.tvOsl = tvOsl;
    this.tvTitle = tvTitle;
  }

  /**
   * The inflated root, the top of the tree that every other field lies in; it is the same object
   * as mainContent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container and
   * the caller places getRoot() wherever it needs.
   */
  @NonNull
  public static ActivityCgaddEstimateLabourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true parent.addView is
   * called on it; the binding is returned either way, never parent.
   */
  @NonNull
  public static ActivityCgaddEstimateLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false makes
    // the call return the inflated root rather than parent, which is what bind needs as its
    // argument.
    View root = inflater.inflate(R.layout.activity_cgadd_estimate_labour, parent, false);
    // Attaching by hand after inflation adds the root with the layout params made above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and builds the binding from them. If rootView is
   * not a CoordinatorLayout the cast throws ClassCastException, and if any view is absent a
   * NullPointerException names it, so a binding is either complete or not returned at all.
   */
  @NonNull
  public static ActivityCgaddEstimateLabourBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed. Lookups run
      // in field order, so the first missing view in that order is the one reported.
      id = R.id.appbar;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // is cast to the variable's type, so a view of another class with this id throws
      // ClassCastException here.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.et_cgst;
      EditTextRubikRegular etCgst = ViewBindings.findChildViewById(rootView, id);
      if (etCgst == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditTextRubikRegular etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_cost;
      EditTextRubikRegular etCost = ViewBindings.findChildViewById(rootView, id);
      if (etCost == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditTextRubikRegular etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditTextRubikRegular etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_igst;
      EditTextRubikRegular etIgst = ViewBindings.findChildViewById(rootView, id);
      if (etIgst == null) {
        break missingId;
      }

      id = R.id.et_margin;
      EditTextRubikRegular etMargin = ViewBindings.findChildViewById(rootView, id);
      if (etMargin == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditTextRubikRegular etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.et_sgst;
      EditTextRubikRegular etSgst = ViewBindings.findChildViewById(rootView, id);
      if (etSgst == null) {
        break missingId;
      }

      id = R.id.fab_labour_search_button;
      FloatingActionButton fabLabourSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (fabLabourSearchButton == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll_igst;
      LinearLayout llIgst = ViewBindings.findChildViewById(rootView, id);
      if (llIgst == null) {
        break missingId;
      }

      id = R.id.ll_sgst;
      LinearLayout llSgst = ViewBindings.findChildViewById(rootView, id);
      if (llSgst == null) {
        break missingId;
      }

      // No lookup and no null check: rootView is non-null by contract and is reused as
      // mainContent, so only its type can fail here.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.spinner_osl_vendor;
      Spinner spinnerOslVendor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOslVendor == null) {
        break missingId;
      }

      id = R.id.submit;
      ButtonRubikMedium submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.til_cgst;
      CGTextInputLayout tilCgst = ViewBindings.findChildViewById(rootView, id);
      if (tilCgst == null) {
        break missingId;
      }

      id = R.id.til_cost;
      CGTextInputLayout tilCost = ViewBindings.findChildViewById(rootView, id);
      if (tilCost == null) {
        break missingId;
      }

      id = R.id.til_discount;
      CGTextInputLayout tilDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tilDiscount == null) {
        break missingId;
      }

      id = R.id.til_igst;
      CGTextInputLayout tilIgst = ViewBindings.findChildViewById(rootView, id);
      if (tilIgst == null) {
        break missingId;
      }

      id = R.id.til_margin;
      CGTextInputLayout tilMargin = ViewBindings.findChildViewById(rootView, id);
      if (tilMargin == null) {
        break missingId;
      }

      id = R.id.til_quantity;
      CGTextInputLayout tilQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tilQuantity == null) {
        break missingId;
      }

      id = R.id.til_sgst;
      CGTextInputLayout tilSgst = ViewBindings.findChildViewById(rootView, id);
      if (tilSgst == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_osl;
      TextViewRubikRegular tvOsl = ViewBindings.findChildViewById(rootView, id);
      if (tvOsl == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView is cast again for the private root
      // field, the same object as mainContent.
      return new ActivityCgaddEstimateLabourBinding((CoordinatorLayout) rootView, appbar, container,
          etCgst, etCode, etCost, etDescription, etDiscount, etIgst, etMargin, etQuantity, etSgst,
          fabLabourSearchButton, ll1, ll2, llIgst, llSgst, mainContent, spinnerOslVendor, submit,
          tilCgst, tilCost, tilDiscount, tilIgst, tilMargin, tilQuantity, tilSgst, toolbar, tvOsl,
          tvTitle);
    }
    // Runs only after a break, with id holding the failed lookup. getResourceName turns it into a
    // readable name, e.g. <package>:id/et_cost when et_cost is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails here at bind time with the view's name, rather than
    // later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
