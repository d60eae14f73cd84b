package app.zoom;

import android.view.View;
import android.widget.OverScroller;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

/**
 * Advances one fling frame at a time, reposting itself until the scroller stops.
 */
public final class FlingRunnable implements Runnable {
    /**
     * lastX and lastY must be seeded with the fling start before posting, since each frame applies
     * only the change since the previous one.
     */
    public float lastX;
    public float lastY;
    public final ZoomImageView view;

    public FlingRunnable(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ZoomImageView view = this.view;

        OverScroller overScroller = view.scroller;
        if (overScroller == null) {
            // Fails fast if the scroller has not been set up yet.
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        if (!overScroller.isFinished()) {
            OverScroller overScroller1 = view.scroller;
            if (overScroller1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
            // computeScrollOffset returns false once the fling ends, which stops the reposting
            // loop.
            if (overScroller1.computeScrollOffset()) {
                OverScroller overScroller2 = view.scroller;
                if (overScroller2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scroller");
                    throw null;
                }
                float currX = overScroller2.getCurrX();
                OverScroller overScroller3 = view.scroller;
                if (overScroller3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scroller");
                    throw null;
                }
                float currY = overScroller3.getCurrY();

                // Translates by the difference from the previous frame, because the scroller
                // reports absolute positions.
                view.translate(currX - lastX, currY - lastY, false);
                lastX = currX;
                lastY = currY;
                View v = view;
                // Reposts for the next animation frame; onDown removes this callback to stop the
                // fling.
                v.postOnAnimation(this);
            }
        }

    }
}
