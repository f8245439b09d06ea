/*
 * Loads a MAX app-open ad as soon as it is constructed and reports the load outcome through
 * AdCallback. A later show call displays the ad. SplashListener turns a load into onAdLoadResult,
 * and a hide or display failure into onAdFinished. Every event except a click clears the shared
 * AppOpenState.isShowing flag.
 */
package engine.app.maxAd

import ad.AdCallback

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleObserver

import xc.AppConstants

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk

import dd.AppOpenState
import zc.DeviceStateChecker

class MaxAppOpenAdSplash(
    context: Context?,
    adKey: String,
    callback: AdCallback
) : LifecycleObserver {

    var ad: MaxAppOpenAd? = null
    lateinit var context: Context

    init {
        // With a null context only a log line is written, so context stays uninitialized and show
        // returns at once.
        context?.let {
            this.context = context
            // A purchased user gets no ad request: the load ends at once as failed.
            if (AppConstants.isPremium(context)) return@let callback.onAdLoadResult(false)
            ad = MaxAppOpenAd(adKey, context)
            ad!!.setListener(SplashListener(callback, this))
            ad?.loadAd()
        } ?: Log.e("appapplication", "applicationcontext null")
    }

    fun show(placement: String) {
        // Besides these checks, the SDK must be initialized and the ad ready; otherwise show does
        // nothing beyond a log line.
        if (!::context.isInitialized || AppConstants.isPremium(context) || !DeviceStateChecker.isNetworkAvailable(context)) {
            return
        }
        ad?.let {
            if (AppLovinSdk.getInstance(context).isInitialized) {
                if (it.isReady) {
                    it.showAd(placement)
                    // The listener resets this flag on display, hide or display failure.
                    AppOpenState.isShowing = true
                } else Log.e("MaxadLoad", "openApp Not ready")
            }
        }

    }

    class SplashListener(
        private val callback: AdCallback,
        private val splash: MaxAppOpenAdSplash
    ) : MaxAdListener {


        override fun onAdLoaded(ad: MaxAd) {
            Log.e("MaxAdLoad", "appOpenLoaded")
            callback.onAdLoadResult(true)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.e("MaxAdLoad", "appOpenLoadfailed$error")
            AppOpenState.isShowing = false
            callback.onAdLoadResult(false)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            AppOpenState.isShowing = false
        }

        override fun onAdHidden(ad: MaxAd) {
            AppOpenState.isShowing = false
            callback.onAdFinished()
        }

        override fun onAdClicked(ad: MaxAd) {

        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.e("MaxAdLoad", "appOpenDisplayfailed")
            AppOpenState.isShowing = false
            // A failed display starts a new load of the same ad, and onAdFinished still fires so
            // the caller can move on.
            splash.ad?.loadAd()
            callback.onAdFinished()
        }

    }

}
