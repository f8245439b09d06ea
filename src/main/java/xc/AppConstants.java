package xc;

import android.content.Context;

import billing.PurchasePrefs;

/**
 * The app's one premium state and its settings. A user is premium when the billing client has
 * reported an owned plan (kept in {@link PurchasePrefs}) or the paywall service a purchase
 * (TinyDB "is_premium"); the callers ask under several names.
 */
public final class AppConstants {
    /** Owned plans as BillingListActivity last read them. */
    public static boolean isWeekly, isMonthly, isQuarterly, isYearly, isHalfYear, isPro;

    private AppConstants() {
    }

    public static boolean isPremium(Context context) {
        PurchasePrefs owned = new PurchasePrefs(context);
        return owned.isWeekly() || owned.isMonthly() || owned.isQuarterly() || owned.isYearly()
                || owned.isHalfYear() || owned.isPro()
                || com.galrifen.phoneswitch.app.utils.TinyDB.getInstance(context).getBoolean("is_premium");
    }

    public static boolean isPremiumUser(Context context) { return isPremium(context); }
    public static boolean isAdFree(Context context) { return isPremium(context); }
    public static boolean isAdsDisabled(Context context) { return isPremium(context); }
    public static boolean isSubscribed(Context context) { return isPremium(context); }
}
