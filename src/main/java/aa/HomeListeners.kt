package aa

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import ads.InterstitialAdCallback
import ca.CategoryFragment
import com.example.transferdatamodel.models.CategoryData
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView
import ma.SharedEventState

/** The home's tool interstitials and the recovery screens' preview ads: nothing waits for them. */
class AdCloseListener : InterstitialAdCallback

/** The open folder page was left in selection mode: the home's selection is dropped. */
class DataObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        activity.clearSelection()
        SharedEventState.backPressed?.value = false
    }
}

/** The categories came in: the home's category pages show them. */
class ListObserver(private val activity: MainActivity) : Observer<HashMap<String, CategoryData>> {
    override fun onChanged(value: HashMap<String, CategoryData>) {
        activity.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().forEach { it.show(value) }
    }
}

/** The pending-imports panel shows while any stored transfer waits for an import ([kind]: the variant the home passes). */
class PendingObserver(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.findViewById<RelativeLayout>(R.id.rlBottomPanel).visibility = if (value > 0) View.VISIBLE else View.GONE
        activity.findViewById<TextView>(R.id.tvPendingImports).text =
            activity.resources.getQuantityString(R.plurals.home_pending_imports, value, value)
    }
}

/** A swiped category page makes its bottom tab the active one. */
class PageChangeListener(private val activity: MainActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.findViewById<BubbleNavigationConstraintView>(R.id.bubbleTabs).setCurrentActiveItem(position)
    }
}

/** The answer to the notification permission request. */
class PermissionResultCallback(private val activity: MainActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        Log.i(activity.localClassName, "notification permission granted: $result")
    }
}
