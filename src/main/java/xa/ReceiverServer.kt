package xa

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import oa.TransferConnection
import oa.TransferManager
import oa.TransferNetwork
import session.TransferSession
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The receiver's side: listens at the transfer port, greets each device that connects with
 * HELLO (its name, key and [role]), and hands a connection to [manager] once it brings a list
 * (LIST_TRANSFER) or, for a device that wants to receive, RECEIVER_READY.
 */
class ReceiverServer(
    private val manager: TransferManager,
    private val name: String,
    private val key: String,
    private val role: String,
) {
    /** Told on the main thread when listening started (its port) or failed (null). */
    fun interface StartListener {
        fun onListening(port: Int?)
    }

    @Volatile
    private var server: ServerSocket? = null

    @Volatile
    private var stopped = false
    private val idle = CopyOnWriteArrayList<TransferConnection>()
    private val main = Handler(Looper.getMainLooper())

    fun start(port: Int, listener: StartListener) {
        Thread({
            val socket = try {
                ServerSocket().apply {
                    reuseAddress = true
                    bind(InetSocketAddress(TransferNetwork.bindAddress(), port))
                }
            } catch (e: Exception) {
                main.post { listener.onListening(null) }
                return@Thread
            }
            server = socket
            if (stopped) socket.close()
            main.post { listener.onListening(socket.localPort) }
            while (!stopped) {
                val client = try {
                    socket.accept()
                } catch (e: Exception) {
                    break
                }
                client.tcpNoDelay = true
                val connection = TransferConnection(client)
                connection.listener = Greeted()
                idle.add(connection)
                connection.start()
                connection.send(Bundle().apply {
                    putString(TransferSession.TYPE, TransferSession.HELLO)
                    putString(TransferSession.NAME, name)
                    putString(TransferSession.KEY, key)
                    putString(TransferSession.ROLE, role)
                })
            }
        }, "transfer-server").start()
    }

    /** Stops listening and closes the connections that carry no transfer. */
    fun stop() {
        stopped = true
        try {
            server?.close()
        } catch (ignored: Exception) {
        }
        for (connection in idle) {
            if (manager.session?.connection !== connection) connection.close()
        }
        idle.clear()
    }

    private inner class Greeted : TransferConnection.Listener {
        override fun onBundle(connection: TransferConnection, bundle: Bundle) {
            manager.onIdleBundle(connection, bundle, name)
            if (connection.listener !== this) idle.remove(connection)
        }

        override fun onClosed(connection: TransferConnection) {
            idle.remove(connection)
        }
    }
}
