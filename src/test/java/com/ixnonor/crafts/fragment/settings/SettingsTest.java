/*
 * Tests SettingsActivity's labels and the intent each card starts, for free and paying users. open
 * sets the activity field that text and click read, so it must run first, and calling it again
 * replaces that activity. click idles the main looper after the press and returns the next started
 * intent, or null if there is none. The tests also cover the theme cycle against the upsell, the
 * notification toggle against the permission, the language card's visibility and the rate link's
 * fallback.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences prefs;
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
    }

    private SettingsActivity open() throws Exception {
        activity = AppHost.launch(SettingsActivity.class, new Intent());
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs any work the click posted before the started intent is read.
     */
    private Intent click(int card) {
        activity.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsVersionAndTheFreeUsersOptions() throws Exception {
        open();
        // A free user sees the remove-ads label and an enabled card, no language row, and "Auto"
        // as the theme.
        assertEquals("Version 1.0", text(R.id.version));
        assertEquals(activity.getString(R.string.label_remove_ads), text(R.id.RemoveAdsText));
        assertTrue(activity.findViewById(R.id.RemoveAds).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.changelanguage).getVisibility());
        assertEquals("Auto", text(R.id.darkThemearrow));

        Intent removeAds = click(R.id.RemoveAds);
        assertEquals(OnBoardingMainActivity.class.getName(), removeAds.getComponent().getClassName());
        assertEquals("fromCardView", removeAds.getStringExtra("fromCardView"));
        assertEquals(SignupActivity.class.getName(), click(R.id.newCategory).getComponent().getClassName());
        assertEquals("changePrefs", click(R.id.changePrefs).getStringExtra("changePrefs"));
        assertTrue(click(R.id.privacyPolicy).hasExtra("privacy"));
        Intent terms = click(R.id.TermsOfUse);
        assertEquals(PrivacyAndTerms.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.hasExtra("termsofuse"));
        assertEquals(FavoriteActivity.class.getName(), click(R.id.favs).getComponent().getClassName());
        // Tell-a-friend starts a chooser, and its inner intent carries the store link as text.
        Intent tell = click(R.id.tellFriendRelative).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=draw.anime.girl.ideas", tell.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", click(R.id.moreappsRelative).getDataString());
    }

    @Test
    public void purchaserSeesPremiumAndCyclesTheTheme() throws Exception {
        prefs.edit().putBoolean("purchased", true).apply();
        open();
        assertEquals(activity.getString(R.string.premium_user), text(R.id.RemoveAdsText));
        assertFalse(activity.findViewById(R.id.RemoveAds).isEnabled());
        // For a purchaser the remove-ads card shows the premium label, is disabled and has no
        // arrow.
        assertEquals(View.GONE, activity.findViewById(R.id.RemoveAdsarrow).getVisibility());

        // Each click moves the theme Auto to Dark to Light and back to Auto. The stored value
        // equals AppCompatDelegate's night mode: 2 is MODE_NIGHT_YES, 1 is MODE_NIGHT_NO and -1 is
        // MODE_NIGHT_FOLLOW_SYSTEM.
        for (String[] step : new String[][]{{"Dark", "2"}, {"Light", "1"}, {"Auto", "-1"}}) {
            activity.findViewById(R.id.darkTheme).performClick();
            assertEquals(step[0], text(R.id.darkThemearrow));
            assertEquals(Integer.parseInt(step[1]), prefs.getInt("themeOfApp", 0));
            assertEquals(Integer.parseInt(step[1]), AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void themeIsAnUpsellForFreeUsers() throws Exception {
        // For a free user the theme click shows an upsell dialog. Its positive button opens
        // onboarding, and themeOfApp stays unset.
        open().findViewById(R.id.darkTheme).performClick();
        AlertDialog upsell = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.discovered_premium), shadowOf(upsell).getTitle().toString());
        upsell.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnBoardingMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, prefs.getInt("themeOfApp", -1));
    }

    @Test
    public void notificationToggleFollowsThePermission() throws Exception {
        open();
        assertEquals("Off", text(R.id.autoMayarrow));
        // The read uses true as the default, so false means "notification" was stored as false,
        // not just missing.
        assertFalse(prefs.getBoolean("notification", true));
        activity.findViewById(R.id.autoMay).performClick();
        assertEquals("On", text(R.id.autoMayarrow));
        assertTrue(prefs.getBoolean("notification", false));
        // Read with true as the default, this shows NotifyPermissionAsked was stored as false when
        // notifications were turned on without the permission.
        assertFalse(prefs.getBoolean("NotifyPermissionAsked", true));

        // Once the permission is granted, a fresh open shows On, and a click turns it Off and
        // stores false.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open();
        assertEquals("On", text(R.id.autoMayarrow));
        activity.findViewById(R.id.autoMay).performClick();
        assertEquals("Off", text(R.id.autoMayarrow));
        assertFalse(prefs.getBoolean("notification", true));
    }

    @Test
    public void languageIsOfferedOnlyWithSeveralLanguages() throws Exception {
        // With multiplelanguages set, the language row is shown and opens LanguageActivity.
        prefs.edit().putBoolean("multiplelanguages", true).apply();
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changelanguage).getVisibility());
        assertEquals(LanguageActivity.class.getName(), click(R.id.changelanguage).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() throws Exception {
        open();
        // By default the rate card opens the store's market URI.
        assertEquals("market://details?id=draw.anime.girl.ideas", click(R.id.RateApp).getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web URL is given a resolver, so the card falls back to the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=draw.anime.girl.ideas")), browser);
        assertEquals("https://play.google.com/store/apps/details?id=draw.anime.girl.ideas", click(R.id.RateApp).getDataString());
    }
}
