/*
 * Gives typed access to the next button, the fuel and transmission radio buttons and groups, and
 * the customer and vehicle text views in R.layout.fragment_dealer_details. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id and
 * hands the results to the private constructor; calling bind directly works on a tree inflated
 * elsewhere. An instance holds only final references set at construction, so each binding belongs
 * to one inflated tree and never looks the views up again.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;

public final class FragmentDealerDetailsBinding implements ViewBinding {
  /**
   * Outermost view, exposed only through getRoot; bind casts the root it is given to FrameLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RadioButton rbCarFuelDiesel;

  @NonNull
  public final RadioButton rbCarFuelPetrol;

  @NonNull
  public final RadioButton rbTransAuto;

  @NonNull
  public final RadioButton rbTransManual;

  @NonNull
  public final RadioGroup rgCarFuelType;

  @NonNull
  public final RadioGroup rgTransmissionType;

  @NonNull
  public final TextView textChecklistType;

  @NonNull
  public final TextView textCustomerName;

  @NonNull
  public final TextView textCustomerPhone;

  @NonNull
  public final TextView textMonthlyUsage;

  @NonNull
  public final TextView textOdometerReading;

  @NonNull
  public final TextView textRegistrationNumber;

  @NonNull
  public final TextView textVehicleMake;

  @NonNull
  public final TextView textVehicleModel;

  /**
   * Private so that instances come only from bind, which has already checked every view for null;
   * the constructor does no checks of its own and only stores the references.
   */
  private FragmentDealerDetailsBinding(@NonNull FrameLayout rootView, @NonNull Button nextButton,
      @NonNull RadioButton rbCarFuelDiesel, @NonNull RadioButton rbCarFuelPetrol,
      @NonNull RadioButton rbTransAuto, @NonNull RadioButton rbTransManual,
      @NonNull RadioGroup rgCarFuelType, @NonNull RadioGroup rgTransmissionType,
      @NonNull TextView textChecklistType, @NonNull TextView textCustomerName,
      @NonNull TextView textCustomerPhone, @NonNull TextView textMonthlyUsage,
      @NonNull TextView textOdometerReading, @NonNull TextView textRegistrationNumber,
      @NonNull TextView textVehicleMake, @NonNull TextView textVehicleModel) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.rbCarFuelDiesel = rbCarFuelDiesel;
    this.rbCarFuelPetrol = rbCarFuelPetrol;
    this.rbTransAuto = rbTransAuto;
    this.rbTransManual = rbTransManual;
    this.rgCarFuelType = rgCarFuelType;
    this.rgTransmissionType = rgTransmissionType;
    this.textChecklistType = textChecklistType;
    this.textCustomerName = textCustomerName;
    this.textCustomerPhone = textCustomerPhone;
    this.textMonthlyUsage = textMonthlyUsage;
    this.textOdometerReading = textOdometerReading;
    this.textRegistrationNumber = textRegistrationNumber;
    this.textVehicleMake = textVehicleMake;
    this.textVehicleModel = textVehicleModel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container, and
    // the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout root rather than
    // the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_dealer_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDealerDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the resource id of
    // the lookup that returned null, which the error path turns into a name.
    int id;
    // Lookups run in a fixed order, and the first null result breaks out at once, so only the
    // first missing view is reported even when several are absent.
    missingId: {
      id = R.id.next_button;
      // findChildViewById returns null when no view under rootView has the id; assigning to Button
      // inserts a cast, so a view of another type with this id fails with ClassCastException
      // instead.
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rb_car_fuel_diesel;
      RadioButton rbCarFuelDiesel = ViewBindings.findChildViewById(rootView, id);
      if (rbCarFuelDiesel == null) {
        break missingId;
      }

      id = R.id.rb_car_fuel_petrol;
      RadioButton rbCarFuelPetrol = ViewBindings.findChildViewById(rootView, id);
      if (rbCarFuelPetrol == null) {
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

      id = R.id.rg_car_fuel_type;
      RadioGroup rgCarFuelType = ViewBindings.findChildViewById(rootView, id);
      if (rgCarFuelType == null) {
        break missingId;
      }

      id = R.id.rg_transmission_type;
      RadioGroup rgTransmissionType = ViewBindings.findChildViewById(rootView, id);
      if (rgTransmissionType == null) {
        break missingId;
      }

      id = R.id.text_checklist_type;
      TextView textChecklistType = ViewBindings.findChildViewById(rootView, id);
      if (textChecklistType == null) {
        break missingId;
      }

      id = R.id.text_customer_name;
      TextView textCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerName == null) {
        break missingId;
      }

      id = R.id.text_customer_phone;
      TextView textCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerPhone == null) {
        break missingId;
      }

      id = R.id.text_monthly_usage;
      TextView textMonthlyUsage = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyUsage == null) {
        break missingId;
      }

      id = R.id.text_odometer_reading;
      TextView textOdometerReading = ViewBindings.findChildViewById(rootView, id);
      if (textOdometerReading == null) {
        break missingId;
      }

      id = R.id.text_registration_number;
      TextView textRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.text_vehicle_make;
      TextView textVehicleMake = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleMake == null) {
        break missingId;
      }

      id = R.id.text_vehicle_model;
      TextView textVehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleModel == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout happens only after every child is found, so a wrong
      // root type shows up as a ClassCastException after the lookups succeed.
      return new FragmentDealerDetailsBinding((FrameLayout) rootView, nextButton, rbCarFuelDiesel,
          rbCarFuelPetrol, rbTransAuto, rbTransManual, rgCarFuelType, rgTransmissionType,
          textChecklistType, textCustomerName, textCustomerPhone, textMonthlyUsage,
          textOdometerReading, textRegistrationNumber, textVehicleMake, textVehicleModel);
    }
    // getResourceName gives the full package:type/entry form, so a missing next button produces
    // "Missing required view with ID: " followed by a name ending in :id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
