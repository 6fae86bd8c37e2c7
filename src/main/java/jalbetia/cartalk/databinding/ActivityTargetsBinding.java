/*
 * Binds the targets layout to typed fields so callers can reach its views without their own
 * lookups. A caller either calls inflate, which inflates the layout and passes the root to bind,
 * or calls bind on a view tree it already holds. bind looks up each required child by ID in a
 * fixed order. It either builds the binding with all of them or throws on the first one it cannot
 * find, so a returned binding never holds a null field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;

/**
 * Holds one reference per required view plus the root. Every field is final and is set only by the
 * private constructor, which bind calls once all lookups have succeeded.
 */
public final class ActivityTargetsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final TextView labourTargetText;

  @NonNull
  public final LinearLayout loadTargetLayout;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by searching the children.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LinearLayout noTargetLayout;

  @NonNull
  public final TextView partsTargetText;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView targetDateRange;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalTargetText;

  private ActivityTargetsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button buttonBack, @NonNull TextView labourTargetText,
      @NonNull LinearLayout loadTargetLayout, @NonNull CoordinatorLayout mainContent,
      @NonNull LinearLayout noTargetLayout, @NonNull TextView partsTargetText,
      @NonNull TextView saName, @NonNull TextView targetDateRange,
      @NonNull LinearLayout targetLayout, @NonNull Toolbar toolbar,
      @NonNull TextView totalTargetText) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonBack = buttonBack;
    this.labourTargetText = labourTargetText;
    this.loadTargetLayout = loadTargetLayout;
    this.mainContent = mainContent;
    this.noTargetLayout = noTargetLayout;
    this.partsTargetText = partsTargetText;
    this.saName = saName;
    this.targetDateRange = targetDateRange;
    this.targetLayout = targetLayout;
    this.toolbar = toolbar;
    this.totalTargetText = totalTargetText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTargetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTargetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the root is added below only on request. Passing
    // parent still lets the inflater build the root's layout parameters from it. If attachToParent
    // is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_targets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTargetsBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the ID of the first view
    // that was not found, which the exception message then reports.
    int id;
    // Any break out of this labeled block means a required view is missing. The return at its end
    // is the only way out that succeeds.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.labour_target_text;
      TextView labourTargetText = ViewBindings.findChildViewById(rootView, id);
      if (labourTargetText == null) {
        break missingId;
      }

      id = R.id.load_target_layout;
      LinearLayout loadTargetLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadTargetLayout == null) {
        break missingId;
      }

      // The root itself serves as the main content view, so it is cast instead of searched for. A
      // root that is not a CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.no_target_layout;
      LinearLayout noTargetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noTargetLayout == null) {
        break missingId;
      }

      id = R.id.parts_target_text;
      TextView partsTargetText = ViewBindings.findChildViewById(rootView, id);
      if (partsTargetText == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.target_date_range;
      TextView targetDateRange = ViewBindings.findChildViewById(rootView, id);
      if (targetDateRange == null) {
        break missingId;
      }

      id = R.id.target_layout;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_target_text;
      TextView totalTargetText = ViewBindings.findChildViewById(rootView, id);
      if (totalTargetText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root is cast a second time for the
      // rootView field, so rootView and mainContent are the same object.
      return new ActivityTargetsBinding((CoordinatorLayout) rootView, appbar, buttonBack,
          labourTargetText, loadTargetLayout, mainContent, noTargetLayout, partsTargetText, saName,
          targetDateRange, targetLayout, toolbar, totalTargetText);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, so the
    // error names the layout entry and not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
