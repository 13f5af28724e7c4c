// Stand-in for the Google Mobile Ads SDK (not available here): an ad service, not rebuilt.
// Empty initialization status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
