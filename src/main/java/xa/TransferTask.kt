package xa

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evdadex.share.connection.ClientScanResult
import com.evdadex.share.services.IPDetectService
import com.galrifen.phoneswitch.R
import oa.TransferConnection
import oa.TransferManager
import oa.TransferNetwork
import session.TransferSession
import ta.ScanCallback
import ya.ConnectionState
import ya.UserPrefs
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The sender's side of finding and reaching receivers. [ScanTask] starts [IPDetectService] over
 * the local subnet (or, off any network, offers the receiver's hotspot as a gateway entry); each
 * reachable address is tried at the transfer port, and one that answers HELLO is a receiver: it
 * is reported to [listener] and its connection kept. A tap picks it ([select]); [sendBundle]
 * then goes to it, a LIST_TRANSFER starting the transfer.
 */
class TransferTask(context: Context, @JvmField var listener: ScanCallback?) {

    @JvmField
    var released = false

    private val context: Context = context
    private val manager: TransferManager = TransferManager.instance
    private val main = Handler(Looper.getMainLooper())
    private val executor = Executors.newCachedThreadPool()
    private val connections = ConcurrentHashMap<String, TransferConnection>()
    private val names = HashMap<String, String>()
    private var selected: TransferConnection? = null
    private var receiver: BroadcastReceiver? = null

    /** Starts listening for the addresses the scan finds. */
    fun prepare() {
        if (receiver != null) return
        val found = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (released) return
                if (intent.getBooleanExtra("device_ip_found", false)) {
                    @Suppress("DEPRECATION")
                    val result = intent.getParcelableExtra<ClientScanResult>("hotspot_IP_Client_Result")
                    if (result != null) probe(result.ipAddress, false)
                }
            }
        }
        receiver = found
        val filter = IntentFilter("IPDetectReceiver")
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(found, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(found, filter)
    }

    /** True when the picked receiver's connection is open. */
    fun isConnected(): Boolean = selected?.isOpen == true

    /** Picks the receiver [result] stands for (its connection, if it answered). */
    fun select(result: ClientScanResult) {
        selected = connections[result.ipAddress]
    }

    /** Sends [bundle] to the picked receiver; a LIST_TRANSFER hands its connection to the transfer. */
    fun sendBundle(bundle: Bundle) {
        val connection = selected ?: return
        when (bundle.getString(TransferSession.TYPE)) {
            TransferSession.LIST_TRANSFER ->
                manager.beginSend(connection, bundle, names[connection.remoteAddress] ?: connection.remoteAddress)
            // a cancel before the transfer began: nothing else owns the connection
            TransferSession.FILE_TRANSFER_CANCELED -> if (manager.session?.connection !== connection) connection.close()
        }
        connection.send(bundle)
    }

    /** Connects to the receiver at [address] (the hotspot gateway); the state goes to [listener]. */
    fun connectTo(address: String) {
        main.post { listener?.onConnectionStateChanged(ConnectionState.CONNECTING) }
        probe(address, true)
    }

    /** Stops the scan and closes every connection not carrying a transfer. */
    fun release() {
        receiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        receiver = null
        context.stopService(Intent(context, IPDetectService::class.java))
        for (connection in connections.values) {
            if (manager.session?.connection !== connection) connection.close()
        }
        connections.clear()
        selected = null
        executor.shutdown()
    }

    private fun probe(address: String, reportState: Boolean) {
        if (connections.containsKey(address) || executor.isShutdown) return
        val port = TransferNetwork.port(context)
        executor.execute {
            val connection = try {
                TransferConnection.connect(address, port, CONNECT_TIMEOUT)
            } catch (e: Exception) {
                if (reportState) main.post { listener?.onConnectionStateChanged(ConnectionState.UNABLE_TO_CONNECT) }
                return@execute
            }
            connection.listener = Handshake(address, reportState)
            connection.start()
        }
    }

    /** A connection until it carries a transfer: waits for the receiver's HELLO. */
    private inner class Handshake(val address: String, val reportState: Boolean) : TransferConnection.Listener {
        private var greeted = false

        override fun onBundle(connection: TransferConnection, bundle: Bundle) {
            if (released) {
                connection.close()
                return
            }
            if (!greeted && bundle.getString(TransferSession.TYPE) == TransferSession.HELLO) {
                greeted = true
                val name = bundle.getString(TransferSession.NAME) ?: address
                connections[address] = connection
                names[connection.remoteAddress] = name
                val result = ClientScanResult(address, "", name)
                result.hostname = bundle.getString(TransferSession.KEY)
                if (reportState) {
                    selected = connection
                    listener?.onConnectionStateChanged(ConnectionState.CONNECTED)
                }
                listener?.addScanResult(result)
            } else if (greeted) {
                manager.onIdleBundle(connection, bundle, UserPrefs.getInstance(context).getDisplayName())
            }
        }

        override fun onClosed(connection: TransferConnection) {
            if (connections.remove(address, connection) && selected === connection) {
                selected = null
                if (!released) listener?.onConnectionStateChanged(ConnectionState.DISCONNECTED)
            }
        }
    }

    /**
     * Starts a scan for the task it is given: on a network, the subnet scan of [IPDetectService];
     * off any network, the receiver's hotspot offered as a gateway entry to join by QR code.
     */
    @Suppress("DEPRECATION")
    class ScanTask : AsyncTask<TransferTask, Void, TransferTask>() {
        override fun doInBackground(vararg tasks: TransferTask): TransferTask = tasks[0]

        override fun onPostExecute(task: TransferTask) {
            if (task.released) return
            task.listener?.addScanResult(null)
            val context = task.context
            if (TransferNetwork.scanPrefix(context) != null) {
                context.startService(Intent(context, IPDetectService::class.java))
            } else {
                val gateway = ClientScanResult("", "", context.getString(R.string.receiver_hotspot))
                gateway.isGateway = true
                task.listener?.addScanResult(gateway)
            }
        }
    }

    companion object {
        const val CONNECT_TIMEOUT = 1500
    }
}
