// Stand-ins for Adapty's models (see com.adapty.Adapty): only what the app and the paywall view use.
package com.adapty.models

/** [products] null: the store gave none, so fetching them fails. */
class AdaptyPaywall(
    val placementId: String,
    val products: List<AdaptyPaywallProduct>?,
    val hasViewConfiguration: Boolean = true
)

class AdaptyPaywallProduct(val vendorProductId: String, val localizedTitle: String, val localizedPrice: String)

class AdaptyViewConfiguration(val paywallId: String, val locale: String)

class AdaptyProfile(val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel(val isActive: Boolean)
}

class AdaptyPurchasedInfo(val profile: AdaptyProfile)
