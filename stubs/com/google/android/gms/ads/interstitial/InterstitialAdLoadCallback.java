// Stand-in for the Google Mobile Ads SDK (not available here): an ad service, not rebuilt.
// Load callback base with empty default methods.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
