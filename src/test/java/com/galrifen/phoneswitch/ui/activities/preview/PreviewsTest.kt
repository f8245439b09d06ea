/*
 * Opens the image, audio and video previews with the extras the send screen's lists give them,
 * then checks what each one does from its toolbar menu, its play controls and its delete
 * confirmation. Screens are built with open on files made by received. Share, details and delete
 * are read back from the intents the screen started, or from the file itself. Before each test
 * FileProvider's cache of resolved roots is emptied and the media shadow reports every clip as 180
 * 000 ms long, so all time labels and seek positions follow from that length.
 */
package com.galrifen.phoneswitch.ui.activities.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.customviews.CustomFullScreenVideoLayout
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.app
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.open
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.received
import com.galrifen.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreviewsTest {
    @Before
    fun mediaAndProvider() {
        // every test has its own storage folder; FileProvider keeps the roots it resolved per process
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // MediaInfo takes a duration and a preparation delay: every source is 180 000 ms long and
        // prepares at once, which gives the "3:00" the audio test reads.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
    }

    /** The extras the send screen's file lists give a preview. */
    private fun intent(type: Class<*>, file: File, pathKey: String = "path") = Intent(app, type).putExtra(pathKey, file.path)
        .putExtra("key", "2024-05-06 10:00:00.000").putExtra("categoryType", 1).putExtra("folderPositition", 0).putExtra("filePositition", 0)

    /** The item shared through the chooser [screen] opened: its stream and type. */
    private fun shared(screen: Activity): Intent {
        val chooser = shadowOf(screen).nextStartedActivity
        // Sharing must go through a chooser; the shared item is the intent wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** A finger on [view] through its window: a view drawn over it would take the touch. */
    private fun tap(screen: Activity, view: View) {
        // The events land on the view's centre in window coordinates; the decor view hit-tests
        // them, so the topmost view under that point gets the click.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        // Runs the click handlers that the touch posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Uses the authority the screens use, so the URI built here equals the one in their share
     * intent.
     */
    private fun contentUri(file: File) = FileProvider.getUriForFile(app, "com.galrifen.phoneswitch.provider", file)

    private fun confirmDelete(screen: Activity) {
        // The menu item only asks; the positive button of the confirmation does the delete, and
        // idle runs what it posted.
        shadowOf(screen).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theImagePreviewShowsSharesGivesDetailsAndDeletes() {
        val image = received("Images", "beach.jpg", "0123456789")
        val screen = open(ImagePreview::class.java, intent(ImagePreview::class.java, image))
        assertEquals("beach.jpg", screen.findViewById<Toolbar>(R.id.toolbar).title)

        shadowOf(screen).clickMenuItem(R.id.action_share)
        val share = shared(screen)
        assertEquals(contentUri(image), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("image/*", share.type)
        // The read grant lets the app picked in the chooser open the content URI.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        shadowOf(screen).clickMenuItem(R.id.action_info)
        // The details screen is built from the intent the info item started.
        val details = open(DetailsPromptActivity::class.java, shadowOf(screen).nextStartedActivity)
        // Name, size and path: the ten characters of content give "10 Bytes".
        assertEquals(listOf("beach.jpg", "10 Bytes", image.path), listOf(R.id.nameTxtVw, R.id.TxtVwSize, R.id.pathTxtVw)
            .map { details.findViewById<TextView>(it).text.toString() })
        details.findViewById<View>(R.id.okTxtVw).performClick()
        assertTrue(details.isFinishing)

        confirmDelete(screen)
        assertFalse(image.exists())
        // Deleting the file also closes its preview.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theAudioPreviewPlaysPausesSeeksAndShares() {
        val song = received("Audio", "a-song-with-a-long-name.mp3", "mp3")
        val screen = open(AudioPreview::class.java, intent(AudioPreview::class.java, song, "FilePath"))
        // Only the first 18 characters show, so "a-song-with-a-long-name.mp3" becomes
        // "a-song-with-a-long".
        assertEquals("a-song-with-a-long", screen.findViewById<TextView>(R.id.title).text)
        // The audio preview starts playing as soon as it opens.
        assertTrue(screen.mediaPlayer.isPlaying)
        // The total-time label is filled once 100 ms have run; 180 000 ms reads "3:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("3:00", screen.findViewById<TextView>(R.id.totalTimeView).text)

        val play = screen.findViewById<ImageView>(R.id.playBtnVw)
        play.performClick()
        assertFalse(screen.mediaPlayer.isPlaying)
        val seekBar = screen.findViewById<SeekBar>(R.id.seekBar)
        // Setting the progress in code fires no tracking callbacks, so the stop-tracking handler
        // is called directly; 50 of the bar's 100 steps is half of 180 000 ms, which is 90 000 ms.
        seekBar.progress = 50
        screen.onStopTrackingTouch(seekBar)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(90_000, screen.mediaPlayer.currentPosition)
        // Playing again resumes at the sought position, not from the start.
        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.mediaPlayer.isPlaying)
        assertEquals(90_000, screen.mediaPlayer.currentPosition)

        shadowOf(screen).clickMenuItem(R.id.action_share)
        val share = shared(screen)
        assertEquals(contentUri(song), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("audio/*", share.type)
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAudioPlayedToItsEndLeavesThePlayerAloneUntilPlayedAgain() {
        val song = received("Audio", "song.mp3", "mp3")
        val screen = open(AudioPreview::class.java, intent(AudioPreview::class.java, song, "FilePath"))
        // as on a device: asking a reset player for its duration is an error
        shadowOf(screen.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        // Counts the errors the emulating shadow raises while the player runs for 181 s, past its
        // 180 s end.
        var errors = 0
        screen.mediaPlayer.setOnErrorListener { _, _, _ -> errors++; true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
        assertFalse(screen.mediaPlayer.isPlaying)
        // Playback to the end raises no errors, so the screen's end handling makes no call that
        // the player refuses in that state.
        assertEquals(0, errors)

        // A new play click starts again from the beginning: 2 500 ms later the current time reads
        // "0:02", in whole seconds.
        screen.findViewById<ImageView>(R.id.playBtnVw).performClick()
        assertTrue(screen.mediaPlayer.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("0:02", screen.findViewById<TextView>(R.id.currentTimeView).text)
    }

    @Test
    fun theVideoPreviewPausesResumesSharesAndDeletes() {
        val video = received("Videos", "clip.mp4", "mp4")
        val screen = open(VideoPreview::class.java, intent(VideoPreview::class.java, video))
        val play = screen.findViewById<ImageView>(R.id.video_con_play)
        // Without an autoplay the button still shows the play icon after 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(R.drawable.ic_play_new, shadowOf(play.drawable).createdFromResId)

        // the library's own control bar showing too, the screen's controls stay on top
        screen.findViewById<CustomFullScreenVideoLayout>(R.id.videoView).showControls()
        // tap dispatches through the window, so the button gets the touch only if nothing drawn
        // above it takes it.
        tap(screen, play)
        // One tap plays and swaps in the pause icon, and a second tap pauses.
        assertFalse(screen.isPaused)
        assertEquals(R.drawable.ic_pause_new, shadowOf(play.drawable).createdFromResId)
        tap(screen, play)
        assertTrue(screen.isPaused)

        shadowOf(screen).clickMenuItem(R.id.action_share)
        val share = shared(screen)
        assertEquals(contentUri(video), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("video/*", share.type)
        // The video is deleted through the same confirmation as the image.
        confirmDelete(screen)
        assertFalse(video.exists())
    }

    @Test
    fun aPausedVideoRewindsFromWhereItStoodAndPlaysOnAfterTheAppWasLeft() {
        val video = received("Videos", "clip.mp4", "mp4")
        val controller = Robolectric.buildActivity(VideoPreview::class.java, intent(VideoPreview::class.java, video)).setup()
        val screen = controller.get()
        val view = screen.findViewById<CustomFullScreenVideoLayout>(R.id.videoView)
        val play = screen.findViewById<ImageView>(R.id.video_con_play)
        // Each click is followed by idle, so the handlers it posted have run before the next
        // check.
        fun click(id: Int) {
            screen.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Robolectric's surface never starts the autoplay: a pause and a play do
        click(R.id.video_con_play)
        click(R.id.video_con_play)
        // After thirty seconds of play, a pause fixes the position that the rewind starts from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        click(R.id.video_con_play)
        val stood = view.currentPosition
        click(R.id.video_con_rewnd)
        // The rewind moves back 10 000 ms from the paused position, and the expected value adds
        // 200 ms to that.
        assertEquals(stood - 10_000 + 200, view.currentPosition)

        // After a full leave-and-return cycle, one play click leaves the view playing with the
        // play icon shown.
        controller.pause().stop().start().resume()
        click(R.id.video_con_play)
        assertEquals(R.drawable.ic_play_new, shadowOf(play.drawable).createdFromResId)
        assertTrue(view.isPlaying)
    }

    @Test
    fun aPreviewOpenedWhileFilesAreSentDoesNotDelete() {
        val image = received("Images", "beach.jpg", "0123456789")
        // transfer_mode 1 marks a preview that was opened while files are being sent.
        val screen = open(ImagePreview::class.java, intent(ImagePreview::class.java, image).putExtra("transfer_mode", 1))
        val menu = shadowOf(screen).optionsMenu
        // The menu is prepared explicitly, so the visibility the screen sets for this mode is
        // applied before it is read.
        screen.onPrepareOptionsMenu(menu)
        // Delete is hidden in that mode, while share stays.
        assertFalse(menu.findItem(R.id.action_delete).isVisible)
        assertTrue(menu.findItem(R.id.action_share).isVisible)
    }
}
