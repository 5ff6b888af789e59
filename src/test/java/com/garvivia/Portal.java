package com.garvivia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Starts the portal stand-in where the portal.host setting points, on its data file, and waits for
 * the replies that Volley delivers on the main looper.
 */
public final class Portal {

    public static PortalServer start() throws IOException {
        String host = System.getProperty("portal.host");
        return new PortalServer(Integer.parseInt(host.substring(host.indexOf(':') + 1)),
                Paths.get("stubs/portal-data.json"));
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
