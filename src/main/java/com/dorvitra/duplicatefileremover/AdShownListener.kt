/*
 * Receives interstitial ad show and completion callbacks and ignores both.
 */
package com.dorvitra.duplicatefileremover

import ads.InterstitialAdCallback

class AdShownListener : InterstitialAdCallback {
    override fun onAdShowed() {

    }

    override fun onAdCompleted(shown: Boolean) {

    }

}
