/*
 * Lists services in a RecyclerView fed by ServiceAdapter, under a toolbar titled service_title.
 * onCreate binds the toolbar before it builds the list. initRecycleView sets the layout manager
 * and adapter, then plays a staggered bottom-up layout animation and adds item spacing. Back, from
 * the arrow or the device, finishes the screen.
 */
package com.garvivia.activities;

import android.content.Context;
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
import com.garvivia.recyclerview.ServiceAdapter;

public class ServicesActivity extends BaseActivity {
    private Toolbar mToolbar;
    private CustomFontTextView mTitle;
    private RecyclerView mRecyclerView;
    private ServiceAdapter serviceAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        mContext = this;
        initView();
        initRecycleView();
    }

    /**
     * The adapter has to be set before playLayoutAnimation, because that method calls
     * getAdapter().notifyDataSetChanged().
     */
    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        serviceAdapter = new ServiceAdapter(this);
        mRecyclerView.setAdapter(serviceAdapter);
        playLayoutAnimation(LinearAnimationHelper.getAnimationSetFromBottom());
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(0, 8));
    }

    private void playLayoutAnimation(Animation anim) {
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        // The delay is a fraction of the animation's duration, so 1 starts each child one full
        // duration after the previous one, and ORDER_NORMAL takes the children in index order.
        controller.setDelay(1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mRecyclerView.setLayoutAnimation(controller);
        // notifyDataSetChanged forces a new layout pass, and scheduleLayoutAnimation makes the new
        // controller run during it.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new ServicesBackClickListener());
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.service_title));
    }

    /**
     * Finishing here matches the toolbar arrow, which calls this method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private class ServicesBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
