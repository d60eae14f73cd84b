/*
 * Drives a translation animation on a ZoomImageView, interpolating linearly from the start to the
 * end coordinates on each frame and passing the result to translate. With a dismiss threshold set,
 * it also reports falling dismiss progress near the end.
 */
package app.zoom;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class ZoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startX, endX, startY, endY;
    public final ZoomImageView view;
    public final Float dismissThreshold;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(view, "this$0");
        // Position is start plus the animated fraction of the way to end: startX 100, endX 0 and
        // fraction 0.25 give 75.
        view.translate(startX - animation.getAnimatedFraction() * (startX - endX),
            startY - animation.getAnimatedFraction() * (startY - endY), true);

        if (dismissThreshold != null) {
            // With threshold 0.5, progress is reported only once the fraction passes 0.5, with
            // values falling from 0.5 toward 0.
            if (1 - animation.getAnimatedFraction() < dismissThreshold.floatValue()) {
                view.getDismissProgressListener()
                    .invoke(1 - animation.getAnimatedFraction());
            }
        }
    }

    public ZoomAnimatorUpdateListener(float startX, float endX, float startY, float endY, ZoomImageView view, Float dismissThreshold) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.view = view;
        this.dismissThreshold = dismissThreshold;
    }
}
