/*
 * Binds the fragment_vehicle_found layout to typed fields under a ConstraintLayout root: five
 * CardViews and ten text views, five in the medium Rubik style and five in the regular one.
 * inflate creates the view tree and hands its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind finds all fifteen children by id, in the order the fields are declared.
 * It builds the binding only if none is missing, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentVehicleFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardChaseNo;

  @NonNull
  public final CardView cardEngNo;

  @NonNull
  public final CardView cardName;

  @NonNull
  public final CardView cardTime;

  @NonNull
  public final CardView cardUsedBy;

  @NonNull
  public final TextViewRubikMedium tvChaseLab;

  @NonNull
  public final TextViewRubikRegular tvChassno;

  @NonNull
  public final TextViewRubikMedium tvEngLab;

  @NonNull
  public final TextViewRubikRegular tvEngno;

  @NonNull
  public final TextViewRubikRegular tvName;

  @NonNull
  public final TextViewRubikMedium tvNameLab;

  /**
   * tvUsedBy (id tv_used_by, medium style) and tvUsedby below (id tv_usedby, regular style) differ
   * only in letter case. A typo therefore compiles and silently refers to the other view.
   */
  @NonNull
  public final TextViewRubikMedium tvUsedBy;

  @NonNull
  public final TextViewRubikRegular tvUsedby;

  @NonNull
  public final TextViewRubikRegular tvVisit;

  @NonNull
  public final TextViewRubikMedium tvVisitLab;

  /**
   * Parameter order mirrors the lookup order in bind. Many neighbouring parameters share a type,
   * so swapping two arguments would still compile and wire the wrong views.
   */
  private FragmentVehicleFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardChaseNo, @NonNull CardView cardEngNo, @NonNull CardView cardName,
      @NonNull CardView cardTime, @NonNull CardView cardUsedBy,
      @NonNull TextViewRubikMedium tvChaseLab, @NonNull TextViewRubikRegular tvChassno,
      @NonNull TextViewRubikMedium tvEngLab, @NonNull TextViewRubikRegular tvEngno,
      @NonNull TextViewRubikRegular tvName, @NonNull TextViewRubikMedium tvNameLab,
      @NonNull TextViewRubikMedium tvUsedBy, @NonNull TextViewRubikRegular tvUsedby,
      @NonNull TextViewRubikRegular tvVisit, @NonNull TextViewRubikMedium tvVisitLab) {
    this.rootView = rootView;
    this.cardChaseNo = cardChaseNo;
    this.cardEngNo = cardEngNo;
    this.cardName = cardName;
    this.cardTime = cardTime;
    this.cardUsedBy = cardUsedBy;
    this.tvChaseLab = tvChaseLab;
    this.tvChassno = tvChassno;
    this.tvEngLab = tvEngLab;
    this.tvEngno = tvEngno;
    this.tvName = tvName;
    this.tvNameLab = tvNameLab;
    this.tvUsedBy = tvUsedBy;
    this.tvUsedby = tvUsedby;
    this.tvVisit = tvVisit;
    this.tvVisitLab = tvVisitLab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so the returned root is the
    // layout's own ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_vehicle_found, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleFoundBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception names the view that failed. If the layout lacks
    // tv_engno, the first eight lookups pass, id is R.id.tv_engno at the break, and the message
    // ends in id/tv_engno.
    int id;
    missingId: {
      id = R.id.card_chase_no;
      // findChildViewById returns null when no descendant of rootView has the id, and each null
      // check below tests exactly that.
      CardView cardChaseNo = ViewBindings.findChildViewById(rootView, id);
      if (cardChaseNo == null) {
        break missingId;
      }

      id = R.id.card_eng_no;
      CardView cardEngNo = ViewBindings.findChildViewById(rootView, id);
      if (cardEngNo == null) {
        break missingId;
      }

      id = R.id.card_name;
      CardView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_time;
      CardView cardTime = ViewBindings.findChildViewById(rootView, id);
      if (cardTime == null) {
        break missingId;
      }

      id = R.id.card_used_by;
      CardView cardUsedBy = ViewBindings.findChildViewById(rootView, id);
      if (cardUsedBy == null) {
        break missingId;
      }

      id = R.id.tv_chase_lab;
      TextViewRubikMedium tvChaseLab = ViewBindings.findChildViewById(rootView, id);
      if (tvChaseLab == null) {
        break missingId;
      }

      id = R.id.tv_chassno;
      TextViewRubikRegular tvChassno = ViewBindings.findChildViewById(rootView, id);
      if (tvChassno == null) {
        break missingId;
      }

      id = R.id.tv_eng_lab;
      TextViewRubikMedium tvEngLab = ViewBindings.findChildViewById(rootView, id);
      if (tvEngLab == null) {
        break missingId;
      }

      id = R.id.tv_engno;
      TextViewRubikRegular tvEngno = ViewBindings.findChildViewById(rootView, id);
      if (tvEngno == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextViewRubikRegular tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_lab;
      TextViewRubikMedium tvNameLab = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLab == null) {
        break missingId;
      }

      id = R.id.tv_used_by;
      TextViewRubikMedium tvUsedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedBy == null) {
        break missingId;
      }

      id = R.id.tv_usedby;
      TextViewRubikRegular tvUsedby = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedby == null) {
        break missingId;
      }

      id = R.id.tv_visit;
      TextViewRubikRegular tvVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvVisit == null) {
        break missingId;
      }

      id = R.id.tv_visit_lab;
      TextViewRubikMedium tvVisitLab = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitLab == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all fifteen lookups succeed, so a wrong root
      // type shows up as a ClassCastException, not as a missing id.
      return new FragmentVehicleFoundBinding((ConstraintLayout) rootView, cardChaseNo, cardEngNo,
          cardName, cardTime, cardUsedBy, tvChaseLab, tvChassno, tvEngLab, tvEngno, tvName,
          tvNameLab, tvUsedBy, tvUsedby, tvVisit, tvVisitLab);
    }
    // The full resource name is used, e.g. "jalbetia.cartalk:id/tv_usedby", so the two similar
    // used-by ids stay distinguishable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
