/*
 * Text view that loads its font from the app assets when inflated. The static getTypeface reads
 * the styleable attribute, falls back to the default name and builds the asset path under font/,
 * and CGTextInputLayout calls it as well.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jalbetia.cartalk.R;

/**
 * TextView whose font comes from the "typeface" attribute: the file name of a font under
 * assets/font/ (for example "Rubik-Medium.ttf"). Without the attribute it uses Rubik-Regular.
 */
public class CGTextView extends AppCompatTextView {

    private static final String DEFAULT_FONT = "Rubik-Regular.ttf";

    public CGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(context, attrs));
    }

    /**
     * Reads the "typeface" attribute of a CG view and loads that font from the assets. The other
     * CG views use it too.
     */
    static Typeface getTypeface(Context context, AttributeSet attrs) {
        String font = null;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CGTextView);
        try {
            font = a.getString(R.styleable.CGTextView_typeface);
        } finally {
            // Recycled in finally, so the array is given back even if reading the string throws.
            a.recycle();
        }
        if (font == null) {
            font = DEFAULT_FONT;
        }
        // A new Typeface is built from the asset on each call, so every inflated view loads the
        // file again.
        return Typeface.createFromAsset(context.getAssets(), "font/" + font);
    }
}
