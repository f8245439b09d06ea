package oa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.AnalyticsLogger
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdadex.share.models.FileData
import com.evdadex.share.models.PauseData
import com.evdadex.share.models.TransferDataHistory
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.shareDataUtility.DataTransferMainActivity
import com.galrifen.phoneswitch.ui.activities.TransferCompleteActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import common.SharedDataHolder
import session.TransferSession
import state.TransferState
import utils.FileUtils
import com.evdadex.share.util.FileUtils.formatFileSize
import ya.PauseDataStore
import ya.TransferHistoryStore
import java.io.File
import java.lang.ref.WeakReference

/**
 * The transfer of this device: the files the user selected to send, the running
 * [TransferSession] and its connection, and what the transfer screens show of it (progress,
 * current file, bytes). It opens the progress screen when a transfer starts and the end screen
 * when it ends, keeps a sender's paused or cut-off transfer in [PauseDataStore], and is the
 * history store's entry point for the received-files screen ([save], [remove]).
 *
 * One device has one; [forSide] keeps more when several devices share a process (tests), an
 * activity belonging to the one named by its intent extra [EXTRA_SIDE] ([bind]).
 */
class TransferManager private constructor(val side: String) {

    /** The files selected to send. */
    @JvmField
    var files: ArrayList<FileData> = ArrayList()

    @JvmField
    val filesLiveData = MutableLiveData<ArrayList<FileData>>()

    val transferProgress = MutableLiveData(0)
    val currentFileName = MutableLiveData("")
    val transferredText = MutableLiveData("")
    val moreOptionEnabled = MutableLiveData(false)
    val running = MutableLiveData(false)
    val paused = MutableLiveData(false)

    /** True while a transfer runs (the progress screen shows its progress, not the categories). */
    var sharingType = false
        private set

    var session: TransferSession? = null
        private set

    val connection: TransferConnection? get() = session?.connection

    /** Bytes already sent per path, of a resumed transfer. */
    var transferMap: HashMap<String, Long> = HashMap()
        private set

    /** Key of the sender's transfer saved last in [PauseDataStore] (paused or cut off). */
    var pausedKey: String? = null
        private set

    /** Receiver: the local files of a cut-off transfer, by the sender's path, for its resumed run's history. */
    val receivedBefore = HashMap<String, File>()

    private var appContext: Context? = null
    private val screens = ArrayList<WeakReference<Activity>>()

    /** Replaces the selection (main thread). */
    fun select(selection: List<FileData>) {
        files = ArrayList(selection)
        filesLiveData.value = files
    }

    fun setTransferMap(map: HashMap<String, Long>?) {
        transferMap = map ?: HashMap()
    }

    /** A sender's list went out on [connection]: the transfer waits for the receiver's answer. */
    fun beginSend(connection: TransferConnection, listBundle: Bundle, remoteName: String) {
        if (session?.state == TransferSession.State.RUNNING) return
        val listFile = listBundle.getSerializable(TransferSession.FILE_PATH) as File? ?: return
        val list = FileUtils.readTransferList(listFile) ?: return
        session = TransferSession(this, connection, true, remoteName, list).also { it.awaitAnswer() }
    }

    /** A list came in on [connection]: accepted unless a transfer runs or nothing is to come. */
    fun beginReceive(connection: TransferConnection, listBundle: Bundle) {
        val listFile = listBundle.getSerializable(TransferSession.FILE_PATH) as File?
        val list = listFile?.let { FileUtils.readTransferList(it) }
        listFile?.delete()
        val reason = when {
            session?.state == TransferSession.State.RUNNING -> "busy"
            list == null -> "unreadable list"
            list.none { !it.transferred } -> "empty list"
            else -> null
        }
        if (reason != null) {
            connection.send(Bundle().apply {
                putString(TransferSession.TYPE, TransferSession.LIST_REJECTED)
                putString(TransferSession.REASON, reason)
            })
            return
        }
        val name = listBundle.getString(TransferSession.NAME) ?: connection.remoteAddress
        session = TransferSession(this, connection, false, name, list!!).also { it.accept() }
    }

