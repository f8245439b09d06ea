package common

import androidx.lifecycle.MutableLiveData

/**
 * Screen mode of SendActivity (BaseActivity.listMode): 0 pick files (or resume), 1 sending,
 * 2 receiving, 3 receiving list. The hubs set it before they open SendActivity.
 */
object SharedDataHolder {
    @JvmField
    val transferMode = MutableLiveData(0)

    /** The same mode under the name the home screen uses. */
    @JvmStatic
    val sendState: MutableLiveData<Int>
        get() = transferMode

    /**
     * What sending needs beyond the settings access and location: storage. Held: [callbacks] hear
     * it at once; else [activity] asks for it and they hear it once granted.
     */
    @JvmStatic
    fun requestSendPermission(activity: base.BaseActivity, explainDenial: Boolean, callbacks: la.PermissionCallbacks) {
        if (activity.isSendPermissionGranted()) callbacks.onSendPermissionGranted()
        else activity.requestPermission(activity.permissionRequestCode)
    }
}
