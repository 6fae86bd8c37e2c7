/*
 * Binds the fragment_cgestimate layout: inflate builds the tree and defers to bind. bind looks up
 * six required children by id and passes them to the private constructor, so every public field of
 * a returned binding is non-null. A missing id stops binding with a NullPointerException naming
 * the first absent view in lookup order.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentCgestimateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTotal;

  @NonNull
  public final ListView estimateListView;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final TextView labCost;

  @NonNull
  public final TextViewRubikMedium tvAddLabel;

  @NonNull
  public final View view1;

  private FragmentCgestimateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTotal, @NonNull ListView estimateListView,
      @NonNull ImageView ivPlus, @NonNull TextView labCost,
      @NonNull TextViewRubikMedium tvAddLabel, @NonNull View view1) {
    this.rootView = rootView;
    this.clTotal = clTotal;
    this.estimateListView = estimateListView;
    this.ivPlus = ivPlus;
    this.labCost = labCost;
    this.tvAddLabel = tvAddLabel;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCgestimateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCgestimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. Attaching is done
    // by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cgestimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order. With both cl_total and labCost absent, id is left at R.id.cl_total
   * and that name is reported, because the block is left before labCost is searched.
   */
  @NonNull
  public static FragmentCgestimateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_total;
      ConstraintLayout clTotal = ViewBindings.findChildViewById(rootView, id);
      if (clTotal == null) {
        break missingId;
      }

      id = R.id.estimateListView;
      ListView estimateListView = ViewBindings.findChildViewById(rootView, id);
      if (estimateListView == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.labCost;
      TextView labCost = ViewBindings.findChildViewById(rootView, id);
      if (labCost == null) {
        break missingId;
      }

      id = R.id.tv_add_label;
      TextViewRubikMedium tvAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddLabel == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching the return type of
      // getRoot.
      return new FragmentCgestimateBinding((ConstraintLayout) rootView, clTotal, estimateListView,
          ivPlus, labCost, tvAddLabel, view1);
    }
    // Resolves to the full name, e.g. "jalbetia.cartalk:id/labCost".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached after a break, so id names the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
