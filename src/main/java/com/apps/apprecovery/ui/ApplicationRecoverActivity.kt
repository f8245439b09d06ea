/*
 * Screen that lists the stored SleepingApp records with search, sorting, multi-select and a
 * restore prompt, and that starts NotificationInstallService when it is created. loadApps hands
 * the activity, as both context and RecoverView, to a new LoadAppsTask along with the current sort
 * flag. observeApps, setupRecyclerView, showEmptyState and showRestorePrompt are the view-side
 * entry points used by the callbacks and helpers that receive this activity. The apps list,
 * adapter and sortDescending are shared by all of these. onCreate must run first because
 * setupRecyclerView dereferences apps with !!. Back navigation is layered: it closes search first,
 * then selection mode, and only then leaves the activity.
 */
package com.apps.apprecovery.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import com.apps.apprecovery.service.NotificationInstallService
import com.google.android.material.bottomsheet.BottomSheetDialog
import adapters.AppAdapter
import models.SleepingApp
import repository.AppRepository
import loaders.LoadAppsTask
import listeners.RecoverView
import listeners.SelectionListener
import helpers.AppsObserver
import helpers.BaseActivity
import helpers.CopyLinkClickListener
import helpers.DashboardClickListener
import helpers.DialogShowListener
import helpers.DismissClickListener
import helpers.ReinstallBannerAd
import helpers.RestoreClickListener
import helpers.SearchTextWatcher
import helpers.SelectAllClickListener
import helpers.SortAscListener
import helpers.SortDescListener
import helpers.SwipeCallback
import ads.AdBannerLoader
import bannerads.MainBannerAd
import java.util.ArrayList

