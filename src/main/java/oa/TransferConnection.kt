package oa

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One TCP connection between the two devices. It carries control bundles (string, boolean, int
 * and long values) and files: a bundle may hold one [File] value, whose bytes follow it in chunks.
 * Bundles sent while a file is going out are written between its chunks, and while [paused] is
 * set no file bytes go out at all (bundles still do). The receiving side writes an incoming file
 * where [Listener.fileFor] says and hands the bundle on, the [File] value then naming that local
 * file, once the last byte is in; a file cut off by a closed connection is deleted.
 *
 * Frames: byte 1 = bundle (int count; per entry UTF key, a type byte, the value; a file is its
 * name and its length), byte 2 = chunk (int length, bytes).
 */
class TransferConnection(private val socket: Socket) {

    interface Listener {
        /** A bundle from the other side (with its file complete), on the main thread. */
        fun onBundle(connection: TransferConnection, bundle: Bundle)

        /** The connection ended, on the main thread; called once. */
        fun onClosed(connection: TransferConnection)

        /** Where the file of an incoming [bundle] is written; on the reading thread. */
        fun fileFor(connection: TransferConnection, bundle: Bundle, name: String): File =
            File.createTempFile("incoming", ".part")

        /** [count] bytes of a file went out ([sent]) or came in, on the main thread. */
        fun onBytes(connection: TransferConnection, sent: Boolean, count: Long) {}

        /** A bundle with a file was written in full, on the main thread. */
        fun onSent(connection: TransferConnection, bundle: Bundle) {}

        /** A bundle this side is about to send, on the sender's thread, before it is queued. */
        fun onSending(connection: TransferConnection, bundle: Bundle) {}
    }

    @Volatile
    var listener: Listener? = null

    /** While true no file bytes are written; bundles still are. */
    @Volatile
    var paused = false
        set(value) {
            field = value
            synchronized(lock) { lock.notifyAll() }
        }

    val remoteAddress: String = socket.inetAddress?.hostAddress.orEmpty()

    val isOpen: Boolean get() = !closed.get()

    private val lock = Object()
    private val bundles = LinkedBlockingQueue<Bundle>()
    private val files = LinkedBlockingQueue<Bundle>()
    private val closed = AtomicBoolean(false)
    private val main = Handler(Looper.getMainLooper())

    fun start(): TransferConnection {
        Thread({ readLoop() }, "transfer-read-$remoteAddress").start()
        Thread({ writeLoop() }, "transfer-write-$remoteAddress").start()
        return this
    }

    /** Queues [bundle] (a copy of it) for the other side; any thread. */
    fun send(bundle: Bundle) {
        val copy = Bundle(bundle)
        listener?.onSending(this, copy)
        if (closed.get()) return
        val hasFile = copy.keySet().count { copy.get(it) is File }
        require(hasFile <= 1) { "a bundle carries at most one file" }
        synchronized(lock) {
            (if (hasFile == 1) files else bundles).add(copy)
            lock.notifyAll()
        }
    }

    fun close() {
        if (!closed.compareAndSet(false, true)) return
        try {
            socket.close()
        } catch (ignored: IOException) {
        }
        synchronized(lock) { lock.notifyAll() }
        main.post { listener?.onClosed(this) }
    }

    private class Outgoing(val bundle: Bundle, val input: FileInputStream, var remaining: Long)

    private fun writeLoop() {
        var current: Outgoing? = null
        try {
            val out = DataOutputStream(BufferedOutputStream(socket.getOutputStream(), CHUNK + 16))
            val buffer = ByteArray(CHUNK)
            while (!closed.get()) {
                var control: Bundle? = null
                var next: Bundle? = null
                synchronized(lock) {
                    control = bundles.poll()
                    if (control == null && !paused && current == null) next = files.poll()
                    if (control == null && next == null && (paused || current == null)) lock.wait(200)
                }
                val bundle = control ?: next
                if (bundle != null) {
                    writeBundle(out, bundle)
                    if (next != null) {
                        val file = bundle.keySet().map { bundle.get(it) }.first { it is File } as File
                        current = Outgoing(bundle, FileInputStream(file), file.length())
                    }
                } else if (current != null && !paused) {
                    val n = current.input.read(buffer, 0, minOf(CHUNK.toLong(), current.remaining).toInt())
                    if (n < 0) throw EOFException("file shorter than announced")
                    out.writeByte(FRAME_CHUNK.toInt())
                    out.writeInt(n)
                    out.write(buffer, 0, n)
                    current.remaining -= n
                    main.post { listener?.onBytes(this, true, n.toLong()) }
                }
                val done = current
                if (done != null && done.remaining == 0L) {
                    done.input.close()
                    current = null
                    main.post { listener?.onSent(this, done.bundle) }
                }
                if (bundles.isEmpty()) out.flush()
            }
        } catch (e: Exception) {
            // a write error or an interrupted wait ends the connection
        } finally {
            current?.input?.close()
            close()
        }
    }

