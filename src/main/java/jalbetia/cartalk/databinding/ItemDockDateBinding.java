/*
 * Wraps the item_dock_date layout, holding its two text views, date_text and title_date, as final
 * fields. The inflate overloads build the view tree and pass its root to bind, so both paths share
 * the same lookups and the same error.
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
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ItemDockDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRubikRegular dateText;

  @NonNull
  public final TextViewRubikRegular titleDate;

  private ItemDockDateBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRubikRegular dateText, @NonNull TextViewRubikRegular titleDate) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.titleDate = titleDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the caller adds the root.
   */
  @NonNull
  public static ItemDockDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDockDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root, which bind casts. attachToParent
    // true relies on parent being non-null for the addView below.
    View root = inflater.inflate(R.layout.item_dock_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * date_text is checked before title_date, so a layout lacking both reports date_text.
   */
  @NonNull
  public static ItemDockDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.date_text;
      // The result is assigned directly as TextViewRubikRegular, so a view with this id but
      // another class throws ClassCastException here instead of the missing-view error.
      TextViewRubikRegular dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.title_date;
      TextViewRubikRegular titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      return new ItemDockDateBinding((LinearLayout) rootView, dateText, titleDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
