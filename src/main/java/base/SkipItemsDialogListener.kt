package base

import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import helpers.SenderTypeDialog
import ta.DialogListener

/** "Some items will be skipped": going on asks which kind of phone receives. */
class SkipItemsDialogListener(private val activity: SendActivity) : DialogListener {
    override fun onConfirm() {
        SenderTypeDialog.show(activity, false, activity)
    }
}
