/*
 * Exercises the home screen MainActivity on a tall screen with primary external storage present,
 * permissions granted and the tutorial marked as seen. Helpers write real files under DCIM and
 * wait for the home's file picker to finish loading. They then tick rows and tap Send, tap a
 * button in the latest AlertDialog, and drain every activity the home has started. The tests cover
 * starting a transfer to an Android phone or an iPhone, the free tier's quota held in AppPrefs,
 * deep links, the drawer, the tutorial, the permission screen, Back and exit screens, and the
 * category pages.
 */
package com.galrifen.phoneswitch.singlesharing.ui.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.apps.apprecovery.ui.ApplicationRecoverActivity
import com.dorvitra.diskdigger.ui.activities.ScanActivity
import com.dorvitra.duplicatefileremover.MainActivityDuplicatePhoto
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdevel.filepicker.databinding.FilePickerFragmentBinding
import com.evdevel.filepicker.databinding.ItemFilePickerBinding
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.shareDataUtility.DataTransferMainActivity
import com.galrifen.phoneswitch.shareDataUtility.PermissionManagerActivity
import com.galrifen.phoneswitch.ui.activities.NotificationActivity
import com.galrifen.phoneswitch.ui.activities.TransferHistoryActivity
import com.galrifen.phoneswitch.ui.activities.dashboard.DashboardActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentInformation
import common.AppPrefs
import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.inapp.BillingListActivity
import engine.app.ui.AboutUsActivity
import ma.ConsentHolder
import n9.PermissionUtils
import oa.TransferManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import xc.AppConstants
import java.io.File
import java.time.Duration

