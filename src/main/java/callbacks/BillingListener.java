package callbacks;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** What {@link billing.BillingManager} reports to the subscription screen, on the main thread. */
public interface BillingListener {
    /** The store's details (ProductDetails) of the products asked for. */
    void onProductDetailsFetched(ArrayList productDetails);

    /** Purchases the store reports as paid for. */
    void onPurchasesUpdated(ArrayList<Purchase> purchases);

    /** The store holds no purchase any more for these product ids. */
    void onPurchasesReset(List<String> productIds);
}
