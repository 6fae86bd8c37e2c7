/*
 * Binds the worklist item card layout. inflate inflates it, and bind finds each child view once
 * and stores it in a final typed field that a caller can use to fill one worklist row. bind checks
 * the children in a fixed order and stops at the first one it cannot find, throwing with that
 * view's resource name, so a binding object only exists when every field is set. The root CardView
 * is returned by getRoot and is also held in the taskListLinear field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class WorklistItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView archiveOrder;

  @NonNull
  public final ImageView callCustomer;

  @NonNull
  public final ImageView cameraCustomer;

  /**
   * A CardView found under the root by its own id, separate from the root card held in
   * taskListLinear.
   */
  @NonNull
  public final CardView cdWorklistParent;

  @NonNull
  public final ImageView menuView;

  /**
   * Fields typed TextViewRubikRegular or TextViewRubikBold must match the class used in the
   * layout, since bind assigns each lookup to that type and a mismatch fails with
   * ClassCastException.
   */
  @NonNull
  public final TextViewRubikRegular obdStatus;

  @NonNull
  public final ConstraintLayout saWorklistCvCustomer;

  /**
   * Holds the same object as rootView, because bind casts the root to fill it rather than
   * searching for it.
   */
  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikRegular taskStatus;

  @NonNull
  public final TextViewRubikRegular textTime;

  @NonNull
  public final TextViewRubikRegular time;

  @NonNull
  public final TextViewRubikRegular tsName;

  @NonNull
  public final ImageView tvAssignedTo;

  @NonNull
  public final TextViewRubikRegular tvCustomerName;

  @NonNull
  public final TextViewRubikRegular tvDocType;

  @NonNull
  public final TextViewRubikRegular tvQcReject;

  @NonNull
  public final TextView tvSunMobCustomer;

  @NonNull
  public final TextView tvSunMobManufacuterName;

  @NonNull
  public final View v;

  @NonNull
  public final View v1;

  @NonNull
  public final TextViewRubikBold vehicleNumber;

  /**
   * Takes the root plus every child in field order. Only bind calls it, after all lookups have
   * succeeded, so no argument is null.
   */
  private WorklistItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView archiveOrder,
      @NonNull ImageView callCustomer, @NonNull ImageView cameraCustomer,
      @NonNull CardView cdWorklistParent, @NonNull ImageView menuView,
      @NonNull TextViewRubikRegular obdStatus,
      @NonNull ConstraintLayout saWorklistCvCustomer, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikRegular taskStatus, @NonNull TextViewRubikRegular textTime,
      @NonNull TextViewRubikRegular time, @NonNull TextViewRubikRegular tsName,
      @NonNull ImageView tvAssignedTo, @NonNull TextViewRubikRegular tvCustomerName,
      @NonNull TextViewRubikRegular tvDocType, @NonNull TextViewRubikRegular tvQcReject,
      @NonNull TextView tvSunMobCustomer, @NonNull TextView tvSunMobManufacuterName,
      @NonNull View v, @NonNull View v1, @NonNull TextViewRubikBold vehicleNumber) {
    this.rootView = rootView;
    this.archiveOrder = archiveOrder;
    this.callCustomer = callCustomer;
    this.cameraCustomer = cameraCustomer;
    this.cdWorklistParent = cdWorklistParent;
    this.menuView = menuView;
    this.obdStatus = obdStatus;
    this.saWorklistCvCustomer = saWorklistCvCustomer;
    this.taskListLinear = taskListLinear;
    this.taskStatus = taskStatus;
    this.textTime = textTime;
    this.time = time;
    this.tsName = tsName;
    this.tvAssignedTo = tvAssignedTo;
    this.tvCustomerName = tvCustomerName;
    this.tvDocType = tvDocType;
    this.tvQcReject = tvQcReject;
    this.tvSunMobCustomer = tvSunMobCustomer;
    this.tvSunMobManufacuterName = tvSunMobManufacuterName;
    this.v = v;
    this.v1 = v1;
    this.vehicleNumber = vehicleNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorklistItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML get no LayoutParams until a
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorklistItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply LayoutParams for the
    // root, while the returned view stays the card itself. Adding it afterward requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.worklist_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorklistItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null wins. If both tv_doc_type and vehicleNumber
    // were absent, id would still hold R.id.tv_doc_type when the break fires, so the message names
    // only that one.
    missingId: {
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

      id = R.id.camera_customer;
      ImageView cameraCustomer = ViewBindings.findChildViewById(rootView, id);
      if (cameraCustomer == null) {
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

      id = R.id.sa_worklist_cv_customer;
      ConstraintLayout saWorklistCvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (saWorklistCvCustomer == null) {
        break missingId;
      }

      // The root itself stands in for taskListLinear, so there is no search and no missing-id
      // check for it. A root that is not a CardView fails here with ClassCastException.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.taskStatus;
      TextViewRubikRegular taskStatus = ViewBindings.findChildViewById(rootView, id);
      if (taskStatus == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextViewRubikRegular textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextViewRubikRegular time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tsName;
      TextViewRubikRegular tsName = ViewBindings.findChildViewById(rootView, id);
      if (tsName == null) {
        break missingId;
      }

      id = R.id.tv_assigned_to;
      ImageView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextViewRubikRegular tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_doc_type;
      TextViewRubikRegular tvDocType = ViewBindings.findChildViewById(rootView, id);
      if (tvDocType == null) {
        break missingId;
      }

      id = R.id.tv_qc_reject;
      TextViewRubikRegular tvQcReject = ViewBindings.findChildViewById(rootView, id);
      if (tvQcReject == null) {
        break missingId;
      }

      id = R.id.tv_sun_mob_customer;
      TextView tvSunMobCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvSunMobCustomer == null) {
        break missingId;
      }

      id = R.id.tv_sun_mob_manufacuter_name;
      TextView tvSunMobManufacuterName = ViewBindings.findChildViewById(rootView, id);
      if (tvSunMobManufacuterName == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.vehicleNumber;
      TextViewRubikBold vehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumber == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views, and the root is cast again for the
      // rootView field.
      return new WorklistItemLayoutBinding((CardView) rootView, archiveOrder, callCustomer,
          cameraCustomer, cdWorklistParent, menuView, obdStatus, saWorklistCvCustomer,
          taskListLinear, taskStatus, textTime, time, tsName, tvAssignedTo, tvCustomerName,
          tvDocType, tvQcReject, tvSunMobCustomer, tvSunMobManufacuterName, v, v1, vehicleNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so in the case above
    // the name ends in id/tv_doc_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
