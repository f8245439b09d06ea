/*
 * Hosts the file picker fragment in a small activity set up like the home screen, writes files of
 * known sizes into external storage, and drives the picker through its section tabs, tiles and
 * send button. PickerHost records every count change and every picked list, so tests can assert on
 * the exact sequence of callbacks. Its companion fields set the size limit and the camera tile
 * before the activity is built. Every test first waits through start() until the binding's loading
 * flag reads false, and only then touches the list.
 */
package j9

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.evdevel.filepicker.PermissionHandler
import com.evdevel.filepicker.databinding.FilePickerFragmentBinding
import com.evdevel.filepicker.databinding.ItemFilePickerBinding
import com.evdevel.filepicker.databinding.ItemFilePickerManagerBinding
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Sets the picker up the way the home screen (MainActivity.setupFilePicker) does. */
class PickerHost : AppCompatActivity() {
    /**
     * Each onFilesPicked call adds one entry, a copy of the list or null, so a test can check both
     * how often the listener was called and with what.
     */
    val picked = ArrayList<ArrayList<PickedFile>?>()
    /**
     * One entry per onCountChanged call, in order, so [1, 2, 3, 2] means three selections followed
     * by one deselection.
     */
    val counts = ArrayList<Int>()
    lateinit var fragment: FilePickerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.filePickerContainer })
        val config = FilePickerConfig(this, supportFragmentManager)
        config.maxSize = maxSize
        config.containCamera = camera
        // The order of this list sets the section tabs, so tab 0 is images, 1 audio, 2 other files
        // and 3 video in the tests below.
        config.fileTypes = arrayOf(FileType.Image, FileType.Audio, FileType.File, FileType.Video).toList()
        config.setDrawables(
            ContextCompat.getDrawable(this, R.drawable.evdevel_ic_camera),
            ContextCompat.getDrawable(this, R.drawable.evdevel_ic_audio),
            ContextCompat.getDrawable(this, R.drawable.evdevel_ic_document),
            ContextCompat.getDrawable(this, R.drawable.evdevel_ic_play)
        )
        config.listener = object : FilePickerListener {
            override fun onFilesPicked(files: ArrayList<PickedFile>?) { picked.add(files?.let { ArrayList(it) }) }
            override fun onStartTransfer() {}
            override fun onOpenDashboard() {}
            override fun onCountChanged(files: Int) { counts.add(files) }
        }
        fragment = FilePickerFragment()
        fragment.config = config
        config.fragmentManager.beginTransaction().replace(config.containerId, fragment).commit()
    }

    /**
     * These are static so a test can set them before Robolectric builds the activity; they persist
     * between tests, so files() resets them.
     */
    companion object {
        var maxSize = 500000000L
        var camera = false
    }
}

@RunWith(RobolectricTestRunner::class)
class FilePickerFragmentTest {
    private val root = Environment.getExternalStorageDirectory()
    private lateinit var photo: File
    private lateinit var song: File
    private lateinit var notes: File
    private lateinit var clip: File

    /**
     * Writes zero-filled files of an exact byte count, creating parent folders first, so the sizes
     * shown in the selection text can be predicted.
     */
    private fun write(path: String, bytes: Int) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    @Before
    fun files() {
        PickerHost.maxSize = 500000000L
        PickerHost.camera = false
        photo = write("DCIM/Camera/photo.jpg", 3000)
        song = write("Music/song.mp3", 2000)
        notes = write("Documents/notes.pdf", 1000)
        clip = write("Movies/clip.mp4", 4000)
        // The app-data cache file and the dot-prefixed file are written but never expected in any
        // listing, so they check that those places are skipped.
        write("Android/data/some.app/cache.jpg", 10)
        write("Pictures/.hidden.png", 10)
    }

