package listeners

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.preview.VideoPreview

// The file previews' dialog and click listeners (ui.activities.preview).

/** Delete confirmations of the image, audio and video previews: delete the file, close the preview. */
typealias ImageDeleteConfirmListener = common.DeleteConfirmListener
typealias ShareConfirmListener = common.DeleteConfirmListener
typealias DeleteFileClickListener = common.DeleteConfirmListener

/** "No" of the previews' delete confirmations: closes the dialog. */
typealias ImageDeleteCancelListener = kb.CancelClickListener
typealias DeleteCancelListener = kb.CancelClickListener
typealias DismissClickListener = kb.CancelClickListener

/** Previous / next of the audio preview, which plays one file: there is no other track. */
class NavigationClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Toast.makeText(view.context, R.string.no_other_track, Toast.LENGTH_SHORT).show()
    }
}

/** The video preview's video ended: the counter stops and the controls show it stopped, at the start. */
class VideoCompletionListener(private val activity: VideoPreview) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        activity.stopCounter()
        activity.isPaused = false
        activity.currentPosition = 0
        activity.findViewById<ImageView>(R.id.video_con_play)
            ?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause_new))
    }
}
