/*
 * Binds the manager_list_item row: a CardView root, also exposed as taskListLinear, and fourteen
 * children found by id, a mix of image icons, text labels, an inner CardView and one plain View.
 * inflate creates the tree and hands it to bind; bind resolves the children in field order and
 * throws on the first absent one, naming its resource, so a built binding never holds a null
 * field. Several ids, such as call_customer, text_reg_no and tv_assigned_to, also appear in
 * ItemVehicleListBinding, but each binding checks them only against its own layout.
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

public final class ManagerListItemBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; taskListLinear holds the same object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final ImageView menuView;

  /**
   * Filled by casting the root, not by an id lookup, so it equals getRoot().
   */
  @NonNull
  public final CardView taskListLinear;

  /**
   * Typed TextViewRubikBold here, while ItemVehicleListBinding expects TextViewRubikRegular for
   * the same id; each layout's widget must match its own binding or the cast in bind fails.
   */
  @NonNull
  public final TextViewRubikBold textRegNo;

  @NonNull
  public final TextViewRubikRegular textStatus;

  @NonNull
  public final TextViewRubikRegular textTime;

  @NonNull
  public final TextViewRubikRegular tvAssignedSa;

  /**
   * Declared as ImageView, so the view with id tv_assigned_tech must be an ImageView.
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

  @NonNull
  public final View v;

  /**
   * Only stores references; bind has verified each one before calling.
   */
  private ManagerListItemBinding(@NonNull CardView rootView, @NonNull ImageView callCustomer,
      @NonNull CardView cdWorklistParent, @NonNull ImageView menuView,
      @NonNull CardView taskListLinear, @NonNull TextViewRubikBold textRegNo,
      @NonNull TextViewRubikRegular textStatus, @NonNull TextViewRubikRegular textTime,
      @NonNull TextViewRubikRegular tvAssignedSa, @NonNull ImageView tvAssignedTech,
      @NonNull ImageView tvAssignedTo, @NonNull TextViewRubikRegular tvAssignedTs,
      @NonNull TextViewRubikRegular tvBookingAddress, @NonNull TextViewRubikRegular tvBrandModel,
      @NonNull TextViewRubikRegular tvDocType, @NonNull View v) {
    this.rootView = rootView;
    this.callCustomer = callCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.menuView = menuView;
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
  public static ManagerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row's own CardView; attaching is done by hand below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.manager_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each failed lookup leaves id at the view being sought and breaks here; with several absent,
    // the earliest in this order is reported.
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

      // The id is written menuView rather than in the underscore style of the other ids, and bind
      // requires it exactly as written.
      id = R.id.menuView;
      ImageView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      // Cast before the remaining lookups, so a root that is not a CardView throws
      // ClassCastException before any later child is checked.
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

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the root is cast again for the private
      // field.
      return new ManagerListItemBinding((CardView) rootView, callCustomer, cdWorklistParent,
          menuView, taskListLinear, textRegNo, textStatus, textTime, tvAssignedSa, tvAssignedTech,
          tvAssignedTo, tvAssignedTs, tvBookingAddress, tvBrandModel, tvDocType, v);
    }
    // getResourceName converts the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