    /**
     * Advances the main looper's clock by 100 ms, running posted and delayed work such as adapter
     * updates.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun start(): PickerHost {
        val host = Robolectric.buildActivity(PickerHost::class.java).setup().get()
        // The loop both sleeps for real and idles the looper, so work on other threads and work
        // posted back to the main thread can both progress; a null loading value counts as still
        // loading, and after ten seconds the test fails.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            assertTrue("files not listed", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            idle()
        } while (DataBindingUtil.getBinding<FilePickerFragmentBinding>(host.fragment.requireView())!!.loading != false)
        return host
    }

    private fun section(host: PickerHost, index: Int) {
        host.findViewById<RecyclerView>(R.id.sectionList).getChildAt(index).performClick()
        idle()
    }

    private fun rows(host: PickerHost): List<ViewDataBinding> {
        val list = host.findViewById<RecyclerView>(R.id.list)
        return (0 until list.childCount).map { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it))!! }
    }

    private fun names(host: PickerHost) = rows(host).map {
        when (it) {
            is ItemFilePickerBinding -> it.item!!.name
            else -> (it as ItemFilePickerManagerBinding).fileName.text.toString()
        }
    }

    /**
     * The badge is the tile root's second child; it shows on video tiles and on the camera tile.
     */
    private fun badge(tile: ViewDataBinding) = (tile.root as ViewGroup).getChildAt(1)

    @Test
    fun listsFilesByTypeAndReportsThePickedOnes() {
        val host = start()
        assertEquals(listOf("photo.jpg"), names(host))
        section(host, 1)
        assertEquals(listOf("song.mp3"), names(host))
        section(host, 2)
        assertEquals(listOf("notes.pdf"), names(host))
        section(host, 3)
        assertEquals(listOf("clip.mp4"), names(host))
        assertEquals(View.VISIBLE, badge(rows(host)[0]).visibility)

        section(host, 0)
        val tile = rows(host)[0] as ItemFilePickerBinding
        tile.checkbox.performClick()
        idle()
        // A checked image tile tints its checkbox with the config's activeColor.
        assertEquals(host.fragment.config.activeColor, tile.checkbox.backgroundTintList!!.defaultColor)
        section(host, 1)
        // The audio file is selected by tapping its row and the document by its checkbox; tapping
        // that checkbox twice selects it and then deselects it.
        rows(host)[0].root.performClick()
        section(host, 2)
        val pdf = rows(host)[0] as ItemFilePickerManagerBinding
        pdf.checkbox.performClick()
        pdf.checkbox.performClick()
        assertEquals(listOf(1, 2, 3, 2), host.counts)
        assertEquals("2 selected", host.findViewById<TextView>(R.id.txt_selected_data).text.toString())
        // Photo 3000 plus song 2000 bytes make 5000, and 5000 / 1024 gives 4.88 KB to two
        // decimals; the pdf is out again after its second tap.
        assertEquals("4.88 KB", host.findViewById<TextView>(R.id.txt_selected_size).text.toString())

        host.findViewById<View>(R.id.btn_send).performClick()
        // Send reports the picked files once, in selection order, each as its path and File.
        assertEquals(listOf(PickedFile(photo.path, photo), PickedFile(song.path, song)), host.picked.single())
    }

    @Test
    fun refusesAFileThatTakesTheSelectionOverTheMaxSize() {
        // With a 2500-byte limit the 2000-byte song fits, but adding the 1000-byte pdf would make
        // 3000, so it is refused, the count stays [1], and the toast shows 2500 / 1024 = 2.44 KB.
        PickerHost.maxSize = 2500
        val host = start()
        section(host, 1)
        rows(host)[0].root.performClick()
        section(host, 2)
        rows(host)[0].root.performClick()
        assertEquals(listOf(1), host.counts)
        assertEquals("The selection can weigh at most 2.44 KB", ShadowToast.getTextOfLatestToast())
        host.findViewById<View>(R.id.btn_send).performClick()
        assertEquals(listOf(PickedFile(song.path, song)), host.picked.single())
    }

    @Test
    fun theCameraTileOpensTheCamera() {
        PickerHost.camera = true
        val host = start()
        // With the camera enabled, a "Camera" tile comes first in the images section, ahead of the
        // files.
        assertEquals(listOf("Camera", "photo.jpg"), names(host))
        val tile = rows(host)[0] as ItemFilePickerBinding
        assertEquals(View.GONE, tile.checkbox.visibility)
        assertEquals(View.VISIBLE, badge(tile).visibility)
        // Tapping the camera tile's image starts an image-capture intent and changes no count.
        tile.image.performClick()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).nextStartedActivity.action)
        assertEquals(emptyList<Int>(), host.counts)
    }

    @Test
    fun contactsAndCalendarBothMissingAreAskedInOneRequest() {
        val host = start()
        // With neither permission granted, a single request must ask for contacts and then
        // calendar, in that order.
        PermissionHandler.checkAndRequestPermissions(host, host)
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR), asked.requestedPermissions.toList())
    }
}
