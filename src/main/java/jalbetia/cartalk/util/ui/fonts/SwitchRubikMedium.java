/*
 * A framework switch whose text is drawn with the font/Rubik-Medium.ttf asset, loaded when it is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchRubikMedium  extends Switch {
    public SwitchRubikMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super so it overrides the XML typeface; a missing asset makes this throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Medium.ttf");
        setTypeface(myCustomFont);
    }
}
