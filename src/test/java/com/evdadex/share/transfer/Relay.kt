package com.evdadex.share.transfer

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A slow link for tests: a relay at [host]:[port] in front of the receiver at 127.0.0.1:[port].
 * It passes the sender's first [passBytes] bytes on, then holds the rest until [release]; with the
 * sender's side held, the sender is stopped in the middle of a file (its socket buffers full).
 */
class Relay(host: String, port: Int, @Volatile var passBytes: Long) {
    private val server = ServerSocket().apply { reuseAddress = true; receiveBufferSize = 16384; bind(InetSocketAddress(host, port)) }
    private val sockets = CopyOnWriteArrayList<Socket>()

    init {
        thread(isDaemon = true) {
            while (true) {
                val sender = try { server.accept() } catch (e: Exception) { break }
                val receiver = Socket("127.0.0.1", port)
                sockets += listOf(sender, receiver)
                pump(sender.getInputStream(), receiver.getOutputStream(), true)
                pump(receiver.getInputStream(), sender.getOutputStream(), false)
            }
        }
    }

    fun release() {
        passBytes = Long.MAX_VALUE
    }

    /** Cuts the link, as when a phone walks out of range. */
    fun cut() {
        server.close()
        sockets.forEach { it.close() }
    }

    private fun pump(from: InputStream, to: OutputStream, held: Boolean) = thread(isDaemon = true) {
        val buffer = ByteArray(8192)
        var passed = 0L
        try {
            while (true) {
                while (held && passed >= passBytes) Thread.sleep(2)
                val n = from.read(buffer, 0, if (held) minOf(buffer.size.toLong(), passBytes - passed).toInt() else buffer.size)
                if (n < 0) break
                to.write(buffer, 0, n)
                passed += n
            }
        } catch (e: Exception) {
        }
        sockets.forEach { it.close() }
    }
}
