/*
 * Robolectric tests for the document-scan screen. Each test seeds external storage, builds the
 * activity through open(), which also waits for the scanner, and then checks the adapter's items,
 * the status and size texts, and which layouts are visible. cell() forces a layout pass so a bound
 * view holder exists before a cell is clicked. The tests cover a listing with results, the empty
 * state, a round trip through FilterActivity followed by deleting the selection, and opening the
 * preview with a tap.
 */
package com.dorvitra.diskdigger.ui.activities

import android.app.Activity
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import model.FilterOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanDocActivityTest {
    /**
     * setup() takes the activity through create, start and resume. Blocking on the scanner
     * afterwards means every assertion sees the finished scan rather than a partial list.
     */
    private fun open(): ScanDocActivity =
        Robolectric.buildActivity(ScanDocActivity::class.java, Intent()).setup().get().also { waitForScan(it.scanner) }

    private fun ScanDocActivity.cell(i: Int): View {
        // The RecyclerView binds view holders only after it is measured and laid out. A fixed 1080
        // x 4000 px pass gives it room for the cells. Without this pass,
        // findViewHolderForAdapterPosition returns null and the !! below throws.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 4000)
        return recyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun documentScanListsTheDocumentsWithCountAndSize() {
        fillStorage()
        val activity = open()
        assertEquals(setOf("report.pdf", "notes.txt", "sheet.xlsx"), names(activity.adapter.items))
        assertEquals("3 documents found", activity.statusText.text.toString())
        // The size line joins the file count with the total byte size. The expected total of 2000
        // bytes goes through the same Formatter, so the check does not depend on the unit text of
        // the locale.
        assertEquals("3 files, " + Formatter.formatFileSize(activity, 2000), activity.sizeText.text.toString())
        assertEquals(View.VISIBLE, activity.resultLayout.visibility)
        assertEquals(View.GONE, activity.scanProgressLayout.visibility)
        assertEquals("Scan for documents", activity.title.toString())
    }

    @Test
    fun noDocumentsShowsTheEmptyState() {
        // Storage holds only a JPEG and an empty folder, so the scan has no document to list.
        put("DCIM/only.jpg", 1)
        File(storage(), "EmptyFolder").mkdirs()
        val activity = open()
        assertEquals(0, activity.adapter.itemCount)
        // In the empty state the status line shows the screen's title text instead of a count.
        assertEquals("Scan for documents", activity.statusText.text.toString())
        assertEquals(View.VISIBLE, activity.scanButton.visibility)
        assertEquals(View.GONE, activity.resultLayout.visibility)
    }

    @Test
    fun filterAnswerNarrowsTheListAndSelectedDocumentsAreDeleted() {
        fillStorage()
        val activity = open()
        activity.sortButton.performClick()
        // The sort button starts FilterActivity for a result with request code 1021. That request
        // code is what receiveResult uses below to route the answer back.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, asked.intent.component!!.className)
        assertEquals(1021, asked.requestCode)
        assertNull(asked.intent.getSerializableExtra("key_filter_data")) // no filter before the first answer

        // This filter window spans the last seven days. Of the seeded files, only report.pdf is
        // expected to fall inside it.
        val lastWeek = FilterOptions().apply { type = 2; range = 5; startMillis = System.currentTimeMillis() - 7 * DAY; endMillis = System.currentTimeMillis() }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("key_filter_data", lastWeek))
        assertEquals(setOf("report.pdf"), names(activity.adapter.items))
        // With a filter applied, the grid drops to a single column.
        assertEquals(1, (activity.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals("1 files, " + Formatter.formatFileSize(activity, 1000), activity.sizeText.text.toString())

        // A long click starts selection on the only remaining cell. startButton then asks for
        // confirmation, and answer(positive = true) accepts it.
        activity.cell(0).performLongClick()
        activity.startButton.performClick()
        answer(positive = true)
        assertFalse(File(storage(), "Documents/report.pdf").exists())
        assertEquals(0, activity.adapter.itemCount)
        // Deleting the last item resets the count and size to zero and brings back the empty
        // state, with the scan button visible again.
        assertEquals("0 files, " + Formatter.formatFileSize(activity, 0), activity.sizeText.text.toString())
        assertEquals(View.VISIBLE, activity.scanButton.visibility) // the empty state
    }

    @Test
    fun tapOpensThePreview() {
        fillStorage()
        val activity = open()
        // Tapping the second cell opens ImagePreview. It passes that item's path under "fileuri"
        // and turns selection on.
        activity.cell(1).performClick()
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePreview::class.java.name, preview.intent.component!!.className)
        assertEquals(activity.adapter.items[1].path, preview.intent.getStringExtra("fileuri"))
        assertEquals(true, preview.intent.getBooleanExtra("is_selection_enabled", false))
    }
}
