/*
 * Binds the checkbox_checklist_type layout, whose root view is itself a CheckBox, so the binding's
 * one public field and its root refer to the same view.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jalbetia.cartalk.R;

public final class CheckboxChecklistTypeBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkboxList;

  private CheckboxChecklistTypeBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkboxList) {
    this.rootView = rootView;
    this.checkboxList = checkboxList;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxChecklistTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxChecklistTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_checklist_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxChecklistTypeBinding bind(@NonNull View rootView) {
    // Guards the case the annotation cannot, a null view, by throwing with the parameter name
    // before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done because the root is the bound CheckBox, so a root of any other class fails
    // here with ClassCastException.
    CheckBox checkboxList = (CheckBox) rootView;

    return new CheckboxChecklistTypeBinding((CheckBox) rootView, checkboxList);
  }
}
