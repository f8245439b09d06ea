package billingdata;

import java.util.ArrayList;

/** The plans on sale: the three subscriptions the subscription screen shows. */
public class BillingData {
    public static final BillingData instance = new BillingData();

    public final ArrayList<BillingProduct> products = new ArrayList<>();

    private BillingData() {
        products.add(new BillingProduct("monthly", "com.proapp.monthly"));
        products.add(new BillingProduct("yearly", "com.pro.yearly"));
        products.add(new BillingProduct("quarterly", "com.pro.quarterly"));
    }

    /** The store id of the plan of this type, or null. */
    public String productId(String type) {
        for (BillingProduct product : products) {
            if (product.type.equals(type)) return product.productId;
        }
        return null;
    }
}
