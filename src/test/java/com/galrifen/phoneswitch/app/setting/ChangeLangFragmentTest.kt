/*
 * Tests ChangeLangFragment inside LanguageHost, which records every ClickEvents posted on EventBus
 * and applies the chosen language through the localization delegate. Applying a language recreates
 * the host, so controller.get() is read again afterwards. The list helpers first lay out the
 * RecyclerView tall enough for every row to be bound, then read or tap rows by their name text.
 * search() polls the looper, because filter results only reach the adapter when they are published
 * on the main thread.
 */
package com.galrifen.phoneswitch.app.setting

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.app.setting.fragment.ChangeLangFragment
import com.galrifen.phoneswitch.app.utils.ClickEvents
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.app.utils.TinyDB
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Hosts the language page the way the settings screen (BaseNavControllerSetting, not yet in the
 * build) does: the locale comes from the localization delegate, and "set_language" applies
 * Constants.selectedLanguage through it.
 */
class LanguageHost : AppCompatActivity() {
    /**
     * The delegate is created with the activity because attachBaseContext needs it before onCreate
     * runs.
     */
    private val delegate = LocalizationActivityDelegate(this)
    val events = ArrayList<String>()

    override fun attachBaseContext(newBase: Context) {
        // The override configuration is applied before the base context is attached, so the
        // activity's resources carry the stored locale from the start.
        applyOverrideConfiguration(delegate.updateConfigurationLocale(newBase))
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate()
        EventBus.getDefault().register(this)
        // After a recreate, the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ChangeLangFragment()).commitNow()
        }
    }

    @Subscribe
    fun onEvent(clickEvents: ClickEvents) {
        events.add(clickEvents.event)
        // Other events, such as navigate_back, are only recorded.
        if (clickEvents.event == "set_language") delegate.setLanguage(this, Constants.selectedLanguage)
    }

    override fun onDestroy() {
        // Leaving EventBus registered would let this host receive the next test's events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

@RunWith(RobolectricTestRunner::class)
class ChangeLangFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own controller. The
     * activity is not created until setup().
     */
    private val controller = Robolectric.buildActivity(LanguageHost::class.java)

    @Before
    fun reset() {
        // selectedLanguage is global. It is cleared so that a choice made in an earlier test does
        // not carry over.
        Constants.selectedLanguage = ""
    }

    // EventBus outlives the test: the host leaves it
    @After
    fun close() {
        // Destroying through the controller runs onDestroy on its current activity, which after a
        // language change is the recreated host.
        controller.pause().stop().destroy()
    }

    private fun list(host: LanguageHost) = host.findViewById<RecyclerView>(R.id.country_rv)

    private fun names(host: LanguageHost): List<String> {
        val rv = list(host)
        // Measuring and then laying out at 1080 by 20000 makes the RecyclerView bind every row, so
        // childCount covers all 22 languages and not just the rows that fit on screen.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.nameTextView).text.toString() }
    }

    private fun tap(host: LanguageHost, name: String) {
        val rv = list(host)
        names(host)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nameTextView).text == name }.performClick()
    }

    private fun checked(host: LanguageHost): List<String> {
        val rv = list(host)
        names(host)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<CheckBox>(R.id.itemCheckbox).isChecked }
            .map { it.findViewById<TextView>(R.id.nameTextView).text.toString() }
    }

    private fun search(host: LanguageHost, text: String, expectedCount: Int): List<String> {
        host.findViewById<EditText>(R.id.inputSearch).setText(text)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds until the adapter holds the expected number of rows, idling
        // the main looper so published results are applied. On timeout it returns whatever rows
        // are shown.
        while (list(host).adapter!!.itemCount != expectedCount && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return names(host)
    }

    @Test
    fun aLanguageChosenIsSavedAndApplied() {
        val host = controller.setup().get()
        assertEquals(22, list(host).adapter!!.itemCount)
        tap(host, "French")
        assertEquals(listOf("French"), checked(host))
        // Tapping a row is expected to set the global choice to the language code, for example
        // "fr" for French.
        assertEquals("fr", Constants.selectedLanguage)

        host.findViewById<TextView>(R.id.save_language_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The save is expected to persist the code under this key and recreate the host, whose new
        // instance uses the French locale.
        assertEquals("fr", TinyDB.getInstance(host).getString("Locale.Helper.Selected.Language"))
        val shown = controller.get()
        assertTrue(shown !== host)
        assertEquals("fr", shown.resources.configuration.locales[0].language)
    }

    @Test
    fun searchFiltersByNameAndTheChoiceStaysSingle() {
        val host = controller.setup().get()
        tap(host, "English")
        // on a device performFiltering runs on the filter's own thread (Robolectric runs the whole
        // filter at once): the list shown changes only when publishResults runs on the main thread
        val filter = (list(host).adapter as Filterable).filter
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java).apply { isAccessible = true }
            .invoke(filter, "GER")
        // Even after performFiltering has run, the adapter still holds all 22 rows, which confirms
        // that only publishResults changes the list.
        assertEquals(22, list(host).adapter!!.itemCount)
        // The upper-case query is expected to find only German, so matching here ignores case.
        assertEquals(listOf("German"), search(host, "GER", 1))
        tap(host, "German")
        assertEquals(emptyList<String>(), search(host, "xyz", 0))
        assertEquals(22, search(host, "", 22).size)
        // After one search with no matches and one empty search, only German stays checked.
        // Tapping German cleared English, and filtering did not change the single choice.
        assertEquals(listOf("German"), checked(host))
        assertEquals("de", Constants.selectedLanguage)
    }

    @Test
    fun withNoChoiceSaveDoesNothingAndCloseAsksToGoBack() {
        val host = controller.setup().get()
        // With no language chosen, Save posts nothing and stores nothing, and the host is not
        // recreated. Only the close button produces an event.
        host.findViewById<TextView>(R.id.save_language_btn).performClick()
        host.findViewById<ImageView>(R.id.closeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("navigate_back"), host.events)
        assertEquals("", TinyDB.getInstance(host).getString("Locale.Helper.Selected.Language"))
        assertTrue(controller.get() === host)
    }
}
