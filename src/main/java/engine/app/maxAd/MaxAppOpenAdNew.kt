/*
 * Listens to AppLovin MAX ad events and only writes load success or failure to the error log under
 * the tag MaxAdLoad. Display, hide, click and display-failure events are received and ignored.
 */
package engine.app.maxAd

import android.util.Log

import androidx.lifecycle.LifecycleObserver

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class MaxAppOpenAdNew: LifecycleObserver, MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        Log.e("MaxAdLoad", "appOpenLoadBg")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The error's text is appended directly after the message, with no separator.
        Log.e("MaxAdLoad", "appOpenfailedBg$error")

    }

    override fun onAdDisplayed(ad: MaxAd) {


    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdClicked(ad: MaxAd) {


    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {


    }
}
