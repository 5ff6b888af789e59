/*
 * Opens the news screen, waits for the list loaded from the portal server, and checks its three
 * rows and that the first row shows plain title and body text.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.activities.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends Portal {

    @Test
    public void listsTheNewsWithTheMarkupStripped() throws Exception {
        NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows exist only once the reply has been delivered and laid out, so the looper is pumped
        // until three children are present.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        assertEquals("General assembly", title.getText().toString());
        assertEquals("The general assembly meets on 15 January at the main branch.", content.getText().toString().trim());
    }
}
