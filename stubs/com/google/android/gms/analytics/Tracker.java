// Stand-in for the old Google Analytics SDK (not available here): an analytics service, not rebuilt.
// send() only logs the hit with tag "GAv4".
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public void send(Map<String, String> params) {
        Log.d("GAv4", "hit for " + trackingId + ": " + params);
    }
}
