package com.garvivia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvivia.activities.LoginActivity;
import com.garvivia.network.VolleyRequest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import portal.PortalServer;

/**
 * Starts the portal stand-in where the portal.host setting points, on its data file, logs in, and
 * waits for the replies that Volley delivers on the main looper. The tests that talk to the portal
 * extend it: it runs the stand-in while their class runs.
 */
public abstract class Portal {

    private static PortalServer portal;
    private static Path storage;

    @BeforeClass
    public static void startPortal() throws IOException {
        portal = start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /**
     * Puts the public Downloads folder inside external storage, as a device has it, in one folder
     * for all tests: the app's FileProvider keeps the folder that it first finds.
     */
    @Before
    public void storageAsOnADevice() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    public static PortalServer start() throws IOException {
        String host = System.getProperty("portal.host");
        return new PortalServer(Integer.parseInt(host.substring(host.indexOf(':') + 1)),
                Paths.get("stubs/portal-data.json"));
    }

    /**
     * Opens the login form with the given user name and password typed in.
     */
    public static LoginActivity loginForm(String userName, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edt_email)).setText(userName);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        return activity;
    }

    /**
     * Logs in as the stand-in's member; returns the intent that opens the member's record.
     */
    public static Intent logIn() throws InterruptedException {
        LoginActivity activity = loginForm("mariam", "wathba2026");
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A VolleyRequest whose listener keeps what it is handed in result: success, then the object or
     * array.
     */
    public static VolleyRequest recordingRequest(AtomicReference<Object[]> result) {
        return new VolleyRequest(new VolleyRequest.OnRequestCompletedListener() {
            @Override
            public void onRequestCompleted(String requestName, boolean success, String response, String message) {
            }

            @Override
            public void onRequestCompleted(String requestName, boolean success, JSONObject jsonObject, String message) {
                result.set(new Object[]{success, jsonObject});
            }

            @Override
            public void onRequestCompleted(String requestName, boolean success, JSONArray jsonArray, String message) {
                result.set(new Object[]{success, jsonArray});
            }
        }, RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until done holds, for ten seconds at most.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
