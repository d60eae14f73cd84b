package app;

import com.google.android.gms.ads.FullScreenContentCallback;

import sj.awesomeimages.ImageViewActivity;

// Interstitial shown after a download: once shown, the used ad is dropped.
public class DownloadCallback extends FullScreenContentCallback {
    /**
     * The activity whose ad field is cleared once this callback's ad is shown.
     */
    public final ImageViewActivity activity;

    public DownloadCallback(ImageViewActivity.DownloadImageTask task) {
        // the activity inflated the task's progress view: a number bar before Android 10, a message after
        this.activity = (ImageViewActivity) (task.numberProgressView != null ? task.numberProgressView : task.progressView).getContext();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial shows once, so the field is cleared as soon as it is on screen.
        activity.interstitialAd = null;
    }
}
