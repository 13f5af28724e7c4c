package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Robolectric starts no content providers, so WorkManager is set up here as androidx.startup would. */
    @Before
    public void setUp() {
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherStartShowsHomeTabUnderBottomNavigation() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class));

        assertEquals(R.id.newHome, activity.navController.getCurrentDestination().getId());
        WebView home = activity.findViewById(R.id.newHome_webView);
        assertTrue(shadowOf(home).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/newhome.html?app=draw.anime.girl.ideas&lang=en"));
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        assertEquals(R.id.newHome, activity.bottomNav.getSelectedItemId());
    }
}
