/*
 * Runs the app's home screen. On creation it loads a saved ask counter and asks for phone
 * permissions and the overlay permission while that counter allows. init() then reads the total
 * and free bytes of internal storage and publishes them to the view model as formatted text,
 * builds the horizontal card list, wires the clicks and shows a one-time feature dialog. After
 * that, onCreate routes the launching intent's extras (Calldorado parameters or push click values)
 * straight to the send, receive, history or paused-list screens. onResume attaches the storage
 * observers, refreshes the card counters from the on-screen counts and, when the FAQ flag is set,
 * opens a support email. A local broadcast receiver, registered in init and removed in onDestroy
 * under the same SHARING_ENABLED check, starts the send screen with a transfer mode taken from the
 * broadcast.
 */
package com.galrifen.phoneswitch.ui.activities.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.usage.StorageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DebugLogger
import com.android.billingclient.api.TransferRole
import com.android.billingclient.api.AnalyticsLogger
import com.calldorado.Calldorado
import com.calldorado.permissions.CalldoradoPermissionHandler
import com.calldorado.ui.settings.DialogDismissClickListener
import com.google.android.material.navigation.NavigationView
import com.galrifen.phoneswitch.shareDataUtility.DataTransferMainActivity
import com.galrifen.phoneswitch.ui.activities.NotificationActivity
import com.galrifen.phoneswitch.ui.activities.PoleShareTutorialActivity
import com.galrifen.phoneswitch.ui.activities.ShareLinkPromptActivity
import com.galrifen.phoneswitch.ui.activities.TransferHistoryActivity
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.galrifen.phoneswitch.webview.FAQActivity
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.util.FileUtils
import com.galrifen.phoneswitch.R
import base.BaseActivity
import viewmodel.DashboardViewModel
import viewmodel.FreeSpaceObserver
import viewmodel.OverlayPermissionCallback
import viewmodel.TotalSpaceObserver
import viewmodel.UsedSpaceObserver
import adapter.DashboardAdapter
import listener.AdVisibilityListener
import listener.PermissionCheckListener
import common.AppPrefs
import common.PrefsHelper
import helpers.SendPermissionHelper
import common.SharedDataHolder
import admanager.AdsManager
import manager.RateUsHelper
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import notification.NotificationHelper
import java.util.Locale
import java.util.UUID
import transfer.TransferModeHolder
import home.HomeActionListener
import clicks.AppLinkClickListener
import clicks.CopyLinkClickListener
import clicks.DashboardClickListener
import ads.AdBannerLoader
import ads.BannerAdCallback
import xc.AppConstants
import config.CalldoradoPrefs
import zc.DeviceStateChecker as DFPUtil

