package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.activities.MainActivity;
import com.garvivia.activities.NewsActivity;
import com.garvivia.activities.OffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void showsEightMenusAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("toolbar title: " + toolbar.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        System.out.println("offers title: [" + ((Toolbar) Robolectric.setupActivity(OffersActivity.class).findViewById(R.id.toolbar)).getTitle() + "]");
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
    }
}
