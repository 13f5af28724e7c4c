/*
 * Runs the app's notification workers and receiver under Robolectric, the way Android would, then
 * checks by notification id what the shadow NotificationManager holds and what each notification
 * opens when tapped. setUp takes the context, preferences and manager from AppHost before every
 * test. run() enqueues one worker and blocks until WorkManager reports it finished. tap() reads
 * the intent a notification would fire. Steps within a test build on each other: a permission or
 * preference set early still holds for the later assertions.
 */
package com.ixnonor.crafts.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.newHome.CategoryNotification;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's notifications, each run the way Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Context context;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
        prefs = AppHost.prefs();
        notifications = context.getSystemService(NotificationManager.class);
    }

    /** Enqueues the worker with WorkManager and waits until it has done its work. */
    private void run(Class<? extends ListenableWorker> worker, Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager.getInstance(context).enqueue(request);
        // Waits until the request's state is terminal, which includes failed or cancelled as well
        // as succeeded, so a worker that fails also ends the wait; there is no timeout, so a
        // worker that never finishes hangs the test.
        while (!WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState().isFinished()) {
            // Robolectric's main looper runs nothing until it is advanced, so each pass moves it
            // 100 ms of fake time to run posted and delayed main-thread work; the real sleep gives
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Intent tap(Notification notification) {
        // Reads the Intent saved inside the notification's content PendingIntent without sending
        // it, so the tap's target and extras can be checked.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Data category(String imageUrl) {
        // Every case uses category code "302" and the same description; only the image URL changes
        // between runs.
        return new Data.Builder().putString("category", "302").putString("short_description", "Big bright eyes in three steps")
                .putString("imgurl", imageUrl).build();
    }

    @Test
    public void categoryNotificationShowsTheCategoryOnceItsImageLoads() throws Exception {
        run(CategoryNotification.class, category("https://app-content.example/images/eyes.png"));
        AppHost.settle();
        // POST_NOTIFICATIONS has not been granted yet, so even with a valid image URL nothing may
        // be posted under id 169.
        assertNull(shadowOf(notifications).getNotification(169));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, an empty image URL must still leave id 169 unposted, since
        // the notification waits for its image to load.
        run(CategoryNotification.class, category(""));
        AppHost.settle();
        assertNull(shadowOf(notifications).getNotification(169));

        run(CategoryNotification.class, category("https://app-content.example/images/eyes.png"));
        AppHost.settle();
        Notification shown = shadowOf(notifications).getNotification(169);
        assertEquals("302", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Big bright eyes in three steps", shown.extras.getString(Notification.EXTRA_TEXT));
        // Opens MainActivity with the tapped intent and takes the next activity it starts, so this
        // checks where the tap finally leads and not just the first screen.
        Intent list = shadowOf(AppHost.launch(MainActivity.class, tap(shown))).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("videofragment", false));
        assertEquals("302", list.getStringExtra("code"));
    }

    @Test
    public void remindersArePostedAndOpenTheApp() throws Exception {
        run(WmPremiumNewNotify.class, Data.EMPTY);
        run(WmPremiumlNotify.class, Data.EMPTY);
        run(WmStreakNotify.class, Data.EMPTY);
        // Request code 106 and FLAG_IMMUTABLE match a broadcast PendingIntent aimed at
        // sendNotification, and send() delivers it the way a fired alarm would.
        PendingIntent.getBroadcast(context, 106, new Intent(context, sendNotification.class), PendingIntent.FLAG_IMMUTABLE).send();
        AppHost.settle();

        // The premium workers' taps are expected to carry fromCardView "fromCardNotifyPremium", id
        // 203 is checked only for its "Others" channel, and id 204's tap must carry the one-time
        // flag.
        assertEquals("fromCardNotifyPremium", tap(shadowOf(notifications).getNotification(201)).getStringExtra("fromCardView"));
        assertEquals("fromCardNotifyPremium", tap(shadowOf(notifications).getNotification(202)).getStringExtra("fromCardView"));
        assertEquals("Others", shadowOf(notifications).getNotification(203).getChannelId());
        assertTrue(tap(shadowOf(notifications).getNotification(204)).getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    @Test
    public void purchasersGetNoPremiumRemindersAndNobodyGetsAnyWhenTurnedOff() throws Exception {
        // Marks the user as a purchaser, so of the three reminders only the one that is not about
        // premium may be posted, giving a count of 1.
        prefs.edit().putBoolean("premiumapp", true).apply();
        run(WmPremiumNewNotify.class, Data.EMPTY);
        run(WmPremiumlNotify.class, Data.EMPTY);
        run(WmStreakNotify.class, Data.EMPTY);
        assertEquals(1, shadowOf(notifications).size());

        prefs.edit().putBoolean("notification", false).apply();
        // Clears the reminder left from the first step, so a count of 0 below means nothing new
        // was posted after notifications were turned off.
        notifications.cancelAll();
        run(WmStreakNotify.class, Data.EMPTY);
        // Calls the receiver directly on the test thread with an empty intent instead of going
        // through a broadcast.
        new sendNotification().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        prefs.edit().putBoolean("notification", true).apply();
        // premiumapp is still true from the first step, so with notifications back on, this checks
        // that the one-time reminder is still withheld from purchasers.
        new sendNotification().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }
}
