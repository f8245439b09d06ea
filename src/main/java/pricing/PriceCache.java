package pricing;

/** The last formatted prices the store gave for the three subscriptions ("" until then). */
public final class PriceCache {
    public static String monthly = "";
    public static String yearly = "";
    public static String quarterly = "";

    private PriceCache() {
    }
}
