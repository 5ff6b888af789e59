/*
 * A RecyclerView that gives each child grid-aware layout-animation parameters (row, column and the
 * grid's size), so a grid layout animation can stagger items by row and column. It uses these only
 * when an adapter is set and the layout manager is a GridLayoutManager; otherwise it keeps the
 * default behaviour.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void attachLayoutAnimationParameters(View child,
                                                             ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager();
        if (getAdapter() == null || !(lm instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }

        GridLayoutAnimationController.AnimationParameters animParams =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

        // Reuses the parameters already on the child's layout params and creates them only the
        // first time.
        if (animParams == null) {
            animParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animParams;
        }

        int columns = ((GridLayoutManager) lm).getSpanCount();

        animParams.count = count;
        animParams.index = index;
        animParams.columnsCount = columns;
        // Ceiling division; for example, 10 items in 3 columns gives (10 + 2) / 3 = 4 rows.
        animParams.rowsCount = (count + columns - 1) / columns;

        // Cells are placed counting back from the last item, so the last row is full and any short
        // row comes first. With count 10 and 3 columns, index 9 maps to column 2, row 3; index 7
        // to column 0, row 3; index 0 to column 2, row 0.
        final int invertedIndex = count - 1 - index;
        animParams.column = columns - 1 - (invertedIndex % columns);
        animParams.row = animParams.rowsCount - 1 - invertedIndex / columns;
    }
}
