/*
 * Runs one Google Play in-app purchase from start to finish. Each purchase call builds a new
 * BillingClient and connects it. When setup succeeds, it queries the details of the single INAPP
 * product, and when that succeeds it launches the billing flow for the first result. The outcome
 * comes back through the client's update listener, which handles consumable purchases first and
 * then always forwards the result to the caller's listener. The client field is shared between
 * these callbacks.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Buys one in-app product through Google Play billing. Purchases go to the given listener; a
 * "fullAppConsumable" purchase is also dated (MainActivity grants seven days from that date) and
 * consumed, so it can be bought again.
 */
public class PurchaseHelper {
    private final Activity activity;
    private final PurchasesUpdatedListener listener;
    /**
     * Replaced on every purchase call, and used by the update, setup and query callbacks of that
     * call.
     */
    private BillingClient client;

    public PurchaseHelper(Activity activity, PurchasesUpdatedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void purchase(String productId, String type) {
        client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener((result, purchases) -> {
            // Only the "fullAppConsumable" type is recorded and consumed. Callers that pass
            // another type, such as "premium", get the purchase forwarded unchanged.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && type.equals("fullAppConsumable")) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Stores the purchase time in the app's shared preferences as text in the
                        // pattern "yyyy-MM-dd HH:mm:ss", using the device locale.
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                                .putString("fullAppConsumablePurchaseDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(purchase.getPurchaseTime())))
                                .apply();
                        // Consuming the purchase token lets the same product be bought again. The
                        // result of the consume call is ignored.
                        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (r, token) -> {
                        });
                    }
                }
            }
            // Called for every update, whether it is OK, cancelled or an error, and whether or not
            // purchases is null, so the caller decides what to do.
            listener.onPurchasesUpdated(result, purchases);
        }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    unavailable();
                    return;
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())).build();
                client.queryProductDetailsAsync(params, (result, list) -> {
                    // A failed query, or an unknown product id that returns an empty list, ends
                    // with the "Try again later" message and no billing flow.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                        unavailable();
                        return;
                    }
                    // Only the first matching ProductDetails is offered, because the query asked
                    // for exactly one product id.
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build())).build());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void unavailable() {
        // runOnUiThread shows the toast on the main thread, whichever thread the billing callback
        // runs on.
        activity.runOnUiThread(() -> Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show());
    }
}
