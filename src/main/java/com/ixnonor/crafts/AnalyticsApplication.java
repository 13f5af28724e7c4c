/*
 * Sets up the app process and holds one shared analytics tracker. onCreate runs once per process
 * start. It counts the loads and applies the saved night mode before any activity draws.
 * getDefaultTracker creates the tracker on first use and returns the same one afterwards.
 */
package com.ixnonor.crafts;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import draw.anime.girl.ideas.R;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    /**
     * Counts the app loads and applies the saved theme: "themeOfApp" holds -1 for Auto (follow
     * the system), or MODE_NIGHT_YES / MODE_NIGHT_NO.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Each process start adds one, so a stored 4 becomes 5. A fresh install starts from 0 and
        // stores 1.
        prefs.edit().putInt("total_appload", prefs.getInt("total_appload", 0) + 1).apply();
        int theme = prefs.getInt("themeOfApp", -1);
        // For example, the default -1 becomes MODE_NIGHT_FOLLOW_SYSTEM, while any other stored
        // value is passed on as a night mode constant.
        AppCompatDelegate.setDefaultNightMode(theme == -1 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : theme);
    }

    /**
     * The method is synchronized, so two threads calling it at the same time still create only one
     * tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
