/*
 * Wraps the item_everest_radiobutton layout, exposing as final fields a RadioGroup, the root as
 * radioLayout, and a title label. Both inflate overloads end in bind, which resolves the two
 * children by id and reuses the root for the third field.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemEverestRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout radioLayout;

  @NonNull
  public final TextViewRubikRegular titleRadio;

  private ItemEverestRadiobuttonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull LinearLayout radioLayout,
      @NonNull TextViewRubikRegular titleRadio) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioLayout = radioLayout;
    this.titleRadio = titleRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the caller is left to add the root to a container.
   */
  @NonNull
  public static ItemEverestRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverestRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps inflate returning the layout root, not the parent. Attaching by hand
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_everest_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverestRadiobuttonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // radioLayout is the root itself and needs no lookup. id is not changed here and still names
      // radioGroup until the next lookup overwrites it.
      LinearLayout radioLayout = (LinearLayout) rootView;

      // If title_radio is absent, id now holds R.id.title_radio, so the exception names it even
      // though radioGroup was found.
      id = R.id.title_radio;
      TextViewRubikRegular titleRadio = ViewBindings.findChildViewById(rootView, id);
      if (titleRadio == null) {
        break missingId;
      }

      return new ItemEverestRadiobuttonBinding((LinearLayout) rootView, radioGroup, radioLayout,
          titleRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
