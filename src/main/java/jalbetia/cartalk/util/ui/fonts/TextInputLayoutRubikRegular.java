/*
 * A Material text input layout whose hint and label texts use the font/Rubik-Regular.ttf asset,
 * set when it is built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutRubikRegular extends TextInputLayout {

    public TextInputLayoutRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super so it overrides the XML typeface; a missing asset makes
        // createFromAsset throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Regular.ttf");
        setTypeface(myCustomFont);
    }
}
