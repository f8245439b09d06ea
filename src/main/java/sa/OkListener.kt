package sa

import android.content.DialogInterface

/** "Ok" on "Device got disconnected": closes the hotspot dialog. */
class OkListener(private val fragment: ScanFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.disconnectDialog = null
        if (fragment.isAdded) fragment.dismissAllowingStateLoss()
    }
}
