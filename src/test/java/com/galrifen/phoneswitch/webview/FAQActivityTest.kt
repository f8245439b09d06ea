/*
 * Drives the FAQ screen under Robolectric and checks that each question row toggles only its own
 * answer and icon, and that the close button records a preference flag before finishing. Each test
 * builds a fresh activity through setup(), so each starts from the layout's initial state.
 */
package com.galrifen.phoneswitch.webview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FAQActivityTest {
    /**
     * Order matters: the row at index i is paired with the views named txt_data(i+1) and
     * txt_clickdata(i+1), so rl_1 at index 9 goes with txt_data10, and inserting a row here shifts
     * every later pairing.
     */
    private val rows = listOf(R.id.rlPO1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7, R.id.rl8, R.id.rl9,
        R.id.rl_1, R.id.rl_2, R.id.rl_3)

    @Test
    fun eachQuestionShowsAndHidesItsOwnAnswer() {
        val faq = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        rows.forEachIndexed { i, row ->
            val answer = faq.findViewById<TextView>(faq.resources.getIdentifier("txt_data${i + 1}", "id", faq.packageName))
            val icon = faq.findViewById<ImageView>(faq.resources.getIdentifier("txt_clickdata${i + 1}", "id", faq.packageName))
            assertEquals(View.GONE, answer.visibility)
            faq.findViewById<View>(row).performClick()
            assertEquals(View.VISIBLE, answer.visibility)
            // Robolectric's drawable shadow records the resource the image was created from, which
            // is how the open and close icons are told apart.
            assertEquals(R.drawable.ic_close, shadowOf(icon.drawable).createdFromResId)
            assertTrue(answer.text.isNotEmpty())
            faq.findViewById<View>(row).performClick()
            assertEquals(View.GONE, answer.visibility)
            assertEquals(R.drawable.ic_open, shadowOf(icon.drawable).createdFromResId)
        }
    }

    @Test
    fun closeFlagsTheFeedbackMailAndCloses() {
        val faq = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        faq.findViewById<View>(R.id.btnClose).performClick()
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The flag is read from the default shared preferences, so the screen must write it there
        // under exactly this key.
        assertTrue(prefs.getBoolean("FaqQuaryButtonClick", false))
        assertTrue(faq.isFinishing)
    }
}
