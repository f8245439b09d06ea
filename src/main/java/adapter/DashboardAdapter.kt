/*
 * Feeds a horizontal RecyclerView whose positions follow the order of viewTypes, mapping each
 * string to one of two private view type codes and holder classes. The counter texts live in the
 * adapter and are copied into the list page on each bind, so updateCounters only has to rebind
 * that one position. Clicks on the list page reach the activity through safe casts, so an activity
 * that implements none of the listener interfaces simply gets no callback. Each bind of an ad page
 * starts a new banner load.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import ads.AdBannerLoader
import ads.BannerAdCallback
import com.galrifen.phoneswitch.R
import helpers.SenderTypeDialog
import home.HomeActionListener
import listener.AdVisibilityListener
import listener.PermissionCheckListener
import listeners.SenderTypeListener

/**
 * The dashboard's top strip, one page per entry of [viewTypes]: "TYPE_VIEW_LIST", the device's
 * counters with the send and receive actions, and "TYPE_VIEW_ADS", a banner. The [activity] hears
 * the actions (HomeActionListener, PermissionCheckListener) and which page comes into view
 * (AdVisibilityListener).
 */
class DashboardAdapter(private val activity: Activity, private val viewTypes: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Images, videos, audio, documents, apps, contacts, in the page's row order. */
    private var counters = List(6) { "0" }

    /**
     * The parameters come audio before video, but the stored list puts videos before audios to
     * match the row order of counts in ListHolder; updateCounters("5", "2", "9", ...) puts 9 in
     * the videos row and 2 in the audio row.
     */
    fun updateCounters(images: String, audios: String, videos: String, docs: String, apps: String, contacts: String) {
        counters = listOf(images, videos, audios, docs, apps, contacts)
        // Only the first list entry is refreshed; with no list page indexOf gives -1 and nothing
        // is notified.
        val list = viewTypes.indexOf(TYPE_VIEW_LIST)
        if (list >= 0) notifyItemChanged(list)
    }

    override fun getItemCount() = viewTypes.size

    /**
     * Any string other than TYPE_VIEW_ADS gets the list page, not only TYPE_VIEW_LIST.
     */
    override fun getItemViewType(position: Int) = if (viewTypes[position] == TYPE_VIEW_ADS) ADS else LIST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ADS) {
            AdsHolder(inflater.inflate(R.layout.dashboard_page_ads, parent, false))
        } else {
            ListHolder(inflater.inflate(R.layout.dashboard_page_list, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListHolder) {
            // Index i pairs counters[i] with counts[i]; both hold six entries, so reordering one
            // needs the same change in the other.
            holder.counts.forEachIndexed { i, view -> view.text = counters[i] }
            holder.send.setOnClickListener { (activity as? PermissionCheckListener)?.checkSettingsPermissions() }
            holder.receive.setOnClickListener { SenderTypeDialog.show(activity, true, receiverChoice) }
        } else if (holder is AdsHolder) {
            AdBannerLoader.loadBanner(activity, holder.banner, object : BannerAdCallback {})
        }
    }

    /** The strip turns page by page. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The check keeps a second PagerSnapHelper off a view that already has a fling listener,
        // since attachToRecyclerView throws when another one is set, for example when this adapter
        // is set again on the same view.
        if (recyclerView.onFlingListener == null) PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val listener = activity as? AdVisibilityListener ?: return
        // Runs on every attach, including when a page scrolls back into view, so the activity
        // hears about each appearance, not just the first.
        if (holder is AdsHolder) listener.maybeShowAds() else listener.onNoOp()
    }

    /** The phone on the other side, as the receive chooser reports it. */
    private val receiverChoice = object : SenderTypeListener {
        override fun openAndroidSender(android: Boolean) {
            (activity as? HomeActionListener)?.onAndroidReceiverSelected(android)
        }

        override fun openIosSender(ios: Boolean) {
            (activity as? HomeActionListener)?.onIosReceiverSelected(ios)
        }
    }

    class ListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val counts: List<TextView> = listOf(R.id.page_count_images, R.id.page_count_videos, R.id.page_count_audios,
            R.id.page_count_documents, R.id.page_count_apps, R.id.page_count_contacts).map { view.findViewById(it) }
        val send: View = view.findViewById(R.id.page_send_files)
        val receive: View = view.findViewById(R.id.page_receive_files)
    }

    class AdsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner: LinearLayout = view.findViewById(R.id.page_banner)
    }

    companion object {
        const val TYPE_VIEW_LIST = "TYPE_VIEW_LIST"
        const val TYPE_VIEW_ADS = "TYPE_VIEW_ADS"
        private const val LIST = 0
        private const val ADS = 1
    }
}
