/*
 * Tests MainActivity's home tab, whose WebView URL is built from parameters, preferences and night
 * mode, and the Hot & New tab beside it. The home helper launches from the launcher intent and
 * drops the activity started on launch. The tests cover the URL and its survival across
 * navigation, the assistant button online and offline, button visibility while scrolling, and
 * in-place handling of article links.
 */
package com.ixnonor.crafts.fragment.newHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import draw.anime.girl.ideas.R;

/** The home tab, and the Hot & New tab beside it. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
    }

    /**
     * Launching from the launcher starts another activity at once. Dropping it keeps later
     * getNextStartedActivity calls about this test's own clicks.
     */
    private MainActivity home() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @Test
    public void homePageCarriesTheParametersDarkFlagAndPreferences() throws Exception {
        // The prefsPlan string is passed verbatim as the last parameter, after the dark flag.
        prefs.edit().putString("prefsPlan", "Chibi,Eyes").apply();
        RuntimeEnvironment.setQualifiers("+night");
        MainActivity activity = home();
        String url = shadowOf((WebView) activity.findViewById(R.id.newHome_webView)).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/onboarding/newhome.html?app=draw.anime.girl.ideas&lang=en"));
        assertTrue(url.endsWith("&dark&prefs=Chibi,Eyes"));

        // Going to settings and back must not load a different URL into the home WebView.
        activity.navController.navigate(R.id.settingsFragment2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.newHome_webView)).getLastLoadedUrl());
    }

    @Test
    public void assistantOpensOnboardingOrTheOfflineDialog() throws Exception {
        // showAssistant makes the assistant image visible.
        prefs.edit().putBoolean("showAssistant", true).apply();
        MainActivity activity = home();
        View assistant = activity.findViewById(R.id.assistantImageView);
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assistant.performClick();
        Intent onboarding = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), onboarding.getComponent().getClassName());
        // The "fromCardView" extra is set to "fromRemyAssistant" to mark where onboarding was
        // started from.
        assertEquals("fromRemyAssistant", onboarding.getStringExtra("fromCardView"));

        // Offline, the same click shows an alert titled no_connection instead of starting
        // onboarding.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assistant.performClick();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals(activity.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
    }

    @Test
    public void scrollingDownHidesTheButtonsAndUpShowsThem() throws Exception {
        prefs.edit().putBoolean("showAssistant", true).apply();
        MainActivity activity = home();
        WebView web = activity.findViewById(R.id.newHome_webView);
        View voice = activity.findViewById(R.id.main_fab_voice);
        View assistant = activity.findViewById(R.id.assistantImageView);

        // The direction of the scroll decides visibility, not its size. Going from 0 down to 300
        // hides both buttons, and going back up to 100, still below the top, shows them again.
        web.scrollTo(0, 300);
        AppHost.settle();
        assertEquals(View.GONE, assistant.getVisibility());
        assertTrue(voice.getVisibility() != View.VISIBLE);

        web.scrollTo(0, 100);
        AppHost.settle();
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assertEquals(View.VISIBLE, voice.getVisibility());
    }

    @Test
    public void hotAndNewTabHandlesItsLinksInPlace() throws Exception {
        // purchased is set, which in CommunityTest keeps the premium dialog from opening on the
        // tab.
        prefs.edit().putBoolean("purchased", true).putBoolean("showNewAndHot", true).apply();
        MainActivity activity = home();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.communityFragment);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.community_webView);

        // The return value is not checked. What matters is that the article link opens the reader
        // with the id taken from the path, here 2003.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://deeplink.example/article/2003/chibi");
        AppHost.settle();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2003", reader.getStringExtra("id"));
    }
}
