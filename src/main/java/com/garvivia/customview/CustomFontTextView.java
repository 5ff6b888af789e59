package com.garvivia.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font, the asset ge_ss_two_medium.otf.
 */
public class CustomFontTextView extends AppCompatTextView {

    private static Typeface typeface;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont(context));
    }

    /**
     * Loads the font once; the other custom views use it too.
     */
    static synchronized Typeface getFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "ge_ss_two_medium.otf");
        }
        return typeface;
    }
}
