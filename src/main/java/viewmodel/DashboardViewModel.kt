package viewmodel

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.calldorado.Calldorado
import com.galrifen.phoneswitch.R
import common.PrefsHelper

/** The dashboard's internal-storage summary, as formatted sizes ("61.44 GB"). */
class DashboardViewModel : ViewModel() {
    lateinit var context: Context
    val totalSpace = MutableLiveData<String>()
    val freeSpace = MutableLiveData<String>()
    val usedSpace = MutableLiveData<String>()
}

/** Shows a storage size in the dashboard's view [viewId]. */
open class SpaceTextObserver(private val activity: Activity, private val viewId: Int) : Observer<String> {
    override fun onChanged(value: String) {
        activity.findViewById<TextView>(viewId)?.text = value
    }
}

class TotalSpaceObserver(activity: Activity) : SpaceTextObserver(activity, R.id.tv_dashboard_total_space)

class FreeSpaceObserver(activity: Activity) : SpaceTextObserver(activity, R.id.tv_dashboard_free_space)

class UsedSpaceObserver(activity: Activity) : SpaceTextObserver(activity, R.id.tv_dashboard_used_space)

/** The caller-id overlay answer: a granted overlay is stored ("OverlayPermission"), so it is not asked again. */
class OverlayPermissionCallback(private val activity: Activity) : Calldorado.OverlayCallback {
    override fun onPermissionFeedback(overlayIsGranted: Boolean) {
        if (overlayIsGranted) PrefsHelper(activity).editor.putBoolean("OverlayPermission", true).commit()
    }
}
