package common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import utils.MediaFileOps
import java.io.File

/**
 * "Yes" of a preview's delete confirmation: deletes the file at [path] (the media store is told)
 * and closes the preview with RESULT_OK and the deleted path ("deleted"); when it cannot be
 * deleted a toast says so and the preview stays.
 */
open class DeleteConfirmListener(private val activity: Activity, private val path: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val file = File(path ?: return)
        MediaFileOps.deleteFiles(activity, arrayListOf(file))
        if (!file.exists()) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("deleted", file.path))
            activity.finish()
        }
    }
}

/** "No" of ImagePriview's delete confirmation: closes the dialog. */
class CancelListener : kb.CancelClickListener()
