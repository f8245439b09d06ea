package ads;

/**
 * Result of an interstitial request from {@link AdBannerLoader}: {@link #onAdShowed()} when the ad
 * is on screen, then {@link #onAdClosed(boolean)} with whether one was shown. The other names are
 * the ones some implementers override; each has an empty default.
 */
public interface InterstitialAdCallback {
    default void onAdShowed() {}
    default void onAdClosed(boolean shown) {}
    default void onAdResult(boolean shown) {}
    default void onAdStateChanged(boolean shown) {}
    default void onAdDismissed(boolean shown) {}
    default void onAdCompleted(boolean shown) {}
}
