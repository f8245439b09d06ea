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

    /** Play Store link of the app, shared to invite the other phone. */
    public static final String ANDROID_APP_LINK = "https://play.google.com/store/apps/details?id=com.galrifen.phoneswitch";

    /** "1": the dashboard takes the send broadcasts, sets up the notification routes and follows its links. */
    public static String SHARING_ENABLED = "1";
    /** Where feedback e-mails go. */
    public static String SUPPORT_EMAIL = "support@contact.example";
    /** The publisher's page in the store ("more apps"). */
    public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=Galrifen";

    /** How the home's Back leaves a free user ("exit_type_1": at once; 2 and 3: the exit sheet;
     *  4 to 6: the exit screen). */
    public static String exitType = "exit_type_1";

    /** Ad slots of the transfer end screen: the kind ("banner_rectangle" or "native_medium"; the
     *  medium one "native_medium", "native_large" or "top_banner") and the launch from which
     *  each shows. */
    public static String rectangleType = "banner_rectangle";
    public static String rectangleStartLevel = "2";
    public static String mediumType = "native_medium";
    public static String mediumStartLevel = "2";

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
