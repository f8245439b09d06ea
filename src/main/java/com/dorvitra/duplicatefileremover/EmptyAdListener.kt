/*
 * Banner ad callback that receives the close notification and ignores it.
 */
package com.dorvitra.duplicatefileremover

import ads.BannerAdCallback

class EmptyAdListener : BannerAdCallback {
    override fun onAdClosed(closed: Boolean) {

    }

}
