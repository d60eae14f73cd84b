// Stand-in for the Google Mobile Ads SDK's InitializationStatus (no ad network here): carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * The real interface has getAdapterStatusMap; this one declares nothing.
 */
public interface InitializationStatus {
}
