/*
 * Runs one screen whose layout and behaviour depend on listMode: 0 is file selection before
 * sending, 3 is a receive list, and any other value is a live transfer view. onCreate picks the
 * toolbar, fragment and visible panels for the mode. In the transfer and receive modes it relays
 * TransferManager's LiveData for progress, current file name and the more-option flag into local
 * LiveData observed by this activity, and the transfer modes also start a clock. Clicks, back
 * presses and menu items route through overrides that depend on the mode, SendPermissionHelper's
 * flags and TransferState.isRunning. onDestroy undoes what onCreate set up: it stops the clock,
 * resets shared flags and unregisters the pause receiver.
 */
package com.galrifen.phoneswitch.ui.activities.send

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.AdBannerLoader
import ads.BannerAdCallback
import ads.InterstitialAdCallback
import base.BaseActivity
import base.CancelTransferDialogListener
import base.ResumeTransferDialogListener
import base.SkipItemsDialogListener
import com.android.billingclient.api.TransferRole
import com.android.billingclient.api.AnalyticsLogger
import com.galrifen.phoneswitch.ui.activities.PoleShareTutorialActivity
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.galrifen.phoneswitch.R
import ta.DialogListener
import helpers.SendPermissionHelper
import helpers.SenderTypeDialog
import java.util.Timer
import java.util.TimerTask
import listeners.FileSelectionListener
import listeners.PermissionListener
import listeners.SenderTypeListener
import oa.TransferManager
import selection.FileCategoryFragment
import selection.ReceiveFilesFragment
import sending.ReceiverPauseReceiver
import sending.SendViewModel
import state.TransferState
import timing.ElapsedTimeUpdater
import transferui.TransferProgressFragment

/**
 * The activity is its own listener for clicks, the toolbar menu, file selection, sender type,
 * permissions and dialogs, so fragments and dialogs call back into the overrides below.
 */
