/*
 * Binds the battery-and-tyre screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_battery_tyre and passes it to bind. bind looks up twenty-seven child views by
 * id and hands them, with the root cast to ConstraintLayout, to the private constructor. Lookup
 * stops at the first id that finds no view and throws a NullPointerException naming that id, so a
 * returned binding has every field filled. The instance holds no state beyond these final view
 * references, all taken from the one tree given to bind.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * getRoot returns the same object bind received, typed as ConstraintLayout.
 */
public final class ActivityBatteryTyreBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the view found under its snake_case id, such as clBottomNav under
   * R.id.cl_bottom_nav, and bind refuses to build the binding unless all of them exist.
   */
  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final CardView cvBatteryDetails;

  @NonNull
  public final CardView cvTyreDetails;

  @NonNull
  public final EditTextRubikRegular etBatteryVolt;

  /**
   * There is one input per wheel position: front and rear, left and right. Each has a til* field
   * of the same position name, and bind requires all eight.
   */
  @NonNull
  public final EditTextRubikRegular etFrontLeft;

  @NonNull
  public final EditTextRubikRegular etFrontRight;

  @NonNull
  public final EditTextRubikRegular etRearLeft;

  @NonNull
  public final EditTextRubikRegular etRearRight;

  @NonNull
  public final ImageView ivBatteryIcon;

  @NonNull
  public final ImageView ivTyrePosition;

  @NonNull
  public final ButtonRubikMedium nextButton;

  /**
   * There are two spinners for tyre make and size and one for battery make. This class only finds
   * them and sets no adapters or selections.
   */
  @NonNull
  public final Spinner spiMakeBattery;

  @NonNull
  public final Spinner spiMakeTyre;

  @NonNull
  public final Spinner spiSizeTyre;

  @NonNull
  public final CGTextInputLayout tilBatteryVolt;

  @NonNull
  public final CGTextInputLayout tilFrontLeft;

  @NonNull
  public final CGTextInputLayout tilFrontRight;

  @NonNull
  public final CGTextInputLayout tilRearLeft;

  @NonNull
  public final CGTextInputLayout tilRearRight;

  @NonNull
  public final TextViewRubikRegular tvBatteryDetails;

  @NonNull
  public final TextViewRubikRegular tvBottomDes;

  @NonNull
  public final TextViewRubikRegular tvTyreDetails;

  @NonNull
  public final TextViewRubikRegular tvTyreMake;

  @NonNull
  public final TextViewRubikRegular tvTyreSize;

  @NonNull
  public final TextViewRubikRegular tvTyreText;

  /**
   * view1 and view2 are typed as plain View, so a view of any class under those ids satisfies the
   * lookup.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * The constructor is private, so instances come only from bind, which passes only non-null
   * views. Each argument is stored unchanged.
   */
  private ActivityBatteryTyreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomNav, @NonNull CardView cvBatteryDetails,
      @NonNull CardView cvTyreDetails, @NonNull EditTextRubikRegular etBatteryVolt,
      @NonNull EditTextRubikRegular etFrontLeft, @NonNull EditTextRubikRegular etFrontRight,
      @NonNull EditTextRubikRegular etRearLeft, @NonNull EditTextRubikRegular etRearRight,
      @NonNull ImageView ivBatteryIcon, @NonNull ImageView ivTyrePosition,
      @NonNull ButtonRubikMedium nextButton, @NonNull Spinner spiMakeBattery,
      @NonNull Spinner spiMakeTyre, @NonNull Spinner spiSizeTyre,
      @NonNull CGTextInputLayout tilBatteryVolt, @NonNull CGTextInputLayout tilFrontLeft,
      @NonNull CGTextInputLayout tilFrontRight, @NonNull CGTextInputLayout tilRearLeft,
      @NonNull CGTextInputLayout tilRearRight, @NonNull TextViewRubikRegular tvBatteryDetails,
      @NonNull TextViewRubikRegular tvBottomDes, @NonNull TextViewRubikRegular tvTyreDetails,
      @NonNull TextViewRubikRegular tvTyreMake, @NonNull TextViewRubikRegular tvTyreSize,
      @NonNull TextViewRubikRegular tvTyreText, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.clBottomNav = clBottomNav;
    this.cvBatteryDetails = cvBatteryDetails;
    this.cvTyreDetails = cvTyreDetails;
    this.etBatteryVolt = etBatteryVolt;
    this.etFrontLeft = etFrontLeft;
    this.etFrontRight = etFrontRight;
    this.etRearLeft = etRearLeft;
    this.etRearRight = etRearRight;
    this.ivBatteryIcon = ivBatteryIcon;
    this.ivTyrePosition = ivTyrePosition;
    this.nextButton = nextButton;
    this.spiMakeBattery = spiMakeBattery;
    this.spiMakeTyre = spiMakeTyre;
    this.spiSizeTyre = spiSizeTyre;
    this.tilBatteryVolt = tilBatteryVolt;
    this.tilFrontLeft = tilFrontLeft;
    this.tilFrontRight = tilFrontRight;
    this.tilRearLeft = tilRearLeft;
    this.tilRearRight = tilRearRight;
    this.tvBatteryDetails = tvBatteryDetails;
    this.tvBottomDes = tvBottomDes;
    this.tvTyreDetails = tvTyreDetails;
    this.tvTyreMake = tvTyreMake;
    this.tvTyreSize = tvTyreSize;
    this.tvTyreText = tvTyreText;
    this.view1 = view1;
    this.view2 = view2;
  }

  /**
   * The return type is narrower than ViewBinding's View, so callers get the ConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * layout_* attributes take effect only once a caller adds it to a parent.
   */
  @NonNull
  public static ActivityBatteryTyreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build the root's layout params. When attachToParent is true it must be
   * non-null, because parent.addView would throw otherwise.
   */
  @NonNull
  public static ActivityBatteryTyreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, since with true the inflater would return
    // the parent instead of the layout root, and bind must get the root.
    View root = inflater.inflate(R.layout.activity_battery_tyre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryTyreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, and a
    // full success returns from inside. The code after the block therefore runs only for a missing
    // view.
    missingId: {
      id = R.id.cl_bottom_nav;
      // findChildViewById is generic, so its result is cast on assignment. A view of another class
      // under this id throws ClassCastException instead of reaching the missing-id message.
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.cv_battery_details;
      CardView cvBatteryDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvBatteryDetails == null) {
        break missingId;
      }

      id = R.id.cv_tyre_details;
      CardView cvTyreDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvTyreDetails == null) {
        break missingId;
      }

      id = R.id.et_battery_volt;
      EditTextRubikRegular etBatteryVolt = ViewBindings.findChildViewById(rootView, id);
      if (etBatteryVolt == null) {
        break missingId;
      }

      id = R.id.et_front_left;
      EditTextRubikRegular etFrontLeft = ViewBindings.findChildViewById(rootView, id);
      if (etFrontLeft == null) {
        break missingId;
      }

      id = R.id.et_front_right;
      EditTextRubikRegular etFrontRight = ViewBindings.findChildViewById(rootView, id);
      if (etFrontRight == null) {
        break missingId;
      }

      id = R.id.et_rear_left;
      EditTextRubikRegular etRearLeft = ViewBindings.findChildViewById(rootView, id);
      if (etRearLeft == null) {
        break missingId;
      }

      id = R.id.et_rear_right;
      EditTextRubikRegular etRearRight = ViewBindings.findChildViewById(rootView, id);
      if (etRearRight == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For example, if iv_battery_icon were absent, id would hold
      // R.id.iv_battery_icon at the break, and the later ids from iv_tyre_position to view2 would
      // never be checked.
      id = R.id.iv_battery_icon;
      ImageView ivBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryIcon == null) {
        break missingId;
      }

      id = R.id.iv_tyre_position;
      ImageView ivTyrePosition = ViewBindings.findChildViewById(rootView, id);
      if (ivTyrePosition == null) {
        break missingId;
      }

      id = R.id.next_button;
      ButtonRubikMedium nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.spi_make_battery;
      Spinner spiMakeBattery = ViewBindings.findChildViewById(rootView, id);
      if (spiMakeBattery == null) {
        break missingId;
      }

      id = R.id.spi_make_tyre;
      Spinner spiMakeTyre = ViewBindings.findChildViewById(rootView, id);
      if (spiMakeTyre == null) {
        break missingId;
      }

      id = R.id.spi_size_tyre;
      Spinner spiSizeTyre = ViewBindings.findChildViewById(rootView, id);
      if (spiSizeTyre == null) {
        break missingId;
      }

      // The til* lookups are separate from the et* ones, so a missing til_* view fails here even
      // if its paired et_* view was already found.
      id = R.id.til_battery_volt;
      CGTextInputLayout tilBatteryVolt = ViewBindings.findChildViewById(rootView, id);
      if (tilBatteryVolt == null) {
        break missingId;
      }

      id = R.id.til_front_left;
      CGTextInputLayout tilFrontLeft = ViewBindings.findChildViewById(rootView, id);
      if (tilFrontLeft == null) {
        break missingId;
      }

      id = R.id.til_front_right;
      CGTextInputLayout tilFrontRight = ViewBindings.findChildViewById(rootView, id);
      if (tilFrontRight == null) {
        break missingId;
      }

      id = R.id.til_rear_left;
      CGTextInputLayout tilRearLeft = ViewBindings.findChildViewById(rootView, id);
      if (tilRearLeft == null) {
        break missingId;
      }

      id = R.id.til_rear_right;
      CGTextInputLayout tilRearRight = ViewBindings.findChildViewById(rootView, id);
      if (tilRearRight == null) {
        break missingId;
      }

      id = R.id.tv_battery_details;
      TextViewRubikRegular tvBatteryDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryDetails == null) {
        break missingId;
      }

      id = R.id.tv_bottom_des;
      TextViewRubikRegular tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      id = R.id.tv_tyre_details;
      TextViewRubikRegular tvTyreDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTyreDetails == null) {
        break missingId;
      }

      id = R.id.tv_tyre_make;
      TextViewRubikRegular tvTyreMake = ViewBindings.findChildViewById(rootView, id);
      if (tvTyreMake == null) {
        break missingId;
      }

      id = R.id.tv_tyre_size;
      TextViewRubikRegular tvTyreSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTyreSize == null) {
        break missingId;
      }

      id = R.id.tv_tyre_text;
      TextViewRubikRegular tvTyreText = ViewBindings.findChildViewById(rootView, id);
      if (tvTyreText == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // view2 is the last check, so reaching the return below means all twenty-seven lookups
      // returned a view.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast only after every child exists, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than a missing-id error.
      return new ActivityBatteryTyreBinding((ConstraintLayout) rootView, clBottomNav,
          cvBatteryDetails, cvTyreDetails, etBatteryVolt, etFrontLeft, etFrontRight, etRearLeft,
          etRearRight, ivBatteryIcon, ivTyrePosition, nextButton, spiMakeBattery, spiMakeTyre,
          spiSizeTyre, tilBatteryVolt, tilFrontLeft, tilFrontRight, tilRearLeft, tilRearRight,
          tvBatteryDetails, tvBottomDes, tvTyreDetails, tvTyreMake, tvTyreSize, tvTyreText, view1,
          view2);
    }
    // getResourceName turns the failed int id into package:type/entry form, such as
    // <package>:id/view2, so the message shows the id's name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that catches only other
    // exception types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
