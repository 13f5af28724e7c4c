// Stand-in for the one-time offer purchase screen library (not available here): a billing service, not rebuilt; it answers "unpaid".
// start() only keeps the listeners for PremiumOneTime; the app starts the activity itself.
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimeManager {
    static PremiumOneTime.NotificationListener notificationListener;
    static OneTimeCallbacks.FinishListener finishListener;

    public OneTimeManager() {}

    public void start(String packageName, PremiumOneTime.NotificationListener notificationListener,
                      Activity activity, OneTimeCallbacks.FinishListener finishListener) {
        OneTimeManager.notificationListener = notificationListener;
        OneTimeManager.finishListener = finishListener;
    }
}
