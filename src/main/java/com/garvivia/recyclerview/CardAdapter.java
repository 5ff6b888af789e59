/*
 * Feeds a grid of dashboard menu entries, each an icon and a name. The names come from a string
 * array and the icons from a typed array of drawable resource ids, both read once in the
 * constructor. The item count comes from the icon array, so the name array needs at least that
 * many entries. A tap on an icon goes to the listener passed to the constructor, along with the
 * holder's current adapter position.
 */
package com.garvivia.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView menuIcon;
        private TextView menuName;

        private ViewHolder(View itemView) {
            super(itemView);

            menuIcon = itemView.findViewById(R.id.imageView);
            menuName = itemView.findViewById(R.id.title);

            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static listener is read at tap time, so the listener of the most
                    // recently constructed CardAdapter gets the click. getAdapterPosition yields
                    // RecyclerView.NO_POSITION (-1) while a layout update is pending, and that
                    // value is passed on as is.
                    listener.onClick(itemView, getAdapterPosition());
                }
            });
        }

        private void onBind(String name, Drawable image) {
            menuName.setText(name);
            // The drawable is set as the background, not the image source, so it stretches to the
            // view's bounds.
            menuIcon.setBackground(image);
        }
    }

    private static final int ITEM_COUNT = 8;
    /**
     * Static, so each new CardAdapter replaces the listener for the holders of every instance.
     */
    private static RecyclerViewClickListener listener;

    public Context context;
    private String[] menuNames;
    private TypedArray menuIcons;

    public CardAdapter(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        menuNames = context.getResources().getStringArray(R.array.dashboard_menus_names);
        // The TypedArray is kept for the adapter's lifetime so that getResourceId can run on every
        // bind.
        menuIcons = context.getResources().obtainTypedArray(R.array.dashboard_menus_icons);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardAdapter.ViewHolder viewHolder, int i) {
        Log.e(">>>", menuNames[i] + " " + menuIcons.getResourceId(0, -1));
        // getResourceId falls back to -1 when the entry at i is not a resource reference.
        viewHolder.onBind(menuNames[i], ContextCompat.getDrawable(context, menuIcons.getResourceId(i, -1)));
    }

    @Override
    public int getItemCount() {
        return menuIcons.length();
    }
}
