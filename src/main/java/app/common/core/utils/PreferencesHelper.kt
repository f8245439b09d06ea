package app.common.core.utils

import common.AppPrefs

/** The app's start tutorial has been seen (kept in the app's preferences; the splash screen reads it). */
object PreferencesHelper {
    private const val TUTORIAL_FINISHED = "tutorial_finished"

    @JvmStatic
    fun setTutorialFinished(finished: Boolean) {
        AppPrefs.preferences.edit().putBoolean(TUTORIAL_FINISHED, finished).apply()
    }

    @JvmStatic
    fun isTutorialFinished(): Boolean = AppPrefs.preferences.getBoolean(TUTORIAL_FINISHED, false)
}
