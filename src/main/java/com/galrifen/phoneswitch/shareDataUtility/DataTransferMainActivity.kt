package com.galrifen.phoneswitch.shareDataUtility

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.android.billingclient.api.TransferRole
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import helpers.SendPermissionHelper
import oa.TransferManager
import java.io.File

/**
 * Starts a transfer for the home screens, as sender or receiver ("is_sender"). A sender given
 * files ("selected_data" paths, "selected_file_name" names; each file in its own category) sends
 * them through the sender screen; a sender given none picks them on the send screen; a receiver
 * waits on the receiver screen.
 */
class DataTransferMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val side = intent.getStringExtra(TransferManager.EXTRA_SIDE)
        val next = if (intent.getBooleanExtra("is_sender", false)) {
            val files = SendPermissionHelper.filesOf(intent.getStringArrayListExtra("selected_data").orEmpty().map(::File),
                intent.getStringArrayListExtra("selected_file_name").orEmpty())
            if (files.isEmpty()) {
                Intent(this, SendActivity::class.java).putExtra(TransferManager.EXTRA_MODE, 0)
            } else {
                TransferManager.instance.select(files)
                TransferRole.current = "ANDROID_SENDER"
                Intent(this, SenderDeviceActivity::class.java)
            }
        } else {
            TransferRole.current = "ANDROID_RECEIVER"
            Intent(this, ReceiverShareActivity::class.java)
        }
        if (side != null) next.putExtra(TransferManager.EXTRA_SIDE, side)
        startActivity(next)
        finish()
    }
}
