/*
 * Shows the gallery as a two-column grid in the shared list layout, with the cells supplied by
 * ImageGalleryAdapter and the gallery title on the toolbar.
 */
package com.garvivia.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.recyclerview.ImageGalleryAdapter;

/**
 * A grid of the img_gallery images; a tap opens the image in GalleryImageZoomActivity.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initToolbar(R.string.gallery);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // With two columns, the adapter's cells fill the grid row by row, so items 0 and 1 share
        // the first row, 2 and 3 the second, and so on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new ImageGalleryAdapter(this));
    }
}
