/*
 * Binds the RPM dialog adapter layout to fourteen typed child fields plus its LinearLayout root.
 * The children are text views in two font classes, two arrow images, a ConstraintLayout, an inner
 * LinearLayout and a CardView. Callers inflate through either inflate overload or hand an existing
 * root to bind. Both paths end in bind, which looks up all fourteen children in a fixed order and
 * throws on the first one that is absent. Unlike the card bindings, no field aliases the root:
 * parentLayout is a CardView found as a child, so the root itself is reachable only through
 * getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Adapter item for displaying a DTC in the
 * RPM dialogue.
 */
public final class RpmDialogAdapterBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the item. It is not one of the public fields, so outside code reaches it
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * arrowClose and arrowOpen are two distinct image views, and both are required: bind fails if
   * either id is absent.
   */
  @NonNull
  public final ImageView arrowClose;

  @NonNull
  public final ImageView arrowOpen;

  @NonNull
  public final TextViewRubikRegular causes;

  /**
   * description is a container rather than text, while most neighbouring fields are custom font
   * text views. The layout's element types must match these field types, or the assignment after
   * the typed lookup throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout description;

  @NonNull
  public final TextViewRubikRegular dtcCode;

  @NonNull
  public final LinearLayout dtcModule;

  @NonNull
  public final TextViewRubikBold label;

  @NonNull
  public final TextViewRubikRegular meaning;

  @NonNull
  public final TextViewRubikRegular module;

  @NonNull
  public final TextViewRubikRegular noErrorCode;

  /**
   * A CardView found as a child of the root, not the root itself.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextViewRubikRegular severityRpm;

  @NonNull
  public final TextViewRubikRegular solution;

  @NonNull
  public final TextViewRubikRegular statusCode;

  /**
   * Private, so instances come only from bind, which passes in views it has already found.
   */
  private RpmDialogAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowClose,
      @NonNull ImageView arrowOpen, @NonNull TextViewRubikRegular causes,
      @NonNull ConstraintLayout description, @NonNull TextViewRubikRegular dtcCode,
      @NonNull LinearLayout dtcModule, @NonNull TextViewRubikBold label,
      @NonNull TextViewRubikRegular meaning, @NonNull TextViewRubikRegular module,
      @NonNull TextViewRubikRegular noErrorCode, @NonNull CardView parentLayout,
      @NonNull TextViewRubikRegular severityRpm, @NonNull TextViewRubikRegular solution,
      @NonNull TextViewRubikRegular statusCode) {
    this.rootView = rootView;
    this.arrowClose = arrowClose;
    this.arrowOpen = arrowOpen;
    this.causes = causes;
    this.description = description;
    this.dtcCode = dtcCode;
    this.dtcModule = dtcModule;
    this.label = label;
    this.meaning = meaning;
    this.module = module;
    this.noErrorCode = noErrorCode;
    this.parentLayout = parentLayout;
    this.severityRpm = severityRpm;
    this.solution = solution;
    this.statusCode = statusCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RpmDialogAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RpmDialogAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params. It must be non-null whenever attachToParent is
    // true, since the root is then added to it by hand.
    View root = inflater.inflate(R.layout.rpm_dialog_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RpmDialogAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. With several ids missing, only the first
      // in this order is reported.
      id = R.id.arrow_close;
      ImageView arrowClose = ViewBindings.findChildViewById(rootView, id);
      if (arrowClose == null) {
        break missingId;
      }

      id = R.id.arrow_open;
      ImageView arrowOpen = ViewBindings.findChildViewById(rootView, id);
      if (arrowOpen == null) {
        break missingId;
      }

      id = R.id.causes;
      TextViewRubikRegular causes = ViewBindings.findChildViewById(rootView, id);
      if (causes == null) {
        break missingId;
      }

      id = R.id.description;
      ConstraintLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dtc_code;
      TextViewRubikRegular dtcCode = ViewBindings.findChildViewById(rootView, id);
      if (dtcCode == null) {
        break missingId;
      }

      id = R.id.dtc_module;
      LinearLayout dtcModule = ViewBindings.findChildViewById(rootView, id);
      if (dtcModule == null) {
        break missingId;
      }

      id = R.id.label;
      TextViewRubikBold label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.meaning;
      TextViewRubikRegular meaning = ViewBindings.findChildViewById(rootView, id);
      if (meaning == null) {
        break missingId;
      }

      id = R.id.module;
      TextViewRubikRegular module = ViewBindings.findChildViewById(rootView, id);
      if (module == null) {
        break missingId;
      }

      id = R.id.no_error_code;
      TextViewRubikRegular noErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (noErrorCode == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      CardView parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.severity_rpm;
      TextViewRubikRegular severityRpm = ViewBindings.findChildViewById(rootView, id);
      if (severityRpm == null) {
        break missingId;
      }

      id = R.id.solution;
      TextViewRubikRegular solution = ViewBindings.findChildViewById(rootView, id);
      if (solution == null) {
        break missingId;
      }

      id = R.id.status_code;
      TextViewRubikRegular statusCode = ViewBindings.findChildViewById(rootView, id);
      if (statusCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all fourteen children have been found. A
      // root of any other type therefore throws ClassCastException rather than the missing-view
      // message.
      return new RpmDialogAdapterBinding((LinearLayout) rootView, arrowClose, arrowOpen, causes,
          description, dtcCode, dtcModule, label, meaning, module, noErrorCode, parentLayout,
          severityRpm, solution, statusCode);
    }
    // For example, if both meaning and solution are absent, the chain stops at meaning and the
    // message names meaning's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
