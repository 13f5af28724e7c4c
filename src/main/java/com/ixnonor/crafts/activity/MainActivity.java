/*
 * Runs the app's main screen. onCreate applies a saved theme and language, checks for an in-app
 * update, works out premium flags from shared preferences and schedules WorkManager reminders. It
 * then picks one of several bottom-bar or drawer menus, prunes that menu's items, connects
 * billing, fetches remote settings and sends any "link" extra to a screen. Most state lives in the
 * shared preferences file named after the package and in static fields such as
 * AppHelper.isPremium, adCounter and splashShown, so values written in one place steer later
 * launches. Purchases reach handlePurchase through queryPurchases and onPurchasesUpdated. Content
 * opens through openVideoList or openArticle, sometimes after an interstitial, and handleDeepLink
 * maps link paths to those actions, to web views or to external apps.
 */
package com.ixnonor.crafts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.aravind.onetimepurchase.OneTimeCallbacks;
import com.aravind.onetimepurchase.OneTimeManager;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.others.Article;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.ixnonor.crafts.work_manager.WmStreakNotify;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import billing.PurchaseHelper;
import cz.msebera.android.httpclient.Header;
import dialogs.StreakDialog;
import draw.anime.girl.ideas.R;
import events.AppEventLogger;
import helper.AppHelper;
import helpers.DeepLinkPatterns;
import listing.ListingState;
import localization.LocaleHelper;

