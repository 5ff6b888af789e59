package com.garvivia.activities;

import android.os.Bundle;

import com.garvivia.R;

/**
 * Opened by the register link of the share screen: tells how to register as a member.
 */
public class AttachmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        initToolbar(R.string.register);
    }
}
