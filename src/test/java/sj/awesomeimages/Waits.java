package sj.awesomeimages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper, with short sleeps for work on other threads, until a condition holds. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 25 ms give up after roughly five seconds plus idle time.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
