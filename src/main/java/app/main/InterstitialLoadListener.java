package app.main;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import sj.awesomeimages.ImagesActivity;

// Interstitial of ImagesActivity: a loaded ad is kept for the back press, a failed load leaves none.
public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final ImagesActivity activity;

    public InterstitialLoadListener(ImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Replaces any earlier ad held by the activity.
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load also clears any older ad, so the back press finds null and no ad.
        activity.interstitialAd = null;
    }
}
