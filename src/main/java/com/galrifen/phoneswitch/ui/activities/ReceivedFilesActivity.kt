/*
 * Lists the categories of one received transfer, named by the "key" extra, in two RecyclerViews,
 * and imports call logs, contacts, messages and calendar entries on request. onCreate sets the
 * layout and initializeData reads the extras and builds both adapters. Only if that worked are the
 * lists, ads and background load set up. Adapter rows call back into onImportRequested, which
 * checks runtime permissions and launches the matching import. Messages instead show a confirm
 * dialog and resume in onActivityResult under request 101, using the index and type kept in
 * pendingIndex and pendingType; setCategoryImport clears a category's import flag and writes the
 * change back through TransferManager.
 */
package com.galrifen.phoneswitch.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AnalyticsLogger
import com.example.transferdatamodel.models.CategoryData
import com.galrifen.phoneswitch.R
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData
import base.BaseActivity
import base.SmsPermissionAction
import adapters.ReceivedFilesAdapter
import ads.AdBannerLoader
import ads.BannerAdCallback
import ads.InterstitialAdCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import oa.TransferManager

class ReceivedFilesActivity : BaseActivity(), ReceivedFilesAdapter.ImportListener {
    /**
     * Backs the gridView list over categories. It is lateinit, so it stays unset when no key extra
     * arrives, and onCreate tests it before any use.
     */
    lateinit var receivedFilesAdapter: ReceivedFilesAdapter
    /**
     * Backs the gridViewReceived list over receivedCategories and is built under the same
     * condition as receivedFilesAdapter.
     */
    lateinit var receivedFilesAdpterReceived: ReceivedFilesAdapter
    var categories: ArrayList<CategoryData>? = null
    var receivedCategories: ArrayList<CategoryData>? = null
    var transferFiles: ArrayList<TransferFileData>? = null

    var transferKey: String? = null
    /**
     * Row index and type of a messages import that waits for request 101 to come back in
     * onActivityResult.
     */
    var pendingIndex = 0
    var pendingType: String? = null
    /**
     * Package name of the default SMS app, read when a messages import is requested.
     */
    var defaultSmsPackage: String? = null
    var transferHistory: TransferDataHistory? = null
    var fromTransferHistory = false
    var isFromPendingImport = false
    var historyList: ArrayList<TransferDataHistory>? = null

    // ---------------------------------------------------------------
    // Initialization Methods
    // ---------------------------------------------------------------

    private fun initializeViews() {
        // The non-null cast throws if the layout has no adsbanner view. Both ad callbacks below
        // are empty, so load and show results are ignored.
        val layoutFloatingLinear = findCachedView(R.id.adsbanner) as LinearLayout

        AdBannerLoader.loadBanner(this, layoutFloatingLinear, object : BannerAdCallback {
            override fun onBannerResult(loaded: Boolean) {}
        })
        AdBannerLoader.showInterstitial(this, false, object : InterstitialAdCallback {
            override fun onAdResult(success: Boolean) {}

            override fun onAdShowed() {}
        })
    }

    private fun initializeData() {
        transferKey = intent.getStringExtra("key")
        fromTransferHistory = intent.getBooleanExtra("fromTransferHistory", false)
        isFromPendingImport = intent.getBooleanExtra("isFromPendingImport", false)

        categories = ArrayList()
        receivedCategories = ArrayList()

        // Both adapters are created only when the key extra is present. With no key, neither
        // lateinit property is set and onCreate skips all list setup.
        if (transferKey != null) {
            receivedFilesAdapter = ReceivedFilesAdapter(
                this@ReceivedFilesActivity,
                transferKey!!,
                categories!!,
                this@ReceivedFilesActivity,
                fromTransferHistory
            )
        }

        if (transferKey != null) {
            receivedFilesAdpterReceived = ReceivedFilesAdapter(
                this@ReceivedFilesActivity,
                transferKey!!,
                receivedCategories!!,
                this@ReceivedFilesActivity,
                fromTransferHistory
            )
        }
    }

