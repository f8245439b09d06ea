/*
 * Robolectric tests that drive the app-recovery feature from package broadcasts through to the
 * screen. Helpers install or remove a fake package through the shadow package manager and then
 * send the matching package broadcast. Each broadcast is followed by a settle() that pumps both
 * the main looper and AppRepository's executor. The SleepingApps rows are then read back by a
 * query submitted to that same executor. A broadcast is recorded only while the service built by
 * listen() exists. The screen tests then build ApplicationRecoverActivity and check its list,
 * search, sort, select-all clipboard copy and restore prompt against those rows.
 */
package com.apps.apprecovery

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.graphics.Typeface
import android.os.Looper
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.apps.apprecovery.service.NotificationInstallService
import com.apps.apprecovery.ui.ApplicationRecoverActivity
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AppRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class AppRecoveryTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Midnight of 5 March 2024 in the default time zone. It becomes the fake APK's last-modified
     * time, which the first test expects back as the stored install date "05/03/2024".
     */
    private val installed = SimpleDateFormat("dd/MM/yyyy").parse("05/03/2024")!!.time

    private fun install(pkg: String, label: CharSequence) {
        // The 2048 zero bytes give the stored apkLength, which is expected as
        // formatFileSize(2048). The "1.0" versionName and the label are expected back as the row's
        // versionCode and appName.
        val apk = File(context.cacheDir, "$pkg.apk").apply { writeBytes(ByteArray(2048)); setLastModified(installed) }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.0"
            // The label is a CharSequence, so a test can pass a styled SpannableString instead of
            // a plain String.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; sourceDir = apk.path }
        })
    }

    /** What the system sends after a package change; then lets the worker and main thread run. */
    private fun broadcast(action: String, pkg: String) {
        // The data URI has the form "package:<pkg>", the same shape the system uses for
        // package-change broadcasts.
        context.sendBroadcast(Intent(action, Uri.parse("package:$pkg")))
        settle()
    }

    /**
     * Installing comes first, so the package manager already knows the package when the ADDED
     * broadcast is handled.
     */
    private fun added(pkg: String, label: CharSequence) { install(pkg, label); broadcast(Intent.ACTION_PACKAGE_ADDED, pkg) }

    private fun removed(pkg: String) {
        // The package is dropped from the package manager before the REMOVED broadcast goes out.
        shadowOf(context.packageManager).removePackage(pkg)
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg)
    }

    /**
     * Each of the six rounds idles the main looper, then blocks on a no-op task until the executor
     * reaches it. Rounds are repeated because a main-thread callback can queue background work
     * that posts back to the main thread again. The final idle flushes whatever the last round
     * posted.
     */
    private fun settle() = repeat(6) {
        shadowOf(Looper.getMainLooper()).idle()
        AppRepository.executor.submit {}.get()
    }.also { shadowOf(Looper.getMainLooper()).idle() }

    /** The stored rows, read from the app's database: pkgName, then the other columns. */
    private fun rows(): List<List<String>> = AppRepository.executor.submit(Callable {
        // Columns are read with getString in the SELECT order, so index 0 is pkgName and index 6
        // is isSleeping. The sequence ends when moveToNext() returns false, and use() closes the
        // cursor.
        AppRepository(context).database.query(SimpleSQLiteQuery(
            "SELECT pkgName, appName, versionCode, apkLength, installDate, iconPath, isSleeping FROM SleepingApps"), null).use { c ->
            generateSequence { if (c.moveToNext()) (0..6).map { c.getString(it) } else null }.toList()
        }
    }).get()

    /** The service the screen starts; it registers the receiver (manifest receivers get no package broadcasts). */
    private fun row(pkg: String) = rows().single { it[0] == pkg }.drop(1)

    private fun pkgs() = rows().map { it[0] }

    /**
     * Only create() is called, so the service is in its running state until a test calls destroy()
     * on the controller.
     */
    private fun listen() = Robolectric.buildService(NotificationInstallService::class.java).create()

    /**
     * setup() runs the activity through create, start and resume; settle() lets the screen's load
     * reach the adapter before any assertion.
     */
    private fun start(): ApplicationRecoverActivity =
        Robolectric.buildActivity(ApplicationRecoverActivity::class.java).setup().get().also { settle() }

    /**
     * Returns each adapter item's appName in display order.
     */
    private fun ApplicationRecoverActivity.listed() = (0 until adapter!!.itemCount).map { adapter!!.getItem(it)!!.appName }

    private fun ApplicationRecoverActivity.clickRow(position: Int) {
        val rv = recyclerView!!
        // A RecyclerView has no view holders until it is measured and laid out. Without these two
        // calls findViewHolderForAdapterPosition returns null and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun installRecordsTheAppAndRemovalMarksItSleeping() {
        listen()
        added("com.example.notes", SpannableString("Notes").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 5, 0) })
        val row = row("com.example.notes")
        // After drop(1) the indices are 0 appName, 1 versionCode, 2 apkLength, 3 installDate, 4
        // iconPath and 5 isSleeping. The bold span on the label does not appear in the stored
        // name.
        assertEquals(listOf("Notes", "1.0", Formatter.formatFileSize(context, 2048), "05/03/2024"), row.subList(0, 4))
        val icon = File(row[4])
        // The icon is written under the app-private "Images" directory returned by getDir.
        assertTrue(icon.path.startsWith(context.getDir("Images", Context.MODE_PRIVATE).path))
        // The first four bytes are checked against the start of the PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), icon.readBytes().copyOf(4))
        // "0" marks an installed app and "1" a removed one; removal flips the same row.
        assertEquals("0", row[5])

        removed("com.example.notes")
        assertEquals("1", row("com.example.notes")[5])
    }

    @Test
    fun receiverListensOnlyWhileTheServiceRuns() {
        // This install is sent before any service exists, and c.after is sent after destroy().
        // Only b.during is stored.
        added("a.before", "Before")
        val service = listen()
        added("b.during", "During")
        service.destroy()
        added("c.after", "After")
        assertEquals(listOf("b.during"), pkgs())
    }

    @Test
    fun reinstallKeepsOneAwakeRowAndUnknownRemovalsStoreNothing() {
        listen()
        added("com.example.maps", "Maps")
        removed("com.example.maps")
        // Reinstalling updates the existing row back to "0" instead of adding a second row.
        added("com.example.maps", "Maps")
        assertEquals(listOf("com.example.maps"), pkgs())
        assertEquals("0", row("com.example.maps")[5])

        // A removal of a package that was never recorded stores nothing. An ADDED broadcast with
        // no data URI also stores nothing.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.never")
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED))
        settle()
        assertEquals(listOf("com.example.maps"), pkgs())
    }

    @Test
    fun screenListsSearchesAndSortsTheRemovedApps() {
        listen()
        // Four apps are installed and three are removed. Only the removed ones are listed, so
        // k.keep never appears.
        for ((pkg, label) in listOf("z.zoo" to "Zoo", "a.camera" to "camera", "b.bank" to "Bank", "k.keep" to "Keep")) added(pkg, label)
        listOf("z.zoo", "a.camera", "b.bank").forEach(::removed)
        val screen = start()
        // The default order ignores case: lowercase "camera" sits between "Bank" and "Zoo".
        assertEquals(listOf("Bank", "camera", "Zoo"), screen.listed())
        assertEquals("Total Apps: 3", screen.totalAppsText!!.text.toString())

        screen.findViewById<View>(R.id.img_sort).performClick()
        // The tvDesc entry in the sort popup reverses the order.
        screen.sortPopup!!.contentView.findViewById<TextView>(R.id.tvDesc).performClick()
        settle()
        assertEquals(listOf("Zoo", "camera", "Bank"), screen.listed())

        screen.findViewById<View>(R.id.img_search).performClick()
        assertEquals(View.VISIBLE, screen.searchLayout!!.visibility)
        val search = screen.findViewById<EditText>(R.id.edt_search_input)
        // Search matches case-insensitively inside names: "AM" finds only "camera", since "Bank"
        // and "Zoo" do not contain it.
        search.setText("AM")
        assertEquals(listOf("camera"), screen.listed())
        search.setText("xyz")
        assertEquals(emptyList<String>(), screen.listed())
        // A search with no match shows emptyView.
        assertEquals(View.VISIBLE, screen.emptyView!!.visibility)

        // Cancelling the search brings back all three removed apps and hides the empty view.
        screen.findViewById<View>(R.id.img_cancel).performClick()
        settle()
        assertEquals(3, screen.adapter!!.itemCount)
        assertEquals(View.GONE, screen.emptyView!!.visibility)
    }

    @Test
    fun screenShowsTheEmptyStateUntilAnAppIsRemoved() {
        listen()
        added("k.keep", "Keep")
        val screen = start()
        // k.keep is installed but not removed, so the screen opens with a count of zero and the
        // list hidden.
        assertEquals("Total Apps: 0", screen.totalAppsText!!.text.toString())
        assertEquals(View.VISIBLE, screen.emptyView!!.visibility)
        assertEquals(View.GONE, screen.recyclerView!!.visibility)

        // The app is removed while the screen is open, and the list updates without restarting the
        // activity.
        removed("k.keep")
        assertEquals(listOf("Keep"), screen.listed())
        assertEquals(View.VISIBLE, screen.recyclerView!!.visibility)
    }

    @Test
    fun selectAllCopiesTheStoreLinks() {
        listen()
        added("a.camera", "Camera"); added("b.bank", "Bank")
        listOf("a.camera", "b.bank").forEach(::removed)
        val screen = start()
        // Select-all shows the action button and makes the selection bar INVISIBLE rather than
        // GONE.
        screen.selectAllBox!!.performClick()
        assertEquals(View.VISIBLE, screen.actionButton!!.visibility)
        assertEquals(View.INVISIBLE, screen.selectionBar!!.visibility)
        screen.actionButton!!.performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clip holds one web store link per selected app, joined by newlines, in the list's
        // display order (Bank before Camera).
        assertEquals("https://play.google.com/store/apps/details?id=b.bank\nhttps://play.google.com/store/apps/details?id=a.camera",
            clip.getItemAt(0).text.toString())

        // Back leaves the selection with the box cleared: its next tap selects all again
        screen.onBackPressed()
        screen.selectAllBox!!.performClick()
        assertEquals(View.VISIBLE, screen.actionButton!!.visibility)
    }

    @Test
    fun restorePromptOkOpensTheStorePage() {
        listen()
        added("a.camera", "Camera"); removed("a.camera")
        val screen = start()
        // Tapping a row opens a prompt whose tv view shows the app's name.
        screen.clickRow(0)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("Camera", prompt.findViewById<TextView>(R.id.tv).text.toString())
        // OK starts ACTION_VIEW on a market: URI for the package and dismisses the prompt.
        prompt.findViewById<View>(R.id.tvOk).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(Uri.parse("market://details?id=a.camera"), next.data)
        assertFalse(prompt.isShowing)
    }

    @Test
    fun restoreOpensTheWebPageWhereNoStoreAppIs() {
        listen()
        added("a.camera", "Camera"); removed("a.camera")
        val web = Uri.parse("https://play.google.com/store/apps/details?id=a.camera")
        // With checkActivities(true), starting an intent that nothing resolves throws. Only the
        // https page has a resolver here, so the market: intent fails and the web page is the
        // started activity.
        shadowOf(context).checkActivities(true)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } })
        val screen = start()
        screen.clickRow(0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        assertEquals(web, shadowOf(screen).nextStartedActivity.data)
    }
}
