package com.galrifen.phoneswitch.singlesharing.ui.activities

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galrifen.phoneswitch.R
import common.AppPrefs
import helpers.SendPermissionHelper
import la.DashboardCallbacks
import la.RoleCallbacks
import la.TransferCallbacks
import oa.TransferManager
import java.io.File

/**
 * The home's content comes up (after its first-run tutorial): the help panel closes, and once the
 * screen is set up [callbacks] may show the full-screen ad.
 */
internal fun MainActivity.setupHome(activity: Activity, callbacks: DashboardCallbacks) {
    activity.findViewById<RelativeLayout>(R.id.rlSplash).visibility = View.GONE
    activity.findViewById<LinearLayout>(R.id.viewkaro_home).visibility = View.VISIBLE
    activity.window.decorView.post { callbacks.showInterstitialIfNeeded() }
}

/**
 * Starts the home's transfer ([sending]: send the selection, else receive): asks which kind of
 * phone is on the other side, counts the transfer in the free tier's window (and the kilobytes
 * sent in it), then sends the selection to an Android phone through
 * [TransferCallbacks.startDataTransfer], or opens the receiver or iPhone side through [callbacks]
 * (the picked files selected for an iPhone to fetch).
 */
internal fun MainActivity.startTransferFlow(sending: Boolean, callbacks: RoleCallbacks) {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_sender_type, null)
    view.findViewById<TextView>(R.id.tvSenderTypeTitle).setText(if (sending) R.string.send_to else R.string.receive_from)
    val dialog = AlertDialog.Builder(this).setView(view).show()
    fun count() {
        val sent = AppPrefs.transferSize()
        AppPrefs.transferCount += 1
        AppPrefs.setTransferSize(sent + if (sending) selectedPaths.sumOf { File(it).length() } / 1024 else 0L)
    }
    view.findViewById<View>(R.id.btnTypeAndroid).setOnClickListener {
        dialog.dismiss()
        count()
        if (sending) (callbacks as TransferCallbacks).startDataTransfer(true) else callbacks.selectAndroidRole(false)
    }
    view.findViewById<View>(R.id.btnTypeIos).setOnClickListener {
        dialog.dismiss()
        count()
        // the iPhone asks the waiting phone for its selection: the picked files
        if (sending) TransferManager.instance.select(SendPermissionHelper.filesOf(selectedPaths.map(::File), selectedFileNames))
        callbacks.selectIosRole(sending)
    }
}
