/*
 * Tests ZoomImageView in a 300x300 activity with a 300x300 bitmap by sending it built touch
 * events. Between events the paused main looper is advanced, which moves the clock, so timeouts
 * and animations run on schedule. touch() shares one down time across a gesture, and doubleTap()
 * and pinch() compose touch() calls. The tests check double-tap zoom, the pinch cap and return to
 * 1, drag edges and fling, the vertical spring-back and click versus long click.
 */
package sj.awesomeimages.ui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {
    /**
     * Puts pointer index 1 into the action, so this is the second finger going down (5 | 256 =
     * 261).
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private ZoomImageView view;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ZoomImageView(activity);
        // The bitmap matches the view, so at zoom 1 displayRect covers 0 to 300 on both axes.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        pause(10);
    }

    private void pause(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        // Each later event in the gesture reuses this down time, as MotionEvent expects.
        if (action == ACTION_DOWN) downTime = now;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Passes the pointer count, then meta and button state 0, x and y precision 1, device 0,
        // edge flags 0, touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void doubleTap() {
        for (int action : new int[] {ACTION_DOWN, ACTION_UP, ACTION_DOWN, ACTION_UP}) {
            touch(action, 150, 150);
            // 60 ms gaps stay inside the double-tap timeout; the final 500 ms lets the zoom
            // animation finish.
            pause(60);
        }
        pause(500);
    }

    /** Two fingers about (150, 150), their horizontal distance going through spans. */
    private void pinch(float... spans) {
        // For the first span the first finger goes down and then the second joins; later spans
        // only move both fingers.
        for (int i = 0; i < spans.length; i++) {
            float half = spans[i] / 2;
            if (i == 0) touch(ACTION_DOWN, 150 - half, 150);
            touch(i == 0 ? POINTER_DOWN : ACTION_MOVE, 150 - half, 150, 150 + half, 150);
            pause(20);
        }
        float half = spans[spans.length - 1] / 2;
        // The second finger lifts first and the first finger last, so the scale gesture ends
        // cleanly.
        touch(POINTER_UP, 150 - half, 150, 150 + half, 150);
        touch(ACTION_UP, 150 - half, 150);
    }

    @Test
    public void doubleTapTogglesZoom() {
        doubleTap();
        // One double tap zooms to 1.75, and a second returns to 1.
        assertEquals(1.75f, view.getCurrentZoom(), 0.01f);
        doubleTap();
        assertEquals(1f, view.getCurrentZoom(), 0.01f);
    }

    @Test
    public void pinchIsCappedAndReturnsToOneBelowIt() {
        // Spans from 200 to 840 ask for 4.2x, but zoom stops at 3.5, and a further pinch outward
        // stays there. From 1.75 a second pinch inward drops below 1, and after 500 ms the view is
        // back at 1.
        pinch(200, 240, 840);
        assertEquals(3.5f, view.getCurrentZoom(), 0.01f);
        pinch(200, 240, 480);
        assertEquals(3.5f, view.getCurrentZoom(), 0.01f);
        pinch(400, 360, 180);
        assertEquals(1.75f, view.getCurrentZoom(), 0.01f);
        pinch(400, 360, 180);
        pause(500);
        assertEquals(1f, view.getCurrentZoom(), 0.01f);
    }

    @Test
    public void dragAndFlingWhenZoomed() {
        doubleTap();
        float left = view.displayRect.left;
        touch(ACTION_DOWN, 150, 150);
        pause(20);
        touch(ACTION_MOVE, 100, 150);
        // A 50 px drag to the left moves the zoomed image exactly 50 px.
        assertEquals(left - 50, view.displayRect.left, 0.5f);
        pause(20);
        touch(ACTION_MOVE, -300, 150);
        // Dragging far past the edge stops with the image's right edge at the view's 300 px,
        // leaving no gap.
        assertEquals(300f, view.displayRect.right, 0.5f);
        pause(200);
        touch(ACTION_UP, -300, 150);

        touch(ACTION_DOWN, 100, 150);
        // Quick 30 px moves every 10 ms, then release, start a fling that keeps moving the image
        // right after the finger lifts.
        for (int x = 130; x <= 160; x += 30) {
            pause(10);
            touch(ACTION_MOVE, x, 150);
        }
        touch(ACTION_UP, 160, 150);
        left = view.displayRect.left;
        pause(1000);
        assertTrue(view.displayRect.left > left + 10);
    }

    @Test
    public void verticalDragAtOneMovesAndSpringsBack() {
        touch(ACTION_DOWN, 150, 100);
        pause(20);
        touch(ACTION_MOVE, 150, 200);
        // At zoom 1 a vertical drag still moves the image by 100 px; 500 ms after release it
        // springs back to top 0.
        assertEquals(100f, view.displayRect.top, 0.5f);
        pause(200);
        touch(ACTION_UP, 150, 200);
        pause(500);
        assertEquals(0f, view.displayRect.top, 0.5f);
    }

    @Test
    public void clickAndLongClickReachTheirListeners() {
        int[] clicks = new int[2];
        view.setOnClickListener(v -> clicks[0]++);
        // Returns true, since the counter is above 0, so the long click consumes the gesture.
        view.setOnLongClickListener(v -> ++clicks[1] > 0);
        touch(ACTION_DOWN, 150, 150);
        pause(50);
        touch(ACTION_UP, 150, 150);
        pause(500);
        assertArrayEquals(new int[] {1, 0}, clicks);
        touch(ACTION_DOWN, 150, 150);
        // Holding for 1000 ms passes the long-press timeout, so only the long-click count rises.
        pause(1000);
        touch(ACTION_UP, 150, 150);
        pause(500);
        assertArrayEquals(new int[] {1, 1}, clicks);
    }
}
