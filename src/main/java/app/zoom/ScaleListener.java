/*
 * Applies pinch zoom to a ZoomImageView. Each accepted step records the current zoom as
 * previousScale and calls ZoomImageView.applyScale at the gesture focus. When the pinch ends below
 * 1.0, it animates back to 1.0 around the last focus.
 */
package app.zoom;

import android.view.ScaleGestureDetector;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageView view;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }

        // Zoom-in is refused above 3.0 but zoom-out is not. The check runs before scaling, so 2.9
        // times 1.2 still reaches 3.48.
        if (this.view.getCurrentZoom() > 3.0f
            && detector.getScaleFactor() > 1) {
            return false;
        }
        view.previousScale = view.getCurrentZoom();

        ZoomImageView.applyScale(this.view, detector.getScaleFactor(), detector.getFocusX(),
            detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        super.onScaleEnd(detector);
        view.previousScale = view.getCurrentZoom();

        if (view.getCurrentZoom() < 1.0f) {
            this.view.animateZoomTo(1.0f, detector.getFocusX(),
                detector.getFocusY());
        }

    }

    public ScaleListener(ZoomImageView view){
        this.view = view;
    }
}
