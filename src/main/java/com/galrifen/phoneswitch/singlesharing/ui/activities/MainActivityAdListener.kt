/*
 * Banner-ad callback for onResume's loadBanner; it ignores each banner event.
 */
package com.galrifen.phoneswitch.singlesharing.ui.activities

import ads.BannerAdCallback

class MainActivityAdListener : BannerAdCallback {
    override fun onBannerEvent(isPro: Boolean) {
    }
}
