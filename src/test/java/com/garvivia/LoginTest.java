/*
 * Drives the login screen under Robolectric against the PortalServer that Portal runs for this
 * class. A correct user name and password start RegisterActivity with a Login parcel. With the
 * remember box ticked, a new login screen comes up already filled; without it, the stored password
 * stays empty. A wrong password ends in an error toast and no new screen, and an empty field is
 * refused before any dialog appears.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvivia.activities.LoginActivity;
import com.garvivia.activities.RegisterActivity;
import com.garvivia.model.Login;
import com.garvivia.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Portal {

    @Test
    public void theRightPairOpensTheRecordAndRememberRefillsTheForm() throws Exception {
        LoginActivity activity = loginForm("mariam", "wathba2026");
        ((CheckBox) activity.findViewById(R.id.check_remember)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        // The reply comes through Volley on the main looper, so the looper is pumped until a
        // started activity is queued; peek leaves it queued for the read below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), record.getComponent().getClassName());
        Login login = record.getParcelableExtra("key_login");
        assertEquals("Mariam Al Suwaidi", login.getMember().getName());
        assertEquals(1001, login.getMember().getId());

        // A new LoginActivity reads back the saved name and password, which were kept because the
        // box was ticked.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("mariam", ((EditText) next.findViewById(R.id.edt_email)).getText().toString());
        assertEquals("wathba2026", ((EditText) next.findViewById(R.id.edt_password)).getText().toString());
    }

    @Test
    public void withoutRememberThePasswordIsNotKept() throws Exception {
        logIn();
        // logIn never touches the remember box, so this checks that the form's default state
        // leaves the password key empty.
        assertEquals("", AppPreferences.getInstance().getStringSharedPreferences("password"));
    }

    @Test
    public void aWrongPasswordToastsLoginError() throws Exception {
        LoginActivity activity = loginForm("mariam", "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() {
        LoginActivity activity = loginForm("mariam", "");
        activity.findViewById(R.id.btn_login).performClick();
        // The empty field is caught at once in the click handler, so the toast is read without
        // pumping the looper, and no dialog has been opened.
        assertEquals(activity.getString(R.string.cannot_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
