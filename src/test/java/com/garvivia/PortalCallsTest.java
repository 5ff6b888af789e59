/*
 * Calls WebAPIUtil and VolleyRequest directly and reads what the listener from recordingRequest
 * recorded. The token call must succeed with a non-empty token. A file request with an unknown
 * token, and an array request to a path the server does not serve, must both report false and hand
 * over an empty JSON container rather than nothing.
 */
package com.garvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.garvivia.network.VolleyRequest;
import com.garvivia.network.WebAPIUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The token call, and VolleyRequest's failure path, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalCallsTest extends Portal {

    /** What the listener was handed: success, then the object or array. */
    private final AtomicReference<Object[]> result = new AtomicReference<>();

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty result and its
     * own request.
     */
    private final VolleyRequest volleyRequest = recordingRequest(result);

    @Test
    public void theTokenCallHandsTheListenerAToken() throws Exception {
        WebAPIUtil.createVolleyRequestForToken(volleyRequest, null, "token");
        // The listener runs on the main looper, so result stays null until the looper is pumped
        // past the reply.
        idleUntil(() -> result.get() != null);
        assertTrue((Boolean) result.get()[0]);
        assertFalse(((JSONObject) result.get()[1]).getString("token").isEmpty());
    }

    @Test
    public void aRefusedObjectRequestHandsTheListenerFailureAndAnEmptyObject() throws Exception {
        WebAPIUtil.createVolleyRequestForFile(volleyRequest, new JSONObject(), "photo-1001.png", "unknown-token", "PHOTO");
        idleUntil(() -> result.get() != null);
        assertFalse((Boolean) result.get()[0]);
        assertEquals(0, ((JSONObject) result.get()[1]).length());
    }

    @Test
    public void aFailedArrayRequestHandsTheListenerFailureAndAnEmptyArray() throws Exception {
        String host = System.getProperty("portal.host");
        volleyRequest.requestJsonArray("news", "http://" + host + "/Mobile/NoSuchCall", new HashMap<>(), false);
        idleUntil(() -> result.get() != null);
        assertFalse((Boolean) result.get()[0]);
        assertEquals(0, ((JSONArray) result.get()[1]).length());
    }
}
