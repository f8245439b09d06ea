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
}
