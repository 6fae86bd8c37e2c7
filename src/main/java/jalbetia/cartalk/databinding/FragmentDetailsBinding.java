/*
 * Gives typed access to the views of R.layout.fragment_details: card containers, a bottom
 * navigation layout, ButtonRubikMedium buttons, the transmission radio group and its buttons,
 * TextViewRubikRegular and TextViewRubikMedium text views, three plain views, and a nested
 * AlartAyoutBinding for the alert box. inflate builds the tree and calls bind. bind resolves each
 * id in a fixed order, binds the alert box subtree through AlartAyoutBinding.bind, and passes
 * everything to the private constructor. A missing id stops construction with an exception that
 * names it, so a returned instance never holds a null field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentDetailsBinding implements ViewBinding {
  /**
   * bind casts the root it receives to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a view but a nested binding built from the view found at R.id.card_alert_box; the views
   * inside that subtree are reached through it.
   */
  @NonNull
  public final AlartAyoutBinding cardAlertBox;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final CardView cvCustDetails;

  @NonNull
  public final CardView cvVoice;

  @NonNull
  public final ButtonRubikMedium inspectionButton;

  @NonNull
  public final ButtonRubikMedium nextButton;

  /**
   * Both transmission buttons are found from the root, not through rgTransmissionType, so bind
   * checks only that they exist somewhere under the root.
   */
  @NonNull
  public final RadioButton rbTransAuto;

  @NonNull
  public final RadioButton rbTransManual;

  @NonNull
  public final RadioGroup rgTransmissionType;

  @NonNull
  public final ButtonRubikMedium scanErrorCodes;

  @NonNull
  public final TextViewRubikRegular textChecklistType;

  @NonNull
  public final TextViewRubikRegular textCustomerName;

  @NonNull
  public final TextViewRubikRegular textCustomerPhone;

  @NonNull
  public final TextViewRubikMedium textFreeText;

  @NonNull
  public final TextViewRubikRegular textMonthlyUsage;

  @NonNull
  public final TextViewRubikRegular textOdometerReading;

  @NonNull
  public final TextViewRubikRegular textRegistrationNumber;

  @NonNull
  public final TextViewRubikRegular textVehicleMake;

  @NonNull
  public final TextViewRubikRegular textVehicleModel;

  @NonNull
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final TextViewRubikRegular tvTranDetails;

  @NonNull
  public final TextViewRubikRegular tvVehDetails;

  /**
   * Typed as plain View, so bind checks only that these ids exist, not what class the views are.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Many parameters share the TextViewRubikRegular type, so swapping two of them in the call from
   * bind would still compile but wire the wrong views to the fields; keep the argument order
   * matched to this list.
   */
  private FragmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlartAyoutBinding cardAlertBox, @NonNull CardView cardview,
      @NonNull ConstraintLayout clBottomNav, @NonNull CardView cvCustDetails,
      @NonNull CardView cvVoice, @NonNull ButtonRubikMedium inspectionButton,
      @NonNull ButtonRubikMedium nextButton, @NonNull RadioButton rbTransAuto,
      @NonNull RadioButton rbTransManual, @NonNull RadioGroup rgTransmissionType,
      @NonNull ButtonRubikMedium scanErrorCodes,
      @NonNull TextViewRubikRegular textChecklistType,
      @NonNull TextViewRubikRegular textCustomerName,
      @NonNull TextViewRubikRegular textCustomerPhone, @NonNull TextViewRubikMedium textFreeText,
      @NonNull TextViewRubikRegular textMonthlyUsage,
      @NonNull TextViewRubikRegular textOdometerReading,
      @NonNull TextViewRubikRegular textRegistrationNumber,
      @NonNull TextViewRubikRegular textVehicleMake,
      @NonNull TextViewRubikRegular textVehicleModel, @NonNull TextViewRubikRegular tvCustDetails,
      @NonNull TextViewRubikRegular tvTranDetails, @NonNull TextViewRubikRegular tvVehDetails,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.cardAlertBox = cardAlertBox;
    this.cardview = cardview;
    this.clBottomNav = clBottomNav;
    this.cvCustDetails = cvCustDetails;
    this.cvVoice = cvVoice;
    this.inspectionButton = inspectionButton;
    this.nextButton = nextButton;
    this.rbTransAuto = rbTransAuto;
    this.rbTransManual = rbTransManual;
    this.rgTransmissionType = rgTransmissionType;
    this.scanErrorCodes = scanErrorCodes;
    this.textChecklistType = textChecklistType;
    this.textCustomerName = textCustomerName;
    this.textCustomerPhone = textCustomerPhone;
    this.textFreeText = textFreeText;
    this.textMonthlyUsage = textMonthlyUsage;
    this.textOdometerReading = textOdometerReading;
    this.textRegistrationNumber = textRegistrationNumber;
    this.textVehicleMake = textVehicleMake;
    this.textVehicleModel = textVehicleModel;
    this.tvCustDetails = tvCustDetails;
    this.tvTranDetails = tvTranDetails;
    this.tvVehDetails = tvVehDetails;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller must put getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the result is the layout root itself; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // card_alert_box is checked first, so a missing alert box is reported ahead of any other
    // missing view.
    missingId: {
      id = R.id.card_alert_box;
      // Fetched as a plain View because the nested binding does its own typed lookups inside this
      // subtree.
      View cardAlertBox = ViewBindings.findChildViewById(rootView, id);
      if (cardAlertBox == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here, so if it throws for one of its own
      // children, the exception propagates from this call and the later ids are never checked.
      AlartAyoutBinding binding_cardAlertBox = AlartAyoutBinding.bind(cardAlertBox);

      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.cv_cust_details;
      CardView cvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvCustDetails == null) {
        break missingId;
      }

      id = R.id.cv_voice;
      CardView cvVoice = ViewBindings.findChildViewById(rootView, id);
      if (cvVoice == null) {
        break missingId;
      }

      id = R.id.inspectionButton;
      // This lookup uses R.id.inspectionButton, the one camel-case id among snake-case ids such as
      // next_button and scan_error_codes; renaming the id in the layout changes this constant.
      ButtonRubikMedium inspectionButton = ViewBindings.findChildViewById(rootView, id);
      if (inspectionButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rb_trans_auto;
      RadioButton rbTransAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbTransAuto == null) {
        break missingId;
      }

      id = R.id.rb_trans_manual;
      RadioButton rbTransManual = ViewBindings.findChildViewById(rootView, id);
      if (rbTransManual == null) {
        break missingId;
      }

      id = R.id.rg_transmission_type;
      RadioGroup rgTransmissionType = ViewBindings.findChildViewById(rootView, id);
      if (rgTransmissionType == null) {
        break missingId;
      }

      id = R.id.scan_error_codes;
      ButtonRubikMedium scanErrorCodes = ViewBindings.findChildViewById(rootView, id);
      if (scanErrorCodes == null) {
        break missingId;
      }

      id = R.id.text_checklist_type;
      TextViewRubikRegular textChecklistType = ViewBindings.findChildViewById(rootView, id);
      if (textChecklistType == null) {
        break missingId;
      }

      id = R.id.text_customer_name;
      TextViewRubikRegular textCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerName == null) {
        break missingId;
      }

      id = R.id.text_customer_phone;
      TextViewRubikRegular textCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerPhone == null) {
        break missingId;
      }

      id = R.id.text_free_text;
      TextViewRubikMedium textFreeText = ViewBindings.findChildViewById(rootView, id);
      if (textFreeText == null) {
        break missingId;
      }

      id = R.id.text_monthly_usage;
      TextViewRubikRegular textMonthlyUsage = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyUsage == null) {
        break missingId;
      }

      id = R.id.text_odometer_reading;
      TextViewRubikRegular textOdometerReading = ViewBindings.findChildViewById(rootView, id);
      if (textOdometerReading == null) {
        break missingId;
      }

      id = R.id.text_registration_number;
      TextViewRubikRegular textRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.text_vehicle_make;
      TextViewRubikRegular textVehicleMake = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleMake == null) {
        break missingId;
      }

      id = R.id.text_vehicle_model;
      TextViewRubikRegular textVehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleModel == null) {
        break missingId;
      }

      id = R.id.tv_cust_details;
      TextViewRubikRegular tvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCustDetails == null) {
        break missingId;
      }

      id = R.id.tv_tran_details;
      TextViewRubikRegular tvTranDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTranDetails == null) {
        break missingId;
      }

      id = R.id.tv_veh_details;
      TextViewRubikRegular tvVehDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvVehDetails == null) {
        break missingId;
      }

      id = R.id.view1;
      // The locals view_1, view_2 and view_3 reach the fields view1, view2 and view3 only by their
      // position in the constructor call.
      View view_1 = ViewBindings.findChildViewById(rootView, id);
      if (view_1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view_2 = ViewBindings.findChildViewById(rootView, id);
      if (view_2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view_3 = ViewBindings.findChildViewById(rootView, id);
      if (view_3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed, so a wrong root type
      // fails with ClassCastException even though every child was found.
      return new FragmentDetailsBinding((ConstraintLayout) rootView, binding_cardAlertBox, cardview,
          clBottomNav, cvCustDetails, cvVoice, inspectionButton, nextButton, rbTransAuto,
          rbTransManual, rgTransmissionType, scanErrorCodes, textChecklistType, textCustomerName,
          textCustomerPhone, textFreeText, textMonthlyUsage, textOdometerReading,
          textRegistrationNumber, textVehicleMake, textVehicleModel, tvCustDetails, tvTranDetails,
          tvVehDetails, view_1, view_2, view_3);
    }
    // getResourceName gives the package:type/entry form, so a missing card_alert_box yields a
    // message ending in :id/card_alert_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
