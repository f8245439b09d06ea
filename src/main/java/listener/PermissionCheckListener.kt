package listener

/** Asked to check the settings and location access sending needs before it asks for the rest. */
interface PermissionCheckListener {
    fun checkSettingsPermissions()
}
