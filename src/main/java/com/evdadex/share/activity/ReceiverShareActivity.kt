/*
 * Runs the waiting side of a phone-to-phone transfer. onCreate settles the role, starts a
 * ReceiverServer on the port TransferNetwork gives for this context, shows the address it listens
 * on, and follows TransferManager.running to switch the status text between waiting and receiving.
 * The radar is started in onStart and stopped in onStop. A tap on the hotspot button goes through
 * the permission request and comes back in onPermissionsGranted, which starts a local-only hotspot
 * and shows its credentials. onDestroy stops the server and releases the hotspot.
 */
package com.evdadex.share.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ads.AdBannerLoader
import ads.BannerAdCallback
import base.BaseActivity
import com.android.billingclient.api.TransferRole
import com.evdadex.share.views.RadarScanView
import com.galrifen.phoneswitch.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import oa.TransferManager
import oa.TransferNetwork
import ta.ActivityCallback
import ta.DialogListener
import xa.ReceiverServer
import ya.UserPrefs

/**
 * This phone waits for the other one, in the role it was opened with ([TransferRole.current]):
 * ANDROID_RECEIVER or IOS_RECEIVER receive what the other phone sends; IOS_SENDER sends the
 * selection to an iPhone that connects to receive. It listens on the local network (and, on a
 * tap, on its own hotspot, whose name and password it shows as a QR code for the sender to scan).
 */
class ReceiverShareActivity : BaseActivity(), ActivityCallback {
    /**
     * Set once in onCreate and readable from outside; reading it before onCreate throws, since it
     * is lateinit.
     */
    lateinit var role: String
        private set
    /**
     * Null until onCreate builds it; onDestroy stops it.
     */
    var server: ReceiverServer? = null
        private set
    /**
     * Held from the hotspot's onStarted until onDestroy closes it, which gives the hotspot back.
     */
    private var hotspot: WifiManager.LocalOnlyHotspotReservation? = null
    private lateinit var radar: RadarScanView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receiver_share)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Any role outside ROLES, or none at all, falls back to ANDROID_RECEIVER; for example
        // "XYZ" or null both give ANDROID_RECEIVER.
        role = TransferRole.current?.takeIf { it in ROLES } ?: "ANDROID_RECEIVER"
        val manager = TransferManager.instance
        val prefs = UserPrefs.getInstance(this)
        val name = prefs.getDisplayName()
        // Only IOS_SENDER sends from this screen, so only that role gets the sending title.
        title = getString(if (role == "IOS_SENDER") R.string.sending else R.string.receiving)
        findViewById<TextView>(R.id.tvReceiverName).text = name
        findViewById<TextView>(R.id.tvReceiverHint).setText(when (role) {
            "IOS_RECEIVER" -> R.string.hint_ios_receiver
            "IOS_SENDER" -> R.string.hint_ios_sender
            else -> R.string.hint_android_receiver
        })
        val status = findViewById<TextView>(R.id.tvReceiverStatus)
        // The observer is tied to this activity's lifecycle, so it stops updating the status once
        // the activity is destroyed.
        manager.running.observe(this) { running ->
            status.setText(if (running) R.string.receiving_now else R.string.waiting_for_sender)
        }
        server = ReceiverServer(manager, name, prefs.getDeviceKey(), role).also { server ->
            server.start(TransferNetwork.port(this)) { port ->
                val address = findViewById<TextView>(R.id.tvReceiverAddress)
                if (port == null) address.setText(R.string.listen_failed)
                else address.text = getString(R.string.receiver_address, "${TransferNetwork.localAddress(this) ?: "-"}:$port")
            }
        }
        radar = findViewById(R.id.radarScanView)
        findViewById<View>(R.id.btnHotspot).setOnClickListener {
            // Registers this activity for the permission result, so that the request ends in
            // onPermissionsGranted below.
            permissionCallback = this
            requestRequiredPermissions()
        }
        AdBannerLoader.loadBanner(this, findViewById<LinearLayout>(R.id.adsbanner), object : BannerAdCallback {})
    }

    override fun onStart() {
        super.onStart()
        radar.startScan()
    }

    override fun onStop() {
        super.onStop()
        radar.stopScan()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Leaving needs a confirmation; the activity finishes only on confirm.
        showConfirmDialog(R.string.title_exit, R.string.yes, R.string.no, object : DialogListener {
            override fun onConfirm() = finish()
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow asks the same exit question as back.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the server here and closing the reservation ends both listeners when the screen
        // goes away.
        server?.stop()
        hotspot?.close()
    }

    override fun closeActivity() = finish()

    override fun finishActivity() = finish()

    /** The hotspot permissions are held: starts this phone's hotspot (API 26+). */
    override fun onPermissionsGranted() {
        // startLocalOnlyHotspot exists only from API 26.
        if (Build.VERSION.SDK_INT < 26) {
            showToast(getString(R.string.hotspot_failed))
            return
        }
        val wifi = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        try {
            // The callback runs on the main looper, so onStarted can update views directly.
            wifi.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                    hotspot = reservation
                    val (ssid, password) = credentials(reservation)
                    showHotspot(ssid, password)
                }

                override fun onFailed(reason: Int) {
                    showToast(getString(R.string.hotspot_failed))
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            // An exception thrown by the request ends in the same toast as onFailed.
            showToast(getString(R.string.hotspot_failed))
        }
    }

    /** Shows the hotspot's name and password, and them as "ssid:password" in a QR code. */
    fun showHotspot(ssid: String, password: String) {
        findViewById<TextView>(R.id.tvHotspotInfo).text = getString(R.string.hotspot_info, ssid, password)
        findViewById<ImageView>(R.id.ivHotspotQr).apply {
            setImageBitmap(qrCode("$ssid:$password", QR_SIZE))
            visibility = View.VISIBLE
        }
    }

    @Suppress("DEPRECATION")
    private fun credentials(reservation: WifiManager.LocalOnlyHotspotReservation): Pair<String, String> =
        if (Build.VERSION.SDK_INT >= 30) {
            val config = reservation.softApConfiguration
            (config.ssid ?: "").removeSurrounding("\"") to (config.passphrase ?: "")
        } else {
            val config = reservation.wifiConfiguration
            (config?.SSID ?: "").removeSurrounding("\"") to (config?.preSharedKey ?: "").removeSurrounding("\"")
        }

    companion object {
        /**
         * The roles this screen accepts from TransferRole.current.
         */
        val ROLES = setOf("ANDROID_RECEIVER", "IOS_RECEIVER", "IOS_SENDER")
        const val QR_SIZE = 512

        /** [text] as a black-on-white QR code of [size] pixels. */
        @JvmStatic
        fun qrCode(text: String, size: Int): Bitmap {
            // The matrix is size by size modules; pixel i is read at column i % size and row i /
            // size, row by row. For example, with size 512, i = 513 is column 1, row 1.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        }
    }
}
