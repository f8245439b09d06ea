/*
 * Plays one audio file, named by the FilePath extra, in a MediaPlayer that onCreate prepares
 * synchronously and starts at once. The screen shows the album art, the elapsed and total time and
 * a seek bar from 0 to 100. Progress comes from progressUpdater, posted on handler every 100 ms;
 * the seek-bar touch callbacks, onCompletion and onDestroy stop it, and onStopTrackingTouch posts
 * it again after seeking. playButton.isSelected is the shared flag for whether playback is on, and
 * it chooses between the pause and play icons. The options menu opens the details screen, shares
 * the file through a chooser, or asks before deleting it.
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
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.android.billingclient.api.AnalyticsLogger
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.evdadex.share.util.FileUtils

import base.BaseActivity

import utils.DurationFormatter

import clicks.ActivityClickListener
import listeners.NavigationClickListener
import clicks.PlayButtonClickListener
import listeners.ShareConfirmListener
import listeners.DeleteCancelListener

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class AudioPreview : BaseActivity(), MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    companion object {
        /**
         * This is the starting value of the position and category fields, and the menuState value
         * for which onPrepareOptionsMenu shows the delete item.
         */
        const val DEFAULT_VALUE = 0
    }
    private var key: String? = null
    private var filePath: String? = null
    lateinit var mediaPlayer : MediaPlayer
    private lateinit var timeFormatter : DurationFormatter
    private lateinit var nextButton : ImageView
    private lateinit var previousButton : ImageView
    private lateinit var currentTimeView : TextView
    private lateinit var totalTimeView : TextView
    /**
     * isSelected records whether playback is running. It becomes true once start() has returned
     * and false in onPause.
     */
    lateinit var playButton : ImageView
    private lateinit var seekBar : SeekBar
    private lateinit var dateFormat : SimpleDateFormat
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Handler() with no Looper binds to the looper of the thread that creates the activity, so
     * progressUpdater runs on that thread and may touch views.
     */
    val handler = Handler()
    private var folderPosition: Int? = DEFAULT_VALUE
    private var filePosition: Int? = DEFAULT_VALUE
    private var categoryType: Int? = DEFAULT_VALUE
    /**
     * When true, onPrepareOptionsMenu hides the delete item whatever menuState holds.
     */
    private var singleSharing: Boolean = false
    /**
     * Callers cast the result without a null check, so the id must exist in the layout set in
     * onCreate. A cached view is reused for the activity's lifetime.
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


    /**
     * Re-posts itself every 100 ms, so it runs until removed. The seek-bar touch handlers,
     * onCompletion and onDestroy remove it, because it reads mediaPlayer on every run; the play
     * button posts it again.
     */
    val progressUpdater = object : Runnable {
        override fun run() {
            // Both values are in milliseconds and are read fresh on every run.
            val total: Long = mediaPlayer.duration.toLong()
            val currentDuration: Long = mediaPlayer.currentPosition.toLong()
            totalTimeView.text = "" + mediaPlayer?.let { timeFormatter?.milliSecondsToTimer(it.duration.toLong()) }
            currentTimeView.text = "" +  timeFormatter?.milliSecondsToTimer(currentDuration)

            // Updating progress bar
            val progress = ((currentDuration / 1000).toInt().toDouble() / (total / 1000).toInt() * 100).toInt()
            seekBar.progress = progress

                // Running this thread after 100 milliseconds


            dateFormat.format(Date(File(filePath).lastModified()))
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Album art is found in two MediaStore lookups. The music row whose DATA column equals the
     * file's absolute path gives ALBUM_ID, and the album row with that _ID gives ALBUM_ART. If
     * either lookup finds nothing, albumart stays empty or null and the default drawable is shown.
     */
    fun showAlbumArt() {
        var albumart: String? = ""
        val file = File(filePath)
        val media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // The path is bound as a ? argument, so it is compared as a value and never parsed as SQL.
        val cursor = this.contentResolver.query(
            media,
            arrayOf(MediaStore.Audio.Media.ALBUM_ID),
            MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.DATA + " = ?",
            arrayOf(file.absolutePath),
            null
        )
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val albumId =
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
            // The first cursor is closed before the second query opens.
            cursor.close()
            val cursor2 = this.contentResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Albums.ALBUM_ART),
                MediaStore.Audio.Albums._ID + "=?", arrayOf(albumId.toString()),
                null
            )
            if (cursor2 != null) {
                if (cursor2.moveToFirst()) albumart = cursor2.getString(0)
                cursor2.close()
            }
        } else cursor?.close()
        try {
            if (albumart == null || albumart == "") {
                findViewById<ImageView>(R.id.imageView)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_default_album_art))
            } else {
                // If setting the image throws, the catch below restores the default drawable.
                findViewById<ImageView>(R.id.imageView)
                    .setImageURI(Uri.parse(albumart))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("PlayerActivity.addImage " + e.toString())
            findViewById<ImageView>(R.id.imageView)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_default_album_art))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * reset() returns the player to its idle state, so playing again needs setDataSource and
     * prepare first. The icon switches back to play, and the updater stops asking the idle player.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.reset()
        (findCachedViewById(R.id.playBtnVw) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_play
            )
        )
    }

    /**
     * Reads the extras, binds the views and starts playback. The order matters because
     * progressUpdater, posted inside the try, reads timeFormatter, both time views, seekBar and
     * dateFormat, and all of these are assigned before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_preview)
        setSupportActionBar(findCachedViewById(R.id.toolbar) as Toolbar?)
        AnalyticsLogger.logEvent(this, "Send_Files_Audio_Preview")
        findViewById<ImageView>(R.id.back).setOnClickListener(ActivityClickListener(this, 0))
        currentTimeView = findViewById<TextView>(R.id.currentTimeView)
        totalTimeView = findViewById<TextView>(R.id.totalTimeView)
        seekBar = findViewById<SeekBar>(R.id.seekBar)
        playButton = findViewById<ImageView>(R.id.playBtnVw)
        previousButton = findViewById<ImageView>(R.id.previousBtn)
        nextButton = findViewById<ImageView>(R.id.nextBtn)
        key = intent?.getStringExtra("key")
        categoryType = getIntent()?.getIntExtra("categoryType", 0)
        // The extras are read under these exact key spellings, so senders must use the same keys.
        folderPosition = getIntent()?.getIntExtra("folderPositition", 0)
        filePosition = getIntent()?.getIntExtra("filePositition", 0)
        singleSharing = getIntent()?.getBooleanExtra("is_single_sharing", false) ?: false
        filePath = getIntent().getStringExtra("FilePath")
        // The player is created before the missing-path check. Even when onCreate finishes early,
        // onDestroy then finds mediaPlayer initialised and can release it.
        mediaPlayer = MediaPlayer()
        timeFormatter = DurationFormatter()
        // With no path there is nothing to play. return skips the rest of onCreate, so no
        // listeners are set and the updater is never posted.
        if (filePath == null) {
            Toast.makeText(this, "Error in file, please try again", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        val fileNameWithExtension = File(filePath).name

        // Titles are cut to 18 characters, extension included. For example,
        // "summer_holiday_recording.mp3" shows as "summer_holiday_rec".
        if (fileNameWithExtension.length > 18) {
            findViewById<TextView>(R.id.title).text =
                fileNameWithExtension.substring(0, 18)

        } else {
            findViewById<TextView>(R.id.title).text =
                fileNameWithExtension
        }

        // This must be assigned before progressUpdater first runs, since every run calls
        // dateFormat.format.
        dateFormat = SimpleDateFormat("dd/MM/yyyy | HH.mm aaa")
        dateFormat.format(Date(File(filePath).lastModified()))

        seekBar?.setOnSeekBarChangeListener(this)
        mediaPlayer?.setOnCompletionListener(this)


        try {

            // reset() leaves the player idle, the state setDataSource needs. prepare() blocks
            // until the file is ready, so start() can follow at once.
            mediaPlayer.reset()
            mediaPlayer?.setDataSource(filePath)
            mediaPlayer?.prepare()
            mediaPlayer?.start()
            setTitle(File(filePath).name)
            playButton.isSelected = true
            seekBar?.setProgress(0)
            // A max of 100 matches the percentage that progressUpdater writes.
            seekBar?.setMax(100)
            handler.postDelayed(progressUpdater, 100)
            showAlbumArt()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Pause shows only when playback started; a file that could not be played shows play.
        (findCachedViewById(R.id.playBtnVw) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (playButton.isSelected) R.drawable.ic_pause else R.drawable.ic_play
            )
        )
        playButton.setOnClickListener(PlayButtonClickListener(this, 0))
        nextButton.setOnClickListener(NavigationClickListener())
        previousButton.setOnClickListener(NavigationClickListener())

    }

    /**
     * MenuBuilder is a restricted AppCompat class, which is why the lint check is suppressed.
     * setOptionalIconsVisible makes item icons show in the overflow popup as well.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.menu_share_page_menu, menu)
        return super.onCreateOptionsMenu(menu)

    }

    /**
     * The updater is removed before release(), because a later run would read duration from a
     * released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(progressUpdater)
        mediaPlayer.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keys name, size and path match the ones DetailsPromptActivity reads. size is already
        // formatted from the byte length by FileUtils.formatFileSize.
        if (item.itemId == R.id.action_info) {
            startActivity(
                Intent(this, DetailsPromptActivity::class.java)
                    .putExtra("name", File(filePath).name)
                    .putExtra("size", FileUtils.formatFileSize(File(filePath).length()))
                    .putExtra("path", File(filePath).path)
            )
        } else if (item.itemId == R.id.action_share) {
            filePath?.let {
                val mediaFileUri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaFileUri = FileProvider.getUriForFile(
                        this,
                        "com.galrifen.phoneswitch.provider",
                        File(it)
                    )
                    shareFile(this, mediaFileUri)

                } else {
                    // Below N, the file goes out as a file Uri.
                    mediaFileUri = Uri.fromFile(File(it))
                    shareFile(this, mediaFileUri)

                }
            }

        } else if (item.itemId == R.id.action_delete) {
            filePath?.let {
                // The dialog appears only when key, categoryType and folderPosition are all
                // non-null; otherwise choosing delete does nothing.
                if (it != null && key != null && categoryType != null && folderPosition != null) {
                    val builder = AlertDialog.Builder(this, R.style.DeleteAlertDialogTheme)
                    builder.setTitle(resources.getString(R.string.detetedone))
                    builder.setMessage(resources.getString(R.string.delete_confirmation))
                        .setPositiveButton(
                            resources.getString(R.string.yes),
                            ShareConfirmListener(this, it)
                        )
                        .setNegativeButton(
                            resources.getString(android.R.string.no),
                            DeleteCancelListener()
                        )
                    val dialog = builder.create()
                    dialog.show()

                }
            }

        } else if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every item, handled here or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Playback is paused only if it is playing. progressUpdater is not removed here, so it keeps
     * posting and reading the paused position.
     */
    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer?.pause()
                playButton.isSelected = false

                (findCachedViewById(R.id.playBtnVw) as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_play
                    )
                )
            }
        }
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

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    /**
     * Automatic updates stop while the user drags, so the updater does not move the thumb under
     * the finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        handler.removeCallbacks(progressUpdater)

    }

    /**
     * Seek-bar progress is turned into a seek target using the duration in whole seconds (200 for
     * a 200,000 ms file). The result is multiplied by 1000 because seekTo takes milliseconds. The
     * updater is then posted again.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
// remove message Handler from updating progress bar
        handler.removeCallbacks(progressUpdater)
        val totalDuration = mediaPlayer.duration

        val currentPosition = timeFormatter?.progressToTimer(seekBar.progress, totalDuration / 1000)

// forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition!! * 1000)

// update timer progress again
        handler.postDelayed(progressUpdater, 100)
    }

    fun shareFile(context: Activity, uri: Uri?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Download this cool app from https://play.google.com/store/apps/details?id=" + context.packageName
        )
        shareIntent.type = "audio/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                "Share Image"
            )
        )
    }
}
