/*
 * A radio button whose label is drawn with the font/Rubik-Light.ttf asset, loaded when it is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonRubikLight extends AppCompatRadioButton {

    public RadioButtonRubikLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Applied after super so it overrides any XML typeface; a missing asset file makes this
        // throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Light.ttf");

        setTypeface(myCustomFont);
    }
}
