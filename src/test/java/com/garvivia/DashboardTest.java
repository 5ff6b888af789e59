/*
 * A Robolectric test of the dashboard. It builds MainActivity, checks that the grid lays out eight
 * cells titled in the order of dashboard_menus_names, then taps each icon and checks that the
 * screen at the same index was started. The test's screen list must therefore follow
 * MainActivity.MENU_SCREENS.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.activities.BoardActivity;
import com.garvivia.activities.GalleryActivity;
import com.garvivia.activities.LoginActivity;
import com.garvivia.activities.MainActivity;
import com.garvivia.activities.NewsActivity;
import com.garvivia.activities.OffersActivity;
import com.garvivia.activities.ServicesActivity;
import com.garvivia.activities.ShareActivity;
import com.garvivia.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void showsTheEightMenusAndATapOpensThatMenusScreen() {
        // Must match the order of MainActivity.MENU_SCREENS, so a reorder has to be made in both
        // places.
        Class<?>[] screens = {NewsActivity.class, OffersActivity.class, ServicesActivity.class, VideoActivity.class,
                ShareActivity.class, LoginActivity.class, BoardActivity.class, GalleryActivity.class};
        MainActivity dashboard = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        String[] names = dashboard.getResources().getStringArray(R.array.dashboard_menus_names);
        // Eight children means four rows of two, all laid out at once.
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
            grid.getChildAt(i).findViewById(R.id.imageView).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity its own tap started.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
