/*
 * Wraps the item_abuse_radiobutton layout, giving callers its RadioGroup and title text as final
 * fields. Both inflate overloads inflate the layout and hand the root to bind, which builds the
 * binding only once both children are found.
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

public final class ItemAbuseRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup abuseradioGroup;

  @NonNull
  public final TextViewRubikRegular titleAbuseRadio;

  private ItemAbuseRadiobuttonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup abuseradioGroup, @NonNull TextViewRubikRegular titleAbuseRadio) {
    this.rootView = rootView;
    this.abuseradioGroup = abuseradioGroup;
    this.titleAbuseRadio = titleAbuseRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the caller must add the returned root to a container.
   */
  @NonNull
  public static ItemAbuseRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbuseRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return this layout's root, not the parent. The later addView
    // means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_abuse_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up abuseradioGroup first, then title_abuse_radio. If both are missing, only
   * abuseradioGroup is named, because the block is left at the first null.
   */
  @NonNull
  public static ItemAbuseRadiobuttonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.abuseradioGroup;
      RadioGroup abuseradioGroup = ViewBindings.findChildViewById(rootView, id);
      if (abuseradioGroup == null) {
        break missingId;
      }

      id = R.id.title_abuse_radio;
      TextViewRubikRegular titleAbuseRadio = ViewBindings.findChildViewById(rootView, id);
      if (titleAbuseRadio == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAbuseRadiobuttonBinding((LinearLayout) rootView, abuseradioGroup,
          titleAbuseRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
