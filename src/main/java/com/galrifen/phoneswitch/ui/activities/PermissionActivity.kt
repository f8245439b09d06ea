/*
 * Runs a permission screen for READ_PHONE_STATE before moving on to MainActivity. Continue either
 * requests the permission, answered in onRequestPermissionsResult, or goes straight to
 * onPermissionGranted, while Skip goes straight to proceedAfterPermission. onPermissionGranted
 * either proceeds or, while skipPermissionCheck is false, hands off to
 * CalldoradoPermissionHandler.a. proceedAfterPermission may go through AdBannerLoader.show first,
 * then opens MainActivity through openMainActivity, finishes this screen and marks the page as
 * seen in AppPrefs.
 */
package com.galrifen.phoneswitch.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import ads.AdBannerLoader
import ads.InterstitialAdCallback
import base.BaseActivity
import base.ReadPhoneStatePermissionResultHandler
import com.android.billingclient.api.AnalyticsLogger
import com.calldorado.Calldorado
import com.calldorado.permissions.CalldoradoPermissionHandler
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import xc.AppConstants
import zc.DeviceStateChecker
import listeners.PermissionListener
import ads.FullAdsManager
import common.AppPrefs
import common.PrefsHelper
import settings.AdSettings
import util.DebugLogger

class PermissionActivity : BaseActivity(), View.OnClickListener, PermissionListener {

    lateinit var permissionHelper: PrefsHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        setContentView(R.layout.activity_permission)
        currentActivity = this
        // findCachedView returns View?, so setOnClickListener needs no cast; the !! throws if the
        // layout lacks the id.
        findCachedView<RelativeLayout>(R.id.btnContinue)!!.setOnClickListener(this)
        findCachedView<TextView>(R.id.btnSkip)!!.setOnClickListener(this)
        AnalyticsLogger.logEvent(this, "Permission_Page_Open")

        permissionHelper = PrefsHelper(this)

    }

    /**
     * Clicks on btnContinue and btnSkip each log an event before acting; any other view does
     * nothing.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btnContinue) {
            AnalyticsLogger.logEvent(this, "Permission_Grant")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the permission is checked at runtime; if not held it is
                // requested with code 1001 and the flow resumes in onRequestPermissionsResult.
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            1001
                        )
                    }
                } else {
                    onPermissionGranted()
                }
            } else {
                // Below API 23 the permission is granted at install, so the flow goes on at once.
                onPermissionGranted()
            }


        } else if (view != null && view.id == R.id.btnSkip) {
            AnalyticsLogger.logEvent(this, "Permission_Skip")

            // Skip bypasses both the permission request and the hand-off in onPermissionGranted.
            proceedAfterPermission()
        }
    }

    // Opens the main screen (after an interstitial when ads apply) and marks the permission page as seen
    fun proceedAfterPermission() {

        // Premium users and devices with no network go straight to MainActivity with no ad.
        if (!AppConstants.isPremiumUser(this) && DeviceStateChecker.isNetworkAvailable(this)) {
            if (!AppConstants.isPremiumUser(this)) {
                if (AdSettings.isFullAdEnabled) {
                    AdBannerLoader.show(
                        this,
                        false,
                        object : InterstitialAdCallback {
                            override fun onAdClosed(result: Boolean) {
                                // no ad came up: the main screen opens here instead of in onAdShowed
                                if (!result) {
                                    openMainActivity()
                                    finish()
                                }
                            }

                            // The main screen starts when the ad is shown, not when it closes, so
                            // onAdClosed(true) has nothing left to do.
                            override fun onAdShowed() {
                                openMainActivity()

                                finish()
                            }
                        })
                } else {
                    // With full ads turned off in AdSettings the main screen opens directly.
                    openMainActivity()
                    finish()
                }
            }

        } else {
            openMainActivity()
            finish()
        }
        // Written on every path once the branch above returns, even when openMainActivity failed
        // to start anything.
        val sharedPrefs = AppPrefs.preferences
        sharedPrefs.edit().putBoolean("isPermissionPageNew", true).apply()
    }

    fun openMainActivity() {
        val _intent = intent
        // Both extras must be non-null to be forwarded; for example, click_type set with
        // click_value missing starts MainActivity with no extras at all.
        val _type = _intent.getStringExtra("click_type")
        val _value = _intent.getStringExtra("click_value")

        // Any exception from building the intent or starting the activity is caught and dropped,
        // so callers still reach finish().
        try {
            if (_type != null && _value != null) {
                var _intent =
                    Intent(this, MainActivity::class.java)
                // Only on this branch is the FullAdsManager key and value pair added alongside the
                // two click extras.
                startActivity(
                    _intent.putExtra("click_type", _type).putExtra("click_value", _value)
                        .putExtra(
                            FullAdsManager.getInstance().extraKey,
                            FullAdsManager.getInstance().extraValue
                        )
                )
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Denial has no handling: the user stays on this screen and can press Continue again or Skip.
     */
    override fun onPermissionDenied() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPermissionGranted() {
        // Only when this flag is true does granting go straight to proceedAfterPermission;
        // otherwise a ReadPhoneStatePermissionResultHandler built on this activity is passed to
        // CalldoradoPermissionHandler.a.
        if (skipPermissionCheck) {
            proceedAfterPermission()
        } else {
            var readPhoneStatePermissionResultHandler = ReadPhoneStatePermissionResultHandler(this)
            var ca = Calldorado.a
            try {
                // A RuntimeException from the hand-off is logged through DebugLogger with
                // Calldorado.a and its stack trace is printed, and the user stays on this screen.
                CalldoradoPermissionHandler.a(this, readPhoneStatePermissionResultHandler)
            } catch (exception: RuntimeException) {
                DebugLogger.log(ca, exception.message)
                exception.printStackTrace()
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Empty grantResults means the request was interrupted, so nothing happens; otherwise the
        // permission is checked again with checkSelfPermission rather than read from grantResults,
        // for any request code.
        if (grantResults.isNotEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            onPermissionGranted()
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Starts false; only onPermissionGranted reads it, and as a property it is set before any
     * callback runs despite being declared below them.
     */
    var skipPermissionCheck = false

    private val viewCache = LinkedHashMap<Int, View?>()


    // Looks a view up by id once and keeps it for later calls
    fun <T : View?> findCachedView(id: Int): View? {
        // Only non-null lookups are stored, so a missing id is searched again on each call; the
        // result is a plain View?, not T.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }


}
