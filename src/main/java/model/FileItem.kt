package model

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable
import com.galrifen.phoneswitch.BR
import picker.MediaType

/** A section of the file picker (item_section): its icon and name, active while it is shown. */
class FileItem(@JvmField val name: String, @JvmField val icon: Drawable?, val type: MediaType) : BaseObservable() {
    @JvmField
    var isActive = false

    fun activate(value: Boolean) {
        isActive = value
        notifyPropertyChanged(BR.selected)
    }
}
