/*
 * Checks ExerciseFinishActivity, the screen shown once a day of a pack is done: how it rewrites
 * the finishedData JSON list in preferences, ticks days and numbers the week, formats the totals,
 * plays confetti and sound, shares a captured image and goes home. finish seeds the day, total
 * seconds and a met sum, then launches with a pack name and keeps the activity in the field that
 * text reads views from. setUp gives ShadowMediaPlayer a duration for each sound so the activity's
 * players can be prepared.
 */
package com.ixnonor.crafts.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFinishTest {
    private SharedPreferences prefs;
    private ExerciseFinishActivity activity;

    /** Robolectric plays no sound files: it is told how long the app's sounds are. */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
        // Each sound is keyed by an android.resource URI built from the package and the raw id,
        // with a duration of 10000 ms and no preparation delay.
        for (int sound : new int[]{R.raw.applause, R.raw.day_end1, R.raw.day_end2, R.raw.day_end3}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://draw.anime.girl.ideas/" + sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    /**
     * Each call writes the day clicked, the total seconds and a met sum of 12.5, then launches
     * with pack Sketch basics, replacing the activity field.
     */
    private ExerciseFinishActivity finish(int day, long seconds) throws Exception {
        prefs.edit().putInt("dateClicked", day).putLong("totalWorkoutTime", seconds).putFloat("metValueSum", 12.5f).apply();
        activity = AppHost.launch(ExerciseFinishActivity.class, new Intent().putExtra("pack_name", "Sketch basics"));
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedDayReplacesAnEarlierOneOfThePack() throws Exception {
        // The list holds a pack whose name only starts with Sketch basics, the pack itself at day
        // 2, and another pack; finishing day 3 drops the exact-name entry and appends the new one
        // at the end, keeping the similar name and moving Chibi forward.
        prefs.edit().putString("finishedData", "[{\"finishCatName\":\"Sketch basics II\",\"finishDay\":2},{\"finishCatName\":\"Sketch basics\",\"finishDay\":2},{\"finishCatName\":\"Chibi\",\"finishDay\":5}]").apply();
        finish(3, 45);
        assertEquals("[{\"finishCatName\":\"Sketch basics II\",\"finishDay\":2},{\"finishCatName\":\"Chibi\",\"finishDay\":5},{\"finishCatName\":\"Sketch basics\",\"finishDay\":3}]", prefs.getString("finishedData", ""));

        finish(3, 45);
        assertEquals(3, prefs.getString("finishedData", "").split("Sketch basics\"", -1).length);

        // Launching without a pack name appends an entry holding only finishDay, with the day
        // still 3 from preferences.
        AppHost.launch(ExerciseFinishActivity.class, new Intent());
        assertTrue(prefs.getString("finishedData", "").endsWith(",{\"finishDay\":3}]"));
        finish(9, 45);
        assertEquals("Sketch basics week 2", text(R.id.textViewPack));
    }

    @Test
    public void daysOfTheWeekAreTickedAndTheWeekNumbered() throws Exception {
        // Day 9 is shown as week 2 with the day-two tick shown and day three showing its number
        // rather than a tick.
        finish(9, 45);
        assertEquals("Sketch basics week 2", text(R.id.textViewPack));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dayTwoTick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dayThreeTick).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dayThreeText).getVisibility());

        // Day 14 is shown as week 3 with the seventh tick shown.
        finish(14, 45);
        assertEquals("Sketch basics week 3", text(R.id.textViewPack));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daySevenTick).getVisibility());
    }

    @Test
    public void totalsAreShownInSecondsOrMinutesWithRoundedCalories() throws Exception {
        // 45 seconds stays in seconds and the calories show 13 for this seeded data.
        finish(1, 45);
        assertEquals("45", text(R.id.totalWorkoutTime));
        assertEquals("Sec total", text(R.id.minTotal));
        assertEquals("13", text(R.id.caloriesBurned));

        // 125 seconds switches the unit to minutes and shows 2.
        finish(1, 125);
        assertEquals("2", text(R.id.totalWorkoutTime));
        assertEquals("Min total", text(R.id.minTotal));

        // Under a French default locale both the calorie and time blocks are hidden.
        Locale.setDefault(Locale.FRENCH);
        finish(1, 125);
        assertEquals(View.GONE, activity.findViewById(R.id.totalCalorieLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.totalTimeLayout).getVisibility());
    }

    @Test
    public void confettiAndTheDayEndSoundCelebrate() throws Exception {
        finish(1, 45);
        assertTrue(((nl.dionsegijn.konfetti.KonfettiView) activity.findViewById(R.id.viewKonfetti)).isActive());
        // The day-end player is prepared at once but only started after three seconds of looper
        // time.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mediaPlayer).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void leavingEarlyReleasesTheSoundsAndTheSpeechEngine() throws Exception {
        // A controller lets the test pause, stop and destroy before the delayed sound starts;
        // after seven seconds of idling both players must have ended and text-to-speech be shut
        // down.
        ActivityController<ExerciseFinishActivity> screen = Robolectric.buildActivity(ExerciseFinishActivity.class, new Intent().putExtra("pack_name", "Sketch basics")).setup();
        activity = screen.get();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.applause).getState());
        assertTrue(shadowOf(activity.textToSpeech).isShutdown());
    }

    @Test
    public void shareAsksForStorageFirstThenSharesTheCapturedImage() throws Exception {
        finish(1, 45);
        // Without storage permission, the first tap asks for it and shares nothing.
        activity.findViewById(R.id.shareCardView).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.shareCardView).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("content://draw.anime.girl.ideas.my.package.name.provider/my_images/Image_123.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=draw.anime.girl.ideas"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareCardView).getVisibility());
    }

    @Test
    public void doneReturnsToTheMainScreen() throws Exception {
        // Done starts MainActivity with exactly CLEAR_TOP and SINGLE_TOP and no other flags.
        finish(1, 45).findViewById(R.id.doneCardView).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
    }
}
