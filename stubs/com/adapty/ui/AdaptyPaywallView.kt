// Stand-in for AdaptyUI's paywall view (see AdaptyUI.kt): a plain list of the paywall's products
// with a close button. Tapping a product starts a purchase that never completes here (the store is
// not reachable), so the listener hears of a failure; only a test's own reportPurchase/reportRestore
// call reports a paid user.
package com.adapty.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.models.AdaptyViewConfiguration
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener

class AdaptyPaywallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener = AdaptyUiDefaultEventListener()

    init {
        orientation = VERTICAL
    }

    fun setEventListener(eventListener: AdaptyUiDefaultEventListener) {
        listener = eventListener
    }

    fun showPaywall(
        paywall: AdaptyPaywall,
        products: List<AdaptyPaywallProduct>,
        viewConfiguration: AdaptyViewConfiguration,
        insets: AdaptyPaywallInsets,
        tagResolver: (String) -> String?
    ) {
        removeAllViews()
        setPadding(32, insets.top + 32, 32, insets.bottom + 32)
        addView(Button(context).apply {
            text = "×"
            contentDescription = "close"
            setOnClickListener { listener.onActionPerformed(AdaptyUI.Action.Close, this@AdaptyPaywallView) }
        })
        addView(TextView(context).apply { text = paywall.placementId })
        for (product in products) {
            addView(Button(context).apply {
                text = "${product.localizedTitle} ${product.localizedPrice}"
                setOnClickListener {
                    listener.onProductSelected(product, this@AdaptyPaywallView)
                    listener.onPurchaseStarted(product, this@AdaptyPaywallView)
                    listener.onPurchaseFailure(AdaptyError("the store is not available"), product, this@AdaptyPaywallView)
                }
            })
        }
    }

    /** For tests only: the service reports a paid purchase. */
    fun reportPurchase(info: AdaptyPurchasedInfo?, product: AdaptyPaywallProduct) =
        listener.onPurchaseSuccess(info, product, this)

    /** For tests only: the service reports restored purchases. */
    fun reportRestore(profile: AdaptyProfile) = listener.onRestoreSuccess(profile, this)
}
