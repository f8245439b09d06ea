package helpers

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ads.BannerAdCallback
import com.apps.apprecovery.ui.ApplicationRecoverActivity
import com.galrifen.phoneswitch.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import models.SleepingApp

// The app-recovery screen's listeners. The Int each constructor takes is the index the original
// build's lambda classes switched on; each class here is one lambda, so it is not read.

/** Shows the stored removed apps, in the screen's sort order, or the empty state. */
class AppsObserver(private val activity: ApplicationRecoverActivity, private val which: Int = 0) :
    Observer<List<SleepingApp>> {
    override fun onChanged(value: List<SleepingApp>) {
        val byName = value.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.appName })
        val apps = ArrayList(if (activity.sortDescending) byName.reversed() else byName)
        activity.apps = apps
        activity.selectAllBox?.visibility = if (apps.isEmpty()) View.GONE else View.VISIBLE
        if (apps.isEmpty()) {
            activity.showEmptyState()
            return
        }
        activity.totalAppsText?.text = activity.getString(R.string.app_recovery_total, apps.size)
        activity.emptyView?.visibility = View.GONE
        activity.recyclerView?.visibility = View.VISIBLE
        activity.setupRecyclerView()
        activity.searchInput?.text?.let { if (it.isNotEmpty()) SearchTextWatcher(activity).afterTextChanged(it) }
    }
}

/** Refresh: loads the list again. */
class DashboardClickListener(private val activity: ApplicationRecoverActivity, private val which: Int = 0) :
    View.OnClickListener {
    override fun onClick(v: View?) = activity.loadApps(activity.sortDescending)
}

/** Copies the store links of the selected apps. */
class CopyLinkClickListener(private val activity: ApplicationRecoverActivity, private val which: Int = 0) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val apps = activity.adapter?.selectedApps().orEmpty()
        if (apps.isEmpty()) return
        val links = apps.joinToString("\n") { RestoreClickListener.STORE_WEB + it.pkgName }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_recovery_links), links))
        Toast.makeText(activity, R.string.app_recovery_links_copied, Toast.LENGTH_SHORT).show()
    }
}

/** The select-all box: checks every listed app, or none. */
class SelectAllClickListener(private val activity: ApplicationRecoverActivity, private val which: Int = 0) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.adapter?.setAllSelected(activity.selectAllBox?.isChecked == true)
    }
}

class DismissClickListener(private val dialog: BottomSheetDialog, private val which: Int = 0) :
    View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}

/** The restore prompt's OK: opens the app's store page (the web page where no store app is). */
class RestoreClickListener(
    private val activity: ApplicationRecoverActivity,
    private val app: SleepingApp?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    companion object {
        const val STORE_MARKET = "market://details?id="
        const val STORE_WEB = "https://play.google.com/store/apps/details?id="
    }

    override fun onClick(v: View?) {
        dialog.dismiss()
        val pkg = app?.pkgName ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_MARKET + pkg)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + pkg)))
        }
    }
}

/** Opens the restore prompt fully expanded. */
class DialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/** A sort popup entry: marks itself chosen and reloads in its order (SortDescListener: descending). */
open class SortAscListener(
    private val chosen: TextView,
    private val other: TextView,
    private val activity: ApplicationRecoverActivity,
    private val descending: Boolean = false
) : View.OnClickListener {
    override fun onClick(v: View?) {
        chosen.isSelected = true
        other.isSelected = false
        activity.sortDescending = descending
        activity.sortPopup?.dismiss()
        activity.loadApps(descending)
    }
}

class SortDescListener(chosen: TextView, other: TextView, activity: ApplicationRecoverActivity) :
    SortAscListener(chosen, other, activity, true)

/** Lists the apps whose name holds the search text. */
class SearchTextWatcher(private val activity: ApplicationRecoverActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val apps = activity.apps ?: return
        val query = s?.toString()?.trim().orEmpty()
        val found = apps.filter { it.appName.contains(query, ignoreCase = true) }
        activity.adapter?.updateList(ArrayList(found))
        activity.emptyView?.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
    }
}

/** A swipe either way opens the restore prompt for that app and puts the row back. */
class SwipeCallback(private val activity: ApplicationRecoverActivity) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        activity.adapter?.notifyItemChanged(position)
        activity.showRestorePrompt(position)
    }
}

/** The restore prompt's banner: the loader shows or hides the container itself. */
class ReinstallBannerAd : BannerAdCallback
