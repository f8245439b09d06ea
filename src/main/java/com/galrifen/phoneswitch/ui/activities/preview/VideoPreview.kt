/*
 * Plays one video file whose path arrives in the launching intent, with play/pause, rewind and
 * fast-forward buttons, a seek bar, and a toolbar menu for details, sharing and deletion. A
 * repeating task on the main handler copies the view's position and duration into the seek bar
 * every 100 ms. Each change to the bar, made by that task or by the user, is saved in progress,
 * and startCounter seeks the video to that value before it restarts the task. The isPaused flag is
 * set by resumeVideo and cleared by pauseVideo, and both the play button and onStop choose their
 * action from it. Touching the video toggles the control layout, and onCreate also requests banner
 * and interstitial ads and logs an analytics event.
 */
package com.galrifen.phoneswitch.ui.activities.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.android.billingclient.api.AnalyticsLogger
import handlers.ScreenUiTask
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.customviews.CustomFullScreenVideoLayout
import com.galrifen.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.evdadex.share.util.FileUtils

import base.BaseActivity

import listeners.DeleteFileClickListener
import listeners.DismissClickListener
import listeners.VideoCompletionListener

import java.io.File

import ads.AdBannerLoader
import ads.BannerAdCallback
import ads.InterstitialAdCallback

class VideoPreview() : BaseActivity(), SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, View.OnClickListener {

    /**
     * Only onResume reads this, where true clears isPaused; nothing in this class sets it to true.
     */
    var resumeWhenPaused = false
    /**
     * Holds the position saved by pauseVideo and by the rewind and fast-forward buttons, in the
     * units of the view's currentPosition.
     */
    var currentPosition = 0
    lateinit var imageFile: File
    var filePath: String? = null
    var fileKey: String? = null
    var isSingleSharing = false
    private val logTag = "VideoPlayerTest"
    /**
     * Starts true to match autoplay; resumeVideo sets it and pauseVideo clears it, so onClick
     * calls pauseVideo while it is true.
     */
    var isPaused = true
    /**
     * Holds the last seek bar value seen by onProgressChanged; startCounter seeks the video here,
     * so it must hold the wanted position before startCounter is called.
     */
    var progress: Int? = 0
    var folderPosition: Int? = 0
    var filePosition: Int?= 0
    var categoryType: Int?= 0

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; progressTask runs on that thread.
     */
    private val handler = Handler()



    /**
     * Sets the bar to the current position and its max to the duration, which replaces the max
     * read in onCreate once the duration is known. Setting the bar triggers onProgressChanged
     * whenever the value changes, so progress follows playback.
     */
    private val progressTask: Runnable = object : Runnable {
        override fun run() {
            findViewById<SeekBar?>(R.id.pb)?.progress = findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)?.currentPosition?:0
            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)?.duration?.let {
                findViewById<SeekBar?>(R.id.pb)?.max = it
            }
            // A new VideoCompletionListener for this activity is attached on every tick; the !!
            // here throws if the view is absent, while the calls above skip it.
            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.setOnCompletionListener(VideoCompletionListener(this@VideoPreview))


