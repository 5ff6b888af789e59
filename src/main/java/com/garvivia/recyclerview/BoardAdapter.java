/*
 * Fills a list of cards from two string-array resources that are read once in the constructor. The
 * first array holds the titles. The second names image files in the app's assets. On every bind,
 * onBindViewHolder sets the title at that position, then opens, decodes and closes the matching
 * asset. Position i in one array must therefore line up with position i in the other. The item
 * count follows the title array alone.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;

import java.io.IOException;
import java.io.InputStream;

public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.MyViewHolder> {

    private Context context;
    /**
     * Card titles, indexed by adapter position; the length of this array sets the item count.
     */
    private final String[] value;
    /**
     * Asset file paths, paired by index with value, so the array needs at least as many entries as
     * value.
     */
    private final String[] img;
    /**
     * Reassigned on every bind and closed before the bind returns, so no asset stays open between
     * binds.
     */
    private InputStream is;
    private AssetManager assetManager;

    public BoardAdapter(Context context) {
        this.context = context;
        value = context.getResources().getStringArray(R.array.board_recycle_value);
        img = context.getResources().getStringArray(R.array.board_recycle_img);
        assetManager = context.getAssets();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomFontTextView mTitle;
        private AppCompatImageView mProfile;
        RelativeLayout mCardView;

        public MyViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            mProfile = view.findViewById(R.id.image);
            mCardView = view.findViewById(R.id.card_view_child);
            // Sets the card background to 128 of 255 alpha, about half opacity, once per holder
            // when it is created rather than on each bind.
            mCardView.getBackground().setAlpha(128);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_board_adapter, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTitle.setText(value[position]);

        // If opening fails, only the stack trace is printed and the bind carries on to decode and
        // close.
        try {
            is = assetManager.open(img[position]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(is);
        holder.mProfile.setImageBitmap(bitmap);
        // Closes the stream right after decoding; the bitmap already holds the pixels and no
        // longer needs it.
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
        return value.length;
    }
}
