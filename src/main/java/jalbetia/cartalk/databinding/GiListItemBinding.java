/*
 * Binds the gi_list_item layout to typed fields: a CardView root holding an image view, an inner
 * card, six Rubik-font text views and a plain view. inflate builds the tree and passes its root to
 * bind. bind finds the children by id in order and returns the binding only if all are found,
 * otherwise it throws a NullPointerException naming the first missing id. taskListLinear is never
 * looked up by id, so it can never be the one reported missing.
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

public final class GiListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView callCustomer;

  /**
   * Found by id among the root's descendants, so it is a different card from the root.
   */
  @NonNull
  public final CardView cdWorklistParent;

  /**
   * Points at the same CardView that getRoot() returns, so a change made through one shows through
   * the other.
   */
  @NonNull
  public final CardView taskListLinear;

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

  /**
   * Typed as plain View, so only View methods are available without a cast. It is looked up by
   * R.id.v.
   */
  @NonNull
  public final View v;

  private GiListItemBinding(@NonNull CardView rootView, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikRegular textPickupAddress, @NonNull TextViewRubikRegular textTime,
      @NonNull TextViewRubikRegular tvBookingAmount,
      @NonNull TextViewRubikRegular tvBookingPackage,
      @NonNull TextViewRubikRegular tvCustomerName, @NonNull TextViewRubikBold tvVehicleNumber,
      @NonNull View v) {
    this.rootView = rootView;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.taskListLinear = taskListLinear;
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
  public static GiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null. Attaching is left to addView so
    // that the root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.gi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiListItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that failed. With
    // tv_booking_amount absent, the message ends in id/tv_booking_amount.
    int id;
    missingId: {
      id = R.id.call_customer;
      // findChildViewById returns null when no descendant has the id, and each null check below
      // then jumps to the throw.
      ImageView callCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callCustomer == null) {
        break missingId;
      }

      id = R.id.cd_worklist_parent;
      CardView cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      if (cdWorklistParent == null) {
        break missingId;
      }

      // The root card itself serves as the task list container.
      CardView taskListLinear = (CardView) rootView;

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

      // The root is passed twice, once as rootView and once as taskListLinear. A root that is not
      // a CardView would already have failed at the earlier cast.
      return new GiListItemBinding((CardView) rootView, callCustomer, cdWorklistParent,
          taskListLinear, textPickupAddress, textTime, tvBookingAmount, tvBookingPackage,
          tvCustomerName, tvVehicleNumber, v);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
