/*
 * Covers routing and small info screens: MapperActivity turns a notification's click type and
 * value into the next activity, the promo screen opens its click URL, and the about screen shows
 * the app name and version.
 */
package engine.app.ui

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.widget.TextView
import com.dorvitra.diskdigger.ui.activities.startPicasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EngineUiScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stores the splash and dashboard class names in default preferences before launch, so the
     * mapper's target can be read from the started intent's component; a null type or value leaves
     * that extra out entirely instead of storing null.
     */
    private fun click(type: String?, value: String?): MapperActivity {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("SplashName", "test.Splash").putString("DashboardName", "test.Dashboard").commit()
        val intent = Intent(app, MapperActivity::class.java)
        type?.let { intent.putExtra("click_type", it) }
        value?.let { intent.putExtra("click_value", it) }
        return Robolectric.buildActivity(MapperActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNotificationDeeplinkGoesToTheSplashWithItsExtras() {
        val mapper = click("deeplink", "received_files")
        val next = shadowOf(mapper).nextStartedActivity
        assertEquals("test.Splash", next.component!!.className)
        assertEquals("deeplink", next.getStringExtra("click_type"))
        assertEquals("received_files", next.getStringExtra("click_value"))
        // The splash must be started with FLAG_ACTIVITY_CLEAR_TASK, checked by masking the
        // intent's flags.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(mapper.isFinishing)
    }

    @Test
    fun anAppLaunchClickOpensTheDashboard() {
        // The gcm_applaunch value sends the user to the dashboard instead, and the click extras
        // are not passed along.
        val next = shadowOf(click("deeplink", "gcm_applaunch")).nextStartedActivity
        assertEquals("test.Dashboard", next.component!!.className)
        assertNull(next.getStringExtra("click_type"))
    }

    @Test
    fun aClickWithoutItsValueOpensNothing() {
        // A url click with no value starts nothing, yet the mapper still finishes rather than
        // staying on screen.
        val mapper = click("url", null)
        assertNull(shadowOf(mapper).nextStartedActivity)
        assertTrue(mapper.isFinishing)
    }

    @Test
    fun thePromoCardOpensItsLink() {
        // on a device Picasso's provider starts with the app; Robolectric creates none by itself
        startPicasso()
        val intent = Intent(app, MoreFeatureActivity::class.java)
            .putExtra("bannerurl", "https://example.com/banner.png").putExtra("clickurl", "https://example.com/offer")
        val promo = Robolectric.buildActivity(MoreFeatureActivity::class.java, intent).setup().get()
        // Tapping the card must fire an ACTION_VIEW intent whose data is the clickurl extra, not
        // the banner image URL.
        promo.findViewById<android.view.View>(R.id.mcv).performClick()
        val next = shadowOf(promo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(Uri.parse("https://example.com/offer"), next.data)
    }

    @Test
    fun aboutShowsNameAndVersion() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java,
            Intent(app, AboutUsActivity::class.java)).setup().get()
        assertEquals("Phone Switch", about.findViewById<TextView>(R.id.about_app_name).text.toString())
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.about_version).text.toString())
    }
}
