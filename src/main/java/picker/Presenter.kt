package picker

import android.view.View

/** Clicks on a picker tile or row, as the item bindings report them. */
interface Presenter {
    fun onItemClick(view: View, item: Item?)
    fun onCheckboxClick(item: Item?)
}
