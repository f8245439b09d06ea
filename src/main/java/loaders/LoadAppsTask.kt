package loaders

import android.content.Context
import listeners.RecoverView

/**
 * (Re)loads the screen's list: the screen observes the stored removed apps, and its observer
 * orders them as the screen's sort flag says (descending when [sortDescending]).
 */
class LoadAppsTask(
    private val context: Context,
    private val view: RecoverView,
    private val sortDescending: Boolean
) {
    fun execute() {
        view.observeApps()
    }
}
