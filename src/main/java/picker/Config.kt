package picker

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.evdevel.filepicker.R
import j9.FilePickerListener

/**
 * What the host sets on the file picker (j9.FilePickerConfig): the types shown as sections and
 * their icons, the most the selection may weigh in bytes, the listener, and where the fragment goes.
 */
class Config(context: Context, val fragmentManager: FragmentManager) {
    var maxSize = Long.MAX_VALUE
    var fileTypes: List<MediaType> = MediaType.values().toList()
    var listener: FilePickerListener? = null
    var tag = "FilePickerFragment"
    var containerId = R.id.filePickerContainer

    /** The image section starts with a tile that opens the camera. */
    var containCamera = false
    var activeColor = ContextCompat.getColor(context, R.color.evdevel_active)
    var deActiveColor = ContextCompat.getColor(context, R.color.evdevel_unselected)
    val drawables = arrayOfNulls<Drawable>(MediaType.values().size)

    /** The section icons in [MediaType] order: image, audio, file, video. */
    fun setDrawables(vararg icons: Drawable?) {
        icons.copyInto(drawables)
    }
}
