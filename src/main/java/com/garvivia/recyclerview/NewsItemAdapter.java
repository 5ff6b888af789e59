/*
 * Lists NewsItem entries from a caller-supplied list that the adapter keeps by reference, not as a
 * copy. Each row shows the item's subject as the title and its summary as plain text with HTML
 * stripped. The date view stays hidden. The image loader is fetched once from the application
 * singleton and passed to every bind. Callers that change the list must notify the adapter so that
 * getItemCount and onBindViewHolder stay in step with it.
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
import com.garvivia.model.NewsItem;
import com.garvivia.util.ScreenUtils;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class NewsItemAdapter extends RecyclerView.Adapter<NewsItemAdapter.MyViewHolder> {

    private Context context;
    /**
     * Shared with the caller: changes made through the caller's reference are what getItemCount
     * and onBindViewHolder see.
     */
    private ArrayList<NewsItem> newsList;
    private ImageLoader imageLoader;

    public NewsItemAdapter(Context context, ArrayList<NewsItem> newsList) {
        this.context = context;
        this.newsList = newsList;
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
            // Hidden once on creation and again in bind, so a recycled holder never shows a date.
            date.setVisibility(View.GONE);
            content = view.findViewById(R.id.content);
            title = view.findViewById(R.id.title);
        }

        public void bind(NewsItem item, ImageLoader imageLoader) {
            date.setVisibility(View.GONE);
            // toString drops any spans from the stripped result, leaving plain text only.
            content.setText(ScreenUtils.stripHtml(item.getSummary()).toString());
            title.setText(item.getSubject());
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
        holder.bind(newsList.get(position), imageLoader);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size at call time, so an empty list gives zero rows.
        return newsList.size();
    }
}
