/*
 * Wraps the view tree inflated from R.layout.fragment_s_a_task_filter_dialog, whose root must be a
 * RelativeLayout, and holds typed references to six views beneath that root. Both inflate
 * overloads end in bind. bind looks up every id once, in a fixed order, and either builds the
 * binding or throws naming the first id it could not find. A caller that gets an instance back can
 * therefore use every field without null checks.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentSATaskFilterDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out through getRoot. The six public fields all refer to views
   * inside this tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applylBtn;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ExpandableListView expandLv;

  @NonNull
  public final TextView filterTV;

  @NonNull
  public final TextView resetTxt;

  /**
   * Private, so instances come only from bind, after each of the six views has been found and cast
   * to its declared type.
   */
  private FragmentSATaskFilterDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applylBtn, @NonNull LinearLayout buttonLayout, @NonNull Button cancelBtn,
      @NonNull ExpandableListView expandLv, @NonNull TextView filterTV,
      @NonNull TextView resetTxt) {
    this.rootView = rootView;
    this.applylBtn = applylBtn;
    this.buttonLayout = buttonLayout;
    this.cancelBtn = cancelBtn;
    this.expandLv = expandLv;
    this.filterTV = filterTV;
    this.resetTxt = resetTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML have no parent to
   * produce layout params from, and the root is left unattached.
   */
  @NonNull
  public static FragmentSATaskFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater but always with attachToRoot false, so the parent only
   * supplies layout params for the root and attaching is done by hand below. Calling with
   * attachToParent true and a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static FragmentSATaskFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_s_a_task_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, because the lookups search beneath
    // that root rather than the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSATaskFilterDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.applylBtn;
      Button applylBtn = ViewBindings.findChildViewById(rootView, id);
      if (applylBtn == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.expandLv;
      ExpandableListView expandLv = ViewBindings.findChildViewById(rootView, id);
      if (expandLv == null) {
        break missingId;
      }

      id = R.id.filterTV;
      TextView filterTV = ViewBindings.findChildViewById(rootView, id);
      if (filterTV == null) {
        break missingId;
      }

      id = R.id.resetTxt;
      TextView resetTxt = ViewBindings.findChildViewById(rootView, id);
      if (resetTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast still throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new FragmentSATaskFilterDialogBinding((RelativeLayout) rootView, applylBtn,
          buttonLayout, cancelBtn, expandLv, filterTV, resetTxt);
    }
    // The message carries the full resource name in "package:id/name" form, e.g.
    // "jalbetia.cartalk:id/expandLv" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
