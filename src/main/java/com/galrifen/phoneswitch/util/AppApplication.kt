/*
 * Sets up process-wide state at launch: it points AppPrefs at the app's preference file, moves
 * saved transfer history into TransferHistoryStore, starts Adjust and AppLovin, and then shows
 * app-open ads when the app returns to the foreground. The activity callbacks record the current
 * activity, and the process ON_START callback uses it to decide whether to create, reload or show
 * an AppOpenAdMax. The flag isAdLoading is shared between onStart, the ad callbacks and a 5000 ms
 * timeout on the main-thread handler, so at most one load is requested at a time.
 */
package com.galrifen.phoneswitch.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.applovin.exoplayer2.j.AppLovinInitListener
import com.applovin.sdk.AppLovinSdk
import com.calldorado.Calldorado
import com.google.gson.Gson
import com.galrifen.phoneswitch.ui.activities.splash.SplashActivity
import com.evdadex.share.models.TransferDataHistory
import engine.app.maxAd.AppOpenAdMax
import common.AppPrefs
import oc.BaseApplication
import ads.BannerAdCallback
import xc.AppConstants
import ya.TransferHistoryStore
import zc.DeviceStateChecker

class AppApplication : BaseApplication(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set when an activity is created or resumed and never cleared, so it can still refer to an
     * activity that has been stopped; onAdLoaded checks its lifecycle state before showing
     * anything.
     */
    private var currentActivity: Activity? = null
    private var appOpenAd: AppOpenAdMax? = null
    /**
     * True while a load or a displayed ad is in flight; while it is set, onStart requests no
     * further loadAd.
     */
    private var isAdLoading = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Clears the flag if a load never reports back, so a later foreground start can request a load
     * again.
     */
    private val adTimeoutTask = Runnable { isAdLoading = false }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that anything reading AppPrefs later in startup sees this preference
        // file.
        AppPrefs.sharedPreferences = applicationContext.getSharedPreferences("PhoneSwitch", MODE_PRIVATE)
        Calldorado.e(this)

        // Move locally stored transfer history into the history store, then clear it
        TransferHistoryStore.init(this)
        val transferData = getSharedPreferences("prefs_local_share_transfer", MODE_PRIVATE).all
        if (transferData != null) {
            for (value in transferData.values) {
                // A null stored value makes Gson return null; the field access on the next line
                // then throws inside the try, and that entry is skipped.
                val historyModel = Gson().fromJson(value as String?, TransferDataHistory::class.java)
                try {
                    TransferHistoryStore.saveTransferHistory(historyModel.lastTransferDate, historyModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The file is cleared after the loop whatever each save did, so entries that failed to
            // save are removed too and the next launch copies nothing.
            val edit = getSharedPreferences("prefs_local_share_transfer", MODE_PRIVATE).edit()
            edit.clear()
            edit.apply()
        }

        Adjust.onCreate(AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION))

        // The process observer drives onStart below; the activity callbacks keep currentActivity
        // current for it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(this)

        val sdk = AppLovinSdk.getInstance(this)
        // The mediation provider is set on the shared instance before initializeSdk is called on
        // it.
        sdk.setMediationProvider("max")

        AppLovinSdk.getInstance(this).initializeSdk(AppLovinInitListener(4));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // On a cold start no activity has been created yet, so no ad is requested.
        if(currentActivity == null) return

        if (AppConstants.isPremiumUser(this)) {
            // Dropping the instance means that if the user is later not premium, a fresh
            // AppOpenAdMax is built.
            appOpenAd = null
            return
        }

        // The splash screen is excluded, so the ad only appears over later screens.
        if (DeviceStateChecker.isSafeToShowAd(this) && currentActivity !is SplashActivity) {
            if (appOpenAd == null) {
                isAdLoading = true

                appOpenAd = AppOpenAdMax(
                    this,
                    "YOUR_MAX_APP_OPEN_AD_UNIT_ID",
                    object : BannerAdCallback {
                        override fun onAdLoaded() {
                            // Cancels the pending timeout so it cannot clear the flag after it is
                            // set below.
                            handler.removeCallbacksAndMessages(null)

                            // The ad is shown only over a resumed AppCompatActivity. If that check
                            // fails, isAdLoading is cleared so a later start loads again.
                            val activity = currentActivity
                            if (activity == null ||
                                activity !is AppCompatActivity ||
                                !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                            ) {
                                isAdLoading = false
                                return
                            }

                            // If showAd returns true, the flag stays set until onAdHidden clears
                            // it; if it returns false or there is no instance, the next start may
                            // load again.
                            isAdLoading = appOpenAd?.showAd("YOUR_MAX_APP_OPEN_AD_UNIT_ID") ?: false
                        }

                        override fun onAdHidden() {
                            handler.removeCallbacksAndMessages(null)

                            isAdLoading = false
                        }

                        override fun onAdDisplayed() {

                        }

                        override fun onAdDisplayFailed() {
                            isAdLoading = false
                        }

                        override fun onAdLoadFailed() {
                            isAdLoading = false
                        }

                        override fun onAdClicked() {

                        }
                    }
                )

                // The first creation sets the same 5000 ms timeout as a reload.
                handler.postDelayed(adTimeoutTask, 5000L)
            } else {
                // The existing instance is reused; a new load starts only when nothing is in
                // flight.
                if (!isAdLoading) {
                    isAdLoading = true

                    appOpenAd?.maxAppOpenAd?.loadAd()

                    handler.postDelayed(adTimeoutTask, 5000L)
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * The resumed activity is the one onAdLoaded inspects; Adjust's resume and pause calls are
     * paired with the activity's resume and pause.
     */
    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity

        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {

        const val DEFAULT_STATE = 0
    }
}
