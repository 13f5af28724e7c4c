package communityclient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import categoryclient.CategoryWebViewClient;

/** The community page routes its links the same way as the category pages. */
public class CommunityWebViewClient extends CategoryWebViewClient {

    public CommunityWebViewClient(Context context, Activity activity, SharedPreferences prefs) {
        super(context, activity, prefs);
    }
}
