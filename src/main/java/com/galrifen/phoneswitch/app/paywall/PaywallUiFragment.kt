/*
 * Shows an Adapty paywall inside this fragment's view and reacts to the paywall's close, purchase,
 * failure and restore events. The paywall, products, view configuration and source-screen text are
 * set only through newInstance. onViewCreated attaches a listener and renders the paywall only
 * when all of them are present. A successful purchase, or a restore with an active "premium"
 * access level, stores a premium flag in TinyDB and starts the main activity as a fresh task.
 * Closing either does the same restart or just finishes the host activity, depending on the source
 * screen.
 */
package com.galrifen.phoneswitch.app.paywall

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.models.AdaptyViewConfiguration
import com.adapty.ui.AdaptyPaywallInsets
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity as AllDataTransferMainActivity
import com.galrifen.phoneswitch.app.utils.TinyDB
import com.galrifen.phoneswitch.app.utils.onReceiveSystemBarsInsets

class PaywallUiFragment: Fragment(R.layout.fragment_paywall_ui) {

    /**
     * Stays null unless newInstance set it; onViewCreated then returns before anything is shown or
     * wired.
     */
    private var paywall: AdaptyPaywall? = null
    var products: List<AdaptyPaywallProduct> = emptyList()
    /**
     * Matched by substring on close, so any value containing "splash" takes the restart branch.
     */
    var from:String =""
    private var viewConfiguration: AdaptyViewConfiguration? = null

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Each check returns early, so a root that is not an AdaptyPaywallView, or a missing
        // configuration or paywall, leaves the view with no listener and no content.
        val view = rootView as? AdaptyPaywallView ?: return
        val viewConfiguration = viewConfiguration ?: return
        val paywall = paywall ?: return
        view.setEventListener(object : AdaptyUiDefaultEventListener() {

            override fun onActionPerformed(action: AdaptyUI.Action, view: AdaptyPaywallView) {
                super.onActionPerformed(action, view)
                if (action == AdaptyUI.Action.Close) {
                    if(from.contains("splash"))
                    {
                        // CLEAR_TASK with NEW_TASK drops every activity in the current task, so
                        // the main activity becomes the task root and back cannot return to the
                        // splash or the paywall.
                        startActivity(Intent(activity, AllDataTransferMainActivity::class.java).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        ))
                        activity?.finish()
                    }else
                    {
                        activity?.finish()
                    }
                }
            }
            override fun onPurchaseStarted(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {
                super.onPurchaseStarted(product, view)
                Log.e("onPurchaseStarted",">")
            }
            override fun onProductSelected(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {
                super.onProductSelected(product, view)
            }
            override fun onPurchaseSuccess(purchasedInfo: AdaptyPurchasedInfo?, product: AdaptyPaywallProduct, view: AdaptyPaywallView) {
                super.onPurchaseSuccess(purchasedInfo, product, view)
                // A null purchase result changes nothing and leaves the user on the paywall.
                if (purchasedInfo != null) {
                    if (activity != null) {
                        // The premium state is written before the restart, so it is already stored
                        // when the main activity starts.
                        TinyDB.getInstance(activity!!).putBoolean("is_premium", true)
                        val intent = Intent(activity, AllDataTransferMainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        activity!!.finish()
                    }
                }
            }
            override fun onPurchaseCanceled(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {
                super.onPurchaseCanceled(product, view)
            }

            override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, view: AdaptyPaywallView) {
                super.onPurchaseFailure(error, product, view)
                if (activity != null) {
                    // Shown only while the fragment is attached; the paywall stays open so the
                    // user can try again.
                    Toast.makeText(activity,"something went wrong",Toast.LENGTH_SHORT).show()
                }
            }
            override fun onRestoreSuccess(
                    profile: AdaptyProfile,
                    view: AdaptyPaywallView
            ) {
                // Only the "premium" access level counts. If it is absent or inactive, the restore
                // is ignored and the paywall stays open.
                val accessLevel = profile.accessLevels["premium"]
                if (accessLevel != null) {
                    if (accessLevel.isActive) {
                        if (activity != null) {
                            TinyDB.getInstance(activity!!).putBoolean("is_premium", true)
                            val intent = Intent(activity, AllDataTransferMainActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            activity!!.finish()
                        }
                    }
                }
            }
        })
        // Rendering waits for the system bar insets, so the paywall's top and bottom padding match
        // the real bars.
        view.onReceiveSystemBarsInsets { insets ->
            val paywallInsets = AdaptyPaywallInsets.of(insets.top, insets.bottom)
            // use custom tags here
            val customTags = mapOf(
                "USERNAME" to "test"
            )
            // The resolver looks each tag up in the map; "USERNAME" gives "test", and any other
            // tag gives null.
            view.showPaywall(paywall, products, viewConfiguration, paywallInsets) { tagName ->
                customTags[tagName]
            }
        }
    }

    companion object {
        /**
         * Builds the fragment and assigns its fields directly rather than through an arguments
         * Bundle.
         */
        fun newInstance(
            paywall: AdaptyPaywall,
            products: List<AdaptyPaywallProduct>,
            viewConfig: AdaptyViewConfiguration,
            fromScreen:String
        ): PaywallUiFragment {
            val paywallUiFragment = PaywallUiFragment()
            paywallUiFragment.paywall = paywall
            paywallUiFragment.products = products
            paywallUiFragment.viewConfiguration = viewConfig
            paywallUiFragment.from = fromScreen
            return paywallUiFragment
        }

    }
}
