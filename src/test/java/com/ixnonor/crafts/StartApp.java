/*
 * Launches MainActivity from a reset process state through AppHost and prints the visible view
 * tree of its window, then that of the latest dialog when one is showing, one line per view with
 * class name, id entry name, text and, for web views, the last URL loaded. It prints rather than
 * asserts, so it fails only if launching or printing throws.
 */
package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnonor.crafts.activity.AppHost;
import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches MainActivity as the launcher intent does and prints
 * each visible view of the first screen with its id name and text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        MainActivity activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // Only the most recent dialog is checked, so an earlier one that is still open is not
        // printed.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here also skips the whole subtree, so children of a hidden group are never
            // printed.
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // Ids without a resource entry, such as ones made at runtime, fall back to the raw
                // number.
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
