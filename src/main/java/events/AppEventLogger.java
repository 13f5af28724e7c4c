/*
 * Keeps one process-wide logger that holds the application context, so no activity is kept past
 * its life, and forwards each event name to Firebase Analytics with no parameters.
 */
package events;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Logs named app events to Firebase Analytics. */
public class AppEventLogger {
    private static AppEventLogger instance;
    private final Context context;

    private AppEventLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppEventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AppEventLogger(context);
        }
        return instance;
    }

    public void logEvent(String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }
}
