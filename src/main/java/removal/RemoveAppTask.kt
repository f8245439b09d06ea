package removal

import com.apps.apprecovery.receiver.AppRecoveryReceiver
import repository.AppRepository

/** Marks a removed package's row as sleeping (listed for reinstall), off the main thread. */
class RemoveAppTask(private val receiver: AppRecoveryReceiver, private val packageName: String) {
    fun execute() {
        val repository = receiver.repository ?: return
        AppRepository.executor.execute { repository.database.appDao.markSleeping(packageName) }
    }
}
