/*
 * Checks how MainActivity turns a link into a started screen. Each test resets the process state
 * with AppHost.start, launches the activity, then reads the intents it started through
 * Robolectric's activity shadow, which hands them out one at a time in start order. Links arrive
 * in two ways: as the "link" extra on a launch, tested as a first open, and as direct calls to
 * handleDeepLink on a running activity. Preference flags set before a launch change which bottom
 * bar and tab appear.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import draw.anime.girl.ideas.R;

/** The links MainActivity takes in its "link" extra and through handleDeepLink. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next one, and
     * null once none are left.
     */
    private static Intent started(ShadowActivity shadow) {
        return shadow.getNextStartedActivity();
    }

    /** The screen a first open with this link starts. */
    private Intent openedBy(String link) throws Exception {
        // The open counter is reset before each launch so every link is handled as on a first
        // open; launch then settles before the intent is read.
        prefs.edit().putInt("appOpenedtime", 0).apply();
        return started(shadowOf(AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", link))));
    }

    @Test
    public void linkExtraOpensItsScreen() throws Exception {
        Intent articles = openedBy("deeplink.example/articles");
        assertEquals(SecondMainActivity.class.getName(), articles.getComponent().getClassName());
        assertTrue(articles.getBooleanExtra("articlefragment", false));
        // A link with nothing after the tab name still passes an id, as the empty string.
        assertEquals("", articles.getStringExtra("id"));

        assertEquals(CommunityActivity.class.getName(), openedBy("deeplink.example/hotAndNew").getComponent().getClassName());

        Intent video = openedBy("deeplink.example/video/abc123");
        assertTrue(video.getBooleanExtra("playerfragment", false));
        assertEquals("abc123", video.getStringExtra("code"));

        Intent external = openedBy("deeplink.example/openurlexternally/https://example.com/contest");
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.com/contest", external.getDataString());

        // A host other than deeplink.example still reaches the webview route through the openurl2
        // prefix, and what follows that prefix becomes the page URL.
        Intent recipes = openedBy("http://recipes.example/openurl2/https://example.com/page");
        assertEquals("webview", recipes.getStringExtra("fragment"));
        assertEquals("https://example.com/page", recipes.getBundleExtra("args").getString("url"));
    }

    @Test
    public void linksToTabsWithNoScreenHereStayOnHome() throws Exception {
        // With the purchased flag set, these links must leave the app on the home tab and start no
        // other screen.
        prefs.edit().putBoolean("purchased", true).apply();
        for (String link : new String[]{"deeplink.example/homePage", "deeplink.example/courses/1"}) {
            prefs.edit().putInt("appOpenedtime", 0).apply();
            MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", link));
            assertEquals(R.id.newHome, activity.navController.getCurrentDestination().getId());
            assertNull(started(shadowOf(activity)));
        }
    }

    @Test
    public void articleTabLinkOpensTheFeedWithTheKetoBar() throws Exception {
        prefs.edit().putBoolean("purchased", true).apply();
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", "deeplink.example/PageArticle"));
        assertSame(activity.findViewById(R.id.nav_view_keto), activity.bottomNav);
        assertEquals(R.id.articleRead, activity.navController.getCurrentDestination().getId());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void handleDeepLinkRoutesToScreens() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        ShadowActivity shadow = shadowOf(activity);
        // Drains what the launch itself started, so the reads below see only intents from
        // handleDeepLink.
        started(shadow);

        activity.handleDeepLink("https://deeplink.example/article/2003/chibi", "", activity);
        // The article and category links are followed by settle, so queued main-looper work runs
        // before the started intent is read; the premium, share, review and plain-URL links below
        // are read at once.
        AppHost.settle();
        Intent article = started(shadow);
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("2003", article.getStringExtra("id"));

        // A link in a custom scheme must still reach the category screen, with the numeric part
        // passed as code.
        activity.handleDeepLink("deeplink://app/category/103/chibi-girls", "", activity);
        AppHost.settle();
        Intent category = started(shadow);
        assertTrue(category.getBooleanExtra("videofragment", false));
        assertEquals("103", category.getStringExtra("code"));

        for (String premium : new String[]{"deeplink.example/buypremium", "deeplink.example/premium"}) {
            activity.handleDeepLink(premium, "", activity);
            Intent offer = started(shadow);
            assertEquals(OnBoardingMainActivity.class.getName(), offer.getComponent().getClassName());
            assertEquals("fromCardView", offer.getStringExtra("fromCardView"));
        }

        activity.handleDeepLink("deeplink.example/share/whatsapp/Draw with me", "", activity);
        // The share link must yield an intent restricted to a single package.
        assertEquals("com.whatsapp", started(shadow).getPackage());

        activity.handleDeepLink("deeplink.example/review", "", activity);
        assertEquals("market://details?id=draw.anime.girl.ideas", started(shadow).getDataString());

        activity.handleDeepLink("https://example.com/other", "", activity);
        // A link matching no known route is expected to be opened as a plain view of the URL.
        assertEquals("https://example.com/other", started(shadow).getDataString());
    }

    @Test
    public void handleDeepLinkHandsWebPagesOnAsWebviewRequests() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        ShadowActivity shadow = shadowOf(activity);
        started(shadow);

        activity.handleDeepLink("deeplink.example/referralurl/https://example.com/invite", "", activity);
        Bundle referral = started(shadow).getBundleExtra("args");
        assertEquals("https://example.com/invite", referral.getString("url"));
        assertTrue(referral.getBoolean("params"));
        assertTrue(referral.getBoolean("referal"));

        // In "#noparams?catdisplayname=Chibi%20art", the fragment marker turns the app parameters
        // off, and the percent-encoded display name must arrive decoded as the title.
        activity.handleDeepLink("deeplink.example/openurl/https://example.com/a#noparams?catdisplayname=Chibi%20art", "", activity);
        Bundle page = started(shadow).getBundleExtra("args");
        assertFalse(page.getBoolean("params"));
        assertEquals("Chibi art", page.getString("title"));

        activity.handleDeepLink("deeplink.example/feedback", "", activity);
        assertTrue(started(shadow).getBundleExtra("args").getBoolean("feedback"));
    }

    @Test
    public void webviewRequestOpensTheUrlWithTheAppParameters() throws Exception {
        Bundle args = new Bundle();
        args.putString("url", "https://example.com/invite?ref=1");
        args.putBoolean("params", true);
        // A launch carrying fragment "webview" and these args is expected to end in an ACTION_VIEW
        // intent for the URL.
        Intent opened = started(shadowOf(AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("fragment", "webview").putExtra("args", args))));

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The URL already has "?ref=1", so the app's query must follow it with '&', beginning with
        // the package and the language.
        assertTrue(opened.getDataString().startsWith("https://example.com/invite?ref=1&app=draw.anime.girl.ideas&lang=en"));
    }

    @Test
    public void malformedLinksAreAbsorbed() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        ShadowActivity shadow = shadowOf(activity);
        started(shadow);

        // Each link stops at or just after its prefix: empty after "category/", an id with no
        // further segment, and empty after "share/" and "openurl/". Each must start nothing, and
        // the link serves as the failure message.
        for (String link : new String[]{"deeplink.example/category/", "deeplink.example/category/103", "deeplink.example/share/", "deeplink.example/openurl/"}) {
            activity.handleDeepLink(link, "", activity);
            AppHost.settle();
            assertNull(link, started(shadow));
        }
        // The bad links must not close the activity either.
        assertFalse(activity.isFinishing());
    }
}
