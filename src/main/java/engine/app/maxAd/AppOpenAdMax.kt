package engine.app.maxAd

import android.content.Context

import ads.BannerAdCallback

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

import xc.AppConstants

/**
 * The app-open ad that the application shows when the app comes to the front (AppLovin MAX). It
 * starts loading when built and reports to [callback]; a purchased user gets no ad object, so
 * nothing is requested or shown.
 */
class AppOpenAdMax(context: Context, adUnitId: String, private val callback: BannerAdCallback) {
    private val appContext: Context = context.applicationContext ?: context

    var maxAppOpenAd: MaxAppOpenAd? = null
        private set

    init {
        if (!AppConstants.isPremium(appContext)) {
            maxAppOpenAd = MaxAppOpenAd(adUnitId, appContext).apply {
                setListener(object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd) = callback.onAdLoaded()
                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = callback.onAdLoadFailed()
                    override fun onAdDisplayed(ad: MaxAd) = callback.onAdDisplayed()
                    override fun onAdHidden(ad: MaxAd) = callback.onAdHidden()
                    override fun onAdClicked(ad: MaxAd) = callback.onAdClicked()
                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = callback.onAdDisplayFailed()
                })
                loadAd()
            }
        }
    }

    /** Shows the loaded ad; false when there is none ready or the user has since purchased. */
    fun showAd(placement: String): Boolean {
        val ad = maxAppOpenAd ?: return false
        if (AppConstants.isPremium(appContext) || !ad.isReady) return false
        ad.showAd(placement)
        return true
    }
}
