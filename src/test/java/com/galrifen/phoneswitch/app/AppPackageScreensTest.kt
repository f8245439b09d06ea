/*
 * Drives the onboarding, paywall and settings screens under Robolectric. Adapty.serve supplies the
 * paywall the code under test will load, and online() switches the simulated network. Global state
 * is handled around each test: reset() clears the cached Adapty configs in Constants before the
 * test, and close() unregisters any recreated screen from EventBus after it. Most paywall checks
 * read the outcome through the latest toast, the next started activity and isFinishing.
 */
package com.galrifen.phoneswitch.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.ui.AdaptyPaywallView
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.app.onboarding.OnboardingActivity
import com.galrifen.phoneswitch.app.paywall.PaywallUi
import com.galrifen.phoneswitch.app.setting.BaseNavControllerSetting
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.app.utils.TinyDB
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppPackageScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The paywall test expects these to appear as button labels of the form "Weekly $1.99".
     */
    private val products = listOf(AdaptyPaywallProduct("weekly", "Weekly", "$1.99"), AdaptyPaywallProduct("yearly", "Yearly", "$19.99"))

    /**
     * Online gives a fresh capabilities object a Wi-Fi transport. Offline sets null capabilities
     * for the active network, so code that asks for them sees no connection.
     */
    private fun online(on: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, if (on) caps else null)
    }

    /**
     * Holds the activity that the settings test recreated, so close() can unregister it.
     */
    private var last: Any? = null

    /** EventBus outlives a test: a screen left registered would receive the next test's events. */
    @org.junit.After fun close() { listOfNotNull(last).forEach { if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(it)) org.greenrobot.eventbus.EventBus.getDefault().unregister(it) } }
    /**
     * These configs are global and outlive a test. A paywall config loaded earlier would otherwise
     * be reused instead of the one served now.
     */
    @Before fun reset() { Constants.adapty_config_defualt = null; Constants.adapty_config_Onboarding = null }

    /**
     * Creating the screen already stores the onboarding flag. Two Continue taps move from page 0
     * to page 2, and the third opens the paywall for a result. A cancelled result is expected to
     * still continue to MainActivity and finish onboarding.
     */
    @Test fun onboardingPagesAndContinue() {
        val c = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val a = c.get()
        assertTrue(TinyDB.getInstance(a).getBoolean("is_onboardidng"))
        assertEquals(3, a.binding.vpOnboarding.adapter!!.count)
        a.binding.btnContinue.performClick(); a.binding.btnContinue.performClick()
        assertEquals(2, a.binding.vpOnboarding.currentItem)
        a.binding.btnContinue.performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(PaywallUi::class.java.name, req.intent.component!!.className)
        assertEquals("gps_onboarding", req.intent.getStringExtra(Constants.PAYWALL_TYPE))
        assertEquals("home", req.intent.getStringExtra("from"))
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    private fun paywall(from: String? = null, type: String? = null): PaywallUi {
        val i = Intent(app, PaywallUi::class.java)
        type?.let { i.putExtra(Constants.PAYWALL_TYPE, it) }
        from?.let { i.putExtra("from", it) }
        // setup runs the activity through resume. idle() then runs posted work, such as the
        // paywall load, before the activity is returned.
        val a = Robolectric.buildActivity(PaywallUi::class.java, i).setup().get(); idle(); return a
    }

    @Test fun paywallShowsTwoProductsAndPurchaseReportedSetsPremium() {
        online(true)
        Adapty.serve(AdaptyPaywall("gps_default", products))
        val a = paywall()
        // single() asserts that the paywall fragment is the only fragment, and its root view is
        // the AdaptyPaywallView.
        val pv = a.supportFragmentManager.fragments.single().requireView() as AdaptyPaywallView
        val buttons = (0 until pv.childCount).map { pv.getChildAt(it) }.filterIsInstance<Button>().map { it.text.toString() }
        assertTrue(buttons.toString(), buttons.containsAll(listOf("Weekly $1.99", "Yearly $19.99")))
        // tapping buys nothing
        (0 until pv.childCount).map { pv.getChildAt(it) }.filterIsInstance<Button>().last().performClick()
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast())
        assertFalse(xc.AppConstants.isPremium(a))
        // reportPurchase plays the SDK's purchase callback. Only after it is premium expected to
        // be set, MainActivity started and the paywall finished.
        pv.reportPurchase(AdaptyPurchasedInfo(AdaptyProfile(emptyMap())), products[0])
        assertTrue(xc.AppConstants.isPremium(a))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun offlineStartCloses() {
        online(false)
        val a = paywall()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test fun errorPaths() {
        online(true)
        // With nothing served, a paywall opened from splash must finish. It must also restart
        // MainActivity as a new task, and equals on flags means no other flag may be set.
        val a = paywall(from = "splash", type = "gps_onboarding")  // nothing served
        assertTrue(a.isFinishing)
        val n = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, n.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, n.flags)
        // Served without products and opened from home, the paywall finishes without starting
        // anything and shows the error toast.
        Adapty.serve(AdaptyPaywall("gps_default", null))
        val b = paywall(from = "home")
        assertTrue(b.isFinishing); assertNull(shadowOf(b).nextStartedActivity)
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast())
        // A paywall that has products but no view configuration also closes.
        Adapty.serve(AdaptyPaywall("gps_default", products, hasViewConfiguration = false))
        val c = paywall()
        assertTrue(c.isFinishing)
    }

    @Test fun closeFromSplashGoesHome() {
        online(true)
        Adapty.serve(AdaptyPaywall("gps_default", products))
        val a = paywall(from = "splash")
        val pv = a.supportFragmentManager.fragments.single().requireView() as AdaptyPaywallView
        (pv.getChildAt(0) as Button).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    /**
     * Saving a language recreates the activity. c.get() then returns the new instance, which must
     * show the new locale and keep the navigation destination it had before.
     */
    @Test fun settings() {
        val c = Robolectric.buildActivity(BaseNavControllerSetting::class.java).setup()
        val a = c.get()
        val nav = (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.navigation_home_setting, nav.currentDestination!!.id)
        a.findViewById<View>(R.id.setting_language).performClick(); idle()
        assertEquals(R.id.navigation_change_language, nav.currentDestination!!.id)
        // The choice is set directly on the global rather than by tapping a language row.
        Constants.selectedLanguage = "de"
        a.findViewById<View>(R.id.save_language_btn).performClick(); idle()
        val b = c.get(); last = b
        assertTrue(a !== b)
        assertEquals("de", b.resources.configuration.locales[0].language)
        assertEquals("de", b.currentLanguage.language)
        val nav2 = (b.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.navigation_change_language, nav2.currentDestination!!.id)
        // Back pops to the settings home, and the about page's close button returns there too.
        b.onBackPressed(); idle()
        assertEquals(R.id.navigation_home_setting, nav2.currentDestination!!.id)
        b.findViewById<View>(R.id.setting_about).performClick(); idle()
        assertEquals(R.id.navigation_about_app, nav2.currentDestination!!.id)
        b.findViewById<View>(R.id.closeBtn).performClick(); idle()
        assertEquals(R.id.navigation_home_setting, nav2.currentDestination!!.id)
    }
}
