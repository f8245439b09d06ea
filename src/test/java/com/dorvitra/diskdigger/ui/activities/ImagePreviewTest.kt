/*
 * Opens ImagePreview with selection enabled on a real PNG written into shared storage. The tests
 * check the three bottom actions: the left one shares the file through a FileProvider URI, the
 * right one shows an info dialog, and the middle one deletes after confirmation and returns that
 * as a result.
 */
package com.dorvitra.diskdigger.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private fun open(): Pair<ImagePreview, File> {
        fillStorage()
        val picture = File(storage(), "DCIM/Camera/sunset.png").apply {
            // Writes a genuine 4×3 PNG as sunset.png in the camera folder next to the files
            // fillStorage creates.
            outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val intent = Intent().putExtra("fileuri", picture.path).putExtra("is_selection_enabled", true)
        return Robolectric.buildActivity(ImagePreview::class.java, intent).setup().get() to picture
    }

    @Test
    fun previewSharesTheImageAndShowsItsInfo() {
        val (activity, picture) = open()
        assertEquals("sunset.png", activity.title.toString())

        activity.leftLayout.performClick()
        // The started activity is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.galrifen.phoneswitch.provider", uri.authority)
        // The FileProvider URI carries "external" in place of the shared-storage root path.
        assertEquals("/external/DCIM/Camera/sunset.png", uri.path)

        activity.rightLayout.performClick()
        // The info dialog is a DialogFragment tagged "show"; idle() lets that transaction commit
        // before the lookup.
        idle()
        val info = activity.supportFragmentManager.findFragmentByTag("show") as DialogFragment
        val text = info.dialog!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(text, text.startsWith("Name: sunset.png\n"))
    }

    @Test
    fun deleteAfterConfirmationReportsActionDeleted() {
        val (activity, picture) = open()
        activity.middleLayout.performClick()
        // Declining keeps the file and keeps the screen open.
        answer(positive = false)
        assertTrue(picture.exists())
        assertFalse(activity.isFinishing)

        activity.middleLayout.performClick()
        // Confirming deletes the file and finishes with RESULT_OK. The result carries action
        // "action_deleted" and KEY_REMOVE_SELECTION set to true.
        answer(positive = true)
        assertFalse(picture.exists())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("action_deleted", result.getStringExtra("key_action"))
        assertTrue(result.getBooleanExtra("KEY_REMOVE_SELECTION", false))
    }
}
