/*
 * Shows an offers screen whose list holds one locally built post; no network request is made.
 * onCreate sets the toolbar title and back handling, then fills offerList and attaches it to a
 * vertical RecyclerView through Offer_RecycleAdapter.
 */
package com.garvivia.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.Post;
import com.garvivia.recyclerview.ItemOffsetDecoration;
import com.garvivia.recyclerview.Offer_RecycleAdapter;
import com.garvivia.util.ScreenUtils;

import java.util.ArrayList;

public class OffersActivity extends BaseActivity {

    private Toolbar mToolbar;
    private CustomFontTextView mTitle;
    private AppCompatImageView mBack_arrow;
    private Offer_RecycleAdapter offerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Filled before the adapter is built, so no notify call is needed afterwards.
     */
    private ArrayList<Post> offerList = new ArrayList<Post>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        initView();
        initRecycleView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new OffersBackClickListener());
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.offers));
    }

    private void initRecycleView() {
        // Title and content hold the same fixed text, and the date is taken when the screen is
        // created, so it always shows the day it was opened.
        Post post = new Post();
        post.setTitle("قريبا ستطرح العروض الترويجية");
        post.setContent("قريبا ستطرح العروض الترويجية");
        post.setDate(ScreenUtils.getCurrentDateFormat());
        offerList.add(post);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        offerAdapter = new Offer_RecycleAdapter(this, offerList);
        mRecyclerView.setAdapter(offerAdapter);
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(0, 4));
    }

    /**
     * Sends the toolbar arrow through onBackPressed, so the arrow and the system back button both
     * finish the activity.
     */
    private class OffersBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            OffersActivity.this.onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
