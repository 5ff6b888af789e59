/*
 * Gives every item the same insets: mSpacing on the left and right, mBottomSpacing on the top and
 * bottom.
 */
package com.garvivia.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private int mBottomSpacing;

    public ItemOffsetDecoration(int spacing,int bottomSpacing) {
        mSpacing = spacing;
        mBottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own inset, so the gap between them is doubled; a
        // spacing of 8 leaves 16 pixels between columns.
        outRect.set(mSpacing, mBottomSpacing, mSpacing,  mBottomSpacing);
    }
}
