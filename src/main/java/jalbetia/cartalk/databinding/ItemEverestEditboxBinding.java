/*
 * Wraps the item_everest_editbox layout, giving callers its root as editLayout, the reason_edt
 * edit box and the title_txt label. Both inflate overloads inflate the layout and pass its root to
 * bind, so each route applies the same two id lookups.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemEverestEditboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final EditTextRubikRegular reasonEdt;

  @NonNull
  public final TextViewRubikRegular titleTxt;

  private ItemEverestEditboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editLayout, @NonNull EditTextRubikRegular reasonEdt,
      @NonNull TextViewRubikRegular titleTxt) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.reasonEdt = reasonEdt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the root.
   */
  @NonNull
  public static ItemEverestEditboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverestEditboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false means inflate returns the layout root rather than the parent. The manual
    // addView makes a non-null parent necessary when attachToParent is true.
    View root = inflater.inflate(R.layout.item_everest_editbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverestEditboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // editLayout aliases the root, so it needs no lookup and getRoot() returns the same object.
      // A non-LinearLayout root throws ClassCastException here, before any id is searched.
      LinearLayout editLayout = (LinearLayout) rootView;

      // reason_edt is checked before title_txt, so when both are absent the error names
      // reason_edt.
      id = R.id.reason_edt;
      EditTextRubikRegular reasonEdt = ViewBindings.findChildViewById(rootView, id);
      if (reasonEdt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextViewRubikRegular titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new ItemEverestEditboxBinding((LinearLayout) rootView, editLayout, reasonEdt,
          titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
