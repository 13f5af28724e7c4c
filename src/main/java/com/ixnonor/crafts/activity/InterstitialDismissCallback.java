/*
 * A full-screen ad callback that carries the category or tag the user picked. It opens that list
 * through MainActivity.openVideoList when the interstitial closes, so the list opens once the ad
 * is out of the way.
 */
package com.ixnonor.crafts.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Opens the pending category or tag list once the interstitial is gone. */
public class InterstitialDismissCallback extends FullScreenContentCallback {
    private final MainActivity activity;
    private final String id;
    private final String name;
    private final boolean isTag;
    /**
     * Passed through unchanged, together with id, name and isTag, to openVideoList.
     */
    private final boolean isArticleFragment;

    public InterstitialDismissCallback(MainActivity activity, String id, String name, boolean isTag, boolean isArticleFragment) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.isTag = isTag;
        this.isArticleFragment = isArticleFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.openVideoList(id, name, isTag, isArticleFragment);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // An ad that fails to show still opens the list, so the user's tap is never lost.
        activity.openVideoList(id, name, isTag, isArticleFragment);
    }
}
