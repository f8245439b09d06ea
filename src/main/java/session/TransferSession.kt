package session

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evdadex.share.models.FileData
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData
import oa.TransferConnection
import oa.TransferManager
import utils.FileUtils
import com.evdadex.share.util.FileUtils.formatFileSize
import ya.TransferHistoryStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.example.transferdatamodel.models.FileData as HistoryFile

/**
 * One transfer of a list of files over a [connection], on the sending or the receiving side.
 *
 * Sender: after LIST_TRANSFER it waits for LIST_ACCEPTED, then sends each file of the list not
 * yet [FileData.transferred] as FILE_TRANSFER (FILE_PATH, INDEX), or FILE_SKIPPED when the file is
 * gone; an entry counts as transferred when the receiver answers FILE_RECEIVED, and the transfer
 * ends when it answers TRANSFER_DONE. Both sides then store it in the history.
 * Receiver: accepts the list, writes each file into the received folder of its category, answers
 * FILE_RECEIVED for each, and when all are in answers TRANSFER_DONE.
 * Either side: FILE_TRANSFER_PAUSE (TRANSFER_PAUSE = false pauses, true resumes) stops or restarts
 * the file bytes on both sides; FILE_TRANSFER_CANCELED ends the transfer on both; a connection
 * that ends before TRANSFER_DONE interrupts it. Callbacks run on the main thread.
 */
