/*
 * Builds the settings screen. onCreateView reads the premium, notification and theme flags from
 * the app's private preferences, sets the row labels and fonts from them, and attaches a click
 * listener to each row card. A listener either opens another screen, hands off to the share sheet
 * or the store, or toggles a stored setting and relabels its row in place. The preferences object
 * and the two label fields are assigned during setup and then shared by the listeners. Most steps
 * sit in their own try/catch, so a failure prints a stack trace and the remaining setup still
 * runs.
 */
package com.ixnonor.crafts.fragment.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import draw.anime.girl.ideas.R;

public class SettingsFragment extends Fragment {

    /**
     * Premium state captured once in onCreateView. It drives the remove-ads row and label, while
     * the theme listener re-reads the flags on every tap.
     */
    boolean isPremium = false;
    /**
     * Initial notification state from the "notification" key. The stored value defaults to on when
     * the key is absent.
     */
    boolean notificationsOn = true;

    View rootView;

    /**
     * Preferences file named after the package, opened in onCreateView and read and written by
     * every listener below.
     */
    SharedPreferences preferences;

    /**
     * Label views kept as fields because the notification and theme listeners rewrite their text
     * after setup.
     */
    TextView notifyText,darkThemeText;
    ImageView removeAdsArrow;

    /**
     * Each call reads the Roboto asset again and returns a new Typeface. The setup below calls it
     * once per styled text view.
     */
    public Typeface loadTypeface(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);

        // Every later read and write in this fragment uses this same file, including the analytics
        // lookups that reopen it by package name.
        preferences = requireActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        // A user counts as premium if any one of the four purchase or subscription flags is true.
        // All four default to false when missing.
        isPremium = (preferences.getBoolean("purchased", false) || preferences.getBoolean("monthlySubscribed", false) || preferences.getBoolean("sixMonthSubscribed", false) || preferences.getBoolean("ConsumablePremiumFullApp", false));
        notificationsOn = preferences.getBoolean("notification", true);



        CardView tellFriendLayout        = rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyLayout     = rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUseLayout        = rootView.findViewById(R.id.TermsOfUse);
        CardView rateAppLayout           = rootView.findViewById(R.id.RateApp);
        CardView moreAppsLayout          = rootView.findViewById(R.id.moreappsRelative);
        CardView removeAdsLayout         = rootView.findViewById(R.id.RemoveAds);
        CardView autoMayLayout           = rootView.findViewById(R.id.autoMay);
        CardView prefLayout              = rootView.findViewById(R.id.changePrefs);
        CardView favsLayout              = rootView.findViewById(R.id.favs);
        CardView changeLanguageLayout    = rootView.findViewById(R.id.changelanguage);
        CardView requestCategorylayout   = rootView.findViewById(R.id.newCategory);
        CardView darkTheme               = rootView.findViewById(R.id.darkTheme);
        CardView needHelp                = rootView.findViewById(R.id.NeedHelpRelative);

        removeAdsArrow = rootView.findViewById(R.id.RemoveAdsarrow);

        ScrollView scrollView = rootView. findViewById(R.id.scrollView);