class SendActivity : BaseActivity(), View.OnClickListener, FileSelectionListener,
    SenderTypeListener, PermissionListener, DialogListener,
    Toolbar.OnMenuItemClickListener {

    // Initialize variables
    lateinit var sendViewModel: SendViewModel
    /**
     * Registered in onCreate for the local action "Receiver-Paused" and unregistered in onDestroy;
     * being lateinit, onDestroy relies on onCreate having reached the registration.
     */
    lateinit var receiverPauseBroadcastReceiver: ReceiverPauseReceiver
    var isActive = false

    /**
     * Holds the main toolbar; toolbar_send is reached through findCachedView instead.
     */
    var toolbar: Toolbar? = null
    var paused: Boolean = false;
    /**
     * startElapsedTimer creates a fresh Timer on each call, because a cancelled Timer cannot be
     * scheduled again; pause and onDestroy cancel it.
     */
    var timer: Timer? = null
    /**
     * 0 while the progress fragment is shown and 1 while the category list is shown;
     * onMenuItemClick flips it.
     */
    var fileViewMode = 0
    /**
     * Maps view ids to views already found, filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send)

        // The provider scopes the view model to this activity, so it outlives configuration
        // changes; attach runs before sendViewModel.owner is used below as lifecycle owner for the
        // manager's LiveData.
        sendViewModel = ViewModelProvider(this)[SendViewModel::class.java]

        sendViewModel.attach(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Setup click listeners
        findCachedView<ImageView>(R.id.back_btn).setOnClickListener(this)
        findCachedView<TextView>(R.id.mainCancelButton).setOnClickListener(this)
        findCachedView<TextView>(R.id.btnMainTransfer).setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivRemovePause).setOnClickListener(this)
        findCachedView<RelativeLayout>(R.id.layoutCancel).setOnClickListener(this)
        findCachedView<RelativeLayout>(R.id.layoutMore).setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivTransferCancel).setOnClickListener(this)
        findCachedView<TextView>(R.id.tvTransferPause).setOnClickListener(this)

        // Initialize UI
        initFileSelectionView()
        // Set only here, so the clock measures from screen creation; restarting it after a resume
        // continues the same count, paused time included.
        startTime = System.currentTimeMillis()

        // The manager's context is assigned before its instance is read, here and in the other
        // methods that read it.
        TransferManager.context = this
        val transferManager = TransferManager.instance

        // In the transfer branch, true shows the progress view with the transmission menu and
        // false shows the category list.
        val startSending: Boolean = transferManager.sharingType
        when (listMode) {
            0 -> {
                findCachedView<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                findCachedView<Toolbar>(R.id.toolbar_send).visibility = View.GONE

                setSupportActionBar(toolbar)
                // From M on, storage access is checked at runtime: when granted, selection starts
                // at once, otherwise a request is made with this activity as listener; below M the
                // category list is shown directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        initFileSelection()
                    } else {
                        requestStoragePermission(this, false)
                    }
                } else {
                    showFragment(FileCategoryFragment())
                }
                findCachedView<LinearLayout>(R.id.select_container).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.layRefreshDevices).visibility = View.VISIBLE
                findCachedView<CardView>(R.id.btnMainWifi).visibility = View.GONE
                findCachedView<CardView>(R.id.layBottomTransferCard).visibility = View.GONE
                findCachedView<CardView>(R.id.trBottomCard).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layDeviceConnect).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layMainWifi).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.layMainCancel).visibility = View.VISIBLE
            }
            // Receive list mode: the action bar moves to toolbar_send titled Receiving, and the
            // device, wifi and cancel panels are hidden.
            3 -> {
                findCachedView<Toolbar>(R.id.toolbar).visibility = View.GONE
                findCachedView<Toolbar>(R.id.toolbar_send).apply {
                    visibility = View.VISIBLE
                    title = resources.getString(R.string.receiving)
                }
                findCachedView<CardView>(R.id.layBottomTransferCard).visibility = View.GONE
                setSupportActionBar(findCachedView(R.id.toolbar_send))

                val topBar = toolbar
                topBar?.findViewById<TextView>(R.id.tv_send_title)?.text =
                    getResources().getString(R.string.receiving)

                startFileSelectionFragment(ReceiveFilesFragment())
                findCachedView<RelativeLayout>(R.id.layRefreshDevices).visibility = View.GONE
                findCachedView<CardView>(R.id.btnMainWifi).visibility = View.GONE
                findCachedView<CardView>(R.id.trBottomCard).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layDeviceConnect).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layMainWifi).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layMainCancel).visibility = View.GONE
                // Progress and file name are relayed in this mode too, but no clock is started.
                observeTransferData()
            }
            else -> {
                if (startSending) {
                    fileViewMode = 0
                    showFragment(TransferProgressFragment())
                    findCachedView<CardView>(R.id.layBottomTransferCard).visibility =
                        View.VISIBLE
                    // Only mode 1 is titled Sending; every other mode reaching this branch, such
                    // as 2, gets Receiving.
                    if (listMode == 1) {
                        findCachedView<Toolbar>(R.id.toolbar_send).title =
                            resources.getString(R.string.sending)
                    } else {
                        findCachedView<Toolbar>(R.id.toolbar_send).title =
                            resources.getString(R.string.receiving)
                    }
                    findCachedView<Toolbar>(R.id.toolbar_send).visibility = View.VISIBLE
                    // Menu items from menu_transmission go to onMenuItemClick, which swaps between
                    // the progress and category fragments.
                    findCachedView<Toolbar>(R.id.toolbar_send).inflateMenu(R.menu.menu_transmission)

                    findCachedView<Toolbar>(R.id.toolbar_send).setOnMenuItemClickListener(this)
                    setSupportActionBar(findCachedView(R.id.toolbar_send))

                    findCachedView<Toolbar>(R.id.toolbar).visibility = View.GONE
                    findCachedView<CardView>(R.id.btnMainWifi).visibility = View.VISIBLE
                    findCachedView<CardView>(R.id.trBottomCard).visibility = View.GONE
                } else {
                    showFragment(FileCategoryFragment())
                    findCachedView<CardView>(R.id.layBottomTransferCard).visibility = View.GONE
                    findCachedView<Toolbar>(R.id.toolbar).visibility = View.VISIBLE

                    findCachedView<Toolbar>(R.id.toolbar_send).visibility = View.GONE
                    findCachedView<CardView>(R.id.trBottomCard).visibility = View.VISIBLE

                    findCachedView<CardView>(R.id.btnMainWifi).visibility = View.GONE
                }
                findCachedView<LinearLayout>(R.id.select_container).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layRefreshDevices).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layDeviceConnect).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.layMainWifi).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.layMainCancel).visibility = View.VISIBLE

                observeTransferData()
                // The flag is copied into a LiveData observed with this activity as owner, so
                // views change only while the activity is started; true shows the More entry, and
                // false never hides it again.
                val moreOptionData = MutableLiveData<Boolean>()
                TransferManager.context = this
                transferManager.moreOptionEnabled
                    .observe(sendViewModel.owner, moreOptionData::setValue)
                moreOptionData.observe(this) {
                    if (it) {
                        findCachedView<RelativeLayout>(R.id.layoutMore).visibility = View.VISIBLE
                        findCachedView<TextView>(R.id.tvTransferMore).visibility = View.VISIBLE
                    }
                }
                // Started only in the transfer modes; modes 0 and 3 show no elapsed time.
                startElapsedTimer()
            }
        }
        // Mode 2 (titled Receiving) hides the pause and resume controls, and onClick ignores pause
        // in every mode except 1.
        if (listMode == 2) {
            findCachedView<ImageView>(R.id.ivRemovePause).visibility = View.GONE
            findCachedView<TextView>(R.id.tvTransferPause).visibility = View.GONE
            findCachedView<TextView>(R.id.tvTransferResume).visibility = View.GONE
        } else {
            findCachedView<ImageView>(R.id.ivRemovePause).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTransferPause).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTransferResume).visibility = View.VISIBLE
        }

        findCachedView<ImageView>(R.id.ivRemovePause).background = ContextCompat.getDrawable(
            findCachedView<ImageView>(R.id.ivRemovePause).context,
            R.drawable.removeb_immg
        )

        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        receiverPauseBroadcastReceiver = ReceiverPauseReceiver(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiverPauseBroadcastReceiver,
            IntentFilter("Receiver-Paused")
        )

        // Both ad callbacks are empty, so ad results leave the screen unchanged.
        AdBannerLoader.loadBanner(this, findCachedView<LinearLayout>(R.id.adsbanner),
            object : BannerAdCallback {
                override fun onAdLoaded(isOnline: Boolean) {}
            })

        AdBannerLoader.loadInterstitial(this, true, object : InterstitialAdCallback {
            override fun onAdShowed() {}
            override fun onAdClosed(wasShown: Boolean) {}
        })
    }

    /**
     * Called from onCreate for mode 3 and the transfer modes; each call adds one more pair of
     * observers.
     */
    fun observeTransferData() {
        // Relay the manager's updates into LiveData observed by this activity
        val transferPercentageData = MutableLiveData<Int>()
        TransferManager.context = this
        val transferManager = TransferManager.instance
        transferManager.transferProgress
            .observe(sendViewModel.owner, transferPercentageData::setValue)
        // Only modes 1 and 2 get percentage text, but both bars follow in every mode: 42 in mode 1
        // writes "42 % Sent" to both text views and sets both bars to 42.
        transferPercentageData.observe(this) { transferPercentage ->
            when (listMode) {
                1 -> {
                    findCachedView<TextView>(R.id.tvTransferText).text =
                        "$transferPercentage % Sent"
                    findCachedView<TextView>(R.id.trGif).text = "$transferPercentage % Sent"
                }
                2 -> {
                    findCachedView<TextView>(R.id.tvTransferText).text =
                        "$transferPercentage % Received"
                    findCachedView<TextView>(R.id.trGif).text =
                        "$transferPercentage % Received"
                }
            }
            findCachedView<ProgressBar>(R.id.totalProgress).progress =
                transferPercentage
            findCachedView<ProgressBar>(R.id.circular_progress_indicator).progress =
                transferPercentage
        }
        // The current file name goes to two text views, one per layout panel, so whichever is
        // visible stays current.
        val currentFileData = MutableLiveData<String>()
        TransferManager.context = this
        transferManager.currentFileName
            .observe(sendViewModel.owner, currentFileData::setValue)
        currentFileData.observe(this) { currentFile ->
            findCachedView<TextView>(R.id.currentFile).text = currentFile
            findCachedView<TextView>(R.id.CurrentFileDataSendReceive).text =
                currentFile
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view or an unlisted id falls to the empty else
     * branch.
     */
    override fun onClick(view: View?) {
        when {
            view?.id == R.id.back_btn -> {
                onBackPressed()
            }

            view?.id == R.id.btnMainTransfer -> {
                AnalyticsLogger.logEvent(this, "Send_Files_Share")
                // The button's label sets its role: fab_transfer starts a send, done leaves
                // through onBackPressed, and any other label does nothing.
                if (findCachedView<TextView>(R.id.btnMainTransfer).text == getResources().getString(
                        R.string.fab_transfer
                    )
                ) {
                    // No send starts while SendPermissionHelper is still fetching; the toast is
                    // shown and the click ends.
                    if (SendPermissionHelper.isFetchingData || SendPermissionHelper.isFetchingMedia) {
                        Toast.makeText(
                            this,
                            "Please wait while fetching all device data..",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    // The sender type dialog opens straight away only when none of the eight
                    // ignored flags is set; if any one is set, the skip-items confirmation comes
                    // first and SkipItemsDialogListener handles the answer.
                    if (!SendPermissionHelper.photoAlbumsIgnored && !SendPermissionHelper.videoAlbumsIgnored &&
                        !SendPermissionHelper.photoFoldersIgnored && !SendPermissionHelper.videoFoldersIgnored &&
                        !SendPermissionHelper.audioFoldersIgnored && !SendPermissionHelper.documentFoldersIgnored &&
                        !SendPermissionHelper.appFoldersIgnored && !SendPermissionHelper.otherFoldersIgnored
                    ) {
                        SenderTypeDialog.show(this, false, this)
                    } else {
                        showConfirmDialog(
                            R.string.skipped_items_message,
                            R.string.skip_and_continue,
                            R.string.review_selection,
                            SkipItemsDialogListener(this)
                        )
                    }
                } else {
                    if (findCachedView<TextView>(R.id.btnMainTransfer).text == getResources().getString(
                            R.string.done
                        )
                    ) onBackPressed()
                }
            }

            view?.id == R.id.mainCancelButton -> {
                AnalyticsLogger.logEvent(this, "Send_Files_Cancel")
                // A running transfer needs confirmation through CancelTransferDialogListener
                // before closing; otherwise the screen closes at once.
                if (sendViewModel.isTransferRunning) {
                    showConfirmDialog(
                        R.string.do_you_want_to_transfer,
                        R.string.yes,
                        R.string.no, CancelTransferDialogListener(this)
                    )
                } else {
                    finish()
                }
            }

            // Pause works only in mode 1. Each tap flips TransferState.isRunning and sends the new
            // value to the peer as TRANSFER_PAUSE; with a null connection nothing is sent. Trace:
            // running true, tap, flag false, clock stopped, resume dialog shown. Tap again, flag
            // true; if there is no connection but a paused key exists, resumeCutOff hands over and
            // closes this screen, otherwise a new clock starts.
            view?.id == R.id.ivRemovePause || view?.id == R.id.tvTransferPause -> {
                if (listMode == 1) {
                    timer?.cancel()
                    TransferState.isRunning = !TransferState.isRunning
                    TransferManager.context = this
                    val transferManager = TransferManager.instance
                    val bundle = Bundle().apply {
                        putString("TYPE", "FILE_TRANSFER_PAUSE")
                        putBoolean("TRANSFER_PAUSE", TransferState.isRunning)
                    }
                    transferManager.connection?.send(bundle)
                    if (!TransferState.isRunning) {
                        timer?.cancel()
                        showConfirmDialog(
                            R.string.disconnected,
                            R.string.do_you_want_to_continue,
                            R.string.no,
                            ResumeTransferDialogListener(this, this)
                        )
                    } else if (!resumeCutOff()) {
                        startElapsedTimer()
                    }
                    // The pause icon and labels are brought in line with the flag after every
                    // toggle.
                    updatePauseButton(TransferState.isRunning)
                }
            }

            view?.id == R.id.layoutMore -> {
                startActivity(Intent(this, PoleShareTutorialActivity::class.java))
            }

            // Both cancel controls go through onBackPressed, so they get the same mode-dependent
            // exit handling as the back key.
            view?.id == R.id.layoutCancel || view?.id == R.id.ivTransferCancel -> {
                AnalyticsLogger.logEvent(this, "Transfer_Cancel_By_User")
                onBackPressed()
            }

            else -> {
            }
        }
    }

    /**
     * With one back stack entry, modes 1 and 2 show the exit dialog, mode 3 closes, and any other
     * mode asks for confirmation only while a transfer runs; with more entries every mode pops
     * one. Example: mode 0, one entry, nothing running, so the screen finishes.
     */
    override fun onBackPressed() {
        when {
            listMode == 1 || listMode == 2 -> {
                if (supportFragmentManager.backStackEntryCount == 1) {
                    showExitDialog(this, true)
                } else {
                    super.onBackPressed()
                }
            }

            listMode == 3 -> {
                if (supportFragmentManager.backStackEntryCount == 1) {
                    finish()
                } else {
                    super.onBackPressed()
                }
            }

            supportFragmentManager.backStackEntryCount == 1 -> {
                if (sendViewModel.isTransferRunning) {
                    showConfirmDialog(
                        R.string.do_you_want_to_transfer,
                        R.string.yes, R.string.no,
                        CancelTransferDialogListener(this)
                    )
                } else {
                    finish()
                }
            }

            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Cut off with a saved pause: the sender screen finds the receiver again and sends the rest,
     * and this one closes. False while connected.
     */
    fun resumeCutOff(): Boolean {
        val transferManager = TransferManager.instance
        // A live connection or no saved key leaves nothing to resume from; returning false lets
        // the pause path restart the clock instead.
        if (transferManager.connection != null || transferManager.pausedKey == null) return false
        // The saved key goes in extra "key" with isResume set, and this screen finishes so only
        // the sender screen remains.
        startActivity(Intent(this, SenderDeviceActivity::class.java).putExtra("isResume", true)
            .putExtra("key", transferManager.pausedKey))
        finish()
        return true
    }

    /**
     * Runs a fixed-rate task on the Timer's own thread, first after 100 ms and then every 300 ms,
     * which splits the time since startTime into padded parts and posts them to the UI thread.
     */
    fun startElapsedTimer() {
        // The old reference is replaced without being cancelled here; the pause path cancels it
        // before restarting.
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                val elapsedMillis = System.currentTimeMillis() - startTime
                // Example: 3,725,042 ms gives sec 3725 % 60 = 5, min 62 % 60 = 2, hr 1 and milli
                // 42, shown as "01", "02", "05", "42"; a milli of 7 becomes "007". Hours above 99
                // keep all their digits.
                var sec = (elapsedMillis / 1000 % 60).toInt().toString()
                var min = (elapsedMillis / (1000 * 60) % 60).toInt().toString()
                var hr = (elapsedMillis / (1000 * 60 * 60)).toInt().toString()
                var milli = (elapsedMillis % 1000).toInt().toString()
                if (sec.length == 1) {
                    sec = "0$sec"
                }
                if (min.length == 1) {
                    min = "0$min"
                }
                if (hr.length == 1) {
                    hr = "0$hr"
                }
                if (milli.length == 1) {
                    milli = "00$milli"
                }
                // This method is called directly by the timer
                // and runs in the same thread as the timer.
                runOnUiThread(
                    ElapsedTimeUpdater(
                        this@SendActivity,
                        hr,
                        min,
                        sec,
                        milli, 1
                    )
                )
            }
        }, 100, 300)
    }

    /**
     * Zero until onCreate sets it.
     */
    var startTime: Long = 0

    /**
     * Cancelling a dialog has no effect on this screen.
     */
    override fun onCancel() {}

    override fun onDestroy() {
        super.onDestroy()
        // The clock's thread would go on updating this closed screen.
        timer?.cancel()
        // The pause flag goes back to true and the running flag to false, so the next screen
        // starts unpaused; reset clears the fetch and ignored flags that onClick checks.
        TransferState.isRunning = true
        sendViewModel.isTransferRunning = false
        isActive = false
        SendPermissionHelper.reset()
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPauseBroadcastReceiver)
    }

    override fun onDialogDismissed() {}

    /**
     * A positive selection moves on to proceedToShare; otherwise the user is asked to select files
     * first.
     */
    override fun onFilesSelected(mFilesSelected: Boolean) {
        mFilesSelected.let {
            if (it) {
                proceedToShare(true, this)
            } else {
                Toast.makeText(this, "Select Files First", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the selection with prepare before the selection view and category list are shown
     * again.
     */
    override fun initFileSelection() {
        SendPermissionHelper.prepare(this)
        // prepare emptied the selection that onCreate summarised
        initFileSelectionView()
        showFragment(FileCategoryFragment())
    }

    /**
     * Opens the same sender type dialog as the transfer button when nothing is skipped.
     */
    override fun startFileSelection() {
        SenderTypeDialog.show(this, false, this)
    }

    /**
     * true means the transfer runs, so the controls offer pause; false shows the other icon and
     * resume text, and both label views always get the same string.
     */
    fun updatePauseButton(isResumed: Boolean) {
        findCachedView<ImageView>(R.id.ivRemovePause).setImageDrawable(
            ContextCompat.getDrawable(
                findCachedView<ImageView>(R.id.ivRemovePause).context,
                if (isResumed) R.drawable.pause_ample else R.drawable.pause_immg
            )
        )
        findCachedView<TextView>(R.id.tvTransferPause).text = resources.getString(
            if (!isResumed) R.string.resume_Text else R.string.pause_Text
        )
        findCachedView<TextView>(R.id.tvTransferResume).text = resources.getString(
            if (!isResumed) R.string.resume_Text else R.string.pause_Text
        )
    }

    /**
     * Records the role in TransferRole.current, opens the device screen for an Android receiver
     * and closes this one.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun openAndroidSender(mAnroid: Boolean) {
        TransferRole.current = "ANDROID_SENDER"
        startActivity(Intent(this, SenderDeviceActivity::class.java))
        finish()
    }

    /**
     * Same pattern for an iOS receiver, opening ReceiverShareActivity instead.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun openIosSender(mIos: Boolean) {
        TransferRole.current = "IOS_SENDER"
        startActivity(Intent(this, ReceiverShareActivity::class.java))
        finish()
    }

    /**
     * Returns true for every item, so the toolbar treats all as handled; only switchfile acts,
     * flipping fileViewMode and its icon and showing the other fragment.
     */
    override fun onMenuItemClick(item: MenuItem?) = true.also {
        if (item != null && item.itemId == R.id.switchfile) {
            if (fileViewMode == 0) {
                fileViewMode = 1
                item.setIcon(R.drawable.isqs)
                startFileSelectionFragment(FileCategoryFragment())
            } else {
                fileViewMode = 0
                item.setIcon(R.drawable.profile_icon)
                startFileSelectionFragment(TransferProgressFragment())
            }
        }
    }

    /**
     * The first call for an id runs findViewById and stores a non-null result; later calls return
     * the stored view. A miss is not stored, so it is searched again on each call.
     */
    fun <T : View> findCachedView(id: Int): T {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id)
            if (v != null) viewCache[id] = v
        }
        @Suppress("UNCHECKED_CAST")
        return v as T
    }
}
