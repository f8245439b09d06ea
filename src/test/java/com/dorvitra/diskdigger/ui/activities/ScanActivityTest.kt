/*
 * Robolectric tests for ScanActivity, which starts a scan when it is created. @Before fills
 * storage and waits for the scanner to stop, so each test starts from the scan's results. The scan
 * finds the five image and video files, including the one under .thumbnails, and none of the
 * documents. Tests cover the FilterActivity round trip on request 1021 and sharing and deleting a
 * selection. They also cover the ImagePreview round trip on request 1011, files imported from the
 * preview showing up in RestoredActivity, and stopping a running scan on back.
 */
package com.dorvitra.diskdigger.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import model.FilterOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    private lateinit var activity: ScanActivity

    @Before
    fun open() {
        fillStorage()
        activity = Robolectric.buildActivity(ScanActivity::class.java, Intent()).setup().get()
        // Polls isRunning for up to ten seconds, then idles the main looper so results posted to
        // the UI are applied.
        waitForScan(activity.scanner)
    }

    private fun cell(i: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A 4000-pixel height lays out every result cell in the grid, so each index has a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun scanShowsEveryImageAndVideoWithTheCount() {
        // thumb1.jpg inside .thumbnails is found, while the pdf, txt and xlsx files are not.
        assertEquals(setOf("beach.jpg", "old.png", "top.jpg", "clip.mp4", "thumb1.jpg"), names(activity.adapter.items))
        assertEquals("Files:5", text(R.id.imageCount))
        assertEquals(View.GONE, activity.progressLayout.visibility)
        assertEquals(View.VISIBLE, activity.filterButton.visibility)
        assertEquals("Deleted Photo Recovery", text(R.id.title))
    }

    @Test
    fun filterAnswerNarrowsTheResultsWithoutRescanning() {
        // The scan thread is kept so the test can show later that filtering starts no new scan.
        val thread = activity.scanThreadOrNull()
        // The rescan button opens FilterActivity for result with the current filter, whose type is
        // 2.
        activity.findViewById<View>(R.id.rescanButton).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, asked.intent.component!!.className)
        assertEquals(1021, asked.requestCode)
        assertEquals(2, (asked.intent.getSerializableExtra("key_filter_data") as FilterOptions).type)

        fun answerFilter(filter: FilterOptions) = shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putExtra("key_filter_data", filter))

        // Type 0 for the last 30 days keeps beach.jpg (1 day old), top.jpg (10 days) and
        // thumb1.jpg (2 days). It drops old.png (400 days) and the video clip.mp4, and the grid
        // uses 4 columns.
        answerFilter(FilterOptions().apply { type = 0; range = 5; startMillis = System.currentTimeMillis() - 30 * DAY; endMillis = System.currentTimeMillis() })
        assertEquals(setOf("beach.jpg", "top.jpg", "thumb1.jpg"), names(activity.adapter.items))
        assertEquals(4, (activity.resultsRecycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals("Files:3", text(R.id.imageCount))

        // Type 1 keeps only the video.
        answerFilter(FilterOptions().apply { type = 1; recursive = true })
        assertEquals(setOf("clip.mp4"), names(activity.adapter.items))

        // Type 2 without recursion keeps only top.jpg, the one file at the storage root. The same
        // scan thread and a stopped scanner show that nothing was rescanned.
        answerFilter(FilterOptions().apply { type = 2; recursive = false })
        assertEquals(setOf("top.jpg"), names(activity.adapter.items))
        assertSame(thread, activity.scanThreadOrNull())
        assertFalse(activity.scanner.isRunning)

        // filterButton clears the filter and shows all five files the scan found again.
        activity.filterButton.performClick() // back to everything the scan found
        assertEquals(5, activity.adapter.itemCount)
    }

    @Test
    fun selectedFilesAreSharedThenDeleted() {
        // A long click starts selection. The title then shows the selected count and
        // scanStatusLayout appears.
        cell(0).performLongClick()
        cell(1).performLongClick()
        assertEquals("2 selected", text(R.id.title))
        assertEquals(View.VISIBLE, activity.scanStatusLayout.visibility)
        val shared = activity.adapter.getSelectedItems().map { File(it.path).name }

        // Share starts a chooser around ACTION_SEND_MULTIPLE with one provider URI per selected
        // file, in selection order. Afterwards selection mode ends.
        activity.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(shared, uris.map { it.lastPathSegment })
        assertTrue(uris.all { it.authority == "com.galrifen.phoneswitch.provider" })
        assertEquals(View.GONE, activity.scanStatusLayout.visibility)
        assertEquals(0, activity.adapter.selectedCount)

        cell(0).performLongClick()
        val doomed = File(activity.adapter.items[0].path)
        // Confirming delete removes the file from disk and from the list. The count drops to 4 and
        // the title returns to its normal text.
        activity.deleteButton.performClick()
        answer(positive = true)
        assertFalse(doomed.exists())
        assertEquals(4, activity.adapter.itemCount)
        assertFalse(names(activity.adapter.items).contains(doomed.name))
        assertEquals("Files:4", text(R.id.imageCount))
        assertEquals("Deleted Photo Recovery", text(R.id.title))
    }

    @Test
    fun tapOpensThePreviewAndItsDeleteDropsTheItem() {
        val item = activity.adapter.items[2]
        // A tap opens ImagePreview for result with the item's path as "fileuri".
        cell(2).performClick()
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePreview::class.java.name, preview.intent.component!!.className)
        assertEquals(1011, preview.requestCode)
        assertEquals(item.path, preview.intent.getStringExtra("fileuri"))

        // An "action_deleted" result drops that item and updates the count.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK,
            Intent().putExtra("key_action", "action_deleted").putExtra("KEY_REMOVE_SELECTION", false))
        idle()
        assertFalse(activity.adapter.items.contains(item))
        assertEquals("Files:4", text(R.id.imageCount))
    }

    @Test
    fun foundFilesImportedFromThePreviewAreListedUnderRecoveredFiles() {
        for (i in 0..1) {
            cell(i).performClick()
            val preview = shadowOf(activity).nextStartedActivityForResult
            // A real ImagePreview is built from the intent the tap started, and its result is fed
            // back to the scan screen. A found file, unlike a recovered one, offers
            // importSelected, and importing it returns "action_restored".
            val screen = Robolectric.buildActivity(ImagePreview::class.java, preview.intent).setup().get()
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.importSelected).visibility)
            screen.findViewById<View>(R.id.importSelected).performClick()
            assertEquals("action_restored", shadowOf(screen).resultIntent.getStringExtra("key_action"))
            shadowOf(activity).receiveResult(preview.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
        activity.findViewById<View>(R.id.textRecovered).performClick()
        // RestoredActivity, opened from the textRecovered link, lists the same names as the two
        // imported cells.
        val restored = Robolectric.buildActivity(RestoredActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(names(activity.adapter.items.take(2)), names(restored.adapter.items))
    }

    @Test
    fun backDuringAScanAsksBeforeStoppingIt() {
        val scanner = activity.scanner
        synchronized(scanner) { // each find is added under the scanner's lock: the new scan waits here
            // A new scan starts, and the back button is hidden while it runs.
            activity.scanButton.performClick()
            assertTrue(scanner.isRunning)
            assertEquals(View.GONE, activity.backButton.visibility)

            // Back during a scan shows a confirmation starting with message_stop_scan and does not
            // finish the screen.
            activity.onBackPressed()
            val question = latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString()
            assertTrue(question.startsWith(activity.getString(R.string.message_stop_scan)))
            assertFalse(activity.isFinishing)
            answer(positive = true) // the looper is idled only now: the progress pulse repeats while the scan runs
        }
        // Confirming stops the scan and finishes the screen.
        assertFalse(scanner.isRunning)
        assertTrue(activity.isFinishing)
    }

    /**
     * Reads the scanner's scanThread, used to compare threads before and after filtering.
     */
    private fun ScanActivity.scanThreadOrNull() = scanner.scanThread
}
