/*
 * Checks that search filters by substring and ignores case. One route fills MainActivity's
 * selectedItems and navigates to the search destination, and the other presses home's voice
 * button, which starts SecondMainActivity. Both type into search_box and check the result count
 * and the noresults view.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import draw.anime.girl.ideas.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void typingFiltersTheHostsItemsIgnoringCase() throws Exception {
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        // Of these three entries, "EYES" matches "Anime Eyes" and "closed eyes", giving 2, and
        // "mermaid" matches none, giving 0.
        activity.selectedItems.addAll(Arrays.asList("Anime Eyes", "Chibi hair", "closed eyes"));
        activity.navController.navigate(R.id.searchFragment2);
        // Idling lets the search fragment build its list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        assertEquals(3, results.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_box)).setText("EYES");
        // The count is read straight after setText, so filtering applies without idling the
        // looper.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.noresults).getVisibility());

        ((EditText) activity.findViewById(R.id.search_box)).setText("mermaid");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noresults).getVisibility());
    }

    @Test
    public void voiceSearchOnHomeFiltersTheFeedsTitles() throws Exception {
        MainActivity home = AppHost.launch(MainActivity.class, AppHost.launcher());
        // Launching home starts an activity at once. It is taken off the queue so the next intent
        // read is the voice button's.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.main_fab_voice).performClick();
        SecondMainActivity activity = AppHost.launch(SecondMainActivity.class, shadowOf(home).getNextStartedActivity());
        EditText box = activity.findViewById(R.id.search_box);
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        box.setText("EYES");
        // Idling lets the rows be laid out so getChildAt can read them. The two matches keep the
        // feed's order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("How to draw anime eyes", ((TextView) results.getChildAt(0).findViewById(R.id.resultText)).getText().toString());
        assertEquals("Eyes that look sideways", ((TextView) results.getChildAt(1).findViewById(R.id.resultText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noresults).getVisibility());

        box.setText("zzz");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noresults).getVisibility());
    }
}
