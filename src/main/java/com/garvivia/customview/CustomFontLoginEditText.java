package com.garvivia.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText of the login and edit forms, in the app's font.
 */
public class CustomFontLoginEditText extends AppCompatEditText {

    public CustomFontLoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomFontTextView.getFont(context));
    }
}
