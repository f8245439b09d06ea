package com.galrifen.phoneswitch.singlesharing.ui.activities

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.c_2
import androidx.appcompat.app.AlertDialog
import com.galrifen.phoneswitch.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import common.AppPrefs
import helpers.SendPermissionHelper
import la.DashboardCallbacks
import la.RoleCallbacks
import la.TransferCallbacks
import oa.TransferManager
import v9.ToastUtils
import xc.AppConstants
import java.io.File
import java.util.Date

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
    fun count() = countTransfer(if (sending) selectedPaths.map(::File) else emptyList())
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

/** Counts a transfer in the free tier's window, and the kilobytes of [sent] in it. */
fun countTransfer(sent: List<File>) {
    val size = AppPrefs.transferSize()
    AppPrefs.transferCount += 1
    AppPrefs.setTransferSize(size + sent.sumOf { it.length() } / 1024)
}

/**
 * Decides whether a transfer may start, showing the quota-full toast when it may not. Premium
 * users always pass, and their window, count and size are reset on every call. Other users are
 * checked first on the stored transfer size, then on the transfer count within a 24-hour
 * window.
 */
fun Activity.checkTransferQuota(): Boolean {

    // The minimum fetch interval of 0 lets every call fetch. fetchAndActivate is asynchronous
    // and not awaited, so the getLong reads below see whatever values are active now. A fetch
    // started here only affects later calls.
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    remoteConfig.setConfigSettingsAsync(configSettings)
    remoteConfig.fetchAndActivate()

    if (AppConstants.isPremium(this)) {
        AppPrefs.setTransferTime(Date().time)
        AppPrefs.setTransferCount(0)
        AppPrefs.setTransferSize(0)
    } else {
        val size1 = remoteConfig.getLong("GPS201_transfer_size")
        val size2 = AppPrefs.transferSize()
        // The stored size is divided by 1024 before comparing with the remote limit. For
        // example, a limit of 500 with a stored 600000 gives about 585, which is over the
        // limit, so the transfer is refused.
        if (size1 < size2 / 1024) {
            ToastUtils.show(this, getString(
                R.string.quota_full))
            return false
        } else {
            // A day has passed since the last transfer window started: reset the counter and the size
            if (c_2.a() - AppPrefs.getTransferTime() >= 86400000) {
                AppPrefs.setTransferTime(Date().time)
                AppPrefs.setTransferCount(0)
                AppPrefs.setTransferSize(0)
            } else if (remoteConfig
                .getLong(
                    "GPS201_transfer_num"
                ) <=
                AppPrefs.transferCount()
            ) {
                ToastUtils.show(this, getString(
                    R.string.quota_full))
                return false
            }
        }
    }
    return true
}
