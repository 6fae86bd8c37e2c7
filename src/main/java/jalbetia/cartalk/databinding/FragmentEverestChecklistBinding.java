/*
 * Binds the fragment_everest_checklist layout, whose CoordinatorLayout root must contain a
 * LinearLayout everestRV and a TextViewRubikMedium quickTxt. The inflate overloads build the tree
 * and pass the root to bind. bind checks both children in order and builds the binding only when
 * both exist.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentEverestChecklistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout everestRV;

  @NonNull
  public final TextViewRubikMedium quickTxt;

  private FragmentEverestChecklistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout everestRV, @NonNull TextViewRubikMedium quickTxt) {
    this.rootView = rootView;
    this.everestRV = everestRV;
    this.quickTxt = quickTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEverestChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEverestChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the checklist root even when a parent
    // is given. The optional addView call then does the attaching.
    View root = inflater.inflate(R.layout.fragment_everest_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEverestChecklistBinding bind(@NonNull View rootView) {
    // If everestRV is present but quickTxt is not, the break leaves id set to quickTxt and the
    // exception reports that name.
    int id;
    missingId: {
      id = R.id.everestRV;
      LinearLayout everestRV = ViewBindings.findChildViewById(rootView, id);
      if (everestRV == null) {
        break missingId;
      }

      id = R.id.quickTxt;
      TextViewRubikMedium quickTxt = ViewBindings.findChildViewById(rootView, id);
      if (quickTxt == null) {
        break missingId;
      }

      // The CoordinatorLayout cast means bind works only on a root of that type.
      return new FragmentEverestChecklistBinding((CoordinatorLayout) rootView, everestRV, quickTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
