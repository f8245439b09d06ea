package com.dorvitra.diskdigger.ui.activities

import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import loaders.DocScanner
import model.MediaItem
import androidx.core.content.FileProvider
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

const val DAY = 24L * 60 * 60 * 1000

fun storage(): File = Environment.getExternalStorageDirectory()

/** Writes [bytes] bytes at [path] (under shared storage unless absolute), modified [daysAgo] days ago. */
fun put(path: String, daysAgo: Int, bytes: Int = 100, root: File = storage()): File =
    File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(bytes))
        setLastModified(System.currentTimeMillis() - daysAgo * DAY)
    }

/** Images, a video, documents of different ages in several folders, and an empty folder. */
fun fillStorage() {
    // FileProvider keeps the roots it resolved per process; every test here has a new storage folder
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    startPicasso()
    put("DCIM/Camera/beach.jpg", 1, 300)
    put("Pictures/old.png", 400, 200)
    put("top.jpg", 10, 150)
    put("Movies/clip.mp4", 40, 500)
    put(".thumbnails/thumb1.jpg", 2, 50)
    put("Documents/report.pdf", 3, 1000)
    put("Download/notes.txt", 100, 400)
    put("Documents/old/sheet.xlsx", 800, 600)
    File(storage(), "EmptyFolder").mkdirs()
}

/**
 * Picasso's singleton outlives a test with its threads; one that dies between tests fails the next test's
 * loads ("Looper thread has died"), so each test starts Picasso's provider and builds a singleton of its own.
 */
fun startPicasso() {
    Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(PicassoProvider::class.java, "com.galrifen.phoneswitch.com.squareup.picasso")
}

fun waitForScan(scanner: DocScanner) {
    val deadline = System.currentTimeMillis() + 10_000
    while (scanner.isRunning && System.currentTimeMillis() < deadline) Thread.sleep(5)
    shadowOf(Looper.getMainLooper()).idle()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun names(items: List<MediaItem>) = items.map { File(it.path).name }.toSet()

fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

fun answer(positive: Boolean) {
    latestAlert().getButton(if (positive) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
    idle()
}
