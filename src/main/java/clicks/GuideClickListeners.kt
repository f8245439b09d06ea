package clicks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.galrifen.phoneswitch.R
import xc.AppConstants
import zc.DeviceStateChecker

// The dashboard's new-feature guide: the app's link to share, copy or open. The Int each
// constructor takes is the case of the original build's lambda class; each class here is one case.

/** Shares the app's link. */
class DashboardClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) = DeviceStateChecker().shareApp(activity)
}

/** Copies the app's link. */
class CopyLinkClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), AppConstants.ANDROID_APP_LINK))
        Toast.makeText(activity, R.string.guide_link_copied, Toast.LENGTH_SHORT).show()
    }
}

/** Opens the app's link. */
class AppLinkClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.ANDROID_APP_LINK)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show()
        }
    }
}
