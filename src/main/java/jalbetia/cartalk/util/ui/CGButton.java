/*
 * Button whose typeface comes from CGTextView.getTypeface applied to its XML attributes; only the
 * two-argument constructor used by layout inflation exists.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with the font given by the "typeface" attribute, Rubik-Regular by default.
 */
public class CGButton extends AppCompatButton {

    public CGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CGTextView.getTypeface(context, attrs));
    }
}