/** A tall screen, so that the home's file picker lists several files at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The string is read each time the property is used, from the current app resources.
     */
    private val quotaFull get() = app.getString(R.string.quota_full)

    @Before
    fun setUp() {
        // Without a primary external directory, the storage root used by image() and the file
        // picker would not resolve.
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(app).grantPermissions(*PermissionUtils.requiredPermissions(), Manifest.permission.ACCESS_FINE_LOCATION)
        // Marking the tutorial as seen stops the home from starting the tutorial first. The
        // first-run test removes this mark.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("single_tutorial", true).commit()
    }

    @After
    fun tearDown() {
        // exitType is global. The Back test changes it, so it is reset after every test.
        AppConstants.exitType = "exit_type_1"
    }

    /**
     * Advancing 100 ms also runs tasks delayed up to that time, not only tasks already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun image(name: String, bytes: Int) =
        File(Environment.getExternalStorageDirectory(), "DCIM/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    /** Waits for the home's file picker to list the files, checks the first [count] images and taps Send. */
    private fun pickAndSend(home: MainActivity, count: Int) {
        val picker = home.supportFragmentManager.findFragmentByTag("FilePickerFragment")!!
        val deadline = System.currentTimeMillis() + 10_000
        // The check is != false, so a loading value that is still null keeps the loop waiting too.
        // After ten seconds the assertion fails.
        while (DataBindingUtil.getBinding<FilePickerFragmentBinding>(picker.requireView())!!.loading != false) {
            assertTrue("files not listed", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            idle()
        }
        val list = picker.requireView().findViewById<RecyclerView>(R.id.list)
        // Rows are ticked by child index. This only works if the tall screen has laid out at least
        // count rows.
        for (i in 0 until count) DataBindingUtil.getBinding<ItemFilePickerBinding>(list.getChildAt(i))!!.checkbox.performClick()
        picker.requireView().findViewById<View>(R.id.btn_send).performClick()
        idle()
    }

    private fun chooseInDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(button)!!.performClick()
        idle()
    }

    @Test
    fun picksThreeFilesAndStartsTheirTransfer() {
        // The test uses three files of 1048576 bytes. The total is 3145728 bytes, which is
        // expected as total_size "3.00" and as a stored transfer size of 3072 (3145728 / 1024).
        val files = listOf(image("a.jpg", 1048576), image("b.jpg", 1048576), image("c.png", 1048576))
        val home = start()
        assertTrue(ConsentHolder.consentInformation!!.canRequestAds())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.viewkaro_home).visibility)

        pickAndSend(home, 3)
        // After the pick, this field shows the number of files picked, not their size.
        assertEquals("3", home.findViewById<android.widget.TextView>(R.id.tvTotalPendingSize).text.toString())
        chooseInDialog(R.id.btnTypeAndroid)

        val transfer = started(home).single()
        assertEquals(DataTransferMainActivity::class.java.name, transfer.component!!.className)
        assertEquals(files.map { it.path }.toSet(), transfer.getStringArrayListExtra("selected_data")!!.toSet())
        assertEquals(files.map { it.name }.toSet(), transfer.getStringArrayListExtra("selected_file_name")!!.toSet())
        assertEquals("image", transfer.getStringExtra("is_image"))
        assertEquals(true, transfer.getBooleanExtra("is_sender", false))
        assertEquals("3.00", transfer.getStringExtra("total_size"))
        assertEquals(1, AppPrefs.transferCount())
        assertEquals(3072L, AppPrefs.transferSize())
    }

    @Test
    fun filesPickedForAnIphoneAreSelectedForItToFetch() {
        val files = listOf(image("a.jpg", 10), image("b.png", 20))
        val home = start()
        pickAndSend(home, 2)
        chooseInDialog(R.id.btnTypeIos)
        // Choosing the iPhone records the role IOS_SENDER. It opens ReceiverShareActivity and
        // hands the picked files to TransferManager instead of starting DataTransferMainActivity.
        assertEquals("IOS_SENDER", com.android.billingclient.api.TransferRole.current)
        assertEquals(ReceiverShareActivity::class.java.name, started(home).single().component!!.className)
        assertEquals(files.map { it.path }.toSet(), TransferManager.instance.files.map { it.filePath }.toSet())
    }

    @Test
    fun eachFileOfAHomeSendKeepsItsOwnCategory() {
        val files = listOf("a.jpg", "clip.mp4", "song.mp3", "report.pdf").map { image(it, 10) }
        // The transfer screen is started directly with four paths. Each file's category is
        // expected to follow its extension, in the same order as the paths.
        Robolectric.buildActivity(DataTransferMainActivity::class.java, Intent(app, DataTransferMainActivity::class.java)
            .putStringArrayListExtra("selected_data", ArrayList(files.map { it.path })).putExtra("is_image", "image")
            .putExtra("is_video", "video").putExtra("is_sender", true)).setup()
        assertEquals(listOf("Images", "Videos", "Audio", "Documents"), TransferManager.instance.files.map { it.categoryName })
    }

    @Test
    fun aTransferStartedWithTheDashboardOnTopOpensOneProgressScreen() {
        // The home stays paused and stopped behind the dashboard. A Send "Sharing-initialized"
        // broadcast must then start exactly one SendActivity.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().findViewById<LinearLayout>(R.id.tvImportData).performClick()
        Robolectric.buildActivity(DashboardActivity::class.java, started(home.get()).single()).setup()
        home.pause().stop()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("Sharing-initialized").putExtra("SharingType", "Send"))
        idle()
        assertEquals(1, started(home.get()).count { it.component?.className == SendActivity::class.java.name })
    }

    @Test
    fun aFourthTransferWithin24HoursIsRefusedForAFreeUser() {
        image("a.jpg", 1000)
        val home = start()
        AppPrefs.setTransferTime(System.currentTimeMillis() - 3600_000)
        // The window began an hour ago and already has three transfers, so a fourth is refused
        // with the quota toast before any device dialog appears.
        AppPrefs.setTransferCount(3)
        pickAndSend(home, 1)
        assertEquals(quotaFull, ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // a day later the window starts again, without the megabytes of the old one: the
        // transfer goes on and is the window's first
        AppPrefs.setTransferTime(System.currentTimeMillis() - 86400_000)
        // Stored sizes are in KB, as the 3072 for 3 MiB shows, so 600 × 1024 is 600 MB from the
        // old window. The test expects this not to block the new window.
        AppPrefs.setTransferSize(600 * 1024L)
        // Tapping again after the window reset shows the device dialog instead of the toast.
        home.findViewById<View>(R.id.ivFileIconnPic).performClick()
        idle()
        chooseInDialog(R.id.btnTypeIos)
        assertEquals(ReceiverShareActivity::class.java.name, started(home).single().component!!.className)
        // The count starts again at 1 for the new window.
        assertEquals(1, AppPrefs.transferCount())
    }

    @Test
    fun aNewWindowStartedThroughTheDashboardBeginsWithNoSizeSent() {
        image("a.jpg", 2 * 1048576)
        AppPrefs.setTransferTime(System.currentTimeMillis() - 25 * 3600_000)
        AppPrefs.setTransferCount(2)
        AppPrefs.setTransferSize(499 * 1024L)
        val home = start()
        home.findViewById<LinearLayout>(R.id.tvImportData).performClick()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, started(home).single()).setup().get()
        dashboard.findViewById<View>(R.id.cv_dashboard_recieve).performClick()
        pickAndSend(home, 1)
        chooseInDialog(R.id.btnTypeAndroid)
        assertEquals(2, AppPrefs.transferCount())
        // 2048 is the 2 MiB file alone (2 × 1048576 / 1024). The 499 × 1024 KB from the window
        // that ended 25 hours ago is not added.
        assertEquals(2048L, AppPrefs.transferSize())
    }

    @Test
    fun theFreeTiersSizeLimitRefusesAnyTransferOnceReached() {
        val home = start()
        AppPrefs.setTransferTime(System.currentTimeMillis())
        AppPrefs.setTransferCount(1)
        // The window is current with only one transfer, yet 600 × 1024 KB already sent is enough
        // for the refusal.
        AppPrefs.setTransferSize(600 * 1024L)
        home.findViewById<View>(R.id.tvTransferData).performClick()
        assertEquals(quotaFull, ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun receivesFromAnAndroidPhoneOrAnIphoneAndPremiumHasNoQuota() {
        val home = start()
        AppPrefs.setTransferTime(System.currentTimeMillis())
        AppPrefs.setTransferCount(5)
        // The premium flag in TinyDB lifts the quota, even with five transfers in a current
        // window.
        com.galrifen.phoneswitch.app.utils.TinyDB.getInstance(app).putBoolean("is_premium", true)
        home.findViewById<View>(R.id.tvTransferData).performClick()
        chooseInDialog(R.id.btnTypeAndroid)
        assertEquals("ANDROID_RECEIVER", com.android.billingclient.api.TransferRole.current)
        assertEquals(ReceiverShareActivity::class.java.name, started(home).single().component!!.className)
        home.findViewById<View>(R.id.tvTransferData).performClick()
        chooseInDialog(R.id.btnTypeIos)
        assertEquals("IOS_RECEIVER", com.android.billingclient.api.TransferRole.current)
        assertEquals(ReceiverShareActivity::class.java.name, started(home).single().component!!.className)
    }

    @Test
    fun deepLinksAndCallerIdEntriesOpenTheirScreens() {
        val links = mapOf(
            "received_files" to ReceiverShareActivity::class.java, "send_files" to SendActivity::class.java,
            "tools_app_recovery" to ApplicationRecoverActivity::class.java, "tools_delete_photo_recovery" to ScanActivity::class.java,
            "paused_list" to NotificationActivity::class.java,
        )
        for ((value, screen) in links) {
            val home = start(Intent(app, MainActivity::class.java).putExtra("click_type", "push").putExtra("click_value", value))
            // Only the first started screen is checked. The assertion message names the link
            // value.
            assertEquals(value, screen.name, started(home).first().component!!.className)
        }
        val pages = listOf("history", "dashboard_images", "dashboard_videos", "dashboard_audios", "dashboard_docs")
        // withIndex pairs each value with its position, so "history" must open page 0 and
        // "dashboard_docs" page 4.
        for ((page, value) in pages.withIndex()) {
            val home = start(Intent(app, MainActivity::class.java).putExtra("click_type", "push").putExtra("click_value", value))
            assertEquals(value, page, home.findViewById<ViewPager>(R.id.viewPagerFiles).currentItem)
        }
        val entries = mapOf("PARAM_FROM_CDO_HISTORY" to TransferHistoryActivity::class.java,
            "PARAM_FROM_CDO_SEND" to SendActivity::class.java, "PARAM_FROM_CDO_RECEIVED" to ReceiverShareActivity::class.java)
        for ((from, screen) in entries) {
            val home = start(Intent(app, MainActivity::class.java).putExtra("PARAM_FROM_CALL_DORADO", true).putExtra("PARAM_FROM", from))
            assertEquals(from, screen.name, started(home).first().component!!.className)
        }
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val items = mapOf(
            R.id.nav_menu_import to NotificationActivity::class.java.name, R.id.nav_menu_dare_ads to BillingListActivity::class.java.name,
            R.id.nav_menu_history to TransferHistoryActivity::class.java.name, R.id.nav_menu_paused_list to NotificationActivity::class.java.name,
            R.id.nav_menu_about_us to AboutUsActivity::class.java.name, R.id.nav_menu_application_recovary to ApplicationRecoverActivity::class.java.name,
            R.id.nav_menu_duplicate_photo_recovary to MainActivityDuplicatePhoto::class.java.name,
            R.id.nav_menu_deleted_photo_recovary to ScanActivity::class.java.name,
            R.id.nav_menu_rate to Intent.ACTION_VIEW, R.id.nav_menu_more_apps to Intent.ACTION_VIEW,
            R.id.nav_menu_share to Intent.ACTION_CHOOSER, R.id.nav_menu_feedback to Intent.ACTION_SENDTO,
        )
        val home = start()
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        for ((item, target) in items) {
            // The listener is called directly without opening the drawer. External targets are
            // compared by action because their intents have no component.
            home.onNavigationItemSelected(menu.findItem(item))
            val opened = started(home).first()
            assertEquals(home.resources.getResourceEntryName(item), target, opened.component?.className ?: opened.action)
        }
        // the caller-id settings screen fails without the SDK: logged, nothing opens
        home.onNavigationItemSelected(menu.findItem(R.id.nav_menu_cds))
        // started() drains the queue, so an empty list means this item started nothing.
        assertEquals(emptyList<Intent>(), started(home))
    }

    @Test
    fun theFirstRunShowsTheHomeTutorialFirst() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("single_tutorial").commit()
        val home = start()
        // The home asks for the tutorial with request code 101 and keeps its content hidden until
        // a result arrives.
        val tutorial = shadowOf(home).nextStartedActivityForResult
        assertEquals(101, tutorial.requestCode)
        assertEquals(View.GONE, home.findViewById<View>(R.id.viewkaro_home).visibility)

        val screen = Robolectric.buildActivity(TutorialSingleActivity::class.java, tutorial.intent).setup().get()
        screen.findViewById<View>(R.id.btnGetStarted).performClick()
        // The test expects the second tap to finish the tutorial with RESULT_OK and store the seen
        // flag.
        screen.findViewById<View>(R.id.btnGetStarted).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("single_tutorial", false))

        // Feeding the result back to the home makes its content visible.
        shadowOf(home).receiveResult(tutorial.intent, Activity.RESULT_OK, null)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.viewkaro_home).visibility)
    }

    @Test
    fun missingStoragePermissionsOpenThePermissionScreen() {
        shadowOf(app).denyPermissions(*PermissionUtils.requiredPermissions())
        val home = start()
        val manager = started(home).single()
        assertEquals(PermissionManagerActivity::class.java.name, manager.component!!.className)

        val screen = Robolectric.buildActivity(PermissionManagerActivity::class.java, manager).setup().get()
        screen.findViewById<View>(R.id.btnAllow).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(123, request.requestCode)
        assertEquals(PermissionUtils.requiredPermissions().toSet(), request.requestedPermissions.toSet())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros reports every permission as PackageManager.PERMISSION_GRANTED,
        // which is 0. The screen is then expected to finish.
        screen.onRequestPermissionsResult(123, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backLeavesByTheExitTypeOnceNothingIsPicked() {
        val cases = mapOf("exit_type_2" to ExitAdsType2Activity::class.java, "exit_type_3" to ExitAdsType2Activity::class.java,
            "exit_type_4" to ExitAdsActivity::class.java, "exit_type_6" to ExitAdsActivity::class.java)
        for ((type, screen) in cases) {
            AppConstants.exitType = type
            val home = start()
            home.onBackPressed()
            val exit = started(home).single()
            assertEquals(type, screen.name, exit.component!!.className)
            // The exit screen gets the exit type in its ExitPageType extra. exit_type_1 has no
            // such screen and finishes the home instead.
            assertEquals(type, exit.getStringExtra("ExitPageType"))
        }
        AppConstants.exitType = "exit_type_1"
        val home = start()
        home.onBackPressed()
        assertTrue(home.isFinishing)

        // with files picked, Back asks first
        val picking = start()
        // Setting the pending count text by hand is enough for Back to treat files as picked. It
        // shows a confirmation dialog and does not finish.
        picking.findViewById<android.widget.TextView>(R.id.tvTotalPendingSize).text = "2"
        picking.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(false, picking.isFinishing)
    }

    @Test
    fun categoryPagesListTheirFoldersAndOpenOne() {
        image("a.jpg", 10)
        image("b.png", 10)
        val home = start()
        val pages = home.findViewById<ViewPager>(R.id.viewPagerFiles)
        val images = home.supportFragmentManager.fragments.filterIsInstance<ca.ImagesFragment>().single()
        val rows = images.requireView().findViewById<ListView>(R.id.lvFolders)
        val deadline = System.currentTimeMillis() + 10_000
        // Folders are listed asynchronously, so the loop polls the looper until the adapter has
        // rows, for at most ten seconds.
        while (rows.adapter == null || rows.adapter.count == 0) {
            assertTrue("folders not listed", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            idle()
        }
        assertEquals("DCIM (2 files)", rows.adapter.getItem(0))

        // Tabs and pager are linked both ways: tapping tab 3 moves the pager, and moving the pager
        // to 4 selects tab 4.
        home.findViewById<ViewGroup>(R.id.bubbleTabs).getChildAt(3).performClick()
        assertEquals(3, pages.currentItem)
        pages.currentItem = 4
        assertTrue(home.findViewById<ViewGroup>(R.id.bubbleTabs).getChildAt(4).isSelected)

        rows.performItemClick(null, 0, 0)
        idle()
        val folder = home.supportFragmentManager.findFragmentByTag("FolderFragment") as aa.FolderFragment
        val files = folder.requireView().findViewById<ListView>(R.id.lvFolderFiles)
        assertEquals(listOf("a.jpg", "b.png"), (0 until files.adapter.count).map { files.adapter.getItem(it) })
        files.performItemClick(null, 1, 1)
        // Clicking a file row is expected to turn on selection mode in the opened FolderFragment.
        assertTrue(folder.isSelectionMode)
        home.onBackPressed()
        idle()
        assertEquals(false, folder.isAdded)
        // Back closes the folder page, resets the shared back-pressed state to false and keeps the
        // home open.
        assertEquals(false, ma.SharedEventState.backPressed!!.value)
        assertEquals(false, home.isFinishing)
    }

    @Test
    fun backFromTheHelpPanelReturnsToTheHome() {
        val home = start()
        home.findViewById<View>(R.id.rlNeedHelpSender).performClick()
        // Opening the help panel hides the home content. Back must restore it without showing the
        // splash panel or finishing.
        assertEquals(View.GONE, home.findViewById<View>(R.id.viewkaro_home).visibility)
        home.onBackPressed()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.viewkaro_home).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rlSplash).visibility)
        assertEquals(false, home.isFinishing)
    }

    @Test
    fun theDashboardEntryOpensTheDashboard() {
        val home = start()
        home.findViewById<LinearLayout>(R.id.tvImportData).performClick()
        assertEquals(DashboardActivity::class.java.name, started(home).single().component!!.className)
    }
}
