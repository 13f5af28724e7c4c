package categoryclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Routes the app's deep links in a bundled page to MainActivity (handled in place when the page
 * is shown there); other links load as usual.
 */
public class CategoryWebViewClient extends WebViewClient {
    private final Activity activity;

    public CategoryWebViewClient(Context context, Activity activity, SharedPreferences prefs) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.contains("deeplink.example") && !url.contains("deeplink://app")) {
            return false;
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleDeepLink(url, "", activity);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("link", url.replace("deeplink://app", "deeplink.example"));
            activity.startActivity(intent);
        }
        return true;
    }
}
