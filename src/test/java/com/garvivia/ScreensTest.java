/*
 * Opens the screens that run on bundled resources and assets, with no Portal base class and no
 * server, and checks what each shows and which intent or page load its taps cause. Lists are
 * checked row by row right after setup. Taps are checked through the next started intent, which is
 * often then used to build the following screen, as with the PDF link, the gallery zoom and the
 * WebView.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivia.activities.AttachmentActivity;
import com.garvivia.activities.BoardActivity;
import com.garvivia.activities.GalleryActivity;
import com.garvivia.activities.GalleryImageZoomActivity;
import com.garvivia.activities.OffersActivity;
import com.garvivia.activities.ServicesActivity;
import com.garvivia.activities.ShareActivity;
import com.garvivia.activities.VideoActivity;
import com.garvivia.activities.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that need no server, each opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertShowsAnImage(View view) {
        // A BitmapDrawable shows that a bitmap was set; a null drawable or any other drawable type
        // fails the check.
        assertTrue(((ImageView) view).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void offersShowOneOfferDatedToday() {
        RecyclerView offers = list(Robolectric.setupActivity(OffersActivity.class));
        // setupActivity runs the activity up to resumed, so the rows are already children here
        // without pumping the looper.
        assertEquals(1, offers.getChildCount());
        assertEquals("قريبا ستطرح العروض الترويجية", text(offers.getChildAt(0), R.id.title));
        // The row's date is today, formatted as two-digit day, full English month name and
        // four-digit year.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date()),
                text(offers.getChildAt(0), R.id.date));
    }

    @Test
    public void servicesShowEachTitleWithItsTextAndIcon() {
        ServicesActivity activity = Robolectric.setupActivity(ServicesActivity.class);
        String[] titles = activity.getResources().getStringArray(R.array.service_menu_Title);
        String[] texts = activity.getResources().getStringArray(R.array.service_menu_content);
        // Every title has a row, and title i pairs with text i of the second array.
        assertEquals(titles.length, list(activity).getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list(activity).getChildAt(i);
            assertEquals(titles[i], text(row, R.id.title));
            assertEquals(texts[i], text(row, R.id.content));
            assertShowsAnImage(row.findViewById(R.id.image));
        }
    }

    @Test
    public void playOpensTheVideoInTheAppOrElseOnTheWeb() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // Two videos give two rows; the second row is used throughout.
        assertEquals(2, list(activity).getChildCount());
        assertShowsAnImage(list(activity).getChildAt(1).findViewById(R.id.video_thumbnail));
        list(activity).getChildAt(1).findViewById(R.id.video_play_btn).performClick();
        // By default Robolectric starts any intent, so the first tap opens the video through its
        // app scheme.
        assertEquals(Uri.parse("vnd.youtube:coopvideo02"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=coopvideo02"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // A browser is registered for the web address, and checkActivities makes starting an
        // intent that nothing resolves throw. The app-scheme intent now fails, so the second tap
        // falls back to the web address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list(activity).getChildAt(1).findViewById(R.id.video_play_btn).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOpensThePdfInTheDocsViewerAndTheRegisterScreen() {
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        TextView pdfLink = share.findViewById(R.id.text_pdfview);
        URLSpan span = ((Spanned) pdfLink.getText()).getSpans(0, pdfLink.length(), URLSpan.class)[0];
        TextPaint paint = new TextPaint();
        // Applying the span's draw state to a fresh paint shows whether it underlines; this link
        // must draw without an underline.
        span.updateDrawState(paint);
        assertFalse(paint.isUnderlineText());

        pdfLink.performClick();
        Intent pdf = shadowOf(share).getNextStartedActivity();
        String pdfUrl = share.getString(R.string.pdf_url);
        assertEquals(pdfUrl, pdf.getStringExtra("URL"));
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, pdf).setup().get().findViewById(R.id.webview);
        // For the PDF link the WebView loads a viewer address with the PDF URL appended; the plain
        // page below loads as given.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + pdfUrl, shadowOf(webView).getLastLoadedUrl());
        String page = "https://coop-portal.example/about";
        webView = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", page)).setup().get()
                .findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // The client claims each link and loads it in the same WebView, so true is returned and
        // the last loaded address becomes the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page + "/team"));
        assertEquals(page + "/team", shadowOf(webView).getLastLoadedUrl());

        share.findViewById(R.id.txt_register).performClick();
        assertEquals(AttachmentActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoardShowsOneCardPerMemberWithItsImage() {
        BoardActivity activity = Robolectric.setupActivity(BoardActivity.class);
        String[] members = activity.getResources().getStringArray(R.array.board_recycle_value);
        assertEquals(members.length, list(activity).getChildCount());
        // Index 2 checks a row past the first, matching its name to the same entry of the array.
        assertEquals(members[2], text(list(activity).getChildAt(2), R.id.title));
        assertShowsAnImage(list(activity).getChildAt(2).findViewById(R.id.image));
    }

    @Test
    public void aTapOnAGalleryImageShowsItZoomed() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        assertEquals(4, list(gallery).getChildCount());
        assertShowsAnImage(list(gallery).getChildAt(3).findViewById(R.id.image_gallery));
        // A tap on the fourth row starts the zoom screen with that image's asset path.
        list(gallery).getChildAt(3).performClick();
        Intent zoom = shadowOf(gallery).getNextStartedActivity();
        assertEquals("gallery/image_4.png", zoom.getStringExtra("extra_image_source"));
        ImageView image = Robolectric.buildActivity(GalleryImageZoomActivity.class, zoom).setup().get().findViewById(R.id.image);
        // The zoom screen loads the asset from the path it was given, so this width checks the
        // decoded image.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theRegisterScreenShowsItsTitleAndBackFinishesIt() {
        AttachmentActivity activity = Robolectric.setupActivity(AttachmentActivity.class);
        assertEquals(activity.getString(R.string.register),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The navigation button has no id, so each ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Back finishes the screen rather than starting another.
        assertTrue(activity.isFinishing());
    }
}
