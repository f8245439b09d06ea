/*
 * Checks that app-open ads respect a stored purchase. An unpaid user gets an ad object that cannot
 * show before it loads. A paid user, or a splash ad built without a context, gets no ad, a false
 * load result and an unchanged AppOpenState.isShowing.
 */
package engine.app.maxAd

import ad.AdCallback
import ads.BannerAdCallback
import billing.PurchasePrefs
import dd.AppOpenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppOpenAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anUnpaidUserGetsAnAdRequestButNothingShowsBeforeItLoads() {
        val ad = AppOpenAdMax(app, "unit", object : BannerAdCallback {})
        assertNotNull(ad.maxAppOpenAd)
        assertFalse(ad.showAd("unit"))
    }

    @Test
    fun aPurchasedUserGetsNoAppOpenAd() {
        // The yearly flag in the purchase preferences is what counts as a purchase in this test.
        PurchasePrefs(app).setYearly(true)
        val ad = AppOpenAdMax(app, "unit", object : BannerAdCallback {})
        assertNull(ad.maxAppOpenAd)
        assertFalse(ad.showAd("unit"))

        var result: Boolean? = null
        // AppOpenState.isShowing is global state, so it is cleared first to make the final check
        // depend only on this show() call.
        AppOpenState.isShowing = false
        val splash = MaxAppOpenAdSplash(app, "unit", object : AdCallback {
            override fun onAdLoadResult(loaded: Boolean) { result = loaded }
            override fun onAdFinished() {}
        })
        splash.show("splash")
        assertNull(splash.ad)
        assertEquals(false, result)
        assertFalse(AppOpenState.isShowing)
    }

    @Test
    fun aSplashAdBuiltWithoutAContextShowsNothing() {
        AppOpenState.isShowing = false
        val splash = MaxAppOpenAdSplash(null, "unit", object : AdCallback {
            override fun onAdLoadResult(loaded: Boolean) {}
            override fun onAdFinished() {}
        })
        splash.show("splash")
        assertFalse(AppOpenState.isShowing)
    }
}
