/*
 * Logs in, opens RegisterActivity with the intent that login produced, and checks the member
 * record on screen: photo, name, birth date, membership number and which document alerts show.
 * Tapping the membership document saves it to the Downloads folder and offers it to other apps
 * through a readable content address. Tapping edit opens EditerFormActivity with the Login extra,
 * and a document with no name gives a toast instead.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garvivia.activities.EditerFormActivity;
import com.garvivia.activities.RegisterActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest extends Portal {

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The colour at the middle of the member's photo on screen: the stand-in's photo is a dark blue
     * circle.
     */
    static int photoColour(View photo) {
        // Returns 0 while the background is not yet a bitmap; 0 never equals the expected colour,
        // so idleUntil keeps waiting until the photo is set.
        if (!(photo.getBackground() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) photo.getBackground()).getBitmap();
        // Samples the centre pixel, which lies inside a centred circle: for a 200 by 200 bitmap
        // that is (100, 100), while the corners may fall outside the circle.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsTheMemberAndOpensAStoredDocument() throws Exception {
        // The intent from logIn is passed on as it came from the login screen, with its key_login
        // extra.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, logIn()).setup().get();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> photoColour(activity.findViewById(R.id.user_profile)) == Color.parseColor("#0D47A1"));
        assertEquals(Color.parseColor("#0D47A1"), photoColour(activity.findViewById(R.id.user_profile)));
        assertEquals("Mariam Al Suwaidi", text(screen, R.id.txt_name));
        assertEquals("21/03/1985", text(screen, R.id.txt_dob));
        assertEquals("20451", text(screen, R.id.txt_membership_number));
        assertEquals(View.GONE, activity.findViewById(R.id.membership_alert).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emirates_id_alert).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passport_alert).getVisibility());

        activity.findViewById(R.id.membership_container).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent holds the viewing intent under EXTRA_INTENT, as a chooser does, so
        // the checks look inside it.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // Downloads resolves inside the temporary folder that Portal sets up before each test.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "membership-1001.pdf").exists());
        // Another app can open only a content address that it is allowed to read.
        assertEquals("content", view.getData().getScheme());
        assertEquals("membership-1001.pdf", view.getData().getLastPathSegment());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows that the address is served and holds a PDF,
        // whose bytes begin with %PDF.
        try (InputStream pdf = activity.getContentResolver().openInputStream(view.getData())) {
            assertTrue(new String(pdf.readAllBytes()).startsWith("%PDF"));
        }

        activity.findViewById(R.id.editer).performClick();
        // No wait is needed here: the editor starts straight from the click.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditerFormActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.hasExtra("key_login"));
    }

    @Test
    public void aDocumentWithNoNameToastsThatItDoesNotExist() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, logIn()).setup().get();
        activity.findViewById(R.id.emirate_id_container).performClick();
        // This is also read without pumping the looper, because the missing name is reported at
        // once.
        assertEquals(activity.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
