/*
 * Binds the pickup/drop item card layout to typed fields. inflate builds the tree from
 * R.layout.adapter_pickup_drop and hands its root to bind. bind fetches eleven child views by id
 * and reuses the root CardView itself as taskListLinear. It packs all of them into one object of
 * final fields, which callers keep and read rather than searching the tree again. Each lookup is
 * assigned to the declared view type, so a layout whose view has another class fails with a
 * ClassCastException rather than the missing-view error.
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

public final class AdapterPickupDropBinding implements ViewBinding {
  /**
   * The inflated root. getRoot returns it, and taskListLinear refers to this same CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final TextViewRubikRegular tagTime;

  /**
   * Not a child lookup: bind fills it with the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikRegular textFitStatus;

  @NonNull
  public final TextViewRubikRegular textPickupAddress;

  @NonNull
  public final TextViewRubikRegular textTime;

  @NonNull
  public final TextViewRubikRegular tvBookingAmount;

  @NonNull
  public final TextViewRubikRegular tvBookingPackage;

  @NonNull
  public final TextViewRubikRegular tvCustomerName;

  @NonNull
  public final TextViewRubikBold tvVehicleNumber;

  @NonNull
  public final View v;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
   */
  private AdapterPickupDropBinding(@NonNull CardView rootView, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull TextViewRubikRegular tagTime,
      @NonNull CardView taskListLinear, @NonNull TextViewRubikRegular textFitStatus,
      @NonNull TextViewRubikRegular textPickupAddress, @NonNull TextViewRubikRegular textTime,
      @NonNull TextViewRubikRegular tvBookingAmount, @NonNull TextViewRubikRegular tvBookingPackage,
      @NonNull TextViewRubikRegular tvCustomerName, @NonNull TextViewRubikBold tvVehicleNumber,
      @NonNull View v) {
    this.rootView = rootView;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.tagTime = tagTime;
    this.taskListLinear = taskListLinear;
    this.textFitStatus = textFitStatus;
    this.textPickupAddress = textPickupAddress;
    this.textTime = textTime;
    this.tvBookingAmount = tvBookingAmount;
    this.tvBookingPackage = tvBookingPackage;
    this.tvCustomerName = tvCustomerName;
    this.tvVehicleNumber = tvVehicleNumber;
    this.v = v;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPickupDropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPickupDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens through
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_pickup_drop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPickupDropBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Before each findChildViewById call, id is set to the id being sought. After a break, it
    // names the first view in this order that is missing, and the remaining lookups are skipped.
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

      id = R.id.tag_time;
      TextViewRubikRegular tagTime = ViewBindings.findChildViewById(rootView, id);
      if (tagTime == null) {
        break missingId;
      }

      // The root is taken by a cast instead of a lookup, because findChildViewById searches the
      // root's descendants and does not match the root itself. No id is checked here. A root that
      // is not a CardView fails with a ClassCastException.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.text_fit_status;
      TextViewRubikRegular textFitStatus = ViewBindings.findChildViewById(rootView, id);
      if (textFitStatus == null) {
        break missingId;
      }

      id = R.id.text_pickup_address;
      TextViewRubikRegular textPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (textPickupAddress == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextViewRubikRegular textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tv_booking_amount;
      TextViewRubikRegular tvBookingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingAmount == null) {
        break missingId;
      }

      id = R.id.tv_booking_package;
      TextViewRubikRegular tvBookingPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingPackage == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextViewRubikRegular tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_number;
      TextViewRubikBold tvVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNumber == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // rootView is cast again here. Both casts give the same object, so the rootView and
      // taskListLinear fields are identical.
      return new AdapterPickupDropBinding((CardView) rootView, callCustomer, cdWorklistParent,
          tagTime, taskListLinear, textFitStatus, textPickupAddress, textTime, tvBookingAmount,
          tvBookingPackage, tvCustomerName, tvVehicleNumber, v);
    }
    // getResourceName gives the full name of the id, for example one ending in
    // id/tv_vehicle_number, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
