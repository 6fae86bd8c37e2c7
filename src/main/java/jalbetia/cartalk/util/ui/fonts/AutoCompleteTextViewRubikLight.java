/*
 * An auto-complete text field that swaps its typeface for the font/Rubik-Light.ttf asset when it
 * is built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AutoCompleteTextViewRubikLight extends AppCompatAutoCompleteTextView {

    public AutoCompleteTextViewRubikLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it replaces any typeface the XML attributes applied; a missing asset
        // makes createFromAsset throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Light.ttf");
        setTypeface(myCustomFont);
    }
}
