/*
 * Robolectric tests for the screens that show media received into the "Smart Switch" folder. These
 * are the day-grouped grid with its selection action mode for sharing and deleting, the image
 * preview, and the video player. Files are created with put from another test package, and the
 * grid is read through the rows helper. The @Before step resets provider state and grants the
 * media read permissions so each screen can list and share files. Shares are checked by unwrapping
 * the chooser intent and comparing its stream with the Uri that FileProvider gives for the same
 * file.
 */
package com.evdadex.share.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvitra.diskdigger.ui.activities.put
import com.dorvitra.diskdigger.ui.activities.startPicasso
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.app
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.await
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.open
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import pa.MediaPickerActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReceivedMediaScreensTest {
    @Before
    fun providers() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        startPicasso()
        // the storage access of Android 13 and later (the host is SDK 35)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO)
    }

    /**
     * The started intent is a chooser whose EXTRA_INTENT holds the actual send intent, and
     * EXTRA_STREAM in that intent is the shared Uri.
     */
    private fun streamOf(screen: Activity): Uri? =
        shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)

    /**
     * The expected Uri comes from the same provider authority the app shares through, so equality
     * proves the share went through that provider.
     */
    private fun contentUri(file: File) = FileProvider.getUriForFile(app, "com.galrifen.phoneswitch.provider", file)

    /**
     * Presses the positive button of the newest dialog, then idles the main looper so the work it
     * posts runs before the assertions.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun receivedPhotosAreGroupedByDaySharedAndDeletedAfterConfirmation() {
        // A file written with 0 and files written with 3 end up under two day headers. The text
        // file is not shown in the photo grid.
        val today = put("Smart Switch/Images/new.jpg", 0)
        val old = listOf(put("Smart Switch/Images/old1.jpg", 3), put("Smart Switch/Images/old2.jpg", 3))
        put("Smart Switch/Images/notes.txt", 0)
        val screen = open(ReceivedFilesActivityNew::class.java, Intent(app, ReceivedFilesActivityNew::class.java)
            .putExtra("mediaType", 1).putExtra("mediaDirectory", today.parent).putExtra("fileType", "Photos").putExtra("fileCount", 3))
        // The file list loads asynchronously, so the adapter is awaited before the grid is read.
        await("the files") { screen.adapter != null }
        assertEquals("Photos (3)", screen.title)
        val grid = screen.findViewById<RecyclerView>(R.id.grid_media)
        val headers = rows(grid).filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(2, headers.size)
        // Headers are plain TextViews. Each one ends with two spaces and the number of photos on
        // that day, 1 for today and 2 for the older day.
        assertTrue(headers[0].endsWith("  (1)") && headers[1].endsWith("  (2)"))

        // Row 0 is the first header, so row 1 is the first photo. Tapping it starts the action
        // mode with one item selected.
        rows(grid)[1].performClick()
        assertEquals("1 selected", screen.actionMode.title)
        screen.onActionItemClicked(screen.actionMode, RoboMenuItem(R.id.action_share))
        val send = shadowOf(screen).nextStartedActivity
        assertEquals(SenderDeviceActivity::class.java.name, send.component!!.className)
        // the selection itself (the system copies it on start; ending the selection empties it here)
        assertTrue(send.hasExtra("files_list"))
        // The share icon on a single cell sends only that file. Opening SenderDeviceActivity with
        // the resulting intent loads exactly today's photo into TransferManager.
        rows(grid)[1].findViewById<View>(R.id.iv_media_share).performClick()
        open(SenderDeviceActivity::class.java, shadowOf(screen).nextStartedActivity)
        assertEquals(listOf(today.path), oa.TransferManager.instance.files.map { it.filePath })

        // Selects every photo cell except the first, which leaves today's photo unselected so only
        // the two old ones are deleted.
        rows(grid).filter { it !is TextView }.drop(1).forEach { it.performClick() }
        screen.onActionItemClicked(screen.actionMode, RoboMenuItem(R.id.action_delete))
        val ask = shadowOf(screen).nextStartedActivityForResult
        // Deleting goes through MediaPickerActivity with request code 1018. Its confirm button
        // returns RESULT_OK, which is then fed back to the grid screen.
        assertEquals(1018, ask.requestCode)
        val picker = open(MediaPickerActivity::class.java, ask.intent)
        picker.findViewById<View>(R.id.btn_delete_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // the files go off the main thread: its dialog shows until they are gone
        val deleting = ShadowDialog.getLatestDialog()
        assertTrue(deleting.isShowing)
        await("the delete") { !deleting.isShowing }

        assertTrue(today.exists())
        assertFalse(old.any { it.exists() })
        // After the deletion the title count and the number of headers both drop to reflect the
        // single remaining photo.
        assertEquals("Photos (1)", screen.title)
        assertEquals(1, rows(grid).count { it is TextView })
        screen.onBackPressed()
        // Going back returns the number of files deleted, here the two old photos.
        assertEquals(2, shadowOf(screen).resultIntent.getIntExtra("count", 0))
    }

    @Test
    fun aSelectionClosedWhenEmptyStartsAgainOnTheNextTap() {
        val photo = put("Smart Switch/Images/one.jpg", 0)
        val screen = open(ReceivedFilesActivityNew::class.java, Intent(app, ReceivedFilesActivityNew::class.java)
            .putExtra("mediaType", 1).putExtra("mediaDirectory", photo.parent).putExtra("fileType", "Photos").putExtra("fileCount", 1))
        await("the files") { screen.adapter != null }
        val grid = screen.findViewById<RecyclerView>(R.id.grid_media)
        rows(grid)[1].performClick()
        val first = screen.actionMode
        // Clears the selection and ends the first action mode. The next tap must then build a new
        // mode rather than reuse the finished one.
        screen.onActionItemClicked(first, RoboMenuItem(R.id.action_dise_selection))
        first.finish()
        rows(grid)[1].performClick()
        assertNotSame(first, screen.actionMode)
        assertEquals("1 selected", screen.actionMode.title)
    }

    @Test
    fun theImagePreviewSharesThroughTheProviderReturnsTheSelectionAndDeletes() {
        val image = put("Smart Switch/Images/beach.jpg", 0)
        // The preview opens with its checkbox visible and the file marked as selected.
        val screen = open(ImagePriview::class.java, Intent(app, ImagePriview::class.java).putExtra("fileuri", image.path)
            .putExtra("isCheckBoxVisibility", true).putExtra("isSelected", true))
        screen.findViewById<View>(R.id.fl_text_share).performClick()
        assertEquals(contentUri(image), streamOf(screen))

        // Unchecking and then going back returns the new state, false, together with the file
        // path, so the caller can update its selection.
        screen.findViewById<CheckBox>(R.id.file_select_chk).performClick()
        screen.onBackPressed()
        assertFalse(shadowOf(screen).resultIntent.getBooleanExtra("is_selected", true))
        assertEquals(image.path, shadowOf(screen).resultIntent.getStringExtra("file_selected"))

        // A second preview opened without selection extras deletes the file after confirmation and
        // then closes.
        val again = open(ImagePriview::class.java, Intent(app, ImagePriview::class.java).putExtra("fileuri", image.path))
        again.findViewById<View>(R.id.btn_file_delete).performClick()
        confirm()
        assertFalse(image.exists())
        assertTrue(again.isFinishing)
    }

    @Test
    fun theVideoPlayerSharesACopyThroughTheProviderAndDeletes() {
        // Gives every media source a 60 s duration so the shadow player can prepare the clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val video = put("Smart Switch/Videos/clip.mp4", 0, 500)
        val screen = open(VideoPlayer::class.java, Intent(app, VideoPlayer::class.java).putExtra("video", video.path)
            .putExtra("timedate", video.lastModified().toString()))
        assertEquals("clip.mp4", screen.findViewById<TextView>(R.id.text).text)
        screen.findViewById<View>(R.id.share).performClick()
        // Sharing first copies the 500-byte video into this folder and then shares the copy's
        // content Uri, not the original file.
        val copy = File(Environment.getExternalStorageDirectory(), "Livideo/.WhatsApp story livideo/clip.mp4")
        assertEquals(500L, copy.length())
        assertEquals(contentUri(copy), streamOf(screen))

        screen.findViewById<View>(R.id.ll_delete).performClick()
        confirm()
        assertFalse(video.exists())
        assertTrue(screen.isFinishing)
    }
}
