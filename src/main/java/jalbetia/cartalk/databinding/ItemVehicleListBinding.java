/*
 * Wraps one inflated item_vehicle_list row, a CardView holding text labels, icons and an inner
 * card, and gives typed access to each child. A caller either inflates a fresh row through
 * inflate, which hands the new tree to bind, or passes an existing view straight to bind. bind
 * resolves every required child by id and stops at the first absent one, throwing with that id's
 * resource name, so a constructed binding never holds a null field. All fields are final and set
 * once by the private constructor, which only bind calls.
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
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemVehicleListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same CardView object that taskListLinear
   * holds.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView archiveOrder;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final TextViewRubikRegular obdStatus;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and getRoot() return
   * one instance.
   */
  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikRegular textRegNo;

  @NonNull
  public final TextViewRubikRegular textStatus;

  @NonNull
  public final TextViewRubikRegular textTechnicianName;

  @NonNull
  public final TextViewRubikRegular textTime;

  @NonNull
  public final ImageView tvAssignedTo;

  @NonNull
  public final TextViewRubikRegular tvQcReject;

  @NonNull
  public final View v;

  /**
   * Only stores references; every null check has already passed in bind, which is what lets each
   * parameter carry a non-null annotation.
   */
  private ItemVehicleListBinding(@NonNull CardView rootView, @NonNull ImageView archiveOrder,
      @NonNull ImageView callCustomer, @NonNull CardView cdWorklistParent,
      @NonNull TextViewRubikRegular obdStatus, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikRegular textRegNo, @NonNull TextViewRubikRegular textStatus,
      @NonNull TextViewRubikRegular textTechnicianName, @NonNull TextViewRubikRegular textTime,
      @NonNull ImageView tvAssignedTo, @NonNull TextViewRubikRegular tvQcReject, @NonNull View v) {
    this.rootView = rootView;
    this.archiveOrder = archiveOrder;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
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
  public static ItemVehicleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the parent still
    // supplies layout params while the returned view is the row's own root rather than the parent;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_vehicle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemVehicleListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each failed lookup leaves id set to the view being sought and breaks to the error path
    // below; the block ends in a return, so the error path runs only after a break. Children are
    // checked in this fixed order, so when several are absent only the first one, archive_order
    // ahead of call_customer and so on, is reported.
    missingId: {
      id = R.id.archive_order;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id.
      ImageView archiveOrder = ViewBindings.findChildViewById(rootView, id);
      if (archiveOrder == null) {
        break missingId;
      }

      id = R.id.call_customer;
      ImageView callCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callCustomer == null) {
        break missingId;
      }

      id = R.id.cd_worklist_parent;
      // The result is cast to the declared type, so a view with the right id but another widget
      // class raises ClassCastException here rather than yielding null.
      CardView cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      if (cdWorklistParent == null) {
        break missingId;
      }

      id = R.id.obd_status;
      TextViewRubikRegular obdStatus = ViewBindings.findChildViewById(rootView, id);
      if (obdStatus == null) {
        break missingId;
      }

      // Cast rather than searched, because the child search covers descendants only; a root that
      // is not a CardView fails here with ClassCastException.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.text_reg_no;
      TextViewRubikRegular textRegNo = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only once every lookup above has succeeded.
      return new ItemVehicleListBinding((CardView) rootView, archiveOrder, callCustomer,
          cdWorklistParent, obdStatus, taskListLinear, textRegNo, textStatus, textTechnicianName,
          textTime, tvAssignedTo, tvQcReject, v);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
