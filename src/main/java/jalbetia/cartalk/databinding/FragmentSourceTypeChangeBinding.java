/*
 * Binds the fragment_source_type_change layout to typed fields: two buttons, a CardView and five
 * Rubik-font text views, all under a ConstraintLayout root. Callers either use an inflate
 * overload, which ends in bind, or pass an already inflated view to bind. bind finds each required
 * child by id in a fixed order. It builds the object only once all eight are found, and the first
 * absent one aborts it with a NullPointerException that names that id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentSourceTypeChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancel;

  @NonNull
  public final ButtonRubikMedium btnSubmit;

  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextViewRubikRegular tvSelectSource;

  @NonNull
  public final TextViewRubikRegular tvSelectSourceHeading;

  @NonNull
  public final TextViewRubikRegular tvSelectSourceTypeHeading;

  @NonNull
  public final TextViewRubikRegular tvSourceSelection;

  @NonNull
  public final TextViewRubikRegular tvSourceTypeSelection;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentSourceTypeChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnCancel, @NonNull ButtonRubikMedium btnSubmit,
      @NonNull CardView parentLayout, @NonNull TextViewRubikRegular tvSelectSource,
      @NonNull TextViewRubikRegular tvSelectSourceHeading,
      @NonNull TextViewRubikRegular tvSelectSourceTypeHeading,
      @NonNull TextViewRubikRegular tvSourceSelection,
      @NonNull TextViewRubikRegular tvSourceTypeSelection) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.parentLayout = parentLayout;
    this.tvSelectSource = tvSelectSource;
    this.tvSelectSourceHeading = tvSelectSourceHeading;
    this.tvSelectSourceTypeHeading = tvSelectSourceTypeHeading;
    this.tvSourceSelection = tvSourceSelection;
    this.tvSourceTypeSelection = tvSourceTypeSelection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSourceTypeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout params from the XML and leaves the
    // view detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSourceTypeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the right type.
    // Attaching is always false here and done by hand below, so the result is the layout's root
    // and never the parent.
    View root = inflater.inflate(R.layout.fragment_source_type_change, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSourceTypeChangeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set just before each lookup, so after a break it
    // still holds the id that was not found.
    int id;
    // The first failure wins. If both btn_submit and tv_select_source are missing, only btn_submit
    // is reported.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id.
      ButtonRubikMedium btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      ButtonRubikMedium btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      CardView parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.tv_select_source;
      TextViewRubikRegular tvSelectSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSource == null) {
        break missingId;
      }

      id = R.id.tv_select_source_heading;
      TextViewRubikRegular tvSelectSourceHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSourceHeading == null) {
        break missingId;
      }

      id = R.id.tv_select_source_type_heading;
      TextViewRubikRegular tvSelectSourceTypeHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSourceTypeHeading == null) {
        break missingId;
      }

      id = R.id.tv_source_selection;
      TextViewRubikRegular tvSourceSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceSelection == null) {
        break missingId;
      }

      id = R.id.tv_source_type_selection;
      TextViewRubikRegular tvSourceTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceTypeSelection == null) {
        break missingId;
      }

      return new FragmentSourceTypeChangeBinding((ConstraintLayout) rootView, btnCancel, btnSubmit,
          parentLayout, tvSelectSource, tvSelectSourceHeading, tvSelectSourceTypeHeading,
          tvSourceSelection, tvSourceTypeSelection);
    }
    // This line is reached only through a break. The message carries the full resource name, e.g.
    // "Missing required view with ID: jalbetia.cartalk:id/btn_submit".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing id ends here, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
