/*
 * Drives MainActivity through its navigation paths and checks where control ends up: the bottom
 * bar and the goback deep link, category and tag links handed on to SecondMainActivity, the streak
 * dialog at launch, the share helper and the purchase deep link. Each test takes its context and
 * preferences from AppHost in setUp and seeds preferences or package-manager entries before
 * launching. Results are read from Robolectric shadows: started intents, shown dialogs, toasts and
 * the main looper, which is idled after navigation so posted work runs before the destination is
 * checked.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialogs.StreakDialog;
import draw.anime.girl.ideas.R;

/** Moving around from MainActivity: back, category and tag lists, the streak milestone, sharing. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Used only by the share test to reach the package manager.
     */
    private Context context;
    private SharedPreferences prefs;

    /**
     * Runs before every test, so each test seeds and inspects the context and preferences this
     * stores.
     */
    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
        prefs = AppHost.prefs();
    }

    @Test
    public void backReturnsToHomeThenLeaves() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        // Moves off home first so the goback link has somewhere to return from.
        activity.bottomNav.setSelectedItemId(R.id.settingsFragment2);
        // Runs the work the selection posts to the main looper; without it the current destination
        // could still read as the old one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.settingsFragment2, activity.navController.getCurrentDestination().getId());

        // The goback link, with an empty second argument, must bring the graph back to newHome
        // without closing the activity.
        activity.handleDeepLink("deeplink.example/goback", "", activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.newHome, activity.navController.getCurrentDestination().getId());
        assertFalse(activity.isFinishing());

        // From home, a back press finishes the activity instead of navigating further.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryAndTagLinksListTheirArticles() throws Exception {
        // The link is not shown in MainActivity itself: it starts another activity, and that
        // intent is replayed into SecondMainActivity so the link is checked across both screens.
        Intent category = shadowOf(AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", "deeplink.example/category/103"))).getNextStartedActivity();
        // A default of true makes a missing extra fail, so this proves tag was written as false.
        assertFalse(category.getBooleanExtra("tag", true));
        SecondMainActivity list = AppHost.launch(SecondMainActivity.class, category);
        RecyclerView articles = list.findViewById(R.id.articleList);
        // Category 103 lists exactly one article, so child 0 is that row.
        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals("A chibi girl in five steps", ((TextView) articles.getChildAt(0).findViewById(R.id.articleTitle)).getText().toString());
        // Clicking the row opens the article and passes its id as a string extra.
        articles.getChildAt(0).performClick();
        assertEquals("2003", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        Intent tag = shadowOf(AppHost.launch(MainActivity.class, AppHost.launcher().putExtra("link", "deeplink.example/tags/eyes"))).getNextStartedActivity();
        // Here the default is false, so the extra must be present and true.
        assertTrue(tag.getBooleanExtra("tag", false));
        assertEquals(2, AppHost.launch(SecondMainActivity.class, tag).<RecyclerView>findViewById(R.id.articleList).getAdapter().getItemCount());
    }

    @Test
    public void streakMilestoneIsCelebratedOnResume() throws Exception {
        // Seeds a pending streak increase of seven days before launch, so resuming has a milestone
        // to show.
        prefs.edit().putBoolean("streakIncreased", true).putInt("VideoStreakCount", 7).apply();
        AppHost.launch(MainActivity.class, AppHost.launcher());

        StreakDialog streak = null;
        // Searches every shown dialog instead of the latest one, so another dialog shown at launch
        // cannot hide the streak; if none is found, streak stays null and the next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof StreakDialog) {
                streak = (StreakDialog) dialog;
            }
        }
        assertEquals("Lucky Streak Symphony", ((TextView) streak.findViewById(R.id.streakTitle)).getText().toString());
        assertEquals("7 days streak", ((TextView) streak.findViewById(R.id.streakCount)).getText().toString());
        assertTrue(((ImageView) streak.findViewById(R.id.streakImage)).getDrawable() != null);
        // With a default of true, this passes only if the flag was written back as false after the
        // dialog showed.
        assertFalse(prefs.getBoolean("streakIncreased", true));
    }

    @Test
    public void shareGoesToTheNamedAppOrToAllApps() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        // Discards what the launch itself started, so the next reads see only share intents.
        shadowOf(activity).getNextStartedActivity();

        // A named platform sends straight to that app's package with the text as EXTRA_TEXT.
        MainActivity.shareToPlatform(activity, "whatsapp", "Draw with me");
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Draw with me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // Registers one text/plain ACTION_SEND handler; the chooser's inner intent is expected to
        // name this handler's package, so sharing to all resolves handlers instead of sending a
        // bare ACTION_SEND.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        MainActivity.shareToPlatform(activity, "all", "Draw with me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.chat", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getComponent().getPackageName());
    }

    @Test
    public void fullAppLinkStartsThePurchase() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        // settle runs the work the purchase flow queues, so its toast exists before it is read; in
        // this test environment the flow ends in Try again later.
        activity.handleDeepLink("deeplink.example/fullAppConsumable", "", activity);
        AppHost.settle();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
    }
}
