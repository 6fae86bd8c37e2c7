/*
 * Binds the labor_schedule_list_item row, whose root CardView doubles as laborCard, to typed
 * fields for its code, description and two medium-weight text children. inflate builds the view
 * tree and passes it to bind; bind checks each child by id in turn and throws on the first absent
 * one, so every built instance has all fields set.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class LaborScheduleListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as the root: bind fills it by casting rootView, never by an id lookup.
   */
  @NonNull
  public final CardView laborCard;

  @NonNull
  public final TextViewRubikBold laborCode;

  @NonNull
  public final TextViewRubikBold laborDescription;

  @NonNull
  public final TextViewRubikMedium tvOsl;

  @NonNull
  public final TextViewRubikMedium tvStar;

  /**
   * Only stores references; bind has already verified that each one is non-null.
   */
  private LaborScheduleListItemBinding(@NonNull CardView rootView, @NonNull CardView laborCard,
      @NonNull TextViewRubikBold laborCode, @NonNull TextViewRubikBold laborDescription,
      @NonNull TextViewRubikMedium tvOsl, @NonNull TextViewRubikMedium tvStar) {
    this.rootView = rootView;
    this.laborCard = laborCard;
    this.laborCode = laborCode;
    this.laborDescription = laborDescription;
    this.tvOsl = tvOsl;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaborScheduleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaborScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own CardView; attaching is done by
    // hand below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.labor_schedule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaborScheduleListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken before any lookup, so a root that is not a CardView fails with ClassCastException
      // before any missing-child check runs.
      CardView laborCard = (CardView) rootView;

      // Lookups run labor_code, labor_description, tv_osl, tv_star; the first null decides which
      // name the exception carries.
      id = R.id.labor_code;
      TextViewRubikBold laborCode = ViewBindings.findChildViewById(rootView, id);
      if (laborCode == null) {
        break missingId;
      }

      id = R.id.labor_description;
      TextViewRubikBold laborDescription = ViewBindings.findChildViewById(rootView, id);
      if (laborDescription == null) {
        break missingId;
      }

      id = R.id.tv_osl;
      TextViewRubikMedium tvOsl = ViewBindings.findChildViewById(rootView, id);
      if (tvOsl == null) {
        break missingId;
      }

      id = R.id.tv_star;
      TextViewRubikMedium tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, giving laborCard and
      // getRoot() the same object.
      return new LaborScheduleListItemBinding((CardView) rootView, laborCard, laborCode,
          laborDescription, tvOsl, tvStar);
    }
    // Converts the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
