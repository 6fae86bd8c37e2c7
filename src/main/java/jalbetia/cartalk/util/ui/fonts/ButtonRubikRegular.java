/*
 * A button whose text is drawn with the font/Rubik-Regular.ttf asset, loaded when the button is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonRubikRegular extends AppCompatButton {

    public ButtonRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each new button loads its own Typeface; applied after super so it overrides the XML
        // typeface.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Regular.ttf");

        setTypeface(myCustomFont);
    }
}