    private fun setupRecyclerViews() {
        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        val layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.gridView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.gridView) as RecyclerView).adapter = receivedFilesAdapter

        val layoutManagerReceived = LinearLayoutManager(this)
        (findCachedView(R.id.gridViewReceived) as RecyclerView).layoutManager = layoutManagerReceived
        (findCachedView(R.id.gridViewReceived) as RecyclerView).adapter = receivedFilesAdpterReceived

        AnalyticsLogger.logEvent(this, "Received_Files_Open")
        // The file load runs on the IO dispatcher, off the main thread, and starts only after both
        // adapters are attached.
        CoroutineScope(Dispatchers.IO).launch { loadReceivedFiles() }
    }

    // ---------------------------------------------------------------
    // Helper Methods
    // ---------------------------------------------------------------

    fun setCategoryImport(index: Int, isImporting: Boolean) {
        // Goes on when either a history or a key is set. transferList is the first entry mapped to
        // transferKey in the history's list map, or null when the history, the map or the entry is
        // absent.
        if (transferHistory == null && transferKey == null) return

        val transferList =
            if (transferHistory?.getListMap() != null && transferHistory?.getListMap()?.get(transferKey) != null) {
                transferHistory!!.getListMap()!![transferKey]!![0]
            } else null

        if (isImporting) {
            // With isImporting false nothing changes. index must lie within categories, or the get
            // below throws IndexOutOfBoundsException.
            if (categories!!.size == 0) return

            val category = categories!![index]
            category.import = false
            receivedFilesAdapter.notifyDataSetChanged()

            // Example: with categories A (import true) and B (import false), setCategoryImport(0,
            // true) clears A, no category is left importing, and updateHistory is launched on IO.
            val anyImporting = categories?.any { it.import } ?: false

            if (!anyImporting) {
                CoroutineScope(Dispatchers.IO).launch { updateHistory(transferList) }
            }
            // The matching entry in the history's sendDataMap, keyed by category name, is cleared
            // as well. Then TransferManager.remove and save run for transferKey in that order.
            val categoryData = transferList?.sendDataMap?.get(category.categoryName)
            categoryData?.import = false

            TransferManager.remove(transferKey)
            TransferManager.save(transferKey, transferHistory)
        }
    }

    override fun onImportRequested(index: Int, type: String) {
        // Branches test the type with contains and the first match wins, so a type holding both
        // "CallLogs" and "Contacts" takes the call-log path. A type matching none does nothing.
        when {
            type.contains("CallLogs") -> {
                // Below Android 6.0 permissions are granted at install, so the import starts at
                // once. From 6.0 on, without WRITE_CALL_LOG both call-log permissions are
                // requested under code 100 and no import starts here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                        prepareImport()
                        AnalyticsLogger.logEvent(this, "Call_Logs_Import")
                        // GlobalScope is not tied to this activity, so finishing it does not
                        // cancel the import, which runs on the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main) { importCallLogs(index, type) }
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG
                            ), 100
                        )
                    }
                } else {
                    prepareImport()
                    AnalyticsLogger.logEvent(this, "Call_Logs_Import")
                    GlobalScope.launch(Dispatchers.Main) { importCallLogs(index, type) }
                }
            }

            type.contains("Contacts") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        prepareImport()
                        AnalyticsLogger.logEvent(this, "Contacts_Import")
                        GlobalScope.launch(Dispatchers.Main) { importContacts(index, type) }
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS
                            ), 100
                        )
                    }
                } else {
                    prepareImport()
                    AnalyticsLogger.logEvent(this, "Contacts_Import")
                    GlobalScope.launch(Dispatchers.Main) { importContacts(index, type) }
                }
            }

            type.contains("Messages") -> {
                // Index and type are kept because the SMS import does not start here. It resumes
                // from onActivityResult when request 101 returns RESULT_OK.
                pendingIndex = index
                pendingType = type
                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this@ReceivedFilesActivity)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // With READ_SMS granted, or below Android 6.0, a confirm dialog with an
                    // SmsPermissionAction is shown. Otherwise only READ_SMS is requested under
                    // code 100.
                    if (checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                        showConfirmDialog(
                            R.string.sms_restore_message,
                            R.string.ok,
                            R.string.cancel,
                            SmsPermissionAction(this@ReceivedFilesActivity)
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_SMS),
                            100
                        )
                    }
                } else {
                    showConfirmDialog(
                        R.string.sms_restore_message,
                        R.string.ok,
                        R.string.cancel,
                        SmsPermissionAction(this@ReceivedFilesActivity)
                    )
                }
            }

            // Follows the same pattern as call logs and contacts, gated on WRITE_CALENDAR and
            // asking for both calendar permissions.
            type.contains("Calendar") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        prepareImport()
                        AnalyticsLogger.logEvent(this, "Calendar_Import")
                        GlobalScope.launch(Dispatchers.Main) { importCalendar(index, type) }
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR
                            ), 100
                        )
                    }
                } else {
                    prepareImport()
                    AnalyticsLogger.logEvent(this, "Calendar_Import")
                    GlobalScope.launch(Dispatchers.Main) { importCalendar(index, type) }
                }
            }
        }
    }

    // ---------------------------------------------------------------
    // Lifecycle Methods
    // ---------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The SMS import runs only while pendingType is set, that is after a messages row was
        // tapped. The saved index and type are read into locals before the coroutine starts.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            prepareImport()
            if (pendingType != null) {
                val index = pendingIndex
                val type = pendingType ?: return
                prepareImport()
                AnalyticsLogger.logEvent(this, "Sms_Import")
                GlobalScope.launch(Dispatchers.Main) { importSms(index, type) }
            }
        }
        // the received files of a category, some deleted there: the rows count the files still there
        if (requestCode == ReceivedFilesAdapter.REQUEST_FILES && resultCode == RESULT_OK) {
            CoroutineScope(Dispatchers.IO).launch { loadReceivedFiles() }
        }
    }

    /**
     * Holds views found by id for the life of this activity. Null lookups are not stored, so a
     * missing id is searched again on each call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(viewId: Int): View? =
        viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_received_files)
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)

        // initializeData must run before the isInitialized test, which keeps setupRecyclerViews
        // from touching an unset lateinit adapter. Testing one adapter covers both because they
        // are built together.
        initializeData()

        if (::receivedFilesAdapter.isInitialized) {
            setupRecyclerViews()
            initializeViews()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen; the item still goes to super, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
