/*
 * Shows a gallery of images whose asset paths come from a string-array resource read once in the
 * constructor. Each bind decodes the named asset into a bitmap through getBitmapFromAsset. A tap
 * on an item opens GalleryImageZoomActivity, passing that item's asset path as the
 * "extra_image_source" extra. The click handler is attached once per created holder. It looks up
 * the holder's current position at tap time, so it still points to the right image after the
 * holder is recycled for another row.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.activities.GalleryImageZoomActivity;

import java.io.IOException;
import java.io.InputStream;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder> {

    public Context context;
    private String[] images;
    /**
     * A single stream field, reassigned on each decode and closed before getBitmapFromAsset
     * returns.
     */
    private InputStream is;
    private AssetManager assetManager;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
        images = context.getResources().getStringArray(R.array.img_gallery);
        assetManager = context.getAssets();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Created with the parent's context; the adapter's own context is used only to start the
        // zoom activity.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_gallery, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(layoutView);

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No position while a layout update is pending: the tap is dropped.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(context, GalleryImageZoomActivity.class);
                // Reads the position again at tap time instead of capturing i, which is the view
                // type and not a position.
                intent.putExtra("extra_image_source", images[viewHolder.getAdapterPosition()]);
                // The context must be able to start activities. Starting one from a non-Activity
                // context without FLAG_ACTIVITY_NEW_TASK throws.
                context.startActivity(intent);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.onBind(getBitmapFromAsset(images[i]));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        private ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_gallery);
        }

        private void onBind(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    /**
     * Opens, decodes and closes the named asset. decodeStream returns null for data it cannot
     * decode, and the ImageView then shows nothing.
     */
    private Bitmap getBitmapFromAsset(String strName) {

        try {
            is = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
