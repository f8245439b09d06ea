/*
 * Drives the sender's side of joining a receiver's hotspot. The dialog's button starts an external
 * QR scan whose result lands in the host activity, which then calls connectToHotspot with the
 * scanned network. connectToHotspot remembers the ssid and password so that retry can repeat the
 * join. Joining uses a network request on API 29 and up, or an added Wi-Fi configuration below
 * that, and both paths end in reachReceiver on the main thread. reachReceiver either reports
 * UNABLE_TO_CONNECT or starts the transfer connection.
 */
package sa

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import base.BaseActivity
import com.evdadex.share.activity.SenderDeviceActivity
import com.galrifen.phoneswitch.R
import oa.TransferNetwork
import ya.ConnectionState

/**
 * Joining a receiver's hotspot: the user scans the QR code the receiver shows ("ssid:password",
 * the scan's result comes back to the sender screen with request code [REQUEST_SCAN]), then
 * [connectToHotspot] joins that Wi-Fi and connects to the receiver at its gateway address.
 */
class ScanFragment : DialogFragment() {
    @JvmField
    var activity: BaseActivity? = null

    @JvmField
    var disconnectDialog: Dialog? = null

    @JvmField
    var unableDialog: Dialog? = null

    private var ssid: String? = null
    private var password: String? = null
    private val main = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; with any other context this cast throws.
        activity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scan, container, false)
        // The title names the hotspot from the "param1" argument, or shows an empty name when the
        // argument is missing.
        view.findViewById<TextView>(R.id.tvScanTitle).text =
            getString(R.string.join_hotspot_of, arguments?.getString("param1").orEmpty())
        view.findViewById<View>(R.id.btnScanQr).setOnClickListener { startScan() }
        view.findViewById<View>(R.id.btnScanCancel).setOnClickListener { dismiss() }
        return view
    }

    /** Opens a QR scanner; its result goes to the activity (SenderDeviceActivity.onActivityResult). */
    fun startScan() {
        val intent = Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE")
        try {
            // Started from the activity rather than the fragment, so the result reaches the
            // activity's onActivityResult with REQUEST_SCAN unchanged.
            requireActivity().startActivityForResult(intent, REQUEST_SCAN)
        } catch (e: ActivityNotFoundException) {
            // When no installed app handles the scan action, a toast is shown instead.
            activity?.showToast(getString(R.string.no_qr_scanner))
        }
    }

    /** Joins the Wi-Fi [ssid] with [password], then connects to the receiver on it. */
    fun connectToHotspot(ssid: String, password: String) {
        // Stored before the host check, so retry can repeat the join even if this call could not
        // start it.
        this.ssid = ssid
        this.password = password
        val host = activity ?: return
        // Only a SenderDeviceActivity hears the outcome; with any other host, reachReceiver and
        // the failure reports do nothing.
        val sender = host as? SenderDeviceActivity
        if (Build.VERSION.SDK_INT >= 29) {
            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build()
            val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier).build()
            val connectivity = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivity.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Binding the whole process makes its later sockets use the hotspot even
                    // though that network has no internet. The callback runs off the main thread,
                    // hence the post.
                    connectivity.bindProcessToNetwork(network)
                    main.post { reachReceiver(sender) }
                }

                override fun onUnavailable() {
                    main.post { sender?.onConnectionStateChanged(ConnectionState.UNABLE_TO_CONNECT) }
                }
            })
        } else {
            @Suppress("DEPRECATION")
            val wifi = host.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            val config = WifiConfiguration().apply {
                // The legacy configuration expects the SSID and the key wrapped in double quotes.
                SSID = "\"" + ssid + "\""
                preSharedKey = "\"" + password + "\""
            }
            @Suppress("DEPRECATION")
            val id = wifi.addNetwork(config)
            @Suppress("DEPRECATION")
            if (id == -1 || !wifi.enableNetwork(id, true)) {
                sender?.onConnectionStateChanged(ConnectionState.UNABLE_TO_CONNECT)
            } else {
                // This path has no join callback, so it waits JOIN_DELAY milliseconds and assumes
                // the device has joined by then.
                main.postDelayed({ reachReceiver(sender) }, JOIN_DELAY)
            }
        }
    }

    /** "Retry" after a failed join: joins again with the scanned network. */
    fun retry() {
        val network = ssid
        val key = password
        // Before any scan has set ssid and password, retry falls back to scanning again.
        if (network != null && key != null) connectToHotspot(network, key) else startScan()
    }

    private fun reachReceiver(sender: SenderDeviceActivity?) {
        // With no gateway, the sender is told UNABLE_TO_CONNECT. With no sender nothing happens,
        // and a null transferTask skips the connect.
        val gateway = sender?.let { TransferNetwork.gatewayAddress(it) }
        if (gateway == null) sender?.onConnectionStateChanged(ConnectionState.UNABLE_TO_CONNECT)
        else sender.transferTask?.connectTo(gateway)
    }

    companion object {
        /** The request code QR scanners answer with (0xC0DE). */
        const val REQUEST_SCAN = 49374
        /**
         * Milliseconds to wait after enabling the network on the pre-29 path before contacting the
         * receiver.
         */
        const val JOIN_DELAY = 3000L
    }
}
