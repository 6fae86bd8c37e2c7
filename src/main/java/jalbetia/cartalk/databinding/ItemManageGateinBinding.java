/*
 * Binds the item_manage_gatein layout, a CardView holding fifteen required child views: ten text
 * labels in two custom fonts, three image views, an inner CardView and a plain View. inflate
 * builds the tree from that layout and hands the root to bind. bind resolves each child by ID in
 * turn and builds the binding only once every lookup succeeds. The root is kept both as rootView,
 * returned by getRoot, and as the public taskListLinear field, so both references reach the same
 * card.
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

public final class ItemManageGateinBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final TextViewRubikBold make;

  @NonNull
  public final TextViewRubikBold model;

  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikBold textRegNo;

  @NonNull
  public final TextViewRubikRegular textStatus;

  @NonNull
  public final TextViewRubikRegular textTime;

  @NonNull
  public final TextViewRubikRegular tvAssignedSa;

  /**
   * This field is declared as ImageView, as is tvAssignedTo, so it takes drawables rather than
   * text.
   */
  @NonNull
  public final ImageView tvAssignedTech;

  @NonNull
  public final ImageView tvAssignedTo;

  @NonNull
  public final TextViewRubikRegular tvAssignedTs;

  @NonNull
  public final TextViewRubikRegular tvBookingAddress;

  @NonNull
  public final TextViewRubikRegular tvBrandModel;

  @NonNull
  public final TextViewRubikRegular tvDocType;

  /**
   * This is a plain View, so only generic View operations such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View v;

  /**
   * The constructor takes the root and every child already resolved, and because it is private,
   * instances come only from bind.
   */
  private ItemManageGateinBinding(@NonNull CardView rootView, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull TextViewRubikBold make,
      @NonNull TextViewRubikBold model, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikBold textRegNo, @NonNull TextViewRubikRegular textStatus,
      @NonNull TextViewRubikRegular textTime, @NonNull TextViewRubikRegular tvAssignedSa,
      @NonNull ImageView tvAssignedTech, @NonNull ImageView tvAssignedTo,
      @NonNull TextViewRubikRegular tvAssignedTs, @NonNull TextViewRubikRegular tvBookingAddress,
      @NonNull TextViewRubikRegular tvBrandModel, @NonNull TextViewRubikRegular tvDocType,
      @NonNull View v) {
    this.rootView = rootView;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.make = make;
    this.model = model;
    this.taskListLinear = taskListLinear;
    this.textRegNo = textRegNo;
    this.textStatus = textStatus;
    this.textTime = textTime;
    this.tvAssignedSa = tvAssignedSa;
    this.tvAssignedTech = tvAssignedTech;
    this.tvAssignedTo = tvAssignedTo;
    this.tvAssignedTs = tvAssignedTs;
    this.tvBookingAddress = tvBookingAddress;
    this.tvBrandModel = tvBrandModel;
    this.tvDocType = tvDocType;
    this.v = v;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageGateinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the card that suit that container.
    // false defers attaching so the root itself, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_manage_gatein, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageGateinBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The first lookup that returns null ends the block with id still set to that view's ID. For
      // example, if only text_time were absent, the earlier lookups would pass and the message
      // would name text_time.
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

      id = R.id.make;
      TextViewRubikBold make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.model;
      TextViewRubikBold model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      // No lookup is needed because taskListLinear is the root itself. The cast throws
      // ClassCastException, not the missing-view exception, if the root is not a CardView.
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

      id = R.id.text_time;
      TextViewRubikRegular textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tv_assigned_sa;
      TextViewRubikRegular tvAssignedSa = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedSa == null) {
        break missingId;
      }

      id = R.id.tv_assigned_tech;
      ImageView tvAssignedTech = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTech == null) {
        break missingId;
      }

      id = R.id.tv_assigned_to;
      ImageView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tv_assigned_ts;
      TextViewRubikRegular tvAssignedTs = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTs == null) {
        break missingId;
      }

      id = R.id.tv_booking_address;
      TextViewRubikRegular tvBookingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingAddress == null) {
        break missingId;
      }

      id = R.id.tv_brand_model;
      TextViewRubikRegular tvBrandModel = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandModel == null) {
        break missingId;
      }

      id = R.id.tv_doc_type;
      TextViewRubikRegular tvDocType = ViewBindings.findChildViewById(rootView, id);
      if (tvDocType == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor means all fifteen children were
      // found.
      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // rootView and taskListLinear receive the same object.
      return new ItemManageGateinBinding((CardView) rootView, callCustomer, cdWorklistParent, make,
          model, taskListLinear, textRegNo, textStatus, textTime, tvAssignedSa, tvAssignedTech,
          tvAssignedTo, tvAssignedTs, tvBookingAddress, tvBrandModel, tvDocType, v);
    }
    // This line is reached only through a break, so id is the missing view's ID. getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
