package la

/** What the home screen hears from the permission steps of its tools and transfers. */
interface PermissionCallbacks {
    /** Storage (and what a transfer needs) is held: pending tool launches and the transfer go on. */
    fun onSendPermissionGranted()

    /** Location is held: the send permission is asked next. */
    fun onLocationPermissionGranted()

    /** The checks of a send passed ([compatibilityMode]: the other phone is an older app). */
    fun onPermissionCheckPassed(compatibilityMode: Boolean)
}

/** Which kind of phone is on the other side of the home's transfer, and which way the files go. */
interface RoleCallbacks {
    fun selectAndroidRole(isSender: Boolean)

    fun selectIosRole(isSender: Boolean)
}

/** The home's transfer starts and its file selection. */
interface TransferCallbacks {
    fun startDataTransfer(isAsk: Boolean)

    fun startDataTransferDirect(isAsk: Boolean)

    fun startTransfer()

    fun clearSelection()
}

/** The home's way to the dashboard and its full-screen ad. */
interface DashboardCallbacks {
    fun openDashboard()

    fun showInterstitialIfNeeded()

    fun onNoOp()
}
