/*
 * Runs as a started service that launches one background scan while it is running and broadcasts
 * what the scan reports. The volatile running flag ties the pieces together. onStartCommand sets
 * it before starting a thread with SubnetScanTask, and onDestroy clears it. IpScanThread and
 * sendScanResult check it, so probing and broadcasting stop once the service ends. Results go out
 * as broadcasts with action IPDetectReceiver: a found device carries a ClientScanResult, and a
 * null result marks the end of the scan.
 */
package com.evdadex.share.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.applovin.impl.a.a.SubnetScanTask
import com.evdadex.share.connection.ClientScanResult

import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.CountDownLatch

open class IPDetectService  : Service() {
    /**
     * Volatile because the lifecycle callbacks write it on the main thread while scan threads read
     * it.
     */
    @Volatile
    var running: Boolean=false
    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
      running = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stops repeated start requests from launching a second scan while one is already active.
        if (!running) {
         running = true
            val iPScanThread = Thread(
                SubnetScanTask(
                    this,
                    2
                )
            )
            iPScanThread.start()
        }
        return START_STICKY
    }

    // Waits for startLatch, then probes hosts startHost until endHost of the subnet and reports reachable ones.
    class IpScanThread(

        val service: IPDetectService,
        val ownAddress: String,
        val subnetPrefix: String,
        val startHost: Int,
        val endHost: Int,
        val startLatch: CountDownLatch,
        val doneLatch: CountDownLatch
    ) : Thread() {

        override fun run() {
            try {
                // If the wait is interrupted, the exception is printed and the scan proceeds
                // anyway.
                startLatch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // endHost is exclusive: startHost 1 with endHost 128 probes .1 through .127.
            for (i in startHost until endHost) {
                if (!service.running) {

                    break
                }
                val ip = "$subnetPrefix.$i"
                // The device's own address is skipped.
                if (ip != ownAddress) {
                    if (service.running) {
                        val isAddressReachable = try {
                            // Each probe blocks for up to 300 ms, so 100 unreachable hosts take
                            // about 30 seconds on one thread.
                            InetAddress.getByName(ip).isReachable(300)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            false
                        }

                        // running is checked again because the service may have stopped during the
                        // blocking probe.
                        if (service.running && isAddressReachable) {
                            sendScanResult(service, ClientScanResult(ip, "", ""))
                        }
                    }
                }
            }
            // Counted down whether the loop finished or broke early, so a waiter on doneLatch is
            // released either way.
            doneLatch.countDown()
        }

    }

    companion object {
        @JvmStatic
        fun sendScanResult(ipDetectService: IPDetectService?, clientScanResult: ClientScanResult?) {
            if (ipDetectService == null) {
                return
            }
            if (!ipDetectService.running) {
                return
            }
            val intent = Intent("IPDetectReceiver")
            // A null result is the end-of-scan signal: it broadcasts scan_finished and stops the
            // service, and onDestroy then clears running.
            if (clientScanResult == null) {
                intent.putExtra("scan_finished", true)
                ipDetectService.sendBroadcast(intent)
                ipDetectService.stopSelf()
                return
            }
            // Each reachable host produces its own broadcast carrying the result under
            // hotspot_IP_Client_Result.
            intent.putExtra("device_ip_found", true)
            intent.putExtra("hotspot_IP_Client_Result", clientScanResult)
            ipDetectService.sendBroadcast(intent)
        }
    }
}
