/*
 * Binds the dialog_text layout, which is a single TextViewRubikMedium with no children, so the
 * root view and tvDialogText are the same object. No lookups are made, so bind can fail only on a
 * null root or a root of another type.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;

public final class DialogTextBinding implements ViewBinding {
  @NonNull
  private final TextViewRubikMedium rootView;

  @NonNull
  public final TextViewRubikMedium tvDialogText;

  private DialogTextBinding(@NonNull TextViewRubikMedium rootView,
      @NonNull TextViewRubikMedium tvDialogText) {
    this.rootView = rootView;
    this.tvDialogText = tvDialogText;
  }

  @Override
  @NonNull
  public TextViewRubikMedium getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only null guard, and it
    // throws before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextViewRubikMedium tvDialogText = (TextViewRubikMedium) rootView;

    // Both constructor arguments are the same view, so getRoot() and tvDialogText always refer to
    // one object.
    return new DialogTextBinding(tvDialogText, tvDialogText);
  }
}
