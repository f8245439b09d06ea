/*
 * Runs the home screen of single sharing: a navigation drawer, a five-page file browser and a
 * file-picker fragment. It routes picks, drawer items, notification deep links and permission
 * results to transfer and tool screens. A pick fills selectedPaths, selectedFileNames, totalSizeMb
 * and the image and video flags in onFilesPicked. Quota checks then call startTransferFlow, and
 * startDataTransfer or startDataTransferDirect hand those lists to DataTransferMainActivity as
 * extras. Tool launches that wait for storage permission are held in two pending flags and run by
 * onSendPermissionGranted. The sharing receiver is registered only between onStart and onStop, and
 * each onResume re-checks permissions, sets up the picker and reloads recent files.
 */
package com.galrifen.phoneswitch.singlesharing.ui.activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.c_2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.core.state.ConsentUpdateFailureListener
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import aa.AdCloseListener
import aa.DataObserver
import aa.FolderFragment
import aa.ListObserver
import aa.PageChangeListener
import aa.PendingObserver
import aa.PermissionResultCallback

import ba.MainPagerAdapter

import util.DebugLogger

import ca.AudioFragment
import ca.DocumentsFragment
import ca.HistoryFragment
import ca.ImagesFragment
import ca.VideosFragment

import com.android.billingclient.api.TransferRole
import com.android.billingclient.api.AnalyticsLogger
import com.apps.apprecovery.ui.ApplicationRecoverActivity
import com.calldorado.Calldorado
import com.example.transferdatamodel.models.CategoryData
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView
import com.google.android.exoplayer2.ConsentUpdateSuccessListener
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.shareDataUtility.DataTransferMainActivity
import com.galrifen.phoneswitch.shareDataUtility.HistoryActivity
import com.galrifen.phoneswitch.shareDataUtility.PermissionManagerActivity
import com.galrifen.phoneswitch.ui.activities.NotificationActivity
import com.galrifen.phoneswitch.ui.activities.TransferHistoryActivity
import com.galrifen.phoneswitch.ui.activities.dashboard.DashboardActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.dorvitra.diskdigger.ui.activities.ScanActivity
import com.dorvitra.duplicatefileremover.MainActivityDuplicatePhoto

import da.MainViewModel
import da.ModelObserver

import base.BaseActivity

import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.inapp.BillingListActivity
import engine.app.ui.AboutUsActivity

import j9.FilePickerConfig
import j9.FilePickerFragment
import j9.FilePickerListener
import j9.FileType
import j9.PickedFile


import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import la.DashboardCallbacks
import la.PermissionCallbacks
import la.RoleCallbacks
import la.TransferCallbacks

import common.AppPrefs
import ma.ConsentHolder
import common.PrefsHelper
import helpers.SendPermissionHelper
import common.SharedDataHolder
import ma.SharedEventState
import ma.loadRecentFiles

import n9.PermissionUtils

import admanager.AdsManager
import manager.RateUsHelper

import notification.NotificationHelper

import v9.ToastUtils

import vc.ScanCallbacks

import ads.AdBannerLoader

import xc.AppConstants

import z9.ShareFlowCallbacks

import zc.DeviceStateChecker

