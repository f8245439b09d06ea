package bannerads

import ads.BannerAdCallback

/** The app-recovery screen's banner: the loader shows or hides the container itself. */
class MainBannerAd : BannerAdCallback
