/*
 * Binds the alert item layout to typed fields. inflate builds the view tree from
 * R.layout.adapter_alert_layout and passes its root to bind. bind looks up five child views by id
 * and stores them, with the ConstraintLayout root, in one object of final fields. Callers then
 * read those fields instead of repeating lookups. A layout that lacks any of the ids fails inside
 * bind with a NullPointerException that names the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class AdapterAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final CardView cardSa;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView subjectName;

  @NonNull
  public final View viewTop;

  /**
   * Only bind calls this private constructor, so every field holds a non-null view from the same
   * inflated tree.
   */
  private AdapterAlertLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertMessage, @NonNull CardView cardSa, @NonNull TextView dateTime,
      @NonNull TextView subjectName, @NonNull View viewTop) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.cardSa = cardSa;
    this.dateTime = dateTime;
    this.subjectName = subjectName;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater can build matching layout params. Attaching
    // is done by hand just below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAlertLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is set before each lookup. When a break leaves the block, id still holds the id of the
    // view that was not found, and lookups run in field order, so it is always the first missing
    // one.
    missingId: {
      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.card_sa;
      CardView cardSa = ViewBindings.findChildViewById(rootView, id);
      if (cardSa == null) {
        break missingId;
      }

      id = R.id.date_time;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.subject_name;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new AdapterAlertLayoutBinding((ConstraintLayout) rootView, alertMessage, cardSa,
          dateTime, subjectName, viewTop);
    }
    // getResourceName turns the numeric id into its package:type/name text, for example a name
    // ending in id/date_time when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
