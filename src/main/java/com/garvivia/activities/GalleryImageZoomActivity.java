/*
 * Opens one asset from the app's assets, decodes it into a bitmap and shows it under the gallery
 * toolbar. The asset's path comes from the launching intent.
 */
package com.garvivia.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.garvivia.R;
import com.garvivia.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one gallery image: the asset named by the "extra_image_source" extra.
 */
public class GalleryImageZoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_zoom);
        initToolbar(R.string.gallery);
        ImageView image = findViewById(R.id.image);
        // try-with-resources closes the asset stream once decoding ends, whether or not decoding
        // succeeds.
        try (InputStream is = getAssets().open(getIntent().getStringExtra("extra_image_source"))) {
            // decodeStream returns null for bytes it cannot decode, which leaves the image view
            // empty.
            image.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            // A missing asset is only logged, so the screen still opens with an empty image.
            Logger.e("GalleryImageZoomActivity", e);
        }
    }
}
