/*
 * Shows video thumbnails whose asset paths come from a string-array resource. Each bind decodes
 * the asset at its position into the thumbnail view. Tapping an item's play button reports the
 * button view and the holder's current adapter position to the listener given to the constructor.
 * That listener is kept in a static field, so the most recently built VideoAdapter decides where
 * clicks from all holders go.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;

import java.io.IOException;
import java.io.InputStream;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    private Context context;
    private final String[] img;
    private InputStream is;
    private AssetManager assetManager;
    /**
     * Static, so each new VideoAdapter replaces the listener used by holders of every instance.
     */
    private static RecyclerViewClickListener listener;

    public VideoAdapter(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        this.listener = listener;
        img = context.getResources().getStringArray(R.array.video_thumbnail);
        assetManager = context.getAssets();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageButton videoPlay;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.video_thumbnail);
            videoPlay = view.findViewById(R.id.video_play_btn);

            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and that value reaches the listener as is.
                    listener.onClick(view, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            is = assetManager.open(img[position]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap  = BitmapFactory.decodeStream(is);
        holder.thumbnail.setImageBitmap(bitmap);
        // Closes the stream once it is decoded; the bitmap no longer needs it, and no asset stays
        // open between binds.
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return img.length;
    }
}
