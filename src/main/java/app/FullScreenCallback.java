package app;

import com.google.android.gms.ads.FullScreenContentCallback;

import sj.awesomeimages.ImageViewActivity;

// Interstitial shown after a wallpaper is set: once shown, the used ad is dropped.
public class FullScreenCallback extends FullScreenContentCallback {
    /**
     * The activity whose ad field is cleared once this callback's ad is shown.
     */
    public final ImageViewActivity activity;

    public FullScreenCallback(ImageViewActivity.SetWallpaperTask task) {
        // the task's dialog view was inflated by the activity's own inflater
        this.activity = (ImageViewActivity) task.dialogView.getContext();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial shows once, so it is cleared as soon as it appears.
        activity.interstitialAd = null;
    }
}
