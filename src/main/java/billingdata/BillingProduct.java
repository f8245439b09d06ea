package billingdata;

/** One plan the app sells: its type (weekly, monthly, quarterly, yearly, halfYear, pro) and store id. */
public class BillingProduct {
    public final String type;
    public final String productId;

    public BillingProduct(String type, String productId) {
        this.type = type;
        this.productId = productId;
    }
}
