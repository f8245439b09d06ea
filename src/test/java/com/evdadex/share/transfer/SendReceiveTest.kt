package com.evdadex.share.transfer

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdadex.share.models.FileData
import com.galrifen.phoneswitch.R
import common.AppPrefs
import oa.TransferConnection
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.TransferSession
import ya.PauseDataStore
import com.galrifen.phoneswitch.ui.activities.TransferCompleteActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import oa.TransferManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ya.TransferHistoryStore
import java.io.File
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class SendReceiveTest {
    private val phones = TransferTestSupport()

    @After
    fun tearDown() = phones.close()

    @Test
    fun selectedFilesMoveToTheReceiverOverTheNetwork() {
        // The sizes include a 1.5 MB video and a 0-byte file, so both large and empty files must
        // arrive intact.
        val photo = phones.storageFile("DCIM/Camera/photo.jpg", 3_000)
        val clip = phones.storageFile("Movies/clip.mp4", 1_500_000)
        val note = phones.storageFile("Documents/note.txt", 10)
        val empty = phones.storageFile("Documents/empty.pdf", 0)
        val receiver = phones.startReceiver()

        val send = phones.openSendScreen()
        for (label in listOf("Photos", "Videos", "Documents")) phones.tickCategory(send, label)
        val sender = phones.sendToAndroid(send)
        phones.findReceiver(sender)
        phones.tapReceiver(sender)
        // Success means neither side holds a session and there are at least two history records,
        // one written by each phone.
        phones.await("the end of the transfer") {
            TransferManager.instance.session == null && phones.receiverManager().session == null &&
                TransferHistoryStore.getAll().size >= 2
        }

        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch")
        // Each original is expected in the receiver's folder for its category, with documents of
        // any extension under "Documents".
        for ((original, category) in listOf(photo to "Images", clip to "Videos", note to "Documents", empty to "Documents")) {
            assertArrayEquals(original.name, original.readBytes(), File(folder, "$category/${original.name}").readBytes())
        }
        // Each history record holds one list with one entry. The receiver's entry is the one that
        // is not marked as the sender.
        val received = TransferHistoryStore.getAll().map { it.listMap.values.single()[0] }.single { !it.isSender }
        assertEquals(sender.nameText.text.toString(), received.deviceName)
        assertEquals(setOf("Images", "Videos", "Documents"), received.sendDataMap.keys)
        assertEquals(4, received.totalFiles)
        // 3,000 + 1,500,000 + 10 + 0 = 1,503,010 bytes.
        assertEquals(1_503_010L, received.totalSize)
        // Drains the started TransferCompleteActivity intents until none is left. One is for the
        // sender (true) and one for the receiver (false).
        val ends = generateSequence { phones.nextStarted(TransferCompleteActivity::class.java) }.toList()
        assertEquals(setOf(true, false), ends.map { it.getBooleanExtra("IS_SENDER", true) }.toSet())
        assertTrue(sender.isFinishing)
    }

    /** A long video on its way through a held relay to the receiver, paused on the sender's progress screen. */
    private fun pausedMovie(): Triple<File, Relay, SendActivity> {
        // The 12 MB movie goes through a relay that passes the first 1,000,000 bytes and then
        // holds the rest. This keeps the sender inside the file while the test pauses it.
        val movie = phones.storageFile("Movies/long.mp4", 12_000_000)
        phones.startReceiver()
        val relay = Relay("127.0.0.2", phones.port, 1_000_000)
        val sender = phones.senderScreenWith("Videos")
        phones.findReceiver(sender, "127.0.0.2")
        phones.tapReceiver(sender, "127.0.0.2")
        val progress = phones.progressScreen()
        // Waiting until the receiver has counted some bytes ensures the pause lands in the middle
        // of the file rather than before the transfer starts.
        phones.await("the first bytes") { (phones.receiverManager().session?.movedBytes ?: 0) > 0 }
        progress.findViewById<View>(R.id.tvTransferPause).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(movie, relay, progress)
    }

    @Test
    fun pauseOnTheSenderHoldsBothPhonesUntilResumed() {
        val (movie, relay, progress) = pausedMovie()
        val receiving = phones.receiverManager()
        // Releasing the relay lets the held bytes through. The receiver must still settle into its
        // paused state, because the pause travels in that same stream.
        relay.release()
        phones.await("the receiver to pause") { receiving.paused.value == true }
        val key = TransferManager.instance.session!!.transferKey
        assertNotNull(PauseDataStore.load(key))
        // The receiver's byte count is sampled before and after 300 ms. An unchanged count shows
        // the pause actually stops the data.
        val moved = receiving.session!!.movedBytes
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(moved, receiving.session!!.movedBytes)
        assertTrue(moved < movie.length())
        assertEquals(progress.getString(R.string.resume_Text), progress.findViewById<TextView>(R.id.tvTransferPause).text)
        assertEquals("long.mp4", progress.findViewById<TextView>(R.id.currentFile).text.toString())
        // 12,000,000 / 1,048,576 ≈ 11.44, so the byte text shows the total in MB.
        assertTrue(progress.findViewById<TextView>(R.id.tvTransferBytes).text.endsWith(" / 11.44 MB"))

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's Resume, the transfer runs to completion and the pause record for the
        // key is removed.
        phones.await("the end of the transfer") { receiving.session == null && TransferManager.instance.session == null }
        val received = File(Environment.getExternalStorageDirectory(), "Smart Switch/Videos/long.mp4")
        assertArrayEquals(movie.readBytes(), received.readBytes())
        assertNull(PauseDataStore.load(key))
        assertEquals("100 % Sent", progress.findViewById<TextView>(R.id.tvTransferText).text.toString())

        // the clock that Resume started stops with its screen
        val clock = progress.timer!!
        // Destroying the progress screen through its controller must cancel its Timer. A cancelled
        // java.util.Timer throws IllegalStateException when asked to schedule a task.
        phones.controllers.single { it.get() === progress }.pause().stop().destroy()
        assertThrows(IllegalStateException::class.java) { clock.schedule(object : TimerTask() { override fun run() {} }, 1) }
    }

    @Test
    fun continueAfterACutDuringThePauseSendsTheRestFromTheSenderScreen() {
        val (movie, relay, progress) = pausedMovie()
        // Cutting the relay while the transfer is paused ends both sessions but keeps the pause
        // record on the sender.
        relay.cut()
        phones.await("both phones to see the cut") { TransferManager.instance.session == null && phones.receiverManager().session == null }

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = phones.nextStarted(SenderDeviceActivity::class.java)!!
        assertEquals(TransferManager.instance.pausedKey, next.getStringExtra("key"))
        assertTrue(progress.isFinishing)
        val resumed = phones.start(SenderDeviceActivity::class.java, next)
        phones.findReceiver(resumed)
        phones.tapReceiver(resumed)
        // Done once no pause record is left and the receiver's session has ended.
        phones.await("the rest") { PauseDataStore.loadAll().isEmpty() && phones.receiverManager().session == null }
        assertArrayEquals(movie.readBytes(), File(Environment.getExternalStorageDirectory(), "Smart Switch/Videos/long.mp4").readBytes())
    }

    @Test
    fun filesSharedFromAnotherAppAreSentToTheTappedReceiver() {
        val photo = phones.storageFile("DCIM/shared.jpg", 4_000)
        val song = phones.storageFile("Music/shared.mp3", 6_000)
        // A share of two files from another app. Exactly one activity must answer
        // ACTION_SEND_MULTIPLE, and it must be SenderDeviceActivity.
        val several = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.fromFile(photo), Uri.fromFile(song)))
        val offered = phones.app.packageManager.queryIntentActivities(several, 0).single().activityInfo
        assertEquals(SenderDeviceActivity::class.java.name, offered.name)
        phones.startReceiver()
        val sender = phones.start(SenderDeviceActivity::class.java, several.setClassName(phones.app, offered.name))
        phones.findReceiver(sender)
        phones.tapReceiver(sender)
        phones.await("the end of the transfer") { TransferHistoryStore.getAll().size >= 2 && phones.receiverManager().session == null }
        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch")
        assertArrayEquals(photo.readBytes(), File(folder, "Images/shared.jpg").readBytes())
        // Sorting follows the file type, so the MP3 lands in "Audio".
        assertArrayEquals(song.readBytes(), File(folder, "Audio/shared.mp3").readBytes())

        val one = Intent(Intent.ACTION_SEND).setType("image/jpeg").setClass(phones.app, SenderDeviceActivity::class.java)
        // Intent(one) copies the share, so one itself stays without a stream. Starting with one
        // alone then shows the "not accessible" dialog.
        phones.start(SenderDeviceActivity::class.java, Intent(one).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)))
        assertEquals(listOf(photo.path), TransferManager.instance.files.map { it.filePath })
        phones.start(SenderDeviceActivity::class.java, one)
        assertEquals(phones.app.getString(R.string.selected_file_not_accessible),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // each shared transfer with files counts in the free tier's window; a used-up quota closes the screen
        phones.start(SenderDeviceActivity::class.java, Intent(several).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
            arrayListOf(Uri.fromFile(File(photo.parent, "gone.jpg")))))
        assertEquals(emptyList<FileData>(), TransferManager.instance.files)
        assertEquals(2, AppPrefs.transferCount)
        // With the count set to 3 the quota is full, so the next share closes its screen with the
        // quota toast.
        AppPrefs.transferCount = 3
        val refused = phones.start(SenderDeviceActivity::class.java, Intent(one).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(song)))
        assertTrue(refused.isFinishing)
        assertEquals(phones.app.getString(R.string.quota_full), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aShareIsCountedOnceThoughTheSenderScreenTurns() {
        val photo = phones.storageFile("DCIM/shared.jpg", 2_000)
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").setClass(phones.app, SenderDeviceActivity::class.java)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        val screen = Robolectric.buildActivity(SenderDeviceActivity::class.java, share).setup()
        // Three recreations of the screen still count the share once, keep the screen open and
        // keep the file list.
        repeat(3) { screen.recreate() }
        assertEquals(1, AppPrefs.transferCount)
        assertFalse(screen.get().isFinishing)
        assertEquals(listOf(photo.path), TransferManager.instance.files.map { it.filePath })
        screen.pause().stop().destroy()
    }

    @Test
    fun aNewSendScreenSummarisesNoSelectionAfterAnEarlierSendWasLeft() {
        phones.storageFile("DCIM/photo.jpg", 200)
        phones.storageFile("Documents/note.txt", 21)
        val sender = phones.senderScreenWith("Photos", "Documents")
        // Leaving a sender screen with back and confirming clears the selection. The next send
        // screen then summarises zero files.
        sender.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val send = phones.openSendScreen()
        assertEquals(emptyList<FileData>(), TransferManager.instance.files)
        val summary = send.findViewById<TextView>(R.id.tvSelectedSummary).text.toString()
        assertTrue(summary, summary.startsWith("0 files selected"))
    }

    @Test
    fun cancelOnTheSenderEndsTheTransferOnTheReceiver() {
        phones.storageFile("Movies/long.mp4", 12_000_000)
        phones.startReceiver()
        // The relay holds the movie after its first 1,000,000 bytes, so the cancel arrives while
        // the file is still incomplete.
        val relay = Relay("127.0.0.2", phones.port, 1_000_000)
        val sender = phones.senderScreenWith("Videos")
        phones.findReceiver(sender, "127.0.0.2")
        phones.tapReceiver(sender, "127.0.0.2")
        val receiving = phones.receiverManager()
        phones.await("the first bytes") { (receiving.session?.movedBytes ?: 0) > 0 }

        sender.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The relay is released only after the cancel so the receiver can read the cancel that
        // follows the held bytes. The partial file is then removed and no history is written.
        relay.release()
        phones.await("the receiver to stop") { receiving.session == null }
        assertTrue(sender.isFinishing)
        assertEquals(phones.app.getString(R.string.transfer_cancelled_by_sender), ShadowToast.getTextOfLatestToast())
        assertFalse(File(Environment.getExternalStorageDirectory(), "Smart Switch/Videos/long.mp4").exists())
        assertTrue(TransferHistoryStore.getAll().isEmpty())
    }

    @Test
    fun aTransferCutOffIsSavedAndTheRestSentOnResume() {
        val photo = phones.storageFile("DCIM/photo.jpg", 2_000)
        val movie = phones.storageFile("Movies/long.mp4", 12_000_000)
        phones.startReceiver()
        // 2,000,000 bytes are enough for the 2,000-byte photo and part of the movie. The cut is
        // made only after the photo has finished.
        val relay = Relay("127.0.0.2", phones.port, 2_000_000)
        val sender = phones.senderScreenWith("Photos", "Videos")
        phones.findReceiver(sender, "127.0.0.2")
        phones.tapReceiver(sender, "127.0.0.2")
        val progress = phones.progressScreen()
        phones.await("the photo to arrive") { (TransferManager.instance.session?.doneCount ?: 0) == 1 }

        relay.cut()
        phones.await("both phones to see the cut") { TransferManager.instance.session == null && phones.receiverManager().session == null }
        val paused = PauseDataStore.loadAll().single()
        // The saved record marks the photo as transferred and the movie as not, so a resume sends
        // only the movie.
        assertEquals(listOf(true, false), paused.fileList.map { it.transferred })

        // After the cut, tapping this button starts a new sender screen carrying the saved key.
        progress.findViewById<View>(R.id.tvTransferPause).performClick()
        val next = phones.nextStarted(SenderDeviceActivity::class.java)!!
        assertEquals(paused.key, next.getStringExtra("key"))
        val resumed = phones.start(SenderDeviceActivity::class.java, next)
        phones.findReceiver(resumed)
        phones.tapReceiver(resumed)
        phones.await("the rest") { PauseDataStore.loadAll().isEmpty() && phones.receiverManager().session == null }
        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch")
        assertArrayEquals(photo.readBytes(), File(folder, "Images/photo.jpg").readBytes())
        assertArrayEquals(movie.readBytes(), File(folder, "Videos/long.mp4").readBytes())
        val second = TransferHistoryStore.getAll().map { it.listMap.values.single()[0] }.single { !it.isSender }
        // The receiver's record for the resumed transfer lists both categories.
        assertEquals(setOf("Images", "Videos"), second.sendDataMap.keys)
    }

    @Test
    fun anEmptySelectionIsRefused() {
        phones.startReceiver()
        val send = phones.openSendScreen()
        // With nothing selected, the transfer button only shows a toast and starts no activity.
        send.findViewById<View>(R.id.btnMainTransfer).performClick()
        assertEquals("Select Files First", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(send).nextStartedActivity)

        // A sender screen opened with no files can reach the receiver, but tapping it must start
        // no session on either phone. The 200 ms sleep gives any stray session time to appear.
        val sender = phones.start(SenderDeviceActivity::class.java, Intent(phones.app, SenderDeviceActivity::class.java))
        phones.findReceiver(sender)
        phones.tapReceiver(sender)
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TransferManager.instance.session)
        assertNull(phones.receiverManager().session)
    }

    @Test
    fun theReceiverRefusesAnEmptyOrUnreadableList() {
        phones.startReceiver()
        val answers = ArrayList<Bundle>()
        // A raw client on the receiver's port, with a 1000 connection timeout, records every
        // bundle the receiver sends back.
        val client = TransferConnection.connect("127.0.0.1", phones.port, 1000)
        client.listener = object : TransferConnection.Listener {
            override fun onBundle(connection: TransferConnection, bundle: Bundle) { answers += bundle }
            override fun onClosed(connection: TransferConnection) {}
        }
        client.start()
        // Writes the list to a temporary JSON file, offers it, and waits for a rejection. Removing
        // that rejection from the list means the next offer must wait for a fresh one. The
        // rejection's reason is returned.
        fun offer(list: String): String? {
            val file = File.createTempFile("list", ".json").apply { writeText(list) }
            client.send(Bundle().apply {
                putString(TransferSession.TYPE, TransferSession.LIST_TRANSFER)
                putSerializable(TransferSession.FILE_PATH, file)
            })
            phones.await("an answer") { answers.any { it.getString(TransferSession.TYPE) == TransferSession.LIST_REJECTED } }
            return answers.removeAt(answers.indexOfFirst { it.getString(TransferSession.TYPE) == TransferSession.LIST_REJECTED })
                .getString(TransferSession.REASON)
        }
        // The receiver greets first. Offers are made only after that greeting arrives.
        phones.await("the receiver's greeting") { answers.any { it.getString(TransferSession.TYPE) == TransferSession.HELLO } }
        assertEquals("empty list", offer("[]"))
        assertEquals("unreadable list", offer("not a list"))
        assertNull(phones.receiverManager().session)
        client.close()
    }

    @Test
    fun inTheIosSenderRoleTheWaitingPhoneSendsToAPhoneThatAsks() {
        val photo = phones.storageFile("DCIM/b.jpg", 5_000)
        // The waiting phone takes the iOS sender role with one photo selected. The client acts as
        // the iPhone, answering the greeting with RECEIVER_READY and passing every other bundle to
        // a TransferManager of its own.
        phones.startReceiver("IOS_SENDER")
        phones.receiverManager().select(listOf(FileData(photo.path, photo.name, photo.length(), "Images", "DCIM")))
        val iphone = TransferManager.forSide("iphone-" + System.nanoTime())
        val client = TransferConnection.connect("127.0.0.1", phones.port, 1000)
        client.listener = object : TransferConnection.Listener {
            override fun onBundle(connection: TransferConnection, bundle: Bundle) {
                when (bundle.getString(TransferSession.TYPE)) {
                    TransferSession.HELLO -> connection.send(Bundle().apply { putString(TransferSession.TYPE, TransferSession.RECEIVER_READY) })
                    else -> iphone.onIdleBundle(connection, bundle, "iPhone")
                }
            }
            override fun onClosed(connection: TransferConnection) {}
        }
        client.start()
        phones.await("the photo on the iPhone") { TransferHistoryStore.getAll().size == 2 && iphone.session == null }
        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch")
        // The progress text compares 5,000 bytes against 5,000 bytes, and 5,000 / 1,024 ≈ 4.88 KB.
        assertArrayEquals(photo.readBytes(), File(folder, "Images/b.jpg").readBytes())
        // the list file that went out first is not counted
        assertEquals("4.88 KB / 4.88 KB", phones.receiverManager().transferredText.value)
    }
}