    /** A bundle on a connection no transfer owns yet. */
    fun onIdleBundle(connection: TransferConnection, bundle: Bundle, ownName: String) {
        when (bundle.getString(TransferSession.TYPE)) {
            TransferSession.LIST_TRANSFER -> beginReceive(connection, bundle)
            // a receiver that connected to this device (an iPhone receiving): send the selection
            TransferSession.RECEIVER_READY -> {
                val listFile = FileUtils.createTransferListFile(files) ?: return
                val list = Bundle().apply {
                    putString(TransferSession.TYPE, TransferSession.LIST_TRANSFER)
                    putString(TransferSession.NAME, ownName)
                    putSerializable(TransferSession.FILE_PATH, listFile)
                }
                beginSend(connection, list, bundle.getString(TransferSession.NAME) ?: connection.remoteAddress)
                connection.send(list)
            }
        }
    }

    /** This side cancels the running transfer: the other side is told, then it ends here. */
    fun cancelTransfer(activity: Activity) {
        val running = session ?: return
        running.connection.send(Bundle().apply {
            putString(TransferSession.TYPE, TransferSession.FILE_TRANSFER_CANCELED)
            putBoolean(TransferSession.SENDER_CANCEL, running.isSender)
        })
        onTransferCancelled(activity, running.remoteName, null, running.isSender, running.totalBytes)
    }

    /** The running transfer was cancelled on this side (after the other side was told). */
    fun onTransferCancelled(activity: Activity?, remoteAddress: String?, role: String?, isSender: Boolean, totalFileSize: Long) {
        AnalyticsLogger.logEvent(activity ?: appContext, if (isSender) "Transfer_Cancel_Sender" else "Transfer_Cancel_Receiver")
        end()
        finishScreens(activity)
    }

