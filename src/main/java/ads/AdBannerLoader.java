/*
 * Both requests pass the same gate first, no premium and a network, checked anew on each call. A
 * banner gets a fresh MaxAdView each time, 50 dp high, and the newest one is also held in
 * bannerAdView. The interstitial is created once and reused: a call either shows a ready ad or
 * starts a load and answers false at once, so a caller that wants an ad gets one on a later
 * request. Where no ad is shown the callback hears false before the method returns, so callers can
 * go on from it.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.galrifen.phoneswitch.R;

import xc.AppConstants;
import zc.DeviceStateChecker;

/**
 * The app's ads through AppLovin MAX: a banner in a screen's container and one shared
 * interstitial. Premium users and devices without a network get none. The callers use several
 * names for the same two requests.
 */
public final class AdBannerLoader {
    public static MaxInterstitialAd interstitialAd;
    public static MaxAdView bannerAdView;

    private AdBannerLoader() {
    }

    /**
     * Read per call, not cached, so buying premium or losing the network takes effect on the next
     * request.
     */
    private static boolean adsAllowed(Activity activity) {
        return !AppConstants.isPremium(activity) && DeviceStateChecker.isNetworkAvailable(activity);
    }

    /** Loads a banner into {@code container}; the container shows only once a banner has come. */
    public static void loadBanner(Activity activity, ViewGroup container, BannerAdCallback callback) {
        if (!adsAllowed(activity)) {
            container.setVisibility(View.GONE);
            // The callback still hears false, so a screen waiting on the result goes on when ads
            // are off.
            callback.onBannerResult(false);
            return;
        }
        MaxAdView adView = new MaxAdView(activity.getString(R.string.max_banner_unit_id), activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override public void onAdLoaded(MaxAd ad) {
                container.setVisibility(View.VISIBLE);
                callback.onBannerResult(true);
            }
            @Override public void onAdLoadFailed(String unitId, MaxError error) {
                container.setVisibility(View.GONE);
                callback.onBannerResult(false);
            }
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
        });
        // Hidden and emptied before the new view goes in, so an earlier banner is replaced rather
        // than stacked, and the slot takes no space until onAdLoaded shows it.
        container.setVisibility(View.GONE);
        container.removeAllViews();
        // 50 dp in pixels: at density 2.0 this is 100 px, at 2.75 it is 137, as the cast drops the
        // fraction of 137.5.
        int bannerHeight = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        // A later load, into any container, replaces this reference.
        bannerAdView = adView;
        adView.loadAd();
    }

    /**
     * Overloads go by parameter type: load with a ViewGroup loads a banner, load with a boolean
     * goes to the interstitial.
     */
    public static void load(Activity activity, ViewGroup container, BannerAdCallback callback) {
        loadBanner(activity, container, callback);
    }

    public static void loadBannerAd(Activity activity, ViewGroup container, BannerAdCallback callback) {
        loadBanner(activity, container, callback);
    }

    public static void showBannerAd(Activity activity, ViewGroup container, BannerAdCallback callback) {
        loadBanner(activity, container, callback);
    }

    /**
     * Shows the interstitial when one is loaded; otherwise reports that none was shown at once and
     * loads one for the next request. {@code fromUserAction} is what the callers pass to tell a
     * screen's own request (false) from one a user's switch makes (true); MAX paces both alike.
     */
    public static void showInterstitial(Activity activity, boolean fromUserAction, InterstitialAdCallback callback) {
        if (!adsAllowed(activity)) {
            callback.onAdClosed(false);
            return;
        }
        // Created on the first allowed call and reused by every later one.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(activity.getString(R.string.max_interstitial_unit_id), activity);
        }
        MaxInterstitialAd ad = interstitialAd;
        if (!ad.isReady()) {
            // With the listener cleared, this background load reports to no one, so an earlier
            // caller's listener cannot hear its events.
            ad.setListener(null);
            ad.loadAd();
            // This request never shows the ad it starts loading; a later call finds it ready.
            callback.onAdClosed(false);
            return;
        }
        // Set just before showAd, so only this caller hears the display and close of this showing.
        ad.setListener(new MaxAdListener() {
            @Override public void onAdDisplayed(MaxAd maxAd) { callback.onAdShowed(); }
            @Override public void onAdHidden(MaxAd maxAd) {
                callback.onAdClosed(true);
                // The next ad loads right after this one closes, so the next request can find it
                // ready.
                ad.loadAd();
            }
            @Override public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                callback.onAdClosed(false);
                // A failed display also starts a fresh load and reports false, as the not-ready
                // path does.
                ad.loadAd();
            }
            @Override public void onAdLoaded(MaxAd maxAd) {}
            @Override public void onAdLoadFailed(String unitId, MaxError error) {}
            @Override public void onAdClicked(MaxAd maxAd) {}
        });
        ad.showAd();
    }

    public static void show(Activity activity, boolean fromUserAction, InterstitialAdCallback callback) {
        showInterstitial(activity, fromUserAction, callback);
    }

    public static void showInterstitialAd(Activity activity, boolean fromUserAction, InterstitialAdCallback callback) {
        showInterstitial(activity, fromUserAction, callback);
    }

    /**
     * Despite its name this overload also shows an ad that is already ready, since it is the same
     * call as showInterstitial.
     */
    public static void load(Activity activity, boolean fromUserAction, InterstitialAdCallback callback) {
        showInterstitial(activity, fromUserAction, callback);
    }

    public static void loadInterstitial(Activity activity, boolean fromUserAction, InterstitialAdCallback callback) {
        showInterstitial(activity, fromUserAction, callback);
    }
}
