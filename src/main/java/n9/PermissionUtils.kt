/*
 * Decides which runtime permissions the app asks for, based on the Android version, and checks
 * whether all of them are granted.
 */
package n9

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The runtime permissions the home needs, as PermissionManagerActivity asks them. */
object PermissionUtils {
    @JvmStatic
    fun requiredPermissions(): Array<String> = if (Build.VERSION.SDK_INT >= 33) {
        // From API 33, storage reads are split into separate audio, video and image permissions,
        // so the older storage pair is not requested.
        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        // Below API 33, the general external storage read and write permissions cover media
        // access.
        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @JvmStatic
    fun hasRequiredPermissions(context: Context): Boolean = requiredPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
