/*
 * EditText whose typeface comes from CGTextView.getTypeface applied to its XML attributes; only
 * the two-argument constructor used by layout inflation exists, so it cannot be built from a bare
 * Context.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with the font given by the "typeface" attribute, Rubik-Regular by default.
 */
public class CGEditText extends AppCompatEditText {

    public CGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CGTextView.getTypeface(context, attrs));
    }
}
