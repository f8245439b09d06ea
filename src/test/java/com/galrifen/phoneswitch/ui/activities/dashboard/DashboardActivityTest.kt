/*
 * Drives the dashboard screen under Robolectric: open builds it, the tests click its views, drawer
 * items and dialogs, and next reads each screen it started from the shadow's queue of started
 * intents, one intent per call. The dashboard shares state with other code through AppPrefs,
 * SharedDataHolder.transferMode, TransferModeHolder, TransferRole and the counter in
 * CalldoradoPrefs. Tests both seed and read that state, so setUp fixes the values the dashboard
 * reads at start, and tearDown clears what a test's clicks can leave set. Results that arrive
 * later, such as the media counters, are reached by draining the main looper with idle or idleFor.
 */
package com.galrifen.phoneswitch.ui.activities.dashboard

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import android.app.usage.StorageStatsManager
import com.android.billingclient.api.TransferRole
import com.evdadex.share.activity.ReceiverShareActivity
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.shareDataUtility.DataTransferMainActivity
import com.galrifen.phoneswitch.ui.activities.NotificationActivity
import com.galrifen.phoneswitch.ui.activities.PoleShareTutorialActivity
import com.galrifen.phoneswitch.ui.activities.ShareLinkPromptActivity
import com.galrifen.phoneswitch.ui.activities.TransferHistoryActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.galrifen.phoneswitch.webview.FAQActivity
import com.google.android.material.navigation.NavigationView
import common.AppPrefs
import common.SharedDataHolder
import config.CalldoradoPrefs
import engine.app.inapp.BillingListActivity
import engine.app.ui.AboutUsActivity
import helpers.SendPermissionHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStorageStatsManager
import org.robolectric.shadows.StorageVolumeBuilder
import transfer.TransferModeHolder
import xc.AppConstants
import java.io.File
import java.time.Duration
import java.util.UUID

