/*
 * Lists offer posts from a caller-supplied list that the adapter holds by reference, reusing the
 * news row layout. Each bind fills the title, a date formatted by ScreenUtils.getDateValue, and
 * the content with HTML stripped. The image loader comes from the application singleton once, at
 * construction, and is handed to every bind. The adapter does not copy the list, so changes to it
 * must be followed by the matching RecyclerView notify call for the rows to match.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.Alwathbacoop;
import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.Post;
import com.garvivia.util.ScreenUtils;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class Offer_RecycleAdapter extends RecyclerView.Adapter<Offer_RecycleAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's own list; the row count and bound data follow its current contents.
     */
    private ArrayList<Post> offerList;
    private ImageLoader imageLoader;

    public Offer_RecycleAdapter(Context context, ArrayList<Post> offerList) {
        this.context = context;
        this.offerList = offerList;
        imageLoader = Alwathbacoop.getInstance().getImageLoader();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private NetworkImageView mProfile;
        private TextView date;
        private CustomFontTextView content,title;


        public MyViewHolder(View view) {
            super(view);
            mProfile = view.findViewById(R.id.image);
            date = view.findViewById(R.id.date);
            content = view.findViewById(R.id.content);
            title = view.findViewById(R.id.title);
        }

        public void bind(Post item, ImageLoader imageLoader) {
            // getDateValue formats the post's raw date string for display.
            date.setText(ScreenUtils.getDateValue(item.getDate()));
            // Stripping HTML and calling toString leaves only plain text, with no spans.
            content.setText(ScreenUtils.stripHtml(item.getContent()).toString());
            title.setText(item.getTitle());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_adapter, parent, false);


        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position must be below offerList.size(); ArrayList.get throws for any other index.
        holder.bind(offerList.get(position), imageLoader);
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }
}
