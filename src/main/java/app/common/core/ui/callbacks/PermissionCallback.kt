package app.common.core.ui.callbacks

/** Told by BaseActivity.requestMandatoryPermissions once every mandatory permission is held. */
interface PermissionCallback {
    fun openNextScreen()
}
