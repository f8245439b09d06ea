package com.applovin.impl.a.a

import com.evdadex.share.services.IPDetectService
import oa.TransferNetwork
import java.util.concurrent.CountDownLatch

/**
 * The app's subnet scan behind [IPDetectService] (the app's own class in this package; written in
 * Kotlin because javac refuses a package named like the SDK's class `com.applovin.impl.a.a`):
 * splits hosts 1..254 of the local subnet among [threads] scan threads, starts them together,
 * waits for all, then reports the end of the scan.
 */
class SubnetScanTask(private val service: IPDetectService, threads: Int) : Runnable {
    private val threads = maxOf(1, threads)

    override fun run() {
        val prefix = TransferNetwork.scanPrefix(service)
        if (prefix != null) {
            val own = TransferNetwork.ownAddress(service)
            val start = CountDownLatch(1)
            val done = CountDownLatch(threads)
            val perThread = (254 + threads - 1) / threads
            for (i in 0 until threads) {
                val from = 1 + i * perThread
                IPDetectService.IpScanThread(service, own, prefix, from, minOf(255, from + perThread), start, done).start()
            }
            start.countDown()
            try {
                done.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        IPDetectService.sendScanResult(service, null)
    }
}
