/*
 * Shows the board as a vertical list: the shared list layout gets a linear layout manager, a
 * BoardAdapter made from this activity, and extra spacing between the cards from
 * ItemOffsetDecoration.
 */
package com.garvivia.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;
import com.garvivia.recyclerview.BoardAdapter;
import com.garvivia.recyclerview.ItemOffsetDecoration;

/**
 * The society's board: one card per entry of board_recycle_value.
 */
public class BoardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initToolbar(R.string.board);
        // activity_list must contain a recycler_view. Without one, findViewById returns null and
        // the next line throws.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BoardAdapter(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(0, 8));
    }
}
