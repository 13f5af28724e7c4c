/*
 * One activity with two modes, chosen by the "changePrefs" extra. In the first mode it builds one
 * checkbox for each entry in the interests string array, ticks those found in "prefsPlan", and on
 * Save writes back the ticked ones as a comma-separated list. In the other mode it shows the
 * premium price and starts a purchase through PurchaseHelper, with this activity as the listener.
 * onPurchasesUpdated marks the app as premium both in AppHelper's static flag and in preferences.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.PurchaseHelper;
import draw.anime.girl.ideas.R;
import helper.AppHelper;

/**
 * With "changePrefs": the interests picker, saved as "prefsPlan" (the home page sends it). Any
 * other start: the premium offer with its price and a Buy button.
 */
public class OnBoardingMainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        TextView title = findViewById(R.id.onboardingTitle);
        TextView action = findViewById(R.id.onboardingAction);
        if (getIntent().hasExtra("changePrefs")) {
            title.setText(R.string.choose_interests);
            LinearLayout interests = findViewById(R.id.interestsList);
            // The saved value is split on commas, so "A,C" ticks the boxes whose text is exactly
            // "A" or "C".
            List<String> saved = Arrays.asList(prefs.getString("prefsPlan", "").split(","));
            for (String interest : getResources().getStringArray(R.array.interests)) {
                CheckBox box = new CheckBox(this);
                box.setText(interest);
                box.setChecked(saved.contains(interest));
                interests.addView(box);
            }
            action.setText(R.string.save);
            action.setOnClickListener(v -> {
                ArrayList<String> picked = new ArrayList<>();
                // The loop casts every child to CheckBox, which relies on interestsList holding
                // only the boxes added above. It reads them in array order, so ticking the first
                // and third of A, B, C saves "A,C".
                for (int i = 0; i < interests.getChildCount(); i++) {
                    CheckBox box = (CheckBox) interests.getChildAt(i);
                    if (box.isChecked()) {
                        picked.add(box.getText().toString());
                    }
                }
                prefs.edit().putString("prefsPlan", String.join(",", picked)).apply();
                finish();
            });
        } else {
            title.setText(R.string.get_premium);
            TextView price = findViewById(R.id.offerPrice);
            price.setVisibility(View.VISIBLE);
            // The price already loaded into AppHelper.premiumPrice is used first. While that is
            // empty, the stored "monthlyPrice" is shown instead.
            price.setText(AppHelper.premiumPrice.isEmpty() ? prefs.getString("monthlyPrice", "") : AppHelper.premiumPrice);
            action.setText(R.string.buy);
            // Passing the type "premium" means PurchaseHelper neither dates nor consumes this
            // purchase. The product id comes from "lifeTime_premiumId", with a built-in default.
            action.setOnClickListener(v -> new PurchaseHelper(this, this)
                    .purchase(prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3"), "premium"));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Cancelled or failed purchases, and OK results without a list, leave the premium state
        // unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            return;
        }
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The static flag affects the running process, and "premiumapp" persists the
                // state. Reminders also reads "premiumapp" to stop posting premium offers.
                AppHelper.isPremium = true;
                prefs.edit().putBoolean("premiumapp", true).apply();
                Toast.makeText(this, R.string.welcome_premium, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