    fun onStarted(session: TransferSession) {
        sharingType = true
        running.value = true
        paused.value = false
        TransferState.isRunning = true
        moreOptionEnabled.value = true
        onProgress(session)
        screenOf(SenderDeviceActivity::class.java)?.progressLayout?.visibility = View.VISIBLE
        val broadcast = Intent("Sharing-initialized").putExtra("SharingType", if (session.isSender) "Send" else "Receive")
        val context = appContext ?: return
        // the home screens open the progress screen on this broadcast; without one, it opens here
        if (!LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)) {
            val mode = if (session.isSender) 1 else 2
            SharedDataHolder.transferMode.value = mode
            open(Intent(context, SendActivity::class.java).putExtra(EXTRA_MODE, mode))
        }
    }

    fun onProgress(session: TransferSession) {
        transferProgress.value = session.progress
        currentFileName.value = session.currentFile?.fileName.orEmpty()
        transferredText.value = formatFileSize(session.movedBytes) + " / " + formatFileSize(session.totalBytes)
    }

    fun onPauseChanged(session: TransferSession) {
        TransferState.isRunning = !session.paused
        paused.value = session.paused
        if (session.isSender && session.paused) savePause(session)
        if (session.pausedByPeer) {
            broadcastPause(session.paused, null)
        }
    }

    fun onCompleted(session: TransferSession) {
        if (session.isSender) appContext?.let { PauseDataStore.init(it); PauseDataStore.remove(session.transferKey) }
        end()
        val context = appContext ?: return
        open(Intent(context, TransferCompleteActivity::class.java)
            .putExtra("IS_SENDER", session.isSender)
            .putExtra("TOTAL_FILE_SIZE", formatFileSize(session.totalBytes)))
        finishScreens(null)
    }

    fun onRejected(session: TransferSession, reason: String) {
        end()
        toast(R.string.transfer_refused, reason)
    }

    fun onPeerCancelled(session: TransferSession) {
        end()
        toast(if (session.isSender) R.string.transfer_cancelled_by_receiver else R.string.transfer_cancelled_by_sender)
        appContext?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("Sharing-Interupt").putExtra("reason", "cancelled"))
        }
        finishScreens(null)
    }

    fun onInterrupted(session: TransferSession) {
        if (session.isSender) savePause(session)
        else session.received.forEach { (index, file) -> receivedBefore[session.files[index].filePath.orEmpty()] = file }
        end()
        toast(R.string.device_disconnected)
        broadcastPause(true, "Device_Disconnected")
    }

    private fun end() {
        sharingType = false
        session = null
        running.value = false
        moreOptionEnabled.value = false
        TransferState.isRunning = true
        screenOf(SenderDeviceActivity::class.java)?.progressLayout?.visibility = View.GONE
        SharedDataHolder.transferMode.value = 0
    }

    /** Keeps the sender's transfer as it stands, to be resumed later by its key. */
    private fun savePause(session: TransferSession) {
        val context = appContext ?: return
        val key = session.transferKey ?: return
        PauseDataStore.init(context)
        pausedKey = key
        PauseDataStore.save(PauseData().apply {
            this.key = key
            date = key
            deviceName = session.remoteName
            fileList = ArrayList(session.files.onEach { it.transferKey = key })
            transferMap = HashMap(session.transferMap)
        })
    }

    private fun broadcastPause(isPaused: Boolean, cancel: String?) {
        val context = appContext ?: return
        val intent = Intent("Receiver-Paused").putExtra("paused", isPaused)
        if (cancel != null) intent.putExtra("Transfer_Cancel", cancel)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun open(intent: Intent) {
        intent.putExtra(EXTRA_SIDE, side)
        val host = screens.mapNotNull { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }
        if (host != null) host.startActivity(intent)
        else appContext?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Closes this side's transfer screens (not [except], which closes itself). */
    private fun finishScreens(except: Activity?) {
        for (screen in screens.mapNotNull { it.get() }) {
            if (screen !== except && screen.javaClass in TRANSFER_SCREENS && !screen.isFinishing) screen.finish()
        }
    }

    private fun <T : Activity> screenOf(type: Class<T>): T? =
        screens.mapNotNull { it.get() }.lastOrNull { type.isInstance(it) && !it.isFinishing && !it.isDestroyed }?.let { type.cast(it) }

    private fun toast(message: Int, vararg args: Any) {
        val context = appContext ?: return
        Toast.makeText(context, context.getString(message, *args), Toast.LENGTH_LONG).show()
    }

    companion object {
        /** Intent extra naming the transfer (side) an activity belongs to. */
        const val EXTRA_SIDE = "transfer_side"

        /** Intent extra with the SendActivity mode, for screens opened without a home screen. */
        const val EXTRA_MODE = "transfer_mode"
        const val MAIN_SIDE = "main"

        private val TRANSFER_SCREENS: Set<Class<*>> = setOf(SendActivity::class.java, SenderDeviceActivity::class.java,
            ReceiverShareActivity::class.java, DataTransferMainActivity::class.java)
        private val sides = HashMap<String, TransferManager>()

        @JvmStatic
        @Synchronized
        fun forSide(side: String): TransferManager = sides.getOrPut(side) { TransferManager(side) }

        /** The transfer of the activity bound last. */
        @JvmField
        var instance: TransferManager = forSide(MAIN_SIDE)

        @JvmField
        var currentActivity: Activity? = null

        /** The same as [currentActivity], under the name SendActivity uses. */
        var context: Activity?
            get() = currentActivity
            set(value) {
                currentActivity = value
            }

        /** Makes [activity] the current one and its transfer (intent extra [EXTRA_SIDE]) [instance]. */
        @JvmStatic
        fun bind(activity: Activity) {
            val manager = forSide(activity.intent?.getStringExtra(EXTRA_SIDE) ?: MAIN_SIDE)
            manager.appContext = activity.applicationContext
            manager.screens.removeAll { it.get() == null || it.get() === activity }
            manager.screens.add(WeakReference(activity))
            instance = manager
            currentActivity = activity
        }

        /** Stores a history entry (the received-files screen after an import). */
        @JvmStatic
        fun save(key: String?, history: TransferDataHistory?) {
            if (key != null && history != null) TransferHistoryStore.saveTransferHistory(key, history)
        }

        @JvmStatic
        fun remove(key: String?) {
            TransferHistoryStore.remove(key)
        }
    }
}
