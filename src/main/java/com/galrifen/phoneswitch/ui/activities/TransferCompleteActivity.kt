/*
 * Shows the end-of-transfer screen for either side of a transfer and sends the receiver on to
 * ReceivedFilesActivity. onCreate reads IS_SENDER, which defaults to true when absent, and
 * TOTAL_FILE_SIZE. init then fills the texts and image for that side, puts the view from
 * buildBanner into bannerLayout and wires both buttons to onClick, and an interstitial is
 * requested last. buildBanner picks an ad view from AppConstants settings, the launch count and
 * AdsManager's cached banner, and falls back to an empty LinearLayout.
 */
package com.galrifen.phoneswitch.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.galrifen.phoneswitch.R
import base.BaseActivity
import session.TransferSession
import admanager.AdsManager
import adoptions.BannerOptions
import ads.AdBannerLoader
import ads.InterstitialAdCallback
import xc.AppConstants
import zc.DeviceStateChecker

class TransferCompleteActivity : BaseActivity(), View.OnClickListener {

    var isSender = false
    /**
     * Taken as given from the TOTAL_FILE_SIZE extra and passed as the format argument of the size
     * text; it is null if the extra is missing.
     */
    var totalFileSize: String? = null

    fun init() {
        // Sender and receiver get different texts. Only the receiver branch swaps the checkImage
        // drawable, through a non-null cast that throws if the view is missing, and relabels
        // recieved_files.
        if (isSender) {
            (findCachedView(R.id.tranferCompleteTxt) as TextView?)?.text =
                resources.getString(R.string.tranfer_complete_sender)
            (findCachedView(R.id.tranferDataSize_send) as TextView?)?.text =
                resources.getString(R.string.tranfer_data_size_sender, totalFileSize)
        } else {
            (findCachedView(R.id.tranferCompleteTxt) as TextView?)?.text =
                resources.getString(R.string.tranfer_complete_reciever)
            (findCachedView(R.id.tranferDataSize_send) as TextView?)?.text =
                resources.getString(R.string.tranfer_data_size_reciever, totalFileSize)

            (findCachedView(R.id.checkImage) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_completetransfer
                )
            )
            (findCachedView(R.id.recieved_files) as TextView?)?.text =
                resources.getString(R.string.received_files)
        }

        // buildBanner runs only when the layout has a bannerLayout view.
        findCachedView(R.id.bannerLayout)?.let {
            val layout = it as LinearLayout?
            val view = buildBanner()
            layout?.addView(view)
        }

