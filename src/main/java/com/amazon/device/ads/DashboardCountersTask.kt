package com.amazon.device.ads

import android.app.Activity
import android.provider.ContactsContract
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.DashboardAdapter
import com.galrifen.phoneswitch.R
import helpers.SendPermissionHelper

/**
 * The dashboard's counters (the app's own class in this package; 5 is the case of the original
 * build's lambda class). Posted 2 s after the screen starts and on every resume: counts the
 * device's images, videos, audio, documents and apps on shared storage (as the send screen sorts
 * them) and its contacts, on a worker thread, then shows them in the screen's counters and its
 * top strip.
 */
class DashboardCountersTask(private val activity: Activity, private val which: Int) : Runnable {
    override fun run() {
        Thread {
            val files = SendPermissionHelper.countByCategory(activity)
            val counts = listOf("Images", "Videos", "Audio", "Documents", "Apps").map { (files[it] ?: 0L).toString() } +
                contacts().toString()
            activity.runOnUiThread { show(counts) }
        }.start()
    }

    private fun contacts(): Int = try {
        activity.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID),
            null, null, null)?.use { it.count } ?: 0
    } catch (e: SecurityException) {
        0
    }

    private fun show(counts: List<String>) {
        if (activity.isDestroyed) return
        listOf(R.id.tv_dashboard_total_images, R.id.tv_dashboard_total_videos, R.id.tv_dashboard_total_audios,
            R.id.tv_dashboard_total_documents, R.id.tv_dashboard_total_apps, R.id.tv_dashboard_total_contacts)
            .forEachIndexed { i, id -> activity.findViewById<TextView>(id)?.text = counts[i] }
        val strip = activity.findViewById<RecyclerView>(R.id.rv_dashboard_top_view)?.adapter as? DashboardAdapter
        strip?.updateCounters(counts[0], counts[2], counts[1], counts[3], counts[4], counts[5])
    }
}
