/*
 * Wraps the view tree of the fragment_cginventory layout, whose root is a FrameLayout, in an
 * object with typed references to nine child views. inflate loads the layout and hands its root to
 * bind. bind resolves each id in turn and builds the object only when every one is found, so no
 * field is ever null. Otherwise bind throws, naming the first id it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.SeekbarWithIntervals;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class FragmentCginventoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout consCovid;

  @NonNull
  public final EditTextRubikRegular inventoryFuelLevel;

  /**
   * Typed as a LinearLayout, so callers get LinearLayout methods here, not list-adapter ones.
   */
  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final LinearLayout llInventoryLegend;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final SeekbarWithIntervals seekbar;

  @NonNull
  public final SwitchMaterial switchCovid;

  @NonNull
  public final TextView tvCovidRequired;

  @NonNull
  public final TextViewRubikMedium tvFuelLevel;

  /**
   * Private, so every instance comes from bind with all nine views already resolved.
   */
  private FragmentCginventoryBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout consCovid, @NonNull EditTextRubikRegular inventoryFuelLevel,
      @NonNull LinearLayout listView, @NonNull LinearLayout llInventoryLegend,
      @NonNull LinearLayout llSeekbar, @NonNull SeekbarWithIntervals seekbar,
      @NonNull SwitchMaterial switchCovid, @NonNull TextView tvCovidRequired,
      @NonNull TextViewRubikMedium tvFuelLevel) {
    this.rootView = rootView;
    this.consCovid = consCovid;
    this.inventoryFuelLevel = inventoryFuelLevel;
    this.listView = listView;
    this.llInventoryLegend = llInventoryLegend;
    this.llSeekbar = llSeekbar;
    this.seekbar = seekbar;
    this.switchCovid = switchCovid;
    this.tvCovidRequired = tvCovidRequired;
    this.tvFuelLevel = tvFuelLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCginventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCginventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the value is the layout root even when a parent is
    // given. The parent only supplies layout params here, and the addView below attaches.
    View root = inflater.inflate(R.layout.fragment_cginventory, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCginventoryBinding bind(@NonNull View rootView) {
    // Survives the break, so afterwards it holds the first id whose lookup came back null.
    int id;
    missingId: {
      id = R.id.cons_covid;
      // findChildViewById yields null when no view below rootView has this id. A view of the wrong
      // class under this id throws ClassCastException at this assignment.
      ConstraintLayout consCovid = ViewBindings.findChildViewById(rootView, id);
      if (consCovid == null) {
        break missingId;
      }

      id = R.id.inventory_fuel_level;
      EditTextRubikRegular inventoryFuelLevel = ViewBindings.findChildViewById(rootView, id);
      if (inventoryFuelLevel == null) {
        break missingId;
      }

      id = R.id.listView;
      LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_inventory_legend;
      LinearLayout llInventoryLegend = ViewBindings.findChildViewById(rootView, id);
      if (llInventoryLegend == null) {
        break missingId;
      }

      id = R.id.ll_seekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekbarWithIntervals seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.switch_covid;
      SwitchMaterial switchCovid = ViewBindings.findChildViewById(rootView, id);
      if (switchCovid == null) {
        break missingId;
      }

      id = R.id.tv_covid_required;
      TextView tvCovidRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvCovidRequired == null) {
        break missingId;
      }

      id = R.id.tv_fuel_level;
      TextViewRubikMedium tvFuelLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelLevel == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned views.
      return new FragmentCginventoryBinding((FrameLayout) rootView, consCovid, inventoryFuelLevel,
          listView, llInventoryLegend, llSeekbar, seekbar, switchCovid, tvCovidRequired,
          tvFuelLevel);
    }
    // Example: if cons_covid and inventory_fuel_level are found but listView is not, id equals
    // R.id.listView here, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
