/*
 * Robolectric tests that open BillingListActivity and pass its billing manager the store's
 * purchase list, then check that PurchasePrefs and AppConstants.isPremium follow what the store
 * reports.
 */
package billing

import android.content.Intent
import com.android.billingclient.api.Purchase
import engine.app.inapp.BillingListActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xc.AppConstants

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the activity and runs it through its setup lifecycle.
     */
    private fun open() = Robolectric.buildActivity(BillingListActivity::class.java,
        Intent(app, BillingListActivity::class.java)).setup().get()

    @Test
    fun aStoreHoldingNoPurchaseClearsTheRecordedPlan() {
        // Records a quarterly plan first, so the test shows that an empty store list clears it.
        PurchasePrefs(app).setQuarterly(true)
        val screen = open()
        screen.billingManager.onStorePurchases(emptyList())
        assertFalse(PurchasePrefs(app).isQuarterly)
        assertFalse(AppConstants.isPremium(app))
    }

    @Test
    fun aPaidPlanTheStoreHoldsIsRestored() {
        val screen = open()
        // An acknowledged purchase of a quarterly product is expected to set the quarterly flag.
        screen.billingManager.onStorePurchases(listOf(
            Purchase("""{"productId":"com.pro.quarterly","purchaseToken":"t","acknowledged":true}""", "sig")))
        assertTrue(PurchasePrefs(app).isQuarterly)
        assertTrue(AppConstants.isPremium(app))
    }
}
