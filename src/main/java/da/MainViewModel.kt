package da

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.example.transferdatamodel.models.CategoryData
import ya.ConnectionState

/** The home screen's data: each category's folders on shared storage (ma.loadRecentFiles fills it). */
class MainViewModel : ViewModel() {
    var activity: Activity? = null

    val modelData = MutableLiveData<HashMap<String, CategoryData>>()

    /** The state of the last transfer connection the home heard of. */
    var connectionState: ConnectionState? = null
}

/** Keeps the home's view of the sender's connection state ([kind]: the variant the home passes). */
class ModelObserver(private val model: MainViewModel, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<ConnectionState> {
    override fun onChanged(value: ConnectionState) {
        model.connectionState = value
    }
}
