package com.garvivia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request runs; one at a time.
 */
public class LoadingIndicator {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String message) {
        dismissLoading();
        dialog = ProgressDialog.show(context, null, message, true);
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