class ApplicationRecoverActivity : BaseActivity(),
    View.OnClickListener, RecoverView,
    SelectionListener {
    var searchButton: ImageView? = null
    var sortButton: ImageView? = null
    var totalAppsText: TextView? = null
    var selectAllBox: CheckBox? = null
    var emptyView: LinearLayout? = null
    var recyclerView: RecyclerView? = null
    var headerLayout: LinearLayout? = null
    var searchLayout: RelativeLayout? = null
    var searchInput: EditText? = null
    var backButton: ImageView? = null
    var cancelButton: ImageView? = null
    var actionButton: Button? = null
    var selectionBar: LinearLayout? = null
    /**
     * Created empty in onCreate and passed by reference to each new AppAdapter, so
     * setupRecyclerView throws if it runs before onCreate.
     */
    var apps: ArrayList<SleepingApp>? = null
    /**
     * False means ascending. It is read by every loadApps call here and decides which sort option
     * is highlighted, but nothing in this class assigns it.
     */
    var sortDescending = false
    var repository: AppRepository? = null
    var adapter: AppAdapter? = null
    /**
     * Kept so that a popup still showing is dismissed before a new one replaces it.
     */
    var sortPopup: PopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        // Runs on every creation of the activity, including recreation after a configuration
        // change.
        startService(Intent(this, NotificationInstallService::class.java))
        searchButton = findViewById(R.id.img_search)
        sortButton = findViewById(R.id.img_sort)
        totalAppsText = findViewById(R.id.tv_total_apps)
        selectAllBox = findViewById(R.id.cb_select_all)
        emptyView = findViewById(R.id.layout_empty)
        recyclerView = findViewById(R.id.rv_apps)
        val containAd: LinearLayout = findViewById(R.id.mainAdContainer)
        AdBannerLoader.load(this, containAd, MainBannerAd())
        headerLayout = findViewById(R.id.layout_header)
        searchLayout = findViewById(R.id.layout_search)
        backButton = findViewById(R.id.img_back)
        searchInput = findViewById(R.id.edt_search_input)
        cancelButton = findViewById(R.id.img_cancel)
        searchButton?.setOnClickListener(this)
        sortButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)

        apps = ArrayList()
        repository = AppRepository(this)

        // Set up the refresh button
        findViewById<ImageView>(R.id.ivRefresh).setOnClickListener(DashboardClickListener(this, 0))

        // Set up the selection bar
        selectionBar = findViewById(R.id.layout_selection_bar)

        // Set up the action button
        actionButton = findViewById(R.id.btn_copy_link)

        actionButton?.setOnClickListener(
            CopyLinkClickListener(this, 0)
        )

        // Set up the select all checkbox
        selectAllBox?.setOnClickListener(
            SelectAllClickListener(this, 0)
        )
        // Add a listener to the search input field
        searchInput?.addTextChangedListener(SearchTextWatcher(this))


        showInterstitialAd(this)
        // onResume also calls loadApps, so on first start the list is requested twice: once here
        // and once when the activity resumes.
        loadApps(sortDescending)

        toolbar = findViewById(R.id.toolbar)
        // Set up the toolbar as the app bar
        toolbar?.title = "App Recovery"
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)

        // Title and navigation icon are set before the toolbar becomes the action bar. The up
        // button then goes through onOptionsItemSelected into onBackPressed.
        setSupportActionBar(toolbar)
        // Enable the up button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        var dismissed = false

        // Check if the search layout is visible, and close it if it is
        if (searchLayout?.visibility == View.VISIBLE) {
            showInterstitialAd(this)
            searchInput?.setText("")
            searchLayout?.visibility = View.GONE
            headerLayout?.visibility = View.VISIBLE
            // Gives the adapter the full apps list back before reloading, so filtered search
            // results do not stay on screen while the new load runs.
            adapter?.updateList(apps)
            loadApps(sortDescending)
            dismissed = true
        } else if (adapter?.isSelecting == true) {
            // If the adapter is in "selection mode", disable it and return to default state
            totalAppsText?.visibility = View.VISIBLE
            // Leaving selection mode unchecks and hides the select-all box and hides the action
            // button, undoing what onSelectAll showed.
            selectionBar?.visibility = View.VISIBLE
            selectAllBox?.visibility = View.GONE
            selectAllBox?.isChecked = false
            actionButton?.visibility = View.GONE
            adapter?.clearSelection()
            dismissed = true
        }

        // Only when neither search nor selection mode was active does back perform the default
        // action and finish the activity.
        if (!dismissed) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so all menu events are consumed here, whether or not they
        // are the up button.
        return true
    }


    public override fun onResume() {
        // The reload is started before the superclass resume runs, so changes made while the
        // screen was away show up on return.
        loadApps(sortDescending)
        super.onResume()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_search -> {
                // Switch to search layout and show keyboard
                headerLayout?.visibility = View.GONE
                searchLayout?.visibility = View.VISIBLE
                // Assumes onCreate has already bound searchInput. A null value here would crash
                // with the !! operator.
                searchInput!!.requestFocus()
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, even if focus
                // moves.
                imm.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }

            R.id.img_sort -> {
                val sortImage = sortButton!!
                // Inflate the sort popup layout
                val sortTextLayout =
                    LayoutInflater.from(this).inflate(R.layout.sort_layout_text, null)
                sortPopup?.dismiss()
                val ascText =
                    sortTextLayout.findViewById<TextView>(R.id.tvAsc)
                val descText =
                    sortTextLayout.findViewById<TextView>(R.id.tvDesc)
                // Highlights whichever option matches the current sortDescending value, so the
                // popup reflects the active order when it opens.
                if (!sortDescending) {
                    ascText.isSelected = true
                    descText.isSelected = false
                } else {
                    descText.isSelected = true
                    ascText.isSelected = false
                }
                ascText.setOnClickListener(SortAscListener(ascText, descText, this))
                descText.setOnClickListener(SortDescListener(descText, ascText, this))
                // Created focusable so the popup receives key events, including back, while it is
                // open.
                sortPopup = PopupWindow(
                    sortTextLayout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                sortPopup?.setElevation(20f)
                // Drops below the sort icon, shifted 50 pixels right and 30 pixels up from the
                // anchor's bottom-left corner.
                sortPopup?.showAsDropDown(sortImage, 50, -30)
            }

            R.id.img_cancel -> {
                showInterstitialAd(this)
                // Clear search text and switch back to header layout
                searchInput?.setText("")
                searchLayout?.visibility = View.GONE
                headerLayout?.visibility = View.VISIBLE
                loadApps(sortDescending)
            }
        }
    }

    /**
     * Observes against this activity's lifecycle, so AppsObserver gets updates only while the
     * activity is started and is removed when the activity is destroyed.
     */
    override fun observeApps() {
        Log.d("TAG", "onSuccessFullyLoad: 1111111")
        repository?.database?.appDao?.getAllApps()?.observe(
            this,
            AppsObserver(this, 0)
        )
    }



    /**
     * The position indexes the adapter's current list, so with a search filter active it refers to
     * the filtered item. The chosen app and the dialog go to RestoreClickListener, and the
     * interstitial is requested after the sheet is shown.
     */
    override fun showRestorePrompt(position: Int) {
        val app = adapter?.getItem(position)
        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView =
            layoutInflater.inflate(R.layout.app_restore_prompt, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        val nativeAdFrame: LinearLayout = bottomSheetView.findViewById(R.id.bannerads_reinstalled)
        AdBannerLoader.load(this, nativeAdFrame, ReinstallBannerAd())
        val appIcon: ImageView = bottomSheetView.findViewById(R.id.image)
        // iconPath is parsed back into a URI so the image view can load the saved icon file.
        appIcon.setImageURI(Uri.parse(app?.iconPath))
        val appNameText: TextView = bottomSheetView.findViewById(R.id.tv)
        appNameText.text = app?.appName
        val cancelButton: TextView = bottomSheetView.findViewById(R.id.tvCancel)
        cancelButton.setOnClickListener(DismissClickListener(bottomSheetDialog, 0))
        val restoreButton: TextView = bottomSheetView.findViewById(R.id.tvOk)
        restoreButton.setOnClickListener(RestoreClickListener(this, app, bottomSheetDialog))
        bottomSheetDialog.setOnShowListener(DialogShowListener())
        bottomSheetDialog.show()
        showInterstitialAd(this)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * true requests descending order. Each call starts a new LoadAppsTask and does not wait for
     * one that is already running.
     */
    fun loadApps(sortOrder: Boolean) {
        Log.d("TAG", "onSuccessFullyLoad: 000000")

        LoadAppsTask(
            this,
            this,
            sortOrder
        ).execute()
    }

    /**
     * Makes a new adapter on each call, wrapping the shared apps list. Swipe gestures go to
     * SwipeCallback through an ItemTouchHelper attached to the list.
     */
    fun setupRecyclerView() {
        recyclerView?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        adapter = AppAdapter(
            this,
            apps!!,
            this
        )
        recyclerView?.setAdapter(adapter)

        val swipeCallback = SwipeCallback(this)
        val itemTouchHelperCallback =
            ItemTouchHelper(
                swipeCallback
            )

        itemTouchHelperCallback.attachToRecyclerView(recyclerView)

    }

    /**
     * Shows the empty view in place of the list and sets the count to zero.
     */
    fun showEmptyState() {
        totalAppsText?.text = "Total Apps: 0"
        emptyView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    override fun onSelectAll() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the action button
        // takes its place.
        selectionBar?.setVisibility(View.INVISIBLE)
        actionButton?.visibility = View.VISIBLE
        selectAllBox?.isChecked = true
    }


}
