/*
 * Shows one image file, named by the path extra, in a zoomable XuanImageView that Glide fills,
 * under a toolbar titled with the file name. The screen also requests a banner ad and an
 * interstitial ad. The options menu matches the audio preview: info opens DetailsPromptActivity,
 * share sends a FileProvider Uri with read permission, and delete asks for confirmation.
 * onPrepareOptionsMenu hides delete for single sharing, or when menuState is not DEFAULT_VALUE.
 */
package com.galrifen.phoneswitch.ui.activities.preview

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView
import com.android.billingclient.api.AnalyticsLogger
import com.bumptech.glide.Glide
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.evdadex.share.util.FileUtils

import base.BaseActivity

import listeners.ImageDeleteConfirmListener
import listeners.ImageDeleteCancelListener

import java.io.File

import ads.AdBannerLoader
import ads.BannerAdCallback
import ads.InterstitialAdCallback

class ImagePreview : BaseActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * This is read from the path extra in onCreate. Share and delete use it only when it is
     * non-null.
     */
    private var filePath: String? = null
    private var key: String? = null
    private var folderPosition: Int? = DEFAULT_VALUE
    private var filePosition: Int? = DEFAULT_VALUE
    /**
     * Assigned once in onCreate and reused for the toolbar title and the info extras.
     */
    private lateinit var imageFile: File
    private var categoryType: Int? = DEFAULT_VALUE
    private var singleSharing: Boolean = false
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A null lookup is not cached and is searched again next time. Callers cast the result
     * directly, so the id must exist in activity_photoview.
     */
    public fun findCachedViewById(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            val view = findViewById<View>(id)
            return if (view != null) {
                viewCache[id] = view
                view
            } else {
                null
            }
        }
        return viewCache[id]
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black))
        setContentView(R.layout.activity_photoview)
        filePath = intent?.getStringExtra("path")
        key = getIntent()?.getStringExtra("key")
        categoryType = getIntent()?.getIntExtra("categoryType", 0)
        folderPosition = getIntent()?.getIntExtra("folderPositition", 0)
        filePosition = getIntent()?.getIntExtra("filePositition", 0)
        // The elvis operator gives false when getIntent() returns null.
        singleSharing = getIntent()?.getBooleanExtra("is_single_sharing", false) ?: false


        // With no path extra, File(null) throws NullPointerException, so this screen needs that
        // extra.
        imageFile = File(filePath)

        (findCachedViewById(R.id.toolbar) as Toolbar?)?.setTitle(imageFile.getName())
        // The title is set on the toolbar before it becomes the support action bar. The home-as-up
        // flags make android.R.id.home reach onOptionsItemSelected.
        setSupportActionBar(findCachedViewById(R.id.toolbar) as Toolbar?)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        XuanImageView(this, null).setImageResource(R.id.image)
        val mImageView: XuanImageView = (findCachedViewById(R.id.image) as XuanImageView)

        mImageView.setDoubleTapScaleRunnableDelay(60000)

        // Glide decodes the file off the main thread and sets the result on the view when it is
        // ready.
        Glide.with(this)
            .load(imageFile)
            .into((findCachedViewById(R.id.image) as XuanImageView))
        val adView: LinearLayout = findCachedViewById(R.id.ll_ad_banner) as LinearLayout
        // Both ad callbacks are left empty, so showing, hiding or closing an ad changes nothing on
        // this screen.
        AdBannerLoader.showBannerAd(
            this,
            adView, object : BannerAdCallback {
                override fun onVisibilityChanged(isVisible: Boolean) {
                }

            })
        AdBannerLoader.showInterstitialAd(
            this, true,
            object : InterstitialAdCallback {
                override fun onAdClosed(isInterstitialAdActive: Boolean) {

                }

                override fun onAdShowed() {
                }

            })
        AnalyticsLogger.logEvent(this, "Send_Files_Image_Preview")
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.menu_share_page_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> finish()
            R.id.action_delete ->{
                filePath?.let {
                    // The confirmation dialog is built only when key, categoryType and
                    // folderPosition are all non-null; otherwise choosing delete does nothing.
                    if (it != null && key != null && categoryType != null && folderPosition != null) {
                        val builder = AlertDialog.Builder(this, R.style.DeleteAlertDialogTheme)
                        builder.setTitle(resources.getString(R.string.detetedtwo))
                        builder.setMessage(resources.getString(R.string.delete_confirmation))
                            .setPositiveButton(
                                resources.getString(R.string.yes),
                                ImageDeleteConfirmListener(this, it)
                            )
                            .setNegativeButton(
                                resources.getString(android.R.string.no),
                                ImageDeleteCancelListener()
                            )
                        val dialog = builder.create()
                        dialog.show()

                    }
                }

            }

            // The extras use the keys name, size and path that DetailsPromptActivity reads.
            R.id.action_info -> startActivity(
                Intent(this, DetailsPromptActivity::class.java)
                    .putExtra("name", imageFile.getName())
                    .putExtra("size", FileUtils.formatFileSize(imageFile.length()))
                    .putExtra("path", imageFile.getPath())
            )
            R.id.action_share -> {
                filePath?.let {

                    // Unlike the audio preview, a FileProvider content Uri is used at every API
                    // level. Its authority is the package name plus ".provider".
                    val mediaFileUri: Uri? = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".provider",
                        File(it)
                    )

                    val share = Intent(Intent.ACTION_SEND)

                    // The receiving app can open the content Uri only because of this read grant.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    share.type = ContentResolver.MIME_TYPE_DEFAULT
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "Download this cool app from https://play.google.com/store/apps/details?id=" + getPackageName()
                    )
                    share.setType("image/*")
                    share.putExtra(Intent.EXTRA_STREAM, mediaFileUri)
                    startActivity(Intent.createChooser(share, "Share..."))
                }
            }
        }
        // Every item is passed on to the superclass as well, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * updateMenuState() is called before menuState is read. With singleSharing the delete item is
     * always hidden; otherwise it is shown only while menuState equals 0.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        updateMenuState()
        if (singleSharing) {
            menu?.findItem(R.id.action_delete)?.setVisible(false)
        } else {
            menu?.findItem(R.id.action_delete)?.setVisible(menuState == DEFAULT_VALUE)
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
