package com.evdadex.share.transfer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TransferRole
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdadex.share.services.IPDetectService
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.galrifen.phoneswitch.shareDataUtility.views.SmrtRippleView
import helpers.SendPermissionHelper
import oa.TransferManager
import oa.TransferNetwork
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import kotlin.random.Random

/** Two phones in one process: a receiver on its own transfer side, a sender on the main one. */
class TransferTestSupport {
    val app = RuntimeEnvironment.getApplication()
    val receiverSide = "receiver-" + System.nanoTime()
    val controllers = ArrayList<ActivityController<*>>()
    private var scan: ServiceController<IPDetectService>? = null

    init {
        System.setProperty(TransferNetwork.PORT_PROPERTY, ServerSocket(0).use { it.localPort }.toString())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)
    }

    /** Writes [size] random bytes at [path] on shared storage. */
    fun storageFile(path: String, size: Int): File = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeBytes(Random(size).nextBytes(size))
    }

    /** Runs the main looper until [done] holds (sockets work on their own threads meanwhile). */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    /** The receiving phone, waiting in [role] until it listens. */
    fun startReceiver(role: String = "ANDROID_RECEIVER"): ReceiverShareActivity {
        TransferRole.current = role
        val receiver = start(ReceiverShareActivity::class.java,
            Intent(app, ReceiverShareActivity::class.java).putExtra(TransferManager.EXTRA_SIDE, receiverSide))
        await("the receiver to listen") { receiver.findViewById<android.widget.TextView>(R.id.tvReceiverAddress).text.isNotEmpty() }
        return receiver
    }

    fun receiverManager(): TransferManager = TransferManager.forSide(receiverSide)

    /** The send screen with storage read: the categories are loaded. */
    fun openSendScreen(): SendActivity {
        val send = start(SendActivity::class.java, Intent(app, SendActivity::class.java))
        await("the categories") { !SendPermissionHelper.isFetchingMedia && !SendPermissionHelper.isFetchingData }
        return send
    }

    /** The row labelled [label] of the selection list shown on the send screen. */
    fun row(send: SendActivity, label: String): android.view.View {
        val list = send.findViewById<RecyclerView>(R.id.rvCategories)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tvItemName).text == label }
    }

    /** Ticks (or unticks) the box of the row labelled [label]. */
    fun tickCategory(send: SendActivity, label: String) {
        row(send, label).findViewById<android.widget.CheckBox>(R.id.cbItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Transfer, then "Android phone": the sender screen opens; returns it, scanning. */
    fun sendToAndroid(send: SendActivity): SenderDeviceActivity {
        send.findViewById<android.view.View>(R.id.btnMainTransfer).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnTypeAndroid).performClick()
        val next = shadowOf(send).nextStartedActivity
        return start(SenderDeviceActivity::class.java, next)
    }

    /** Picks the categories labelled [labels] on a new send screen and sends them to an Android phone. */
    fun senderScreenWith(vararg labels: String): SenderDeviceActivity {
        val send = openSendScreen()
        for (label in labels) tickCategory(send, label)
        return sendToAndroid(send)
    }

    /** Runs the subnet scan the sender screen started, and waits until [address] shows up. */
    fun findReceiver(sender: SenderDeviceActivity, address: String = "127.0.0.1") {
        var started: Intent? = null
        await("the scan service to start") { started = shadowOf(app).nextStartedService; started != null }
        scan?.destroy()
        scan = Robolectric.buildService(IPDetectService::class.java, started).create().also { it.startCommand(0, 1) }
        await("$address on the radar") { sender.randomText.scanResults.any { it.ipAddress == address } }
    }

    /** Taps the bubble of [address] on the radar. */
    fun tapReceiver(sender: SenderDeviceActivity, address: String = "127.0.0.1") {
        val bubble = (0 until sender.randomText.childCount).map { sender.randomText.getChildAt(it) as SmrtRippleView }
            .first { (it.tag as com.evdadex.share.connection.ClientScanResult).ipAddress == address }
        bubble.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The progress screen the transfer opened on [side]. */
    fun progressScreen(side: String = TransferManager.MAIN_SIDE): SendActivity {
        var intent: Intent? = null
        await("the progress screen of $side") {
            intent = nextStarted(SendActivity::class.java)?.takeIf { it.getStringExtra(TransferManager.EXTRA_SIDE) == side }
            intent != null
        }
        return start(SendActivity::class.java, intent!!)
    }

    val port: Int get() = System.getProperty(TransferNetwork.PORT_PROPERTY)!!.toInt()

    /** The next activity of [type] any screen started. */
    fun nextStarted(type: Class<*>): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.component?.className == type.name) return intent
        }
    }

    fun close() {
        scan?.destroy()
        for (controller in controllers.reversed()) {
            try {
                controller.pause().stop().destroy()
            } catch (ignored: Exception) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty(TransferNetwork.PORT_PROPERTY)
    }
}
