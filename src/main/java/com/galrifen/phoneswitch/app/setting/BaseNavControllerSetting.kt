/*
 * Runs a settings screen as a Navigation-component host whose language is managed per activity by
 * LocalizationActivityDelegate. Fragments drive it by posting ClickEvents on the default EventBus.
 * onEvent routes each event string to a back press, a language change, or a navigation to the
 * language, about-app or settings-home destination. A back press from the about or language screen
 * posts "navigate_home", which replaces the current destination with settings home. From any other
 * screen, the shared Constants.IS_GOING_OUTSIDE_THE_APP flag, which onPause sets to true, decides
 * whether to reopen the main activity or simply finish.
 */
package com.galrifen.phoneswitch.app.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity as AllDataTransferMainActivity
import com.galrifen.phoneswitch.app.utils.ClickEvents
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.databinding.ActivitySettingBinding
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BaseNavControllerSetting : AppCompatActivity(), OnLocaleChangedListener {
    // this lines must be placed before onCreate method
    private val localizationDelegate = LocalizationActivityDelegate(this)

    override fun getApplicationContext(): Context {
        // Routes the app context and resources through the delegate so strings resolve in the
        // chosen language rather than the system one.
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun getResources(): Resources {
        return localizationDelegate.getResources(super.getResources())
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale override is applied before the base context is attached, so the activity's
        // resources are built with it from the start.
        applyOverrideConfiguration(localizationDelegate.updateConfigurationLocale(newBase))
        super.attachBaseContext(newBase)
    }

    fun setLanguage(language: String?) {
        // The nullable parameter is forced with !!, so passing null throws NullPointerException.
        localizationDelegate.setLanguage(this, language!!)
    }

    fun setLanguage(locale: Locale?) {
        localizationDelegate.setLanguage(this, locale!!)
    }

    val currentLanguage: Locale
        get() = localizationDelegate.getLanguage(this)

    override fun onBeforeLocaleChanged() {}
    override fun onAfterLocaleChanged() {}
    lateinit var binding: ActivitySettingBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // It will help to refresh configuration after each recreates activity
        localizationDelegate.addOnLocaleChangedListener(this)
        localizationDelegate.onCreate()
        // Events are received only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The cast throws if nav_host_fragment is missing or holds a different fragment type,
        // which would crash onCreate.
        val host: NavHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = host.navController
    }

    /**
     * Event strings that match no branch are ignored.
     */
    @Subscribe
    fun onEvent(clickEvents: ClickEvents) {
        when (clickEvents.event) {
            "navigate_back" -> {
                onBackPressed()
            }
            "set_language" ->{ setLanguage(Constants.selectedLanguage)
                Constants.selectedLanguage=""
            }

            "navigate_language_change" -> {
                changeLanguageScreen()
            }
            "navigate_about_app" -> {
                changeAboutAppScreen()
            }

            "navigate_home" ->{
                navigateHome()

            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun changeLanguageScreen() {
        try {
            // Uses slide-up on enter and slide-down on exit, including on pop, so returning
            // reverses the opening animation.
            val options = NavOptions.Builder()
            options.setEnterAnim(R.anim.slide_up)
                .setExitAnim(R.anim.slide_down)
                .setPopEnterAnim(R.anim.slide_up)
                .setPopExitAnim(R.anim.slide_down)

            var bundle = bundleOf(
                "lang" to "english",
                "title" to "English"
            )
            // Any navigation exception is caught and printed, leaving the current destination
            // unchanged.
            navController.navigate(R.id.navigation_change_language,
                bundle, options.build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("SuspiciousIndentation")
    fun changeAboutAppScreen() {
        try {
        val options = NavOptions.Builder()
                 options.setEnterAnim(R.anim.slide_up)
                .setExitAnim(R.anim.slide_down)
                .setPopEnterAnim(R.anim.slide_up)
                .setPopExitAnim(R.anim.slide_down)

        var bundle = bundleOf(
            "lang" to "english",
            "title" to "English"
        )

            navController.navigate(
                R.id.navigation_about_app,
                bundle, options.build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateHome() {
        try {
            val options = NavOptions.Builder()
                 options.setEnterAnim(R.anim.slide_up)
                .setExitAnim(R.anim.slide_down)

            var bundle = bundleOf(
                "lang" to "english",
                "title" to "English"
            )
            // The current destination is popped before home is pushed, so repeated trips from
            // about or language back to home do not grow the back stack.
            navController.popBackStack()
            navController.navigate(
                R.id.navigation_home_setting,
                bundle, options.build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        Constants.selectedLanguage=""
        // Only the about and language screens are sent home; every other destination falls through
        // to the exit logic.
        if (navController?.getCurrentDestination() != null && navController?.getCurrentDestination()!!.id == R.id.navigation_about_app) {
            EventBus.getDefault().post(ClickEvents("navigate_home"))
        } else if (navController?.getCurrentDestination() != null && navController?.getCurrentDestination()!!.id == R.id.navigation_change_language) {
            EventBus.getDefault().post(ClickEvents("navigate_home"))
        } else {
            // The flag is reset before use. CLEAR_TOP with NEW_TASK brings back an existing main
            // activity and removes anything above it.
            if (Constants.IS_GOING_OUTSIDE_THE_APP) {
                Constants.IS_GOING_OUTSIDE_THE_APP = false
                startActivity(Intent(this, AllDataTransferMainActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                ))
                finish()
            } else {
                // The default back handling runs first, then finish ensures the activity closes
                // even if a navigation pop was all it did.
                super.onBackPressed()
                finish()
            }
        }
    }

    override fun onPause() {
        // Every pause sets the flag, so a later back press on a non-sub screen takes the
        // main-activity branch.
        Constants.IS_GOING_OUTSIDE_THE_APP = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Lets the delegate react to a language that was set while this activity was not in the
        // foreground.
        localizationDelegate?.onResume(this)
    }
}
