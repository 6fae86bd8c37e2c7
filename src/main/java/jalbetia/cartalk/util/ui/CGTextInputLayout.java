/*
 * Material text field that, when inflated, takes its hint and label font from
 * CGTextView.getTypeface, so it reads the same attribute and falls back to the same default.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout whose hint and label use the font given by the "typeface" attribute,
 * Rubik-Regular by default.
 */
public class CGTextInputLayout extends TextInputLayout {

    public CGTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CGTextView.getTypeface(context, attrs));
    }
}
