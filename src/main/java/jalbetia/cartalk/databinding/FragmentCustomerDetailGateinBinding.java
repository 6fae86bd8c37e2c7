/*
 * Binds the customer-and-vehicle details layout to one object whose public fields hold each of its
 * views. The layout is a ConstraintLayout root containing customer, vehicle and voice cards with
 * text inputs, spinners, a record button and three plain views. The inflate overloads create the
 * tree and hand it to bind, which checks all forty-one required children in a fixed order. bind
 * then either builds the instance through the private constructor or throws, naming the first id
 * it could not find. Several ids here, such as regNo, odometerReading and tv_veh_details, are the
 * same R.id constants the security vehicle binding uses. Each lookup searches only the given root,
 * so the same constant resolves to whichever layout's view lies under it.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGEditText;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Has no public constructor: an instance exists only after bind has found all forty-one children,
 * which is what keeps every public field non-null.
 */
public final class FragmentCustomerDetailGateinBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditTextRubikRegular alternateMobile;

  /**
   * Shares the root's ConstraintLayout type but is a separate child, found under the root by its
   * own id.
   */
  @NonNull
  public final ConstraintLayout clBottomLayer;

  /**
   * The view behind cl_state must be a LinearLayout; a view of another layout class with that id
   * fails the cast in bind.
   */
  @NonNull
  public final LinearLayout clState;

  @NonNull
  public final CGTextInputLayout customTextInputLayout;

  @NonNull
  public final EditTextRubikRegular customerName;

  @NonNull
  public final CardView cvCustDetails;

  @NonNull
  public final CardView cvVehDetails;

  @NonNull
  public final CardView cvVoiceDetails;

  @NonNull
  public final EditTextRubikRegular etAddress;

  @NonNull
  public final EditTextRubikRegular etChassisNo;

  @NonNull
  public final EditTextRubikRegular etPincode;

  /**
   * The only field of type CGEditText, while the other text fields are EditTextRubikRegular; bind
   * checks each view against its own declared class.
   */
  @NonNull
  public final CGEditText freeText;

  @NonNull
  public final ImageButton ibRecordVoice;

  @NonNull
  public final Spinner makeSpinner;

  @NonNull
  public final EditTextRubikRegular mobile;

  @NonNull
  public final Spinner modelSpinner;

  @NonNull
  public final CGTextInputLayout nameTextInputLayout;

  @NonNull
  public final EditTextRubikRegular odometerReading;

  @NonNull
  public final EditTextRubikRegular regNo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spinnerCity;

  @NonNull
  public final Spinner spinnerFuelType;

  @NonNull
  public final Spinner spinnerRepairType;

  @NonNull
  public final Spinner spinnerState;

  @NonNull
  public final Spinner spinnerVariant;

  @NonNull
  public final CGTextInputLayout tilAddress;

  @NonNull
  public final CGTextInputLayout tilAlternateMobile;

  @NonNull
  public final CGTextInputLayout tilChassisno;

  @NonNull
  public final CGTextInputLayout tilOdometer;

  @NonNull
  public final CGTextInputLayout tilPincode;

  @NonNull
  public final CGTextInputLayout tilRegno;

  @NonNull
  public final CGTextInputLayout tilVoice;

  @NonNull
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final TextViewRubikRegular tvMakeSelection;

  @NonNull
  public final TextViewRubikRegular tvModelSelection;

  @NonNull
  public final TextViewRubikRegular tvVariantSelection;

  @NonNull
  public final TextViewRubikRegular tvVehDetails;

  @NonNull
  public final TextViewRubikRegular tvVoiceDetails;

  /**
   * view1 to view3 are typed as plain View, so their lookups accept a view of any class and fail
   * only when the id is absent.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Takes the root and all forty-one children in the same order bind looks them up. bind is the
   * only caller, so adding a view means changing the field list, this parameter list and the final
   * call in bind together.
   */
  private FragmentCustomerDetailGateinBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextRubikRegular alternateMobile, @NonNull ConstraintLayout clBottomLayer,
      @NonNull LinearLayout clState, @NonNull CGTextInputLayout customTextInputLayout,
      @NonNull EditTextRubikRegular customerName, @NonNull CardView cvCustDetails,
      @NonNull CardView cvVehDetails, @NonNull CardView cvVoiceDetails,
      @NonNull EditTextRubikRegular etAddress, @NonNull EditTextRubikRegular etChassisNo,
      @NonNull EditTextRubikRegular etPincode, @NonNull CGEditText freeText,
      @NonNull ImageButton ibRecordVoice, @NonNull Spinner makeSpinner,
      @NonNull EditTextRubikRegular mobile, @NonNull Spinner modelSpinner,
      @NonNull CGTextInputLayout nameTextInputLayout,
      @NonNull EditTextRubikRegular odometerReading, @NonNull EditTextRubikRegular regNo,
      @NonNull ScrollView scrollView, @NonNull Spinner spinnerCity,
      @NonNull Spinner spinnerFuelType, @NonNull Spinner spinnerRepairType,
      @NonNull Spinner spinnerState, @NonNull Spinner spinnerVariant,
      @NonNull CGTextInputLayout tilAddress, @NonNull CGTextInputLayout tilAlternateMobile,
      @NonNull CGTextInputLayout tilChassisno, @NonNull CGTextInputLayout tilOdometer,
      @NonNull CGTextInputLayout tilPincode, @NonNull CGTextInputLayout tilRegno,
      @NonNull CGTextInputLayout tilVoice, @NonNull TextViewRubikRegular tvCustDetails,
      @NonNull TextViewRubikRegular tvMakeSelection,
      @NonNull TextViewRubikRegular tvModelSelection,
      @NonNull TextViewRubikRegular tvVariantSelection,
      @NonNull TextViewRubikRegular tvVehDetails, @NonNull TextViewRubikRegular tvVoiceDetails,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.alternateMobile = alternateMobile;
    this.clBottomLayer = clBottomLayer;
    this.clState = clState;
    this.customTextInputLayout = customTextInputLayout;
    this.customerName = customerName;
    this.cvCustDetails = cvCustDetails;
    this.cvVehDetails = cvVehDetails;
    this.cvVoiceDetails = cvVoiceDetails;
    this.etAddress = etAddress;
    this.etChassisNo = etChassisNo;
    this.etPincode = etPincode;
    this.freeText = freeText;
    this.ibRecordVoice = ibRecordVoice;
    this.makeSpinner = makeSpinner;
    this.mobile = mobile;
    this.modelSpinner = modelSpinner;
    this.nameTextInputLayout = nameTextInputLayout;
    this.odometerReading = odometerReading;
    this.regNo = regNo;
    this.scrollView = scrollView;
    this.spinnerCity = spinnerCity;
    this.spinnerFuelType = spinnerFuelType;
    this.spinnerRepairType = spinnerRepairType;
    this.spinnerState = spinnerState;
    this.spinnerVariant = spinnerVariant;
    this.tilAddress = tilAddress;
    this.tilAlternateMobile = tilAlternateMobile;
    this.tilChassisno = tilChassisno;
    this.tilOdometer = tilOdometer;
    this.tilPincode = tilPincode;
    this.tilRegno = tilRegno;
    this.tilVoice = tilVoice;
    this.tvCustDetails = tvCustDetails;
    this.tvMakeSelection = tvMakeSelection;
    this.tvModelSelection = tvModelSelection;
    this.tvVariantSelection = tvVariantSelection;
    this.tvVehDetails = tvVehDetails;
    this.tvVoiceDetails = tvVoiceDetails;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the very view given to bind, so callers attach or measure the same tree whose children
   * the fields point at.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the root detached and without layout
   * params from a parent.
   */
  @NonNull
  public static FragmentCustomerDetailGateinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerDetailGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false: parent only supplies layout params here, and
    // attaching happens explicitly afterwards.
    View root = inflater.inflate(R.layout.fragment_customer_detail_gatein, parent, false);
    // When the flag is true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after attaching, so with attachToParent true a missing child throws while the
    // root already sits in parent.
    return bind(root);
  }

  /**
   * Also the entry point for a root inflated elsewhere, which must be a ConstraintLayout whose
   * tree holds every required id.
   */
  @NonNull
  public static FragmentCustomerDetailGateinBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.alternate_mobile;
      // Each assignment casts the generic result to the local's declared type. A wrong widget
      // class therefore throws ClassCastException here instead of reaching the missing-id path.
      EditTextRubikRegular alternateMobile = ViewBindings.findChildViewById(rootView, id);
      if (alternateMobile == null) {
        break missingId;
      }

      id = R.id.cl_bottom_layer;
      ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayer == null) {
        break missingId;
      }

      id = R.id.cl_state;
      LinearLayout clState = ViewBindings.findChildViewById(rootView, id);
      if (clState == null) {
        break missingId;
      }

      id = R.id.customTextInputLayout;
      CGTextInputLayout customTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTextInputLayout == null) {
        break missingId;
      }

      id = R.id.customer_name;
      EditTextRubikRegular customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.cv_cust_details;
      CardView cvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvCustDetails == null) {
        break missingId;
      }

      id = R.id.cv_veh_details;
      CardView cvVehDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvVehDetails == null) {
        break missingId;
      }

      id = R.id.cv_voice_details;
      CardView cvVoiceDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvVoiceDetails == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditTextRubikRegular etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_chassis_no;
      EditTextRubikRegular etChassisNo = ViewBindings.findChildViewById(rootView, id);
      if (etChassisNo == null) {
        break missingId;
      }

      id = R.id.et_pincode;
      EditTextRubikRegular etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.freeText;
      CGEditText freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      id = R.id.ib_record_voice;
      ImageButton ibRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (ibRecordVoice == null) {
        break missingId;
      }

      id = R.id.make_spinner;
      Spinner makeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (makeSpinner == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditTextRubikRegular mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.model_spinner;
      Spinner modelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modelSpinner == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      CGTextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      // Same id constant as in the security vehicle binding; the search is limited to this
      // rootView, so the two layouts do not clash.
      id = R.id.odometerReading;
      EditTextRubikRegular odometerReading = ViewBindings.findChildViewById(rootView, id);
      if (odometerReading == null) {
        break missingId;
      }

      // regNo is also shared with the other binding and resolves only within the tree passed to
      // this bind.
      id = R.id.regNo;
      EditTextRubikRegular regNo = ViewBindings.findChildViewById(rootView, id);
      if (regNo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_city;
      Spinner spinnerCity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCity == null) {
        break missingId;
      }

      id = R.id.spinner_fuel_type;
      Spinner spinnerFuelType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFuelType == null) {
        break missingId;
      }

      id = R.id.spinner_repair_type;
      Spinner spinnerRepairType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRepairType == null) {
        break missingId;
      }

      id = R.id.spinner_state;
      Spinner spinnerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerState == null) {
        break missingId;
      }

      id = R.id.spinner_variant;
      Spinner spinnerVariant = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVariant == null) {
        break missingId;
      }

      id = R.id.til_address;
      CGTextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_alternate_mobile;
      CGTextInputLayout tilAlternateMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilAlternateMobile == null) {
        break missingId;
      }

      id = R.id.til_chassisno;
      CGTextInputLayout tilChassisno = ViewBindings.findChildViewById(rootView, id);
      if (tilChassisno == null) {
        break missingId;
      }

      // til_odometer and til_regno follow the same pattern: the shared constant is found only
      // under this root.
      id = R.id.til_odometer;
      CGTextInputLayout tilOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tilOdometer == null) {
        break missingId;
      }

      id = R.id.til_pincode;
      CGTextInputLayout tilPincode = ViewBindings.findChildViewById(rootView, id);
      if (tilPincode == null) {
        break missingId;
      }

      id = R.id.til_regno;
      CGTextInputLayout tilRegno = ViewBindings.findChildViewById(rootView, id);
      if (tilRegno == null) {
        break missingId;
      }

      id = R.id.til_voice;
      CGTextInputLayout tilVoice = ViewBindings.findChildViewById(rootView, id);
      if (tilVoice == null) {
        break missingId;
      }

      id = R.id.tv_cust_details;
      TextViewRubikRegular tvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCustDetails == null) {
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

      id = R.id.tv_variant_selection;
      TextViewRubikRegular tvVariantSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvVariantSelection == null) {
        break missingId;
      }

      id = R.id.tv_veh_details;
      TextViewRubikRegular tvVehDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvVehDetails == null) {
        break missingId;
      }

      id = R.id.tv_voice_details;
      TextViewRubikRegular tvVoiceDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDetails == null) {
        break missingId;
      }

      // Lookups follow a fixed order, so if several ids are absent only the first one reached
      // appears in the exception; for example, alternate_mobile is reported before view3.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all checks pass. The cast still throws ClassCastException if the root
      // is not a ConstraintLayout, even with every child present.
      return new FragmentCustomerDetailGateinBinding((ConstraintLayout) rootView, alternateMobile,
          clBottomLayer, clState, customTextInputLayout, customerName, cvCustDetails, cvVehDetails,
          cvVoiceDetails, etAddress, etChassisNo, etPincode, freeText, ibRecordVoice, makeSpinner,
          mobile, modelSpinner, nameTextInputLayout, odometerReading, regNo, scrollView, spinnerCity,
          spinnerFuelType, spinnerRepairType, spinnerState, spinnerVariant, tilAddress,
          tilAlternateMobile, tilChassisno, tilOdometer, tilPincode, tilRegno, tilVoice,
          tvCustDetails, tvMakeSelection, tvModelSelection, tvVariantSelection, tvVehDetails,
          tvVoiceDetails, view1, view2, view3);
    }
    // Reached only through a break, so id holds the failing constant; getResourceName turns it
    // into a full name such as one ending in id/view3.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with that name appended, so the stack trace points at the
    // layout id to check rather than at a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
