package base

import android.os.Bundle
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import oa.TransferManager
import session.TransferSession
import state.TransferState
import ta.DialogListener

/**
 * Shown while the transfer is paused: "continue" resumes it on both devices and restarts the
 * clock, or after a cut sends the rest from the sender screen; "no" leaves it paused, and
 * [listener] hears that the dialog was answered.
 */
class ResumeTransferDialogListener(private val activity: SendActivity, private val listener: DialogListener) : DialogListener {
    override fun onConfirm() {
        TransferState.isRunning = true
        if (activity.resumeCutOff()) return
        TransferManager.context = activity
        TransferManager.instance.connection?.send(Bundle().apply {
            putString(TransferSession.TYPE, TransferSession.FILE_TRANSFER_PAUSE)
            putBoolean(TransferSession.TRANSFER_PAUSE, true)
        })
        activity.timer?.cancel()
        activity.startElapsedTimer()
        activity.updatePauseButton(true)
    }

    override fun onCancel() {
        listener.onCancel()
    }
}
