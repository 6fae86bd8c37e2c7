/*
 * Wraps the spinner_text layout, whose root is a single TextViewRubikRegular, so the root and the
 * spinnerTextview field are the same view; both inflate methods finish in bind.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class SpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextViewRubikRegular rootView;

  @NonNull
  public final TextViewRubikRegular spinnerTextview;

  private SpinnerTextBinding(@NonNull TextViewRubikRegular rootView,
      @NonNull TextViewRubikRegular spinnerTextview) {
    this.rootView = rootView;
    this.spinnerTextview = spinnerTextview;
  }

  @Override
  @NonNull
  public TextViewRubikRegular getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root is returned; it is added to parent only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is needed because the root is the text view; a root of another type fails this
    // cast with a ClassCastException.
    TextViewRubikRegular spinnerTextview = (TextViewRubikRegular) rootView;

    return new SpinnerTextBinding((TextViewRubikRegular) rootView, spinnerTextview);
  }
}
