// Stand-in for akexorcist's Localization library (com.akexorcist:localization), which Maven Central
// does not serve: the delegate calls the app makes. The chosen language is kept in the app's
// preferences; an activity that applies updateConfigurationLocale in attachBaseContext shows it,
// and setLanguage recreates the activity so that it does.
package com.akexorcist.localizationactivity.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

interface OnLocaleChangedListener {
    fun onBeforeLocaleChanged()
    fun onAfterLocaleChanged()
}

class LocalizationActivityDelegate(private val activity: Activity) {
    private val listeners = ArrayList<OnLocaleChangedListener>()
    private var shownLocale: Locale? = null

    fun addOnLocaleChangedListener(listener: OnLocaleChangedListener) {
        listeners.add(listener)
    }

    fun onCreate() {
        shownLocale = getLanguage(activity)
        if (activity.intent.getBooleanExtra(KEY_CHANGED, false)) {
            activity.intent.removeExtra(KEY_CHANGED)
            listeners.forEach { it.onAfterLocaleChanged() }
        }
    }

    /** A language set elsewhere while this activity was in the background: show it. */
    fun onResume(context: Context) {
        if (shownLocale != null && getLanguage(context) != shownLocale) recreate()
    }

    fun setLanguage(context: Context, language: String) = setLanguage(context, Locale(language))

    fun setLanguage(context: Context, locale: Locale) {
        if (locale == getLanguage(context)) return
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit()
        recreate()
    }

    fun getLanguage(context: Context): Locale =
        prefs(context).getString(KEY_LANGUAGE, null)?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()

    fun updateConfigurationLocale(context: Context): Configuration =
        Configuration(context.resources.configuration).apply { setLocale(getLanguage(context)) }

    // the activity's own resources carry the locale (updateConfigurationLocale)
    fun getApplicationContext(applicationContext: Context): Context = applicationContext

    fun getResources(resources: Resources): Resources = resources

    private fun recreate() {
        listeners.forEach { it.onBeforeLocaleChanged() }
        activity.intent.putExtra(KEY_CHANGED, true)
        activity.recreate()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("localization_setting", Context.MODE_PRIVATE)

    private companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_CHANGED = "activity_locale_changed"
    }
}
