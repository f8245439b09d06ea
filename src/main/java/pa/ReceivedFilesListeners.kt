package pa

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.evdadex.share.activity.VideoPlayer

// Listeners of the share module's received-files screens (ReceivedFilesActivityNew, VideoPlayer).

/** "Yes" of the storage-permission-denied dialog: opens the app's settings to grant it. */
class PositiveClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}

/** "No" of the storage-permission-denied dialog: closes it. */
class NegativeClickListener : kb.CancelClickListener()

/** "Yes" of VideoPlayer's delete confirmation: deletes the played video and closes the player. */
class DeleteConfirmListener(activity: VideoPlayer) : common.DeleteConfirmListener(activity, activity.videoUri?.path)

/** "No" of VideoPlayer's delete confirmation: closes the dialog, the video plays on. */
class DeleteCancelListener(private val activity: VideoPlayer) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.videoLayout.start()
    }
}

/** The media scan of VideoPlayer's share folder ended (logged). */
open class StoryScanListener(private val activity: VideoPlayer) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d(activity.javaClass.simpleName, "scanned $path")
    }
}

/** The media scan of VideoPlayer's hidden share folder ended (logged). */
class HiddenStoryScanListener(activity: VideoPlayer) : StoryScanListener(activity)