/**
 * Implementing PurchasesUpdatedListener lets onCreate pass this activity to
 * BillingClient.setListener, so every purchase result from a launched billing flow arrives in
 * onPurchasesUpdated.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static, so the value survives from one MainActivity instance to the next in the same
     * process. onCreate sets it true when launched from a one-time notification or article and
     * false once "introductoryshow" is stored, and it gates the one-time premium screen.
     */
    public static boolean showIntro = true;
    /**
     * Written by openVideoList and openArticle from the current adCounter value before each
     * content launch. It is static and public, so other screens in the process see the latest
     * value.
     */
    public static boolean adsPending;
    /**
     * While true, showInterstitialThen skips the interstitial and goes straight to openVideoList.
     */
    static boolean firstTimeAdsShown;
    /**
     * Keeps loadInterstitialAd from requesting a second ad once one has loaded. The load callbacks
     * set it true on success and false on failure.
     */
    private boolean interstitialLoaded;
    /**
     * Starts at 2 so that the first content opened gets adsPending true. The sequence of values 2,
     * 3, 4, 5, 6 gives true, false, true, true, false, because only multiples of three clear the
     * flag.
     */
    public static int adCounter = 2;
    /**
     * Set once SplashTask has been started, so later MainActivity instances in the same process
     * skip the remote splash fetch.
     */
    static boolean splashShown;
    /**
     * Holds the most recent Runnable posted for a delayed launch or exit prompt. Replacing it does
     * not cancel a Runnable that was already posted to a Handler.
     */
    Runnable pendingRunnable;
    /**
     * Found in onCreate from the main_content_fragment host. It is used whenever code, rather than
     * the user, switches tabs, so the menu selection and the shown destination stay in step.
     */
    public NavController navController;
    /**
     * Created by SplashTask. onPause dismisses it, so a dialog owned by this activity is not left
     * showing while the activity is in the background.
     */
    public Dialog splashDialog;
    /**
     * The preferences file named after the package. It is assigned only part-way through onCreate,
     * while earlier steps call getSharedPreferences directly.
     */
    SharedPreferences prefs;
    /**
     * Stays null until the ad load callback delivers an ad, and goes back to null if loading
     * fails. showInterstitialThen checks for null before showing.
     */
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics firebaseAnalytics;
    BottomNavigationView bottomNav;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    public boolean isActive = true;
    public static ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Created once per activity instance in onCreate. It supplies the HTTP client, the URL and
     * request parameters, the session that onDestroy releases, and the app version used in the
     * splash analytics.
     */
    public AppHelper appHelper = null;
    /**
     * Filled from the "link" intent extra and otherwise left empty. Every deep-link branch in
     * onCreate, and the paywall check, tests it with contains.
     */
    public String deepLink = "";
    /**
     * Holds the "unlimited" value of the chosen splash entry. When it is "true", the splash is
     * shown even if its message was already recorded as clicked.
     */
    String unlimitedFlag = "false";
    /**
     * Comes from the is_phone boolean resource. When true the bottom bar is used and the side
     * navigation view is hidden; when false the drawer navigation view is used instead.
     */
    boolean isPhone = true;
    private BillingClient billingClient = null;
    /**
     * Receives the result of acknowledgePurchase in handlePurchase. The body is empty, so the
     * outcome of the acknowledgement does not change any state here.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };
    /**
     * Set true in onPause and false in onResume. The splash image callback checks it so the dialog
     * does not pop up while the activity is not in the foreground.
     */
    private boolean isPaused = false;
    /**
     * Created in onCreate only when the stored updateVersionCode differs from the installed
     * version. onResume checks it for null before trying to resume an update flow.
     */
    AppUpdateManager updateManager = null;
    /**
     * Set when the first back press on the root tab schedules the exit prompt. After that,
     * onBackPressed uses its other branches even when the user is still on the root tab.
     */
    boolean exitAttempted;

    /**
     * Registering in the constructor meets the AndroidX rule that result launchers must be
     * registered before the activity reaches the STARTED state. The launcher this returns is not
     * stored.
     */
    public MainActivity() {
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), MainActivity::consumeBoolean);
        exitAttempted = false;
    }


    /**
     * Asks the billing service for owned in-app products and turns any purchased item whose id
     * contains "premium" into the premium state: the premiumapp preference and
     * AppHelper.isPremium. The welcome-back dialog appears the first time this happens in a
     * process where isPremium was still false, and only while "premiumrestart" is unset. onCreate
     * calls this method once from the billing setup callback and once directly at the end.
     */
    private void queryPurchases() {
        try {
            // A one-element array lets the anonymous response listener assign a value to a
            // captured local variable.
            final boolean[] premiumPurchased = {false};
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("inapp")
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            for (Purchase purchase : list) {
                                // Only the first product id of each purchase is examined, so a
                                // purchase that contains several products is judged by its first
                                // one.
                                String skup = purchase.getProducts().get(0);
                                // State 1 is Purchase.PurchaseState.PURCHASED, so pending
                                // purchases are left out. The "premium" test is a substring match,
                                // so any id containing that word qualifies.
                                if (purchase.getPurchaseState() == 1 && skup != null && !skup.isEmpty() && skup.contains("premium")) {

                                    try {
                                        premiumPurchased[0] = true;

                                        prefs.edit().putBoolean("premiumapp", true).apply();
                                        if (!AppHelper.isPremium) {
                                            AppHelper.isPremium = true;

                                            // The "premiumrestart" flag is stored before the
                                            // dialog is built, so the welcome-back prompt appears
                                            // at most once per install, even though isPremium
                                            // resets with each new process.
                                            if (!prefs.getBoolean("premiumrestart", false)) {
                                                try {
                                                    prefs.edit().putBoolean("premiumrestart", true).apply();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                new AlertDialog.Builder(MainActivity.this)
                                                        .setCancelable(true)
                                                        .setTitle(R.string.welcome_premium_back)
                                                        .setMessage(R.string.welcome_premium_message)
                                                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // Restarting through SplashScreen with NEW_TASK and
                                                                    // CLEAR_TOP rebuilds the UI so that theme and menus
                                                                    // can reflect the new premium state. The current
                                                                    // activity finishes before the new one starts.
                                                                    Intent i = new Intent(MainActivity.this, SplashScreen.class);
                                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    i.putExtra("target", "none");
                                                                    finish();
                                                                    startActivity(i);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        })
                                                        .create().show();
                                            }


                                        }

                                        // Sets the flag again outside the first-detection branch,
                                        // so a purchase found while isPremium was already true
                                        // still leaves it true.
                                        AppHelper.isPremium = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Runs for every purchase in the list, whether or not it matched
                                // the premium test above.
                                try {
                                    AppHelper.logEvent("Premium user open the app", AppHelper.countryCode, "PREMIUM", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
            );
            if (premiumPurchased[0] == true) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records "PremiumBuyFrom" before opening OnBoardingMainActivity, so the onboarding screen can
     * attribute the purchase to this entry point. The extra "fromCardView" selects the card-style
     * paywall.
     */
    void openPremiumPurchase(String premiumDialogPrice) {

        try {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "BuyPremiumIntentMainActivity").apply();
            Intent myIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
            myIntent.putExtra("fromCardView", "fromCardView");
            startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Links on the internal app scheme are skipped here; handleDeepLink routes those itself. The
     * NEW_TASK flag is needed because the context may not be an activity. A missing handler
     * throws, and the exception is caught, so nothing opens.
     */
    public static void openUrlExternally(String url, Context context) {
        if (!url.contains("deeplink://app")) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Notification channels exist only from API 26, hence the version checks. Creating a channel
     * whose id already exists leaves its importance as the user set it, so calling this on every
     * launch is harmless. Each channel has its own try block, so a failure on the first does not
     * stop the second.
     */
    private void createNotificationChannels() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Tips and Suggestions";
                String description = "Weekely Tips";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("BeautyTips", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second channel, id "Others", used for notifications that are not tips.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Others";
                String description = "All other notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("Others", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the language list for one fixed package id appended to the language_url resource.
     * The JSON array is stored under "aerobicLangs" only when it lists more than one language. A
     * failed request has an empty handler, so any earlier stored list stays.
     */
    private void fetchLanguages() {
        try {

            String languagesUrl = getString(R.string.language_url) + "aerobics.workout.weightloss";
            Log.d("thelangval", "success url: " + languagesUrl);
            appHelper.getHttpClient().get(MainActivity.this, languagesUrl, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The String constructor without a charset uses the platform default,
                        // which is UTF-8 on Android.
                        String tempString = new String(responseBody);
                        Log.d("thelangval", "success val: " + tempString);
                        JSONObject tempObj = new JSONObject(tempString);
                        if (tempObj.has("languages")) {
                            JSONArray tempArray = tempObj.getJSONArray("languages");
                            // A one-entry list is ignored, so a previously stored multi-language
                            // list is not overwritten by a single language.
                            if (tempArray.length() > 1) {
                                Log.d("thelangval", "success languages: " + tempArray.toString());
                                prefs.edit().putString("aerobicLangs", tempArray.toString()).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches this app's own language list: language_url, then the package name, then AppHelper's
     * URL parameters. For every package outside the four excluded ids, the raw JSON is stored as
     * "appLanguages", and "multiplelanguages" is set when more than one language is listed. That
     * flag is only ever set to true here, never cleared.
     */
    private void fetchAppLanguages() {
        try {
            String finalUrl = getString(R.string.language_url) + this.getPackageName() + appHelper.getUrlParams(this);
            Ion.with(this).load(finalUrl)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception error, JsonObject result) {
                            try {
                                // Ion reports a failed request with a null result and the
                                // exception in error, so the null check alone covers network and
                                // parse failures.
                                if (result != null && !getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts") && !getPackageName().equals("meditate.sleep.relax.app") && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                                    prefs.edit().putString("appLanguages", result.toString()).apply();
                                    JSONObject tempObj = new JSONObject(result.toString());
                                    JSONArray tempArray = tempObj.getJSONArray("languages");
                                    if (tempArray.length() > 1) {
                                        prefs.edit().putBoolean("multiplelanguages", true).apply();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * From API 24 the configuration keeps a LocaleList, and its first entry is the primary locale;
     * older releases expose a single locale field. A failure returns null, which makes
     * updateLocale do nothing.
     */
    private Locale getConfigLocale(Configuration config) {


        try {
            Locale appLang;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appLang = config.getLocales().get(0);
            } else {
                appLang = config.locale;
            }
            return appLang;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Changes the resources' locale only when the current language is English and differs from the
     * requested one. Device "en" with saved "fr" switches to French; device "de" with saved "fr"
     * is left alone. The configuration is copied before it is changed, and is applied through the
     * deprecated updateConfiguration on the context's resources.
     */
    public void updateLocale(Context context, Locale appLang) {

        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale previousLocale = getConfigLocale(config);
            if (previousLocale != null && !previousLocale.equals(appLang)) {
                // new Locale("en").getLanguage() returns "en", so this compares the current
                // language code with English.
                if (previousLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                    Locale.setDefault(appLang);
                    Configuration newConfig = new Configuration(config);
                    // setLocale exists from API 17. Below that, only Locale.setDefault above takes
                    // effect and the copied configuration keeps its old locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        newConfig.setLocale(appLang);
                    }

                    res.updateConfiguration(newConfig, res.getDisplayMetrics());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // The result of the permission request is not used.
    private static void consumeBoolean(Boolean granted) {
        granted.booleanValue();
    }

    /**
     * When an update is available, starts the immediate (blocking) update flow with request code
     * 167. It then stores the installed versionCode, so onCreate stops checking until a different
     * version is installed. For example, installed 40 with stored 0 triggers a check; after
     * storing 40, launches skip the check until version 41. The store happens even if starting the
     * flow threw.
     */
    private void startUpdateIfNeeded(int versionCode, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 167);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("updateVersionCode", versionCode).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onResume. If an immediate update was started and is still running, the flow is
     * opened again so the user returns to the update screen instead of the app.
     */
    private void resumeUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 167);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a one-time WmPremiumNewNotify run for the next 10:00 local time. If 10:00 today is
     * still ahead, that time is used, otherwise 10:00 tomorrow. Milliseconds are not cleared, so
     * the target can be off by under a second.
     */
    private void scheduleNewPremiumNotify() {


        final Calendar beforetime = Calendar.getInstance();
        beforetime.set(Calendar.HOUR_OF_DAY, 10);
        beforetime.set(Calendar.MINUTE, 0);
        beforetime.set(Calendar.SECOND, 0);


        final Calendar aftertime = Calendar.getInstance();
        aftertime.set(Calendar.HOUR_OF_DAY, 10);
        aftertime.set(Calendar.MINUTE, 0);
        aftertime.set(Calendar.SECOND, 0);
        aftertime.add(Calendar.DATE, 1);


        Calendar currentTime = Calendar.getInstance();
        long diff = beforetime.getTimeInMillis() - currentTime.getTimeInMillis();
        // diff first holds the gap to today's 10:00 and is then reused for the chosen target
        // timestamp. At 08:30 the target is today 10:00, giving 90 minutes; at 14:00 it is
        // tomorrow 10:00, giving 1200 minutes.
        if (diff <= 0) {
            diff = aftertime.getTimeInMillis();
        } else {
            diff = beforetime.getTimeInMillis();
        }

        // The delay is computed from a fresh clock reading and truncated to whole minutes by
        // integer division, so the work may start up to a minute early.
        long differInMin = (diff - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;

        // The flag defaults to true and is cleared before enqueueing, so this notification is
        // scheduled at most once per install, however many times the activity is created.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("newPremiumNotify", true)) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("newPremiumNotify", false).apply();
            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                    .setInitialDelay(differInMin, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("newPremiumNotify")
                    .build();

            WorkManager.getInstance(this).enqueue(work);
        }


    }


    /**
     * Enqueues WmPremiumlNotify to repeat every 3 days, with the first run 2 days from now. The
     * "premiumNotifyEvening" flag is cleared first, so the periodic work is enqueued once per
     * install.
     */
    private void schedulePremiumEveningNotify() {

        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumNotifyEvening", true)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumNotifyEvening", false).apply();
                PeriodicWorkRequest pwork = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                        .setInitialDelay(2, TimeUnit.DAYS)
                        .setConstraints(Constraints.NONE)
                        .addTag("premiumNotifyEvening")
                        .build();

                WorkManager.getInstance(this).enqueue(pwork);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The key "share" opens the system chooser. Any other value is treated as a package name and
     * the send intent is addressed to that app directly. If that app is not installed,
     * startActivity throws ActivityNotFoundException, which is caught, so nothing opens.
     */
    public static void shareToApp(Context context, String app, String text) {
        try {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            try {
                if (app.equals("share")) {
                    context.startActivity(Intent.createChooser(sendIntent, "Share Lune"));
                } else {
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setPackage(app);
                    context.startActivity(sendIntent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a custom chooser from every activity that accepts ACTION_SEND with text/plain. It
     * skips packages whose names contain any of three substrings, and gives the two mail-app
     * matches a subject and the message/rfc822 type.
     */
    public static void shareWithAllApps(Context context, String text) {

        try {


            Resources resources = context.getResources();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            // Each handler gets an explicit intent (package plus activity) so the chooser launches
            // exactly that component.
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                if (packageName.contains("riatech") || packageName.contains("translate") || packageName.contains("nfc"))
                    continue;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("android.apps.inbox")
                        || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);

                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            "Check out this app");
                    intent.setType("message/rfc822");
                } else {
                    try {
                        intent.setType("text/plain");

                    } catch (Exception ex) {
                        intent.setType("text/plain");
                        ex.printStackTrace();
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }

                // Ordering rule: a bluetooth handler goes to the front; messaging handlers go to
                // index 1 once the list is non-empty; everything else is appended. For handlers
                // found in the order mail, bluetooth, messaging, the list becomes [bluetooth,
                // messaging, mail].
                if (packageName.contains("bluetooth")) {
                    intentList.add(0, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                } else if (intentList.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                    intentList.add(1, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                } else {
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }
            // The first list entry becomes the chooser's main target and the rest are passed as
            // EXTRA_INITIAL_INTENTS. With no handlers, get(0) throws, the exception is caught, and
            // no chooser is shown.
            Intent chooserIntent = Intent.createChooser(intentList.get(0), resources.getString(R.string.share_with_friends));
            intentList.remove(0);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a platform key in two steps: the key gives a local index, and the index gives a package
     * name passed to shareToApp. Keys are case-sensitive ("BBM" is upper case). Unknown keys keep
     * index -1 and, like "all" (21), fall to the default case, which opens shareWithAllApps. A
     * null key throws in the string switch and is caught before anything is shared or logged.
     */
    public static void shareToPlatform(Context context, String platform, String msg) {


        try {
            int WHATSAPP = 0;
            int FACEBOOK = 1;
            int INSTAGRAM = 2;
            int MESSENGER = 3;
            int LINE = 4;
            int WECHAT = 5;
            int TELEGRAM = 6;
            int VIBER = 7;
            int IMO = 8;
            int SNAPCHAT = 9;
            int HANGOUT = 10;
            int SKYPE = 11;
            int BBM = 12;
            int TUMBLER = 13;
            int TWITTER = 14;
            int KICK = 15;
            int PINTEREST = 16;
            int VKONTAKTE = 17;
            int FLICKER = 18;
            int PLUS = 19;
            int GMAIL = 20;
            int ALL = 21;

            int platformIndex = -1;
            switch (platform) {
                case "whatsapp":
                    platformIndex = WHATSAPP;
                    break;

                case "facebook":
                    platformIndex = FACEBOOK;
                    break;
                case "instagram":
                    platformIndex = INSTAGRAM;
                    break;
                case "messenger":
                    platformIndex = MESSENGER;
                    break;
                case "line":
                    platformIndex = LINE;
                    break;
                case "wechat":
                    platformIndex = WECHAT;
                    break;
                case "telegram":
                    platformIndex = TELEGRAM;
                    break;
                case "viber":
                    platformIndex = VIBER;
                    break;
                case "imo":
                    platformIndex = IMO;
                    break;
                case "snapchat":
                    platformIndex = SNAPCHAT;
                    break;
                case "hangout":
                    platformIndex = HANGOUT;
                    break;
                case "skype":
                    platformIndex = SKYPE;
                    break;
                case "BBM":
                    platformIndex = BBM;
                    break;
                case "tumbler":
                    platformIndex = TUMBLER;
                    break;
                case "twitter":
                    platformIndex = TWITTER;
                    break;
                case "kick":
                    platformIndex = KICK;
                    break;
                case "pinterest":
                    platformIndex = PINTEREST;
                    break;
                case "vk":
                    platformIndex = VKONTAKTE;
                    break;
                case "flicker":
                    platformIndex = FLICKER;
                    break;
                case "plus":
                    platformIndex = PLUS;
                    break;
                case "gmail":
                    platformIndex = GMAIL;
                    break;
                case "all":
                    platformIndex = ALL;
                    break;
            }

            // The case labels are the numeric values of the constants above, so changing a
            // constant without changing its case breaks the mapping.
            switch (platformIndex) {
                case 0:
                    shareToApp(context, "com.whatsapp", msg);
                    break;

                case 1:
                    shareToApp(context, "com.facebook.katana", msg);
                    break;

                case 2:
                    shareToApp(context, "com.instagram.android", msg);
                    break;
                case 3:
                    shareToApp(context, "com.facebook.orca", msg);
                    break;
                case 4:
                    shareToApp(context, "jp.naver.line.android", msg);
                    break;
                case 5:
                    shareToApp(context, "com.tencent.mm", msg);
                    break;
                case 6:
                    shareToApp(context, "org.telegram.messenger", msg);
                    break;

                case 7:
                    shareToApp(context, "com.viber.voip", msg);
                    break;
                case 8:
                    shareToApp(context, "com.imo.android.imoim", msg);
                    break;
                case 9:
                    shareToApp(context, "com.snapchat.android", msg);
                    break;
                case 10:
                    shareToApp(context, "com.google.android.talk", msg);
                    break;
                case 11:
                    shareToApp(context, "com.skype.raider", msg);
                    break;
                case 12:
                    shareToApp(context, "com.bbm", msg);
                    break;
                case 13:
                    shareToApp(context, "com.tumblr", msg);
                    break;
                case 14:
                    shareToApp(context, "com.twitter.android", msg);
                    break;
                case 15:
                    shareToApp(context, "kik.android", msg);
                    break;
                case 16:
                    shareToApp(context, "com.pinterest", msg);
                    break;
                case 17:
                    shareToApp(context, "com.vkontakte.android", msg);
                    break;
                case 18:
                    shareToApp(context, "com.yahoo.mobile.client.android.flickr", msg);
                    break;
                case 19:
                    shareToApp(context, "com.google.android.apps.plus", msg);
                    break;
                case 20:
                    shareToApp(context, "com.google.android.gm", msg);
                    break;
                default:
                    shareWithAllApps(context, msg);
                    break;
            }

            // The referral event is logged after the share attempt, whether or not the target app
            // opened, with the original platform key as its label.
            try {
                AppHelper.logEvent("Referral", "User shared referal url", platform, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once per calendar day. It cancels any pending "StreakNotify" work and enqueues
     * a new reminder 24 hours ahead, so the reminder follows the first launch of the latest day
     * the app was used. Opened Monday 09:00 gives Tuesday 09:00; a second open Monday 20:00
     * changes nothing; opening Tuesday 08:00 moves it to Wednesday 08:00.
     */
    private void scheduleStreakNotify() {
        try {
            Calendar c = Calendar.getInstance();
            Date currentDate = c.getTime();
            // The day key is formatted with the default locale's month abbreviation. After a
            // language change, the same day can yield a different string and cause one extra
            // reschedule.
            String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(currentDate);
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("streakNotifySeed", "").equals(date)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("streakNotifySeed", date).apply();
                WorkManager.getInstance(this).cancelAllWorkByTag("StreakNotify");

                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(WmStreakNotify.class)
                        .setInitialDelay(24, TimeUnit.HOURS)
                        .setConstraints(Constraints.NONE)
                        .addTag("StreakNotify")
                        .build();

                WorkManager.getInstance(this).enqueue(work);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the ad state from adCounter, then posts a Runnable that opens SecondMainActivity's
     * video list 10 ms later. The code and name identify the category or tag, and isTag tells the
     * next screen which one it is.
     */
    public void openVideoList(final String code, final String name, final boolean isTag, final boolean isArticleFragment){

        try {


            Log.d("itemopen", "the code is: " + code);
            Log.d("itemopen", "the effect_name is: " + name);
            try{
                // Unlike openArticle, there is no premium check here. With adCounter at 2 the flag
                // becomes true and the counter 3; the next call sees 3, sets false and moves to 4.
                if (adCounter%3==0){
                    adsPending=false;
                }
                else{

                    try{
                        adsPending=true;

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                adCounter++;
            }catch (Exception e){
                e.printStackTrace();
            }


            // Kept in pendingRunnable so the most recent deferred launch can be referenced. Each
            // call replaces the earlier reference.
            pendingRunnable=new Runnable() {
                @Override
                public void run() {


                    Log.d("showads","on going to video list page ");
                    try {

                        Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                        intent.putExtra("videofragment", true);
                        intent.putExtra("code", code);
                        intent.putExtra("name", name);
                        intent.putExtra("sliding", "true");
                        intent.putExtra("tag", isTag);
                        MainActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // A Handler built with no arguments uses the calling thread's Looper, which is the
            // main thread here. The 10 ms delay lets the current UI work finish before the new
            // activity starts.
            new Handler().postDelayed(pendingRunnable,10);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Decides adsPending and then defers an article launch in SecondMainActivity by 10 ms. An
     * empty id is what the link handlers pass when they want the article list rather than one
     * article. push travels to the next screen as an extra.
     */
    public void openArticle(String id, boolean push) {

        try {
            try {
                // Premium users leave adsPending as it was, but adCounter still increases for
                // them.
                if (!AppHelper.isPremium) {

                    // A push open always sets adsPending true. Otherwise only multiples of three
                    // clear it, so counter values 6 and 9 give false and values 7 and 8 give true.
                    if (adCounter % 3 == 0&&!push) {
                        adsPending = false;
                    } else {

                        try {
                            adsPending = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                adCounter++;
            } catch (Exception e) {
                e.printStackTrace();
            }



            try {

                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("articlePageClick","5");
                            Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                            intent.putExtra("articlefragment", true);
                            intent.putExtra("id", id);
                            intent.putExtra("push", push);
                            MainActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            Log.d("articlePageClick","7: "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                };
                new Handler().postDelayed(pendingRunnable, 10);

            } catch (Exception e) {
                Log.d("articlePageClick","6: "+e.getMessage());
                e.printStackTrace();
            }
            try {
                // Logged with the article id as the label, so list opens are logged with an empty
                // label.
                AppHelper.logEvent("Article page opened", id, "category page", false);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void handleAction(final String id, String arttitle, Article artobject) {
    }




    /**
     * Shows the loaded interstitial only when all of these hold: an ad is loaded,
     * firstTimeAdsShown is false, the remote "showAds" flag is on, and none of the five purchase
     * or subscription flags is set. The dismiss callback receives the same four arguments so the
     * content can open after the ad. In every other case the content opens at once through
     * openVideoList.
     */
    public void showInterstitialThen(String categoryId, String categoryName, boolean isTag, boolean isArticleFragment) {


        // A local preferences object, separate from the field, so this method works even when
        // called before onCreate assigns prefs.
        SharedPreferences prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);


        Log.d("showads", interstitialAd != null ? "mInterstitialAd not null" : "mInterstitialAd is null");
        Log.d("showads", "firstTimeAdsShown: " + !firstTimeAdsShown);
        Log.d("showads", "showAds: " + prefs.getBoolean("showAds", false));

        // "showAds" defaults to false, so no interstitial appears until a splash response has
        // written true.
        if (interstitialAd != null && !firstTimeAdsShown && prefs.getBoolean("showAds", false) && !prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false) && !prefs.getBoolean("ConsumablePremiumFullApp", false) && !prefs.getBoolean("removeAdsPurchased", false)) {
            Log.d("showads", "interstetial listeners ");
            interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(this, categoryId, categoryName, isTag, isArticleFragment));

            interstitialAd.show(MainActivity.this);
        } else {
            Log.d("showads", "else case");
            openVideoList(categoryId, categoryName, isTag, isArticleFragment);

        }


    }

    /**
     * Loads the font asset again on every call; nothing is cached.
     */
    public Typeface getAppTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }
    /**
     * Fetches a remote splash message and shows it as a dialog. doInBackground only builds the
     * request URL; onPostExecute, on the main thread, starts the Ion request, chooses an entry,
     * and builds the dialog once the image has loaded. The fields carry the chosen entry's values
     * to the click listener.
     */
    public class SplashTask extends AsyncTask<Void, Void, Void> {
        String splashUrl;
        String message = "", flag;
        String actionType = "", actionUrl = "", actionFragment = "", imageUrl = "", buttonText = "";
        Boolean shouldShow = false;

        SplashTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The request always carries "apppage=home" after AppHelper's URL parameters.
                splashUrl = "https://splash.example/splash.php" + appHelper.getUrlParams(getApplicationContext());
                splashUrl = splashUrl + "&apppage=home";
                // "pass=1" is added only on the first SplashTask of the install, because the flag
                // is cleared as soon as it is read. This reads the prefs field from the background
                // thread; onCreate assigns that field before starting the task.
                if (prefs.getBoolean("firstAppLaunch",true)) {
                    splashUrl += "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch",false).apply();
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.e("notshowingsplash","url : "+splashUrl);

                Log.e("showads splash","url : "+splashUrl);
                // Allows up to 60 seconds for the response and sends a header whose value comes
                // from a string resource.
                Ion.with(getApplicationContext()).load(splashUrl)
                        .setTimeout(60000)
                        .setHeader("bolton", getString(R.string.colour))
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception error, JsonObject result) {
                                try {
                                    Log.e("splash_url","result : " + result);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    return;
                                }
                                try {
                                    JsonObject object = null;
                                    try {
                                        // Picks the first entry whose message has not been clicked
                                        // before or whose "unlimited" is "true". With stored
                                        // "empty | A" and entries [A, B], where A is not
                                        // unlimited, B is chosen. If every entry has been clicked
                                        // and none is unlimited, object stays null and no dialog
                                        // is built.
                                        JsonArray splashes = result.getAsJsonArray("splashes");
                                        int i = 0;
                                        while (i < splashes.size()) {
                                            String tempMessage = null;
                                            try {
                                                tempMessage = splashes.get(i).getAsJsonObject().get("message").getAsString();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                            String tempUnlimited = null;
                                            try {
                                                tempUnlimited = splashes.get(i).getAsJsonObject().get("unlimited").getAsString();
                                            } catch (Exception ignored) {
                                            }
                                            // String.contains(null) throws, so an entry with no
                                            // message jumps to the catch below, which falls back
                                            // to the single "splash" object.
                                            if (!(prefs.getString("messageSplash", "empty").contains(tempMessage) && (tempUnlimited == null || !tempUnlimited.equals("true")))) {

                                                object = splashes.get(i).getAsJsonObject();
                                                break;
                                            }
                                            i++;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // A response without a "splashes" array also lands here,
                                        // so the older single "splash" object is used as the
                                        // fallback.
                                        object =result.getAsJsonObject("splash");
                                    }
                                    if (object != null) {
                                        // The fields message, image, button and type must all be
                                        // present. If one is missing, the read throws and the
                                        // showAds, showAssistant and showNewAndHot updates below
                                        // are skipped for this response.
                                        try {
                                            message = object.get("message").getAsString();
                                            imageUrl = object.get("image").getAsString();
                                            buttonText = object.get("button").getAsString();
                                            flag = "0";
                                            actionType = object.get("type").getAsString();

                                            try {
                                                // The response is parsed again with org.json just to
                                                // read booleans. "showAds" defaults to false when
                                                // absent and is forced to false once
                                                // "removeAdsPurchased" is set.
                                                JSONObject jObject = new JSONObject(result.toString());
                                                boolean showAds = false;
                                                if (jObject.has("showAds")) {
                                                    showAds = jObject.getBoolean("showAds");
                                                }
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", showAds).apply();
                                                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("removeAdsPurchased", false)) {
                                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", false).apply();
                                                }
                                                Log.d("remoteCon", "3 showads: " + showAds);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                JSONObject jObject = new JSONObject(result.toString());
                                                boolean showAssistant = false;
                                                if (jObject.has("showAssistant")) {
                                                    showAssistant = jObject.getBoolean("showAssistant");
                                                }
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAssistant", showAssistant).apply();
                                                Log.d("remoteCon", "3 showAssistant: " + showAssistant);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                JSONObject jObject = new JSONObject(result.toString());
                                                // "showNewAndHot" defaults to true here, but
                                                // onCreate reads it with a default of false. The
                                                // menus have already been built by now, so the
                                                // stored value only affects the next launch.
                                                boolean showNewAndHot = true;
                                                if (jObject.has("showNewAndHot")) {
                                                    showNewAndHot = jObject.getBoolean("showNewAndHot");
                                                }
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showNewAndHot", showNewAndHot).apply();
                                                Log.d("remoteCon", "3 showNewAndHot: " + showNewAndHot);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Rewrites one fixed web prefix into the deep-link host so
                                    // handleDeepLink can match the type. When no entry was chosen,
                                    // actionType is still "", so this cannot throw on null.
                                    try {
                                        if (actionType.contains("http://recipes.example/"))
                                            actionType = actionType.replace("http://recipes.example/", "deeplink.example");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // For type "url", the target comes from "url"; for "inapp",
                                    // from "fragment". Other types, such as "display", need no
                                    // target. "unlimited" is read again for the chosen entry, and
                                    // "false" is used when it is missing.
                                    if (!(actionType == null || actionType.equals("null") || actionType.isEmpty())) {
                                        if (actionType.toLowerCase().equals("url")) {
                                            actionUrl = object.get("url").getAsString();
                                        } else if (actionType.toLowerCase().equals("inapp")) {
                                            actionFragment = object.get("fragment").getAsString();
                                        }
                                        try {
                                            unlimitedFlag = object.get("unlimited").getAsString();
                                        } catch (Exception e) {
                                            unlimitedFlag = "false";
                                        }
                                    }

                                    // A message already in "messageSplash" shows only when
                                    // unlimited is "true"; an unseen message always shows. With
                                    // stored "empty | Sale", a new "Sale" with unlimited "false"
                                    // is not shown.
                                    try {
                                        if (prefs.getString("messageSplash", "empty").contains(message)) {
                                            if (unlimitedFlag != null && unlimitedFlag.equals("true")) {
                                                shouldShow = true;
                                            }
                                        } else {
                                            shouldShow = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Returning here means no dialog is built, so onPause and the
                                    // listeners have nothing to dismiss for this run.
                                    if (!shouldShow) return;

                                    try {
                                        splashDialog = new Dialog(MainActivity.this);
                                        try {
                                            splashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        splashDialog.setCancelable(true);


                                        try {
                                            // requestWindowFeature must be called before
                                            // setContentView, so it comes first.
                                            splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                        splashDialog.setContentView(R.layout.flash_dialog_new);

                                        ImageView flashButton = splashDialog.findViewById(R.id.flashButton);


                                        ImageView splashImage = splashDialog.findViewById(R.id.imageFlash);
                                        TextView messageText = splashDialog.findViewById(R.id.textFlash);

                                        final TextView buttonLabel = splashDialog.findViewById(R.id.buttonText);

                                        final ImageView closeButton = splashDialog.findViewById(R.id.flashClose);


                                        Typeface roboto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

                                        messageText.setTypeface(roboto);


                                        messageText.setText(message);

                                        buttonLabel.setText(buttonText);

                                        // These typefaces replace the one set on messageText just
                                        // above, so the last assignment decides the font.
                                        try{
                                            buttonLabel.setTypeface(getAppTypeface(getApplicationContext()));
                                            messageText.setTypeface(getAppTypeface(getApplicationContext()));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }


                                        try{
                                            // Clips the image to the rounded outline of its view;
                                            // setClipToOutline exists from API 21.
                                            splashImage.setClipToOutline(true);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }


                                        Log.e("splash_url","resourse start image: "+imageUrl);
                                        // The dialog is shown only from the image-loaded callback,
                                        // so a failed image means no splash. It is also shown only
                                        // while the current tab is an allowed one and the activity
                                        // is not paused.
                                        Picasso.get().load(imageUrl).into(splashImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Log.e("splash_url","resourse ready");
                                                    // The four-package group may show on the home or
                                                    // course list tab. Those packages then also pass
                                                    // through the final else branch, which calls show
                                                    // again on the home tab. Calling show on a dialog
                                                    // that is already showing does not open a second
                                                    // one.
                                                    if ((getPackageName().equals("academy.learn.piano")
                                                            || getPackageName().equals("learn.crafts.diy.arts")
                                                            || getPackageName().equals("meditate.sleep.relax.app")
                                                            || getPackageName().equals("animedrawing.tutorial.stepbystep"))
                                                            && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment
                                                            || navigationView.getMenu().findItem(R.id.newHome).isChecked()
                                                            || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked())
                                                            && (!isPaused)) {
                                                        splashDialog.show();
                                                    }
                                                    // The baby-recipe package allows its home and
                                                    // babyLed tabs; every other package allows only
                                                    // home.
                                                    if(getPackageName().equals("baby.led.weaning.cookbook")){
                                                        if ((bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.babyLed
                                                                || navigationView.getMenu().findItem(R.id.newHome).isChecked()
                                                                || navigationView.getMenu().findItem(R.id.babyLed).isChecked())
                                                                && (!isPaused)) {
                                                            splashDialog.show();
                                                        }
                                                    }else {
                                                        if ((bottomNav.getSelectedItemId() == R.id.newHome
                                                                || navigationView.getMenu().findItem(R.id.newHome).isChecked())
                                                                && (!isPaused)) {
                                                            splashDialog.show();
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Logged on every successful image load, including
                                                    // loads where the tab check kept the dialog hidden.
                                                    AppHelper.logEvent("Splash dialog shown", message, "AppVersion: " + appHelper.appVersion, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.e("splash_url","resourse failed");
                                            }
                                        });
                                        Log.e("splash_url","resourse end after image ");

                                        // Closing does not record the message in "messageSplash",
                                        // so a closed splash can appear again on a later launch.
                                        closeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    splashDialog.cancel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    AppHelper.logEvent("Splash dialog Cancelled", message, "AppVersion: " + appHelper.appVersion, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                        // One listener serves both the button and the image.
                                        // Recording the message first means a clicked splash is
                                        // skipped later unless it is unlimited; "empty" becomes
                                        // "empty | Sale" after clicking "Sale".
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    prefs.edit().putString("messageSplash", prefs.getString("messageSplash", "empty") + " | " + message).apply();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    try {
                                                        AppHelper.logEvent("Splash dialog clicked", message, "AppVersion: " + appHelper.appVersion, false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // An empty or "null" type returns without closing
                                                    // the dialog.
                                                    if (actionType == null || actionType.equals("null") || actionType.isEmpty())
                                                        return;

                                                    if (actionType.toLowerCase().equals("display")) {
                                                        try {
                                                            splashDialog.cancel();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return;
                                                    } else if (actionType.toLowerCase().equals("url")) {

                                                        // A url on the deep-link host is handled by
                                                        // handleDeepLink and then also opened with
                                                        // ACTION_VIEW below, so both actions run.
                                                        if (actionUrl != null && actionUrl.contains("deeplink.example")) {
                                                            MainActivity act = outerActivity();
                                                            act.handleDeepLink(actionUrl, "", act);

                                                        }

                                                        if (!(actionUrl == null || actionUrl.isEmpty())) {
                                                            try {
                                                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                                                myIntent.setData(Uri.parse(actionUrl));
                                                                startActivity(myIntent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Cancelled outside a try block, unlike the other
                                                        // branches; the outer catch covers any failure here.
                                                        splashDialog.cancel();
                                                        return;
                                                    } else if (actionType.toLowerCase().equals("inapp")) {
                                                        // An inapp action with no target just closes the
                                                        // dialog.
                                                        if (actionFragment == null || actionFragment.isEmpty()) {
                                                            try {
                                                                splashDialog.cancel();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            return;
                                                        }
                                                        // Rewrites the older custom scheme into the
                                                        // deep-link host so handleDeepLink recognises it.
                                                        if (actionFragment.contains("instacam://app"))
                                                            actionFragment = actionFragment.replace("instacam://app", "deeplink.example");

                                                        if (actionFragment.contains("deeplink.example")) {
                                                            MainActivity act = outerActivity();
                                                            act.handleDeepLink(actionFragment, "", act);
                                                        }
                                                        try {
                                                            splashDialog.cancel();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return;
                                                    } else {
                                                        // Unknown types return without closing the dialog,
                                                        // so the user must close it.
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        flashButton.setOnClickListener(listener);
                                        splashImage.setOnClickListener(listener);



                                    } catch (Exception e) {
                                        Log.e("splash_url","resourse error: "+e.getMessage());
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        });
            } catch (Exception e) {
              e.printStackTrace();
            }
        }

        /**
         * Returns the enclosing activity for listeners that need to call its public methods such
         * as handleDeepLink.
         */
        final MainActivity outerActivity() {
            return MainActivity.this;
        }
    }

    /**
     * Does nothing for premium users. Otherwise it logs analytics, builds the seven-day full-app
     * offer dialog, and makes both cards start the consumable purchase through PurchaseHelper. The
     * product id comes from "fullAppConsumable_premiumId", with a built-in default.
     */
    public void showPremiumDialog(){
        Log.e("secondmain", "showing premium options");
        if (AppHelper.isPremium){}
        else {
            try {
                // Records whether a card was tapped, so the dismiss listener logs
                // "fullAppPopupDismissed" only for dismissals without a purchase attempt.
                final boolean[] clicked = {false};
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("premiumDialogMainActivity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    AppHelper.logEvent("premium_iap", "premium dialog shown", " Country- " + AppHelper.countryCode, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final Dialog premiumDialog = new Dialog(this);
                premiumDialog.setCancelable(true);
                try {
                    premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                premiumDialog.setContentView(R.layout.flash_dialog_premium);

                CardView cardView = premiumDialog.findViewById(R.id.premiumcardview);
                CardView cardImage = premiumDialog.findViewById(R.id.premiumcardImage);
                CardView mainCard = premiumDialog.findViewById(R.id.maincardview);
                TextView flashText = premiumDialog.findViewById(R.id.textFlash);
                Typeface roboto = getAppTypeface(this);
                flashText.setTypeface(roboto);

                TextView textFlash2 = premiumDialog.findViewById(R.id.textFlash2);
                textFlash2.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
                String premiumDescription = getResources().getString(R.string.and_all_other_premium_features) + "\n" + getResources().getString(R.string.for_seven_days);
                textFlash2.setText(premiumDescription);
                TextView textView = premiumDialog.findViewById(R.id.textView);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                String premiumTitle = getResources().getString(R.string.get_gold) + " " + getResources().getString(R.string.for_seven_days);
                textView.setText(premiumTitle);

                TextView topchiptext = premiumDialog.findViewById(R.id.topchiptext);
                topchiptext.setTypeface(getAppTypeface(this));


                TextView priceText = premiumDialog.findViewById(R.id.textPrice);
                priceText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Black_2.ttf"));
                TextView originalPriceText = premiumDialog.findViewById(R.id.textPriceOFF);
                originalPriceText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
                // Adds the strike-through flag with OR so the paint's other flags are kept.
                originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView discountText = premiumDialog.findViewById(R.id.textPriceOFFpercentage);
                discountText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));


                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            clicked[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // If starting the purchase throws, a toast is shown and the dialog is
                            // still dismissed below.
                            new PurchaseHelper(MainActivity.this, MainActivity.this).purchase(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            premiumDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

                mainCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            clicked[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new PurchaseHelper(MainActivity.this, MainActivity.this).purchase(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            premiumDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                String price = AppHelper.premiumPrice;
                // AppHelper.premiumPrice is filled asynchronously by queryProductDetails. Until it
                // holds a non-empty price other than "0", the dialog is not shown, even though the
                // analytics events above were already logged.
                if (price != null && !price.isEmpty() && !AppHelper.premiumPrice.equals("0")) {
                    premiumDialog.show();
                }

                // The listener is attached after show(), which is fine because it only fires on a
                // later dismissal.
                premiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        try {
                            if (!clicked[0]) {
                                Bundle params = new Bundle();
                                params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("fullAppPopupDismissed", params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wraps the base context with the saved language before the activity uses it, so resources
     * resolve in that locale. Preferences are read from newBase because this activity's own
     * context is not attached yet.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            SharedPreferences prefs = newBase.getSharedPreferences(newBase.getPackageName(), MODE_PRIVATE);
            String language = prefs.getString("languageset", "en");
            Context c = LocaleHelper.wrap(newBase, new Locale(language));
            super.attachBaseContext(c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the user must pick a button. Exit calls finishAffinity to close every
     * activity in this task with the same affinity; if that throws, finish closes just this one.
     */
    public void confirmExit() {
        try {
            new AlertDialog.Builder(MainActivity.this)
                    .setCancelable(false)
                    .setMessage(R.string.sure_to_exit)
                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                finishAffinity();
                            } catch (Exception e) {
                                finish();
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four-package group treats the course list tab as root, and every other package treats
     * newTrackHomeFragment as root. From a listed secondary tab, back navigates to root. From
     * root, the first press schedules confirmExit and sets exitAttempted, and later presses reach
     * the confirm branch directly. Unlisted destinations use the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.d("backitem","inside top exitAttempeted : "+exitAttempted);
            if(getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                // Both the bottom bar and the drawer are checked because only one of them is
                // visible, depending on isPhone.
                if ((bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) && !exitAttempted) {
                    Log.d("backitem","inside first");
                    exitAttempted = true;
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MainActivity.this.confirmExit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    try {
                        // Posting with a 1 ms delay shows the dialog after the current back event
                        // finishes, not inside it.
                        new Handler().postDelayed(pendingRunnable, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The menus are updated before navigating so the highlighted item matches the
                    // destination.
                    if(bottomNav.getSelectedItemId() == R.id.articleRead || bottomNav.getSelectedItemId() == R.id.communityFragment || bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.settingsFragment2 || navigationView.getMenu().findItem(R.id.articleRead).isChecked() || navigationView.getMenu().findItem(R.id.communityFragment).isChecked() || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.settingsFragment2).isChecked()){
                        Log.d("backitem","inside second");
                        bottomNav.setSelectedItemId(R.id.dietListFragment);
                        navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                        navController.navigate(R.id.dietListFragment, null);
                    }else if (bottomNav.getSelectedItemId() != R.id.dietListFragment && !navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                        Log.d("backitem","inside third");
                        super.onBackPressed();
                        return;
                    }
                    else {
                        Log.d("backitem","inside fourth");
                        try {
                            confirmExit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ((bottomNav.getSelectedItemId() != R.id.newTrackHomeFragment && !navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) || exitAttempted) {
                if(getPackageName().equals("baby.led.weaning.cookbook") && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.babyLed || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() || navigationView.getMenu().findItem(R.id.babyLed).isChecked())){
                    Log.d("backitem","inside second baby");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navController.navigate(R.id.newTrackHomeFragment, null);
                }
                else if (navigationView.getMenu().findItem(R.id.onBoardingMainActivity)!=null && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() || navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                    Log.d("backitem","inside second");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navController.navigate(R.id.newTrackHomeFragment, null);
                }
                else if (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                    Log.d("backitem","inside second");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navController.navigate(R.id.newTrackHomeFragment, null);
                }
                else if (bottomNav.getSelectedItemId() != R.id.newTrackHomeFragment && !navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) {
                    Log.d("backitem","inside third");
                    super.onBackPressed();
                    return;
                }
                else {
                    Log.d("backitem","inside fourth");
                    try {
                        confirmExit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // First back press on the root tab: the exit prompt is posted instead of leaving
                // the app.
                Log.d("backitem","inside first");
                exitAttempted = true;
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainActivity.this.confirmExit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                try {
                    new Handler().postDelayed(pendingRunnable, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("backitem","inside catch: "+e.getMessage());
            // Any failure, such as a menu item missing from the chosen menu, falls back to the
            // normal back handling.
            super.onBackPressed();
            return;
        }
    }


    /**
     * Binds both the bottom bar and the drawer menu to the nav host's controller, then hides
     * whichever one the form factor does not use. bottomNav and navigationView must already be
     * chosen; onCreate calls this right after choosing them.
     */
    public void setupNavigation() {
        try {
            NavHostFragment navHost = (NavHostFragment)
                    getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);

            NavigationUI.setupWithNavController(bottomNav, navHost.getNavController());
            NavigationUI.setupWithNavController(navigationView, navHost.getNavController());
            if (isPhone) {
                navigationView.setVisibility(View.GONE);
            }
            else {
                bottomNav.setVisibility(View.GONE);
                Log.d("fwefwea","set up navigation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Android calls this only for configuration changes the manifest says this activity handles
     * itself; other changes recreate the activity and run onCreate again. The layout is inflated
     * again and isPhone is read again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            setContentView(R.layout.activity_main_fragmented);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Empty fallback for the "fromCardView" extra, used in the paywall check at the end of
        // onCreate.
        String cardSource = "";

        try {

            // The theme must be set before super.onCreate and setContentView, or the views would
            // be built with the default theme.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)) {
                setTheme(R.style.Base_Theme_JuneDesignPremium);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String language = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");

            Locale appLocale = new Locale(language);
            // English is skipped because updateLocale never changes anything when English is
            // requested.
            if (!language.equals("en")) {
                updateLocale(this, appLocale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragmented);
        try {
            // versionCode is the legacy int field. It is compared with the code stored after the
            // last update prompt, so the update check runs once per installed version.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final int versionCode = packageInfo.versionCode;

            int storedVersionCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("updateVersionCode", 0);
            if (storedVersionCode != versionCode) {
                updateManager = AppUpdateManagerFactory.create(this);
                // The result arrives asynchronously; startUpdateIfNeeded starts the flow only when
                // an update is actually available.
                updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startUpdateIfNeeded(versionCode, appUpdateInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cleared on every launch, so a value set by the settings screen lasts only until the
            // next MainActivity creation.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings",false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One-time migration per install: users with none of the four purchase flags get
        // "newAssistantParameter", paying users get "assistantNewPremium".
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("makeOldUserPurchaseCheck", true)) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("makeOldUserPurchaseCheck", false).apply();
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                    !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("newAssistantParameter", true).apply();
            } else {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("assistantNewPremium", true).apply();
            }

        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The interstitial load starts right away instead of waiting for the initialization
            // callback, which is empty.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            loadInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("notifyreceive", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("notifyreceive", "abc"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The consumable unlock lasts seven days from the stored purchase time, written as
            // "yyyy-MM-dd HH:mm:ss". 6 days 23 hours gives a day count of 6, so premium stays; 7
            // days and 1 minute gives 7, so both flags are cleared. A parse failure throws into
            // the catch and leaves both flags as they were.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fullAppConsumablePurchaseDate", "").equals("")) {

            } else {
                String purchaseTimeString = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fullAppConsumablePurchaseDate", "");
                SimpleDateFormat sdf = null;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = null;
                date = sdf.parse(purchaseTimeString);
                long purchaseTime = 0;
                if (date != null) {
                    purchaseTime = date.getTime();
                }
                long timeDifference = System.currentTimeMillis() - purchaseTime;


                // Integer division by 86,400,000 ms (one day) counts only whole days that have
                // passed.
                long dayCount=((timeDifference/86400000));
                long minute=timeDifference/60000;
                if (dayCount < 7) {
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", true).apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumapp", true).apply();
                }
                else{
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", false).apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumapp", false).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All three schedulers run on every launch; their own preference flags or date checks
            // keep them from enqueueing duplicates.
            scheduleNewPremiumNotify();
            schedulePremiumEveningNotify();
            scheduleStreakNotify();
            // "premiumTaken" is rebuilt from the four purchase flags on each launch, after the
            // seven-day check above has updated the consumable flag.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", false).apply();
            } else {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", true).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Launch extras: one marks the app as opened, and two record which premium screen led
            // here.
            if (getIntent().getBooleanExtra("enterFreeOnboarding", false)) {
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cancels three tagged reminders on every launch; their names suggest other screens
            // schedule them for users who left early.
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome");
            WorkManager.getInstance(this).cancelAllWorkByTag("notEnterLastPage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            navController = Navigation.findNavController(this, R.id.main_content_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("isphone", getResources().getBoolean(R.bool.is_phone) + "");


        // Only tablets build the drawer toggle. The toolbar argument is null, so the toggle only
        // tracks the drawer's open and closed state.
        if (!isPhone) {
            drawerLayout = findViewById(R.id.drawer_layout);

            drawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
        // navChoice is 0 for the five listed package ids and a random 0 to 2 otherwise. Since any
        // non-zero value picks the premium menu, a non-paying user of another package gets it with
        // a two-in-three chance on each creation.
        try {
            // Non-premium users of the regular apps randomly get the premium navigation menu.
            int navChoice = !getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts") && !getPackageName().equals("meditate.sleep.relax.app") && !getPackageName().equals("animedrawing.tutorial.stepbystep") && !getPackageName().equals("baby.led.weaning.cookbook") ? new Random().nextInt(3) : 0;
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                    && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                    && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)
                    && navChoice != 0) {
                // The premium menu is shown and the keto and plain menus are hidden, so only one
                // navigation menu is visible.
                bottomNav = findViewById(R.id.nav_view_premium);
                navigationView = findViewById(R.id.navigation_view_premium);
                Log.d("fwefwea","when premium isPhone: "+isPhone);
                (isPhone ? bottomNav : navigationView).setVisibility(View.VISIBLE);
                try {
                    if (isPhone) {
                        findViewById(R.id.nav_view_keto).setVisibility(View.GONE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.navigation_view_keto).setVisibility(View.GONE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The four-package group uses its own menus. The community item is removed unless
                // "showNewAndHot" was stored as true by an earlier splash response.
                if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                    try {
                        bottomNav = findViewById(R.id.nav_view_athul);
                        navigationView = findViewById(R.id.navigation_view_athul);
                        if (isPhone) {
                            bottomNav.setVisibility(View.VISIBLE);
                        }
                        else navigationView.setVisibility(View.VISIBLE);
                        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if(getPackageName().equals("baby.led.weaning.cookbook")){
                    // The baby-recipe package uses its own menus. The babyLed tab is removed for
                    // any language other than English.
                    bottomNav = findViewById(R.id.nav_view_baby);
                    navigationView = findViewById(R.id.navigation_view_baby);
                    if (isPhone) {
                        bottomNav.setVisibility(View.VISIBLE);
                    }
                    else navigationView.setVisibility(View.VISIBLE);
                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.babyLed);
                    }
                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                    }
                    Log.d("fwefwea","babyled view");
                }else {
                    bottomNav = findViewById(R.id.nav_view_keto);
                    navigationView = findViewById(R.id.navigation_view_keto);
                    if (isPhone) {
                        bottomNav.setVisibility(View.VISIBLE);
                    }
                    else navigationView.setVisibility(View.VISIBLE);
                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                    }
                    Log.d("fwefwea","keto view");
                }
                // The plain menu for the current form factor is hidden, and the community item is
                // removed again for whichever menu was chosen.
                try {
                    (isPhone ? findViewById(R.id.nav_view) : findViewById(R.id.navigation_view)).setVisibility(View.GONE);

                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs after the menus are chosen, because it binds whichever views bottomNav and
                // navigationView now point to.
                setupNavigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The search tab is kept only for the three listed package ids and removed for every
            // other package.
            if(getPackageName().equals("com.ixnonor.beautyvideos") || getPackageName().equals("com.ixnonor.crafts") || getPackageName().equals("com.ixnonor.hairstyles")) {

            }else {
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.searchFragment2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The four-package group opens on the course list and drops the track-home item; the
            // baby-recipe package opens on babyLed.
            if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                bottomNav.setSelectedItemId(R.id.dietListFragment);
                navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.newTrackHomeFragment);
                navController.navigate(R.id.dietListFragment, null);
            } else {
                if(getPackageName().equals("baby.led.weaning.cookbook")){
                    Log.d("fwefwea","babyled");
                    bottomNav.setSelectedItemId(R.id.babyLed);
                    navigationView.getMenu().findItem(R.id.babyLed).setChecked(true);
                    navController.navigate(R.id.babyLed, null);
                }else {
                    // For other packages, the course list tab is kept only when "courseLangs"
                    // contains the current language code as a substring.
                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("courseLangs", "").contains(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"))) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.dietListFragment);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppEventLogger.getInstance(this).logEvent("Reached_Mainactivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For non-English users, or any listed package id, the search tab is removed.
        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en") || getPackageName().equals("com.recipes.cookingvideos") || getPackageName().equals("learn.instruments.free") || getPackageName().equals("rstream.scarf.hijabs") || getPackageName().equals("learn.languages.free") || getPackageName().equals("songs.music.videos.stream") || getPackageName().equals("live.stream.games.esports") || getPackageName().equals("couples.relationship.coach.advice") || getPackageName().equals("gameplay.guides.reviews.tips") || getPackageName().equals("sing.songs.learn.singing") || getPackageName().equals("comics.manga.reviews.toon") || getPackageName().equals("manga.comics.music.toon") || getPackageName().equals("speak.spanish.learning.apps") || getPackageName().equals("learn.drawing.tattoos") || getPackageName().equals("outfit.planner.ideas.fashion") || getPackageName().equals("short.hairstyles.steps") || getPackageName().equals("diy.recycled.craft.ideas") || getPackageName().equals("cocktails.mixed.drinks") || getPackageName().equals("com.ixnonor.travel") || getPackageName().equals("watch.memes.funny.videos") || getPackageName().equals("book.summaries.read.novel") || getPackageName().equals("draw.anime.girl.ideas") || getPackageName().equals("car.racing.videos.bike") || getPackageName().equals("learn.draw.princess.step") || getPackageName().equals("speak.learn.french.apps") || getPackageName().equals("guided.meditation.for.work") || getPackageName().equals("app.guided.meditation.focus") || getPackageName().equals("com.ixnonor.booksummaries") || getPackageName().equals("speak.learn.korean.apps") || getPackageName().equals("ketorecipes.vegetarian") || getPackageName().equals("learn.magic.tricks") || getPackageName().equals("learn.japanese.language.speak") || getPackageName().equals("salad.recipes.weightloss") || getPackageName().equals("yoga.weightloss.workout") ||getPackageName().equals("funny.animal.videos") || getPackageName().equals("healthy.recipes.mealplans") || getPackageName().equals("jump.rope.training") || getPackageName().equals("kitty.funny.cat.videos") || getPackageName().equals("dance.weightloss.workout") ||getPackageName().equals("learn.english.speaking.today") ||getPackageName().equals("tasty.cake.recipe.book") || getPackageName().equals("dance.workouts.cardio.aerobic") ||getPackageName().equals("low.carb.weightloss.plan") || getPackageName().equals("aerobics.workout.weightloss") || getPackageName().equals("workout.for.women.female.fitness") || getPackageName().equals("com.ixnonor.crockpotrecipes") || getPackageName().equals("home.diy.idea") || getPackageName().equals("easyworkout.workoutforwomen.homegym.beginnerexercise") || getPackageName().equals("summaries.self.help.books") || getPackageName().equals("comics.toon.superheros.daily") || getPackageName().equals("draw.glow.mandalas") || getPackageName().equals("learn.crafts.diy.arts")   || getPackageName().equals("com.ixnonor.lifehacks")) {
            try {
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.searchFragment2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Articles stay only for two package ids and only in the languages listed for
                // them; every other case removes the articleRead tab.
                switch (getPackageName()) {
                    case "com.ixnonor.ketorecipes":
                        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")
                        ) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.articleRead);
                        }
                        break;
                    case "learn.all.anime.drawing":
                        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("th")
                                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")
                        ) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.articleRead);
                        }
                        break;
                    default:
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.articleRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        try {
            // The grouping tab stays only when "groupingDatas" holds a "home" object with a
            // non-empty "groups" array. Invalid JSON throws into the catch and leaves the tab in
            // place.
            String defaultData = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("groupingDatas", "");
            if (defaultData.equals("")) {
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.groupingFragment);
            } else {
                JSONObject objOfWholeData = new JSONObject(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("groupingDatas", ""));
                if (objOfWholeData.has("home")) {
                    JSONObject objOfHome = objOfWholeData.getJSONObject("home");
                    if (objOfHome.has("groups")) {
                        JSONArray objOfGroups = objOfHome.getJSONArray("groups");
                        if (objOfGroups.length() <= 0) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.groupingFragment);
                        }
                    } else {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.groupingFragment);
                    }
                } else {
                    (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.groupingFragment);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch from the course picker opens the course list tab on both menus.
        if (getIntent().getBooleanExtra("fromCourseSelect", false)) {
            bottomNav.setSelectedItemId(R.id.dietListFragment);
            navController.navigate(R.id.dietListFragment, null);
            navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
            navController.navigate(R.id.dietListFragment, null);
            Log.d("afawefaw", "inside bottom");
        }
        try {
            // Either one-time extra turns the intro flow back on for this launch.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                showIntro = true;

            }
            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                showIntro = true;

            }
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // Counts every onCreate, including recreations. The first launch stores 1, and later
            // checks key off this value (2, 3, 5, even numbers).
            int timesAppOpened=prefs.getInt("appOpenedtime",0)+1;
            prefs.edit().putInt("appOpenedtime",timesAppOpened).apply();
            // The one-time premium flow needs all of these: showIntro, a network connection,
            // "introductoryshow" already set, and no premium.
            if (showIntro && isNetworkAvailable(this) && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("introductoryshow", false) && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false)) {

                Log.d("calendartime", "morning data is " + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("appOpenedtime", 0) +" the data : "+getString(R.string.premium_discount));

                OneTimeCallbacks.FinishListener finishListener = new OneTimeCallbacks.FinishListener() {

                    @Override
                    public void onFinish(Context c) {
                        try {
                            Intent intent = new Intent(c, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }


                    }

                };
                PremiumOneTime.NotificationListener notifyScheduling = new PremiumOneTime.NotificationListener() {

                    @Override
                    public void onScheduleNotification() {
                        try {
                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                Calendar calSet = Calendar.getInstance();
                                Log.d("calendartime", "morning " + calSet.getTimeInMillis() + " , " + calSet.getTime());

                                Intent intent = new Intent(MainActivity.this, sendNotification.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 106,
                                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                };

                try {
                    // The one-time flow runs when appOpenedtime is below 3 or exactly 5. Counts 1,
                    // 2 and 5 start it; 3, 4 and 6 onward skip it.
                    if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("appOpenedtime", 0) >= 3 && getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("appOpenedtime", 0)!=5) {
                    } else {
                        new OneTimeManager().start(getPackageName(), notifyScheduling, MainActivity.this, finishListener);
                        Intent myIntent = new Intent(MainActivity.this, PremiumOneTime.class);
                        myIntent.putExtra("packageId", "keto.weightloss.diet.plan");
                        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                            myIntent.putExtra("fromOneTimeNotifiacation", true);
                        }
                        if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                            myIntent.putExtra("fromOneTimeArticle", true);
                        }
                        startActivity(myIntent);
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(this).logEvent("oneTimeNotificationOpened", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Once the intro has been marked shown, later creations in this process start with
            // showIntro false unless a one-time extra sets it again.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                showIntro = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without a "link" extra, deepLink stays empty and none of the routing branches below
            // match.
            if (getIntent().hasExtra("link")) {
                deepLink = getIntent().getStringExtra("link");
            }
            Log.d("shareitems", deepLink + " is link ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // From here on the prefs field is usable; the billing callbacks and SplashTask depend
            // on it.
            prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // enablePendingPurchases lets purchases that are not yet paid reach handlePurchase in
            // the pending state. The setup callback runs queryPurchases and then
            // queryProductDetails only after a successful connection.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            queryPurchases();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            queryProductDetails();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            createNotificationChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tracker tracker;
        try {
            // The analytics tracker falls back to null if the application object is not
            // AnalyticsApplication; AppHelper receives whichever value results.
            tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
            tracker = null;
        }
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Created only if missing, so the helper lasts for this activity instance.
            if (appHelper == null) {
                appHelper = new AppHelper(this, tracker, firebaseAnalytics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appHelper.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A "webview" request carries its URL in the "args" bundle. When "params" is true,
            // AppHelper's parameters are appended: request parameters if the URL already has a
            // "?", URL parameters otherwise. A missing bundle throws into the catch.
            if ("webview".equals(getIntent().getStringExtra("fragment"))) {
                Bundle args = getIntent().getBundleExtra("args");
                String url = args.getString("url");
                openUrlExternally(args.getBoolean("params") ? url + (url.contains("?") ? appHelper.getRequestParams(this) : appHelper.getUrlParams(this)) : url, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fetchAppLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isNetworkAvailable(this)) {
                // Course visibility is fetched once per day when a copy is stored, and on every
                // online launch when none is.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("courseVisibility", "").equals("")) {
                    Date currentDate = Calendar.getInstance().getTime();
                    String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(currentDate);
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("CourseVisibleSeed", "").equals(date)) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("CourseVisibleSeed", date).apply();
                        fetchCourseVisibility();
                    }
                } else {
                    fetchCourseVisibility();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only one package id fetches the extra language list, and only when online.
            if (isNetworkAvailable(this) && getPackageName().equals("learn.dance.move.step")) {
                fetchLanguages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Topic subscriptions run once per install. A later language change does not move the
            // user to a new "<package>_<language>" topic here. The country topic uses
            // AppHelper.countryCode as it is at this moment.
            if (!Boolean.valueOf(prefs.getBoolean("subscribed", false))) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic("apppromotion");
                FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + prefs.getString("languageset", "en"));
                prefs.edit().putString("subscribedTopic", getPackageName() + "_" + prefs.getString("languageset", "en")).apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPackageName());
                String simTopic = "sim_" + AppHelper.countryCode;
                FirebaseMessaging.getInstance().subscribeToTopic(simTopic);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("subscribed", true);
                editor.apply();
                FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(AppHelper.appTopic));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This direct call runs alongside the one in the billing setup callback, so the same
            // purchases can be processed twice.
            queryPurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppHelper.logEvent("Main Activity", "started", "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getIntent().getStringExtra("home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Branches are tested in order with contains, so more specific markers must come
            // earlier. For example, "/articles" is checked before "/article/", and the deep-link
            // host branch comes before the raw web-prefix one.
            if (deepLink != null && deepLink.contains("/articles")) {
                openArticle("", true);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlesOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && deepLink.contains("/courses/")) {
                // A course link opens the course tab only when the current language is in
                // "courseLangs"; otherwise the home tab opens.
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("courseLangs", "").contains(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"))) {
                    bottomNav.setSelectedItemId(R.id.dietListFragment);
                    navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    navController.navigate(R.id.dietListFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCourseOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navController.navigate(R.id.newTrackHomeFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (deepLink != null && deepLink.contains("/homePage")) {
                bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                navController.navigate(R.id.newTrackHomeFragment, null);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && deepLink.contains("/PageArticle")) {
                bottomNav.setSelectedItemId(R.id.articleRead);
                navigationView.getMenu().findItem(R.id.articleRead).setChecked(true);
                navController.navigate(R.id.articleRead, null);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlPageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && deepLink.contains("/fullAppConsumable")) {
                showPremiumDialog();
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplink", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && deepLink.contains("/article/")) {
                String articleId;
                try {
                    // Splitting on "article/" keeps everything after the marker, so
                    // ".../article/12/x" yields "12/x".
                    articleId = deepLink.split("article/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                    articleId = "";
                }
                if (articleId != null && !articleId.isEmpty()) {
                    openArticle(articleId, true);
                } else {
                    openArticle("", true);
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticleOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && deepLink.contains("/hotAndNew")) {
                try {
                    startActivity(new Intent(this, CommunityActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && !deepLink.isEmpty() && deepLink.contains("deeplink.example")) {
                if (deepLink.contains("/tags")) {
                    // The text after the marker is URL-decoded, so "%20" becomes a space. A link
                    // with nothing after the marker throws and is caught by the outer block.
                    String tagName = URLDecoder.decode(deepLink.split("/tags/")[1]);
                    showInterstitialThen(tagName, tagName, true, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationTagsOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLink.contains("/category")) {
                    String categoryName = URLDecoder.decode(deepLink.split("/category/")[1]);
                    showInterstitialThen(categoryName, categoryName, false, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCategoryOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLink.contains("/video")) {
                    String videoId = URLDecoder.decode(deepLink.split("/video/")[1]);
                    try {
                        // The Article only carries the video id; the title and channel extras come
                        // from a fresh object that had only its id set.
                        Article video = new Article();
                        video.setVideoId(videoId);
                        Intent intent = new Intent(this, SecondMainActivity.class);
                        intent.putExtra("playerfragment", true);
                        intent.putExtra("code", video.getVideoId());
                        intent.putExtra("title", video.getTitle());
                        intent.putExtra("channel", video.getChannel());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other link on the deep-link host goes to handleDeepLink with the title
                    // "push".
                    handleDeepLink(deepLink, "push", this);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (deepLink != null && deepLink.contains("http://recipes.example/openurl2/")) {
                handleDeepLink(deepLink, "", this);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("total_appload", "" + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("total_appload", 1));
            boolean handled = false;
            // The premium dialog and splash decision is made only on a plain launch: not from the
            // one-time notification, not the second app open, and with no deep link.
            if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)
                    && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) != 2
                    && (deepLink == null || deepLink.isEmpty())) {
                handled = true;
                // Non-paying users see the seven-day offer when "total_appload" is a multiple of
                // three and the offer is enabled. A value of 3 shows the offer; 4 goes to the
                // splash check.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)
                        && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("total_appload", 1) % 3 == 0
                        && getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showSevenDayFullAppConsumable", true)) {
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("fullAppPopupShowed", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPremiumDialog();
                } else {
                    try {
                        boolean startSplash;
                        switch (getPackageName()) {
                            case "baby.led.weaning.cookbook":
                                // && binds tighter than ||, so this reads as: the splash has not
                                // been started and at least one of the allowed tabs is selected.
                                startSplash = !(splashShown || bottomNav.getSelectedItemId() != R.id.newHome
                                        && bottomNav.getSelectedItemId() != R.id.babyLed
                                        && !navigationView.getMenu().findItem(R.id.newHome).isChecked()
                                        && !navigationView.getMenu().findItem(R.id.babyLed).isChecked());
                                break;
                            case "academy.learn.piano":
                            case "learn.crafts.diy.arts":
                            case "meditate.sleep.relax.app":
                            case "animedrawing.tutorial.stepbystep":
                                startSplash = !(splashShown || bottomNav.getSelectedItemId() != R.id.newHome
                                        && bottomNav.getSelectedItemId() != R.id.dietListFragment
                                        && !navigationView.getMenu().findItem(R.id.newHome).isChecked()
                                        && !navigationView.getMenu().findItem(R.id.dietListFragment).isChecked());
                                break;
                            default:
                                startSplash = !(splashShown || bottomNav.getSelectedItemId() != R.id.newHome
                                        && !navigationView.getMenu().findItem(R.id.newHome).isChecked());
                                break;
                        }
                        if (startSplash) {
                            // splashShown is set right after starting, so later creations skip the
                            // fetch even if the task shows nothing.
                            new SplashTask().execute();
                            splashShown = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!handled) {
                Log.d("notshowingsplash", "true " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Falls back to an empty string so the equals check cannot throw on a missing extra.
            String fromCard = getIntent().getStringExtra("fromCardView") != null ? getIntent().getStringExtra("fromCardView") : cardSource;
            // The onboarding paywall opens on even counts above 2 (4, 6, 8), or when launched from
            // the premium notification card. It also requires no purchase flags and no
            // "/PageArticle" link.
            if ((getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) > 2
                    && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0
                    || fromCard.equals("fromCardNotifyPremium"))
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)
                    && !deepLink.contains("/PageArticle")) {
                String simCountryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
                Intent intent = new Intent(this, OnBoardingMainActivity.class);
                // The country check is a substring test on one string, so a two-letter code such
                // as "fr" matches, and an empty code from a device with no SIM also counts as
                // listed.
                if ("us, fr, de, gb, pl, it, nl, ch, ca, au, be, in, es, br, mx, jp, ro".contains(simCountryIso)) {
                    // In listed countries the three variants are equally likely.
                    int nextInt = new Random().nextInt(3);
                    if (nextInt == 0) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();
                        intent.putExtra("fromCardView", "fromCardRibson");
                    } else if (nextInt == 1) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                        intent.putExtra("fromCardView", "fromCardNotifyPremium");
                    } else {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                        intent.putExtra("fromCardView", "fromCardView");
                    }
                } else {
                    // Elsewhere, 0 picks one variant, 1 another, and 2 to 4 the third, so the
                    // third appears three times in five.
                    int nextInt = new Random().nextInt(5);
                    if (nextInt == 0) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                        intent.putExtra("fromCardView", "fromCardRibson");
                    } else if (nextInt != 1) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();
                        intent.putExtra("fromCardView", "fromCardNotifyPremium");
                    } else {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                        intent.putExtra("fromCardView", "fromCardView");
                    }
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the lifetime product id from preferences (with a built-in default), stores it in
     * AppHelper.premiumProductId, and queries its one-time offer. The formatted price and the
     * price in micros go to AppHelper and to preferences. A price of 1.99 arrives as 1,990,000
     * micros.
     */
    public void queryProductDetails() {
        try {
            AppHelper.premiumProductId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(AppHelper.premiumProductId)
                            .setProductType("inapp")
                            .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            BillingClient client = billingClient;
            // The field is copied to a local and checked, so an early call before the client
            // exists does nothing.
            if (client != null) {
                client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (ProductDetails productDetails : list) {
                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                    String productId = productDetails.getProductId();
                                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    String priceMicros = String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                    if (productId.equals(AppHelper.premiumProductId)) {
                                        AppHelper.premiumPrice = price;
                                        prefs.edit().putString("monthlyPrice", price).apply();
                                        AppHelper.premiumPriceMicros = priceMicros;
                                        prefs.edit().putString("price_macro", priceMicros).apply();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list of course apps with AppHelper's course parameters and stores the raw
     * response body as "courseVisibility". The failure handler is empty, so the previous copy
     * stays.
     */
    public void fetchCourseVisibility() {
        try {
            String url = "https://console.example/app-console/get-learn-series-apps-list-api.php?appname=list"
                    + appHelper.getCourseParams(this);
            String fullUrl = url + "&appname=list";
            Log.d("afwefawe", "courses: " + fullUrl);
            appHelper.getHttpClient().get(this, fullUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String data = new String(responseBody);
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("courseVisibility", data).apply();
                        Log.d("afwefawe", "data is: " + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one purchase from a billing flow. A purchased item (state 1) is acknowledged if
     * needed, then matched by substrings of its first product id: premium ids (without "article"
     * or "assistant") show the welcome dialog; "article" shows the unlock dialog; "unlockappfull"
     * goes to onboarding. Any non-empty id without "article" then sets premium. State 2 (pending)
     * only shows an explanation.
     */
    void handlePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() == 1) {
                // Play Billing treats an unacknowledged purchase as incomplete, so it is
                // acknowledged here once; purchaseListener ignores the reply.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgeParams, purchaseListener);
                }
                String productId = purchase.getProducts().get(0);
                // "premium" is tested before "unlockappfull", so an id containing both takes this
                // branch.
                if (productId != null && productId.contains("premium") && !productId.contains("article") && !productId.contains("assistant")) {
                    try {
                        // The welcome dialog shows only on the first switch to premium in this
                        // process. Its button stores the flag and restarts MainActivity.
                        if (!AppHelper.isPremium) {
                            AppHelper.isPremium = true;
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setTitle(R.string.welcome_premium)
                                    .setMessage(R.string.welcome_premium_message)
                                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                AppHelper.isPremium = true;
                                                prefs.edit().putBoolean("premiumapp", true).apply();
                                                Intent i = new Intent(MainActivity.this, MainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.putExtra("target", "none");
                                                finish();
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .create().show();
                        }
                        AppHelper.isPremium = true;
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (productId != null && productId.contains("article")) {
                    // Article purchases restart through SplashScreen with a link that opens the
                    // article tab, and they do not set the premium flag below.
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(R.string.congrats)
                            .setMessage(getString(R.string.all_articles_unlocked))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent i = new Intent(MainActivity.this, SplashScreen.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("target", "none");
                                        i.putExtra("link", "deeplink.example/PageArticle");
                                        finish();
                                        startActivity(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                } else if (productId != null && productId.contains("unlockappfull")) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(R.string.welcome_premium)
                            .setMessage(getString(R.string.welcome_premium_message))
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent i = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("target", "none");
                                        finish();
                                        startActivity(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                }
                // Every non-article product, including the seven-day consumable, sets the app-wide
                // premium flag and logs the purchase.
                if (productId != null && !productId.isEmpty() && !productId.contains("article")) {
                    try {
                        AppHelper.isPremium = true;
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        AppHelper.logEvent("Premium purchased", AppHelper.countryCode, "PREMIUM", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (purchase.getPurchaseState() == 2) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Sorry, Your purchase is still pending")
                        .setMessage("Please complete the steps mentioned by Google Play or wait for some time, Your purchase will get activated once its marked as complete by Google play. Please contact Google Play team for further support.")
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the older NetworkInfo API. A failure returns true, so callers go ahead with their
     * network calls rather than skip them.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Called once from onCreate; the loaded flag stops a second request while an ad is still held.
     * Both callbacks update the fields that showInterstitialThen checks.
     */
    public void loadInterstitialAd() {
        try {
            if (!interstitialLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("showads", loadAdError.toString());
                                interstitialAd = null;
                                interstitialLoaded = false;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                                interstitialLoaded = true;
                                Log.i("showads", "onAdLoaded");
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises a link to the deep-link host, takes the title from "catdisplayname=" if present,
     * logs it, and dispatches on the first path marker it contains. A host link with no matching
     * marker, or any link off that host, goes to openUrlExternally.
     */
    public void handleDeepLink(String url, String title, Context context) {
        try {
            String link = url;
            String pageTitle = title;
            Log.d("shareitems", url + " -url " + title);
            // The web prefix and the older custom scheme are both rewritten to the host form, so
            // each branch below checks just one spelling.
            if (url.contains("http://recipes.example/")) {
                link = url.replace("http://recipes.example/", "deeplink.example/");
            }
            String cleanLink = link.contains("deeplink://app")
                    ? link.replace("deeplink://app", "deeplink.example") : link;
            try {
                // Everything after "catdisplayname=" is URL-decoded and used as the page title.
                pageTitle = cleanLink.contains("catdisplayname=") ? URLDecoder.decode(cleanLink.split("catdisplayname=")[1]) : pageTitle;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppHelper.logEvent("Deeplink", cleanLink, AppHelper.countryCode, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cleanLink.contains("deeplink.example")) {
                if (cleanLink.contains("deeplink.example/referralurl/")) {
                    // Splitting on the pattern leaves the part after the marker at index 1. With
                    // fewer than two parts, throwing jumps to the catch and abandons the link.
                    String[] parts = DeepLinkPatterns.REFERRAL_URL.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    String target = parts[1];
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", target);
                    try {
                        bundle.putString("title", context.getString(R.string.referFriendsTitle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A "#noparams" marker in the target tells the webview branch in onCreate not
                    // to append parameters.
                    if (parts[1].contains("#noparams")) {
                        bundle.putBoolean("params", false);
                    } else {
                        bundle.putBoolean("params", true);
                    }
                    bundle.putBoolean("referal", true);
                    bundle.putString("title", pageTitle == null || pageTitle.isEmpty() ? AppHelper.defaultTitle : pageTitle);
                    intent.putExtra("args", bundle);
                    context.startActivity(intent);
                    return;
                }
                if (cleanLink.contains("deeplink.example/share/")) {
                    String[] parts = DeepLinkPatterns.SHARE.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    // Expects "<platform>/<message>": the first segment picks the app and the rest
                    // is the text. A link with a single segment shares nothing.
                    String[] segments = parts[1].split("/");
                    if (segments != null && segments.length > 1) {
                        shareToPlatform(context, segments[0], parts[1].replace(segments[0] + "/", ""));
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/category/")) {
                    String[] parts = DeepLinkPatterns.CATEGORY.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    // Needs at least two segments after the marker: ".../category/cakes/Name"
                    // opens "cakes", while ".../category/cakes" does nothing.
                    String[] segments = parts[1].split("/");
                    if (segments != null && segments.length > 1) {
                        String categoryId = segments[0];
                        showInterstitialThen(categoryId, categoryId, false, true);
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/article/")) {
                    String[] parts = DeepLinkPatterns.ARTICLE.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    String[] segments = parts[1].split("/");
                    if (segments != null && segments.length > 1) {
                        // Article links also need two segments, and pass push=false, so adsPending
                        // follows the normal counter rule.
                        openArticle(segments[0], false);
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/articles")) {
                    try {
                        openArticle("", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/fullAppConsumable")) {
                    try {
                        new PurchaseHelper(this, this).purchase(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                    } catch (Exception e) {
                        Toast.makeText(this, "Try again later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplinkSplash", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Both premium paths open the onboarding paywall through openPremiumPurchase.
                if (cleanLink.contains("deeplink.example/buypremium") || cleanLink.contains("deeplink.example/premium")) {
                    try {
                        openPremiumPurchase(AppHelper.premiumProductId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/openurl/")) {
                    String[] parts = DeepLinkPatterns.OPEN_URL.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    // Opening a URL in-app restarts MainActivity with the "webview" extras, which
                    // onCreate hands to openUrlExternally.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", parts[1]);
                    bundle.putBoolean("params", !parts[1].contains("#noparams"));
                    bundle.putString("title", pageTitle == null || pageTitle.isEmpty() ? AppHelper.defaultTitle : pageTitle);
                    intent.putExtra("args", bundle);
                    context.startActivity(intent);
                    return;
                }
                if (cleanLink.contains("deeplink.example/openurl2/")) {
                    String[] parts = DeepLinkPatterns.OPEN_URL2.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    Log.d("shareitems", " mSplitString: " + parts[1]);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", parts[1]);
                    bundle.putBoolean("params", !parts[1].contains("#noparams"));
                    bundle.putString("title", pageTitle == null || pageTitle.isEmpty() ? AppHelper.defaultTitle : pageTitle);
                    intent.putExtra("args", bundle);
                    context.startActivity(intent);
                    return;
                }
                if (cleanLink.contains("deeplink.example/openurlexternally/")) {
                    String[] parts = DeepLinkPatterns.OPEN_URL_EXTERNALLY.split(cleanLink);
                    if (parts == null || parts.length <= 1) {
                        throw new Exception();
                    }
                    openUrlExternally(parts[1], context);
                    return;
                }
                if (cleanLink.contains("deeplink.example/review")) {
                    Intent reviewIntent;
                    try {
                        // Opens the store listing for this package. If no store app can take it,
                        // the second try swallows the failure after the toast has already been
                        // shown.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        reviewIntent = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(context, context.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        context.startActivity(reviewIntent);
                    } catch (Exception e) {
                    }
                    return;
                }
                if (cleanLink.contains("deeplink.example/feedback")) {
                    // Feedback is sent as a "webview" launch with an empty URL and a "feedback"
                    // marker in the bundle.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("feedback", true);
                    bundle.putString("url", "");
                    bundle.putString("title", "Feedback");
                    intent.putExtra("args", bundle);
                    context.startActivity(intent);
                    return;
                }
                if (cleanLink.contains("deeplink.example/goback")) {
                    try {
                        ((Activity) context).onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            // Anything not handled above, including links off the deep-link host, is handed to the
            // system through openUrlExternally.
            openUrlExternally(cleanLink, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the helper's session and resets the shared listing page to 1, so the next listing
     * starts from the first page.
     */
    @Override
    protected void onDestroy() {
        try {
            appHelper.session.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ListingState.currentPage = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Marks the activity as paused before the splash image callback can fire, and dismisses any
     * showing splash.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            isPaused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a streak milestone dialog once for each "streakIncreased" flag, except in the four
     * excluded packages. A streak of 7 is index 4, so it gets "Lucky Streak Symphony" and image
     * "5.png". A streak of 4 is not a milestone, but the flag is still cleared.
     */
    @Override
    protected void onResume() {
        try {
            if (!getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts")
                    && !getPackageName().equals("meditate.sleep.relax.app")
                    && !getPackageName().equals("animedrawing.tutorial.stepbystep")
                    && getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("streakIncreased", false)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("streakIncreased", false).apply();
                int streakCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("VideoStreakCount", 0);
                List<Integer> milestones = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
                if (milestones.contains(streakCount)) {
                    int milestoneIndex = milestones.indexOf(streakCount);
                    List<String> milestoneTitles = Arrays.asList("Radiant Beginnings", "Joyful Success Duet",
                            "Triumphant Harmony", "Ascending Bliss", "Lucky Streak Symphony", "Perfect Ten Euphoria",
                            "Marvelous Month Milestone", "Fortune Flourish Fiesta", "Endurance Odyssey of Joy",
                            "Quarter Quest Jubilation", "Century of Cheerful Dedication", "Half-Year Heroic Highs",
                            "Tenacious Trail of Happiness", "Triple Century Jubilance", "Yearlong Victory Voyage");
                    String imageName = milestoneIndex + 1 + ".png";
                    Dialog dialog = new StreakDialog(this, this, milestoneTitles.get(milestoneIndex), streakCount, imageName);
                    dialog.create();
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Read again in case the configuration changed while the activity was in the
            // background.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the onboarding item is selected (it opens a separate screen), the user is
            // returned to the home tab.
            if (navigationView.getMenu().findItem(R.id.onBoardingMainActivity) != null
                    && (bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity
                    || navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                bottomNav.setSelectedItemId(R.id.newHome);
                navigationView.getMenu().findItem(R.id.newHome).setChecked(true);
                navController.navigate(R.id.newHome, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A one-shot request from elsewhere: the flag is cleared before the paywall opens, so
            // it opens once.
            if (prefs.getBoolean("showPremium", false)) {
                prefs.edit().putBoolean("showPremium", false).apply();
                openPremiumPurchase(AppHelper.premiumProductId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Cleared before super.onResume so the splash callback sees the activity as active.
            isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            // Only exists when onCreate started an update check; resumeUpdate reopens an immediate
            // update that is already running.
            if (updateManager != null) {
                updateManager.getAppUpdateInfo()
.addOnSuccessListener(appUpdateInfo -> resumeUpdate(appUpdateInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only an OK result with a non-null list is processed, and each purchase goes to
     * handlePurchase. Cancellations and errors change no state.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else {
                billingResult.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