        // Both buttons route to onClick, which tells them apart by id.
        findCachedView(R.id.done)?.setOnClickListener(this)
        findCachedView(R.id.recieved_files)?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transferdone)
        val toolbar = findCachedView(R.id.toolbar) as Toolbar?
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        isSender = intent.getBooleanExtra("IS_SENDER", true)

        totalFileSize = intent.getStringExtra("TOTAL_FILE_SIZE")

        init()
        AdBannerLoader.showInterstitial(this, false, object : InterstitialAdCallback {
            override fun onAdResult(success: Boolean) {}

            override fun onAdShowed() {}
        })
    }

    private fun buildBanner(): View {
        // The checks run in order and the first that holds decides. Ads disabled or no network
        // give an empty LinearLayout, and so does a launch count below rectangleStartLevel; after
        // that rectangleType picks the ad kind, compared ignoring case. Example: if getLaunchCount
        // returns 2 and parseCount returns 3, then 2 < 3 and no ad is built.
        return AdsManager.getInstance().let { adsManager ->
                if (AppConstants.isAdsDisabled(this) || (!DeviceStateChecker.isNetworkAvailable(this)
                    )
                ) {
                    LinearLayout(this)
                } else if (DeviceStateChecker.getLaunchCount(this) < DeviceStateChecker.parseCount(AppConstants.rectangleStartLevel)) {
                    LinearLayout(this)
                } else if ("banner_rectangle".equals(
                        AppConstants.rectangleType,
                        ignoreCase = true
                    )
                ) {
                    if (adsManager.rectangleBannerLayout != null && adsManager.cachedRectangleBanner != null) {
                        try {
                            // A View can have only one parent, and addView throws
                            // IllegalStateException otherwise, so the cached banner is detached
                            // first.
                            if (adsManager.cachedRectangleBanner.parent != null) {
                                (adsManager.cachedRectangleBanner.parent as ViewGroup).removeView(adsManager.cachedRectangleBanner)
                            }
                            adsManager.loadRectangleBanner(
                                this,
                                true
                            )
                            adsManager.rectangleBannerLayout.addView(adsManager.cachedRectangleBanner)
                            // Clearing the cache after adding it means the next call takes the
                            // else branch unless a banner is cached again. Any exception in this
                            // block yields an empty LinearLayout.
                            adsManager.cachedRectangleBanner = null
                            adsManager.rectangleBannerLayout
                        } catch (ignored: Exception) {
                            LinearLayout(this)
                        }
                    } else {
                        // Without both a cached banner and a layout, a load is started with false
                        // and rectangleBannerLayout is returned as it stands.
                        adsManager.loadRectangleBanner(
                            this,
                            false
                        )
                        adsManager.rectangleBannerLayout
                    }
                } else if ("native_medium".equals(
                        AppConstants.rectangleType,
                        ignoreCase = true
                    )
                ) {
                    Log.d("AHandler", "Test getBannerRectangle2222...")
                    // The native_medium path repeats the ads-disabled and network checks and gates
                    // on mediumStartLevel. mediumType then chooses between the medium, large and
                    // top-banner views or an empty one.
                    if (AppConstants.isAdsDisabled(this) || (!DeviceStateChecker.isNetworkAvailable(this))) {
                        LinearLayout(this)
                    } else if (DeviceStateChecker.getLaunchCount(this) < DeviceStateChecker.parseCount(AppConstants.mediumStartLevel)) {
                        LinearLayout(this)
                    } else if ("native_medium".equals(
                            AppConstants.mediumType,
                            ignoreCase = true
                        )
                    ) {
                        // Inflated with a null root, so the layout params of the XML root are not
                        // applied.
                        val mainMediumView =
                            LayoutInflater.from(this).inflate(R.layout.native_ad_layout, null, false)
                                    as FrameLayout
                        val nativeLay =
                            mainMediumView.findViewById<LinearLayout>(R.id.native_small_admob)
                        nativeLay.setGravity(Gravity.CENTER)
                        // The minimum height is the nativeAdTypeMediumHeight dimension, converted
                        // to pixels by getDimensionPixels.
                        nativeLay.setMinimumHeight(
                            adsManager.getDimensionPixels(
                                R.dimen.nativeAdTypeMediumHeight,
                                this
                            )
                        )
                        val bannerOptions = BannerOptions()
                        bannerOptions.style = 0
                        adsManager.loadNativeMedium(this, bannerOptions, mainMediumView)
                        mainMediumView
                    } else if (AppConstants.mediumType.equals("native_large", ignoreCase = true)) {
                        adsManager.getNativeLargeView(this)
                    } else if (AppConstants.mediumType.equals("top_banner", ignoreCase = true)) {
                        adsManager.getTopBannerView(this)
                    } else {
                        LinearLayout(this)
                    }
                } else {
                    LinearLayout(this)
                }
            }
    }


    /**
     * Holds views found by id for this activity's lifetime. A null lookup is not cached and is
     * repeated next time.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(viewId: Int): View? =
        viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    override fun onClick(v: View?) {

        var key: String? = null

        if (v?.id == R.id.done) {
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity.
            finishAffinity()
        } else if (v?.id == R.id.recieved_files) {
            // Only the receiver opens the received files. The session owner is set, and the key is
            // read from TransferSession.current, where !! throws if it is null; this screen
            // finishes after starting the next. The sender just closes this screen.
            if (!isSender) {
                val intent = Intent(this, ReceivedFilesActivity::class.java)
                TransferSession.owner = this
                key = TransferSession.current!!.transferKey
                intent.putExtra("key", key)
                startActivity(intent)
                finish()
            } else {

                finish()
            }
        } else if (v?.id == android.R.id.home) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the screen; super still receives the item and its result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)

    }

}
