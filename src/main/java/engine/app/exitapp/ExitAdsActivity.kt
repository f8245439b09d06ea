package engine.app.exitapp

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import ads.AdBannerLoader
import ads.BannerAdCallback

/**
 * The exit screen the home opens for exit types 4 to 6 (extra "ExitPageType"): asks whether to
 * leave, with an ad below for users who have not purchased. "Exit" closes the app; "Stay" and Back
 * return to the home screen.
 */
class ExitAdsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit_ads)
        AdBannerLoader.loadBanner(this, findViewById<ViewGroup>(R.id.exit_ad_container), object : BannerAdCallback {})
        findViewById<android.view.View>(R.id.exit_yes).setOnClickListener { finishAffinity() }
        findViewById<android.view.View>(R.id.exit_no).setOnClickListener { finish() }
    }
}
