/*
 * Checks what a launcher start of MainActivity leaves behind: the home tab and its web page,
 * preferences written from the content server's answers, the splash dialog, notification channels
 * and scheduled reminders, the bottom bar chosen by purchase flags, expiry of the seven-day full
 * app, the saved language and theme, and the once-per-version update check. Each test begins with
 * AppHost.start, so statics and the server are reset, and the preferences file is read and written
 * directly to set up or inspect state.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
        prefs = AppHost.prefs();
    }

    private MainActivity launch(Intent intent) throws Exception {
        return AppHost.launch(MainActivity.class, intent);
    }

    @Test
    public void launcherStartShowsHomeTabUnderBottomNavigation() throws Exception {
        MainActivity activity = launch(AppHost.launcher());

        assertEquals(R.id.newHome, activity.navController.getCurrentDestination().getId());
        WebView home = activity.findViewById(R.id.newHome_webView);
        // The home web view loads a local asset with the app query attached, so the URL starts
        // with the package and the preferred language "en".
        assertTrue(shadowOf(home).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/newhome.html?app=draw.anime.girl.ideas&lang=en"));
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        assertEquals(R.id.newHome, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void startStoresTheServersAnswersAndShowsTheSplash() throws Exception {
        launch(AppHost.launcher());

        // These values come from the content server started in AppHost.start and are written to
        // preferences during the launch.
        assertEquals("{\"languages\":[\"en\",\"fr\",\"es\"]}", prefs.getString("appLanguages", ""));
        assertTrue(prefs.getBoolean("multiplelanguages", false));
        assertTrue(prefs.getString("courseVisibility", "").contains("Anime drawing course"));
        assertTrue(prefs.getString("randomCategory", "").matches("10[1-4]"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals("New: drawing challenges every week!", ((TextView) splash.findViewById(R.id.textFlash)).getText().toString());
    }

    @Test
    public void articleDeepLinkOpensThatArticleInTheReader() throws Exception {
        MainActivity activity = launch(AppHost.launcher().putExtra("link", "deeplink.example/article/2001"));
        // The launch is checked only for starting the reader; that intent is then launched itself
        // so its first page can be inspected.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), reader.getComponent().getClassName());

        SecondMainActivity second = AppHost.launch(SecondMainActivity.class, reader);
        ViewPager pager = second.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        assertEquals("How to draw anime eyes", ((TextView) page.findViewById(R.id.main_title)).getText().toString());
        LinearLayout paragraphs = page.findViewById(R.id.recyclerView);
        // The article is expected to have three paragraph rows, checked at the first and the last.
        assertEquals(3, paragraphs.getChildCount());
        assertEquals("Start with the upper lash line, thick and curved.", ((TextView) paragraphs.getChildAt(0).findViewById(R.id.main_title1)).getText().toString());
        assertEquals("Finish with two highlights on the same side.", ((TextView) paragraphs.getChildAt(2).findViewById(R.id.main_title1)).getText().toString());
    }

    @Test
    public void startCreatesChannelsSchedulesRemindersAndCountsTheOpen() throws Exception {
        launch(AppHost.launcher());

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("Others"));
        assertNotNull(notifications.getNotificationChannel("BeautyTips"));
        for (String tag : new String[]{"newPremiumNotify", "premiumNotifyEvening", "StreakNotify"}) {
            // Exactly one work item per tag, so a single launch schedules each reminder once.
            assertEquals(tag, 1, WorkManager.getInstance(context).getWorkInfosByTag(tag).get().size());
        }
        // Starting from an empty preferences file, one launch leaves the open counter at 1.
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
    }

    @Test
    public void bottomNavigationFollowsPurchaseAndPreferences() throws Exception {
        Menu menu = launch(AppHost.launcher()).bottomNav.getMenu();
        assertNotNull(menu.findItem(R.id.newHome));
        assertNotNull(menu.findItem(R.id.settingsFragment2));
        // Without a purchase these five items must be gone from the menu.
        for (int removed : new int[]{R.id.searchFragment2, R.id.articleRead, R.id.communityFragment, R.id.groupingFragment, R.id.dietListFragment}) {
            assertNull(menu.findItem(removed));
        }

        // Purchase, with New & Hot on and two course languages, must switch to the keto bar with
        // four items, the article tab still absent.
        prefs.edit().putBoolean("purchased", true).putBoolean("showNewAndHot", true).putString("courseLangs", "en,fr").apply();
        MainActivity purchaser = launch(AppHost.launcher());
        assertSame(purchaser.findViewById(R.id.nav_view_keto), purchaser.bottomNav);
        assertEquals(4, purchaser.bottomNav.getMenu().size());
        assertNull(purchaser.bottomNav.getMenu().findItem(R.id.articleRead));
    }

    @Test
    public void sevenDayFullAppLastsSevenDaysFromItsPurchase() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // 6 days of 86,400,000 ms each before now is inside the seven-day window, so both premium
        // flags must be on.
        prefs.edit().putString("fullAppConsumablePurchaseDate", format.format(new Date(System.currentTimeMillis() - 6 * 86400000L))).apply();
        launch(AppHost.launcher());
        assertTrue(prefs.getBoolean("ConsumablePremiumFullApp", false));
        assertTrue(prefs.getBoolean("premiumapp", false));

        // At exactly 7 days both flags must be off, so the window ends at seven full days, not
        // after them.
        prefs.edit().putString("fullAppConsumablePurchaseDate", format.format(new Date(System.currentTimeMillis() - 7 * 86400000L))).apply();
        launch(AppHost.launcher());
        // Defaults of true make these assertions fail if the flags were merely missing rather than
        // written as false.
        assertFalse(prefs.getBoolean("ConsumablePremiumFullApp", true));
        assertFalse(prefs.getBoolean("premiumapp", true));
    }

    @Test
    public void savedLanguageAndThemeAreApplied() throws Exception {
        prefs.edit().putString("languageset", "fr").putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
        ((Application) context).onCreate();
        MainActivity activity = launch(AppHost.launcher());

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The activity's resources must carry French as their first locale.
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void updateCheckRunsOncePerVersionAndFindsNoUpdate() throws Exception {
        MainActivity activity = launch(AppHost.launcher());
        assertNotNull(activity.updateManager);
        // The check leaves the stored version code at 0 when no update is found.
        assertEquals(0, prefs.getInt("updateVersionCode", 0));

        prefs.edit().putInt("updateVersionCode", 1).apply();
        // With 1 stored, a new launch skips the check and creates no update manager.
        assertNull(launch(AppHost.launcher()).updateManager);
    }
}
