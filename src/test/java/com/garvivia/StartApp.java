/*
 * Runs the app as a launcher would, against a PortalServer it starts and stops itself, and prints
 * the visible text of each screen it reaches. It finds the launcher activity through the package
 * manager and shows it. It may then tap the dashboard item given by the menu property, and fill
 * and send the login form given by the login property. show builds each screen from its intent,
 * waits out any showing dialog, prints the view tree and latest toast, and returns the activity
 * for the next step.
 */
package com.garvivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Starts the app as its launcher would, under Robolectric, against the portal stand-in, and prints
 * what each screen shows. Not a test of the suite: run it with
 * mvn -q test -Dtest=StartApp [-Dmenu=N] [-Dlogin=USER:PASSWORD]
 * where menu N (1 to 8) is tapped on the dashboard, and login fills and sends the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // StartApp does not extend Portal, so it starts the server itself, and the finally block
        // stops it even when a step throws.
        PortalServer portal = Portal.start();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolving MAIN with LAUNCHER inside the app's own package finds the activity that
            // the manifest marks as the entry point.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Activity activity = show(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
            String menu = System.getProperty("menu");
            if (menu != null) {
                RecyclerView grid = activity.findViewById(R.id.recycler_view);
                // menu is one-based: -Dmenu=3 taps the third child of the grid.
                grid.getChildAt(Integer.parseInt(menu) - 1).findViewById(R.id.imageView).performClick();
                activity = show(shadowOf(activity).getNextStartedActivity());
            }
            String login = System.getProperty("login");
            // Login is tried only when the current screen has a login button. The value splits at
            // its first colon, so a:b:c gives user a and password b:c.
            if (login != null && activity.findViewById(R.id.btn_login) != null) {
                ((EditText) activity.findViewById(R.id.edt_email)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) activity.findViewById(R.id.edt_password)).setText(login.substring(login.indexOf(':') + 1));
                activity.findViewById(R.id.btn_login).performClick();
                // activity is reassigned above, so the lambda needs this fixed copy.
                Activity form = activity;
                // Either outcome ends the wait: a started screen on success or a toast on failure.
                Portal.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
                printToast();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    show(next);
                }
            }
        } finally {
            portal.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits until no dialog is showing, so a screen that shows a dialog while loading is
        // printed after it closes, or after ten seconds.
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("== " + screen.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        printToast();
        return activity;
    }

    private static void print(View view) {
        // Hidden views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is one; fields are bracketed so that an
        // empty field still prints.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + " v]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printToast() {
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            // Clearing the toast keeps a later call from printing the same one again.
            ShadowToast.reset();
        }
    }
}
