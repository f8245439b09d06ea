// Stand-in for AdaptyUI's default event listener (see com.adapty.ui.AdaptyUI): every event does
// nothing unless overridden.
package com.adapty.ui.listeners

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI

/**
 * Hooks that a paywall view calls on each event, each passed that view; a subclass overrides only
 * the events it handles.
 */
open class AdaptyUiDefaultEventListener {
    open fun onActionPerformed(action: AdaptyUI.Action, view: AdaptyPaywallView) {}
    open fun onProductSelected(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}
    open fun onPurchaseStarted(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}
    open fun onPurchaseSuccess(purchasedInfo: AdaptyPurchasedInfo?, product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}
    open fun onPurchaseCanceled(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}
    open fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}
    open fun onRestoreSuccess(profile: AdaptyProfile, view: AdaptyPaywallView) {}
}
