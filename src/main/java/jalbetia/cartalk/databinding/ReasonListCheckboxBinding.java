/*
 * Gives typed access to the views of the reason list checkbox layout: a header text, a radio group
 * and three radio buttons. inflate builds the layout and delegates to bind, which casts the root
 * and checks for each of the five children in a fixed order, throwing if any is absent. After bind
 * returns, every field is non-null and the binding keeps the same views for its lifetime.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

/**
 * Reason list checkbox information.
 */
public final class ReasonListCheckboxBinding implements ViewBinding {
  /**
   * Same ConstraintLayout as checkboxList; getRoot returns it for attaching to a container or
   * setting as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout checkboxList;

  @NonNull
  public final RadioButton rbBad;

  @NonNull
  public final RadioButton rbGood;

  @NonNull
  public final RadioButton rbNa;

  @NonNull
  public final RadioGroup rgReasonStatus;

  @NonNull
  public final TextView tvReasonHeader;

  private ReasonListCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkboxList, @NonNull RadioButton rbBad,
      @NonNull RadioButton rbGood, @NonNull RadioButton rbNa, @NonNull RadioGroup rgReasonStatus,
      @NonNull TextView tvReasonHeader) {
    this.rootView = rootView;
    this.checkboxList = checkboxList;
    this.rbBad = rbBad;
    this.rbGood = rbGood;
    this.rbNa = rbNa;
    this.rgReasonStatus = rgReasonStatus;
    this.tvReasonHeader = tvReasonHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonListCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root keeps no container layout params and is
    // never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonListCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. If attachToParent is true, parent must
    // not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.reason_list_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonListCheckboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as checkboxList and must be a ConstraintLayout, or this cast throws
      // ClassCastException before any id is looked up.
      ConstraintLayout checkboxList = (ConstraintLayout) rootView;

      // Each radio button is found by its own id, separately from the radio group, so the layout
      // must give all four views their ids.
      id = R.id.rb_bad;
      RadioButton rbBad = ViewBindings.findChildViewById(rootView, id);
      if (rbBad == null) {
        break missingId;
      }

      id = R.id.rb_good;
      RadioButton rbGood = ViewBindings.findChildViewById(rootView, id);
      if (rbGood == null) {
        break missingId;
      }

      id = R.id.rb_na;
      RadioButton rbNa = ViewBindings.findChildViewById(rootView, id);
      if (rbNa == null) {
        break missingId;
      }

      id = R.id.rg_reason_status;
      RadioGroup rgReasonStatus = ViewBindings.findChildViewById(rootView, id);
      if (rgReasonStatus == null) {
        break missingId;
      }

      id = R.id.tv_reason_header;
      TextView tvReasonHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonHeader == null) {
        break missingId;
      }

      return new ReasonListCheckboxBinding((ConstraintLayout) rootView, checkboxList, rbBad, rbGood,
          rbNa, rgReasonStatus, tvReasonHeader);
    }
    // Only a break lands here, so id names the first child missing in lookup order, from rb_bad
    // through tv_reason_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
