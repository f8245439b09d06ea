package ads;

/**
 * Result of a banner request from {@link AdBannerLoader}. Implementers override the one method
 * under the name they use; each has an empty default. The loader reports through
 * {@link #onBannerResult(boolean)}.
 */
public interface BannerAdCallback {
    default void onBannerResult(boolean loaded) {}
    default void onBannerStateChanged(boolean loaded) {}
    default void onAdLoaded(boolean loaded) {}
    default void onVisibilityChanged(boolean visible) {}
    default void onAdStateChanged(boolean loaded) {}
    default void onAdClosed(boolean closed) {}
    default void onBannerLoaded(boolean loaded) {}
    default void onBannerEvent(boolean loaded) {}
    default void onAdLoaded() {}
    default void onAdHidden() {}
    default void onAdDisplayed() {}
    default void onAdDisplayFailed() {}
    default void onAdLoadFailed() {}
    default void onAdClicked() {}
}
