package com.garvivia.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView of the member's record, in the app's font.
 */
public class CustomFontLoginTextView extends AppCompatTextView {

    public CustomFontLoginTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomFontTextView.getFont(context));
    }
}
