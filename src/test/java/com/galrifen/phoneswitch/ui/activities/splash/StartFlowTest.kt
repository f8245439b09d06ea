/*
 * Checks start-up routing by launching the splash as the launcher would, letting three seconds
 * pass and reading the single screen it opened; it then drives the tutorial, the permission page
 * and the launch-ad step the same way. Routing depends on what earlier starts left behind. One
 * test therefore launches three times in a row and relies on the tutorial-finished flag, the
 * isPermissionPageNew preference and the launch count carried between them. Started screens are
 * read with started, which empties the shadow's queue, so each later read sees only what was
 * started since.
 */
package com.galrifen.phoneswitch.ui.activities.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.common.core.utils.PreferencesHelper
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.engine.TransLaunchFullAdsActivity
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import com.galrifen.phoneswitch.ui.activities.PermissionActivity
import com.galrifen.phoneswitch.ui.activities.TutorialActivity
import com.galrifen.phoneswitch.util.AppApplication
import common.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ya.TransferHistoryStore
import zc.DeviceStateChecker
import java.time.Duration

/** The start: the application, the splash screen's routing, the tutorial and the permission page. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * The application Robolectric built for this test, also used to read intents started outside
     * an activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Pops started intents until the queue is empty, so a second call returns only newer ones and
     * an empty list means nothing was started.
     */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /** Starts the launcher as the system does and returns the screen it opens. */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Intent {
        // setup() runs the splash's whole start, and the three seconds below cover its wait before
        // it routes.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle(3)
        assertTrue(splash.isFinishing)
        // single() fails the test if the splash opened no screen or more than one.
        return started(splash).single()
    }

    @Test
    fun aFirstRunGoesToTheTutorialThenThePermissionPageThenTheHome() {
        val first = launch()
        assertEquals(TutorialActivity::class.java.name, first.component!!.className)
        // Each launch adds one to the launch count.
        assertEquals(1, DeviceStateChecker.getLaunchCount(app))

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, first).setup().get()
        // Three next clicks run through the tutorial pages, and the last one ends it.
        repeat(3) { tutorial.findViewById<android.view.View>(R.id.btn_next).performClick() }
        assertEquals(PermissionActivity::class.java.name, started(tutorial).single().component!!.className)
        assertTrue(tutorial.isFinishing)
        assertTrue(PreferencesHelper.isTutorialFinished())

        // With the tutorial done, a second launch goes to the permission page.
        assertEquals(PermissionActivity::class.java.name, launch().component!!.className)
        // Marks the permission page as passed, as skipping it does, so the next launch goes to the
        // home screen.
        AppPrefs.preferences.edit().putBoolean("isPermissionPageNew", true).commit()
        val later = launch(Intent(app, SplashActivity::class.java).putExtra("click_type", "push").putExtra("click_value", "history"))
        assertEquals(MainActivity::class.java.name, later.component!!.className)
        // The notification extras given to the splash are passed on to the home screen.
        assertEquals("history", later.getStringExtra("click_value"))
        // Three launches, three counted.
        assertEquals(3, DeviceStateChecker.getLaunchCount(app))
    }

    @Test
    fun aLoadedAppOpenAdHoldsTheSplashUntilItIsFinished() {
        // Only created, so the ad result arrives before the splash starts, as with an app-open ad
        // that loaded early.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        val splash = controller.get()
        splash.onAdLoadResult(true)
        controller.start().resume().visible()
        idle(3)
        // With an ad loaded, the splash starts nothing while it waits.
        assertEquals(emptyList<Intent>(), started(splash))
        // The end of the ad is what releases the splash to the tutorial.
        splash.onAdFinished()
        assertEquals(TutorialActivity::class.java.name, started(splash).single().component!!.className)
    }

    @Test
    fun aSplashTurnedWhileItWaitsOpensTheNextScreenOnce() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        val turned = controller.get()
        // recreate() replaces the instance, while the ad callbacks still reach the old one held in
        // turned.
        controller.recreate()
        turned.onAdLoadResult(true)
        turned.onAdFinished()
        idle(3)
        assertEquals(listOf(TutorialActivity::class.java.name),
            generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList())
    }

    @Test
    fun theSplashShowsTheVersion() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Version 1.0", splash.findViewById<TextView>(R.id.appversionTxt).text.toString())
    }

    @Test
    fun theTutorialsSkipGoesToThePermissionPage() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        // Skipping marks the tutorial finished, just as running through it does.
        tutorial.findViewById<android.view.View>(R.id.btn_skip).performClick()
        assertEquals(PermissionActivity::class.java.name, started(tutorial).single().component!!.className)
        assertTrue(PreferencesHelper.isTutorialFinished())
    }

    @Test
    fun theApplicationMovesTheLocalHistoryIntoTheHistoryStoreOnce() {
        val local = app.getSharedPreferences("prefs_local_share_transfer", Context.MODE_PRIVATE)
        // One local history entry, stored as JSON under its own key.
        local.edit().putString("a", """{"lastTransferDate":"1700000000000","listMap":{}}""").commit()
        (app as AppApplication).onCreate()
        // The entry is found in the history store under its lastTransferDate value.
        assertEquals("1700000000000", TransferHistoryStore.getTransferHistory("1700000000000")!!.lastTransferDate)
        // The local store is emptied, so a later start has nothing left to move again.
        assertTrue(local.all.isEmpty())
    }

    @Test
    fun skippingThePermissionPageOpensTheHomeOnceWithTheNotificationExtras() {
        val intent = Intent(app, PermissionActivity::class.java).putExtra("click_type", "push").putExtra("click_value", "send_files")
        val page = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        // Skipping opens home with the notification extras and full_ads_type "Launch", and it sets
        // isPermissionPageNew, the flag the first test sets by hand to reach home.
        page.findViewById<android.view.View>(R.id.btnSkip).performClick()
        val home = started(page).single()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("send_files", home.getStringExtra("click_value"))
        assertEquals("Launch", home.getStringExtra("full_ads_type"))
        assertTrue(page.isFinishing)
        assertTrue(AppPrefs.preferences.getBoolean("isPermissionPageNew", false))
    }

    @Test
    fun continueAsksThePhonePermissionThenTheCallerIdOneThenOpensTheHome() {
        val page = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        page.findViewById<android.view.View>(R.id.btnContinue).performClick()
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        // Empties the queue of the system's request, so the checks below see only what the result
        // starts.
        started(page) // the system's permission request

        // refused: the page stays
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertTrue(started(page).isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // 0 is PERMISSION_GRANTED; with the permission also granted in the shadow, the page goes
        // on to the home screen.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals(MainActivity::class.java.name, started(page).single().component!!.className)
    }

    @Test
    fun theLaunchAdStepOpensTheHomeOrFallsBackToTheSplash() {
        // A launch-type step carrying notification extras, which it must pass on to home.
        val launchStep = Intent(app, TransLaunchFullAdsActivity::class.java).putExtra("full_ads_type", "Launch")
            .putExtra("click_type", "push").putExtra("click_value", "history")
        val step = Robolectric.buildActivity(TransLaunchFullAdsActivity::class.java, launchStep).setup().get()
        val home = started(step).single()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("history", home.getStringExtra("click_value"))
        // After starting home, the step stays open.
        assertFalse(step.isFinishing)

        // With no extras the step sends the start back to the splash, finishes and queues nothing
        // else.
        val bare = Robolectric.buildActivity(TransLaunchFullAdsActivity::class.java).setup().get()
        assertEquals(SplashActivity::class.java.name, started(bare).single().component!!.className)
        assertTrue(bare.isFinishing)
        assertNull(shadowOf(bare).nextStartedActivity)
    }
}
