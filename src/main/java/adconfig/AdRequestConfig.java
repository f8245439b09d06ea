package adconfig;

import ads.BannerAdCallback;

/** Banner callback of the photo-recovery screen: the loader itself hides an empty container. */
public final class AdRequestConfig implements BannerAdCallback {
}
