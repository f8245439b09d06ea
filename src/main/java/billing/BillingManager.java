/*
 * Connects to Play Billing once, when constructed, and sends the store's answers to the listener
 * on the main thread. Product queries made before the connection is ready wait in a list and run
 * when setup succeeds. Setup then also reads the user's owned subscriptions and one-time purchases
 * together. Fetched product details are kept by id, and purchase can start a flow only for those.
 * Purchases from the flow and from the owned query both go through report, which also acknowledges
 * them.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billingdata.BillingData;
import billingdata.BillingProduct;
import callbacks.BillingListener;
import pricing.PriceCache;
import xc.AppConstants;

/**
 * Play Billing for the subscription screen: the products' prices, the purchase flow, and the
 * purchases the store reports, passed to the {@link BillingListener} on the main thread. Only a
 * paid purchase the store reports reaches the listener. Without a Play Store the connection fails
 * and nothing is reported, so the user stays unpaid.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled from requestProducts' answers, keyed by product id. A later answer for the same id
     * replaces the earlier one. An id never fetched makes purchase return false.
     */
    private final Map<String, ProductDetails> details = new HashMap<>();
    /**
     * Requests made before the client was ready. They run and are emptied only when setup answers
     * OK, so after a failed setup they stay here unrun.
     */
    private final List<Runnable> waiting = new ArrayList<>();

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this).enablePendingPurchases().build();
        client.startConnection(this);
    }

    /**
     * Asks the store for the details of these products ("subs" or "inapp"); with
     * {@code cachePrices} the subscriptions' prices are kept in {@link PriceCache}.
     */
    public void requestProducts(String productType, ArrayList<String> productIds, boolean cachePrices) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        // A non-OK answer or a null list is dropped, so the listener hears nothing for that
        // request.
        whenConnected(() -> client.queryProductDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) return;
            // The store's callback may not arrive on the main thread, so the map writes and the
            // listener call are moved there.
            onMain(() -> {
                for (ProductDetails product : list) {
                    details.put(product.getProductId(), product);
                    if (cachePrices) cachePrice(product);
                }
                listener.onProductDetailsFetched(new ArrayList<>(list));
            });
        }));
    }

    /**
     * Opens the store's purchase flow for this product (a subscription's last offer); false when
     * the store has not given its details.
     */
    public boolean purchase(String productId) {
        ProductDetails product = details.get(productId);
        if (product == null || !client.isReady()) return false;
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            // Takes the last offer in the store's list: with offers [A, B], B's token is used. A
            // product without subscription offers gets no token.
            params.setOfferToken(offers.get(offers.size() - 1).getOfferToken());
        }
        BillingFlowParams flow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build();
        // True only means the store accepted launching the flow. The purchase itself arrives later
        // through onPurchasesUpdated.
        return client.launchBillingFlow(activity, flow).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        // Copied and then cleared, so each queued request runs exactly once.
        List<Runnable> requests = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable request : requests) request.run();
        // The in-app query starts only inside the subscription query's callback, so both lists are
        // in hand together. If either answer is not OK, nothing is reported.
        client.queryPurchasesAsync(query(BillingClient.ProductType.SUBS), (subsResult, subs) ->
                client.queryPurchasesAsync(query(BillingClient.ProductType.INAPP), (inappResult, inapp) -> {
                    if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> owned = new ArrayList<>(subs);
                        owned.addAll(inapp);
                        onMain(() -> onStorePurchases(owned));
                    }
                }));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /** The purchase flow's result. */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            onMain(() -> report(purchases));
        }
    }

    /**
     * What the store holds for the user when the screen connects: a paid plan not yet recorded on
     * this device is reported (a restore); none at all clears the recorded plans.
     */
    void onStorePurchases(List<Purchase> owned) {
        // An unpaid device reports any paid owned purchase, which works as a restore. A premium
        // device whose store list has no paid purchase has all three of BillingData's plan ids
        // reset.
        if (!AppConstants.isPremium(activity)) {
            report(owned);
        } else if (!hasPaid(owned)) {
            List<String> ids = new ArrayList<>();
            for (BillingProduct product : BillingData.instance.products) ids.add(product.productId);
            listener.onPurchasesReset(ids);
        }
    }

    private void report(List<Purchase> purchases) {
        ArrayList<Purchase> paid = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            paid.add(purchase);
            // The acknowledgement's result is ignored, and the listener is told without waiting
            // for it.
            if (!purchase.isAcknowledged()) {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), ack -> { });
            }
        }
        // With nothing paid, the listener is not called at all.
        if (!paid.isEmpty()) listener.onPurchasesUpdated(paid);
    }

    private static boolean hasPaid(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) return true;
        }
        return false;
    }

    private static QueryPurchasesParams query(String productType) {
        return QueryPurchasesParams.newBuilder().setProductType(productType).build();
    }

    private static void cachePrice(ProductDetails product) {
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) return;
        // Uses the last pricing phase of the last offer. With two phases, the second phase's
        // formatted price is cached.
        List<ProductDetails.PricingPhase> phases = offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList();
        String price = phases.get(phases.size() - 1).getFormattedPrice();
        String id = product.getProductId();
        // Ids are matched by substring in this order. An id that matches none of the three is not
        // cached.
        if (id.contains("com.proapp.monthly")) PriceCache.monthly = price;
        else if (id.contains("com.pro.yearly")) PriceCache.yearly = price;
        else if (id.contains("com.pro.quarterly")) PriceCache.quarterly = price;
    }

    private void whenConnected(Runnable request) {
        // When the client is ready the request runs at once, on the calling thread; otherwise it
        // waits for onBillingSetupFinished.
        if (client.isReady()) request.run();
        else waiting.add(request);
    }

    private void onMain(Runnable task) {
        // Already on the main thread the task runs immediately and synchronously; from any other
        // thread it is posted to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else mainHandler.post(task);
    }
}
