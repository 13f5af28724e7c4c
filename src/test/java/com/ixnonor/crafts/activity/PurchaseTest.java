/*
 * Feeds MainActivity purchases built from Play-style JSON and checks what it does with them: the
 * dialog title, the premiumapp preference, the static AppHelper.isPremium flag, and the screen
 * started when the dialog's OK is pressed. New purchases go in through onPurchasesUpdated.
 * Restored ones go through the private queryPurchases, reached by reflection after the private
 * billingClient field is swapped for PlayWithPurchases, a client that answers purchase queries
 * from a fixed list and does nothing else. setUp launches the activity and drops the intent that
 * launch started, so each test reads only its own.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import draw.anime.girl.ideas.R;
import helper.AppHelper;

/** What MainActivity does with the purchases Google Play reports (built here from Play's JSON). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Shared by every onPurchasesUpdated call and every answer PlayWithPurchases gives.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = AppHost.prefs();
        activity = AppHost.launch(MainActivity.class, AppHost.launcher());
        // Drops the launch's own started intent so pressOk returns only what the purchase dialog
        // starts.
        shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the JSON Play sends for a purchase, varying only product id and purchaseState; the
     * state goes in unquoted as a number, and the tests use 0 for a completed purchase and 4 for a
     * pending one, with the same order id, time, token and acknowledged true every time.
     */
    static Purchase purchase(String product, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"draw.anime.girl.ideas\",\"productId\":\"" + product
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    /**
     * Reports one purchase as a successful update and returns the alert dialog shown for it,
     * failing at once if no dialog is showing.
     */
    private AlertDialog bought(String product, int state) throws Exception {
        activity.onPurchasesUpdated(OK, Collections.singletonList(purchase(product, state)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Presses OK, idles the main looper so a posted start runs, then returns the next started
     * intent, or null if none was started.
     */
    private Intent pressOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void premiumPurchaseUnlocksAndRestartsTheApp() throws Exception {
        // The premium product gives the welcome title and sets both the static flag and the
        // preference; OK restarts MainActivity and finishes this one.
        AlertDialog dialog = bought("rstream_premium__iap_ios3", 0);

        assertEquals(activity.getString(R.string.welcome_premium), shadowOf(dialog).getTitle().toString());
        assertTrue(AppHelper.isPremium);
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertEquals(MainActivity.class.getName(), pressOk(dialog).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articlePurchaseUnlocksTheArticlesOnly() throws Exception {
        // The article unlock leaves premiumapp false, and OK restarts through SplashScreen with a
        // link to the article page instead of MainActivity.
        AlertDialog dialog = bought("article_unlock_all", 0);

        assertEquals(activity.getString(R.string.congrats), shadowOf(dialog).getTitle().toString());
        assertFalse(prefs.getBoolean("premiumapp", false));
        Intent restart = pressOk(dialog);
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("deeplink.example/PageArticle", restart.getStringExtra("link"));
    }

    @Test
    public void fullAppPurchaseUnlocksAndOpensOnboarding() throws Exception {
        // The full-app product sets premiumapp like premium, but OK leads to onboarding.
        AlertDialog dialog = bought("unlockappfull_7_iap_ios4", 0);

        assertTrue(prefs.getBoolean("premiumapp", false));
        assertEquals(OnBoardingMainActivity.class.getName(), pressOk(dialog).getComponent().getClassName());
    }

    @Test
    public void pendingPurchaseOnlyExplains() throws Exception {
        // A pending state of 4 only shows an explanation; neither the preference nor the static
        // flag is set.
        AlertDialog dialog = bought("rstream_premium__iap_ios3", 4);

        assertEquals("Sorry, Your purchase is still pending", shadowOf(dialog).getTitle().toString());
        assertFalse(prefs.getBoolean("premiumapp", false));
        assertFalse(AppHelper.isPremium);
    }

    @Test
    public void restoredPremiumIsWelcomedBackOnce() throws Exception {
        // billingClient and queryPurchases are private, so reflection swaps in a client holding
        // one completed premium purchase and makes the query callable.
        Field client = MainActivity.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(activity, new PlayWithPurchases(purchase("rstream_premium__iap_ios3", 0)));
        Method query = MainActivity.class.getDeclaredMethod("queryPurchases");
        query.setAccessible(true);

        // The first query finds premium: the welcome-back dialog shows and both the preference and
        // the static flag are set.
        query.invoke(activity);
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.welcome_premium_back), shadowOf(welcome).getTitle().toString());
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertTrue(AppHelper.isPremium);

        // Clearing only the static flag while premiumapp stays true: the second query sets the
        // flag again but shows no new dialog, since the latest alert dialog is still the same
        // object.
        AppHelper.isPremium = false;
        query.invoke(activity);
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppHelper.isPremium);
    }

    /** Google Play holding the given purchases; everything else answers nothing. */
    static class PlayWithPurchases extends BillingClient {
        /**
         * Every queryPurchasesAsync(params) call answers with this same list.
         */
        private final List<Purchase> purchases;

        /**
         * List.of copies the varargs into an unmodifiable list and throws if any element is null.
         */
        PlayWithPurchases(Purchase... purchases) {
            this.purchases = List.of(purchases);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(OK, purchases);
        }

        /**
         * Reports connected and ready, so the activity can query straight away; startConnection
         * never calls its listener.
         */
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return OK; }
        /**
         * Billing flows and in-app messages report OK without showing anything; acknowledge and
         * consume never call back.
         */
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return OK; }
        @Override public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) { return OK; }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { }
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
        @Override public void endConnection() { }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { }
        @Override public void startConnection(BillingClientStateListener listener) { }
        @Override public boolean isReady() { return true; }
    }
}
