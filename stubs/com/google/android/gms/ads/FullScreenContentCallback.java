// Stand-in for the Google Mobile Ads SDK (not available here): an ad service, not rebuilt.
// Callback base with empty methods; never called since no ad is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
}
