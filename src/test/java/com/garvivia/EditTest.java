/*
 * Robolectric tests of the member's edit form, run against a portal that the tests can stop and
 * restart. They cover saving edited fields, uploading picked files, a save the portal refuses, a
 * picked file with no storage path, validation in form order, and a stored document name
 * containing "../". Each test opens the form with logIn()'s intent and waits until its dialog
 * closes. Two tests also scan the log for document Base64 or the member's ID number.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.garvivia.activities.EditerFormActivity;
import com.garvivia.activities.RegisterActivity;
import com.garvivia.model.Login;
import com.garvivia.network.WebAPIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTest extends Portal {

    private static EditerFormActivity editor(Intent login) throws InterruptedException {
        EditerFormActivity activity = Robolectric.buildActivity(EditerFormActivity.class, login).setup().get();
        // Returns only after the latest dialog stops showing, so every test starts on a form with
        // no dialog over it.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Login member() throws InterruptedException {
        // When asked after a change, this shows what the portal now holds, not what the form kept.
        return logIn().getParcelableExtra("key_login");
    }

    /** Picks a file for the upload view: the file picker's answer. */
    private static void pick(EditerFormActivity activity, int uploadView, Uri file) throws InterruptedException {
        // Reset first, so that the wait below sees only this pick's toast.
        ShadowToast.reset();
        activity.findViewById(uploadView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The upload view starts a chooser, and the GET_CONTENT intent sits inside it under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answers the chooser as if the user had picked the file. The form's handling of it ends
        // with a toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    /** The Base64 of a PNG or a PDF starts so; the ID number is the member's Emirates ID. */
    private static void assertNoDocumentOrIdNumberLogged() {
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            for (String secret : new String[]{"iVBORw0KGgo", "JVBERi0", "784-1985"}) {
                assertFalse(log.tag + ": " + log.msg, (log.tag + log.msg).contains(secret));
            }
        }
    }

    @Test
    public void savesTheEditedValuesAndTheRecordShowsThem() throws Exception {
        EditerFormActivity activity = editor(logIn());
        Spinner emirate = activity.findViewById(R.id.txt_emirate);
        // The spinner starts on the member's stored emirate. setSelection(2) then picks Sharjah,
        // the value checked on the record below.
        assertEquals("Dubai", emirate.getSelectedItem());
        ((EditText) activity.findViewById(R.id.txt_city)).setText("Khor Fakkan");
        emirate.setSelection(2);
        // Lets the spinner deliver its new selection before the save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.editer).performClick();
        // peek leaves the started intent in place for getNextStartedActivity below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RegisterActivity record = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Khor Fakkan", RecordTest.text(record.getWindow().getDecorView(), R.id.txt_city));
        assertEquals("Sharjah", RecordTest.text(record.getWindow().getDecorView(), R.id.txt_emirate));
        // Logging in again proves the portal stored the edit, beyond what the intent carried.
        assertEquals("Khor Fakkan", member().getMember().getCity());
        assertEquals("Sharjah", member().getMember().getEmirate());
        assertNoDocumentOrIdNumberLogged();
    }

    @Test
    public void pickedFilesAreSentAndTheStandInServesThem() throws Exception {
        EditerFormActivity activity = editor(logIn());
        // An 8×8 all-red PNG, so the record's photo can be recognised by its colour alone.
        File photo = new File(activity.getCacheDir(), "new-photo.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: Uri, whose path PathUtil.getPath returns unchanged.
        pick(activity, R.id.update_profile, Uri.fromFile(photo));
        assertEquals(activity.getString(R.string.update_confirmation), ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) activity.findViewById(R.id.user_profile)).getDrawable());
        // A fresh login opens the record, which fetches the photo again. The wait ends once that
        // photo shows red.
        RegisterActivity record = Robolectric.buildActivity(RegisterActivity.class, logIn()).setup().get();
        idleUntil(() -> RecordTest.photoColour(record.findViewById(R.id.user_profile)) == Color.RED);
        assertEquals(Color.RED, RecordTest.photoColour(record.findViewById(R.id.user_profile)));

        // Placed where PathUtil resolves a primary document id. The Uri below decodes to
        // primary:Download/passport-1001.pdf, which becomes external storage +
        // "/Download/passport-1001.pdf".
        File passport = new File(Environment.getExternalStorageDirectory(), "Download/passport-1001.pdf");
        passport.getParentFile().mkdirs();
        Files.write(passport.toPath(), "%PDF-1.4 passport".getBytes());
        pick(activity, R.id.passport_container_image, Uri.parse(
                "content://com.android.externalstorage.documents/document/primary%3ADownload%2Fpassport-1001.pdf"));
        assertEquals(activity.getString(R.string.update_confirmation), ShadowToast.getTextOfLatestToast());
        // The portal keeps only the file's name, not its path.
        assertEquals("passport-1001.pdf", member().getMember().getPassportAttachment());

        // The membership row starts a chooser, and the test requires the inner view intent to
        // carry a content: Uri.
        activity.findViewById(R.id.membership_container).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertNoDocumentOrIdNumberLogged();
    }

    @Test
    public void aSaveThatThePortalRefusesIsNotShownAsDone() throws Exception {
        EditerFormActivity activity = editor(logIn());
        // A restarted portal knows no session, so it refuses the member's token.
        stopPortal();
        startPortal();
        // Reset so that the wait sees only the toast of this save.
        ShadowToast.reset();
        activity.findViewById(R.id.editer).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so a refused save never reaches the record screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFileWithNoPathOnStorageIsNotSent() throws Exception {
        EditerFormActivity activity = editor(logIn());
        // Counted before the pick, so any dialog the pick opened would show up as a change in the
        // count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A content Uri from a provider that gives no path, so PathUtil.getPath returns null.
        pick(activity, R.id.family_book_container_image, Uri.parse("content://com.example.cloud/documents/7"));
        assertEquals(activity.getString(R.string.select_file_from_storage), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theFirstEmptyOrBadFieldInFormOrderIsRefusedAndNothingIsSent() throws Exception {
        EditerFormActivity activity = editor(logIn());
        int dialogs = ShadowDialog.getShownDialogs().size();
        EditText mobile = activity.findViewById(R.id.txt_mobile_no);
        EditText city = activity.findViewById(R.id.txt_city);
        EditText email = activity.findViewById(R.id.txt_email);
        // All three fields are bad at once. Each click must stop at the first one still bad, in
        // the order mobile, city, email.
        mobile.setText("");
        city.setText("");
        email.setText("not an address");
        for (EditText field : new EditText[]{mobile, city, email}) {
            ShadowToast.reset();
            activity.findViewById(R.id.editer).performClick();
            assertTrue(field.isFocused());
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.feild_required)));
            // Mends the refused field so the next click moves on to the next one. The email field
            // needs an address-shaped value to pass.
            field.setText(field == email ? "m@example.com" : "1");
        }
        // No new dialog and no started screen means nothing was sent.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDocumentNameThatClimbsOutOfDownloadsIsRefused() throws Exception {
        Login login = member();
        AtomicReference<Object[]> saved = new AtomicReference<>();
        // Stores the passport name "../escape.pdf" through the upload call directly rather than
        // the form, so the member's record now names a path that leaves Downloads.
        WebAPIUtil.createVolleyRequestForFileUpdate(recordingRequest(saved), new JSONObject(), login.getMember().getId(),
                login.getMember().getEmiratesId(), "../escape.pdf", WebAPIUtil.FileKeyType_passport, "JVBERi0=",
                login.getToken(), "Mobile/SaveFile");
        // Waits for the upload's answer before opening the form.
        idleUntil(() -> saved.get() != null);

        EditerFormActivity activity = editor(logIn());
        ShadowToast.reset();
        // Opening the passport must be refused with file_not_exist.
        activity.findViewById(R.id.passport_container).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        // Resolved against Downloads, the name would land in its parent folder, and that file must
        // not exist.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "../escape.pdf").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
