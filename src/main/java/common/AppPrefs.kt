package common

import android.content.SharedPreferences

/**
 * The app's own preferences (file "PhoneSwitch", which the application sets at start): the
 * free tier's transfer count and the one-time prompts. The home screen's `ma.AppPrefs` is this
 * class.
 */
object AppPrefs {
    /** A stored value's key and the value it has before anything is stored. */
    class Pref<T>(val key: String, val defaultValue: T)

    lateinit var sharedPreferences: SharedPreferences

    @JvmStatic
    val preferences: SharedPreferences
        get() = sharedPreferences

    /** The dashboard's new-feature guide has been shown. */
    @JvmField
    val newFeatureAlert = Pref("isNewFeatureAlert", false)

    private const val TRANSFER_COUNT = "transfer_count"

    /** Transfers started in the free tier's current 24-hour window. */
    @JvmStatic
    var transferCount: Int
        get() = preferences.getInt(TRANSFER_COUNT, 0)
        @JvmName("putTransferCount")
        set(value) {
            preferences.edit().putInt(TRANSFER_COUNT, value).apply()
        }
}
