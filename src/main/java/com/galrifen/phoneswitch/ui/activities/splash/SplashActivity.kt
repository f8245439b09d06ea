package com.galrifen.phoneswitch.ui.activities.splash

import ad.AdCallback
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.common.core.utils.PreferencesHelper
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.databinding.ActivitySplashBinding
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import com.galrifen.phoneswitch.ui.activities.PermissionActivity
import com.galrifen.phoneswitch.ui.activities.TutorialActivity
import common.AppPrefs
import engine.app.maxAd.MaxAppOpenAdSplash
import zc.DeviceStateChecker

/**
 * The launcher: shows the app's version while its progress bar fills, counts the start, then
 * opens the tutorial on a first run, the permission page until it has been passed, else the home
 * (the last two with the notification extras "click_type"/"click_value" it was opened with).
 * An app-open ad that loads in time (never for a purchased user) shows first; the next screen
 * opens when it is finished.
 */
class SplashActivity : AppCompatActivity(), AdCallback {
    private val handler = Handler(Looper.getMainLooper())
    private val openNext = Runnable { openNext() }
    private var appOpenAd: MaxAppOpenAdSplash? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        binding.appversionTxt.text = getString(R.string.splash_version, version)
        binding.progressView.duration = SPLASH_MILLIS
        binding.progressView.progress = binding.progressView.max
        DeviceStateChecker.countLaunch(this)
        handler.postDelayed(openNext, SPLASH_MILLIS)
        appOpenAd = MaxAppOpenAdSplash(this, "YOUR_MAX_APP_OPEN_AD_UNIT_ID", this)
    }

    override fun onAdLoadResult(loaded: Boolean) {
        if (!loaded || isFinishing || isDestroyed) return
        handler.removeCallbacks(openNext)
        appOpenAd?.show("splash")
    }

    override fun onAdFinished() {
        if (!isFinishing && !isDestroyed) openNext()
    }

    override fun onDestroy() {
        handler.removeCallbacks(openNext)
        super.onDestroy()
    }

    private fun openNext() {
        val next = Intent(this, nextScreen())
        if (next.component?.className != TutorialActivity::class.java.name) {
            for (key in arrayOf("click_type", "click_value")) intent.getStringExtra(key)?.let { next.putExtra(key, it) }
        }
        startActivity(next)
        finish()
    }

    /** Where a start goes, by the flags TutorialActivity and PermissionActivity save. */
    private fun nextScreen(): Class<out Activity> = when {
        !PreferencesHelper.isTutorialFinished() -> TutorialActivity::class.java
        !AppPrefs.preferences.getBoolean("isPermissionPageNew", false) -> PermissionActivity::class.java
        else -> MainActivity::class.java
    }

    private companion object {
        /** How long the splash screen shows. */
        const val SPLASH_MILLIS = 2000L
    }
}
