/*
 * Lists videos with VideoAdapter and opens the one tapped on YouTube. onCreate loads video ids
 * from the video_id string array. The adapter reports taps back through
 * RecyclerViewClickListener.onClick with a position that is used as an index into that array, so
 * the array order has to match the adapter's rows. The list gets the same staggered bottom-up
 * layout animation and spacing as the services screen.
 */
package com.garvivia.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.recyclerview.ItemOffsetDecoration;
import com.garvivia.recyclerview.LinearAnimationHelper;
import com.garvivia.recyclerview.RecyclerViewClickListener;
import com.garvivia.recyclerview.VideoAdapter;

public class VideoActivity extends BaseActivity implements RecyclerViewClickListener {

    private Toolbar mToolbar;
    private CustomFontTextView mTitle;
    private RecyclerView mRecyclerView;
    private VideoAdapter videoAdapter;
    private Context mContext;
    /**
     * Ids read from resources, indexed by the adapter position in onClick.
     */
    private String[] videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mContext = this;
        // The ids are loaded before initRecycleView, so they are ready before any row can be
        // tapped.
        videoId = getResources().getStringArray(R.array.video_id);
        initView();
        initRecycleView();
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice: once as the context and once as the listener that receives
        // row taps.
        videoAdapter = new VideoAdapter(this, this);
        mRecyclerView.setAdapter(videoAdapter);
        playLayoutAnimation(LinearAnimationHelper.getAnimationSetFromBottom());
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(0, 8));
    }

    private void playLayoutAnimation(Animation anim) {
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        controller.setDelay(1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mRecyclerView.setLayoutAnimation(controller);
        // Needs the adapter set just above, since this calls getAdapter().
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new VideoBackClickListener());
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.video));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Opens the video in the YouTube app, falling back to the browser
    @Override
    public void onClick(View v, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId[position]));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoId[position]));
        try {
            // ActivityNotFoundException is thrown when no app handles the vnd.youtube scheme, and
            // the catch then sends the web intent instead.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    private class VideoBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
