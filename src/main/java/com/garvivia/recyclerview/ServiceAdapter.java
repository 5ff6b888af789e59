/*
 * Shows service cards built from three parallel resource arrays read once in the constructor:
 * titles, descriptions and drawable resource ids. Binding position i sets the i-th entry of each
 * array. The item count follows the title array, so the other two arrays need at least as many
 * entries. Each card's background is drawn at half opacity, set once when its holder is created.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.customview.CircleImageView;
import com.garvivia.customview.CustomFontTextView;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {

    private Context context;
    private final String[] mTitle;
    private final String[] mContent;
    /**
     * Kept for the adapter's lifetime so that getResourceId can run on every bind.
     */
    private final TypedArray mIcons;

    public ServiceAdapter(Context context) {
        this.context = context;

        mTitle = context.getResources().getStringArray(R.array.service_menu_Title);
        mContent = context.getResources().getStringArray(R.array.service_menu_content);
        mIcons = context.getResources().obtainTypedArray(R.array.service_menu_icon);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView mTitle, mContent;
        CircleImageView mImageView;
        RelativeLayout mCardView;
        public MyViewHolder(View view) {
            super(view);

            mTitle = view.findViewById(R.id.title);
            mContent = view.findViewById(R.id.content);
            mImageView = view.findViewById(R.id.image);
            mCardView = view.findViewById(R.id.card_view_child);
            // Sets alpha to 128 of 255, about half opacity, once per holder rather than per bind.
            mCardView.getBackground().setAlpha(128);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_adapter, parent, false);


        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTitle.setText(mTitle[position]);
        holder.mContent.setText(mContent[position]);
        // getResourceId returns -1 when the entry at this position is not a resource reference.
        holder.mImageView.setImageResource(mIcons.getResourceId(position, -1));
    }

    @Override
    public int getItemCount() {
        // Only the title array sets the count; the content and icon arrays must keep up with it.
        return mTitle.length;
    }
}
