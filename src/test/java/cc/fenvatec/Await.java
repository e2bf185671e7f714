package cc.fenvatec;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: replies from the local server arrive on other threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // 15 seconds in all. The condition is checked before the first wait, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Replies are posted to the main looper, so only idling it delivers them. Sleeping
            // alone would never move them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
