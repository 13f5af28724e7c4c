/*
 * Holds app-wide state in two layers: statics that init() fills from preferences, the SIM or
 * locale and the package info, and that query() and other code read; and per-instance services,
 * namely the preferences, an HTTP client chosen by thread, and the favourites database. Analytics
 * objects are kept statically, so logEvent works from anywhere once any helper has been built with
 * them. Call init() before building query strings, or they carry the defaults (version 0, empty
 * country, premium false). Session.release cancels pending async requests and closes the database.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.others.Article;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.Locale;

import draw.anime.girl.ideas.R;

/**
 * App-wide state and services: the purchase flag, analytics, the network check, the HTTP client
 * with the query strings the content requests carry, and the favourites database.
 */
public class AppHelper {

    public static final String DEFAULT_LABEL = "none";
    public static boolean isPremium = false;
    public static String countryCode = "";
    public static String appTopic = "";
    public static String premiumPrice = "";
    public static String premiumPriceMicros = "";
    public static String premiumProductId = "";
    public static String defaultTitle = "";
    public static int versionCode = 0;
    private static Tracker tracker;
    private static FirebaseAnalytics firebaseAnalytics;

    public String appVersion = "";
    public final FavoritesDb db;
    public final Session session = new Session();
    private final Context context;
    private final SharedPreferences prefs;
    private final AsyncHttpClient asyncClient = new AsyncHttpClient();
    private final SyncHttpClient syncClient = new SyncHttpClient();

    public AppHelper(Context context, Tracker tracker, FirebaseAnalytics firebaseAnalytics) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.db = new FavoritesDb(this.context);
        // Only non-null arguments replace the shared tracker and Firebase instance, so a later
        // helper built with nulls keeps the ones set earlier.
        if (tracker != null) {
            AppHelper.tracker = tracker;
        }
        if (firebaseAnalytics != null) {
            AppHelper.firebaseAnalytics = firebaseAnalytics;
        }
    }

    /**
     * Loads what the rest of the app reads statically: purchase state, the last known premium
     * price, the country and the app version.
     */
    public void init() {
        isPremium = prefs.getBoolean("premiumapp", false);
        premiumPrice = prefs.getString("monthlyPrice", "");
        premiumPriceMicros = prefs.getString("price_macro", "");
        premiumProductId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");
        defaultTitle = context.getString(R.string.app_name);
        try {
            String sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            // An empty or missing SIM country falls back to the default locale's country in lower
            // case, so a US locale gives "us"; the catch does the same when the telephony lookup
            // throws.
            countryCode = sim == null || sim.isEmpty() ? Locale.getDefault().getCountry().toLowerCase(Locale.ROOT) : sim;
        } catch (Exception e) {
            countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built after the try, so a failed package lookup still yields a topic with whatever
        // versionCode held (0 at first); version 12 gives "<package>_v12".
        appTopic = context.getPackageName() + "_v" + versionCode;
    }

    /** Sends the event to the tracker and, when asked, to Firebase Analytics as well. */
    public static void logEvent(String category, String action, String label, boolean firebase) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
        if (firebase && firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("label", label);
            // Every character outside letters, digits and underscore becomes '_', then the name is
            // cut to 40 characters, the length Firebase allows for event names; "Home Page-Open"
            // becomes "Home_Page_Open".
            String name = category.replaceAll("[^A-Za-z0-9_]", "_");
            firebaseAnalytics.logEvent(name.substring(0, Math.min(40, name.length())), params);
        }
    }

    /** True when a network is connected; otherwise false, with a message when showMessage is set. */
    public static boolean checkNetwork(Context context, boolean showMessage) {
        // getActiveNetworkInfo returns null when no network is active, which the next line treats
        // as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * On the main thread the client works in the background and answers on the main thread; on
     * any other thread (a task's doInBackground) it answers before the call returns.
     */
    public AsyncHttpClient getHttpClient() {
        // SyncHttpClient is a subclass of AsyncHttpClient in this library, so both fit the return
        // type and callers use one type on any thread.
        return Looper.myLooper() == Looper.getMainLooper() ? asyncClient : syncClient;
    }

    /**
     * Joins five parameters; package, language and country are URI-encoded, while version and
     * premium are written as is, giving
     * "app=<package>&lang=en&version=12&country=us&premium=false". The values are read on each
     * call, so a purchase or language change shows in the next URL built.
     */
    private String query(Context context) {
        return "app=" + Uri.encode(context.getPackageName())
                + "&lang=" + Uri.encode(prefs.getString("languageset", "en"))
                + "&version=" + versionCode
                + "&country=" + Uri.encode(countryCode)
                + "&premium=" + isPremium;
    }

    /** For a bare URL: starts with '?'. */
    public String getUrlParams(Context context) {
        return "?" + query(context);
    }

    /** For a URL that already ends in '?'. */
    public String getUrlParameters(Context context) {
        return query(context);
    }

    /** For a URL that already has a query: starts with '&'. */
    public String getCourseParams(Context context) {
        return "&" + query(context);
    }

    /**
     * The getters differ only in the leading character: '?' here and in getUrlParams and
     * getBaseQuery, '&' in getCourseParams, getRequestParams and getExtraParams, and none in
     * getUrlParameters.
     */
    public String getPageParams(Context context) {
        return "?" + query(context);
    }

    public String getRequestParams(Context context) {
        return "&" + query(context);
    }

    public String getExtraParams(Context context) {
        return "&" + query(context);
    }

    public String getBaseQuery(Context context) {
        return "?" + query(context);
    }

    /** Frees what the helper holds. */
    public class Session {
        public void release() {
            // Passing true lets requests already running be interrupted, not only those still
            // queued.
            asyncClient.cancelAllRequests(true);
            db.close();
        }
    }

    /** The favourite articles, one row each. */
    public static class FavoritesDb extends SQLiteOpenHelper {

        FavoritesDb(Context context) {
            // Database version 1; the framework calls onCreate the first time the file is opened.
            super(context, "favorites.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, so SQLite rejects a second row with the same article id.
            db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY, title TEXT, image TEXT, videoId TEXT, channel TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public ArrayList<Article> getFavorites() {
            ArrayList<Article> list = new ArrayList<>();
            // Ordered by descending rowid, which SQLite normally raises with each insert, so
            // recent favourites come first; the try block closes the cursor, and an empty table
            // gives an empty list.
            try (Cursor c = getReadableDatabase().query("favorites", null, null, null, null, null, "rowid DESC")) {
                while (c.moveToNext()) {
                    Article article = new Article();
                    // getColumnIndexOrThrow throws if a column is missing instead of returning -1.
                    article.setId(c.getString(c.getColumnIndexOrThrow("id")));
                    article.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                    article.setImage(c.getString(c.getColumnIndexOrThrow("image")));
                    article.setVideoId(c.getString(c.getColumnIndexOrThrow("videoId")));
                    article.setChannel(c.getString(c.getColumnIndexOrThrow("channel")));
                    list.add(article);
                }
            }
            return list;
        }
    }
}
