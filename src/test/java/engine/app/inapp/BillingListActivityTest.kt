/*
 * Exercises the remove-ads screen with no store connection, covering cached prices shown before
 * the store answers, store prices replacing them and plan selection. Purchase results are fed
 * straight into the billing manager's onPurchasesUpdated. A paid purchase is followed through the
 * purchase preferences, the global premium flag and the upgrade dialog, and finally through the
 * banner loader, which then refuses to show ads.
 */
package engine.app.inapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ads.AdBannerLoader
import ads.BannerAdCallback
import billing.PurchasePrefs
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.storeSubscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pricing.PriceCache
import xc.AppConstants

@RunWith(RobolectricTestRunner::class)
class BillingListActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * PriceCache is a shared object whose values outlive a test, so all three prices are blanked
     * after each one to keep later tests from seeing them.
     */
    @After
    fun clearPrices() {
        PriceCache.monthly = ""; PriceCache.yearly = ""; PriceCache.quarterly = ""
    }

    // as the home's "remove ads" item starts it
    private fun open() = Robolectric.buildActivity(BillingListActivity::class.java,
        Intent(app, BillingListActivity::class.java)).setup().get()

    /**
     * Builds a purchase from the same JSON shape the store returns; the billing library reads a
     * purchaseState of 4 as pending and any other value, 0 here, as purchased.
     */
    private fun purchase(productId: String, state: Int) =
        Purchase("""{"productId":"$productId","purchaseState":$state,"purchaseToken":"t","acknowledged":true}""", "sig")

    /**
     * Response code 0 is the billing library's OK, so the manager treats the purchase list as a
     * successful update.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(0).build()

    @Test
    fun showsCachedPricesAndStaysUnpaidWithoutAStore() {
        // In Kotlin "$1.99" keeps a literal dollar sign, since a template name cannot start with a
        // digit.
        PriceCache.monthly = "$1.99"; PriceCache.yearly = "$9.99"; PriceCache.quarterly = "$4.99"
        val screen = open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$1.99/MONTH", screen.monthlyPrice.text.toString())
        assertEquals("$9.99/YEAR", screen.yearlyPrice.text.toString())
        assertEquals("$4.99/QUARTERLY", screen.quarterlyPrice.text.toString())
        assertEquals(View.VISIBLE, screen.subscribeButton.visibility)
        assertEquals(View.VISIBLE, screen.restoreButton.visibility)

        // Without a store the purchase flow cannot start, so the test expects the
        // billing_unavailable toast, no premium state and no dialog.
        screen.subscribeButton.performClick()
        assertEquals(screen.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast())
        assertFalse(AppConstants.isPremium(screen))
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun storePricesReplaceTheCachedOnes() {
        PriceCache.monthly = "$1.99"
        val screen = open()
        // Only monthly and quarterly come back, so only those are checked; the cancel note follows
        // the selected plan, monthly here, and therefore shows the new $2.49 price.
        screen.onProductDetailsFetched(arrayListOf(storeSubscription("com.proapp.monthly", "$2.49"),
            storeSubscription("com.pro.quarterly", "$5.49")))
        assertEquals("$2.49/MONTH", screen.monthlyPrice.text.toString())
        assertEquals("$5.49/QUARTERLY", screen.quarterlyPrice.text.toString())
        assertEquals("$2.49/MONTH CANCEL ANYTIME", screen.cancelNote.text.toString())
    }

    @Test
    fun tappingACardSelectsItsPlan() {
        PriceCache.yearly = "$9.99"
        val screen = open()
        screen.yearlyCard.performClick()
        assertEquals("yearly", screen.selectedPlan)
        assertEquals(View.VISIBLE, screen.yearlyCheck.visibility)
        // The unselected plan's check turns INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.monthlyCheck.visibility)
        assertTrue(screen.yearlyRow.isSelected)
        assertEquals("$9.99/YEAR CANCEL ANYTIME", screen.cancelNote.text.toString())
    }

    @Test
    fun aPaidPurchaseTheStoreReportsMakesThePremiumAndStopsAds() {
        val screen = open()
        screen.billingManager.onPurchasesUpdated(ok, listOf(purchase("com.pro.yearly", 0)))
        assertTrue(PurchasePrefs(app).isYearly)
        assertTrue(AppConstants.isYearly)
        assertTrue(AppConstants.isPremium(app))
        val plan = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.plan).text.toString()
        assertTrue(plan, plan.contains("upgraded to Premium"))

        val container = FrameLayout(screen)
        var loaded: Boolean? = null
        // Once premium, loading a banner must hide the container, add no child view and report
        // false to the callback.
        AdBannerLoader.loadBanner(screen, container, object : BannerAdCallback {
            override fun onBannerResult(result: Boolean) { loaded = result }
        })
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
        assertEquals(false, loaded)
    }

    @Test
    fun aPendingPurchaseGivesNoPremium() {
        val screen = open()
        // State 4 is pending, so neither premium nor the upgrade dialog may appear.
        screen.billingManager.onPurchasesUpdated(ok, listOf(purchase("com.proapp.monthly", 4)))
        assertFalse(AppConstants.isPremium(app))
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun subscribeAndRestoreAreHiddenWhenSubscribed() {
        // The subscription is stored before the activity is built, so the screen sees it from the
        // moment it opens.
        PurchasePrefs(app).setMonthly(true)
        val screen = open()
        assertEquals(View.GONE, screen.subscribeButton.visibility)
        assertEquals(View.GONE, screen.restoreButton.visibility)
        assertEquals(View.VISIBLE, screen.closeButton.visibility)
    }
}