        try {
            // Only an exact match with this one package name hides the more-apps row. Other builds
            // keep it visible.
            if (getActivity().getPackageName().equals("draw.animals.stepbystep.tutorial")) {
                moreAppsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The help row is always hidden, and its listener does nothing.
            needHelp.setVisibility(View.GONE);
            needHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any package name containing "kids" hides the request-category row. Every other package
        // shows it.
        if(getActivity().getPackageName().contains("kids")){
            requestCategorylayout.setVisibility(View.GONE);
        }else{
            requestCategorylayout.setVisibility(View.VISIBLE);
        }
        try {
            // The label is "Version " plus the installed versionName, so a versionName of "2.3"
            // shows "Version 2.3". If the lookup fails, the label keeps its layout text.
            String versionname = "Version " + requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            TextView textView = rootView.findViewById(R.id.version);
            textView.setText(versionname);
            textView.setTypeface(loadTypeface(requireContext()));
            Log.d("versionnum", "no: " + versionname);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.d("versionnum", "error: " + e.getMessage());
            e.printStackTrace();
        }

        // Fonts are applied one view at a time inside a single try. An exception partway through
        // skips every later statement in the block, including the assignments of darkThemeText and
        // notifyText that later code relies on.
        try {
            ((TextView)rootView.findViewById(R.id.privacyPolicyText1)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.changelanguageText)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.TermsOfUseText1)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.text1)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.newCategoryText)).setTypeface(loadTypeface(requireContext()));
            // darkThemeText is assigned here and read by the theme label block and the theme
            // listener below.
            darkThemeText = rootView.findViewById(R.id.darkThemearrow);
            darkThemeText.setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.text4)).setTypeface(loadTypeface(requireContext()));

            TextView removeAdsText = rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(loadTypeface(requireContext()));
            // Premium users see the premium_user string in place of the remove-ads text.
            if(isPremium){
                removeAdsText.setText(getString(R.string.premium_user));

            }
            // notifyText is assigned here and rewritten by the notification listener on each tap.
            notifyText = rootView.findViewById(R.id.autoMayarrow);
            notifyText.setTypeface(loadTypeface(requireContext()));

            // The label first follows the stored preference. The permission check just below may
            // then override it.
            if(notificationsOn)
                notifyText.setText(getString( R.string.notify_on));
            else
                notifyText.setText(getString( R.string.notify_off));


            try {
                // On API 33 and above, posting notifications needs a runtime permission. Without
                // it the row shows "off" and the stored flag is forced to false, so the preference
                // matches the permission each time this view is built.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        // Notification permission denied: show "off" and store it in the preferences
                        notifyText.setText(requireContext().getResources().getString(R.string.off));
                        preferences.edit().putBoolean("notification", false).apply();
                    }
                }
            } catch (Resources.NotFoundException e) {
                // Only Resources.NotFoundException is caught here. Any other exception falls
                // through to the outer catch and skips the remaining font setup.
                e.printStackTrace();
            }

            ((TextView)rootView.findViewById(R.id.autoMayText)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.favsText)).setTypeface(loadTypeface(requireContext()));
            ((TextView)rootView.findViewById(R.id.changePrefsText)).setTypeface(loadTypeface(requireContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A premium user's row loses its arrow and is disabled, so taps on it do not reach the
        // remove-ads listener set below.
        if(isPremium) {
            removeAdsArrow.setVisibility(View.GONE);
            removeAdsLayout.setEnabled(false);
        }

        try {
            // Maps the stored theme to a label: -1 means Auto, MODE_NIGHT_YES means Dark,
            // MODE_NIGHT_NO means Light. Any other stored value matches no branch, and the label
            // keeps its layout text.
            if(preferences.getInt("themeOfApp", -1) == -1) {
                darkThemeText.setText("Auto");
            } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES) {
                darkThemeText.setText("Dark");
            } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO) {
                darkThemeText.setText("Light");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener re-reads the purchase flags on each tap rather than using isPremium, so
            // a purchase saved after setup unlocks theme switching without rebuilding the view.
            darkTheme.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Premium users cycle the theme on each tap. Each step saves the next value,
                    // applies it app-wide through setDefaultNightMode, and relabels the row.
                    if (preferences.getBoolean("purchased", false) || preferences.getBoolean("monthlySubscribed", false) || preferences.getBoolean("sixMonthSubscribed", false)
                            || preferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        try {
                            // Cycle the theme: Auto -> Dark -> Light -> Auto
                            if(preferences.getInt("themeOfApp", -1) == -1) {
                                // -1 is stored for Auto and applied as MODE_NIGHT_FOLLOW_SYSTEM.
                                // Storing the stored value rather than the applied mode keeps the
                                // three-way cycle keyed on -1.
                                preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                darkThemeText.setText("Dark");
                            } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES) {
                                preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_NO).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                darkThemeText.setText("Light");
                            } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO) {
                                // The Light step saves -1, so the next tap starts the cycle again
                                // at Dark.
                                preferences.edit().putInt("themeOfApp", -1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                darkThemeText.setText("Auto");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-premium users get a dialog offering premium unless the consumable
                        // flag is set. The consumable branch repeats the same three-step theme
                        // cycle.
                        boolean hasConsumablePurchased = preferences.getBoolean("ConsumablePremiumFullApp", false);
                        try {
                            if (!hasConsumablePurchased) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(getString(R.string.discovered_premium));
                                // The positive button closes the dialog and opens the onboarding
                                // screen with the same "fromCardView" extra that the remove-ads
                                // row sends.
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now), (DialogInterface.OnClickListener) (dialog, which) -> {
                                    dialog.dismiss();
                                    try {
                                        Intent intent = new Intent(requireContext(), OnBoardingMainActivity.class);
                                        intent.putExtra("fromCardView", "fromCardView");
                                        requireContext().startActivity(intent);
                                    } catch (Exception innerEx) {
                                        innerEx.printStackTrace();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                try {
                                    if(preferences.getInt("themeOfApp", -1) == -1) {
                                        preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
                                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                        darkThemeText.setText("Dark");
                                    } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES) {
                                        preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_NO).apply();
                                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                        darkThemeText.setText("Light");
                                    } else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO) {
                                        preferences.edit().putInt("themeOfApp", -1).apply();
                                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                        darkThemeText.setText("Auto");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.d("settingstheme", "error: " + e.getMessage());
            e.printStackTrace();
        }
        // This listener runs only while the row is enabled, which means only for non-premium
        // users.
        removeAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets "premiumFromSettings" to false before opening onboarding.
                preferences.edit().putBoolean("premiumFromSettings", false).apply();
                try{
                    Intent intent = new Intent(requireContext(), OnBoardingMainActivity.class);
                    // The "fromCardView" extra tells the onboarding screen which entry point
                    // opened it.
                    intent.putExtra("fromCardView", "fromCardView");
                    requireContext().startActivity(intent);
                    Log.d("clickedcard","ads");
                    // Log the premium button click in settings
                    try {
                        // Analytics events carry the saved language from "languageset", or "en" if
                        // none is saved. The inner try keeps a logging failure from touching the
                        // navigation already started.
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsPremiumButton",bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

        requestCategorylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the sign-up screen, then logs a settingsRequestCategory event with the
                    // language, as the premium row does.
                    Intent intent = new Intent(getActivity(), SignupActivity.class);
                    SettingsFragment.this.startActivity(intent);
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsRequestCategory",bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

        autoMayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored notification flag and updates the label to match. The log lines
                // read the flag back after the write, so they show the new value.
                if (!preferences.getBoolean("notification", true)){
                    notifyText.setText(getString( R.string.notify_on));
                    preferences.edit().putBoolean("notification", true).apply();
                    // Turning notifications back on without the API 33 permission resets
                    // "NotifyPermissionAsked" to false. The stored flag and label still switch to
                    // on.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            try {
                                preferences.edit().putBoolean("NotifyPermissionAsked", false).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("notificatonis", "f " + preferences.getBoolean("notification", true ));
                }else if(preferences.getBoolean("notification", true)){
                    notifyText.setText(getString( R.string.notify_off));
                    preferences.edit().putBoolean("notification", false).apply();
                    Log.d("notificatonis", "t " + preferences.getBoolean("notification", true));

                }
                Log.d("clickedcard","notification");

            }
        });

        // Opens onboarding with a "changePrefs" extra instead of "fromCardView", marking a
        // preferences edit rather than a premium entry.
        prefLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(requireContext(), OnBoardingMainActivity.class);
                    intent.putExtra("changePrefs", "changePrefs");
                    requireContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try {
            // Visibility is first set to visible, then the "multiplelanguages" flag decides the
            // final state. A missing flag hides the row.
            changeLanguageLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The language option is only shown when multiple languages are enabled
        Log.d("premiumidVals", "5 multiplelanguages: " + preferences.getBoolean("multiplelanguages", false));
        if (preferences.getBoolean("multiplelanguages", false)) {
            changeLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            changeLanguageLayout.setVisibility(View.GONE);
        }
        changeLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens the language picker and logs a settingslanguageChoser event with the
                    // current language.
                    SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.requireContext(), LanguageActivity.class));
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingslanguageChoser",bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The privacy and terms rows open the same PrivacyAndTerms screen. Only the extra key
        // differs: "privacy" or "termsofuse".
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intentPrivacy = new Intent(requireContext(),PrivacyAndTerms.class);
                    intentPrivacy.putExtra("privacy","privacy");
                    SettingsFragment.this.startActivity(intentPrivacy);
                    Log.d("clickedcard","pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        termsOfUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intentTerms = new Intent(requireContext(),PrivacyAndTerms.class);
                    intentTerms.putExtra("termsofuse","termsofuse");
                    SettingsFragment.this.startActivity(intentTerms);
                    Log.d("clickedcard","terms of use");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        favsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the favorites screen through the host activity. A failure only prints
                    // its stack trace.
                    Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        });
        tellFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard","tell friends");

                    // Sends the app's store page address as plain text through the system chooser.
                    // The address is built from the running package name.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName();
                    String shareSub = "Enjoy this awesome app";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    SettingsFragment.this.startActivity(Intent.createChooser(sharingIntent, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard","rate app");
                    Toast.makeText(SettingsFragment.this.requireContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    Uri playStoreUri = Uri.parse("market://details?id=" + SettingsFragment.this.getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, playStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        SettingsFragment.this.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens a fixed developer page in whatever app handles the web address. If
                    // that fails, the exception is printed and the click is still logged.
                    SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Log.d("clickedcard","more apps");
            }
        });
        try {
            // A ripple foreground is set on each row card except the language,
            // request-category-hidden and help rows. One failing lookup skips the rest of the
            // list, except the notification row, which has its own catch.
            privacyPolicyLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            termsOfUseLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            tellFriendLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            requestCategorylayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            moreAppsLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            rateAppLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            removeAdsLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            favsLayout.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            darkTheme.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            try {
                autoMayLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple,null));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The inflated view is returned unattached, since inflate was called with attachToRoot
        // false.
        return  rootView;
    }
}
