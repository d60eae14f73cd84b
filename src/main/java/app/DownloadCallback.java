package app;

import com.google.android.gms.ads.FullScreenContentCallback;

import sj.awesomeimages.ImageViewActivity;

// Interstitial shown after a download: once shown, the used ad is dropped.
public class DownloadCallback extends FullScreenContentCallback {
    public final ImageViewActivity activity;

    public DownloadCallback(ImageViewActivity.DownloadImageTask task) {
        // the ad follows the download before Android 10, whose progress view the activity inflated
        this.activity = (ImageViewActivity) task.numberProgressView.getContext();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
