package zc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Device state the ad and transfer code checks before it acts. */
public final class DeviceStateChecker {
    private DeviceStateChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** How many times the app was started ("launch_count" in the "app_launch" preferences). */
    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences("app_launch", Context.MODE_PRIVATE).getInt("launch_count", 0);
    }

    /** A count given as text (a setting); 0 when it is not a number. */
    public static int parseCount(String count) {
        try {
            return Integer.parseInt(count == null ? "" : count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
