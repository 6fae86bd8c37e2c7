/*
 * Wraps the view tree of one screen layout in an object with one typed field per view: a
 * ConstraintLayout root holding a search button, registration and odometer inputs, a radio group
 * and several labels. Callers either inflate the layout through an inflate overload or pass an
 * already inflated root to bind. Both routes end in bind, which looks up every required child by
 * resource id and then either returns a fully populated instance or throws. The instance keeps no
 * other state, and its fields are never reassigned after construction.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Every public field is final and set once by the private constructor, so an instance can only
 * come from bind, called directly or through inflate.
 */
public final class FragmentCreateSecurityVehicleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as ConstraintLayout because bind casts the passed root
   * to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearchVehicle;

  @NonNull
  public final LinearLayout llVehicleDetails;

  @NonNull
  public final EditTextRubikRegular odometerReading;

  @NonNull
  public final TextViewRubikRegular pickupTxt;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final EditTextRubikRegular regNo;

  @NonNull
  public final ScrollView svDetails;

  @NonNull
  public final CGTextInputLayout tilOdometer;

  @NonNull
  public final CGTextInputLayout tilRegno;

  @NonNull
  public final TextViewRubikRegular tvMakeSelection;

  @NonNull
  public final TextViewRubikRegular tvModelSelection;

  @NonNull
  public final TextViewRubikRegular tvReasonForNotRegister;

  @NonNull
  public final TextViewRubikRegular tvVehDetails;

  /**
   * Only bind calls this, and only after checking that each argument is non-null, so the NonNull
   * annotations hold for every instance.
   */
  private FragmentCreateSecurityVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearchVehicle, @NonNull LinearLayout llVehicleDetails,
      @NonNull EditTextRubikRegular odometerReading, @NonNull TextViewRubikRegular pickupTxt,
      @NonNull RadioGroup radioGroup, @NonNull EditTextRubikRegular regNo,
      @NonNull ScrollView svDetails, @NonNull CGTextInputLayout tilOdometer,
      @NonNull CGTextInputLayout tilRegno, @NonNull TextViewRubikRegular tvMakeSelection,
      @NonNull TextViewRubikRegular tvModelSelection,
      @NonNull TextViewRubikRegular tvReasonForNotRegister,
      @NonNull TextViewRubikRegular tvVehDetails) {
    this.rootView = rootView;
    this.btnSearchVehicle = btnSearchVehicle;
    this.llVehicleDetails = llVehicleDetails;
    this.odometerReading = odometerReading;
    this.pickupTxt = pickupTxt;
    this.radioGroup = radioGroup;
    this.regNo = regNo;
    this.svDetails = svDetails;
    this.tilOdometer = tilOdometer;
    this.tilRegno = tilRegno;
    this.tvMakeSelection = tvMakeSelection;
    this.tvModelSelection = tvModelSelection;
    this.tvReasonForNotRegister = tvReasonForNotRegister;
    this.tvVehDetails = tvVehDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the root comes back
   * detached and gets no layout params from a parent.
   */
  @NonNull
  public static FragmentCreateSecurityVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateSecurityVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from the parent without adding it. Attaching is done separately below, so a null parent is
    // fine when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_create_security_vehicle, parent, false);
    // A true flag needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when attachToParent was true a failed lookup throws with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateSecurityVehicleBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btn_search_vehicle;
      // The generic result is cast to the declared widget type on assignment. A view with this id
      // but another class therefore throws ClassCastException here, not the missing-view
      // exception.
      Button btnSearchVehicle = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchVehicle == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_details;
      LinearLayout llVehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleDetails == null) {
        break missingId;
      }

      id = R.id.odometerReading;
      EditTextRubikRegular odometerReading = ViewBindings.findChildViewById(rootView, id);
      if (odometerReading == null) {
        break missingId;
      }

      id = R.id.pickupTxt;
      TextViewRubikRegular pickupTxt = ViewBindings.findChildViewById(rootView, id);
      if (pickupTxt == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.regNo;
      EditTextRubikRegular regNo = ViewBindings.findChildViewById(rootView, id);
      if (regNo == null) {
        break missingId;
      }

      id = R.id.sv_details;
      ScrollView svDetails = ViewBindings.findChildViewById(rootView, id);
      if (svDetails == null) {
        break missingId;
      }

      id = R.id.til_odometer;
      CGTextInputLayout tilOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tilOdometer == null) {
        break missingId;
      }

      id = R.id.til_regno;
      CGTextInputLayout tilRegno = ViewBindings.findChildViewById(rootView, id);
      if (tilRegno == null) {
        break missingId;
      }

      id = R.id.tv_make_selection;
      TextViewRubikRegular tvMakeSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeSelection == null) {
        break missingId;
      }

      id = R.id.tv_model_selection;
      TextViewRubikRegular tvModelSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvModelSelection == null) {
        break missingId;
      }

      id = R.id.tv_reason_for_not_register;
      TextViewRubikRegular tvReasonForNotRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonForNotRegister == null) {
        break missingId;
      }

      id = R.id.tv_veh_details;
      TextViewRubikRegular tvVehDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvVehDetails == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type fails here
      // even when every child was found.
      return new FragmentCreateSecurityVehicleBinding((ConstraintLayout) rootView, btnSearchVehicle,
          llVehicleDetails, odometerReading, pickupTxt, radioGroup, regNo, svDetails, tilOdometer,
          tilRegno, tvMakeSelection, tvModelSelection, tvReasonForNotRegister, tvVehDetails);
    }
    // Only the first id missing in lookup order is reported. getResourceName gives its full name
    // in package:type/entry form, for example one ending in id/til_regno.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
