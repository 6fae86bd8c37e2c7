/*
 * Binds the pdc_component layout, a LinearLayout root with a CheckBox and an EditTextRubikRegular,
 * to two typed fields. Both inflate overloads end in bind, which finds pdc_checkbox and then
 * pdc_edittext and builds the binding only if both exist, otherwise throwing a
 * NullPointerException that names the missing id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;

public final class PdcComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox pdcCheckbox;

  @NonNull
  public final EditTextRubikRegular pdcEdittext;

  /**
   * Private; bind passes views that have already passed their null checks.
   */
  private PdcComponentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox pdcCheckbox,
      @NonNull EditTextRubikRegular pdcEdittext) {
    this.rootView = rootView;
    this.pdcCheckbox = pdcCheckbox;
    this.pdcEdittext = pdcEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdcComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdcComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the view is added to parent by hand, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.pdc_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdcComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // pdc_checkbox is checked first, so if both views are missing the error names pdc_checkbox.
    missingId: {
      id = R.id.pdc_checkbox;
      CheckBox pdcCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pdcCheckbox == null) {
        break missingId;
      }

      id = R.id.pdc_edittext;
      // The result is cast to EditTextRubikRegular on assignment, so a view with this id but
      // another class throws ClassCastException.
      EditTextRubikRegular pdcEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pdcEdittext == null) {
        break missingId;
      }

      return new PdcComponentBinding((LinearLayout) rootView, pdcCheckbox, pdcEdittext);
    }
    // getResourceName turns the failed id into a name of the form package:id/pdc_edittext for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
