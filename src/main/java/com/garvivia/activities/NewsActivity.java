/*
 * Fetches a list of news items from the server and shows them in a vertical RecyclerView. onCreate
 * sets up the toolbar, binds the adapter to the newsItemList field, creates the VolleyRequest and
 * starts the request under a loading indicator. The JSONArray callback for the NEWS tag parses the
 * array with Gson, replaces the list contents in place and redraws the adapter; the String and
 * JSONObject callbacks do nothing.
 */
package com.garvivia.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.customview.CustomFontTextView;
import com.garvivia.model.NewsItem;
import com.garvivia.network.VolleyRequest;
import com.garvivia.network.WebAPIUtil;
import com.garvivia.recyclerview.ItemOffsetDecoration;
import com.garvivia.recyclerview.NewsItemAdapter;
import com.garvivia.util.LoadingIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    private static final String TAG = "NewsActivity";

    private VolleyRequest mVolleyRequest;

    private Toolbar mToolbar;
    private CustomFontTextView mTitle;
    private AppCompatImageView mBack_arrow;
    private NewsItemAdapter newsItemAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter keeps this same instance, so new data must be copied into it rather than
     * assigned over it.
     */
    private ArrayList<NewsItem> newsItemList = new ArrayList<NewsItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // The adapter must exist before startNewsService, since the response callback calls
        // notifyDataSetChanged on it.
        initView();
        initRecycleView();
        initVolley();
        startNewsService();
    }

    private void initVolley() {
        mVolleyRequest = new VolleyRequest(mRequestCompletedListener, NewsActivity.this);
    }

    private void startNewsService() {
        LoadingIndicator.dismissLoading();
        LoadingIndicator.showLoading(NewsActivity.this, getString(R.string.please_wait));
        // The NEWS tag given here is what the JSONArray callback checks before handling the reply.
        WebAPIUtil.createVolleyRequestForNews(mVolleyRequest, new JSONObject(), WebAPIUtil.NEWS);
    }


    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new NewsBackClickListener());
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.news));
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsItemAdapter = new NewsItemAdapter(this, newsItemList);
        mRecyclerView.setAdapter(newsItemAdapter);
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(0, 4));
    }

    private VolleyRequest.OnRequestCompletedListener mRequestCompletedListener =
            new VolleyRequest.OnRequestCompletedListener() {
                @Override
                public void onRequestCompleted(String requestTag, boolean success, String response, String error) {

                }

                @Override
                public void onRequestCompleted(String requestTag, boolean success, JSONArray response, String error) {
                    if (requestTag.equals(WebAPIUtil.NEWS)) {
                        // The indicator is dismissed before parsing, so it clears even if Gson
                        // throws. The success flag is not consulted.
                        LoadingIndicator.dismissLoading();

                        Gson gson = new Gson();
                        // A TypeToken is needed because List<NewsItem> loses its element type at
                        // runtime; Gson builds an ArrayList for a List target.
                        Type type = new TypeToken<List<NewsItem>>(){}.getType();
                        ArrayList<NewsItem> newsList = gson.fromJson(response.toString(), type);
                        // Clearing and refilling keeps the list instance the adapter holds.
                        newsItemList.clear();
                        newsItemList.addAll(newsList);
                        newsItemAdapter.notifyDataSetChanged();
                        Log.e(">>>>", "  "+response.toString());

                    }
                }

                @Override
                public void onRequestCompleted(String requestTag, boolean success, JSONObject response, String error) {

                }
            };

    private class NewsBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            NewsActivity.this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
