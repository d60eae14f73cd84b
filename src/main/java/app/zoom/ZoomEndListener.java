/*
 * Animator listener that clears the view's dismissing flag when an animation ends; the start,
 * cancel and repeat callbacks only check their argument for null. Android also calls
 * onAnimationEnd after a cancel, so the flag clears either way.
 */
package app.zoom;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class ZoomEndListener implements Animator.AnimatorListener {
    public final ZoomImageView view;

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        view.dismissing = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public ZoomEndListener(ZoomImageView view) {
        this.view = view;
    }


}
