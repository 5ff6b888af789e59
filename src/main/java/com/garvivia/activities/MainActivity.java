package com.garvivia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.recyclerview.CardAdapter;
import com.garvivia.recyclerview.GridRecyclerView;
import com.garvivia.recyclerview.LinearAnimationHelper;
import com.garvivia.recyclerview.RecyclerViewClickListener;

/**
 * The dashboard, the launcher: a grid of the menus of dashboard_menus_names. A tap on an icon opens
 * that menu's screen.
 */
public class MainActivity extends BaseActivity implements RecyclerViewClickListener {

    /**
     * The screen of each menu, in the order of dashboard_menus_names.
     */
    private static final Class<?>[] MENU_SCREENS = {NewsActivity.class, OffersActivity.class,
            ServicesActivity.class, VideoActivity.class, ShareActivity.class, LoginActivity.class,
            BoardActivity.class, GalleryActivity.class};

    private GridRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar shows the app's name, this screen's label.
        setSupportActionBar(findViewById(R.id.toolbar));
        initRecycleView();
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(new CardAdapter(this, this));
        mRecyclerView.setLayoutAnimation(new GridLayoutAnimationController(
                LinearAnimationHelper.getAnimationSetFromBottom(), 0.2f, 0.2f));
        mRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onClick(View view, int position) {
        if (position != RecyclerView.NO_POSITION) {
            startActivity(new Intent(this, MENU_SCREENS[position]));
        }
    }
}
