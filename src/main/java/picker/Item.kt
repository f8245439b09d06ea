package picker

import androidx.databinding.BaseObservable
import com.galrifen.phoneswitch.BR
import java.io.File

/** One picker entry: a file, or the camera tile (named "Camera", no file). */
class Item(@JvmField val name: String, @JvmField val file: File?) : BaseObservable() {
    @JvmField
    var selected = false

    val size = file?.length() ?: 0L

    fun select(value: Boolean) {
        selected = value
        notifyPropertyChanged(BR.selected)
    }
}
