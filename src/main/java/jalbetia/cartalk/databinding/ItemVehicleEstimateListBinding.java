/*
 * Binds the item_vehicle_estimate_list layout, a CardView whose eleven looked-up children are six
 * text labels in two custom fonts, two image views, a checkbox, an inner CardView and a plain
 * View. inflate creates the view tree and passes its root to bind. bind looks up each child by ID
 * in a fixed order and builds the binding only after all lookups succeed. The root is kept both as
 * rootView, for getRoot, and as taskListLinear.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemVehicleEstimateListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView archiveOrder;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final TextViewRubikRegular descTxt;

  @NonNull
  public final TextViewRubikBold idTxt;

  @NonNull
  public final TextViewRubikRegular obdStatus;

  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikBold textStatus;

  @NonNull
  public final TextViewRubikRegular textTime;

  /**
   * This field is declared as a CheckBox, so its checked state is available through it.
   */
  @NonNull
  public final CheckBox tvAssignedTo;

  @NonNull
  public final TextViewRubikRegular tvQcReject;

  /**
   * This is a plain View, so only generic View members are reachable without a cast.
   */
  @NonNull
  public final View v;

  /**
   * The constructor is private, so instances are made only by bind after every lookup has
   * succeeded.
   */
  private ItemVehicleEstimateListBinding(@NonNull CardView rootView,
      @NonNull ImageView archiveOrder, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull TextViewRubikRegular descTxt,
      @NonNull TextViewRubikBold idTxt, @NonNull TextViewRubikRegular obdStatus,
      @NonNull CardView taskListLinear, @NonNull TextViewRubikBold textStatus,
      @NonNull TextViewRubikRegular textTime, @NonNull CheckBox tvAssignedTo,
      @NonNull TextViewRubikRegular tvQcReject, @NonNull View v) {
    this.rootView = rootView;
    this.archiveOrder = archiveOrder;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.descTxt = descTxt;
    this.idTxt = idTxt;
    this.obdStatus = obdStatus;
    this.taskListLinear = taskListLinear;
    this.textStatus = textStatus;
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
  public static ItemVehicleEstimateListBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root's layout_ attributes are not turned into
    // layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleEstimateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the card layout params that fit it. attachToRoot stays false so the
    // card, not the parent, comes back to be bound.
    View root = inflater.inflate(R.layout.item_vehicle_estimate_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleEstimateListBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Order matters only for the error message. With archive_order present and call_customer
      // missing, the block breaks at the second lookup and call_customer is named.
      id = R.id.archive_order;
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
      CardView cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      if (cdWorklistParent == null) {
        break missingId;
      }

      id = R.id.descTxt;
      TextViewRubikRegular descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.idTxt;
      TextViewRubikBold idTxt = ViewBindings.findChildViewById(rootView, id);
      if (idTxt == null) {
        break missingId;
      }

      id = R.id.obd_status;
      TextViewRubikRegular obdStatus = ViewBindings.findChildViewById(rootView, id);
      if (obdStatus == null) {
        break missingId;
      }

      // taskListLinear is not looked up because it is the root, cast here. A non-CardView root
      // ends in ClassCastException rather than the missing-view message.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.text_status;
      TextViewRubikBold textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextViewRubikRegular textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The lookup's result is assigned to a CheckBox, so an element with this ID but of another
      // type throws ClassCastException here instead of breaking out.
      id = R.id.tv_assigned_to;
      CheckBox tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemVehicleEstimateListBinding((CardView) rootView, archiveOrder, callCustomer,
          cdWorklistParent, descTxt, idTxt, obdStatus, taskListLinear, textStatus, textTime,
          tvAssignedTo, tvQcReject, v);
    }
    // This line is reached only by a break, with id left at the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
