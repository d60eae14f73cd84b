package app;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import sj.awesomeimages.ImageViewActivity;

// Interstitial of ImageViewActivity: a loaded ad is kept for after a wallpaper set or a download.
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ImageViewActivity activity;

    public InterstitialLoadCallback(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Replaces any earlier ad; it is kept until a full-screen callback clears it on show.
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load also clears any older ad, so callers see null.
        activity.interstitialAd = null;
    }
}
