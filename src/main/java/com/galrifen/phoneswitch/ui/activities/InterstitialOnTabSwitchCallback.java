/*
 * Interstitial callback used on tab selection in NotificationActivity; both methods are empty, so
 * nothing follows the ad.
 */
package com.galrifen.phoneswitch.ui.activities;

import ads.InterstitialAdCallback;

public final class InterstitialOnTabSwitchCallback implements InterstitialAdCallback {
	
	@Override
	public final void onAdShowed() {
	}
	
	@Override
	public final void onAdClosed(boolean b) {
	}

}
