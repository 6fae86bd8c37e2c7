/*
 * Binds the item_security_gatein layout, a CardView holding six required children: four
 * custom-font text labels, an image view and a plain TextView. inflate turns the layout into a
 * view tree and passes its root to bind. bind resolves every child by ID and throws before
 * building anything if one is absent. The root is stored both as rootView and as taskListLinear.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemSecurityGateinBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextViewRubikRegular kmTxt;

  @NonNull
  public final TextViewRubikRegular modelTxt;

  @NonNull
  public final TextViewRubikRegular pickupTxt;

  @NonNull
  public final TextViewRubikBold regNoTxt;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final CardView taskListLinear;

  /**
   * This field is typed as a plain TextView, so it does not carry the custom-font class the other
   * labels use.
   */
  @NonNull
  public final TextView view1;

  private ItemSecurityGateinBinding(@NonNull CardView rootView, @NonNull TextViewRubikRegular kmTxt,
      @NonNull TextViewRubikRegular modelTxt, @NonNull TextViewRubikRegular pickupTxt,
      @NonNull TextViewRubikBold regNoTxt, @NonNull ImageView statusImg,
      @NonNull CardView taskListLinear, @NonNull TextView view1) {
    this.rootView = rootView;
    this.kmTxt = kmTxt;
    this.modelTxt = modelTxt;
    this.pickupTxt = pickupTxt;
    this.regNoTxt = regNoTxt;
    this.statusImg = statusImg;
    this.taskListLinear = taskListLinear;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecurityGateinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecurityGateinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the card. Attaching is done below so the
    // returned root is the card rather than the parent.
    View root = inflater.inflate(R.layout.item_security_gatein, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecurityGateinBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // If kmTxt and view1 were both absent, the message would name kmTxt, since lookups stop at
      // the first null.
      id = R.id.kmTxt;
      TextViewRubikRegular kmTxt = ViewBindings.findChildViewById(rootView, id);
      if (kmTxt == null) {
        break missingId;
      }

      id = R.id.modelTxt;
      TextViewRubikRegular modelTxt = ViewBindings.findChildViewById(rootView, id);
      if (modelTxt == null) {
        break missingId;
      }

      id = R.id.pickupTxt;
      TextViewRubikRegular pickupTxt = ViewBindings.findChildViewById(rootView, id);
      if (pickupTxt == null) {
        break missingId;
      }

      id = R.id.regNoTxt;
      TextViewRubikBold regNoTxt = ViewBindings.findChildViewById(rootView, id);
      if (regNoTxt == null) {
        break missingId;
      }

      id = R.id.statusImg;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      // The root doubles as taskListLinear, so no lookup can fail for it. A non-CardView root
      // throws ClassCastException here instead.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new ItemSecurityGateinBinding((CardView) rootView, kmTxt, modelTxt, pickupTxt,
          regNoTxt, statusImg, taskListLinear, view1);
    }
    // id holds the ID whose lookup came back null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
