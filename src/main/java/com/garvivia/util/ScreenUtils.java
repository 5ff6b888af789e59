package com.garvivia.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers of the screens: dates, HTML text, bitmaps and e-mail addresses.
 */
public class ScreenUtils {

    /**
     * The form of the dates that getCurrentDateFormat gives and getDateValue reads.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Shows a date of DATE_FORMAT as e.g. "17 December 2026"; any other text is shown as it is.
     */
    public static String getDateValue(String date) {
        return reformat(date, DATE_FORMAT, "dd MMMM yyyy");
    }

    /**
     * Shows a date of birth "yyyy-MM-dd" as "dd/MM/yyyy"; any other text is shown as it is.
     */
    public static String getDOBValue(String date) {
        return reformat(date, "yyyy-MM-dd", "dd/MM/yyyy");
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static Spanned stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    public static boolean isValidEmail(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
