/*
 * Persists one owned-or-not flag per plan (weekly, monthly, quarterly, yearly, half year, pro) in
 * a private preferences file, with each getter and setter pair sharing one key.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;

/** The plans the billing client reported as owned, kept across starts. */
public class PurchasePrefs {
    private final SharedPreferences prefs;

    public PurchasePrefs(Context context) {
        // The application context keeps this object from holding an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("purchase_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as false, so a fresh install owns nothing.
     */
    public boolean isWeekly() { return prefs.getBoolean("weekly", false); }
    public boolean isMonthly() { return prefs.getBoolean("monthly", false); }
    public boolean isQuarterly() { return prefs.getBoolean("quarterly", false); }
    public boolean isYearly() { return prefs.getBoolean("yearly", false); }
    public boolean isHalfYear() { return prefs.getBoolean("half_year", false); }
    public boolean isPro() { return prefs.getBoolean("pro", false); }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background.
     */
    public void setWeekly(boolean owned) { prefs.edit().putBoolean("weekly", owned).apply(); }
    public void setMonthly(boolean owned) { prefs.edit().putBoolean("monthly", owned).apply(); }
    public void setQuarterly(boolean owned) { prefs.edit().putBoolean("quarterly", owned).apply(); }
    public void setYearly(boolean owned) { prefs.edit().putBoolean("yearly", owned).apply(); }
    public void setHalfYear(boolean owned) { prefs.edit().putBoolean("half_year", owned).apply(); }
    public void setPro(boolean owned) { prefs.edit().putBoolean("pro", owned).apply(); }
}
