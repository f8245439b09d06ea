package base

import com.galrifen.phoneswitch.ui.activities.ReceivedFilesActivity
import com.galrifen.phoneswitch.ui.activities.requestSmsRole
import ta.DialogListener

/** "OK" of the SMS restore prompt: the app asks to be the default SMS app, then imports. */
class SmsPermissionAction(private val activity: ReceivedFilesActivity) : DialogListener {
    override fun onConfirm() = activity.requestSmsRole()
}
