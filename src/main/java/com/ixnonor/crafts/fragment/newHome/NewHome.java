/*
 * Hosts the home screen: a WebView showing a bundled HTML page, plus a floating voice-search
 * button and an assistant image. onViewCreated loads the shared preferences, sets up both buttons
 * and calls loadHomeWhenOnline. That method either runs setupWebView or shows a retry dialog when
 * offline. setupWebView builds the page URL from the asset path, helper parameters, dark mode and
 * a stored plan, picks a cache mode and loads the page. It then starts fetchRandomCategory, which
 * saves one randomly chosen category to the preferences. The prefs field must be set before
 * setupWebView or the scroll listener reads it.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.msebera.android.httpclient.Header;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import draw.anime.girl.ideas.R;

import helper.AppHelper;

import java.util.Random;

import categoryclient.CategoryWebViewClient;

import org.json.JSONArray;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class NewHome extends Fragment {
    WebView webView;
    /**
     * Base address of the bundled page; setupWebView appends query parameters to a local copy and
     * never changes this field.
     */
    String homeUrl = "file:///android_asset/onboarding/newhome.html";
    CategoryWebViewClient webViewClient;
    AppHelper appHelper;
    ImageView assistantImageView;
    /**
     * Null until onViewCreated assigns the app-wide preferences file; the scroll listener and
     * setupWebView read it afterwards.
     */
    SharedPreferences prefs = null;

    /**
     * The scroll listener checks this for null before hiding or showing it, because the lookup in
     * onViewCreated can fail and leave it unset.
     */
    public FloatingActionButton voiceFab;

    /**
     * Builds a non-cancelable dialog. Retry checks the network again and opens the onboarding
     * activity when online, or shows a fresh copy of this dialog when still offline. Cancel only
     * dismisses. The dialog is returned unshown, and callers call show() on it.
     */
    private AlertDialog showNoInternetDialog(final Context _context) {
        AlertDialog noInternetDialog = null;

        try {
            noInternetDialog =
                    new AlertDialog.Builder(_context)
                            .setCancelable(false)
                            .setTitle(getString(R.string.no_connection))
                            .setMessage(getString(R.string.no_internet))

                            // set the Retry button
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (isNetworkAvailable(_context)) {
                                            try {
                                                Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                                intent.putExtra("fromCardView", "fromRemyAssistant");
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // A new dialog is built because pressing a button
                                            // dismisses the current one.
                                            showNoInternetDialog(_context).show();
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })

                            // set the Cancel button
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            })

                            .create();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null when the dialog could not be built
        return noInternetDialog;
    }

    /**
     * Works like showNoInternetDialog, but Retry retries loading the home page into the given
     * view, and Cancel leaves this screen for the tracking home destination.
     */
    private AlertDialog showHomeNoInternetDialog(final Context _context, final View view) {
        AlertDialog noInternetDialog = null;

        try {
            noInternetDialog =
                    new AlertDialog.Builder(_context)
                            .setCancelable(false)
                            .setTitle(getString(R.string.no_connection))
                            .setMessage(getString(R.string.no_internet))

                            // set the Retry button
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (isNetworkAvailable(_context)) {
                                            // Reuses the saved view, so setupWebView runs against
                                            // the layout already inflated for this fragment.
                                            setupWebView(view);
                                        } else {
                                            showHomeNoInternetDialog(_context, view).show();
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })

                            // set the Cancel button
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        // The bottom bar is set to the same destination so the
                                        // highlighted tab matches the screen shown.
                                        try {
                                            ((MainActivity) getActivity()).navController.navigate(R.id.newTrackHomeFragment, null);
                                            BottomNavigationView navView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                                            navView.setSelectedItemId(R.id.newTrackHomeFragment);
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

        // null when the dialog could not be built
        return noInternetDialog;
    }

    /**
     * Finds the WebView, wires the scroll listener, assembles the page URL, applies settings,
     * loads the page and starts the category fetch. Analytics logging runs in its own try, so it
     * still happens if an earlier step throws.
     */
    private void setupWebView(View view){
        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // Only the direction matters: a larger scrollY than before means a
                            // downward scroll, and an equal value changes nothing.
                            if (scrollY > oldScrollY) {
                                // Scrolling down
                                try {
                                    if (voiceFab != null) {
                                        voiceFab.hide();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // This check stops repeated downward scroll events from
                                    // restarting the slide-out animation once the image is already
                                    // gone.
                                    if (assistantImageView.getVisibility() == View.VISIBLE) {
                                        Animation animation = AnimationUtils.
                                                loadAnimation(requireContext(), R.anim.push_down_out);
                                        assistantImageView.startAnimation(animation);
                                        try {
                                            assistantImageView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (scrollY < oldScrollY) {
                                // Scrolling up
                                try {
                                    if (voiceFab != null) {
                                        voiceFab.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The image reappears only if the assistant preference is on,
                                    // matching the initial visibility set in onViewCreated.
                                    if (prefs.getBoolean("showAssistant", false)) {
                                        assistantImageView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Prefers the activity's shared helper. A new one is made when that helper is
                // null, or when the host is not a MainActivity and the cast throws, which the
                // catch below handles.
                appHelper = ((MainActivity) getActivity()).appHelper;
                if (appHelper == null) {
                    appHelper = new AppHelper(getActivity(), null, null);
                }
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity(), null, null);
            }
            // Built afresh from homeUrl on each setup, so a recreated view gets the same address.
            String url = homeUrl + appHelper.getPageParams(getActivity());
            try {
                // Masking uiMode keeps only the night bits. For example, a device in dark theme
                // gets "&dark" added after the helper parameters.
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    url = url + "&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            webViewClient = new CategoryWebViewClient(getActivity(), getActivity(), prefs);

            WebSettings settings = webView.getSettings();
            try {
                settings.setDomStorageEnabled(true);
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The activity's isActive flag is consumed here. The first setup after it is set
                // uses the default network loading and clears it, so later setups, for example
                // after a Retry, prefer the cache. If the host is not a MainActivity, the
                // cache-first mode is used.
                if (((MainActivity) getActivity()).isActive) {
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).isActive = false;
                } else {
                    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }

            } catch (Exception e) {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }

            // Blank or whitespace-only plans are skipped; otherwise the stored value is appended
            // unchanged.
            if (!prefs.getString("prefsPlan", "").trim().equals("")) {
                url = url + "&prefs=" + prefs.getString("prefsPlan", "");
            }

            Log.d("newhomeopen", "url: " + url);
            settings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(webViewClient);

            // The category request goes to the URL in the homeurl string resource, not to the page
            // address, and carries the app version and the helper's request parameters.
            fetchRandomCategory(getString(R.string.homeurl) + "?versionCode=" + AppHelper.versionCode + appHelper.getRequestParams(getActivity()));
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            Bundle params = new Bundle();
            // Reads the chosen language from the app preferences, defaulting to "en", and logs it
            // with the page-open event.
            String lng = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");

            params.putString("language", lng);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", params);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    /**
     * Sends a GET through the helper's HTTP client. On success it parses the body as a JSON array
     * and stores the category field of one random element under randomCategory. A failed request
     * or a body that cannot be parsed leaves the stored value as it was.
     */
    void fetchRandomCategory(String url){

        try {
            appHelper.getHttpClient().get(requireContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    JSONArray jsonArray = null;
                    SharedPreferences prefs;
                    try {
                        // Uses the activity at response time. If the fragment has been detached,
                        // this throws and the outer catch drops the response.
                        prefs = NewHome.this.getActivity().getSharedPreferences(NewHome.this.getActivity().getPackageName(), Context.MODE_PRIVATE);

                        String result = new String(response);
                        jsonArray = new JSONArray(result);
                        try {
                            int len = jsonArray.length();
                            Random ran = new Random();
                            // nextInt(len) gives an index from 0 to len-1, e.g. 0 to 4 for five
                            // items. An empty array makes it throw, the fallback read of element 0
                            // then throws too, and nothing is saved.
                            int x = ran.nextInt(len);
                            prefs.edit().putString("randomCategory", jsonArray.getJSONObject(x).getString("category")).apply();
                        } catch(Exception e) {
                            // Also reached when the random element has no category, in which case
                            // the first element's category is stored instead.
                            prefs.edit().putString("randomCategory", jsonArray.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether an active network is connected. If the lookup itself throws, it returns
     * true, so callers proceed as if online.
     */
    public boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens the onboarding activity, marked as coming from the assistant, when online. Otherwise
     * it shows the no-connection dialog, whose Retry does the same.
     */
    public void openAssistant(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showNoInternetDialog(context).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: prefs is assigned before anything reads it, and loadHomeWhenOnline runs
     * last, after the buttons that the scroll listener toggles have been found.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);

        prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE);

        assistantImageView = view.findViewById(R.id.assistantImageView);

        try {
            // The image starts hidden unless the assistant preference is on.
            if (prefs.getBoolean("showAssistant", false)) {
                assistantImageView.setVisibility(View.VISIBLE);
            } else {
                assistantImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    openAssistant(getActivity());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //voice search
        try {
            voiceFab = view.findViewById(R.id.main_fab_voice);
            // Packages whose name contains "kids" start with the button hidden; the scroll
            // listener can still show it again on an upward scroll.
            if (getActivity().getPackageName().contains("kids")) {
                voiceFab.hide();
            } else {
                voiceFab.show();
            }
            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The search click is logged with the language and package name before the
                        // search screen opens. A failure to log does not stop the navigation,
                        // since each step has its own try.
                        Bundle params = new Bundle();
                        String lng = requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");

                        params.putString("language", lng);
                        params.putString("app_id", requireContext().getPackageName());
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("searchButtonClickHome", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("searchFragment", true);
                        getActivity().startActivity(intent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //voice search finish
        loadHomeWhenOnline(requireContext(), view);
    }

    /**
     * Checks connectivity once; when offline, the dialog's Retry later calls setupWebView with
     * this same view. If the dialog could not be built, show() throws and the exception is caught
     * here.
     */
    public void loadHomeWhenOnline(Context context, View view){
        try {
            if (isNetworkAvailable(context)) {
                setupWebView(view);
            } else {
                showHomeNoInternetDialog(context, view).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
