/*
 * A text view that draws its text with the font/Rubik-Light.ttf asset, loaded when the view is
 * built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRubikLight extends AppCompatTextView {

    public TextViewRubikLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each view loads its own Typeface; applied after super so it overrides the XML typeface.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Light.ttf");

        setTypeface(myCustomFont);
    }
}
