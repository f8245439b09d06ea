package oa

import android.content.Context
import android.net.wifi.WifiManager
import com.galrifen.phoneswitch.R
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

/**
 * Where the transfer listens and looks. By default from the device: its Wi-Fi (or hotspot)
 * IPv4 address, the subnet around it and the Wi-Fi gateway. The system property
 * [HOST_PROPERTY] names one address instead: receivers listen only there, the sender scans its
 * subnet without skipping it, and the hotspot gateway is that address (127.0.0.1 in runs and
 * tests, where both sides share one host). The port is the integer resource `transfer_port`
 * (or the system property [PORT_PROPERTY]).
 */
object TransferNetwork {
    const val HOST_PROPERTY = "phoneswitch.transfer.host"
    const val PORT_PROPERTY = "phoneswitch.transfer.port"

    @JvmStatic
    fun configuredHost(): String? = System.getProperty(HOST_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }

    /** The transfer port: the system property [PORT_PROPERTY] when set, else `transfer_port`. */
    @JvmStatic
    fun port(context: Context): Int =
        System.getProperty(PORT_PROPERTY)?.toIntOrNull() ?: context.resources.getInteger(R.integer.transfer_port)

    /** This device's IPv4 address on the local network, or null when it has none. */
    @JvmStatic
    fun localAddress(context: Context): String? {
        configuredHost()?.let { return it }
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val ip = wifi?.connectionInfo?.ipAddress ?: 0
        if (ip != 0) return intToAddress(ip)
        // A device that runs the hotspot has no Wi-Fi client address: take its site-local one.
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && it.isSiteLocalAddress }?.hostAddress
        } catch (e: Exception) {
            null
        }
    }

    /** The address receivers listen at: the configured one, else every interface (null). */
    @JvmStatic
    fun bindAddress(): InetAddress? = configuredHost()?.let { InetAddress.getByName(it) }

    /** "a.b.c" of the subnet the sender scans, or null when the device is on no network. */
    @JvmStatic
    fun scanPrefix(context: Context): String? = localAddress(context)?.substringBeforeLast('.', "")?.takeIf { it.isNotEmpty() }

    /** The own address the scan leaves out ("" with a configured host: both sides share it). */
    @JvmStatic
    fun ownAddress(context: Context): String = if (configuredHost() != null) "" else localAddress(context).orEmpty()

    /** The receiver's address once joined to its hotspot: the Wi-Fi gateway. */
    @JvmStatic
    fun gatewayAddress(context: Context): String? {
        configuredHost()?.let { return it }
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val gateway = wifi?.dhcpInfo?.gateway ?: 0
        return if (gateway != 0) intToAddress(gateway) else null
    }

    /** WifiManager's little-endian int to "a.b.c.d". */
    @JvmStatic
    fun intToAddress(ip: Int): String =
        "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
}
