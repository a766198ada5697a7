package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.km.picturequotes.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quotes.PrefsHelper;

/**
 * The purchase state of the app (kept in preferences, unpaid until a purchase is recorded) and the
 * calls the screens make on the Play billing client.
 */
public class BillingHelper {

    /** Simple name of the screen whose purchase flow is running; the other screens ignore results. */
    public static String activeScreen = "";

    private static final Map<String, String> prices = new HashMap<>();

    public static boolean isPurchased(Context context) {
        return PrefsHelper.isPurchaseActive(context);
    }

    public static void setPurchaseActive(Context context, boolean active) {
        PrefsHelper.setPurchaseActive(context, active);
    }

    /** The price the billing client gave for a product, or "" when it gave none. */
    public static String getProductPriceText(Context context, String sku) {
        String price = prices.get(sku);
        return price == null ? "" : price;
    }

    /** Looks the product up as a subscription, then as an in-app product, and starts its purchase. */
    public static void launchPurchase(final BillingClient client, final Activity activity, final String sku,
                                      final AcknowledgePurchaseResponseListener listener) {
        querySku(client, activity, sku, BillingClient.SkuType.SUBS, true);
    }

    private static void querySku(final BillingClient client, final Activity activity, final String sku,
                                 String type, final boolean fallBack) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(type).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                    SkuDetails skuDetails = details.get(0);
                    prices.put(sku, skuDetails.getPrice());
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                } else if (fallBack) {
                    querySku(client, activity, sku, BillingClient.SkuType.INAPP, false);
                }
            }
        });
    }

    /**
     * Acknowledges the purchased items that are not acknowledged yet; the listener hears the answer.
     * A null list asks the client for the purchases it holds.
     */
    public static void handlePurchases(BillingClient client, List<Purchase> purchases, AcknowledgePurchaseResponseListener listener) {
        if (purchases == null) {
            purchases = ownedPurchases(client);
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), listener);
            }
        }
    }

    /** True, and the purchase recorded, when the billing client holds a bought item. */
    public static boolean restorePurchase(BillingClient client, Activity activity, AcknowledgePurchaseResponseListener listener) {
        List<Purchase> owned = ownedPurchases(client);
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                setPurchaseActive(activity, true);
                handlePurchases(client, owned, listener);
                return true;
            }
        }
        return false;
    }

    private static List<Purchase> ownedPurchases(BillingClient client) {
        List<Purchase> owned = new java.util.ArrayList<>();
        if (client == null || !client.isReady()) return owned;
        for (String type : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
            Purchase.PurchasesResult result = client.queryPurchases(type);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
                owned.addAll(result.getPurchasesList());
            }
        }
        return owned;
    }

    /** Tells the user how a purchase ended. */
    public static class BillingResultTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final boolean success;

        /** The two response codes are those of the purchase and of its acknowledgement. */
        public BillingResultTask(Activity activity, int billingResponseCode, int responseCode, boolean success) {
            this.activity = activity;
            this.success = success;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return success;
        }

        @Override
        protected void onPostExecute(Boolean purchased) {
            Toast.makeText(activity, purchased ? R.string.msg_purchase_successful : R.string.msg_purchase_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