    private fun writeBundle(out: DataOutputStream, bundle: Bundle) {
        out.writeByte(FRAME_BUNDLE.toInt())
        val keys = bundle.keySet().toList()
        out.writeInt(keys.size)
        for (key in keys) {
            out.writeUTF(key)
            when (val value = bundle.get(key)) {
                null -> out.writeByte('N'.code)
                is String -> { out.writeByte('S'.code); writeString(out, value) }
                is Boolean -> { out.writeByte('Z'.code); out.writeBoolean(value) }
                is Int -> { out.writeByte('I'.code); out.writeInt(value) }
                is Long -> { out.writeByte('J'.code); out.writeLong(value) }
                is File -> { out.writeByte('F'.code); writeString(out, value.name); out.writeLong(value.length()) }
                else -> throw IOException("cannot send a ${value.javaClass.name} ($key)")
            }
        }
    }

    private class Incoming(val bundle: Bundle, val key: String, val file: File, val out: OutputStream, var remaining: Long)

    private fun readLoop() {
        var incoming: Incoming? = null
        try {
            val input = DataInputStream(BufferedInputStream(socket.getInputStream(), CHUNK + 16))
            val buffer = ByteArray(CHUNK)
            while (!closed.get()) {
                when (input.readByte()) {
                    FRAME_BUNDLE -> {
                        val bundle = Bundle()
                        var fileKey: String? = null
                        var fileName = ""
                        var length = 0L
                        repeat(input.readInt()) {
                            val key = input.readUTF()
                            when (input.readByte().toInt().toChar()) {
                                'N' -> bundle.putString(key, null)
                                'S' -> bundle.putString(key, readString(input))
                                'Z' -> bundle.putBoolean(key, input.readBoolean())
                                'I' -> bundle.putInt(key, input.readInt())
                                'J' -> bundle.putLong(key, input.readLong())
                                'F' -> {
                                    if (fileKey != null) throw IOException("two files in one bundle")
                                    fileKey = key; fileName = readString(input); length = input.readLong()
                                }
                                else -> throw IOException("unknown value type")
                            }
                        }
                        val key = fileKey
                        if (key == null) {
                            deliver(bundle)
                        } else {
                            if (incoming != null || length < 0) throw IOException("file announced out of turn")
                            val target = (listener ?: throw IOException("no listener")).fileFor(this, bundle, fileName)
                            val file = Incoming(bundle, key, target, FileOutputStream(target), length)
                            incoming = file
                            if (length == 0L) incoming = finish(file)
                        }
                    }
                    FRAME_CHUNK -> {
                        val file = incoming ?: throw IOException("chunk without a file")
                        val n = input.readInt()
                        if (n < 0 || n > CHUNK || n > file.remaining) throw IOException("bad chunk length")
                        input.readFully(buffer, 0, n)
                        file.out.write(buffer, 0, n)
                        file.remaining -= n
                        main.post { listener?.onBytes(this, false, n.toLong()) }
                        if (file.remaining == 0L) incoming = finish(file)
                    }
                    else -> throw IOException("unknown frame")
                }
            }
        } catch (e: Exception) {
            // end of stream, a closed socket or a protocol error ends the connection
        } finally {
            incoming?.let { it.out.close(); it.file.delete() }
            close()
        }
    }

    private fun finish(file: Incoming): Incoming? {
        file.out.close()
        file.bundle.putSerializable(file.key, file.file)
        deliver(file.bundle)
        return null
    }

    private fun deliver(bundle: Bundle) {
        main.post { listener?.onBundle(this, bundle) }
    }

    companion object {
        const val CHUNK = 64 * 1024
        private const val FRAME_BUNDLE: Byte = 1
        private const val FRAME_CHUNK: Byte = 2

        /** Connects to [host]:[port]; blocks, so not on the main thread. */
        @JvmStatic
        @Throws(IOException::class)
        fun connect(host: String, port: Int, timeoutMillis: Int): TransferConnection {
            val socket = Socket()
            socket.connect(InetSocketAddress(host, port), timeoutMillis)
            socket.tcpNoDelay = true
            return TransferConnection(socket)
        }

        private fun writeString(out: DataOutputStream, value: String) {
            val bytes = value.toByteArray(Charsets.UTF_8)
            out.writeInt(bytes.size)
            out.write(bytes)
        }

        private fun readString(input: DataInputStream): String {
            val size = input.readInt()
            if (size < 0 || size > 1 shl 20) throw IOException("bad string length")
            val bytes = ByteArray(size)
            input.readFully(bytes)
            return String(bytes, Charsets.UTF_8)
        }
    }
}
