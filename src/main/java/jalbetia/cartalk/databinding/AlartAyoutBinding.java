/*
 * Binds the alert box layout to typed fields. inflate builds the tree from R.layout.alart_ayout
 * and hands the LinearLayout root to bind. bind fetches a card, a RecyclerView and a title text by
 * id and stores them in one object. Callers read those fields directly. A layout missing any of
 * the three ids fails in bind with a NullPointerException that names that id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class AlartAyoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final RecyclerView rvAlertList;

  @NonNull
  public final TextViewRubikMedium tvAlertBox;

  /**
   * Private and reached only from bind, once all three lookups have returned non-null views.
   */
  private AlartAyoutBinding(@NonNull LinearLayout rootView, @NonNull CardView parentLayout,
      @NonNull RecyclerView rvAlertList, @NonNull TextViewRubikMedium tvAlertBox) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.rvAlertList = rvAlertList;
    this.tvAlertBox = tvAlertBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlartAyoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlartAyoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. attachToParent true is carried out by the addView
    // call below and needs a non-null parent.
    View root = inflater.inflate(R.layout.alart_ayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlartAyoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Each lookup first records its id. After a break, id names the first view in the order
    // parent_layout, rv_alert_list, tv_alert_box that was not found.
    missingId: {
      id = R.id.parent_layout;
      CardView parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.rv_alert_list;
      RecyclerView rvAlertList = ViewBindings.findChildViewById(rootView, id);
      if (rvAlertList == null) {
        break missingId;
      }

      id = R.id.tv_alert_box;
      TextViewRubikMedium tvAlertBox = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertBox == null) {
        break missingId;
      }

      return new AlartAyoutBinding((LinearLayout) rootView, parentLayout, rvAlertList, tvAlertBox);
    }
    // The numeric id is turned into its resource name so the error names the missing view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
