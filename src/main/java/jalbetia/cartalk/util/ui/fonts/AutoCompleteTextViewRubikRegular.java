/*
 * An auto-complete text field that swaps its typeface for the font/Rubik-Regular.ttf asset when it
 * is built.
 */
package jalbetia.cartalk.util.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AutoCompleteTextViewRubikRegular extends AppCompatAutoCompleteTextView {

    public AutoCompleteTextViewRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it wins over any typeface from the XML attributes; a missing asset
        // makes createFromAsset throw.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/Rubik-Regular.ttf");
        setTypeface(myCustomFont);
    }
}
