package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        MainActivity.splashShown = false;
    }

    private MainActivity launch(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
    }

    @Test
    public void launcherStartShowsHomeTabUnderBottomNavigation() throws Exception {
        MainActivity activity = launch(launcher());

        assertEquals(R.id.newHome, activity.navController.getCurrentDestination().getId());
        WebView home = activity.findViewById(R.id.newHome_webView);
        assertTrue(shadowOf(home).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/newhome.html?app=draw.anime.girl.ideas&lang=en"));
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        assertEquals(R.id.newHome, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void startStoresTheServersAnswersAndShowsTheSplash() throws Exception {
        launch(launcher());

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
        MainActivity activity = launch(launcher().putExtra("link", "deeplink.example/article/2001"));
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), reader.getComponent().getClassName());

        SecondMainActivity second = Robolectric.buildActivity(SecondMainActivity.class, reader).setup().get();
        AppHost.settle();
        ViewPager pager = second.findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        assertEquals("How to draw anime eyes", ((TextView) page.findViewById(R.id.main_title)).getText().toString());
        LinearLayout paragraphs = page.findViewById(R.id.recyclerView);
        assertEquals(3, paragraphs.getChildCount());
        assertEquals("Start with the upper lash line, thick and curved.", ((TextView) paragraphs.getChildAt(0).findViewById(R.id.main_title1)).getText().toString());
        assertEquals("Finish with two highlights on the same side.", ((TextView) paragraphs.getChildAt(2).findViewById(R.id.main_title1)).getText().toString());
    }
}
