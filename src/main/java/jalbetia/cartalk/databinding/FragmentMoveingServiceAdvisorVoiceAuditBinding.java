/*
 * Wraps one inflated screen layout and gives typed access to its 27 required child views plus its
 * ConstraintLayout root. Callers get an instance in one of two ways: inflate builds the tree from
 * the layout resource and hands it to bind, or bind is called directly on a tree that already
 * exists. bind finds every child by ID before it calls the constructor, so a returned binding
 * never holds a null view, and a layout without one of them makes bind throw. All fields are final
 * and set once, so the references stay fixed for the binding's lifetime.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGEditText;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentMoveingServiceAdvisorVoiceAuditBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and handed out only by getRoot; it is typed as
   * ConstraintLayout because bind casts the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CGTextInputLayout FloorInChargeTextInputLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final CGTextInputLayout customTextInputLayout;

  @NonNull
  public final CardView cvService;

  @NonNull
  public final CardView cvTechnician;

  @NonNull
  public final CardView cvVoice;

  @NonNull
  public final EditTextRubikRegular etFloorInCharge;

  @NonNull
  public final CGEditText freeText;

  @NonNull
  public final ImageButton ibRecordVoice;

  /**
   * The scroll_view ID is also used by other layouts in this package, but each lookup searches
   * only the tree under the root given to bind, so the IDs never clash.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spinnerChecklistTypeAvailable;

  @NonNull
  public final Spinner spinnerDocType;

  @NonNull
  public final Spinner spinnerJobType;

  @NonNull
  public final ButtonRubikMedium submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final TextViewRubikRegular tvDocTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvInspecLabel;

  @NonNull
  public final TextViewRubikRegular tvJobTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvServDetails;

  @NonNull
  public final TextViewRubikRegular tvTechDetails;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  /**
   * view1 to view3 are held as plain View, so only the base View API is available on them without
   * a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null; the constructor only stores references and checks nothing itself.
   */
  private FragmentMoveingServiceAdvisorVoiceAuditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CGTextInputLayout FloorInChargeTextInputLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backIV, @NonNull ConstraintLayout clBottomNav,
      @NonNull CGTextInputLayout customTextInputLayout, @NonNull CardView cvService,
      @NonNull CardView cvTechnician, @NonNull CardView cvVoice,
      @NonNull EditTextRubikRegular etFloorInCharge, @NonNull CGEditText freeText,
      @NonNull ImageButton ibRecordVoice, @NonNull ScrollView scrollView,
      @NonNull Spinner spinnerChecklistTypeAvailable, @NonNull Spinner spinnerDocType,
      @NonNull Spinner spinnerJobType, @NonNull ButtonRubikMedium submitButton,
      @NonNull Toolbar toolbar, @NonNull TextViewRubikRegular tvCustDetails,
      @NonNull TextViewRubikRegular tvDocTypeLabel, @NonNull TextViewRubikRegular tvInspecLabel,
      @NonNull TextViewRubikRegular tvJobTypeLabel, @NonNull TextViewRubikRegular tvServDetails,
      @NonNull TextViewRubikRegular tvTechDetails, @NonNull TextViewRubikMedium tvTitle,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.FloorInChargeTextInputLayout = FloorInChargeTextInputLayout;
    this.appBarLayout = appBarLayout;
    this.backIV = backIV;
    this.clBottomNav = clBottomNav;
    this.customTextInputLayout = customTextInputLayout;
    this.cvService = cvService;
    this.cvTechnician = cvTechnician;
    this.cvVoice = cvVoice;
    this.etFloorInCharge = etFloorInCharge;
    this.freeText = freeText;
    this.ibRecordVoice = ibRecordVoice;
    this.scrollView = scrollView;
    this.spinnerChecklistTypeAvailable = spinnerChecklistTypeAvailable;
    this.spinnerDocType = spinnerDocType;
    this.spinnerJobType = spinnerJobType;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.tvCustDetails = tvCustDetails;
    this.tvDocTypeLabel = tvDocTypeLabel;
    this.tvInspecLabel = tvInspecLabel;
    this.tvJobTypeLabel = tvJobTypeLabel;
    this.tvServDetails = tvServDetails;
    this.tvTechDetails = tvTechDetails;
    this.tvTitle = tvTitle;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the exact root object that was passed to bind; for an inflated binding that is the
   * fresh tree, whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentMoveingServiceAdvisorVoiceAuditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the view.
   */
  @NonNull
  public static FragmentMoveingServiceAdvisorVoiceAuditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater use a non-null parent to create layout parameters for
    // the root, but it leaves the adding to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_moveing_service_advisor_voice_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required ID is missing the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMoveingServiceAdvisorVoiceAuditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before the search, so breaking out on the first null leaves
    // id naming exactly the missing view for the code after the block; the return is reached only
    // when all 27 lookups succeed.
    missingId: {
      id = R.id.Floor_In_chargeTextInputLayout;
      // findChildViewById searches the views beneath rootView, and null means no view there has
      // this ID; a view that has the ID but is not of the declared class throws ClassCastException
      // at this assignment instead of breaking out.
      CGTextInputLayout FloorInChargeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (FloorInChargeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backIV;
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.customTextInputLayout;
      CGTextInputLayout customTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cv_service;
      CardView cvService = ViewBindings.findChildViewById(rootView, id);
      if (cvService == null) {
        break missingId;
      }

      id = R.id.cv_technician;
      CardView cvTechnician = ViewBindings.findChildViewById(rootView, id);
      if (cvTechnician == null) {
        break missingId;
      }

      id = R.id.cv_voice;
      CardView cvVoice = ViewBindings.findChildViewById(rootView, id);
      if (cvVoice == null) {
        break missingId;
      }

      id = R.id.et_Floor_In_charge;
      EditTextRubikRegular etFloorInCharge = ViewBindings.findChildViewById(rootView, id);
      if (etFloorInCharge == null) {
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

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_checklistType_available;
      Spinner spinnerChecklistTypeAvailable = ViewBindings.findChildViewById(rootView, id);
      if (spinnerChecklistTypeAvailable == null) {
        break missingId;
      }

      id = R.id.spinner_doc_type;
      Spinner spinnerDocType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDocType == null) {
        break missingId;
      }

      id = R.id.spinner_job_type;
      Spinner spinnerJobType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerJobType == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ButtonRubikMedium submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cust_details;
      TextViewRubikRegular tvCustDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCustDetails == null) {
        break missingId;
      }

      id = R.id.tv_doc_type_label;
      TextViewRubikRegular tvDocTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDocTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_inspec_label;
      TextViewRubikRegular tvInspecLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInspecLabel == null) {
        break missingId;
      }

      id = R.id.tv_job_type_label;
      TextViewRubikRegular tvJobTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_serv_details;
      TextViewRubikRegular tvServDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvServDetails == null) {
        break missingId;
      }

      id = R.id.tv_tech_details;
      TextViewRubikRegular tvTechDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTechDetails == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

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

      // The root must itself be a ConstraintLayout; a root of any other class throws
      // ClassCastException here even when every child was found.
      return new FragmentMoveingServiceAdvisorVoiceAuditBinding((ConstraintLayout) rootView,
          FloorInChargeTextInputLayout, appBarLayout, backIV, clBottomNav, customTextInputLayout,
          cvService, cvTechnician, cvVoice, etFloorInCharge, freeText, ibRecordVoice, scrollView,
          spinnerChecklistTypeAvailable, spinnerDocType, spinnerJobType, submitButton, toolbar,
          tvCustDetails, tvDocTypeLabel, tvInspecLabel, tvJobTypeLabel, tvServDetails,
          tvTechDetails, tvTitle, view1, view2, view3);
    }
    // Worked case: if every view up to ib_record_voice is present but scroll_view is absent, the
    // block exits with id equal to R.id.scroll_view, and getResourceName turns it into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. The lookups run in field order, so
    // only the first absent ID is named even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
