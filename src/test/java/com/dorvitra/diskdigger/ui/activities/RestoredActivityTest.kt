/*
 * Robolectric tests for RestoredActivity, which lists the files in FileUtils.getRestoreDir. open()
 * fills shared storage and seeds that directory with a.jpg of 100 bytes and b.jpg of 250 bytes.
 * One test selects everything and restores it into Pictures/Restored. Another deletes every
 * selected file, and a third feeds a preview's "action_deleted" result back to drop one item.
 */
package com.dorvitra.diskdigger.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import utils.FileUtils

@RunWith(RobolectricTestRunner::class)
class RestoredActivityTest {
    private fun open(): RestoredActivity {
        fillStorage()
        val dir = File(FileUtils.getRestoreDir(RuntimeEnvironment.getApplication()))
        put("a.jpg", 5, 100, dir)
        put("b.jpg", 50, 250, dir)
        return Robolectric.buildActivity(RestoredActivity::class.java, Intent()).setup().get()
    }

    private fun count(activity: RestoredActivity) = activity.findViewById<TextView>(R.id.imageCount).text.toString()

    @Test
    fun restoredFilesAreListedAndSelectedOnesGoBackToTheGallery() {
        val activity = open()
        assertEquals(setOf("a.jpg", "b.jpg"), names(activity.adapter.items))
        // The count shows the number of files and their total size, here 100 + 250 = 350 bytes.
        assertEquals("Files: 2 (" + Formatter.formatFileSize(activity, 350) + ")", count(activity))

        activity.backButton.performClick() // select all
        assertEquals(View.VISIBLE, activity.selectionLayout.visibility)
        assertEquals("2 selected", activity.toolbar.title.toString())

        // Restoring copies the selected files into Pictures/Restored with their sizes kept, then
        // leaves selection mode and resets the title.
        activity.restoreButton.performClick()
        val gallery = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Restored")
        assertEquals(setOf("a.jpg", "b.jpg"), gallery.list()!!.toSet())
        assertEquals(250L, File(gallery, "b.jpg").length())
        assertEquals(View.GONE, activity.selectionLayout.visibility)
        assertEquals("Restored files", activity.toolbar.title.toString())
    }

    @Test
    fun deletingEverySelectedFileLeavesTheEmptyState() {
        val activity = open()
        activity.backButton.performClick()
        activity.selectAllButton.performClick() // delete
        answer(positive = true)
        // Once every file is deleted, the restore directory is empty, the empty state shows and
        // the count text is blank.
        assertEquals(0, File(FileUtils.getRestoreDir(activity)).list()!!.size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyImagestate).visibility)
        assertEquals("", count(activity))

        // Back after the deletions finishes with RESULT_OK.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun previewDeleteDropsTheOpenedFile() {
        val activity = open()
        val list = activity.recyclerView
        // The list is measured and laid out so that position 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(activity).nextStartedActivityForResult
        // The preview receives the tapped file's path as "fileuri".
        assertEquals(activity.adapter.items[0].path, preview.intent.getStringExtra("fileuri"))
        // a recovered photo is not offered for recovery again
        val shown = Robolectric.buildActivity(ImagePreview::class.java, preview.intent).setup().get()
        assertEquals(View.GONE, shown.findViewById<View>(R.id.importSelected).visibility)
        File(preview.intent.getStringExtra("fileuri")!!).delete() // what the preview does
        // After an "action_deleted" result, one item remains, the opened path is gone and the
        // empty state stays hidden.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, Intent().putExtra("key_action", "action_deleted"))
        assertEquals(1, activity.adapter.itemCount)
        assertFalse(activity.adapter.items.any { it.path == preview.intent.getStringExtra("fileuri") })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyImagestate).visibility)
    }
}
