/*
 * Moves the view through a fling one frame at a time: each run translates by the scroller's
 * movement since the previous frame, then reposts itself until the scroller finishes.
 * GestureListener.onFling sets lastX and lastY to the start position before the first post.
 */
package app.zoom;

import android.widget.OverScroller;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class FlingRunnable implements Runnable {
    public float lastX;
    public float lastY;
    public final ZoomImageView view;

    public FlingRunnable(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        OverScroller overScroller = view.scroller;
        if (overScroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        if (!overScroller.isFinished()) {
            if (overScroller.computeScrollOffset()) {
                float currX = overScroller.getCurrX();
                float currY = overScroller.getCurrY();

                // Moves by deltas, not absolute positions: a scroller at 340 after 300 moves the
                // view by 40.
                view.translate(currX - lastX, currY - lastY, false);
                lastX = currX;
                lastY = currY;
                view.postOnAnimation(this);
            }
        }

    }
}
