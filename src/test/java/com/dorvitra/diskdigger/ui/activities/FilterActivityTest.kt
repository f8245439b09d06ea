/*
 * Robolectric tests for FilterActivity. The screen receives a FilterOptions under
 * "key_filter_data" and lets the user choose file type, date range and recursion. The filterApply
 * menu item returns the edited options with RESULT_OK under the same key. Helpers open the screen
 * with an optional filter and set dates through the DatePickerDialog that each date layout opens.
 * They also read the FilterOptions back from the result intent.
 */
package com.dorvitra.diskdigger.ui.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.galrifen.phoneswitch.R
import model.FilterOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import utils.FileUtils

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    private fun open(filter: FilterOptions?): FilterActivity = Robolectric.buildActivity(FilterActivity::class.java,
        Intent().putExtra("key_filter_data", filter)).setup().get()

    /**
     * Clicking a date layout opens the picker. updateDate followed by the positive button commits
     * the date, and idle() runs the work that posts. Months are 0-based Calendar constants.
     */
    private fun pick(activity: FilterActivity, layout: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(layout).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Takes FileUtils.today() and replaces only year, month and day. Its time-of-day fields stay
     * as today() set them, which is how the expected start and end millis are built.
     */
    private fun day(year: Int, month: Int, day: Int) = FileUtils.today().apply { set(year, month, day) }.timeInMillis

    private fun result(activity: FilterActivity) =
        shadowOf(activity).resultIntent.getSerializableExtra("key_filter_data") as FilterOptions

    @Test
    fun customRangeIsReturnedUnderKeyFilterData() {
        val activity = open(FilterOptions().apply { type = 2; recursive = true })
        // An incoming type of 2 shows the typeAll button as checked.
        assertTrue(activity.findViewById<android.widget.RadioButton>(R.id.typeAll).isChecked)
        activity.findViewById<View>(R.id.typeImage).performClick()
        // packRange reveals the custom-range layout; it is the choice that comes back as range 5.
        activity.findViewById<View>(R.id.packRange).performClick()
        assertEquals(View.VISIBLE, activity.customRangeLayout.visibility)
        pick(activity, R.id.startDateLayout, 2024, Calendar.JANUARY, 10)
        pick(activity, R.id.endDateLayout, 2024, Calendar.FEBRUARY, 20)
        // Picked dates are shown as dd/MM/yyyy.
        assertEquals("10/01/2024", activity.startDateText.text.toString())
        // Clicking the check box turns off the recursive flag the screen was opened with.
        activity.recursiveCheck.performClick()

        shadowOf(activity).clickMenuItem(R.id.filterApply)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val filter = result(activity)
        assertEquals(0, filter.type)
        assertEquals(5, filter.range)
        assertEquals(day(2024, Calendar.JANUARY, 10), filter.startMillis)
        assertEquals(day(2024, Calendar.FEBRUARY, 20), filter.endMillis)
        assertFalse(filter.recursive)
        val prefs = activity.getSharedPreferences("prefs_share_it", Context.MODE_PRIVATE)
        // The end date is also saved to shared preferences as KEY_MAX_DATE in dd/MM/yyyy.
        assertEquals("20/02/2024", prefs.getString("KEY_MAX_DATE", null))

        // opened again on that filter: the custom range shows the saved days
        val again = open(filter)
        assertEquals(View.VISIBLE, again.customRangeLayout.visibility)
        assertEquals("10/01/2024", again.startDateText.text.toString())
        assertFalse(again.recursiveCheck.isChecked)
    }

    @Test
    fun incompleteCustomRangeOnlyShowsItsToast() {
        val activity = open(null)
        activity.findViewById<View>(R.id.packRange).performClick()
        // Only a start date is picked. Apply then shows the filter_empty_selection toast and
        // leaves the screen open.
        pick(activity, R.id.startDateLayout, 2024, Calendar.MARCH, 1)
        shadowOf(activity).clickMenuItem(R.id.filterApply)
        assertEquals(activity.getString(R.string.filter_empty_selection), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun presetRangeStartsThatFarBack() {
        val activity = open(null)
        activity.findViewById<View>(R.id.packThreeMonth).performClick()
        shadowOf(activity).clickMenuItem(R.id.filterApply)
        // Subtracting 3 from MONTH lets Calendar roll back across the year. For example, February
        // becomes November of the year before.
        val expected = FileUtils.today().apply { set(Calendar.MONTH, get(Calendar.MONTH) - 3) }.timeInMillis
        assertEquals(2, result(activity).type)
        assertEquals(expected, result(activity).startMillis)
        // With a preset range, endMillis comes back as 0 and type keeps its default of 2.
        assertEquals(0L, result(activity).endMillis)
    }

    @Test
    fun backAsksBeforeLeavingWithoutAResult() {
        val activity = open(null)
        // Back asks for confirmation first. Answering yes finishes the screen with RESULT_CANCELED
        // and no filter.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.back_filter_confirm),
            latestAlert().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        answer(positive = true)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