            // Reposting itself keeps the loop alive until stopCounter removes it; startCounter
            // removes any pending run first, so at most one chain is queued.
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Stores the position, pauses the view and stops the counter so ticks no longer move the bar;
     * the pause icon and the cleared isPaused mark the state that onClick and onStop read.
     */
    fun pauseVideo() {
        findViewById<ImageView?>(R.id.video_con_play)!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_new))
        isPaused = false
        currentPosition = findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.currentPosition
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.pause()
        stopCounter()
    }

    /**
     * Seeks 1000 past the stored position before starting, so a video paused at 5000 is sought to
     * 6000; startCounter then seeks to progress and restarts the task.
     */
    fun resumeVideo() {
        findViewById<ImageView?>(R.id.video_con_play)!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_new))
        isPaused = true
        currentPosition += 1000
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.seekTo(currentPosition)
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.start()
        startCounter()
    }

    /**
     * Handles the play, rewind and fast-forward buttons; clicks on any other view do nothing.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.video_con_play) {

            if (isPaused) {
                pauseVideo()
            } else {
                resumeVideo()
            }

        } else if (view?.id == R.id.video_con_rewnd) {
            // Steps back 10000 and clamps at 0: from 25000 it seeks to 15200, from 7000 to 200.
            // The extra 200 goes only into the seek target, not into currentPosition.
            currentPosition = findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.currentPosition
            if (currentPosition > 10000) {
                currentPosition -= 10000
            } else {
                currentPosition = 0
            }

            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.seekTo(currentPosition + 200)
            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.start()
            // This branch runs only after pauseVideo has stopped the counter, so seeking also
            // restarts the counter and sets the icon. The counter seeks to progress, so it takes
            // the new position first.
            if (!isPaused) {
                findViewById<ImageView?>(R.id.video_con_play)!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_new))
                isPaused = true
                progress = currentPosition + 200
                startCounter()
            }

        }
        else if (view?.id == R.id.video_con_ff) {

            currentPosition = findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.currentPosition
            // Steps forward 10000, or jumps to the duration when less than 10000 remain: with a
            // duration of 60000, 30000 seeks to 40200 and 55000 to 60200.
            if (currentPosition > findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.duration - 10000) {
                currentPosition = findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.duration
            } else {
                currentPosition += 10000
            }
            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.seekTo(currentPosition + 200)
            findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.start()
            // Mirrors the rewind branch, so a paused video resumes after the jump with progress
            // set to the same target.
            if (!isPaused) {
                findViewById<ImageView?>(R.id.video_con_play)!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_new))
                isPaused = true
                progress = currentPosition + 200
                startCounter()
            }
        }
    }

    /**
     * Only stops the counter, so the bar keeps the position the last tick left on it.
     */
    override fun onCompletion(player: MediaPlayer?) {
        stopCounter()
    }


    /**
     * Reads the extras, wires the controls, loads the URI with autoplay, starts the counter from
     * progress 0, then requests ads and logs the screen view.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)

        setContentView(R.layout.activity_video_preview)
        // Get inputs
        filePath = intent?.getStringExtra("path")
        categoryType = intent?.getIntExtra("categoryType" , 0)
        fileKey = intent?.getStringExtra("key")
        // The extra keys are read exactly as spelled here, so callers must put them under the same
        // strings.
        folderPosition = intent?.getIntExtra("folderPositition" , 0)
        filePosition = intent?.getIntExtra("filePositition", 0)
        isSingleSharing = intent?.getBooleanExtra(
            "is_single_sharing",
            false
        ) == true
        // imageFile supplies the toolbar title here and the name, size and path for the details
        // screen.
        imageFile = File(filePath)
        findViewById<Toolbar?>(R.id.toolbar)?.title = imageFile.name
        setSupportActionBar(this.findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        // reset is called both before and after the listeners are set, and the URI is loaded only
        // after the second call.
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.setActivity(this)
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.reset()
        CustomFullScreenVideoLayout(this)
        findViewById<ImageView?>(R.id.video_con_play)!!.setOnClickListener(this)
        findViewById<ImageView?>(R.id.video_con_rewnd)!!.setOnClickListener(this)
        findViewById<ImageView?>(R.id.video_con_ff)!!.setOnClickListener(this)

        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.setOnTouchListener(this)
        findViewById<SeekBar?>(R.id.pb)!!.setOnSeekBarChangeListener(this)
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.reset()
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.setVideoURI(Uri.parse(filePath))

        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.setShouldAutoplay(true)
        // Because progress is still 0 at this point, the counter seeks to the start before the
        // task begins polling.
        startCounter()
        // The duration may not be known yet; progressTask sets the max again on every tick.
        findViewById<SeekBar>(R.id.pb)!!.max = findViewById<CustomFullScreenVideoLayout>(R.id.videoView)!!.getDuration()
        findViewById<SeekBar>(R.id.pb)!!.progress = 0
        findViewById<ImageView?>(R.id.video_con_play)?.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_play_new))
        Handler().postDelayed(ScreenUiTask(this,2),300)

        val adContainer = findViewById<LinearLayout>(R.id.video_banner_ads)
        // Both ad requests get listeners that ignore every callback, so ad state changes nothing
        // on this screen.
        AdBannerLoader.loadBanner(
            this,
            adContainer,
            BannerAdEmptyListener()
        )
        AdBannerLoader.loadInterstitial(
            this,
            true,
            InterstitialAdEmptyListener()
        )

        AnalyticsLogger.logEvent(this, "Send_Files_Video_Preview")

    }

    /**
     * setOptionalIconsVisible is a restricted support-library API, hence the lint suppression; it
     * makes item icons appear in the overflow menu.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.menu_photo_details_new, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch falls through to the superclass result, so the return value does not depend on
     * which item was chosen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.info) {
            // The details screen receives the name, the size formatted by FileUtils, and the path
            // as extras.
            startActivity(Intent(this, DetailsPromptActivity::class.java).putExtra("name", imageFile.name).putExtra("size", FileUtils.formatFileSize(imageFile.length())).putExtra("path", imageFile.path))

        } else if (item.itemId == R.id.action_share) {
            val path = filePath
            if (path != null) {
                // On N and later the file goes out as a content URI. The authority must match a
                // FileProvider declared in the manifest. Earlier versions pass a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareFile(this, FileProvider.getUriForFile(this, "com.galrifen.phoneswitch.provider", File(path)))
                } else {
                    shareFile(this, Uri.fromFile(File(path)))
                }
            }
        } else if (item.itemId == R.id.action_delete) {
            val path = filePath
            // All four values must be present before the dialog opens; categoryType and
            // folderPosition come from getIntExtra and are null only when there is no intent. The
            // positive button hands the path to DeleteFileClickListener.
            if (!(path == null || fileKey == null || categoryType == null || folderPosition == null )){

                    val builder: AlertDialog.Builder = AlertDialog.Builder(
                            this, R.style.AlertDialogCustom
                    )
                    builder.setTitle(resources.getString(R.string.delete))
                        .setMessage(resources.getString(R.string.message_delete_category))
                        .setPositiveButton(
                            resources.getString(R.string.yes),
                            DeleteFileClickListener(this , path)
                        )
                        .setNegativeButton(resources.getString(android.R.string.no),DismissClickListener())
                    builder.create().show()
            }
        } else if (item.itemId == android.R.id.home) {
            // The up arrow closes the preview.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs each time the menu is prepared: delete is hidden for single sharing, and otherwise
     * shown only when openMode is 0.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        updateMenuState()
        if (isSingleSharing){
            menu?.findItem(R.id.action_delete)?.setVisible(false)
        }else{
            menu?.findItem(R.id.action_delete)?.setVisible(openMode == 0)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {

    }

    /**
     * Fires for user drags and for the bar updates made by progressTask, so progress holds the
     * bar's latest value.
     */
    override fun onProgressChanged(seekbar: SeekBar?, position: Int, fromUser: Boolean) {
        Log.d(logTag, "onProgressChanged $position")
        progress = position
    }

    /**
     * The pause icon is set on every resume, including the first one right after onCreate, which
     * replaces the play icon set there.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ImageView?>(R.id.video_con_play)?.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_pause_new))
        if (resumeWhenPaused) {
            isPaused = false
        }
    }

    /**
     * Stops the task during a drag so that ticks do not pull the bar back to the playing position.
     */
    override fun onStartTrackingTouch(seekbar: SeekBar?) {
        stopCounter()
        Log.d(logTag, "onStartTrackingTouch")
    }

    override fun onStop() {
        super.onStop()
        // The counter is stopped so the task does not keep posting while the activity is not
        // visible. A playing video pauses with it, so the screen comes back paused, as onResume
        // shows it, and the play button resumes the video and the counter.
        if (isPaused) pauseVideo()
        stopCounter()
    }

    /**
     * Restarting the counter seeks the video to the dragged position, because progress now holds
     * it.
     */
    override fun onStopTrackingTouch(seekbar: SeekBar?) {
        startCounter()
        Log.d(logTag, "onStopTrackingTouch" + progress.toString() + " video position - " + findViewById<CustomFullScreenVideoLayout?>(R.id.videoView)!!.getCurrentPosition())
    }

    /**
     * Only ACTION_DOWN toggles the controls, between visible and invisible, which keeps their
     * space in the layout; returning false leaves the event unconsumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action== MotionEvent.ACTION_DOWN){
            view?.performClick()
            findViewById<RelativeLayout?>(R.id.layout_control)?.visibility = if (findViewById<RelativeLayout?>(R.id.layout_control)?.visibility == View.VISIBLE)
                View.INVISIBLE
            else
                View.VISIBLE
        }
        return false
    }

    fun shareFile(activity: Activity, url: Uri?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" +
                    activity.packageName
        )
        shareIntent.type = "video/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, url)
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"))
    }

    /**
     * Removing pending runs before posting keeps a single task chain even if this is called twice
     * in a row; the seek uses progress, or 0 when it is null.
     */
    fun startCounter() {
        Log.d(logTag, "startCounter")
        handler.removeCallbacks(progressTask)
        findViewById<CustomFullScreenVideoLayout?>(R.id.videoView )?.seekTo(progress ?: 0)
        handler.post(progressTask)
    }

    /**
     * Only removes queued runs of progressTask; it does not pause the video.
     */
    fun stopCounter() {
        Log.d(logTag, "stopCounter")
        handler.removeCallbacks(progressTask)
    }

    /** Ad callbacks that ignore every event. */
    class BannerAdEmptyListener : BannerAdCallback {
        override fun onAdStateChanged(visible: Boolean) {
            // Empty
        }
    }

    class InterstitialAdEmptyListener : InterstitialAdCallback {
        override fun onAdStateChanged(visible: Boolean) {
            // Empty
        }
        override fun onAdShowed() {
            // Empty
        }
    }
    companion object{
        const val INITIAL_VALUE = 0
    }
}
