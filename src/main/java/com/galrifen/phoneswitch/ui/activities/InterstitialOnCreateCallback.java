/*
 * Interstitial callback used when NotificationActivity is created; both methods are empty, so the
 * ad showing or closing triggers nothing.
 */
package com.galrifen.phoneswitch.ui.activities;

import ads.InterstitialAdCallback;

public final class InterstitialOnCreateCallback implements InterstitialAdCallback {
	
	@Override
	public final void onAdShowed() {
	}
	
	@Override
	public final void onAdClosed(boolean isInterstitialAdLoaded) {
	}

}
