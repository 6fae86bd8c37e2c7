/*
 * A text field that draws its text with the font/Rubik-Regular.ttf asset, loaded when the field is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextRubikRegular extends AppCompatEditText {
    public EditTextRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super so it overrides any XML typeface; a missing asset makes
        // createFromAsset throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Regular.ttf");
        setTypeface(myCustomFont);
    }
}
