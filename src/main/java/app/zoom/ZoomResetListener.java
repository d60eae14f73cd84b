/*
 * Animator listener whose only action comes on cancel, where it calls translate(0, 0, true) on the
 * view and clears dismissing. The other callbacks just check their argument for null, so an
 * animation that ends normally leaves dismissing unchanged.
 */
package app.zoom;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

import sj.awesomeimages.ui.ZoomImageView;

public final class ZoomResetListener implements Animator.AnimatorListener {
    public final ZoomImageView view;

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        this.view.translate(0f, 0f, true);
        this.view.dismissing = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public ZoomResetListener(ZoomImageView view){
        this.view = view;
    }
}
