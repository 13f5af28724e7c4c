/*
 * Launches the secondary screens directly with hand-built intents and checks what each does with
 * its input: the category request in SignupActivity, the language list in LanguageActivity,
 * PrivacyAndTerms, both modes of OnBoardingMainActivity, and the video player in
 * SecondMainActivity. Preferences a screen reads are seeded before it launches. Results are read
 * from toasts, started intents, stored preferences and view state.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import draw.anime.girl.ideas.R;

/** The screens Settings and the home page open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
    }

    @Test
    public void categoryRequestNeedsTextAndGoesToAShareApp() throws Exception {
        // With the field empty, Send shows the enter_category toast and starts nothing.
        SignupActivity signup = AppHost.launch(SignupActivity.class, new Intent());
        signup.findViewById(R.id.sendButton).performClick();
        assertEquals(signup.getString(R.string.enter_category), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(signup).getNextStartedActivity());

        ((EditText) signup.findViewById(R.id.categoryInput)).setText("Mermaids");
        signup.findViewById(R.id.sendButton).performClick();
        // The started intent is a wrapper that carries the send intent in EXTRA_INTENT, so the
        // request is read from there.
        Intent request = shadowOf(signup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, request.getAction());
        assertEquals("Mermaids", request.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void languagePickIsStoredAndRestartsTheApp() throws Exception {
        // The language list comes from this JSON in preferences; three codes give three rows.
        prefs.edit().putString("appLanguages", "{\"languages\":[\"en\",\"fr\",\"es\"]}").apply();
        LanguageActivity languages = AppHost.launch(LanguageActivity.class, new Intent());
        ListView list = languages.findViewById(R.id.languageList);
        assertEquals(3, list.getAdapter().getCount());

        // Picking position 1 stores its code, fr, then restarts MainActivity with CLEAR_TASK set
        // and finishes the picker.
        shadowOf(list).performItemClick(1);
        assertEquals("fr", prefs.getString("languageset", ""));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(languages.isFinishing());
    }

    @Test
    public void privacyAndTermsShowTheOneAskedFor() throws Exception {
        // Which document shows depends on which extra key is present; the value just repeats the
        // key.
        PrivacyAndTerms privacy = AppHost.launch(PrivacyAndTerms.class, new Intent().putExtra("privacy", "privacy"));
        assertEquals(privacy.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.documentText)).getText().toString());
        PrivacyAndTerms terms = AppHost.launch(PrivacyAndTerms.class, new Intent().putExtra("termsofuse", "termsofuse"));
        assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.documentText)).getText().toString());
    }

    @Test
    public void onboardingSavesThePickedInterests() throws Exception {
        // The stored choice Chibi shows as the checked second row; clicking the third row adds
        // Eyes, and the action button saves Chibi,Eyes and closes the screen.
        prefs.edit().putString("prefsPlan", "Chibi").apply();
        OnBoardingMainActivity picker = AppHost.launch(OnBoardingMainActivity.class, new Intent().putExtra("changePrefs", "changePrefs"));
        LinearLayout interests = picker.findViewById(R.id.interestsList);
        assertTrue(((CheckBox) interests.getChildAt(1)).isChecked());
        interests.getChildAt(2).performClick();
        picker.findViewById(R.id.onboardingAction).performClick();

        assertEquals("Chibi,Eyes", prefs.getString("prefsPlan", ""));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void onboardingOffersPremiumAtItsPrice() throws Exception {
        prefs.edit().putString("monthlyPrice", "$4.99").apply();
        // Opened from a card, the screen shows the stored monthly price; its action starts a
        // purchase that in this environment ends in Try again later, leaving premiumapp false.
        OnBoardingMainActivity offer = AppHost.launch(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView"));
        assertEquals("$4.99", ((TextView) offer.findViewById(R.id.offerPrice)).getText().toString());

        offer.findViewById(R.id.onboardingAction).performClick();
        AppHost.settle();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(false, prefs.getBoolean("premiumapp", false));
    }

    @Test
    public void secondScreenPlaysAVideoWithItsTitle() throws Exception {
        // playerfragment turns the screen into the player, and code becomes the tail of a YouTube
        // embed URL: abc123 gives .../embed/abc123.
        SecondMainActivity player = AppHost.launch(SecondMainActivity.class,
                new Intent().putExtra("playerfragment", true).putExtra("code", "abc123").putExtra("title", "Drawing eyes"));
        assertEquals("Drawing eyes", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        WebView video = player.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(video).getLastLoadedUrl());
    }
}
