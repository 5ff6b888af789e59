/*
 * Share screen with two link texts: one opens a PDF address from resources in WebViewActivity, and
 * the other opens AttachmentActivity. initView binds the toolbar, strips the underlines from the
 * URL spans in both texts, sets the title, and registers this activity as their click listener.
 * onClick picks the target screen by view id. Back, from the arrow or the device, finishes the
 * activity.
 */
package com.garvivia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private CustomFontTextView mTitle;
    private AppCompatImageView mBack_arrow;
    private CustomFontTextView txt_Register, txt_pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
    }


    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new ShareBackClickListener());
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        txt_Register = findViewById(R.id.txt_register);
        txt_pdf = findViewById(R.id.text_pdfview);

        stripUnderlines(txt_Register);
        stripUnderlines(txt_pdf);

        mTitle.setText(getResources().getString(R.string.share));

        txt_pdf.setOnClickListener(this);
        txt_Register.setOnClickListener(this);
    }

    // Replaces each URLSpan with one that draws without an underline
    private void stripUnderlines(CustomFontTextView textView) {
        // The text is copied into a SpannableString so its spans can be swapped, then set back on
        // the view; text without URLSpans comes back unchanged.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            // The replacement covers the same start and end and keeps the same URL, so only the
            // drawing changes.
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_pdfview:
                Intent intent = new Intent(ShareActivity.this, WebViewActivity.class);
                // WebViewActivity reads the "URL" extra and routes addresses ending in ".pdf"
                // through a document viewer.
                intent.putExtra("URL", getResources().getString(R.string.pdf_url));
                startActivity(intent);
                break;
            case R.id.txt_register:
                startActivity(new Intent(ShareActivity.this, AttachmentActivity.class));
                break;
        }
    }

    private class ShareBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Draws like a normal link, colour included, but turns the underline off after the parent has
     * set it.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
