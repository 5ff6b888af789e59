/*
 * A callback through which adapters report a tap on a row's view along with that row's adapter
 * position.
 */
package com.garvivia.recyclerview;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