/**
 * Runs on the JVM against Robolectric's Android framework, so activities, dialogs, permissions and
 * storage are shadows that the tests can seed, drive and inspect.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The share link that the guide and the share drawer item must put into the clipboard, the
     * chooser and the view intents.
     */
    private val link = AppConstants.ANDROID_APP_LINK

    @Before
    fun setUp() {
        // as the application does at start
        AppPrefs.sharedPreferences = app.getSharedPreferences("PhoneSwitch", Context.MODE_PRIVATE)
        // With this flag true the new-feature guide stays closed, so it neither sits over the
        // dashboard nor becomes the latest dialog; the guide test clears the preferences to bring
        // it back.
        AppPrefs.preferences.edit().putBoolean("isNewFeatureAlert", true).commit()
        // Granted so the dashboard does not ask for the phone permission on start; the two tests
        // about that request deny it again before opening.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The send card sets isSender and the strip's receiver choices set TransferRole.current,
        // so each test's assertions only see what its own clicks set.
        TransferModeHolder.isSender = false
        TransferRole.current = null
    }

    @After
    fun tearDown() {
        // These holders outlive the activity, so without this a value set by one test would be
        // read by the next one, such as transferMode set by the sharing broadcast or the
        // notification entries.
        SendPermissionHelper.reset()
        SharedDataHolder.transferMode.value = 0
        TransferRole.current = null
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the dashboard has already
     * made its start-up requests and shown its dialogs; a custom intent carries notification or
     * caller-id extras.
     */
    private fun open(intent: Intent = Intent(app, DashboardActivity::class.java)): ActivityController<DashboardActivity> =
        Robolectric.buildActivity(DashboardActivity::class.java, intent).setup()

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Pops the oldest started intent not yet read, so each call consumes one and null means
     * nothing further was started.
     */
    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    private fun Activity.nextClass() = next()?.component?.className

    /**
     * Creates the folder under external storage first, then writes the path itself as the content
     * so that every file is non-empty.
     */
    private fun file(path: String) = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeText(path)
    }

    /**
     * How often the dashboard went through its caller-id ask path, read from the same key the cap
     * test seeds.
     */
    private fun askCount() = CalldoradoPrefs(app).preferences.getInt("_cdo_count_3", 0)

    @Test
    fun showsStorageAndTheDeviceCountsWhereTheyBelong() {
        // a device set to another language names its internal storage in that language
        val volume = StorageVolumeBuilder("primary", File("/data"), "Interner gemeinsamer Speicher", Process.myUserHandle(), "mounted")
            .setIsPrimary(true).build()
        // The total, free and used figures come from this primary volume, and the byte counts
        // below are keyed by its UUID.
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        // 1024³ bytes, so 64 * gib shows as "64.00 GB": two decimals on 1024-based units.
        val gib = 1024L * 1024 * 1024
        Shadow.extract<ShadowStorageStatsManager>(app.getSystemService(StorageStatsManager::class.java))
            .setStorageDeviceFreeAndTotalBytes(UUID.fromString(volume.uuid), 20 * gib, 64 * gib)
        // Sorted by extension: a.jpg, b.jpg, c.png and d.webp are 4 images, e.mp4 is 1 video,
        // f.mp3 and g.ogg are 2 audios, and h.pdf, i.docx and j.txt are 3 documents.
        listOf("DCIM/a.jpg", "DCIM/b.jpg", "Pictures/c.png", "Pictures/d.webp", "Movies/e.mp4", "Music/f.mp3", "Music/g.ogg",
            "Documents/h.pdf", "Documents/i.docx", "Download/j.txt").forEach { file(it) }

        val controller = open()
        val dashboard = controller.get()
        assertEquals("64.00 GB", dashboard.text(R.id.tv_dashboard_total_space))
        assertEquals("20.00 GB", dashboard.text(R.id.tv_dashboard_free_space))
        // Used space is total minus free: 64 - 20 = 44.
        assertEquals("44.00 GB", dashboard.text(R.id.tv_dashboard_used_space))

        // the counters come 2 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The count runs off the main thread, so the test sleeps in real time and drains the
        // looper until the image count leaves "0", giving up after ten seconds and leaving the
        // assertions below to report the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (dashboard.text(R.id.tv_dashboard_total_images) == "0" && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        Thread.sleep(300) // the count posted on the first resume ends too
        idle()
        val expected = mapOf(R.id.tv_dashboard_total_images to "4", R.id.tv_dashboard_total_videos to "1",
            R.id.tv_dashboard_total_audios to "2", R.id.tv_dashboard_total_documents to "3")
        expected.forEach { (id, count) -> assertEquals(count, dashboard.text(id)) }

        // the strip's list page shows the same, also after a resume copies them into it
        controller.pause().resume()
        idle()
        val strip = dashboard.findViewById<RecyclerView>(R.id.rv_dashboard_top_view)
        // The strip holds two pages; child 0 is the list page that mirrors the four counters.
        assertEquals(2, strip.adapter!!.itemCount)
        val page = strip.getChildAt(0)
        assertEquals("4", page.findViewById<TextView>(R.id.page_count_images).text)
        assertEquals("1", page.findViewById<TextView>(R.id.page_count_videos).text)
        assertEquals("2", page.findViewById<TextView>(R.id.page_count_audios).text)
        assertEquals("3", page.findViewById<TextView>(R.id.page_count_documents).text)
    }

    @Test
    fun sendAndReceiveCardsStartTheTransferAndCountIt() {
        val dashboard = open().get()
        dashboard.click(R.id.cv_dashboard_send)
        // The send card sets TransferModeHolder.isSender and adds one to AppPrefs.transferCount
        // before it starts the transfer screen.
        val send = dashboard.next()!!
        assertEquals(DataTransferMainActivity::class.java.name, send.component!!.className)
        assertTrue(send.getBooleanExtra("is_sender", false))
        assertTrue(TransferModeHolder.isSender)
        assertEquals(1, AppPrefs.transferCount)

        dashboard.click(R.id.cv_dashboard_recieve)
        val receive = dashboard.next()!!
        assertEquals(DataTransferMainActivity::class.java.name, receive.component!!.className)
        // The receive card starts the same screen with is_sender false and empty selection extras:
        // an empty list, a total size of "0" and an empty is_image.
        assertFalse(receive.getBooleanExtra("is_sender", true))
        assertEquals(emptyList<String>(), receive.getStringArrayListExtra("selected_data"))
        assertEquals("0", receive.getStringExtra("total_size"))
        assertEquals("", receive.getStringExtra("is_image"))
        assertFalse(TransferModeHolder.isSender)
        // Each card click counts one transfer, so the count is 2 after a send and a receive.
        assertEquals(2, AppPrefs.transferCount)
    }

    @Test
    fun stripReceiverChoicesOpenTheReceiverInThatRole() {
        val dashboard = open().get()
        val page = dashboard.findViewById<RecyclerView>(R.id.rv_dashboard_top_view).getChildAt(0)
        // Each pass opens a new receive dialog from the strip page and clicks one role in the
        // newest dialog; both roles start ReceiverShareActivity and differ only in the string left
        // in TransferRole.current.
        for ((button, role) in listOf(R.id.btnTypeAndroid to "ANDROID_RECEIVER", R.id.btnTypeIos to "IOS_RECEIVER")) {
            page.findViewById<View>(R.id.page_receive_files).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            assertEquals(ReceiverShareActivity::class.java.name, dashboard.nextClass())
            assertEquals(role, TransferRole.current)
        }
    }

    @Test
    fun stripSendAsksForStorageThenOpensTheSendScreen() {
        // Only location is granted here, so the strip's send stops at a permission request;
        // granting what it asked for lets the second half reach SendActivity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val dashboard = open().get()
        dashboard.findViewById<RecyclerView>(R.id.rv_dashboard_top_view).getChildAt(0)
            .findViewById<View>(R.id.page_send_files).performClick()
        val asked = shadowOf(dashboard).lastRequestedPermission
        assertEquals(base.BaseActivity.REQUEST_SEND, asked.requestCode)
        // Robolectric records the system permission request as a started activity with this
        // action, and the null after it shows that SendActivity was not started alongside.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dashboard.next()!!.action)
        assertNull(dashboard.next())

        // The permissions are granted in the shadow as well, so that a later check of their state
        // agrees with the all-granted result handed to the activity.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(SendActivity::class.java.name, dashboard.nextClass())
    }

    @Test
    fun linksAndIconsOpenTheirScreens() {
        val dashboard = open().get()
        // Maps each view id to the screen a click on it must start; each click is checked against
        // the next started intent.
        val screens = mapOf(R.id.tv_dashboard_history to TransferHistoryActivity::class.java,
            R.id.rl_dashboard_top_nav_invite to ShareLinkPromptActivity::class.java,
            R.id.rl_dashboard_top_nav_notifier to NotificationActivity::class.java,
            R.id.tv_dashboard_see_all to PoleShareTutorialActivity::class.java,
            R.id.toolbar_faq_btn to FAQActivity::class.java)
        screens.forEach { (id, screen) ->
            dashboard.click(id)
            assertEquals(screen.name, dashboard.nextClass())
        }
        // The rate view opens the store listing for this package by a market URI, not an activity
        // class.
        dashboard.click(R.id.rl_dashboard_nav_rate)
        assertEquals("market://details?id=${app.packageName}", dashboard.next()!!.dataString)
        // This icon finishes the dashboard instead of starting anything.
        dashboard.click(R.id.iv_dashboard_nav_drawer_first)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun faqCloseComposesTheFeedbackMailOnReturn() {
        // Two handlers are registered for ACTION_SEND text/plain, so the mail intent has to name
        // one handler's activity itself.
        val gmail = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.gm"; name = "com.google.android.gm.ComposeActivity" }
        }
        val other = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.mail"; name = "org.mail.Compose" } }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        shadowOf(app.packageManager).addResolveInfoForIntent(send, listOf(gmail, other))
        val controller = open()
        val dashboard = controller.get()
        dashboard.click(R.id.toolbar_faq_btn)
        // The FAQ screen is built from the exact intent the dashboard started; closing it is what
        // makes the dashboard's next resume compose the feedback mail.
        val faq = Robolectric.buildActivity(FAQActivity::class.java, dashboard.next()).setup().get()
        faq.click(R.id.btnClose)

        controller.pause().resume()
        val mail = dashboard.next()!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf(AppConstants.SUPPORT_EMAIL), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Of the two registered handlers, the intent names the compose activity of the one listed
        // first.
        assertEquals("com.google.android.gm.ComposeActivity", mail.component!!.className)
        // only once
        controller.pause().resume()
        assertNull(dashboard.next())
    }

    @Test
    fun refusedPhonePermissionIsCountedAndExplained() {
        // Denied so that the start-up request happens; the dashboard makes it with request code
        // 186.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val dashboard = open().get()
        val asked = shadowOf(dashboard).lastRequestedPermission
        assertEquals(186, asked.requestCode)
        // Both entries are refused, which adds one to the ask counter and shows the explanation
        // dialog.
        dashboard.onRequestPermissionsResult(186, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(1, askCount())
        // Drops the recorded permission-request intent, so the settings intent is what the shadow
        // hands back next.
        shadowOf(dashboard).clearNextStartedActivities()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.permission_dialog_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button starts the app's details page in system settings for a result, with
        // request code 200.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(200, settings.requestCode)
    }

    @Test
    fun phonePermissionIsAskedAtMostThreeTimes() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        // With the counter at 2 the request is still made, and at 3 it is not.
        CalldoradoPrefs(app).editor.putInt("_cdo_count_3", 2).commit()
        assertEquals(186, shadowOf(open().get()).lastRequestedPermission.requestCode)
        CalldoradoPrefs(app).editor.putInt("_cdo_count_3", 3).commit()
        assertNull(shadowOf(open().get()).lastRequestedPermission)
    }

    @Test
    fun overlayIsAskedThroughTheCallerIdHandler() {
        // The caller-id handler stores the overlay state under OverlayPermission in the default
        // shared preferences.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // First start with overlays not allowed: the counter goes from 0 to 1 and the stored flag
        // stays false.
        open()
        assertEquals(1, askCount())
        assertFalse(prefs.getBoolean("OverlayPermission", false))
        ShadowSettings.setCanDrawOverlays(true)
        // With overlays allowed the counter goes from 1 to 2 and the flag turns true.
        open()
        assertEquals(2, askCount())
        assertTrue(prefs.getBoolean("OverlayPermission", false))
        // Once the flag is true the counter stays at 2.
        open()
        assertEquals(2, askCount())
    }

    @Test
    fun newFeatureGuideShowsOnceAndSharesCopiesAndOpensTheLink() {
        // Clearing the store removes isNewFeatureAlert, so this start shows the guide.
        AppPrefs.preferences.edit().clear().commit()
        val dashboard = open().get()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        // The copy icon puts the link on the clipboard, the share button starts a chooser whose
        // inner intent carries the link as text, and the link text starts a view intent on it.
        guide.findViewById<View>(R.id.img_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text)
        guide.findViewById<View>(R.id.share_link_btn).performClick()
        val shared = dashboard.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT))
        guide.findViewById<View>(R.id.txt_app_link).performClick()
        assertEquals(link, dashboard.next()!!.dataString)
        guide.findViewById<View>(R.id.ic_cross).performClick()
        assertFalse(guide.isShowing)

        // A second start shows no new dialog: the latest one is still the guide, so its first
        // showing recorded that it had been seen.
        open()
        assertEquals(guide, ShadowDialog.getLatestDialog())
    }

    @Test
    fun sharingBroadcastOpensTheSendScreenInItsMode() {
        val dashboard = open().get()
        // Each type maps to a transfer mode: "Send" to 1, "Resume" to 0 and a missing type to 2,
        // and every case starts SendActivity.
        for ((type, mode) in listOf("Send" to 1, "Resume" to 0, null to 2)) {
            // Sent through the local broadcast manager, which idle then delivers to the
            // dashboard's receiver.
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("Sharing-initialized").putExtra("SharingType", type))
            idle()
            assertEquals(SendActivity::class.java.name, dashboard.nextClass())
            assertEquals(mode, SharedDataHolder.transferMode.value)
        }
    }

    @Test
    fun notificationAndCallerIdEntriesOpenTheirScreens() {
        // Notification entries carry click_type "deeplink" and a click_value, while caller-id
        // entries carry PARAM_FROM_CALL_DORADO true and a PARAM_FROM naming the target.
        fun push(value: String) = Intent(app, DashboardActivity::class.java).putExtra("click_type", "deeplink").putExtra("click_value", value)
        fun callerId(from: String) = Intent(app, DashboardActivity::class.java).putExtra("PARAM_FROM_CALL_DORADO", true).putExtra("PARAM_FROM", from)
        val entries = listOf(push("paused_list") to NotificationActivity::class.java, push("send_files") to SendActivity::class.java,
            push("history") to TransferHistoryActivity::class.java, push("received_files") to ReceiverShareActivity::class.java,
            callerId("PARAM_FROM_CDO_HISTORY") to TransferHistoryActivity::class.java,
            callerId("PARAM_FROM_CDO_SEND") to SendActivity::class.java,
            callerId("PARAM_FROM_CDO_RECEIVED") to ReceiverShareActivity::class.java)
        for ((intent, screen) in entries) {
            // Seeded with 2 before each start, so the check below can see that the SendActivity
            // entries put it back to 0.
            SharedDataHolder.transferMode.value = 2
            val dashboard = open(intent).get()
            assertEquals(screen.name, dashboard.nextClass())
            if (screen == SendActivity::class.java) assertEquals(0, SharedDataHolder.transferMode.value)
        }
        // An unknown click_value starts nothing.
        assertNull(open(push("unknown")).get().next())
        // notification clicks come back to this screen
        assertEquals(DashboardActivity::class.java.name,
            PreferenceManager.getDefaultSharedPreferences(app).getString("DashboardName", null))
    }

    @Test
    fun drawerItemsActAsTheCodeSays() {
        val dashboard = open().get()
        val menu = dashboard.findViewById<NavigationView>(R.id.dashboard_nav_view).menu
        // performIdentifierAction runs the same handler as a tap on the item; the helper returns
        // whatever that handler started.
        fun pick(item: Int): Intent? {
            menu.performIdentifierAction(item, 0)
            return dashboard.next()
        }
        assertEquals(BillingListActivity::class.java.name, pick(R.id.nav_remove_ads)!!.component!!.className)
        // The paused-list item and the paused-imports item differ in from_pending_import: false
        // for the first, true for the second.
        assertFalse(pick(R.id.nav_paused_list)!!.getBooleanExtra("from_pending_import", true))
        assertTrue(pick(R.id.paused_imports)!!.getBooleanExtra("from_pending_import", false))
        assertEquals(TransferHistoryActivity::class.java.name, pick(R.id.nav_history)!!.component!!.className)
        // Rate, more apps and share go out to the store listing, to the more-apps link and to a
        // chooser whose inner intent carries the share link as text.
        assertEquals("market://details?id=${app.packageName}", pick(R.id.nav_rate_us)!!.dataString)
        assertEquals(AppConstants.MORE_APPS_LINK, pick(R.id.nav_more_apps)!!.dataString)
        assertEquals(link, pick(R.id.nav_share_app)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Feedback uses ACTION_SENDTO addressed to the support address, unlike the ACTION_SEND
        // that follows the FAQ close.
        val feedback = pick(R.id.nav_feedback)!!
        assertEquals(Intent.ACTION_SENDTO, feedback.action)
        assertEquals(listOf(AppConstants.SUPPORT_EMAIL), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(AboutUsActivity::class.java.name, pick(R.id.nav_about_us)!!.component!!.className)
        // no caller-id settings screen in this build: logged, the dashboard stays
        assertNull(pick(R.id.nav_cdo_settings))
        assertFalse(dashboard.isFinishing)
    }
}
