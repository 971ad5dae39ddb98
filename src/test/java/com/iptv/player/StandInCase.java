/*
 * Base for the Robolectric tests: before each one it starts the portal and box servers on free
 * loopback ports and publishes their base URLs as the system properties iptv.portal and iptv.box,
 * and after each one it shuts them down. Its helpers let a test wait on work that finishes on the
 * main looper or on other threads.
 */
package com.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.iptv.ui.ChannelLoader;
import stubs.BoxStub;
import stubs.PortalStub;

/** Starts the portal and box stand-ins on loopback and points the app's settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
    protected ServerSocket portal;
    protected HttpServer box;

    @Before
    public void startStandIns() throws Exception {
        // Port 0 lets the system choose a free port, so the real port is read back from each
        // server for the properties.
        portal = PortalStub.start(0, Path.of("stubs/portal-channels.tsv"));
        box = BoxStub.start(0, Set.of("138", "139", "140", "55", "56", "141"));
        System.setProperty("iptv.portal", "http://127.0.0.1:" + portal.getLocalPort());
        System.setProperty("iptv.box", "http://127.0.0.1:" + box.getAddress().getPort());
    }

    @After
    public void stopStandIns() throws IOException {
        portal.close();
        box.stop(0);
    }

    /** Runs the main looper at least once and until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because idleFor moves the looper's clock, not real
        // time.
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background threads, such as network loads, time to make
            // progress between looper rounds.
            Thread.sleep(20);
        } while (!condition.getAsBoolean());
    }

    public static MainActivity startHome() throws InterruptedException {
        MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.channels.size() > 0 && !ChannelLoader.running);
        return home;
    }
}
