package zc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.galrifen.phoneswitch.R;

import xc.AppConstants;

/**
 * Device state the ad and transfer code checks before it acts; and the drawers' share, feedback
 * and more-apps actions (the dashboard's `utils.DFPUtil`).
 */
public final class DeviceStateChecker {
    public DeviceStateChecker() {
    }

    /** Shares the app's store link. */
    public void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, AppConstants.ANDROID_APP_LINK);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app)));
    }

    /** The same as {@link #shareApp}, under the home screen's name. */
    public void share(Activity activity) {
        shareApp(activity);
    }

    /** The same as {@link #openMoreApps}, under the home screen's name. */
    public void moreApps(Activity activity) {
        openMoreApps(activity);
    }

    /** Writes an e-mail to the support address. */
    public void sendFeedback(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{AppConstants.SUPPORT_EMAIL})
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        open(activity, mail);
    }

    /** The publisher's other apps in the store. */
    public void openMoreApps(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_APPS_LINK)));
    }

    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show();
        }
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

    /** Counts one more start of the app (the splash screen calls it). */
    public static void countLaunch(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("app_launch", Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }

    /** An ad may be requested: the user has not paid and a network is up. */
    public static boolean isSafeToShowAd(Context context) {
        return !AppConstants.isPremium(context) && isNetworkAvailable(context);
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
