/*
 * Robolectric tests of the screens that list stored transfers. The @Before step writes two
 * received transfers and one sent transfer through ReceivedTransfers.store, out of date order.
 * Each test then opens a screen with ReceivedTransfers.open and reads the laid-out rows of its
 * rvHistory list. The tests check newest-first order and row labels, the intent a tapped row
 * starts, that a recreated history screen keeps one list, and that the pending-import screen shows
 * only received transfers.
 */
package com.galrifen.phoneswitch.ui.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.shareDataUtility.HistoryActivity
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.app
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.received
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    @Before
    fun storeThreeTransfers() {
        // Both files hold an empty JSON array; these tests only read the history and never tap an
        // import.
        val calls = received("CallLogs", "CallLogs.json", "[]")
        val messages = received("Messages", "Messages.json", "[]")
        ReceivedTransfers.store("2024-03-01 09:00:00.000", "Galaxy S21", listOf("CallLogs" to calls))
        ReceivedTransfers.store("2024-05-01 09:00:00.000", "Pixel 7", listOf("Messages" to messages))
        // Stored last but dated between the other two, so the ordering checks cannot pass by
        // insertion order. sent = true turns its label into "Sent to" rather than "Received from".
        ReceivedTransfers.store("2024-04-01 09:00:00.000", "Moto G", listOf("Images" to received("Images", "a.jpg", "jpg")), sent = true)
    }

    /**
     * Lays the list out through rows, then reads the text of view id from every row in row order.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun theHistoryListsTheTransfersNewestFirstAndOpensOne() {
        val screen = ReceivedTransfers.open(TransferHistoryActivity::class.java, Intent(app, TransferHistoryActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rvHistory)
        // Stored as March, May, April, shown as May, April, March: newest first.
        assertEquals(listOf("2024-05-01 09:00:00.000", "2024-04-01 09:00:00.000", "2024-03-01 09:00:00.000"), texts(list, R.id.tvHistoryDate))
        assertEquals(listOf("Received from Pixel 7", "Sent to Moto G", "Received from Galaxy S21"), texts(list, R.id.tvHistoryDevice))

        // Row 1 is the sent April transfer; its key and the fromTransferHistory flag must travel
        // in the started intent.
        rows(list)[1].performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ReceivedFilesActivity::class.java.name, next.component!!.className)
        assertEquals("2024-04-01 09:00:00.000", next.getStringExtra("key"))
        assertTrue(next.getBooleanExtra("fromTransferHistory", false))
    }

    @Test
    fun aTurnedHistoryScreenShowsItsListOnce() {
        val controller = Robolectric.buildActivity(TransferHistoryActivity::class.java, Intent(app, TransferHistoryActivity::class.java)).setup()
        // Recreating stands for a turned screen; the container must still hold exactly one child,
        // so the list is not added a second time.
        controller.recreate()
        assertEquals(1, controller.get().findViewById<ViewGroup>(R.id.history_fragment_content).childCount)
    }

    @Test
    fun theOtherHistoryScreenShowsTheSameList() {
        // The history screen from the other package must show all three stored transfers as well.
        val screen = ReceivedTransfers.open(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java))
        assertEquals(3, rows(screen.findViewById(R.id.rvHistory)).size)
    }

    @Test
    fun pausedImportsOpenOnMessagesFromAPendingImportAndListOnlyThoseTransfers() {
        val screen = ReceivedTransfers.open(NotificationActivity::class.java,
            Intent(app, NotificationActivity::class.java).putExtra("from_pending_import", true))
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        // The from_pending_import extra must put both the pager and the tabs on index 1.
        assertEquals(1, pager.currentItem)
        assertEquals(1, screen.tabLayout.selectedTabPosition)
        // A ViewPager's child order need not match its page order. The pages are therefore
        // compared as a set, and the messages page is picked by its content.
        fun page(index: Int) = pager.getChildAt(index).findViewById<RecyclerView>(R.id.rvHistory)
        val pages = (0 until pager.childCount).map { texts(page(it), R.id.tvHistoryDevice) }
        // The sent transfer appears on no page, and each received transfer appears on exactly one.
        assertEquals(setOf(listOf("Received from Galaxy S21"), listOf("Received from Pixel 7")), pages.toSet())

        val messages = (0 until pager.childCount).map { page(it) }.first { texts(it, R.id.tvHistoryDevice) == listOf("Received from Pixel 7") }
        rows(messages)[0].performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("2024-05-01 09:00:00.000", next.getStringExtra("key"))
        // A row opened from this screen carries isFromPendingImport, unlike the history list's
        // fromTransferHistory.
        assertTrue(next.getBooleanExtra("isFromPendingImport", false))
    }
}
