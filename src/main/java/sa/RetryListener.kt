package sa

import android.content.DialogInterface

/** "Retry" on "Unable to connect": joins the hotspot again. */
class RetryListener(private val fragment: ScanFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.unableDialog = null
        fragment.retry()
    }
}
