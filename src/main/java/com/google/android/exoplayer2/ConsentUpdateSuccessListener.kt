package com.google.android.exoplayer2

import android.app.Activity
import android.util.Log
import com.google.android.ump.UserMessagingPlatform

/**
 * The home screen's answer to an updated consent state: shows the consent form where one is
 * required (the app's own class in this package).
 */
class ConsentUpdateSuccessListener(private val activity: Activity) : com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            if (error != null) Log.w("Consent", "consent form: ${error.message}")
        }
    }
}
