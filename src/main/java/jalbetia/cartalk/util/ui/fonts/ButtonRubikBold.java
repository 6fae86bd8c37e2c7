/*
 * A button whose text is drawn with the font/Rubik-Bold.ttf asset, loaded when the button is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonRubikBold extends AppCompatButton {

    public ButtonRubikBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A fresh Typeface is loaded per button; applied after super so it overrides the XML
        // typeface.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Bold.ttf");

        setTypeface(myCustomFont);
    }
}