class DashboardActivity : BaseActivity(), View.OnClickListener, HomeActionListener,
    NavigationView.OnNavigationItemSelectedListener, AdVisibilityListener,
    PermissionCheckListener {

    // Number of times the phone permissions were asked, stored under "_cdo_count_3"
    var permissionAskCount = 0
    /**
     * Created in onCreate before anything else uses it. askOverlayPermission skips its work while
     * this is null, but onClick and onResume dereference it with !!, so they rely on onCreate
     * having run first.
     */
    var preferenceHelper: PrefsHelper? = null
    /**
     * Passed with selectedFileNames as the selected_data and selected_file_name extras when the
     * receive card is clicked, in whatever state the lists are in at that moment.
     */
    val selectedData = ArrayList<String>()
    val selectedFileNames = ArrayList<String>()
    /**
     * Request code matched in onActivityResult, where a result carrying it only shows a toast.
     */
    val customTabRequestCode = 100

    /**
     * Assigned only in init when SHARING_ENABLED is "1". onDestroy unregisters it under the same
     * check, so the two conditions must stay identical or the lateinit read throws.
     */
    lateinit var receiverShareBroadcastReceiver: BroadcastReceiver
    /**
     * Read from the PARAM_FROM_CALL_DORADO extra in onCreate. While it is true, maybeShowAds
     * requests no ads.
     */
    var fromCallDorado = false
    /**
     * Value of the PARAM_FROM extra, which picks the screen to open when fromCallDorado is true.
     */
    var paramFrom: String? = null
    /**
     * Holds the saved ask counter, which is rewritten with commit() each time permissionAskCount
     * grows.
     */
    var calldoradoPrefs: CalldoradoPrefs? = null

    /**
     * Calls requestSettingsAccess(false, this) only when all three checks hold: the app may write
     * system settings, fine location is granted and isLocationEnabled() reports true. If any check
     * fails, nothing happens.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun checkSettingsPermissions() {
        if (Settings.System.canWrite(this@DashboardActivity)
            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && isLocationEnabled()
        ) {
            requestSettingsAccess(false, this@DashboardActivity)
        }


    }

    /**
     * The if guards the single call below, so ads are requested only when the screen was not
     * opened with PARAM_FROM_CALL_DORADO set.
     */
    override fun maybeShowAds() {

        if (!fromCallDorado)

        AdsManager.getInstance().showAds(this)

    }

    override fun onNoOp() {
    }

    /**
     * Stores the receiver role in TransferRole.current before ReceiverShareActivity starts. The
     * iOS variant below differs only in the value IOS_RECEIVER.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAndroidReceiverSelected(v: Boolean) {
        TransferRole.current = "ANDROID_RECEIVER"
        startActivity(Intent(this@DashboardActivity, ReceiverShareActivity::class.java))

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onIosReceiverSelected(v: Boolean) {
        TransferRole.current = "IOS_RECEIVER"
        startActivity(Intent(this@DashboardActivity, ReceiverShareActivity::class.java))

    }

    /**
     * From Android M on, the send screen opens only when the app can write system settings and
     * isSendPermissionGranted() is true, and SendPermissionHelper.prepare runs first. If either
     * check fails, the method returns without starting anything. Below M, both checks and prepare
     * are skipped.
     */
    override fun onSendClicked() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this@DashboardActivity)) {
                if (isSendPermissionGranted()) {
                    SendPermissionHelper.prepare(this)
                    startActivity(Intent(this@DashboardActivity, SendActivity::class.java))
                }
            }
        } else {
            startActivity(Intent(this, SendActivity::class.java))
        }


    }

    /**
     * Starts the overlay permission flow only when all of these hold: the helper exists, the
     * OverlayPermission preference is still false, at most 2 attempts are recorded and, on M and
     * later, READ_PHONE_STATE is granted. Example: with a stored count of 2 the call proceeds and
     * stores 3, after which every later call returns at once.
     */
    @SuppressLint("NewApi")
    fun askOverlayPermission() {


        if (preferenceHelper != null
            && !preferenceHelper!!.preferences.getBoolean(
                "OverlayPermission",
                false
            )
            && (permissionAskCount <= 2)
            && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)

                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        ) {


            // The count is raised and saved with commit(), a synchronous write, before the handler
            // is invoked. This way the attempt is recorded even if the handler throws.
            permissionAskCount = this.permissionAskCount + 1
            calldoradoPrefs?.let {
                val edit = it.editor
                edit.putInt("_cdo_count_3", permissionAskCount)
                edit.commit()
            }
            println("Calldorado fun called ask overlay permission Dashboard Page")
            val callback = OverlayPermissionCallback(this)
            // A RuntimeException from the handler is logged and swallowed, so onCreate and the
            // result callbacks carry on.
            try {
                CalldoradoPermissionHandler.a(
                    this,
                    callback
                )
            } catch (e: RuntimeException) {
                DebugLogger.log(Calldorado.a, e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Created in init. onResume reads it without a check, so init must have run first.
     */
    lateinit var dashboardModel: DashboardViewModel

    var adapter: DashboardAdapter? = null

    /**
     * Card types for the top list: TYPE_VIEW_LIST always, then TYPE_VIEW_ADS unless
     * AppConstants.isPremium is true. It is built in init and rebuilt in place on each onResume.
     */
    var viewTypes: ArrayList<String>? = null

    /**
     * Does the one-time screen setup called from onCreate: storage figures, card list, click
     * wiring, banner and the feature dialog.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun init() {

        currentActivity = this;


        AnalyticsLogger.logEvent(this, "Dashboard")

        // Registered only when sharing is enabled. The receiver listens for the local broadcast
        // with action Sharing-initialized.
        if (AppConstants.SHARING_ENABLED == "1") {
            receiverShareBroadcastReceiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context?, intent: Intent?) {
                    // A SharingType of Send maps to mode 1 and Resume maps to 0. Any other value,
                    // a missing extra or a null intent maps to 2. SendActivity is then started in
                    // every case, after the mode is set.
                    when (intent?.getStringExtra("SharingType")) {

                        "Send" -> {
                            SharedDataHolder.transferMode.value = 1
                        }
                        "Resume" -> {
                            SharedDataHolder.transferMode.value = 0
                        }
                        else -> {
                            SharedDataHolder.transferMode.value = 2
                        }
                    }


                    startActivity(Intent(this@DashboardActivity, SendActivity::class.java))
                }
            }
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                    receiverShareBroadcastReceiver,
                    IntentFilter("Sharing-initialized")
                )
        }
        // The view model is scoped to this activity. Its context is set to this activity, and the
        // free-space block below reads that same context.
        dashboardModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        dashboardModel.context = this

        var total = 0L;
        // On Android 10 and later, the primary volume (the internal shared storage) is used.
        // A null uuid means the primary volume and maps to UUID_DEFAULT. The loop stops at that
        // volume even when getTotalBytes throws, and with no matching volume total stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val storageStatsManager = getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

            val storageManager = getSystemService(Context.STORAGE_SERVICE) as StorageManager

            val volumes = storageManager.storageVolumes

            for (volume in volumes) {
                if (volume.isPrimary) {
                    val uuid: UUID
                    uuid = if (volume.uuid == null) {
                        StorageManager.UUID_DEFAULT;
                    } else {
                        UUID.fromString(volume.uuid);
                    }

                    try {
                        println("StorageHelper.getTotalInternal storage:" + uuid + " : " + volume.getDescription(
                            this
                        ) + " : " + volume.state)
                        total = storageStatsManager.getTotalBytes(uuid);
                        break;
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }

            }
        } else {
            // Before Android Q, the total comes from StatFs on the data directory as block count
            // times block size. For example, 15,625,000 blocks of 4,096 bytes give 64,000,000,000
            // bytes.
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            total = totalBlocks * blockSize
        }
        // The formatted size is split on spaces. If the text has exactly two pieces, say "59.6
        // GB", they are joined back with one space; with any other count, only the first piece is
        // kept. The free and used values below follow the same rule.
        var strFormatTotalSpace = FileUtils.formatFileSize(total)
        var totalSpaceSplit = strFormatTotalSpace.split(" ").toTypedArray()
        if (totalSpaceSplit.size == 2)
            dashboardModel.totalSpace?.value = totalSpaceSplit[0] + " " + totalSpaceSplit[1]
        else
            dashboardModel.totalSpace?.value = totalSpaceSplit[0]
        val context = dashboardModel.context

        // Free space is read the same way as the total: on Q and later, getFreeBytes on the first
        // primary volume, stopping after that volume whether or not the call throws. If the call
        // fails, available stays 0.
        var available: Long = 0;
        println("StorageHelper.getAvailableMemory " + Build.VERSION.SDK_INT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val volumes = storageManager.storageVolumes

            for (volume in volumes) {
                println("StorageHelper.getAvailableInternal " + volume.getDescription(context))
                if (volume.isPrimary) {
                    val uuid: UUID
                    uuid = if (volume.uuid == null) {
                        StorageManager.UUID_DEFAULT;
                    } else {
                        UUID.fromString(volume.uuid);
                    }

                    try {
                        println("StorageHelper.getTotalInternal storage:" + uuid + " : " + volume.getDescription(
                            context
                        ) + " : " + volume.state)
                        available = storageStatsManager.getFreeBytes(uuid);
                        break;
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }

            }
        } else {
            // Before Q, only available blocks are counted, so blocks the file system reserves are
            // left out of the free figure.
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            available = availableBlocks * blockSize;
        }

        var strFormatAvailableSpace = FileUtils.formatFileSize(available)
        var availableSpaceSplit = strFormatAvailableSpace.split(" ").toTypedArray()
        if (availableSpaceSplit.size == 2)
            dashboardModel.freeSpace?.value = availableSpaceSplit[0] + " " + availableSpaceSplit[1]
        else
            dashboardModel.freeSpace?.value = availableSpaceSplit[0]

        // Used space is the difference of the two raw byte counts, taken before formatting. For
        // example, 64,000,000,000 total and 20,000,000,000 free give 44,000,000,000 bytes.
        var strFormatUsedSpace = FileUtils.formatFileSize(total - available)
        var usedSpaceSplit = strFormatUsedSpace.split(" ").toTypedArray()
        if (usedSpaceSplit.size == 2)
            dashboardModel.usedSpace?.value = usedSpaceSplit[0] + " " + usedSpaceSplit[1]
        else
            dashboardModel.usedSpace?.value = usedSpaceSplit[0]
        // TYPE_VIEW_LIST always comes first and the ads card follows only for non-premium users,
        // so the list has one or two entries.
        viewTypes = arrayListOf();
        viewTypes!!.add("TYPE_VIEW_LIST");

        if (!AppConstants.isPremium(this))
            viewTypes?.add("TYPE_VIEW_ADS")

        // The top list scrolls horizontally, and the pager indicator below attaches to this same
        // RecyclerView.
        val rvDashboard = findViewById<RecyclerView>(R.id.rv_dashboard_top_view);
        rvDashboard?.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            );

        viewTypes?.let {
            adapter =
                DashboardAdapter(
                    this,
                    it
                );
            rvDashboard.adapter = adapter
            // All six counters start at "0". onResume later feeds back whatever the counter views
            // show.
            adapter?.updateCounters("0", "0", "0", "0", "0", "0");
        }



        val scrollingPagerIndicator = findViewById<ScrollingPagerIndicator>(R.id.indicator)

        scrollingPagerIndicator?.let {

            it.attachToPager(
                findViewById<RecyclerView>(R.id.rv_dashboard_top_view),
                ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher()
            )

        }


        // Posts DashboardCountersTask, built with this activity and 5, to run on the main thread
        // after 2000 ms. onResume posts another one, so the first launch schedules two.
        Handler(this.mainLooper)
            .postDelayed(
                com.amazon.device.ads.DashboardCountersTask(this, 5),
                2000
            );


        // Every view registered here shares onClick in this class, while taps on the navigation
        // view go to onNavigationItemSelected.
        findViewById<CardView>(R.id.cv_dashboard_send)?.setOnClickListener(this);
        findViewById<CardView>(R.id.cv_dashboard_recieve)?.setOnClickListener(this);

        findViewById<TextView>(R.id.tv_dashboard_history).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rl_dashboard_top_nav_invite).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rl_dashboard_top_nav_notifier).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rl_dashboard_nav_rate).setOnClickListener(this);
        findViewById<ImageView>(R.id.iv_dashboard_nav_drawer_first).setOnClickListener(this);
        findViewById<CardView>(R.id.toolbar_faq_btn).setOnClickListener(this);
        findViewById<NavigationView>(R.id.dashboard_nav_view).setNavigationItemSelectedListener(this)


        val adLayout: LinearLayout = findViewById(R.id.adsbanner)

        // The banner callback ignores state changes, so nothing on this screen reacts to whether
        // the banner loads.
        AdBannerLoader.loadBanner(this,adLayout,object :BannerAdCallback{

            override fun onBannerStateChanged(active: Boolean) {
            }

        })


            // The feature dialog shows while isNewFeatureAlert is false. The flag is stored as
            // true right after the dialog is shown, so it appears once, whatever the user then
            // does in it.
            if (!AppPrefs.preferences.getBoolean("isNewFeatureAlert", AppPrefs.newFeatureAlert.defaultValue)
            ) {
                val dialog = Dialog(this,R.style.AppTheme_Transparent)
                dialog.window?.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_background_combined_shape))

                // requestWindowFeature must come before setContentView, so the title bar is
                // removed first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.guide_dialog_layout)
                // Back presses and outside taps do not close the dialog. The cross icon is given a
                // DialogDismissClickListener bound to this dialog.
                dialog.setCancelable(false)
                dialog.show()

                AnalyticsLogger.logEvent(this, "GA_NEW_FEATURE_PROMPT")

                val dialogClose = dialog.findViewById<ImageView>(R.id.ic_cross)
                val like = dialog.findViewById<TextView>(R.id.share_link_btn)
                val copy = dialog.findViewById<ImageView>(R.id.img_copy)
                val linkApp = dialog.findViewById<TextView>(R.id.txt_app_link)
                dialogClose.setOnClickListener(DialogDismissClickListener(dialog, 1))
                like.setOnClickListener(DashboardClickListener(this, 3))

                copy.setOnClickListener(CopyLinkClickListener(this, 2))

                linkApp.setOnClickListener(AppLinkClickListener(this, 4))
                val edit = AppPrefs.preferences.edit()
                edit.putBoolean("isNewFeatureAlert", true).apply()



            }

    }

    /**
     * Code 100 (customTabRequestCode) only shows a toast, and 201 retries askOverlayPermission,
     * which checks its counter and preferences again. All other codes go only to the superclass
     * call.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            customTabRequestCode -> {
                Toast.makeText(this@DashboardActivity, "custom chrom open", Toast.LENGTH_LONG).show()

            }

            201 -> {
                Log.d("HomeActivity", "Hello onPermissionResult olaaadasfsdzgsgv")
                askOverlayPermission()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each registered view id maps to one action, and ids that are not listed do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_dashboard_nav_drawer_first -> {

                // Tapping the first drawer icon ends this activity.
                finish()

            }
            R.id.toolbar_faq_btn -> {
                // FaqQuaryButtonClick is reset to false before FAQActivity opens. onResume sends
                // the support email only if the flag reads true when the user comes back.
                preferenceHelper!!.editor.putBoolean("FaqQuaryButtonClick", false)
                    .commit()
                startActivity(Intent(this, FAQActivity::class.java))
            }

            R.id.tv_dashboard_see_all -> {
                startActivity(Intent(this, PoleShareTutorialActivity::class.java))
            }
            R.id.rl_dashboard_nav_rate -> {
                RateUsHelper.show(this, true);
            }
            R.id.rl_dashboard_top_nav_invite -> {

                AnalyticsLogger.logEvent(this, "Toolbar_Invite_Notification_Icon")

                startActivity(Intent(this, ShareLinkPromptActivity::class.java))


            }
            R.id.rl_dashboard_top_nav_notifier -> {
                AnalyticsLogger.logEvent(this, "Toolbar_Paused_Notification_Icon")

                val intent = Intent(this, NotificationActivity::class.java)
                startActivity(intent)
            }
            R.id.cv_dashboard_send -> {
                // Both transfer cards bump AppPrefs.transferCount and set
                // TransferModeHolder.isSender before starting DataTransferMainActivity, and they
                // put the same role in the is_sender extra.
                AppPrefs.transferCount += 1
                AnalyticsLogger.logEvent(this, "Send_Files")
                TransferModeHolder.isSender = true
                val intent =
                    Intent(this, DataTransferMainActivity::class.java)
                intent.putExtra(
                    "is_sender",
                    true
                )
                startActivity(intent)
            }
            R.id.cv_dashboard_recieve -> {
                AppPrefs.transferCount += 1
                AnalyticsLogger.logEvent(this, "Receive_Files")

                TransferModeHolder.isSender = false
                val intent =
                    Intent(this, DataTransferMainActivity::class.java)
                intent.putStringArrayListExtra("selected_data", selectedData)
                intent.putStringArrayListExtra("selected_file_name", selectedFileNames)
                intent.putExtra("is_image", "")
                intent.putExtra("is_video", "")
                intent.putExtra("is_sender", false)
                intent.putExtra("total_size", "0")
                startActivity(intent)


            }
            R.id.tv_dashboard_history -> {
                AnalyticsLogger.logEvent(this, "History")

                startActivity(Intent(this, TransferHistoryActivity::class.java))
            }
        }
    }


    /**
     * Order matters here. The counter is loaded before the phone-permission request and
     * askOverlayPermission read it, and init() runs before the intent routing, so the dashboard is
     * built even when another screen opens on top right away.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        preferenceHelper = PrefsHelper(this@DashboardActivity)
        // permissionAskCount is loaded from the stored counter, or 0 when none is saved, before
        // any check uses it.
        calldoradoPrefs =
            CalldoradoPrefs(this@DashboardActivity).also {
                permissionAskCount = (it).preferences.getInt(
                    "_cdo_count_3",
                    0
                )
            }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // READ_PHONE_STATE and CALL_PHONE are requested together with code 186 while phone
            // state is missing and the counter is at most 2. The answer arrives in
            // onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && permissionAskCount <= 2
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE
                    ), 186
                );
            }
        }
        // Also called right away. On M and later it returns early until READ_PHONE_STATE is
        // granted, so in that case the ask happens through the 186 result instead.
        askOverlayPermission()


        init()
        if (AppConstants.SHARING_ENABLED == "1") {

            NotificationHelper(this).setup(this)


            if (intent != null) {
                val pushType = intent.getStringExtra("click_type")
                val pushValue = intent.getStringExtra("click_value")
                paramFrom = intent.getStringExtra("PARAM_FROM")
                fromCallDorado = intent.getBooleanExtra("PARAM_FROM_CALL_DORADO", false)
                // A null PARAM_FROM still passes this guard, because a null String? never equals a
                // non-null value. It then matches none of the branches below, so no screen opens.
                if (fromCallDorado && !paramFrom.equals("")) {
                    if (paramFrom.equals("PARAM_FROM_CDO_HISTORY")) {
                        startActivity(
                            Intent(
                                this,
                                TransferHistoryActivity::class.java
                            )
                        )
                    } else if (paramFrom.equals("PARAM_FROM_CDO_SEND")) {
                        // This route sets transfer mode 0 before starting SendActivity, just as
                        // the send_files push does.
                        SharedDataHolder.transferMode.value = 0
                        startActivity(Intent(this, SendActivity::class.java))
                    } else if (paramFrom.equals("PARAM_FROM_CDO_RECEIVED")) {
                        startActivity(
                            Intent(
                                this,
                                ReceiverShareActivity::class.java
                            )
                        )
                    }
                }
                // A push click needs both click_type and click_value to be present. The screen is
                // chosen by click_value alone, and unknown values open nothing. Because this check
                // runs after the Calldorado routing, one intent can open two screens.
                if (pushType != null && pushValue != null) {
                    when (pushValue) {
                        "paused_list" -> {
                            startActivity(
                                Intent(
                                    this@DashboardActivity,
                                    NotificationActivity::class.java
                                )
                            )
                        }
                        "send_files" -> {
                            SharedDataHolder.transferMode.value = 0
                            startActivity(
                                Intent(
                                    this@DashboardActivity,
                                    SendActivity::class.java
                                )
                            )

                        }

                        "history" -> {
                            startActivity(
                                Intent(
                                    this@DashboardActivity,
                                    TransferHistoryActivity::class.java
                                )
                            )

                        }

                        "received_files" -> {
                            startActivity(
                                Intent(
                                    this,
                                    ReceiverShareActivity::class.java
                                )
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs after the superclass teardown. The receiver is removed only under the condition it was
     * registered with.
     */
    public override fun onDestroy() {
        super.onDestroy();
        if (AppConstants.SHARING_ENABLED == "1")


            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiverShareBroadcastReceiver);
    }


    /**
     * Only code 186 is handled, and only the first result, READ_PHONE_STATE, decides the outcome.
     * An empty result array, as when the request is interrupted, is treated like a grant and leads
     * to askOverlayPermission.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            186 -> { // Permission
                if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("HomeActivity", "Hello onPermissionResult olaaadasfsdzgsgv")

                    askOverlayPermission()
                } else {
                    // permission denied
                    permissionAskCount = this.permissionAskCount + 1
                    // A denial uses the same counter as askOverlayPermission. Once denials and
                    // overlay asks together push it past 2, both prompts stop.
                    calldoradoPrefs?.let {
                        val edit = it.editor
                        edit.putInt("_cdo_count_3", permissionAskCount)
                        edit.commit()
                    }
                    var permissionRationalMsg: String
                    // When canRequestPermissions(permissions) returns false, the dialog shows
                    // permission_dialog_msg and its positive button opens the app's details screen
                    // with request code 200. Otherwise it shows missing_permission_dialog_msg, and
                    // the button asks again with code 186, which leads back here.
                    if (!canRequestPermissions(permissions))
                        permissionRationalMsg = resources.getString(R.string.permission_dialog_msg)
                    else
                        permissionRationalMsg = resources.getString(R.string.missing_permission_dialog_msg)
                    showPermissionDialog(
                        permissionRationalMsg,
                        resources.getString(engine.app.R.string.manage_permissions),
                        resources.getString(R.string.deny),
                        object : BaseActivity.DialogCallback {
                            override fun onPositiveClick(dialog: DialogInterface?) {
                                if (!canRequestPermissions(permissions)) {
                                    //Open app permission screen
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivityForResult(
                                        intent,
                                        200
                                    )
                                } else {
                                    // re request permission
                                    ActivityCompat.requestPermissions(
                                        this@DashboardActivity,
                                        arrayOf(
                                            Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.CALL_PHONE
                                        ),
                                        186
                                    )
                                }
                                dialog?.dismiss()
                            }

                            override fun onNegativeClick(dialog: DialogInterface?) {
                            }
                        }
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Attaches the three storage observers. LiveData hands its latest value to a newly active
     * observer, so the figures set in init reach the screen at this point.
     */
    override fun onResume() {
        super.onResume();

        this.dashboardModel.totalSpace?.observe(this, TotalSpaceObserver(this))
        this.dashboardModel.freeSpace?.observe(this, FreeSpaceObserver(this))
        this.dashboardModel.usedSpace?.observe(this, UsedSpaceObserver(this));


        // The type list is rebuilt in place each time, with the same premium rule as in init.
        viewTypes?.clear();

        viewTypes?.add("TYPE_VIEW_LIST");

        if (!AppConstants.isPremium(this))
            viewTypes?.add("TYPE_VIEW_ADS");

        // The adapter gets back the counts currently shown in the six counter views. A view that
        // is not found yields the string "null", since toString() on a null value returns "null".
        adapter?.let {
            val totalImages =
                this.findViewById<TextView>(R.id.tv_dashboard_total_images)?.text.toString();
            val totalAudios =
                this.findViewById<TextView>(R.id.tv_dashboard_total_audios)?.text.toString();
            val totalVideos =
                this.findViewById<TextView>(R.id.tv_dashboard_total_videos)?.text.toString();
            val totalDocs =
                this.findViewById<TextView>(R.id.tv_dashboard_total_documents)?.text.toString();
            val totalApps =
                this.findViewById<TextView>(R.id.tv_dashboard_total_apps)?.text.toString();
            val totalContacts =
                this.findViewById<TextView>(R.id.tv_dashboard_total_contacts)?.text.toString()
            it.updateCounters(
               totalImages, totalAudios, totalVideos, totalDocs, totalApps, totalContacts
            );

        }
        val rvDashboard = findViewById<RecyclerView>(R.id.rv_dashboard_top_view);
        // The top list is scrolled back to its first card on every resume.
        rvDashboard?.scrollToPosition(0);

        Handler(this.mainLooper)
            .postDelayed(
                com.amazon.device.ads.DashboardCountersTask(this, 5),
                2000
            );



        // When the flag is true it is cleared first with commit(), so the email opens once each
        // time the flag is set.
        if (preferenceHelper!!.preferences.getBoolean("FaqQuaryButtonClick", false)) {
            preferenceHelper!!.editor.putBoolean("FaqQuaryButtonClick", false)
                .commit()
            var packag: String? = null
            var className: String? = null

            // The support email is plain text addressed to AppConstants.SUPPORT_EMAIL with the
            // subject FeedBack. The body holds the app name plus the device brand, model and SDK
            // level.
            val emailIntent = Intent(Intent.ACTION_SEND)
            // עיצוב ושדות טופס
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConstants.SUPPORT_EMAIL))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack")
            emailIntent.setType("text/plain")
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, "Write your issue/query here : \n\n\n\n${resources.getString(
                    R.string.app_name
                )}" +
                        "\nDevice Brand:   ${android.os.Build.BRAND}" +
                        "\nDevice Model: ${Build.MODEL}" +
                        "\nDevice Version: ${Build.VERSION.SDK_INT}"
            )


            // רשימת כל האפליקציות שמאפשרות להתקשר עם אינטנט זה
            val emailApps = packageManager.queryIntentActivities(emailIntent, 0)
            // The last Gmail app found is used
            for (resInfo in emailApps) {
                // A match is a package ending in .gm or an activity name containing gmail. With a
                // match the intent goes straight to that activity; without one, the system
                // resolves the implicit intent.
                if (resInfo.activityInfo.packageName.endsWith(".gm") ||
                    resInfo.activityInfo.name.lowercase(Locale.getDefault()).contains("gmail")
                ) {
                    packag = resInfo.activityInfo.packageName
                    className = resInfo.activityInfo.name
                }
            }

            if (packag != null && className != null) {
                emailIntent.setClassName(packag, className)
            }
            startActivity(emailIntent);
        }
    }

    /**
     * Closes the drawers first, then handles the item. Every matched branch logs an analytics
     * event before acting, and the method returns true even for an id it does not match.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val drawerLayout = this.findViewById<DrawerLayout>(R.id.dashboard_drawer_layout);

        drawerLayout?.closeDrawers()

        // Handle navigation view item clicks here.

        if (item.itemId == R.id.nav_cdo_settings) {
            AnalyticsLogger.logEvent(this, "GA_CDO_SETTNG")

            try {
                // A RuntimeException while opening the Calldorado settings is only logged, so the
                // drawer handling still returns true.
                Calldorado.createSettingsActivity(this)
            } catch (e: RuntimeException) {
                DebugLogger.log(Calldorado.a, e.message)
                e.printStackTrace()
            }
            return true
        }
        if (item.itemId == R.id.nav_remove_ads) {
            AnalyticsLogger.logEvent(this, "Remove_Ads")
            AdsManager.getInstance().showRemoveAds(this)
            return true
        }
        // The paused-list and pending-imports items open the same NotificationActivity. They
        // differ only in the from_pending_import extra, which is false here and true below.
        if (item.itemId == R.id.nav_paused_list) {
            AnalyticsLogger.logEvent(this, "Paused_List")
            val intent = Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",false)
            startActivity(intent);
            return true
        }
        if (item.itemId == R.id.nav_history) {
            AnalyticsLogger.logEvent(this, "History")
            startActivity(Intent(this, TransferHistoryActivity::class.java))
            return true
        }
        if (item.itemId == R.id.nav_rate_us) {
            AnalyticsLogger.logEvent(this, "Notification_Drawer_Rate_Us")
            RateUsHelper.show(this, true);
            return true
        }
        if (item.itemId == R.id.nav_more_apps) {
            AnalyticsLogger.logEvent(this, "More_Apps")
            // DFPUtil is the import alias for DeviceStateChecker, and a new instance is made for
            // each of these three items.
            DFPUtil().openMoreApps(this)
            return true
        }
        if (item.itemId == R.id.nav_share_app) {
            AnalyticsLogger.logEvent(this, "Share_App")
            DFPUtil().shareApp(this)
            return true
        }
        if (item.itemId == R.id.nav_feedback) {
            AnalyticsLogger.logEvent(this, "Feedback")
            DFPUtil().sendFeedback(this)
            return true
        }
        if (item.itemId == R.id.nav_about_us) {
            AnalyticsLogger.logEvent(this, "About_Us")
            // About Us passes this activity and the package name to AdsManager.start.
            AdsManager.getInstance().start(this,packageName)
            return true
        }
        if (item.itemId == R.id.paused_imports) {
            AnalyticsLogger.logEvent(this, "Pending_Imports")
            startActivity(Intent(this, NotificationActivity::class.java).putExtra("from_pending_import",true));

            return true
        }
        return true
    }

}
