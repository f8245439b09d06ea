package com.google.android.play.core.assetpacks;

import ads.InterstitialAdCallback;

/** The project's own interstitial callback for the recovery screens: nothing follows the ad. */
public final class o0 implements InterstitialAdCallback {
}
