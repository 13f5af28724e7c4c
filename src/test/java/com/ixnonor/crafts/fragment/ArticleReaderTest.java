/*
 * Drives the article reader under Robolectric by opening SecondMainActivity with the article
 * fragment flag and an article id, then reading pages from its ViewPager. The open helper sets the
 * controller, reader and pager fields that page and paragraph read later, so open must run first
 * in every test, and calling it again replaces all three. The tests check page order, the offline
 * state, drop caps and row images, the swipe hint, reading aloud sentence by sentence, stopping
 * speech when the screen pauses or closes, and the share buttons.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import draw.anime.girl.ideas.R;

/** ArticleSlidingFragment in SecondMainActivity, reading the content server's feed. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    /**
     * Kept so a test can drive the activity's pause, stop and destroy after open has returned.
     */
    private ActivityController<SecondMainActivity> controller;
    private SecondMainActivity reader;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Returns the page at position 0. This is null when nothing is laid out at that offset, which
     * is what the offline test relies on.
     */
    private View open(String id) throws Exception {
        // setup() runs create, start and resume. The id extra chooses the article shown first and
        // may be null.
        controller = Robolectric.buildActivity(SecondMainActivity.class, new Intent().putExtra("articlefragment", true).putExtra("id", id)).setup();
        // Runs before any view is read, so the lookups below see the pager only after AppHost has
        // settled the screen.
        AppHost.settle();
        reader = controller.get();
        pager = reader.findViewById(R.id.viewpager);
        return page(0);
    }

    /** The page the pager shows at that position. */
    private View page(int position) {
        // Pages are matched by their left edge, not by child index, because the pager's child
        // order need not follow adapter position. For example, on a pager 1080 wide, position 2 is
        // the child whose left is 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when the adapter is empty or that position has not been laid out yet.
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each paragraph is a child row of the LinearLayout with id recyclerView, counted from 0, and
     * its text is in main_title1.
     */
    private static TextView paragraph(View page, int index) {
        return ((LinearLayout) page.findViewById(R.id.recyclerView)).getChildAt(index).findViewById(R.id.main_title1);
    }

    @Test
    public void feedIsShownNewestFirstWithTheAskedArticleOnTop() throws Exception {
        // With id 2003 the requested article is on page 0 and the feed holds five pages. Page 1
        // holds the newest of the others.
        assertEquals("A chibi girl in five steps", text(open("2003"), R.id.main_title));
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Eyes that look sideways", text(page(1), R.id.main_title));
        // The progress view is hidden once pages exist.
        assertEquals(View.GONE, reader.findViewById(R.id.progressView).getVisibility());

        // A second open with a null id builds a new activity and replaces pager. Page 0 is then
        // the feed's first entry, and "School uniform folds" follows it.
        assertEquals("Eyes that look sideways", text(open(null), R.id.main_title));
        assertEquals("School uniform folds", text(page(1), R.id.main_title));
    }

    @Test
    public void offlineReaderKeepsItsProgressAndNoPages() throws Exception {
        // Clearing the active network before open makes the reader start with no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(open("2001"));
        assertEquals(0, pager.getAdapter().getCount());
        // Without a connection the progress view stays on and the adapter has no pages.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void pageHasADropCapAndImagesMatchedByIndex() throws Exception {
        View page = open("2001");
        TextView first = paragraph(page, 0);
        // The text matches the sentence exactly, so the drop cap adds no characters and is only a
        // span.
        assertEquals("Start with the upper lash line, thick and curved.", first.getText().toString());
        // Only spans over the first character are read. The first one found must scale that letter
        // by 2.5.
        RelativeSizeSpan[] dropCap = ((Spanned) first.getText()).getSpans(0, 1, RelativeSizeSpan.class);
        assertEquals(2.5f, dropCap[0].getSizeChange(), 0f);
        assertEquals("Add a large iris that touches the upper line.", paragraph(page, 1).getText().toString());

        // Images are matched to rows by index: the header and row 1 have a drawable, while row 2
        // has none.
        assertNotNull(((ImageView) page.findViewById(R.id.main_image)).getDrawable());
        LinearLayout paragraphs = page.findViewById(R.id.recyclerView);
        assertNotNull(((ImageView) paragraphs.getChildAt(1).findViewById(R.id.main_image1)).getDrawable());
        assertNull(((ImageView) paragraphs.getChildAt(2).findViewById(R.id.main_image1)).getDrawable());
    }

    @Test
    public void swipingPastTheSecondPageIsRememberedAndTheEndOfAPageHintsToSwipe() throws Exception {
        open("2001");
        // The tutorial overlay starts hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.tutorialOverlay).getVisibility());
        pager.setCurrentItem(1);
        // Reaching page 1 does not set "scrolled". Only moving on to page 2 stores it.
        assertTrue(!AppHost.prefs().getBoolean("scrolled", false));
        pager.setCurrentItem(2);
        assertTrue(AppHost.prefs().getBoolean("scrolled", false));

        // Idling lets page 2 be laid out before its scroll view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View scroll = page(2).findViewById(R.id.mainscroll);
        // A y far past the content is used so the page counts as scrolled to its end.
        scroll.scrollTo(0, 100000);
        // dispatchOnScrollChanged is not public, so it is called by reflection to tell the page's
        // scroll listeners about the new position.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
        // The hint is shown from work posted to the main looper, so the looper is idled before
        // searching for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The hint is found by its text anywhere in the window's decor view, not by id.
        assertNotNull(AppHost.findByText(reader.getWindow().getDecorView(), "Swipe to read more articles"));
    }

    @Test
    public void readsAloudSentenceBySentence() throws Exception {
        View page = open("2001");
        page.findViewById(R.id.listen_button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech speech = shadowOf(tts);
        // The first utterance is expected as "start ..." in lowercase while the paragraph shows
        // "Start", so the spoken text is not the displayed text verbatim.
        assertEquals("start with the upper lash line, thick and curved.", speech.getLastSpokenText());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ttsControlView).getVisibility());

        // Idling lets each utterance finish and the next begin. After the third sentence the
        // reading ends and the control bar hides.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start with the upper lash line, thick and curved.", "Add a large iris that touches the upper line.",
                "Finish with two highlights on the same side."), speech.getSpokenTextList());
        assertEquals(View.GONE, page.findViewById(R.id.ttsControlView).getVisibility());

        // A second listen restarts at the first sentence. skipNext and skipPrevious move one
        // sentence and speak it at once. playAndPause adds no new utterance, and stop restores the
        // listen button.
        page.findViewById(R.id.listen_button).performClick();
        assertEquals("start with the upper lash line, thick and curved.", speech.getLastSpokenText());
        page.findViewById(R.id.skipNext).performClick();
        assertEquals("Add a large iris that touches the upper line.", speech.getLastSpokenText());
        page.findViewById(R.id.skipNext).performClick();
        assertEquals("Finish with two highlights on the same side.", speech.getLastSpokenText());
        page.findViewById(R.id.skipPrevious).performClick();
        assertEquals("Add a large iris that touches the upper line.", speech.getLastSpokenText());
        page.findViewById(R.id.playAndPause).performClick();
        assertEquals("Add a large iris that touches the upper line.", speech.getLastSpokenText());
        page.findViewById(R.id.stopTtsBtn).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ttsControlView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.listen_button).getVisibility());
    }

    @Test
    public void leavingThePageOrPausingStopsTheReading() throws Exception {
        View first = open("2001");
        first.findViewById(R.id.listen_button).performClick();
        first.findViewById(R.id.skipNext).performClick();
        // The shadow is captured once, and the later check on page 1 reads through it. That means
        // page 1 speaks through this same engine instance.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        page(1).findViewById(R.id.listen_button).performClick();
        // Listening on page 1 starts at that page's first sentence, not where page 0 had stopped.
        assertEquals("Shift both irises to the same side.", speech.getLastSpokenText());

        // Pausing must stop speech, and destroying must shut the engine down.
        controller.pause();
        assertTrue(speech.isStopped());
        controller.stop().destroy();
        assertTrue(speech.isShutdown());
    }

    @Test
    public void shareSendsThePageImageWithTheArticleLink() throws Exception {
        View page = open("2001");
        page.findViewById(R.id.share11).performClick();
        // The share button starts a chooser, and the real send intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://draw.anime.girl.ideas.my.package.name.provider/article_images/Article_share_image.jpg", image.toString());
        // The image is written under the app's Files folder in external storage and exposed
        // through a content URI, and the file must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/draw.anime.girl.ideas/Files/Article_share_image.jpg").length() > 0);
        // The text carries a link wrapping the article URL for id 2001, followed by the article's
        // hashtags.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://your-link-domain.app.goo.gl/?link=https://app-content.example/article/2001&apn="));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" \n#eyes #basics"));

        // The chooser from this second share is taken off the queue. The clipboard must then hold
        // the link text, and a toast must tell the user to paste it.
        page.findViewById(R.id.share11).performClick();
        shadowOf(reader).getNextStartedActivity();
        ClipboardManager clipboard = reader.getSystemService(ClipboardManager.class);
        // (?s) lets .* cross the newline that comes before the hashtags.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches("(?s).*app-content.example/article/2001.*\n#eyes #basics"));
        assertEquals("Paste anywhere to get Article link", ShadowToast.getTextOfLatestToast());

        // Each pair holds a button id and an index that picks the expected package. Each button is
        // clicked twice, and both times the inner intent must target that package.
        for (int[] app : new int[][]{{R.id.whatsapp, 0}, {R.id.twitter, 1}}) {
            for (int time = 0; time < 2; time++) {
                page.findViewById(app[0]).performClick();
                Intent to = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(app[1] == 0 ? "com.whatsapp" : "com.twitter.android", to.getPackage());
            }
        }
    }
}
