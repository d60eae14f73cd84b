/*
 * Turns GestureDetector callbacks into actions on one ZoomImageView, reading and writing its
 * fields directly. onDown halts any fling or zoom animation and refreshes displayRect, which
 * onFling and the edge checks in onScroll then read. Drags pan a zoomed image or, with
 * swipe-to-dismiss, move an unzoomed one vertically. Flings run through FlingRunnable, and taps,
 * double taps and long presses go to the view's listeners or its zoom animation.
 */
package app.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView view;

    /**
     * Toggle between the original scale and a 1.75x zoom
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");

        view.previousScale = view.getCurrentZoom();

        float targetScale = 1.0f;
        // Exact float match: only a zoom of 1.0 goes to 1.75, while 1.0001 or 2.3 animate back to
        // 1.0, passing the tap point.
        if (view.getCurrentZoom() == 1.0f) {

            targetScale = 1.75f;
        }
        this.view.animateZoomTo(targetScale, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Cancels a queued fling frame and stops the scroller, so a new touch freezes the image.
        view.removeCallbacks(view.flingRunnable);
        OverScroller overScroller = view.scroller;
        if (overScroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        overScroller.forceFinished(true);

        RectF rectF = ZoomImageView.computeDisplayRect(this.view);
        if (rectF != null) {
            this.view.displayRect.set(rectF);
        }
        // Dropping the update listeners and cancelling stops a running zoom or reset animation
        // from moving the image; cancel still fires the animator's cancel and end callbacks.
        ValueAnimator valueAnimator = this.view.animator;
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
        }
        ValueAnimator valueAnimator2 = this.view.animator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        return true;
    }

    /**
     * Fling the image around
     */

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e1, "e1");
        Intrinsics.checkNotNullParameter(e2, "e2");
        if (this.view.getCurrentZoom() <= 1.0f) {
            return false;
        }

        // The scroll range is how far the image overhangs the view: an 1800-wide displayRect in a
        // 1080 view allows 0 to 720.
        int width = (int) (view.displayRect.width() - view.viewWidth);

        int height = (int) (view.displayRect.height() - view.viewHeight);
        FlingRunnable flingRunnable = view.flingRunnable;

        // The scroll position is the negated left edge, so left -300 starts at 300. lastX and
        // lastY start there so that FlingRunnable's first delta is measured from it.
        float startX = -view.displayRect.left;
        flingRunnable.lastX = startX;
        float startY = -view.displayRect.top;
        flingRunnable.lastY = startY;
        OverScroller overScroller = view.scroller;
        if (overScroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }

        // Velocities are negated because the scroll position grows as the image moves left or up,
        // against the finger.
        overScroller.fling((int) startX, (int) startY, -(int) velocityX, -(int) velocityY,
            0, width, 0, height);

        view.postOnAnimation(flingRunnable);
        return true;

    }

    /**
     * delegate to long click listener
     */
    @Override
    public void onLongPress(MotionEvent event) {
        View.OnLongClickListener onLongClickListener = this.view.longClickListener;
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(this.view);
        }



    }

    /**
     * Scroll the image around using drag
     */

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e1, "e1");
        Intrinsics.checkNotNullParameter(e2, "e2");

        ScaleGestureDetector scaleGestureDetector = this.view.scaleDetector;
        if (scaleGestureDetector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scaleDetector");
            throw null;
        }

        if (scaleGestureDetector.isInProgress()) {
            return false;
        }

        float totalDx = Math.abs(distanceX);
        float totalDy = Math.abs(distanceY);

        if (this.view.getCurrentZoom() > 1.0f) {
            this.view.translate(distanceX, distanceY, false);
        } else if (this.view.getSwipeToDismissEnabled() && totalDy > totalDx) {
            this.view.dismissing = true;
            this.view.translate(0.0f, distanceY, false);
            Function1<Float, Unit> dismissProgressListener = this.view.getDismissProgressListener();
            this.view.matrix.getValues(this.view.matrixValues);
            // Progress is the vertical translation over a third of the view height: with
            // viewHeight 1800, a translation of 300 gives 0.5, and progress exceeds 1 past 600.
            dismissProgressListener.invoke(
                Math.abs(this.view.matrixValues[Matrix.MTRANS_Y]) / (this.view.viewHeight / 3.0f)
            );
        }
        boolean disallowIntercept = false;

        // Let the parent intercept (e.g. for paging) only when the image already touches the edge in the drag direction
        if ((this.view.getDisallowPagingWhenZoomed() || this.view.dismissing) || (totalDx > totalDy ? (distanceX <= 0.0f || this.view.displayRect.right != this.view.viewWidth) && (distanceX >= 0.0f || this.view.displayRect.left != 0.0f) : (distanceY <= 0.0f || this.view.displayRect.bottom != this.view.viewHeight) && (distanceY >= 0.0f || this.view.displayRect.top != 0.0f))) {
            // Also true when the image is not flush with the edge it would leave. Dragging left
            // (distanceX > 0) needs right == viewWidth and dragging right needs left == 0; bottom
            // and top work the same way when vertical movement dominates. All these edges are
            // compared exactly.
            disallowIntercept = true;
        }
        ViewParent parent = this.view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        // True only when this event's movement exceeds touchSlop on either axis.
        return totalDx > this.view.touchSlop || totalDy > this.view.touchSlop;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // GestureDetector calls this only after the double-tap timeout passes, so a double tap
        // does not reach the click listener.
        View.OnClickListener onClickListener = this.view.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(this.view);
        }
        return true;
    }

    public GestureListener(ZoomImageView view){
        this.view = view;
    }
}
