/*
 * A check box whose label is drawn with the font/Rubik-Medium.ttf asset, loaded when it is built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBoxRubikMedium extends AppCompatCheckBox {

    public CheckBoxRubikMedium(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Applied after super so it overrides any typeface set by XML; a missing asset file makes
        // this throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Medium.ttf");

        setTypeface(myCustomFont);
    }
}
