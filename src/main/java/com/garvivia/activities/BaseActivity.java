package com.garvivia.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garvivia.R;

/**
 * The activity that every screen of the app extends.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's toolbar the action bar with the given title in its toolbar_title; its
     * back arrow goes back.
     */
    protected void initToolbar(int titleId) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(titleId);
    }
}
