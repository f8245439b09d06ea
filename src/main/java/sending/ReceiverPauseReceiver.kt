package sending

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import state.TransferState

/**
 * "Receiver-Paused": the other device paused or resumed the transfer ("paused"), or the
 * connection was lost ("Transfer_Cancel" = "Device_Disconnected"); the send screen shows it.
 */
class ReceiverPauseReceiver(private val activity: SendActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val paused = intent.getBooleanExtra("paused", true)
        activity.timer?.cancel()
        TransferState.isRunning = !paused
        activity.updatePauseButton(!paused)
        if (!paused) activity.startElapsedTimer()
        if (intent.getStringExtra("Transfer_Cancel") == "Device_Disconnected") {
            Toast.makeText(activity, R.string.device_disconnected, Toast.LENGTH_SHORT).show()
        }
    }
}
