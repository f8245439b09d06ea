package helpers

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ads.AdBannerLoader
import ads.InterstitialAdCallback

/** Base of the app-recovery screen: its toolbar and the shared interstitial. */
open class BaseActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null

    fun showInterstitialAd(activity: Activity) {
        AdBannerLoader.showInterstitial(activity, false, object : InterstitialAdCallback {})
    }
}
