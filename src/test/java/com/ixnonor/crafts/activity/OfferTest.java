/*
 * Checks which offer MainActivity shows at launch, picked from preference counters and flags:
 * total_appload for the seven-day full-app dialog, appOpenedtime for the onboarding offer, the
 * splash message queue, and introductoryshow together with the static showIntro for the one-time
 * purchase screen. Each test seeds preferences, launches through open, and reads the result from
 * the latest dialog, the next started intent, toasts or scheduled alarms. Statics on MainActivity
 * outlive each activity, so open resets splashShown before every launch.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import draw.anime.girl.ideas.R;

/** The offers MainActivity makes at start: the 7-day full app, onboarding, the splash and the one-time offer. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
        prefs = AppHost.prefs();
    }

    /**
     * Launches as if the app had been opened timesOpenedBefore times already; splashShown is a
     * static on MainActivity, so it is reset here for each launch within a test.
     */
    private MainActivity open(int timesOpenedBefore) throws Exception {
        prefs.edit().putInt("appOpenedtime", timesOpenedBefore).apply();
        MainActivity.splashShown = false;
        return AppHost.launch(MainActivity.class, AppHost.launcher());
    }

    @Test
    public void sevenDayFullAppIsOfferedEveryThirdLoad() throws Exception {
        // A load count of 3 with a stored monthly price brings up the seven-day dialog; later in
        // this test a count of 4 does not.
        prefs.edit().putString("monthlyPrice", "$4.99").putInt("total_appload", 3).apply();
        MainActivity activity = open(0);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(activity.getString(R.string.get_gold) + " " + activity.getString(R.string.for_seven_days),
                ((TextView) offer.findViewById(R.id.textView)).getText().toString());

        // Tapping the card closes the dialog and starts a purchase; in this environment it fails
        // with Try again later and premiumapp stays unset.
        offer.findViewById(R.id.premiumcardview).performClick();
        AppHost.settle();
        assertFalse(offer.isShowing());
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("premiumapp", false));

        prefs.edit().putInt("total_appload", 4).apply();
        open(0);
        // At load 4 the latest dialog has no premium card, so it is not the seven-day offer.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.premiumcardview));

        // The fullAppConsumable link brings up the offer even at load 4.
        AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", "deeplink.example/fullAppConsumable"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.premiumcardview).isShown());
    }

    @Test
    public void evenOpensAfterTheSecondGoToTheOnboardingOffer() throws Exception {
        // After 3 earlier opens the launch starts onboarding; the extra may hold any of three card
        // sources, so all three are accepted.
        Intent onboarding = shadowOf(open(3)).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), onboarding.getComponent().getClassName());
        assertTrue(Arrays.asList("fromCardRibson", "fromCardNotifyPremium", "fromCardView").contains(onboarding.getStringExtra("fromCardView")));

        // After 4 earlier opens nothing is started.
        assertNull(shadowOf(open(4)).getNextStartedActivity());
    }

    @Test
    public void splashShowsEachMessageUntilSeenAndActsOnItsButton() throws Exception {
        // The first launch shows the first queued message; its button closes the splash and opens
        // the articles page through an intent with articlefragment set.
        MainActivity activity = open(0);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals("New: drawing challenges every week!", ((TextView) splash.findViewById(R.id.textFlash)).getText().toString());
        splash.findViewById(R.id.flashButton).performClick();
        AppHost.settle();
        assertFalse(splash.isShowing());
        Intent articles = shadowOf(activity).getNextStartedActivity();
        assertTrue(articles.getBooleanExtra("articlefragment", false));

        // The message already seen is not shown again: the next launch shows the contest message,
        // whose image opens its web link.
        activity = open(0);
        splash = ShadowDialog.getLatestDialog();
        assertEquals("Join the drawing contest", ((TextView) splash.findViewById(R.id.textFlash)).getText().toString());
        splash.findViewById(R.id.imageFlash).performClick();
        assertEquals("https://example.com/contest", shadowOf(activity).getNextStartedActivity().getDataString());

        // The tip message appears on two launches in a row, and its button only closes the splash,
        // starting nothing.
        for (int i = 0; i < 2; i++) {
            activity = open(0);
            splash = ShadowDialog.getLatestDialog();
            assertEquals("Tip: sketch lightly first", ((TextView) splash.findViewById(R.id.textFlash)).getText().toString());
            splash.findViewById(R.id.flashButton).performClick();
            assertFalse(splash.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void oneTimeOfferShowsAndSchedulesItsDailyReminder() throws Exception {
        // Both the stored introductoryshow flag and the static showIntro are set before launch,
        // and the launch then starts PremiumOneTime.
        prefs.edit().putBoolean("introductoryshow", true).apply();
        MainActivity.showIntro = true;
        MainActivity activity = open(0);
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), offer.getComponent().getClassName());

        PremiumOneTime screen = AppHost.launch(PremiumOneTime.class, offer);
        // After Close the test expects a daily repeating alarm aimed at sendNotification, a fresh
        // MainActivity start and the first MainActivity finishing.
        AppHost.findByText(screen.getWindow().getDecorView(), "Close").performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // getSavedIntent reads back the intent wrapped in the alarm's PendingIntent.
        assertEquals(sendNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
