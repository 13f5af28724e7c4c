/*
 * Tests FavoriteActivity, which lists rows of the favorites table. The favourite helper inserts
 * rows straight through AppHelper's database before each launch, because the list is read when the
 * activity starts. One row gives a single-column list and two give a two-span grid. No rows shows
 * the empty layout, and going offline leaves the list unbound until the user retries.
 */
package com.ixnonor.crafts.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import draw.anime.girl.ideas.R;
import helper.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    /**
     * The context from AppHost.start, used for the database helper and for connectivity.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = AppHost.start();
    }

    /**
     * Every inserted row shares the same image URL. Only id and title vary.
     */
    private void favourite(String id, String title) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("title", title);
        row.put("image", "https://app-content.example/images/eyes.png");
        // AppHelper is built with null for its other two arguments, and only its db is used here.
        new AppHelper(context, null, null).db.getWritableDatabase().insert("favorites", null, row);
    }

    private RecyclerView list(FavoriteActivity activity) {
        return activity.findViewById(R.id.favoriteRecyclerView);
    }

    @Test
    public void listsTheFavouritesInOneColumnOrTwo() throws Exception {
        favourite("2001", "How to draw anime eyes");
        RecyclerView one = list(AppHost.launch(FavoriteActivity.class, new Intent()));
        assertEquals(1, one.getAdapter().getItemCount());
        // A single favourite uses a layout manager that is not a grid.
        assertTrue(!(one.getLayoutManager() instanceof GridLayoutManager));
        assertEquals("How to draw anime eyes", ((TextView) one.getChildAt(0).findViewById(R.id.articleTitle)).getText().toString());

        favourite("2003", "A chibi girl in five steps");
        // A fresh launch is needed because the list is read at start, and the second row now makes
        // the layout a two-span grid.
        RecyclerView two = list(AppHost.launch(FavoriteActivity.class, new Intent()));
        assertEquals(2, ((GridLayoutManager) two.getLayoutManager()).getSpanCount());
        assertEquals(2, two.getAdapter().getItemCount());
    }

    @Test
    public void noFavouritesShowTheEmptyLayout() throws Exception {
        FavoriteActivity activity = AppHost.launch(FavoriteActivity.class, new Intent());
        // With no rows the list is GONE and noDataLayout is shown.
        assertEquals(View.GONE, list(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataLayout).getVisibility());
    }

    @Test
    public void offlineListWaitsForRetry() throws Exception {
        favourite("2001", "How to draw anime eyes");
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FavoriteActivity activity = AppHost.launch(FavoriteActivity.class, new Intent());
        // Offline, the list gets no adapter at all.
        assertNull(list(activity).getAdapter());

        // The dialog is captured before the network comes back. Its positive button reloads the
        // list once idled, giving the one stored row.
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
