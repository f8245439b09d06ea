package config

import android.content.Context
import android.content.SharedPreferences

/** The caller-id prompts' own preferences (how many times the phone permissions were asked). */
class CalldoradoPrefs(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("cdo_prefs", Context.MODE_PRIVATE)

    val editor: SharedPreferences.Editor
        get() = preferences.edit()
}
