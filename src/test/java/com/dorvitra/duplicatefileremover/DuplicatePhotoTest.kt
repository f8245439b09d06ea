/*
 * Robolectric tests for the duplicate finder, its no-file screen, its result screen and the
 * language setting. Files with matching content are written to external storage,
 * MainActivityDuplicatePhoto is started, and the image and video tab fragments are each awaited
 * until their progress bars hide. The scans finish off the main thread and post back to the paused
 * main looper, so the helpers alternate sleeping with idling that looper. The remaining tests
 * start each secondary screen directly with its intent extras and check its texts and how it
 * closes.
 */
package com.dorvitra.duplicatefileremover

import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pb.DuplicateFilesFragment
import rb.PrefsManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DuplicatePhotoTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The parent directories are created before writing. The File is returned so the tests can
     * compare it against the fragment's groups.
     */
    private fun write(path: String, content: String) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeText(content) }

    /**
     * Advances the main looper by 100 ms, which runs posted tasks and any delayed ones that come
     * due.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls for up to 10 s, with the progress bar turning GONE marking the end of the scan. Past
     * the deadline the assertion fails with "scan did not finish". The final idle delivers work
     * posted at the moment the bar was hidden.
     */
    private fun waitForScan(fragment: DuplicateFilesFragment) {
        val deadline = System.currentTimeMillis() + 10_000
        while (fragment.requireView().findViewById<ProgressBar>(R.id.duplicate_progress).visibility != View.GONE) {
            assertTrue("scan did not finish", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            idle()
        }
        idle()
    }

    private fun startFinder() =
        Robolectric.buildActivity(MainActivityDuplicatePhoto::class.java, Intent(context, MainActivityDuplicatePhoto::class.java)).setup().get()

    @Test
    fun findsDuplicateImagesAndVideosAndDeletesTheSelectedCopy() {
        // Grouping follows content. photo and copy share "photo-one" but differ in folder, name
        // and extension, and clip and clipCopy share "video-data". The expected groups are
        // therefore [[photo, copy]] for images and [[clip, clipCopy]] for videos, while other
        // stays out.
        val photo = write("DCIM/Camera/IMG_001.jpg", "photo-one")
        val copy = write("Download/copy of photo.png", "photo-one")
        val other = write("DCIM/Camera/IMG_002.jpg", "photo-two")
        val clip = write("Movies/clip.mp4", "video-data")
        val clipCopy = write("WhatsApp/Media/VID-1.mp4", "video-data")
        val activity = startFinder()
        val tabs = activity.binding!!.tabLayout
        assertEquals(listOf("Image", "Video"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val images = activity.pagerAdapter!!.imageFragment
        val videos = activity.pagerAdapter!!.videoFragment
        waitForScan(images)
        waitForScan(videos)
        assertEquals(listOf(listOf(photo, copy)), images.groups)
        assertEquals(listOf(listOf(clip, clipCopy)), videos.groups)
        // The status line counts one group and the two files inside it.
        assertEquals("1 groups of duplicates, 2 files",
            images.requireView().findViewById<TextView>(R.id.duplicate_status).text.toString())

        val list = images.requireView().findViewById<RecyclerView>(R.id.duplicate_list)
        // Only attached child views are searched, so the copy's row must be on screen. The row is
        // matched by its file-name text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.duplicate_file_name)?.text == copy.name }
        row.findViewById<CheckBox>(R.id.duplicate_file_check).performClick()
        images.requireView().findViewById<Button>(R.id.duplicate_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the deletion and the work posted after the dialog's positive button.
        idle()

        assertFalse(copy.exists())
        assertTrue(photo.exists() && other.exists())
        // Deleting one of two files leaves the group with a single file, so no group remains
        // listed.
        assertEquals(emptyList<List<File>>(), images.groups)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultAcitvity::class.java.name, next.component!!.className)
        // The images tab opens the result screen with type 0, whereas the result-screen test below
        // uses 1 for videos.
        assertEquals(0, next.getIntExtra("data open result screen", -1))
    }

    @Test
    fun aDeviceWithoutDuplicatesOpensTheEmptyScreenOnce() {
        // A single image means neither tab has a duplicate.
        write("DCIM/IMG_001.jpg", "only-one")
        val activity = startFinder()
        waitForScan(activity.pagerAdapter!!.imageFragment)
        waitForScan(activity.pagerAdapter!!.videoFragment)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NoFileActiviy::class.java.name, next.component!!.className)
        assertEquals("No duplicate images", next.getStringExtra("title_tool_bar"))
        // Only the visible image tab has opened its empty screen. Selecting page 1 makes the video
        // tab show its own empty screen.
        assertNull(shadowOf(activity).nextStartedActivity) // the hidden video tab waits until shown
        activity.binding!!.viewPager.currentItem = 1
        idle()
        assertEquals("No duplicate videos", shadowOf(activity).nextStartedActivity.getStringExtra("title_tool_bar"))
    }

    @Test
    fun noFileScreenShowsItsTitleAndUpClosesIt() {
        val intent = Intent(context, NoFileActiviy::class.java).putExtra("title_tool_bar", "No duplicate images")
        val activity = Robolectric.buildActivity(NoFileActiviy::class.java, intent).setup().get()
        assertEquals("No duplicate images", activity.toolbar.title)
        // android.R.id.home is the toolbar's up item, and clicking it finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultScreenShowsItsTypeRevealsTheResultAfterTheAnimationAndCloses() {
        // Type 1 selects the video wording of the result screen.
        val intent = Intent(context, ResultAcitvity::class.java).putExtra("data open result screen", 1)
        val activity = Robolectric.buildActivity(ResultAcitvity::class.java, intent).setup().get()
        assertEquals("Duplicate videos removed", activity.titleText.text.toString())
        assertEquals("The selected duplicate videos were deleted.", activity.resultText.text.toString())
        // The result view starts fully transparent and only fades in once the window becomes
        // visible.
        assertEquals(0f, activity.resultView.alpha)
        // Robolectric leaves the window hidden; the system shows it, and then the animation plays
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // Waits up to 10 s for the fade-in to reach full opacity, idling the looper so that
        // animation frames run.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.resultView.alpha < 1f && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        assertEquals(1f, activity.resultView.alpha)
        assertEquals(1f, activity.contentScroll.alpha)
        activity.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languageChoiceIsSavedAndApplied() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(context, SettingActivity::class.java)).setup().get()
        assertEquals("English", activity.languageText.text.toString())
        activity.languageItem.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks list position 5. The index is saved under "languageindex", the locale becomes "hi"
        // with the label shown in that language, the dialog closes and the activity finishes.
        dialog.listView.performItemClick(null, 5, 5L)
        assertEquals(5, PrefsManager.getInstance(activity).preferences.getInt("languageindex", -1))
        assertEquals("hi", activity.resources.configuration.locale.language)
        assertEquals("हिन्दी", activity.languageText.text.toString())
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
