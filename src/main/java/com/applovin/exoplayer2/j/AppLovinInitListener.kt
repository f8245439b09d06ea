package com.applovin.exoplayer2.j

import android.util.Log
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/** The application's answer to the AppLovin SDK's start: logged (the app's own class in this package). */
class AppLovinInitListener(@Suppress("UNUSED_PARAMETER") kind: Int) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        Log.i("AppLovin", "SDK started")
    }
}
