package base

import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import oa.TransferManager
import ta.DialogListener

/** "Cancel the transfer?": yes tells the other device, ends the transfer and closes the screen. */
class CancelTransferDialogListener(private val activity: SendActivity) : DialogListener {
    override fun onConfirm() {
        TransferManager.context = activity
        TransferManager.instance.cancelTransfer(activity)
        activity.finish()
    }
}
