/*
 * Toggles the given AdView only from the ad load outcome, so the dialog shows the banner after a
 * load and drops it from the layout after a failure.
 */
package app.main;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import sj.awesomeimages.MainActivity;

// Banner of the exit dialog: shown once its ad has loaded, hidden when loading fails.
public class DialogAdListener extends AdListener {
    public final MainActivity activity;
    public final View dialogView;
    public final AdView adView;

    public DialogAdListener(MainActivity activity, View dialogView, AdView adView) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // Takes effect only once the ad has loaded, so no blank banner area shows first.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // GONE rather than INVISIBLE, so the banner takes no layout space.
        adView.setVisibility(View.GONE);
    }
}
