/*
 * Binds task_list_item, a row whose root is a CardView holding text views, icons and a nested
 * card. Both inflate methods end in bind, which looks up each child by ID in a fixed order and
 * builds the binding only when all are found; the first missing one stops the search and is
 * reported by its resource name. One field, taskListLinear, is not looked up at all but is the
 * root itself, so it and getRoot always refer to the same CardView.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final ImageView menuView;

  @NonNull
  public final TextViewRubikRegular obdStatus;

  /**
   * Same object as rootView, assigned from a cast in bind rather than from an ID lookup.
   */
  @NonNull
  public final CardView taskListLinear;

  /**
   * Typed TextViewRubikBold, unlike the other text fields here, which are TextViewRubikRegular.
   */
  @NonNull
  public final TextViewRubikBold textRegNo;

  @NonNull
  public final TextViewRubikRegular textStatus;

  @NonNull
  public final TextViewRubikRegular textTechnicianName;

  @NonNull
  public final TextViewRubikRegular textTime;

  /**
   * Typed as ImageView, although the other tv-prefixed field in this binding is a text view.
   */
  @NonNull
  public final ImageView tvAssignedTo;

  @NonNull
  public final TextViewRubikRegular tvQcReject;

  @NonNull
  public final View v;

  /**
   * Private so that only bind, after confirming every view exists, can create an instance;
   * rootView and taskListLinear receive the same CardView.
   */
  private TaskListItemBinding(@NonNull CardView rootView, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull ImageView menuView,
      @NonNull TextViewRubikRegular obdStatus, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikBold textRegNo, @NonNull TextViewRubikRegular textStatus,
      @NonNull TextViewRubikRegular textTechnicianName, @NonNull TextViewRubikRegular textTime,
      @NonNull ImageView tvAssignedTo, @NonNull TextViewRubikRegular tvQcReject, @NonNull View v) {
    this.rootView = rootView;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.menuView = menuView;
    this.obdStatus = obdStatus;
    this.taskListLinear = taskListLinear;
    this.textRegNo = textRegNo;
    this.textStatus = textStatus;
    this.textTechnicianName = textTechnicianName;
    this.textTime = textTime;
    this.tvAssignedTo = tvAssignedTo;
    this.tvQcReject = tvQcReject;
    this.v = v;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the row root comes back rather than parent; attaching, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_customer;
      ImageView callCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callCustomer == null) {
        break missingId;
      }

      id = R.id.cd_worklist_parent;
      CardView cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      if (cdWorklistParent == null) {
        break missingId;
      }

      id = R.id.menuView;
      ImageView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.obd_status;
      TextViewRubikRegular obdStatus = ViewBindings.findChildViewById(rootView, id);
      if (obdStatus == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root itself serves as this card, so this
      // step cannot break out; the cast fails with a ClassCastException if the root is not a
      // CardView.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.text_reg_no;
      TextViewRubikBold textRegNo = ViewBindings.findChildViewById(rootView, id);
      if (textRegNo == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextViewRubikRegular textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_technician_name;
      TextViewRubikRegular textTechnicianName = ViewBindings.findChildViewById(rootView, id);
      if (textTechnicianName == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextViewRubikRegular textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tv_assigned_to;
      ImageView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tv_qc_reject;
      TextViewRubikRegular tvQcReject = ViewBindings.findChildViewById(rootView, id);
      if (tvQcReject == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // Reached only when all eleven ID lookups returned views.
      return new TaskListItemBinding((CardView) rootView, callCustomer, cdWorklistParent, menuView,
          obdStatus, taskListLinear, textRegNo, textStatus, textTechnicianName, textTime,
          tvAssignedTo, tvQcReject, v);
    }
    // Runs only after a break; getResourceName turns the failing numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
