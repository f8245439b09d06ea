package common

import android.content.SharedPreferences
import androidx.activity.result.c_2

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

    private const val TRANSFER_TIME = "transfer_time"
    private const val TRANSFER_SIZE = "transfer_size"

    /** The home screen's names for the count. */
    @JvmStatic
    fun transferCount(): Int = transferCount

    @JvmStatic
    fun setTransferCount(count: Int) {
        transferCount = count
    }

    /** When the free tier's current 24-hour window began (ms since the epoch; 0: never). */
    @JvmStatic
    fun getTransferTime(): Long = preferences.getLong(TRANSFER_TIME, 0L)

    @JvmStatic
    fun setTransferTime(time: Long) {
        preferences.edit().putLong(TRANSFER_TIME, time).apply()
    }

    /**
     * Kilobytes sent in the free tier's current window: none in a window without transfers yet
     * (the quota check restarts a window so) or once it is 24 hours old.
     */
    @JvmStatic
    fun transferSize(): Long = if (transferCount == 0 || c_2.a() - getTransferTime() >= 86400000) 0L
        else preferences.getLong(TRANSFER_SIZE, 0L)

    @JvmStatic
    fun setTransferSize(kilobytes: Long) {
        preferences.edit().putLong(TRANSFER_SIZE, kilobytes).apply()
    }
}
