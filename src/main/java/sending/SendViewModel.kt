package sending

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import oa.TransferManager

/** State of the send screen: the owner its observers follow and whether a transfer runs. */
class SendViewModel : ViewModel() {
    lateinit var owner: LifecycleOwner
        private set

    var isTransferRunning = false

    fun attach(activity: AppCompatActivity) {
        owner = activity
        TransferManager.context = activity
        TransferManager.instance.running.observe(activity) { isTransferRunning = it }
    }
}
