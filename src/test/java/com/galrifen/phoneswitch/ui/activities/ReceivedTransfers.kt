package com.galrifen.phoneswitch.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdadex.share.models.FileData
import oa.TransferConnection
import oa.TransferManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.TransferSession
import utils.FileUtils
import ya.TransferHistoryStore
import java.io.File
import java.net.Socket

/** Received transfers stored as the receiving app stores them, and the screens that show them. */
object ReceivedTransfers {
    val app get() = RuntimeEnvironment.getApplication()

    /** A file of [category] as the transfer writes it: in the received folder of its category. */
    fun received(category: String, name: String, text: String): File =
        File(FileUtils.receivedFolder(category), name).apply { writeText(text) }

    /** Stores the transfer [key] from [device] (sent by this phone when [sent]) with [files] by category. */
    fun store(key: String, device: String, files: List<Pair<String, File>>, sent: Boolean = false) {
        val list = files.map { (category, file) -> FileData(file.path, file.name, file.length(), category, category) }
        val session = TransferSession(TransferManager.forSide("history"), TransferConnection(Socket()), sent, device, list)
        session.transferKey = key
        files.forEachIndexed { index, (_, file) -> session.received[index] = file }
        TransferHistoryStore.init(app)
        TransferHistoryStore.saveTransferHistory(key, session.history())
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** Runs the main looper until [done] holds (coroutines work on their own threads meanwhile). */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The laid-out rows of [list]. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
