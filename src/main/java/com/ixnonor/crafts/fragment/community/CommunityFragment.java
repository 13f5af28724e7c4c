/*
 * Shows a local HTML page from the app assets in a WebView. The stored showCommunity flag chooses
 * between the onboarding home page and the category index page. onViewCreated reads the
 * package-named SharedPreferences and picks the base URL. checkConnectionAndLoad then either runs
 * setupWebView or shows a retry dialog that repeats until the network is up or the user cancels.
 * setupWebView appends query parameters and a dark-mode marker, loads the page, counts opens to
 * show a premium dialog every third time for non-paying users, logs an analytics event and
 * installs the matching WebViewClient.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import helper.AppHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import categoryclient.CategoryWebViewClient;
import communityclient.CommunityWebViewClient;

import draw.anime.girl.ideas.R;

import premium.PremiumDialog;

public class CommunityFragment extends Fragment {
    WebView webView;
    AppHelper dataManager;
    /**
     * Base page address: onViewCreated overwrites it and setupWebView appends query text to it, so
     * at load time it holds the base plus parameters.
     */
    String url = "file:///android_asset/onboarding/home.html?";
    /**
     * Assigned in onViewCreated; setupWebView both reads and writes it, so it must be set before
     * any load.
     */
    SharedPreferences preferences = null;

    /**
     * Builds a non-cancelable dialog. Retry rechecks the network and either loads the page or
     * opens a fresh copy of this dialog; Cancel dismisses it and sends a back press to the host
     * activity. Returns null if building throws, so callers rely on their own catch around show().
     */
    private AlertDialog createRetryDialog(Context context, View view) {
        AlertDialog alert   = null;
        try {
            alert = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    setupWebView(view);
                                } else {
                                    // A new dialog is built for each failed retry because pressing
                                    // a button closes the current one.
                                    createRetryDialog(context, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                try {
                                    // The back press goes to the host activity so the user leaves
                                    // the screen instead of staying on an unloaded page.
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alert;
    }

    /**
     * Builds the final URL, configures and loads the WebView, then runs the premium and analytics
     * steps and sets the client. The outer catch ends the whole method on any unhandled error, so
     * every later step is skipped once an early one throws.
     */
    private void setupWebView(View view) {
        String language = "";

       try {

            webView = view.findViewById(R.id.community_webView);
            try {
                // Reuses the host MainActivity's AppHelper when there is one; if the cast fails or
                // the field is null, a new AppHelper is built for this activity.
                dataManager = ((MainActivity) getActivity()).appHelper;
                if (dataManager == null)
                    dataManager = new AppHelper(getActivity(), null, null);
            } catch(Exception e) {
                dataManager = new AppHelper(getActivity(), null, null);
            }
            // The parameters land directly after the trailing question mark of the base URL.
            String urlParams = dataManager.getUrlParameters(getActivity());
            url += urlParams;

            try {
                // Masking uiMode keeps only the night bits. Only the YES case adds the marker,
                // giving for example home.html?<params>&android&dark; NO and UNDEFINED leave the
                // URL unchanged.
                int nightModeFlags = getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        url +="&android&dark";
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            WebSettings webSettings = webView.getSettings();
            try {
                // Settings are applied before loadUrl so the first load already uses them.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Uses cached content whenever it exists, even if expired, and goes to the network
                // only on a cache miss.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                e.printStackTrace();
            }
            Log.d("communityurl","url: "+url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);

            // The counter starts at 0, so the dialog shows on the first open and then every third
            // one: stored 0 shows, 1 and 2 skip, 3 shows. It appears only when all four purchase
            // and subscription flags are false.
            int count = preferences.getInt("hotAndNewOpenCount",0);
            if (!preferences.getBoolean("purchased",false)) {
                if (!preferences.getBoolean("monthlySubscribed",false)) {
                    if (!preferences.getBoolean("sixMonthSubscribed",false)) {
                        if (!preferences.getBoolean("ConsumablePremiumFullApp",false)) {
                            if (count % 3 == 0) {
                                try {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int width = displayMetrics.widthPixels;
                                    // Failures here are caught locally, so the counter update and
                                    // client setup still run.
                                    PremiumDialog premiumDialog = new PremiumDialog(requireContext(),getActivity(),width);
                                    premiumDialog.create();
                                    premiumDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // The counter rises on every open, including for paying users, and apply() saves it
            // asynchronously.
            count++;
            preferences.edit().putInt("hotAndNewOpenCount",count).apply();

            // The same flag that picked the base URL also picks the event name and the
            // WebViewClient, which keeps each page paired with its client.
            if (preferences.getBoolean("showCommunity",false)) {

                try {
                    Bundle b = new Bundle();
                    // Language comes from the same package-named preferences file, defaults to en,
                    // and is sent as the event's language parameter.
                    SharedPreferences prefs2= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    language= prefs2.getString("languageset","en");

                    b.putString("language",language);

                    FirebaseAnalytics.getInstance(getActivity()).logEvent("communityfragmentopened",b);
                } catch(Exception e){
                    e.printStackTrace();
                }
                // The client is installed after loadUrl has already been called.
                webView.setWebViewClient(new CommunityWebViewClient(getActivity(), getActivity(),preferences));
            } else {
                try {
                    Bundle b = new Bundle();
                    SharedPreferences prefs2= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    language= prefs2.getString("languageset","en");

                    b.putString("language",language);

                    FirebaseAnalytics.getInstance(getActivity()).logEvent("MilanCategoryPageOpened",b);
                } catch(Exception e){
                    e.printStackTrace();
                }
                webView.setWebViewClient(new CategoryWebViewClient(getActivity(), getActivity(),preferences));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Returns true only for an active network that is connected; if the lookup throws, it returns
     * true so that loading is attempted rather than blocked.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo
                    .isConnected();
        } catch(Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * When online this loads at once; otherwise the retry dialog takes over and calls setupWebView
     * itself once the network returns.
     */
    public void checkConnectionAndLoad(Context context, View view) {
        try {
            if (isNetworkAvailable(context)) {
                setupWebView(view);
            } else {
                createRetryDialog(context, view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before checkConnectionAndLoad, because setupWebView reads it after the
        // page load has started.
        preferences = requireContext().getSharedPreferences(requireContext().getPackageName(),Context.MODE_PRIVATE);
        // True selects the onboarding home page, while false or missing selects the category
        // index; both bases end in a question mark for the appended parameters.
        if(preferences.getBoolean("showCommunity",false)) {
            url = "file:///android_asset/onboarding/home.html?";
        } else {
            url = "file:///android_asset/milanCategory/index.html?";
        }

        checkConnectionAndLoad(requireContext(), view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community, container, false);
    }
}
