package com.galrifen.phoneswitch.app.utils

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyViewConfiguration

/** Paywall placements and the paywalls loadPaywall prefetched; the settings screen's state. */
object Constants {
    const val PAYWALL_TYPE = "paywall_type"
    const val GPS_ONBOARDING = "gps_onboarding"
    const val GPS_Default = "gps_default"

    var adapty_paywall_OnBoarding: AdaptyPaywall? = null
    var adapty_product_Onboarding: List<AdaptyPaywallProduct>? = null
    var adapty_config_Onboarding: AdaptyViewConfiguration? = null
    var adapty_paywall_Default: AdaptyPaywall? = null
    var adapty_product_Defualt: List<AdaptyPaywallProduct>? = null
    var adapty_config_defualt: AdaptyViewConfiguration? = null

    /** Set when the app opens another app (store, mail) and on every pause of the settings screen. */
    var IS_GOING_OUTSIDE_THE_APP = false

    /** The language code tapped in the language list, not yet applied. */
    var selectedLanguage = ""
}
