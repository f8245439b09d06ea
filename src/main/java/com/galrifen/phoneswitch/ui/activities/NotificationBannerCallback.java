/*
 * Banner callback that ignores the load result, so the notification screen behaves the same
 * whether or not the banner loads.
 */
package com.galrifen.phoneswitch.ui.activities;

import ads.BannerAdCallback;

public final class NotificationBannerCallback implements BannerAdCallback {

    @Override
    public final void onBannerResult(boolean isBannerLoaded) {
    }

}
