/*
 * Binds the fragment_editor_vehicle_details layout: a RelativeLayout root holding a back
 * ImageView, a CGButton searchBtn and ten TextViewRubikRegular fields. Both inflate overloads end
 * in bind. bind resolves the twelve ids one after another, in the order the constructor takes
 * them, and stops at the first one that is absent. The result exposes each widget as a public
 * final field, so the references are fixed once bind returns.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGButton;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class FragmentEditorVehicleDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIV;

  @NonNull
  public final TextViewRubikRegular doctypeTxt;

  @NonNull
  public final TextViewRubikRegular jcstatusTxt;

  @NonNull
  public final TextViewRubikRegular nameTxt;

  @NonNull
  public final TextViewRubikRegular outletTxt;

  @NonNull
  public final TextViewRubikRegular phoneTxt;

  @NonNull
  public final TextViewRubikRegular saTxt;

  @NonNull
  public final CGButton searchBtn;

  @NonNull
  public final TextViewRubikRegular statusTxt;

  @NonNull
  public final TextViewRubikRegular timeTxt;

  @NonNull
  public final TextViewRubikRegular tsTxt;

  @NonNull
  public final TextViewRubikRegular vehicleTxt;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentEditorVehicleDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIV, @NonNull TextViewRubikRegular doctypeTxt,
      @NonNull TextViewRubikRegular jcstatusTxt, @NonNull TextViewRubikRegular nameTxt,
      @NonNull TextViewRubikRegular outletTxt, @NonNull TextViewRubikRegular phoneTxt,
      @NonNull TextViewRubikRegular saTxt, @NonNull CGButton searchBtn,
      @NonNull TextViewRubikRegular statusTxt, @NonNull TextViewRubikRegular timeTxt,
      @NonNull TextViewRubikRegular tsTxt, @NonNull TextViewRubikRegular vehicleTxt) {
    this.rootView = rootView;
    this.backIV = backIV;
    this.doctypeTxt = doctypeTxt;
    this.jcstatusTxt = jcstatusTxt;
    this.nameTxt = nameTxt;
    this.outletTxt = outletTxt;
    this.phoneTxt = phoneTxt;
    this.saTxt = saTxt;
    this.searchBtn = searchBtn;
    this.statusTxt = statusTxt;
    this.timeTxt = timeTxt;
    this.tsTxt = tsTxt;
    this.vehicleTxt = vehicleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent. With no parent, the root's own layout attributes have
   * no container to resolve against, so callers that need them should use the three-argument
   * overload.
   */
  @NonNull
  public static FragmentEditorVehicleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorVehicleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. Attaching happens separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_editor_vehicle_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorVehicleDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets this before it searches, so when the labeled block is left early it still
    // holds the id that failed. For instance, with nine views found and timeTxt missing, the
    // exception names timeTxt.
    int id;
    missingId: {
      id = R.id.backIV;
      // findChildViewById searches below rootView, so a view carrying this id on the root itself
      // would not count.
      ImageView backIV = ViewBindings.findChildViewById(rootView, id);
      if (backIV == null) {
        break missingId;
      }

      id = R.id.doctypeTxt;
      TextViewRubikRegular doctypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (doctypeTxt == null) {
        break missingId;
      }

      id = R.id.jcstatusTxt;
      TextViewRubikRegular jcstatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (jcstatusTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextViewRubikRegular nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.outletTxt;
      TextViewRubikRegular outletTxt = ViewBindings.findChildViewById(rootView, id);
      if (outletTxt == null) {
        break missingId;
      }

      id = R.id.phoneTxt;
      TextViewRubikRegular phoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneTxt == null) {
        break missingId;
      }

      id = R.id.saTxt;
      TextViewRubikRegular saTxt = ViewBindings.findChildViewById(rootView, id);
      if (saTxt == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      CGButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.statusTxt;
      TextViewRubikRegular statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextViewRubikRegular timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.tsTxt;
      TextViewRubikRegular tsTxt = ViewBindings.findChildViewById(rootView, id);
      if (tsTxt == null) {
        break missingId;
      }

      id = R.id.vehicleTxt;
      TextViewRubikRegular vehicleTxt = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTxt == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The RelativeLayout cast requires the bound
      // root to be of that type.
      return new FragmentEditorVehicleDetailsBinding((RelativeLayout) rootView, backIV, doctypeTxt,
          jcstatusTxt, nameTxt, outletTxt, phoneTxt, saTxt, searchBtn, statusTxt, timeTxt, tsTxt,
          vehicleTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry text so the message is
    // readable. The name is resolved against rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
