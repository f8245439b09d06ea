package com.galrifen.phoneswitch.shareDataUtility

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.android.billingclient.api.u_2
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdadex.share.models.FileData
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import helpers.SendPermissionHelper
import oa.TransferManager
import java.io.File

/**
 * Starts a transfer for the home screens, as sender or receiver ("is_sender"). A sender given
 * files ("selected_data" paths, "selected_file_name" names; "is_image"/"is_video" say they are
 * photos or videos) sends them through the sender screen; a sender given none picks them on the
 * send screen; a receiver waits on the receiver screen.
 */
class DataTransferMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val side = intent.getStringExtra(TransferManager.EXTRA_SIDE)
        val next = if (intent.getBooleanExtra("is_sender", false)) {
            val files = givenFiles()
            if (files.isEmpty()) {
                Intent(this, SendActivity::class.java).putExtra(TransferManager.EXTRA_MODE, 0)
            } else {
                TransferManager.instance.select(files)
                u_2.a = "ANDROID_SENDER"
                Intent(this, SenderDeviceActivity::class.java)
            }
        } else {
            u_2.a = "ANDROID_RECEIVER"
            Intent(this, ReceiverShareActivity::class.java)
        }
        if (side != null) next.putExtra(TransferManager.EXTRA_SIDE, side)
        startActivity(next)
        finish()
    }

    /** The given paths that are files, with their names and categories. */
    private fun givenFiles(): List<FileData> {
        val paths = intent.getStringArrayListExtra("selected_data").orEmpty()
        val names = intent.getStringArrayListExtra("selected_file_name").orEmpty()
        val category = when {
            intent.getStringExtra("is_image") == "image" -> "Images"
            intent.getStringExtra("is_video") == "video" -> "Videos"
            else -> null
        }
        return paths.mapIndexedNotNull { index, path ->
            val file = File(path)
            if (!file.isFile) return@mapIndexedNotNull null
            FileData(file.path, names.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: file.name, file.length(),
                category ?: SendPermissionHelper.categoryOf(file), file.parentFile?.name)
        }
    }
}