import java.util.Date

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
    PermissionCallbacks, RoleCallbacks, TransferCallbacks, DashboardCallbacks, ShareFlowCallbacks, ScanCallbacks {

    /**
     * Set to "image" or "video" by onFilesPicked when a picked file has a matching extension; each
     * pick starts them empty again.
     */
    private var videoFlag = ""
    private var imageFlag = ""
    /**
     * Read from the "PARAM_FROM" extra in onCreate; it picks a screen only when callDoradoFlag is
     * also true.
     */
    private var paramFrom: String? = null


    /**
     * Click goes to onClick, which opens NotificationActivity with "from_pending_import" set to
     * true.
     */
    private var topIconView: ImageView? = null
    /**
     * Click hides overlayLayout; nothing else in this class uses it.
     */
    private var backIconView: ImageView? = null
    private var slideAnimation: Animation? = null

    private var optionsMenu: Menu? = null
    /**
     * The rlPopup view; the back icon hides it.
     */
    private var overlayLayout: RelativeLayout? = null
    /**
     * The rlBottomPanel view; a click on it opens the pending-imports screen, like the top icon
     * but logged under a different event.
     */
    private var slidingPanelLayout: RelativeLayout? = null
    /**
     * Page order set in onCreate is history 0, images 1, videos 2, audio 3, documents 4; the
     * deep-link handling and the bubble tabs use these same indexes.
     */
    private var pagerAdapter: MainPagerAdapter? = null
    private var viewModel: MainViewModel? = null
    /**
     * Created in onCreate and registered with a non-null assertion in onStart, so it must be
     * assigned before the activity starts.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Its "single_tutorial" preference decides in onCreate whether to show the tutorial or set up
     * the home directly.
     */
    private var tutorialPrefs: PrefsHelper? = null


    /**
     * Synced in onCreate and again in onPostCreate after state restore, and given every
     * configuration change.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Paths from the last pick, rebuilt by onFilesPicked; sent as "selected_data" and cleared
     * after each hand-off to DataTransferMainActivity.
     */
    val selectedPaths = ArrayList<String>()
    /**
     * Cleared together with selectedPaths by clearSelection and after each hand-off.
     */
    val selectedFiles = ArrayList<PickedFile>()
    /**
     * Kept in the same order as selectedPaths; onFilesPicked clears it, but the hand-off methods
     * leave it as is until the next pick.
     */
    val selectedFileNames = ArrayList<String>()
    /**
     * Set from the "PARAM_FROM_CALL_DORADO" extra; while true, showInterstitialIfNeeded shows no
     * full-screen ad.
     */
    var callDoradoFlag = false
    /**
     * Sum of picked file sizes in megabytes, e.g. files of 1,048,576 and 524,288 bytes give 1.0 +
     * 0.5 = 1.5, sent as "total_size" "1.50".
     */
    private var totalSizeMb: Double = 0.0

    companion object {

        /**
         * Written to SharedDataHolder.sendState before SendActivity opens; the receiver writes the
         * same 0 for "Resume".
         */
        const val initialValue = 0


        /**
         * Rounds to two decimals with the default locale, e.g. 1.5 gives "1.50" and 0.004 gives
         * "0.00"; some locales use a decimal comma.
         */
        fun formatMegabytes(megabytes: Double): String {
            val fixed = "%.2f"
            return String.format(fixed, megabytes)
        }
    }

    /**
     * Set when the duplicate-photo tool is chosen without storage permission;
     * onSendPermissionGranted consumes it once. Each setter clears the other flag, so only one
     * launch waits at a time.
     */
    private var pendingDuplicatePhotoLaunch = false
    /**
     * Same pattern for ScanActivity; set from the drawer or from the "tools_delete_photo_recovery"
     * deep link.
     */
    private var pendingScanLaunch = false

    /**
     * Starts any waiting tool first, then starts a transfer only if write-settings, fine location
     * and storage are all granted; startTransfer still applies the quota check.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onSendPermissionGranted() {
        System.out.println("MainActivity.onSendPermissionGranted olaola kale kale uuu 001")

        if (pendingDuplicatePhotoLaunch) {
            // Cleared before the launch, so a second grant callback does not open the screen
            // again.
            pendingDuplicatePhotoLaunch = false

            startActivity(Intent(this, MainActivityDuplicatePhoto::class.java))
        }
        if (pendingScanLaunch) {
            pendingScanLaunch = false

            val intent = Intent(this, ScanActivity::class.java)
            // Request code 1012; onActivityResult here acts only on 101, so this result only
            // reaches super.
            startActivityForResult(intent, 1012)
        }
        // The checks are nested, so if any one grant is absent the method returns without starting
        // a transfer and without asking again.
        if (Settings.System.canWrite(this)) {
            val locationGranted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (locationGranted) {
                if (hasStoragePermission()) {
                    startTransfer()
                }
            }
        }
    }

    /**
     * Skipped when the screen was opened with the call-screen extra set.
     */
    override fun showInterstitialIfNeeded() {
        if (!callDoradoFlag) {
            AdsManager.getInstance().showFullAds(this)
        }
    }

    /**
     * Leaves selectedFileNames and totalSizeMb unchanged.
     */
    override fun clearSelection() {
        selectedPaths.clear()
        selectedFiles.clear()
    }

    /**
     * Both branches build the same extras, and isAsk reaches the intent only as "is_sender".
     * selectedPaths goes in as a copy, so the clear below cannot change the list held in the
     * intent.
     */
    override fun startDataTransfer(isAsk: Boolean) {
        val selectedFileName = selectedFileNames
        val selectedData = selectedPaths
        if (isAsk) {
            val intent = Intent(this, DataTransferMainActivity::class.java)
            intent.putStringArrayListExtra("selected_data", ArrayList(selectedData))
            intent.putStringArrayListExtra("selected_file_name", selectedFileName)
            intent.putExtra("is_image", imageFlag)
            intent.putExtra("is_video", videoFlag)
            intent.putExtra("is_sender", isAsk)
            intent.putExtra("total_size", formatMegabytes(totalSizeMb))
            startActivity(intent)
        } else {
            val intent = Intent(this, DataTransferMainActivity::class.java)
            intent.putStringArrayListExtra("selected_data", ArrayList(selectedData))
            intent.putStringArrayListExtra("selected_file_name", selectedFileName)
            intent.putExtra("is_image", imageFlag)
            intent.putExtra("is_video", videoFlag)
            intent.putExtra("is_sender", isAsk)
            intent.putExtra("total_size", formatMegabytes(totalSizeMb))
            startActivity(intent)
        }
        // selectedData is the same list object as selectedPaths, so this empties the activity's
        // selection.
        selectedData.clear()
        selectedFiles.clear()
    }

    override fun onNoOp() {

    }

    /**
     * Same extras as startDataTransfer, except that selectedPaths itself is put in the intent
     * instead of a copy; it is cleared after startActivity returns.
     */
    override fun startDataTransferDirect(isAsk: Boolean) {
        val selectedFileName = selectedFileNames
        val selectedData = selectedPaths

        if (isAsk) {
            val intent = Intent(this, DataTransferMainActivity::class.java)
            intent.putStringArrayListExtra("selected_data", selectedData)
            intent.putStringArrayListExtra("selected_file_name", selectedFileName)
            intent.putExtra("is_image", imageFlag)
            intent.putExtra("is_video", videoFlag)
            intent.putExtra("is_sender", isAsk)
            intent.putExtra("total_size", formatMegabytes(totalSizeMb))
            startActivity(intent)
        } else {
            val intent = Intent(this, DataTransferMainActivity::class.java)
            intent.putStringArrayListExtra("selected_data", selectedData)
            intent.putStringArrayListExtra("selected_file_name", selectedFileName)
            intent.putExtra("is_image", imageFlag)
            intent.putExtra("is_video", videoFlag)
            intent.putExtra("is_sender", isAsk)
            intent.putExtra("total_size", formatMegabytes(totalSizeMb))
            startActivity(intent)
        }

        // Clear selection
        selectedData.clear()
        selectedFiles.clear()
    }

    /**
     * The dashboard opens only when checkTransferQuota returns true.
     */
    override fun openDashboard() {
        if (checkTransferQuota()) startActivity(Intent(this, DashboardActivity::class.java))
    }

    /**
     * compatibilityMode is not read; the flow always starts with true, like a confirmed pick.
     */
    override fun onPermissionCheckPassed(compatibilityMode: Boolean) {
        if (checkTransferQuota()) startTransferFlow(true, this)
    }

    /**
     * Stores the role string in TransferRole.current for the next screen to read, opens the sender
     * or receiver screen, then resets shared flags. It also hides the help panel, so the user
     * comes back to the home view.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun selectAndroidRole(isSender: Boolean) {
        if (isSender) {
            TransferRole.current = "ANDROID_SENDER"
            startActivity(Intent(this, SenderDeviceActivity::class.java))
        } else {
            TransferRole.current = "ANDROID_RECEIVER"
            startActivity(Intent(this, ReceiverShareActivity::class.java))
        }
        SharedEventState.resetFlags()
        findViewById<RelativeLayout>(R.id.rlSplash).visibility = View.GONE
        findViewById<LinearLayout>(R.id.viewkaro_home).visibility = View.VISIBLE
    }

    /**
     * A step in the grant chain: once write-settings, fine location and storage are all granted,
     * it asks SharedDataHolder for send permission with this activity as the callback.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onLocationPermissionGranted() {
        System.out.println("MainActivity.onSendPermissionGranted olaola kale kale uuu 002")
        if (Settings.System.canWrite(this)) {
            val locationGranted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (locationGranted) {
                if (hasStoragePermission()) {
                    SharedDataHolder.requestSendPermission(this, true, this)
                }
            }
        }
    }

    /**
     * Both roles open ReceiverShareActivity; only the value of TransferRole.current differs.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun selectIosRole(isSender: Boolean) {
        if (isSender) {
            TransferRole.current = "IOS_SENDER"
            startActivity(Intent(this, ReceiverShareActivity::class.java))
        } else {
            TransferRole.current = "IOS_RECEIVER"
            startActivity(Intent(this, ReceiverShareActivity::class.java))
        }
        SharedEventState.resetFlags()
        findViewById<RelativeLayout>(R.id.rlSplash).visibility = View.GONE
        findViewById<LinearLayout>(R.id.viewkaro_home).visibility = View.VISIBLE
    }

    /**
     * 101 is the tutorial started in onCreate, and only RESULT_OK from it sets up the home; a
     * cancelled tutorial leaves the home unset until the next creation.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setupHome(this, this)
        }
    }

    /**
     * Passes false to startTransferFlow, while onPermissionCheckPassed and a confirmed pick pass
     * true.
     */
    override fun startTransfer() {
        if (checkTransferQuota()) startTransferFlow(false, this)
    }

    /**
     * super.onBackPressed is never called, so the activity never finishes by default; leaving goes
     * through exitApp or one of the exit-ad screens.
     */
    @Suppress("MissingSuperCall")

    override fun onBackPressed() {
        // Back is handled in this order: close the help panel, close a visible FolderFragment,
        // close the drawer, keep the user here while work is pending, then run the exit flow.
        if (findViewById<RelativeLayout>(R.id.rlSplash).visibility == View.VISIBLE) {
            // Reverses the rlNeedHelpSender click by hiding the help panel and showing the home
            // layout.
            findViewById<RelativeLayout>(R.id.rlSplash).visibility = View.GONE
            findViewById<LinearLayout>(R.id.viewkaro_home).visibility = View.VISIBLE
            return
        }
        // Looked up by the class's simple name as tag, so a FolderFragment added under any other
        // tag is not closed here.
        val currentFragment = supportFragmentManager.findFragmentByTag(FolderFragment::class.simpleName)

        if (currentFragment != null && currentFragment.isVisible) {
            val folderFragment = currentFragment as FolderFragment
            // In selection mode it posts true to backPressed, which DataObserver watches from
            // onCreate, before the fragment is removed.
            if (folderFragment.isSelectionMode) {
                SharedEventState.backPressed?.value = true
            }

            // A plain remove, not a back-stack pop; the commit runs asynchronously.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(currentFragment)
            fragmentTransaction.commit()
            return
        }

        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
            return
        }

        val pendingText = findViewById<TextView>(R.id.tvTotalPendingSize).text
        // Any text other than exactly "0" shows the exit dialog instead of leaving.
        // onCountChanged writes plain counts into this view.
        if (!pendingText.equals("0")) {
            showExitDialog(this, false)
            return
        }

        // Ends any active send before the exit flow.
        if (SendPermissionHelper.sendFlagActive ) {
            SendPermissionHelper.sendFlagActive = false
        }
        SharedEventState.backPressTime = 0

        val ads = AdsManager.getInstance()
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val exitType = AppConstants.exitType.also {
            Log.d("Ahandler", "Test v2ManageAppExit.."+it)
        }

        // Premium users skip every exit-ad screen.
        if (!AppConstants.isPremium(this)) {
            // "exit_type_2" and "exit_type_3" open ExitAdsType2Activity, types 4 to 6 open
            // ExitAdsActivity, and both pass the type as "ExitPageType". "exit_type_1", null and
            // any other value call exitApp, e.g. "exit_type_5" opens ExitAdsActivity.
            when (exitType) {
                "exit_type_2", "exit_type_3", "exit_type_4",
                "exit_type_5", "exit_type_6" -> {
                    if (exitType == "exit_type_2" || exitType == "exit_type_3"){
                        startActivity(Intent(this,ExitAdsType2Activity::class.java).putExtra("ExitPageType",exitType))
                    } else {
                        startActivity(Intent(this, ExitAdsActivity::class.java)
                            .putExtra("ExitPageType", exitType))
                    }
                }
                "exit_type_1", null -> ads.exitApp(drawerLayout, this)
                else -> ads.exitApp(drawerLayout, this)
            }
        } else {
            ads.exitApp(drawerLayout, this)
        }
    }

    /**
     * Routes each click by view id; a null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivTopIcon -> {
                AnalyticsLogger.logEvent(this,"Pending_Imports_dashboard_top_icon")
                startActivity(Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",true))
            }

            R.id.rlBottomPanel -> {
                AnalyticsLogger.logEvent(this,"Pending_Imports_dashboard_sliding_anim")
                startActivity(Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",true))
            }


            R.id.ivBackIcon -> {
                overlayLayout?.visibility = View.GONE
            }

            // This button only resets the shared event flags.
            R.id.ivStorageInfo -> {
                SharedEventState.resetFlags()
            }

            R.id.tvImportData -> {
                openDashboard()
            }

            // Both SDK branches call startTransfer, so the quota check applies either way.
            R.id.tvTransferData -> {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startTransfer()
                } else {
                    startTransfer()
                }

            }

            R.id.ivClockImage -> {
                startActivity(Intent(this, HistoryActivity::class.java))
            }

            // Shows the help panel over the home; back press and either role selection hide it
            // again.
            R.id.rlNeedHelpSender -> {
                findViewById<RelativeLayout>(R.id.rlSplash).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.viewkaro_home).visibility = View.GONE
            }

            // Sends the picker's current items to the listener built in setupFilePicker, so this
            // runs onFilesPicked. It returns silently if no fragment has the literal tag
            // "FilePickerFragment", which must equal config.tag.
            R.id.ivFileIconnPic -> {
                val folderPickerFragment = supportFragmentManager.findFragmentByTag("FilePickerFragment") as? FilePickerFragment ?: return
                val filesPicked = ArrayList<PickedFile>()
                val config = folderPickerFragment.config
                val listener = config.listener
                if (listener != null) {
                    listener.onFilesPicked(folderPickerFragment.items)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters: the receiver is built before onStart registers it, remote config defaults are
     * set before any read, and the pager exists before deep links select its pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_sharing)

        // Marks the user as not under the age of consent. The consent information is kept in
        // ConsentHolder and refreshed with listeners that take this activity.
        val consentParams = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        ConsentHolder.consentInformation = consentInformation
        consentInformation.requestConsentInfoUpdate(this, consentParams, ConsentUpdateSuccessListener(this), ConsentUpdateFailureListener())

        // The "SharingType" extra maps "Resume" to 0, "Send" to 1, and anything else, absent
        // included, to 2. SendActivity then opens in every case.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when(intent?.getStringExtra("SharingType")){
                    "Resume"->{  SharedDataHolder.sendState.value = 0}
                    "Send"->{SharedDataHolder.sendState.value = 1 }
                    else->{SharedDataHolder.sendState.value = 2}
                }



                val intentCntact = Intent(this@MainActivity, SendActivity::class.java)

                startActivity(intentCntact)

            }

        }

        // A minimum fetch interval of 0 lets every fetchAndActivate go to the network; the XML
        // defaults apply until a fetch activates.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()

        tutorialPrefs = PrefsHelper(this)
        val bubbleNavigationView: TabLayout? = findViewById(R.id.tabsCategories)
        topIconView = findViewById(R.id.ivTopIcon)
        overlayLayout = findViewById(R.id.rlPopup)
        slidingPanelLayout = findViewById(R.id.rlBottomPanel)
        backIconView = findViewById(R.id.ivBackIcon)

        // The view model gets this activity, and connection-state changes reach it through
        // ModelObserver with index 0.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel?.let {
            it.activity = this
            SharedEventState.connectionState?.observe(this, ModelObserver(it, 0))
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        drawerToggle = ActionBarDrawerToggle(this, findViewById(R.id.drawer_layout), findViewById(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(drawerToggle!!)



        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        drawerToggle?.syncState()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // A null tint shows the drawer icons in their own colours.
        findViewById<NavigationView>(R.id.nav_view).itemIconTintList = null



        findViewById<LinearLayout>(R.id.tvImportData).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tvTransferData).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClockImage).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rlNeedHelpSender).setOnClickListener(this)

        findViewById<TextView>(R.id.ivFileIconnPic).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivStorageInfo).setOnClickListener(this)

        topIconView?.setOnClickListener(this)
        slidingPanelLayout?.setOnClickListener(this)
        backIconView?.setOnClickListener(this)

        currentActivity = this
        // The remove-ads item is hidden for premium users.
        findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_menu_dare_ads).setVisible(!AppConstants.isPremium(this))
        // Resets the shared send state each time the activity is created.
        SharedDataHolder.sendState.value = initialValue

        // Pages are added in index order; deep links and bubble tabs use these positions.
        pagerAdapter = MainPagerAdapter(supportFragmentManager)
        pagerAdapter?.addFragment(HistoryFragment(), "")
        pagerAdapter?.addFragment(ImagesFragment(), "Images")
        pagerAdapter?.addFragment(VideosFragment(), "Videos")
        pagerAdapter?.addFragment(AudioFragment(), "Audio")
        pagerAdapter?.addFragment(DocumentsFragment(), "Documents")

        findViewById<ViewPager>(R.id.viewPagerFiles).adapter = pagerAdapter
        // With five pages, a limit of 5 keeps every page's fragment alive instead of rebuilding it
        // on swipe.
        findViewById<ViewPager>(R.id.viewPagerFiles).offscreenPageLimit = 5

        // Opens on Images (index 1), and the bubble tab is set to 1 to match.
        findViewById<ViewPager>(R.id.viewPagerFiles).currentItem = 1

        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(1)
        val backgroundLayout = findViewById<RelativeLayout>(R.id.rlBackground)
        backgroundLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.background_pink))
        // The tab listener and the page listener both receive this activity, which keeps tabs and
        // pager in step.
        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setNavigationChangeListener(com.applovin.impl.adview.activity.b.BottomTabsListener(this))
        findViewById<ViewPager>(R.id.viewPagerFiles)?.addOnPageChangeListener(PageChangeListener(this))


        viewModel?.modelData?.observe(this, ListObserver(this))

        if (this.viewModel != null) {

            SharedEventState.backPressed?.observe(this@MainActivity, DataObserver(this@MainActivity))
        }

        viewModel?.apply {
            SharedEventState.transferProgress?.observe(this@MainActivity, PendingObserver(this@MainActivity, 0))
        }

        // tutorialPrefs was just assigned, so the preference decides: false starts the tutorial
        // with code 101, and onActivityResult then sets up the home.
        val helper = tutorialPrefs
        if (helper == null || helper.preferences.getBoolean("single_tutorial", false)) {
            setupHome(this, this)
        } else {
            startActivityForResult(
                Intent(
                    this,
                    TutorialSingleActivity::class.java
                ), 101
            )
        }
        NotificationHelper(this).schedule(this)
        if (intent != null) {
            val type = intent.getStringExtra("click_type")

            val value = intent.getStringExtra("click_value")

            paramFrom = intent.getStringExtra("PARAM_FROM")

            callDoradoFlag = intent.getBooleanExtra("PARAM_FROM_CALL_DORADO", false)

            // A null paramFrom passes the first test, because a null String's equals("") is false,
            // but it matches none of the three names, so nothing opens; "PARAM_FROM_CDO_SEND"
            // resets sendState and opens SendActivity.
            if(callDoradoFlag && !paramFrom.equals("", ignoreCase = false)){
                if(paramFrom.equals("PARAM_FROM_CDO_HISTORY", ignoreCase = false)){
                    startActivity(Intent(this, TransferHistoryActivity::class.java))
                }else if(paramFrom.equals("PARAM_FROM_CDO_SEND", ignoreCase = false)){
                    SharedDataHolder.sendState.value = initialValue
                    startActivity(Intent(this, SendActivity::class.java))
                }else if(paramFrom.equals("PARAM_FROM_CDO_RECEIVED", ignoreCase = false)){
                    startActivity(Intent(this, ReceiverShareActivity::class.java))
                }
            }

            // Both extras must be present, but only click_value selects the action, e.g.
            // "dashboard_videos" moves pager and tabs to index 2; unknown values do nothing.
            if (type != null && value != null) {
                when (value) {
                    "history" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(0)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(0)
                    }
                    "received_files" -> {
                        startActivity(Intent(this@MainActivity, ReceiverShareActivity::class.java))
                    }
                    "send_files" -> {
                        SharedDataHolder.sendState.value = initialValue
                        startActivity(Intent(this@MainActivity, SendActivity::class.java))
                    }
                    "dashboard_history" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(0)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(0)
                    }
                    "dashboard_images" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(1)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(1)
                    }
                    "dashboard_videos" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(2)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(2)
                    }
                    "dashboard_audios" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(3)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(3)
                    }
                    "dashboard_docs" -> {
                        findViewById<ViewPager>(R.id.viewPagerFiles)?.setCurrentItem(4)
                        findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(4)
                    }
                    "tools_app_recovery" ->{
                        startActivity(Intent(this, ApplicationRecoverActivity::class.java))
                    }
                    "tools_delete_photo_recovery" -> {
                        // Without storage permission, it sets pendingScanLaunch so that
                        // onSendPermissionGranted opens the scan after the grant.
                        if (hasStoragePermission()) {

                            val intent = Intent(this, ScanActivity::class.java)
                            startActivityForResult(intent, 1012)

                        } else {
                            pendingDuplicatePhotoLaunch = false
                            pendingScanLaunch = true
                            requestPermission(permissionRequestCode)
                        }
                    }
                    "paused_list" ->{
                        startActivity(Intent(this, NotificationActivity::class.java))
                    }
                }
            }
        }
        // Registered during onCreate, as the API requires before the activity starts;
        // PermissionResultCallback gets the result, on API 33 and up only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                PermissionResultCallback(this)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Keeps the menu the system passes in; it can be null.
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The banner and interstitial live in static fields of AdBannerLoader, so they are destroyed
     * and nulled here to release them with this activity; the permission helper's cache is cleared
     * too.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdBannerLoader.interstitialAd?.destroy()
        AdBannerLoader.interstitialAd = null
        AdBannerLoader.bannerAdView?.destroy()
        AdBannerLoader.bannerAdView = null
        SendPermissionHelper.clearCache()
    }

    // The sharing receiver listens only while the home is started: the dashboard, opened on top of
    // it, keeps its own, and one progress screen opens per transfer.
    override fun onStart() {
        super.onStart()
        // Listens for the local "Sharing-initialized" action; the non-null assertion relies on
        // onCreate having built the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, IntentFilter("Sharing-initialized"))
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver so no sharing broadcast opens SendActivity while the home is
        // stopped.
        receiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the drawer indicator again after state restore.
        drawerToggle?.syncState()
    }

    /**
     * On API 30 and up, it needs the required permissions and all-files access; below that, only
     * the required permissions. If any is absent it opens PermissionManagerActivity, and coming
     * back runs this check again.
     */
    override fun onResume() {
        super.onResume()



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val hasPermissions = PermissionUtils.hasRequiredPermissions(this)
            if (hasPermissions && Environment.isExternalStorageManager()) {
                setupFilePicker()
            } else {
                val intent = Intent(this, PermissionManagerActivity::class.java)
                startActivity(intent)
            }
        } else {
            val hasPermissions = PermissionUtils.hasRequiredPermissions(this)
            if (!hasPermissions) {
                val intent = Intent(this, PermissionManagerActivity::class.java)
                startActivity(intent)
            } else {
                setupFilePicker()
            }
        }

        val bannerContainer = findViewById<LinearLayout>(R.id.ads_banner)
        // A new banner is requested on every resume.
        AdBannerLoader.loadBanner(this, bannerContainer, MainActivityAdListener())

        // The list and map are wrapped in Ref holders so loadRecentFiles can fill or replace them
        // from its IO thread.
        val recentUris: Ref.ObjectRef<ArrayList<String>> = Ref.ObjectRef<ArrayList<String>>()
        recentUris.element = ArrayList<String>()

        val categoryMap = Ref.ObjectRef<HashMap<String, CategoryData>>().also {
            it.element = hashMapOf()
        }

        val tutorialHelper = PrefsHelper(this)

        // The scope is created here and is not cancelled by this class, so loading can go on after
        // the activity stops.
        CoroutineScope(Dispatchers.IO).launch {
            loadRecentFiles(recentUris, categoryMap, this@MainActivity, tutorialHelper)
        }

        // Runs PendingImportsCountTask with this activity and 1 one second after each resume, on
        // the looper of the main thread.
        Handler().postDelayed(com.applovin.impl.sdk.e.PendingImportsCountTask(this, 1), 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With storage permission, it marks SharedEventState.isSending before
            // SendPermissionHelper.checkPermission runs.
            if (hasStoragePermission()) {
                SharedEventState.isSending = true
                SendPermissionHelper.checkPermission(this)
            }
        }
    }

    /**
     * Closes the drawer first and always returns true, so the chosen item shows as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        when (item.itemId) {
            R.id.nav_menu_import -> {
                AnalyticsLogger.logEvent(this,"Pending_Imports")
                // Without storage permission it only asks for it, and the pending-imports screen
                // is not opened later.
                if(hasStoragePermission()){
                    startActivity(Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",true))
                }else{
                    requestPermission(permissionRequestCode)
                }
            }
            R.id.nav_menu_dare_ads -> {
                AnalyticsLogger.logEvent(this,"Remove_Ads")
                AdsManager.getInstance()
                startActivity(Intent(this, BillingListActivity::class.java))
            }
            R.id.nav_menu_rate -> {
                AnalyticsLogger.logEvent(this,"Notification_Drawer_Rate_Us")
                RateUsHelper.show(this, true)
            }
            R.id.nav_menu_share -> {
                AnalyticsLogger.logEvent(this,"Share_App")
                DeviceStateChecker().share(this)
            }
            R.id.nav_menu_history -> {
                AnalyticsLogger.logEvent(this,"History")
                startActivity(Intent(this, TransferHistoryActivity::class.java))
            }
            R.id.nav_menu_paused_list-> {
                AnalyticsLogger.logEvent(this,"Paused_List")
                startActivity(Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",false))
            }
            R.id.nav_menu_feedback -> {
                AnalyticsLogger.logEvent(this,"Feedback")
                DeviceStateChecker().sendFeedback(this)
            }
            R.id.nav_menu_more_apps -> {
                AnalyticsLogger.logEvent(this,"More_Apps")
                DeviceStateChecker().moreApps(this)
            }
            R.id.nav_menu_about_us -> {
                AnalyticsLogger.logEvent(this,"About_Us")
                AdsManager.getInstance()
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
            R.id.nav_menu_cds -> {
                AnalyticsLogger.logEvent(this,"GA_CDO_SETTNG")
                try {
                    Calldorado.createSettingsActivity(this)
                } catch (e: RuntimeException) {
                    DebugLogger.log(Calldorado.a, e.message)
                    e.printStackTrace()
                }
            }
            R.id.nav_menu_duplicate_photo_recovary -> {
                // Without permission it marks the launch as pending for onSendPermissionGranted;
                // the interstitial below is requested in both cases.
                if (hasStoragePermission()) {

                    startActivity(Intent(this, MainActivityDuplicatePhoto::class.java))


                } else {
                    pendingDuplicatePhotoLaunch = true
                    pendingScanLaunch = false
                    requestPermission(permissionRequestCode)
                }
                // Comes after startActivity or the permission request, so the ad is shown over
                // whatever screen comes up.
                AdBannerLoader.showInterstitial(this, true, AdCloseListener())
            }
            R.id.nav_menu_deleted_photo_recovary -> {
                if (hasStoragePermission()) {

                    val intent = Intent(this, ScanActivity::class.java)
                    startActivityForResult(intent, 1012)

                } else {
                    pendingDuplicatePhotoLaunch = false
                    pendingScanLaunch = true
                    requestPermission(permissionRequestCode)
                }
                AdBannerLoader.showInterstitial(this, true, AdCloseListener())
            }
            R.id.nav_menu_application_recovary -> {
                startActivity(Intent(this, ApplicationRecoverActivity::class.java))
                AdBannerLoader.showInterstitial(this, true, AdCloseListener())
            }
        }
        return true
    }

    /**
     * Contacts (125) and calendar (126) are asked for separately, so both prompts can be requested
     * in one pass. Any exception below is printed and leaves the picker unset.
     */
    private fun setupFilePicker() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 125)
            }


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CALENDAR), 126)
            }

            val config = FilePickerConfig(this, supportFragmentManager)
            config.maxSize = 500000000


            // Sets the picker's file types; its four drawables below follow in the same order.
            config.fileTypes = arrayOf(FileType.Image, FileType.Audio, FileType.File, FileType.Video).toList()
            config.setDrawables(
                ContextCompat.getDrawable(this, R.drawable.imagenew_blue),
                ContextCompat.getDrawable(this, R.drawable.mean_audio),
                ContextCompat.getDrawable(this, R.drawable.vector_icon1),
                ContextCompat.getDrawable(this, R.drawable.mean_3dot)
            )

            config.listener =
                object : FilePickerListener {
                    // Resets all selection state, then adds each file's path and name, adds its
                    // size in megabytes and sets a flag by extension. E.g. a 2 MB a.jpg and a 3 MB
                    // b.mp4 give total 5.0, imageFlag "image" and videoFlag "video". The tests are
                    // case-sensitive substrings, so "JPG" sets no flag.
                    override fun onFilesPicked(files: ArrayList<PickedFile>?) {
                        selectedPaths.clear()
                        selectedFileNames.clear()
                        imageFlag = ""
                        videoFlag = ""

                        totalSizeMb = 0.0

                        files?.forEach { pickedFile ->

                            selectedPaths.add(pickedFile.path)

                            val javafile = pickedFile.file

                            // A file that does not exist adds 0 MB but still adds its path and
                            // name.
                            val fileSizeMb = if (javafile.exists()) javafile.length() / 1024.0 / 1024.0
                            else 0.0

                            totalSizeMb += fileSizeMb

                            val ext = javafile.extension
                            if (ext.contains("jpg") || ext.contains("png") || ext.contains("jpeg") || ext.contains("webp")) imageFlag = "image"
                            if (ext.contains("mp4") || ext.contains("avi") || ext.contains("mkv")) videoFlag = "video"

                            val name = javafile.name
                            selectedFileNames.add(name)
                        }

                        // fetchAndActivate is asynchronous, so the quota reads below use whatever
                        // values are active now, not the result of this fetch.
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
                        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        remoteConfig.setConfigSettingsAsync(configSettings)
                        remoteConfig.fetchAndActivate()


                        var shouldStartTransfer = false
                        if (selectedPaths.isEmpty()) {
                            Toast.makeText(this@MainActivity, "please select a file", Toast.LENGTH_SHORT).show()
                        } else {
                            // Premium users reset the stored time, count and size, and the
                            // transfer always starts.
                            if (AppConstants.isPremium(this@MainActivity)) {
                                AppPrefs.setTransferTime(Date().time)
                                AppPrefs.setTransferCount(0)
                                AppPrefs.setTransferSize(0)
                                shouldStartTransfer = true
                            } else {
                                // The stored size is divided by 1024 and added to this pick, then
                                // truncated: stored 51,200 plus 30.5 MB gives 80.5, so 80. With a
                                // limit of 100 the size test passes, but a limit of 79 shows the
                                // quota toast.
                                val remoteSize = remoteConfig.getLong("GPS201_transfer_size")
                                val fileSize = (AppPrefs.transferSize() / 1024.0 + totalSizeMb).toLong()
                                if (remoteSize < fileSize) {
                                    ToastUtils.show(this@MainActivity, getString(
                                        R.string.quota_full))
                                } else {
                                    // Same 24-hour window rule as checkTransferQuota. An expired
                                    // window resets the count and size and allows this transfer.
                                    if (c_2.a() - AppPrefs.getTransferTime() >= 86400000) {
                                        AppPrefs.setTransferTime(Date().time)
                                        AppPrefs.setTransferCount(0)
                                        AppPrefs.setTransferSize(0)
                                        shouldStartTransfer = true
                                    } else if (remoteConfig.getLong("GPS201_transfer_num") <= AppPrefs.transferCount()) {
                                        ToastUtils.show(this@MainActivity, getString(
                                            R.string.quota_full))
                                    } else {
                                        shouldStartTransfer = true
                                    }
                                }
                            }
                        }
                        // Only a pick that passes the checks reaches the transfer flow, with true
                        // as its first argument.
                        if (shouldStartTransfer) {
                            startTransferFlow(true, this@MainActivity)
                        }
                    }

                    // Both SDK branches call startTransfer.
                    override fun onStartTransfer() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            startTransfer()
                        } else {
                            startTransfer()
                        }
                    }

                    override fun onOpenDashboard() {
                        openDashboard()
                    }

                    override fun onCountChanged(files: Int) {
                        // Shows the count as a plain number. onBackPressed compares this same view
                        // against "0".
                        findViewById<TextView>(R.id.tvTotalPendingSize).text = files.toString()
                    }
                }
            // A new fragment is built each call, but it replaces the container only when no
            // fragment under config.tag has a view, so a repeated onResume keeps the existing
            // picker.
            val folderPickerFragment = FilePickerFragment()
            folderPickerFragment.config = config
            val supportFragmentManager = config.fragmentManager
            val findFragmentByTag = supportFragmentManager.findFragmentByTag(config.tag)
            if (findFragmentByTag?.view == null) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.replace(config.containerId, folderPickerFragment, config.tag)
                beginTransaction.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the path, display name and category as arguments; onBackPressed looks for this
     * fragment by its class's simple name as tag.
     */
    fun openFolderFragment(folderName: String?, displayName: String?, categoryName: String?) {
        val fragment = FolderFragment()
        val args = Bundle()
        args.putString("folder_path", folderName)
        args.putString("folder_name", displayName)
        args.putString("category_name", categoryName)
        fragment.setArguments(args)
        showFragment(fragment)
    }

    /**
     * Asks for the same permission code as the drawer items that need storage.
     */
    fun openPendingRequest() {
        requestPermission(permissionRequestCode)
    }
}