class TransferSession(
    val manager: TransferManager,
    val connection: TransferConnection,
    val isSender: Boolean,
    val remoteName: String,
    val files: List<FileData>,
) : TransferConnection.Listener {

    enum class State { WAITING, RUNNING, COMPLETED, CANCELLED, INTERRUPTED, REJECTED }

    var state = State.WAITING
        private set

    /** Receiver: the history key of this transfer. Sender: the key it is saved under when paused. */
    var transferKey: String? = null

    var paused = false
        private set

    /** Who paused last: true when the other side did. */
    var pausedByPeer = false
        private set

    /** The files this run moves (those of an earlier run of a resumed transfer left out). */
    val pending: List<FileData> = files.filter { !it.transferred }
    val totalBytes: Long = pending.sumOf { it.fileSize }
    var movedBytes = 0L
        private set
    var doneCount = 0
        private set
    var currentFile: FileData? = pending.firstOrNull()
        private set

    /** Sender: bytes sent per path. */
    val transferMap = HashMap<String, Long>()

    /** Receiver: the local file of each received list entry. */
    val received = LinkedHashMap<Int, File>()

    val progress: Int
        get() = when {
            state == State.COMPLETED -> 100
            totalBytes == 0L -> if (pending.isEmpty()) 100 else doneCount * 100 / pending.size
            else -> (movedBytes * 100 / totalBytes).toInt()
        }

    /** Sender: the list is out; waits for the receiver's answer. */
    fun awaitAnswer() {
        connection.listener = this
    }

    /** Receiver: takes over the connection and accepts the list. */
    fun accept() {
        transferKey = newKey()
        connection.listener = this
        connection.send(Bundle().apply { putString(TYPE, LIST_ACCEPTED); putString(KEY, transferKey) })
        state = State.RUNNING
        manager.onStarted(this)
        if (pending.isEmpty()) complete()
    }

    override fun onBundle(connection: TransferConnection, bundle: Bundle) {
        when (bundle.getString(TYPE)) {
            LIST_ACCEPTED -> if (isSender && state == State.WAITING) startSending()
            LIST_REJECTED -> if (state == State.WAITING) {
                state = State.REJECTED
                manager.onRejected(this, bundle.getString(REASON).orEmpty())
                connection.close()
            }
            FILE_TRANSFER -> if (!isSender) {
                val index = bundle.getInt(INDEX)
                val file = bundle.getSerializable(FILE_PATH) as File?
                if (file != null) received[index] = file
                connection.send(Bundle().apply { putString(TYPE, FILE_RECEIVED); putInt(INDEX, index) })
                fileDone(index)
            }
            FILE_RECEIVED -> if (isSender) fileDone(bundle.getInt(INDEX))
            FILE_SKIPPED -> if (!isSender) fileDone(bundle.getInt(INDEX))
            TRANSFER_DONE -> if (isSender && state == State.RUNNING) {
                TransferHistoryStore.saveTransferHistory(transferKey, history())
                state = State.COMPLETED
                manager.onCompleted(this)
                connection.close()
            }
            FILE_TRANSFER_PAUSE -> setPaused(!bundle.getBoolean(TRANSFER_PAUSE, true), true)
            FILE_TRANSFER_CANCELED -> if (state == State.RUNNING || state == State.WAITING) {
                state = State.CANCELLED
                connection.close()
                manager.onPeerCancelled(this)
            }
        }
    }

    override fun onSending(connection: TransferConnection, bundle: Bundle) {
        when (bundle.getString(TYPE)) {
            FILE_TRANSFER_PAUSE -> onMain { setPaused(!bundle.getBoolean(TRANSFER_PAUSE, true), false) }
            FILE_TRANSFER_CANCELED -> {
                // no more file bytes; the other side closes on receipt, or this side shortly after
                connection.paused = true
                onMain { if (state == State.RUNNING || state == State.WAITING) state = State.CANCELLED }
                main.postDelayed({ connection.close() }, CLOSE_DELAY)
            }
        }
    }

    override fun fileFor(connection: TransferConnection, bundle: Bundle, name: String): File {
        val entry = files.getOrNull(bundle.getInt(INDEX, -1))
        return FileUtils.uniqueFile(FileUtils.receivedFolder(entry?.categoryName), entry?.fileName ?: name)
    }

    override fun onBytes(connection: TransferConnection, sent: Boolean, count: Long) {
        // the sender's list file goes out before the transfer runs: only the files' bytes count
        if (state != State.RUNNING) return
        movedBytes += count
        manager.onProgress(this)
    }

    override fun onSent(connection: TransferConnection, bundle: Bundle) {
        val index = bundle.getInt(INDEX, -1)
        files.getOrNull(index)?.let { transferMap[it.filePath.orEmpty()] = it.fileSize }
    }

    override fun onClosed(connection: TransferConnection) {
        if (state == State.RUNNING || state == State.WAITING) {
            state = State.INTERRUPTED
            manager.onInterrupted(this)
        }
    }

    private fun startSending() {
        transferKey = files.firstOrNull()?.transferKey ?: newKey()
        state = State.RUNNING
        manager.onStarted(this)
        files.forEachIndexed { index, entry ->
            if (entry.transferred) return@forEachIndexed
            val file = File(entry.filePath.orEmpty())
            connection.send(Bundle().apply {
                putInt(INDEX, index)
                if (file.isFile) {
                    putString(TYPE, FILE_TRANSFER)
                    putSerializable(FILE_PATH, file)
                } else {
                    putString(TYPE, FILE_SKIPPED)
                    main.post { fileDone(index) }
                }
            })
        }
    }

    private fun fileDone(index: Int) {
        val entry = files.getOrNull(index) ?: return
        if (entry.transferred || state != State.RUNNING) return
        entry.transferred = true
        doneCount++
        currentFile = pending.firstOrNull { !it.transferred }
        manager.onProgress(this)
        if (!isSender && doneCount == pending.size) complete()
    }

    private fun setPaused(value: Boolean, byPeer: Boolean) {
        if (state != State.RUNNING || paused == value) return
        paused = value
        pausedByPeer = byPeer
        connection.paused = value
        manager.onPauseChanged(this)
    }

    /** Receiver: every file is in. */
    private fun complete() {
        TransferHistoryStore.saveTransferHistory(transferKey, history())
        connection.send(Bundle().apply { putString(TYPE, TRANSFER_DONE) })
        state = State.COMPLETED
        current = this
        manager.onCompleted(this)
        main.postDelayed({ connection.close() }, CLOSE_DELAY)
    }

    /** The history entry of this transfer: its files by category, each category one folder. */
    fun history(): TransferDataHistory {
        val categories = LinkedHashMap<String, CategoryData>()
        files.forEachIndexed { index, entry ->
            // a resumed run's receiver also lists what the cut-off run received
            val file = if (isSender) File(entry.filePath.orEmpty())
                else received[index] ?: manager.receivedBefore[entry.filePath.orEmpty()] ?: return@forEachIndexed
            val name = entry.categoryName ?: "Others"
            val category = categories.getOrPut(name) {
                CategoryData(name, arrayListOf(FoldersData(name, file.parent)), !isSender && name in IMPORTED, false)
            }
            val folder = category.folderList!![0]
            folder.fileDataList!!.add(HistoryFile(file.name, file.path, entry.mimeType, categoryName = name,
                packageName = entry.packageName.orEmpty()).apply { totalSize = entry.fileSize })
            for (model in listOf(category, folder)) {
                model.totalItems++
                model.totalSize += entry.fileSize
                model.totalSizeTxt = formatFileSize(model.totalSize)
            }
        }
        val transfer = TransferFileData().apply {
            transferKey = this@TransferSession.transferKey
            deviceName = remoteName
            isSender = this@TransferSession.isSender
            totalSize = categories.values.sumOf { it.totalSize }
            totalFiles = categories.values.sumOf { it.totalItems }.toInt()
            transferDate = this@TransferSession.transferKey
            sendDataMap.putAll(categories)
        }
        return TransferDataHistory().apply {
            lastTransferDate = transferKey
            listMap[transferKey] = arrayListOf(transfer)
        }
    }

    private val main = Handler(Looper.getMainLooper())

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else main.post(action)
    }

    companion object {
        const val TYPE = "TYPE"
        const val HELLO = "HELLO"
        const val RECEIVER_READY = "RECEIVER_READY"
        const val LIST_TRANSFER = "LIST_TRANSFER"
        const val LIST_ACCEPTED = "LIST_ACCEPTED"
        const val LIST_REJECTED = "LIST_REJECTED"
        const val FILE_TRANSFER = "FILE_TRANSFER"
        const val FILE_SKIPPED = "FILE_SKIPPED"
        const val FILE_RECEIVED = "FILE_RECEIVED"
        const val TRANSFER_DONE = "TRANSFER_DONE"
        const val FILE_TRANSFER_PAUSE = "FILE_TRANSFER_PAUSE"
        const val FILE_TRANSFER_CANCELED = "FILE_TRANSFER_CANCELED"
        const val TRANSFER_PAUSE = "TRANSFER_PAUSE"
        const val SENDER_CANCEL = "SENDER_CANCEL"
        const val FILE_PATH = "FILE_PATH"
        const val INDEX = "INDEX"
        const val NAME = "name"
        const val KEY = "key"
        const val ROLE = "role"
        const val REASON = "reason"
        const val CLOSE_DELAY = 1500L

        /** Categories whose received file is imported into a provider afterwards. */
        @JvmField
        val IMPORTED = setOf("Contacts", "CallLogs", "Messages", "Calendar")

        /** The receiving side's last finished transfer (its key opens the received files). */
        @JvmStatic
        var current: TransferSession? = null

        /** The screen that opened the received files of [current]. */
        @JvmStatic
        var owner: Activity? = null

        private var lastKey = ""

        /** A new transfer key: the time, made unique within this process. */
        @JvmStatic
        @Synchronized
        fun newKey(): String {
            var time = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            var key = format.format(Date(time))
            while (key <= lastKey) key = format.format(Date(++time))
            lastKey = key
            return key
        }
    }
}
