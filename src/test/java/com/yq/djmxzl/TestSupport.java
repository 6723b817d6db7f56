/*
 * Helpers shared by all tests. await() idles the main looper, checks a condition and sleeps 20 ms,
 * repeating until the condition holds or 20 s of wall time pass. dropSingletons() clears
 * self-typed static fields by reflection. post() sends a form to StandInServer and returns the
 * reply body whatever its status.
 */
package com.yq.djmxzl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Shared by the tests: the stand-in server, a bounded wait on the main looper, a test's own calls. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        // Routes Robolectric's log to standard output, so the app's log lines appear in the test
        // output.
        ShadowLog.stream = System.out;
        StandInServer.start();
    }

    /** Idles the main looper until the condition holds, failing after 20 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time rather than looper time, because HTTP replies and other
        // background work run in real time.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling comes first, so posted callbacks run before each check, and a condition that
            // is already true returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop; at 20 ms per round, that is
                // roughly a thousand rounds.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner can still see the
                // interrupt.
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /** Clears the singletons these classes hold: Robolectric keeps them from one test to the next. */
    public static void dropSingletons(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is exactly the class itself are cleared, so static
                // fields of any other type, including subtypes, are left alone.
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    // Static fields take a null target, and the value set is null, so the next
                    // getInstance-style call builds a new object.
                    f.set(null, null);
                }
            }
        }
    }

    /** A test's own form POST to the stand-in (e.g. to mark an order paid); returns the body. */
    public static String post(String path, String form) {
        try {
            // Paths are given without a leading slash, as in "standin/yqfm/state", and are
            // appended to BASE.
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above the error stream is read, so a 404 still returns its body
            // text instead of throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so the test fails at once, and lambdas inside
            // await can call post() without handling a checked exception.
            throw new AssertionError(e);
        }
    }
}
