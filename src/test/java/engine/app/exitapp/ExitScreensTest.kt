/*
 * Opens the two exit screens with the exit type the home would pass and checks how each one
 * closes. The bottom-sheet variant closes by its exit button or by being cancelled, and the
 * full-screen variant by either of its buttons.
 */
package engine.app.exitapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExitScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    // the home sends the exit type it read from its settings
    private fun sheet() = Robolectric.buildActivity(ExitAdsType2Activity::class.java,
        Intent(app, ExitAdsType2Activity::class.java).putExtra("ExitPageType", "exit_type_2")).setup().get()

    @Test
    fun exitOnTheSheetLeavesTheApp() {
        val screen = sheet()
        val sheet = screen.bottomSheetDialog!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<TextView>(R.id.text_no)!!.performClick()
        assertFalse(sheet.isShowing)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun dismissingTheSheetClosesOnlyTheScreen() {
        val screen = sheet()
        screen.bottomSheetDialog!!.cancel()
        // The sheet's cancel and dismiss listeners run from messages on the main looper, so the
        // looper is idled before the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun exitScreenLeavesOrStays() {
        fun open() = Robolectric.buildActivity(ExitAdsActivity::class.java,
            Intent(app, ExitAdsActivity::class.java).putExtra("ExitPageType", "exit_type_4")).setup().get()
        val leaving = open()
        leaving.findViewById<View>(R.id.exit_yes).performClick()
        assertTrue(leaving.isFinishing)
        // Each open() builds a new activity, so the second click meets a screen untouched by the
        // first.
        val staying = open()
        staying.findViewById<View>(R.id.exit_no).performClick()
        assertTrue(staying.isFinishing)
        // Staying still finishes this screen, but it must not start any other activity, which the
        // shadow's record of started intents confirms.
        assertTrue(shadowOf(staying).nextStartedActivity == null)
    }
}
