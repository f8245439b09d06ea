package notification

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Gives the notification router (`engine.app.ui.MapperActivity`) the screens a notification opens:
 * the hub that sets it up ("DashboardName") and the app's launcher ("SplashName"). The home's
 * `uc.NotificationHelper`.
 */
class NotificationHelper(private val context: Context) {
    fun setup(activity: Activity) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("DashboardName", activity.javaClass.name)
        if (launcher != null) edit.putString("SplashName", launcher)
        edit.apply()
    }

    /** The same as [setup], under the name the home screen calls. */
    fun schedule(activity: Activity) = setup(activity)
}
