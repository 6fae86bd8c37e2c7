/*
 * Maps the fragment_dialog_language layout to typed fields: two buttons, a LinearLayout, a
 * RadioGroup and radio buttons labelled English, Hindi, Kannada and Tamil. Callers get an instance
 * from inflate or bind. bind resolves the eight children in declaration order and throws on the
 * first absent one, so every field of a returned binding is non-null. Reading which option is
 * selected is left to callers, for example through the radio group's checked id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;

/**
 * Exposes each radio button as its own field as well as the group, so a caller can preselect one
 * button directly or query the group.
 */
public final class FragmentDialogLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonRubikMedium btnCancel;

  @NonNull
  public final ButtonRubikMedium btnOk;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RadioButton rbEnglish;

  @NonNull
  public final RadioButton rbHindi;

  @NonNull
  public final RadioButton rbKannada;

  @NonNull
  public final RadioButton rbTamil;

  @NonNull
  public final RadioGroup rgLanguageDialog;

  /**
   * Private, so instances come only from bind, after all eight lookups have succeeded.
   */
  private FragmentDialogLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRubikMedium btnCancel, @NonNull ButtonRubikMedium btnOk,
      @NonNull LinearLayout ll1, @NonNull RadioButton rbEnglish, @NonNull RadioButton rbHindi,
      @NonNull RadioButton rbKannada, @NonNull RadioButton rbTamil,
      @NonNull RadioGroup rgLanguageDialog) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.ll1 = ll1;
    this.rbEnglish = rbEnglish;
    this.rbHindi = rbHindi;
    this.rbKannada = rbKannada;
    this.rbTamil = rbTamil;
    this.rgLanguageDialog = rgLanguageDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching afterwards requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      ButtonRubikMedium btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      ButtonRubikMedium btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // ll1 is checked before every radio button, so a layout missing both ll1 and rb_english
      // reports ll1.
      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      // findChildViewById searches below the given root rather than testing the root itself, so
      // the radio buttons may sit at any depth inside it.
      id = R.id.rb_english;
      RadioButton rbEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rbEnglish == null) {
        break missingId;
      }

      id = R.id.rb_hindi;
      RadioButton rbHindi = ViewBindings.findChildViewById(rootView, id);
      if (rbHindi == null) {
        break missingId;
      }

      id = R.id.rb_kannada;
      RadioButton rbKannada = ViewBindings.findChildViewById(rootView, id);
      if (rbKannada == null) {
        break missingId;
      }

      id = R.id.rb_tamil;
      RadioButton rbTamil = ViewBindings.findChildViewById(rootView, id);
      if (rbTamil == null) {
        break missingId;
      }

      id = R.id.rg_language_dialog;
      RadioGroup rgLanguageDialog = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguageDialog == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentDialogLanguageBinding((ConstraintLayout) rootView, btnCancel, btnOk, ll1,
          rbEnglish, rbHindi, rbKannada, rbTamil, rgLanguageDialog);
    }
    // id holds whichever lookup broke out, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
