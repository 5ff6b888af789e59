/*
 * Displays the address passed in the "URL" extra inside a WebView with JavaScript, a wide viewport
 * and overview mode enabled. The WebViewClient keeps followed links inside the view and shows the
 * modal progress dialog for each load, and onPageFinished or onDestroy dismisses it. An address
 * ending in ".pdf" is prefixed with the GoogleDocs viewer address, so the document is rendered as
 * an embedded page.
 */
package com.garvivia.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvivia.R;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressDialog progDailog;
    Activity activity;
    /**
     * Prefix for PDF addresses, with the target appended directly after "url=".
     */
    String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        activity= this;
        // Cannot be cancelled; it is closed in onPageFinished or onDestroy and shown again for
        // each followed link.
        progDailog = ProgressDialog.show(this, "Loading","Please wait...", true);
        progDailog.setCancelable(false);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDisplayZoomControls(true);
        // Overview mode together with a wide viewport starts pages zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progDailog.show();
                view.loadUrl(url);
                // Returning true after loadUrl keeps the navigation inside this WebView instead of
                // handing the link to another app.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progDailog.dismiss();
            }
        });
        // PDFs are shown through the Google Docs viewer
        String newUrl = getIntent().getStringExtra("URL");
        if(newUrl.endsWith(".pdf")) {
            webView.loadUrl(GoogleDocs + newUrl);
        }else{
            webView.loadUrl(newUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving the activity if the screen closes while
        // a page is still loading.
        progDailog.dismiss();
        super.onDestroy();
    }
}
