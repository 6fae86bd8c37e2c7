/*
 * A Material text input field whose text uses the font/Rubik-Medium.ttf asset, loaded when the
 * field is built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class TextInputEditTextRubikMedium extends TextInputEditText {

    public TextInputEditTextRubikMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super so it overrides any XML typeface; a missing asset makes
        // createFromAsset throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Medium.ttf");
        setTypeface(myCustomFont);
    }
}
