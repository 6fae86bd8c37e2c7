/*
 * Binds the fragment_cgcustomer_voice layout to typed fields so callers reach its widgets without
 * doing their own lookups. Both inflate overloads build the view tree and then pass it to bind;
 * callers can also call bind directly on a tree they already have. bind looks up 28 required child
 * views by id, and only when every lookup succeeds does it call the private constructor to store
 * them. So every public field of a returned binding is non-null, and the first absent id ends
 * binding with an exception. The binding holds no state beyond these final references.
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
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentCgcustomerVoiceBinding implements ViewBinding {
  /**
   * Root of the view tree, kept private and exposed only through getRoot; it is the same View that
   * was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the child that bind found under the matching R.id. A view added
   * to the layout needs a field, a constructor parameter and a lookup in bind before it can be
   * reached here.
   */
  @NonNull
  public final Spinner assignToSpinner;

  @NonNull
  public final LinearLayout checklistTypeParent;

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
  public final CGEditText freeText;

  @NonNull
  public final ImageButton ibRecordVoice;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spinnerDocType;

  @NonNull
  public final Spinner spinnerJobType;

  @NonNull
  public final Spinner spinnerRepairType;

  @NonNull
  public final Spinner spinnerServiceType;

  @NonNull
  public final ButtonRubikMedium submitButton;

  @NonNull
  public final TextViewRubikRegular tvAssignSelection;

  @NonNull
  public final TextViewRubikRegular tvAssignToLabel;

  @NonNull
  public final TextViewRubikRegular tvCustDetails;

  @NonNull
  public final TextViewRubikRegular tvDocTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvInspecLabel;

  @NonNull
  public final TextViewRubikRegular tvJobTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvRepairTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvServDetails;

  @NonNull
  public final TextViewRubikRegular tvServiceTypeLabel;

  @NonNull
  public final TextViewRubikRegular tvTechDetails;

  /**
   * view1, view2 and view3 are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind, which passes in references only after every lookup
   * has succeeded; the constructor itself checks nothing and just stores them.
   */
  private FragmentCgcustomerVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner assignToSpinner, @NonNull LinearLayout checklistTypeParent,
      @NonNull ConstraintLayout clBottomNav, @NonNull CGTextInputLayout customTextInputLayout,
      @NonNull CardView cvService, @NonNull CardView cvTechnician, @NonNull CardView cvVoice,
      @NonNull CGEditText freeText, @NonNull ImageButton ibRecordVoice,
      @NonNull ScrollView scrollView, @NonNull Spinner spinnerDocType,
      @NonNull Spinner spinnerJobType, @NonNull Spinner spinnerRepairType,
      @NonNull Spinner spinnerServiceType, @NonNull ButtonRubikMedium submitButton,
      @NonNull TextViewRubikRegular tvAssignSelection, @NonNull TextViewRubikRegular tvAssignToLabel,
      @NonNull TextViewRubikRegular tvCustDetails, @NonNull TextViewRubikRegular tvDocTypeLabel,
      @NonNull TextViewRubikRegular tvInspecLabel, @NonNull TextViewRubikRegular tvJobTypeLabel,
      @NonNull TextViewRubikRegular tvRepairTypeLabel, @NonNull TextViewRubikRegular tvServDetails,
      @NonNull TextViewRubikRegular tvServiceTypeLabel, @NonNull TextViewRubikRegular tvTechDetails,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.assignToSpinner = assignToSpinner;
    this.checklistTypeParent = checklistTypeParent;
    this.clBottomNav = clBottomNav;
    this.customTextInputLayout = customTextInputLayout;
    this.cvService = cvService;
    this.cvTechnician = cvTechnician;
    this.cvVoice = cvVoice;
    this.freeText = freeText;
    this.ibRecordVoice = ibRecordVoice;
    this.scrollView = scrollView;
    this.spinnerDocType = spinnerDocType;
    this.spinnerJobType = spinnerJobType;
    this.spinnerRepairType = spinnerRepairType;
    this.spinnerServiceType = spinnerServiceType;
    this.submitButton = submitButton;
    this.tvAssignSelection = tvAssignSelection;
    this.tvAssignToLabel = tvAssignToLabel;
    this.tvCustDetails = tvCustDetails;
    this.tvDocTypeLabel = tvDocTypeLabel;
    this.tvInspecLabel = tvInspecLabel;
    this.tvJobTypeLabel = tvJobTypeLabel;
    this.tvRepairTypeLabel = tvRepairTypeLabel;
    this.tvServDetails = tvServDetails;
    this.tvServiceTypeLabel = tvServiceTypeLabel;
    this.tvTechDetails = tvTechDetails;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is the top of the tree holding every
   * other field's view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentCgcustomerVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root by hand, so the binding wraps
   * the layout's own root even when attaching. If attachToParent is true and parent is null,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentCgcustomerVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even with attachToRoot false, lets the inflater build layout params
    // suited to that parent for the root.
    View root = inflater.inflate(R.layout.fragment_cgcustomer_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown while
    // the root is already attached to parent.
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only when all 28 are found.
   * Example: if a layout lacked both cv_voice and view3, the cv_voice lookup comes first. So id
   * holds R.id.cv_voice when the block is left, the message names that id, and view3 is never
   * searched.
   */
  @NonNull
  public static FragmentCgcustomerVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.assign_to_spinner;
      // findChildViewById returns null when no view with this id exists under rootView. The type
      // comes from this assignment, so a view of another class with this id fails with a
      // ClassCastException rather than being treated as missing.
      Spinner assignToSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assignToSpinner == null) {
        break missingId;
      }

      id = R.id.checklist_type_parent;
      LinearLayout checklistTypeParent = ViewBindings.findChildViewById(rootView, id);
      if (checklistTypeParent == null) {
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

      id = R.id.spinner_repair_type;
      Spinner spinnerRepairType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRepairType == null) {
        break missingId;
      }

      id = R.id.spinner_service_type;
      Spinner spinnerServiceType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerServiceType == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ButtonRubikMedium submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_assign_selection;
      TextViewRubikRegular tvAssignSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignSelection == null) {
        break missingId;
      }

      id = R.id.tv_assign_to_label;
      TextViewRubikRegular tvAssignToLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignToLabel == null) {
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

      id = R.id.tv_repair_type_label;
      TextViewRubikRegular tvRepairTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_serv_details;
      TextViewRubikRegular tvServDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvServDetails == null) {
        break missingId;
      }

      id = R.id.tv_service_type_label;
      TextViewRubikRegular tvServiceTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_tech_details;
      TextViewRubikRegular tvTechDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTechDetails == null) {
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

      // Reached only when every lookup above succeeded. The cast assumes the layout root is a
      // ConstraintLayout and throws a ClassCastException for any other root type.
      return new FragmentCgcustomerVoiceBinding((ConstraintLayout) rootView, assignToSpinner,
          checklistTypeParent, clBottomNav, customTextInputLayout, cvService, cvTechnician, cvVoice,
          freeText, ibRecordVoice, scrollView, spinnerDocType, spinnerJobType, spinnerRepairType,
          spinnerServiceType, submitButton, tvAssignSelection, tvAssignToLabel, tvCustDetails,
          tvDocTypeLabel, tvInspecLabel, tvJobTypeLabel, tvRepairTypeLabel, tvServDetails,
          tvServiceTypeLabel, tvTechDetails, view1, view2, view3);
    }
    // This local shares the label's name, which compiles because Java keeps labels in a separate
    // namespace. getResourceName gives the full name, e.g. "jalbetia.cartalk:id/assign_to_spinner".
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so id names the failing lookup. This unchecked exception
    // also escapes through both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
