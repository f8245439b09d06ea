package helpers

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galrifen.phoneswitch.R
import listeners.FileSelectionListener
import listeners.SenderTypeListener
import oa.TransferManager

/**
 * Asks which kind of phone is on the other side (Android or iPhone). When sending, an empty
 * selection is refused first: the screen hears that no file is selected.
 */
object SenderTypeDialog {
    @JvmStatic
    fun show(activity: Activity, receiving: Boolean, listener: SenderTypeListener) {
        if (!receiving) {
            TransferManager.context = activity
            if (TransferManager.instance.files.isEmpty()) {
                (activity as? FileSelectionListener)?.onFilesSelected(false)
                return
            }
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_sender_type, null)
        view.findViewById<TextView>(R.id.tvSenderTypeTitle)
            .setText(if (receiving) R.string.receive_from else R.string.send_to)
        val dialog = AlertDialog.Builder(activity).setView(view).show()
        view.findViewById<View>(R.id.btnTypeAndroid).setOnClickListener {
            dialog.dismiss()
            listener.openAndroidSender(true)
        }
        view.findViewById<View>(R.id.btnTypeIos).setOnClickListener {
            dialog.dismiss()
            listener.openIosSender(true)
        }
    }
}
