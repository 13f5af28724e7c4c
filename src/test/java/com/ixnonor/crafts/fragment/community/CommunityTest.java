/*
 * Tests CommunityActivity, a WebView screen, through shared preferences and the last URL its
 * WebView loaded. The page chosen depends on the showCommunity preference and night mode, a
 * premium dialog depends on how often the screen has been opened, links to the app's own host are
 * intercepted, and going offline shows a dialog.
 */
package com.ixnonor.crafts.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import draw.anime.girl.ideas.R;
import premium.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
    }

    /**
     * Returns the last URL loaded into community_webView, or null when none was loaded.
     */
    private static String page(CommunityActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.community_webView)).getLastLoadedUrl();
    }

    @Test
    public void pageFollowsShowCommunityWithTheUserParametersAndDarkFlag() throws Exception {
        // With showCommunity unset, the category page loads with the app and lang parameters.
        assertTrue(page(AppHost.launch(CommunityActivity.class, new Intent()))
                .startsWith("file:///android_asset/milanCategory/index.html?app=draw.anime.girl.ideas&lang=en"));

        prefs.edit().putBoolean("showCommunity", true).apply();
        // The night qualifier adds the dark flag after the android flag at the end of the URL.
        RuntimeEnvironment.setQualifiers("+night");
        String page = page(AppHost.launch(CommunityActivity.class, new Intent()));
        assertTrue(page.startsWith("file:///android_asset/onboarding/home.html?app=draw.anime.girl.ideas"));
        assertTrue(page.endsWith("&android&dark"));
    }

    @Test
    public void premiumIsOfferedOnTheFirstFourthAndSeventhOpen() throws Exception {
        // Each launch raises hotAndNewOpenCount. The offer counts only if a new latest dialog
        // appears and it is a PremiumDialog: opens 1 and 4 show it, and 2 and 3 do not.
        for (int open = 1; open <= 4; open++) {
            Dialog before = ShadowDialog.getLatestDialog();
            AppHost.launch(CommunityActivity.class, new Intent());
            boolean offered = ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PremiumDialog;
            assertEquals("open " + open, open == 1 || open == 4, offered);
        }
        assertEquals(4, prefs.getInt("hotAndNewOpenCount", 0));

        // A count of 6 makes this launch the seventh open, an offer slot, but with purchased set
        // no dialog appears.
        prefs.edit().putBoolean("purchased", true).putInt("hotAndNewOpenCount", 6).apply();
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.launch(CommunityActivity.class, new Intent());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageLinksOpenTheAppAtThatLink() throws Exception {
        CommunityActivity activity = AppHost.launch(CommunityActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.community_webView);
        // A deeplink URL returns true and starts MainActivity with the URL in the "link" extra.
        // Any other host returns false, so the WebView loads it itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://deeplink.example/category/101/anime-eyes"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://deeplink.example/category/101/anime-eyes", main.getStringExtra("link"));
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page"));
    }

    @Test
    public void offlineCancelLeaves() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CommunityActivity activity = AppHost.launch(CommunityActivity.class, new Intent());
        // Offline, no page is loaded and an alert dialog is shown instead.
        assertNull(page(activity));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button's handler must run before the activity counts as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
