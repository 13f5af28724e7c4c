// Stand-in for the Google Mobile Ads SDK (not available here): an ad service, not rebuilt.
// Listener told when initialization completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
