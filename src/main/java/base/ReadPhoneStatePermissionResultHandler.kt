package base

import com.calldorado.Calldorado
import com.galrifen.phoneswitch.ui.activities.PermissionActivity

/** The caller-id SDK answered the permission page's request: the page goes on to the home. */
class ReadPhoneStatePermissionResultHandler(private val activity: PermissionActivity) : Calldorado.OverlayCallback {
    override fun onPermissionFeedback(overlayIsGranted: Boolean) {
        activity.proceedAfterPermission()
    }
}
