// Stand-in for the Adapty Android SDK 2.x (io.adapty:android-sdk), which Maven Central does not
// serve: only the calls the app makes. It serves a paywall only for a placement that was given to
// serve() (by a caller or a test), with the products given there; no purchase ever completes.
package com.adapty

import android.os.Handler
import android.os.Looper
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyViewConfiguration
import com.adapty.utils.AdaptyResult

object Adapty {
    private val paywalls = HashMap<String, AdaptyPaywall>()

    /** Makes [paywall] the one served for its placement id. */
    @JvmStatic
    fun serve(paywall: AdaptyPaywall) {
        paywalls[paywall.placementId] = paywall
    }

    @JvmStatic
    fun getPaywall(placementId: String, callback: (AdaptyResult<AdaptyPaywall>) -> Unit) = answer(callback) {
        paywalls[placementId] ?: throw AdaptyError("no paywall for placement $placementId")
    }

    @JvmStatic
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: (AdaptyResult<List<AdaptyPaywallProduct>>) -> Unit) =
        answer(callback) { paywall.products ?: throw AdaptyError("no products for ${paywall.placementId}") }

    @JvmStatic
    fun getViewConfiguration(paywall: AdaptyPaywall, locale: String, callback: (AdaptyResult<AdaptyViewConfiguration>) -> Unit) =
        answer(callback) {
            if (!paywall.hasViewConfiguration) throw AdaptyError("paywall ${paywall.placementId} has no view configuration")
            AdaptyViewConfiguration(paywall.placementId, locale)
        }

    // like the SDK, answers later on the main thread
    private fun <T> answer(callback: (AdaptyResult<T>) -> Unit, value: () -> T) {
        val result = try { AdaptyResult.Success(value()) } catch (e: AdaptyError) { AdaptyResult.Error(e) }
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
