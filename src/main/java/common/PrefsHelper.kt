package common

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's default preferences (the FAQ's feedback flag, the overlay answer, the tutorial
 * flags). The home screen's and the FAQ's `ma.PrefsHelper` is this class.
 */
class PrefsHelper(context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val editor: SharedPreferences.Editor
        get() = preferences.edit()
}
